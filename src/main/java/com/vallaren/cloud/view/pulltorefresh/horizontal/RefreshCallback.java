package com.vallaren.cloud.view.pulltorefresh.horizontal;

/**
 * Told about a HorizontalRefreshLayout's pulls. A pull at the start (left) edge refreshes
 * (onLeftRefreshing, by default onRefresh), one at the end (right) edge loads more
 * (onRightRefreshing, by default onLoadMore); a page overrides the names it uses.
 */
public interface RefreshCallback {

    /** A pull has begun (the header is being dragged out). */
    default void onPullStart() {
    }

    /** Pulled far enough at the start edge and let go. */
    default void onLeftRefreshing() {
        onRefresh();
    }

    /** Pulled far enough at the end edge and let go. */
    default void onRightRefreshing() {
        onLoadMore();
    }

    default void onRefresh() {
    }

    default void onLoadMore() {
    }
}
