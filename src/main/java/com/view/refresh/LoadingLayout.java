package com.view.refresh;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * The header that a SwipeRefreshLayout shows above its content while it is pulled and while it
 * refreshes. A header builds its views in initView (or initViews), follows the pull in onPull (or
 * onPullProgress), runs its animation in startLoading (or showLoading) and goes back to rest in
 * reset (or resetState); each first name hands on to the second, so a header overrides either.
 */
public abstract class LoadingLayout extends FrameLayout {

    protected Context context;
    protected Resources resources;

    public LoadingLayout(@NonNull Context context) {
        this(context, null);
    }

    public LoadingLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.resources = context.getResources();
        initView();
    }

    /** How far the content moves down while refreshing, in pixels. */
    public abstract int getLoadingOffsetHeight();

    public void initView() {
        initViews();
    }

    public void initViews() {
    }

    /** The pull has reached the fraction percent of the refresh distance. */
    public void onPull(float percent, boolean isPullDown) {
        onPullProgress(percent * getLoadingOffsetHeight(), percent >= 1f);
    }

    /** The pull has moved distance pixels; isPullEnough once that is far enough to refresh. */
    public void onPullProgress(float distance, boolean isPullEnough) {
    }

    /** Called by SwipeRefreshLayout as the content is pulled down by offsetY pixels. */
    public void onPullOffset(float offsetY, boolean refreshing) {
        int height = getLoadingOffsetHeight();
        onPull(height > 0 ? offsetY / height : 0f, true);
    }

    public void startLoading() {
        showLoading();
    }

    public void showLoading() {
    }

    /** Called by SwipeRefreshLayout when the refresh ends. */
    public void stopLoading() {
        reset();
    }

    public void reset() {
        resetState();
    }

    public void resetState() {
    }

    public void setRefreshLayoutInstance(SwipeRefreshLayout swipeRefreshLayout) {
    }

    public void setTargetViewHeight(int targetViewHeight) {
    }
}
