/*
 * Slides a FloatingActionButton down out of view in proportion to how far an AppBarLayout sibling
 * in the same CoordinatorLayout has scrolled up, while keeping the base behavior's own
 * dependencies. The scale is the theme's action bar size, read once in the constructor.
 */
package common.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;

import com.norrorex.bpo.R;

class ScrollingFABBehavior extends FloatingActionButton.Behavior {

    private int toolbarHeight;

    public ScrollingFABBehavior(Context context, AttributeSet attrs) {
        super();
        this.toolbarHeight = getToolbarHeight(context);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        return super.layoutDependsOn(parent, child, dependency) || dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        boolean dependencyChanged = super.onDependentViewChanged(parent, child, dependency);
        if (dependency instanceof AppBarLayout) {
            int fabBottomMargin = ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).bottomMargin;
            int distanceToScroll = child.getHeight() + fabBottomMargin;
            // Example: an app bar at y -28 with a 56 px toolbar gives a ratio of -0.5. A 56 px
            // button with a 16 px margin then moves down by 72 × 0.5 = 36 px, and by the full 72
            // px at y -56.
            float ratio = dependency.getY() / (float) this.toolbarHeight;
            child.setTranslationY(-distanceToScroll * ratio);
        }
        return dependencyChanged;
    }


    private int getToolbarHeight(Context context) {
        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                new int[]{R.attr.actionBarSize});
        int toolbarHeight = (int) styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();

        return toolbarHeight;
    }
}
