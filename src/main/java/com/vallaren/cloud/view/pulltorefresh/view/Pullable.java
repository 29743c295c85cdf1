package com.vallaren.cloud.view.pulltorefresh.view;

/**
 * The content of a PullToRefreshLayout: says whether a pull may start here.
 */
public interface Pullable {
    /** True at the top of the content, where a pull down starts a refresh. */
    boolean canPullDown();

    /** True at the bottom of the content, where a pull up starts a load. */
    boolean canPullUp();
}
