package com.product.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A handle beside a RecyclerView that follows its scroll position and, when dragged, scrolls the
 * list to the same relative position. While dragging, a bubble shows the section name (the
 * adapter's SectionNameProvider) of the row reached.
 */
public class RecyclerViewFastScroller extends LinearLayout {

    /**
     * Implemented by an adapter to name the section a position belongs to, e.g. its first letter.
     */
    public interface SectionNameProvider {
        String getSectionName(int position);
    }

    private TextView bubble;
    private View handle;
    private RecyclerView recyclerView;
    private int height;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            if (handle == null || handle.isSelected()) {
                return;
            }
            int offset = rv.computeVerticalScrollOffset();
            int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
            setPosition(range <= 0 ? 0f : height * (offset / (float) range));
        }
    };

    public RecyclerViewFastScroller(Context context) {
        this(context, null);
    }

    public RecyclerViewFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setClipChildren(false);
    }

    /**
     * Inflates the scroller's layout into this view and takes the bubble (a TextView) and the
     * handle from it by id.
     */
    public void setViews(int layoutId, int bubbleId, int handleId) {
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        bubble = (TextView) findViewById(bubbleId);
        if (bubble != null) {
            bubble.setVisibility(INVISIBLE);
        }
        handle = findViewById(handleId);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            if (handle == null || recyclerView == null) {
                return super.onTouchEvent(event);
            }
            handle.setSelected(true);
            if (bubble != null) {
                bubble.setVisibility(VISIBLE);
            }
            float y = event.getY();
            setPosition(y);
            scrollListTo(y);
            return true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (handle != null) {
                handle.setSelected(false);
            }
            if (bubble != null) {
                bubble.setVisibility(INVISIBLE);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void scrollListTo(float y) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0 || height == 0) {
            return;
        }
        int count = adapter.getItemCount();
        float proportion = handle.getY() == 0 ? 0f : (handle.getY() + handle.getHeight() >= height ? 1f : y / height);
        int position = Math.max(0, Math.min(count - 1, (int) (proportion * count)));
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
        if (bubble != null && adapter instanceof SectionNameProvider) {
            bubble.setText(((SectionNameProvider) adapter).getSectionName(position));
        }
    }

    /**
     * Moves the handle (centred on y, kept inside this view) and the bubble beside it.
     */
    private void setPosition(float y) {
        if (handle == null) {
            return;
        }
        int handleHeight = handle.getHeight();
        handle.setY(Math.max(0, Math.min(height - handleHeight, y - handleHeight / 2f)));
        if (bubble != null) {
            int bubbleHeight = bubble.getHeight();
            bubble.setY(Math.max(0, Math.min(height - bubbleHeight, y - bubbleHeight)));
        }
    }
}
