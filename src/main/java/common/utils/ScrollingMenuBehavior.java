/*
 * Moves a LinearLayout down as an AppBarLayout sibling scrolls up. It passes its own height plus
 * bottom margin once the bar has risen by one action bar height, read from the theme at
 * construction.
 */
package common.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.norrorex.bpo.R;

class ScrollingMenuBehavior extends CoordinatorLayout.Behavior<LinearLayout> {

    private int bottomToolbarHeight;

    public ScrollingMenuBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.bottomToolbarHeight = getToolbarHeight(context);
    }

    @Override
        public boolean layoutDependsOn(CoordinatorLayout parent, LinearLayout child, View dependency) {
            // Depends only on AppBarLayout siblings, unlike the button behavior, which also keeps
            // its base dependencies.
            return dependency instanceof AppBarLayout;
        }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, LinearLayout child, View dependency) {
        if (dependency instanceof AppBarLayout) {
            int bottomMargin = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).bottomMargin;
            int distanceToScroll = child.getHeight() + bottomMargin;
            float ratio = dependency.getY() / (float) this.bottomToolbarHeight;
            child.setTranslationY(-distanceToScroll * ratio);
        }
        // Returning true reports that the child changed on every dependency change.
        return true;
    }


    private int getToolbarHeight(Context context) {
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                new int[]{R.attr.actionBarSize});
        // getDimension yields pixels and falls back to 0 when the theme lacks the attribute; the
        // result is the divisor in onDependentViewChanged.
        int toolbarHeight = (int) styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();

        return toolbarHeight;
    }
}
