/*
 * Reports the scroll position through two paths. After each scroll change the listener learns
 * whether the view's bottom has reached its first child's bottom. That same test answers
 * canPullUp, and scrollY being 0 answers canPullDown, so the view can serve as
 * PullToRefreshLayout's content.
 */
package com.vallaren.cloud.view.pulltorefresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

/**
 * A ScrollView that tells its listener when it reaches (or leaves) its bottom, for paging.
 */
public class PageListScrollView extends ScrollView implements Pullable {

    public interface OnScrollToBottomListener {
        /**
         * Called on every scroll change, not only when the bottom is reached or left, so true
         * repeats while scrolling at the bottom.
         */
        void onScrollBottomListener(boolean isBottom);
    }

    private OnScrollToBottomListener bottomListener;

    public PageListScrollView(Context context) {
        super(context);
    }

    public PageListScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageListScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollToBottomListener(@Nullable OnScrollToBottomListener listener) {
        bottomListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (bottomListener != null) {
            bottomListener.onScrollBottomListener(isAtBottom());
        }
    }

    private boolean isAtBottom() {
        View child = getChildAt(0);
        // Scroll offset plus the view's own height must reach the child's measured height; a 2000
        // px child in an 800 px view is at the bottom from scrollY 1200. Having no child counts as
        // being at the bottom.
        return child == null || getScrollY() + getHeight() >= child.getMeasuredHeight();
    }

    @Override
    public boolean canPullDown() {
        return getScrollY() == 0;
    }

    @Override
    public boolean canPullUp() {
        return isAtBottom();
    }
}
