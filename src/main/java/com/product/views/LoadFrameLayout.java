/*
 * A FrameLayout that switches between a content view and optional empty, error and loading views
 * by making exactly one child visible. Layout attributes read in the constructor give layout ids,
 * which are inflated once inflation finishes. Each setter swaps out the previous view of its kind,
 * and each show method hides every other child. The content view is the first child declared in
 * XML unless it is replaced later.
 */
package com.product.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.norrorex.lanvotra.R;

public class LoadFrameLayout extends FrameLayout {

    private int emptyViewId;
    private int errorViewId;
    private int loadingViewId;

    private View emptyView;
    private View errorView;
    private View loadingView;
    private View contentView;

    public LoadFrameLayout(Context context) {
        this(context, null);
    }

    public LoadFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The styleable is read by index, so these indices must match the order of the
        // LoadFrameLayout attributes in its declare-styleable.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadFrameLayout, defStyleAttr, 0);
        try {
            // A value of -1 means the attribute was not set, and onFinishInflate skips that view.
            this.emptyViewId = typedArray.getResourceId(0, -1);
            this.errorViewId = typedArray.getResourceId(1, -1);
            this.loadingViewId = typedArray.getResourceId(2, -1);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // This is read before the extra views are added, so it picks up the first XML child, or
        // null if there is none.
        contentView = getChildAt(0);

        if (emptyViewId != -1) {
            setEmptyView(emptyViewId);
        }
        if (errorViewId != -1) {
            setErrorView(errorViewId);
        }
        if (loadingViewId != -1) {
            setLoadingView(loadingViewId);
        }
    }

    public void setEmptyView(View view) {
        // Passing the view that is already set does nothing, so it is not removed and added twice.
        if (emptyView != view) {
            if (emptyView != null) {
                removeView(emptyView);
            }
            emptyView = view;
            // Unlike the error and loading views, the empty view is left at its current visibility
            // when it is added.
            addView(emptyView);
        }
    }

    public void setErrorView(View view) {
        if (errorView != view) {
            if (errorView != null) {
                removeView(errorView);
            }
            errorView = view;
            addView(errorView);
            errorView.setVisibility(View.GONE);
        }
    }

    public void setLoadingView(View view) {
        if (loadingView != view) {
            if (loadingView != null) {
                removeView(loadingView);
            }
            loadingView = view;
            addView(loadingView);
            loadingView.setVisibility(View.GONE);
        }
    }

    public void setContentView(View view) {
        if (contentView != view) {
            if (contentView != null) {
                removeView(contentView);
            }
            contentView = view;
            addView(contentView);
        }
    }

    public void setEmptyView(int layoutId) {
        // Inflating with this as the parent and attachToRoot false applies this layout's params
        // without adding the view, so the view-based setter does the adding.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        setEmptyView(view);
    }

    public void setErrorView(int layoutId) {
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        setErrorView(view);
    }

    public void setLoadingView(int layoutId) {
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        setLoadingView(view);
    }

    public void setContentView(int layoutId) {
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        setContentView(view);
    }

    public void showEmptyView() {
        showOnly(emptyView);
    }

    public void showErrorView() {
        showOnly(errorView);
    }

    public void showLoadingView() {
        showOnly(loadingView);
    }

    public void showContentView() {
        showOnly(contentView);
    }

    public void showEmpty() {
        showEmptyView();
    }

    public void showLoading() {
        showLoadingView();
    }

    public void showProgress() {
        showLoadingView();
    }

    public void showContent() {
        showContentView();
    }

    /**
     * Every child that is not the given view becomes GONE, including children added by other code.
     * Passing null, for example before a view of that kind is set, hides all children.
     */
    private void showOnly(View view) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == view) {
                child.setVisibility(View.VISIBLE);
            } else {
                child.setVisibility(View.GONE);
            }
        }
    }
}
