/*
 * Answers PullToRefreshLayout's Pullable questions from the positions of the visible rows. Each
 * answer is gated by this list's own flags, which are separate from the layout's flags of the same
 * names, so a pull needs both to allow it. Scroll changes are forwarded to an optional listener.
 */
package com.vallaren.cloud.view.pulltorefresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.annotation.Nullable;

/**
 * A ListView inside a PullToRefreshLayout: pulls down only at its first row and up only at its
 * last, each when the page has enabled it.
 */
public class PullableListView extends ListView implements Pullable {

    /** Told of every scroll of the list (left, top, old left, old top). */
    public interface ScrollViewListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * Both flags start true, so pulls are allowed until the page turns them off.
     */
    private boolean refreshControl = true;
    private boolean loadmoreControl = true;
    private ScrollViewListener scrollViewListener;

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRefreshControl(boolean enabled) {
        refreshControl = enabled;
    }

    public void setLoadmoreControl(boolean enabled) {
        loadmoreControl = enabled;
    }

    public void setScrollViewListener(@Nullable ScrollViewListener listener) {
        scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean canPullDown() {
        if (!refreshControl) {
            return false;
        }
        // An empty adapter, or no rows attached yet, counts as both top and bottom, so either pull
        // may start.
        if (getCount() == 0 || getChildCount() == 0) {
            return true;
        }
        // At the top only when adapter row 0 is shown and its top is not above the list's edge;
        // row 0 scrolled up by 5 px has top -5, so the answer is false.
        return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0;
    }

    @Override
    public boolean canPullUp() {
        if (!loadmoreControl) {
            return false;
        }
        if (getCount() == 0 || getChildCount() == 0) {
            return true;
        }
        if (getLastVisiblePosition() == getCount() - 1) {
            // The last adapter row must be visible and end within the measured height; a last row
            // cut off at the bottom gives false.
            return getChildAt(getChildCount() - 1).getBottom() <= getMeasuredHeight();
        }
        return false;
    }
}
