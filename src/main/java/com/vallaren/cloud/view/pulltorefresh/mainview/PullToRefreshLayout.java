/*
 * Turns vertical drags over the content (the first child that is neither indicator) into an offset
 * that shifts header, content and footer together in onLayout. pullDownY (never below 0) and
 * pullUpY (never above 0) hold that offset, and dispatchTouchEvent grows them by half the finger's
 * movement when canPullDown or canPullUp allow. Once the offset reaches indicatorHeight the state
 * becomes RELEASE_TO_REFRESH or RELEASE_TO_LOAD; letting go then pins the offset at
 * indicatorHeight, enters REFRESHING or LOADING and calls the listener. The offset stays pinned
 * and moves are ignored until the page calls refreshFinish or loadmoreFinish.
 */
package com.vallaren.cloud.view.pulltorefresh.mainview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.vallaren.cloud.view.pulltorefresh.view.Pullable;

/**
 * Pull-down-to-refresh and pull-up-to-load-more around one content view (its first child, which
 * decides through {@link Pullable} whether it is at its top or bottom). A pull past the header's
 * height starts a refresh, past the footer's height a load; the page ends them with
 * refreshFinish / loadmoreFinish.
 */
public class PullToRefreshLayout extends ViewGroup {
    /**
     * INIT is idle or pulled short of indicatorHeight; the RELEASE_ states mean the threshold is
     * reached while the finger is still down; REFRESHING and LOADING last until the matching
     * finish call. DONE is set only inside the finish methods, and the same call replaces it with
     * INIT.
     */
    public static final int INIT = 0;
    public static final int RELEASE_TO_REFRESH = 1;
    public static final int REFRESHING = 2;
    public static final int RELEASE_TO_LOAD = 3;
    public static final int LOADING = 4;
    public static final int DONE = 5;

    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    /** Receives the pull gestures' requests. */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /** The same listener under its other name. */
    public interface OnPullRefreshListener extends OnRefreshListener {
    }

    /** Told each time the content moves with a pull. */
    public interface OnScrollListener {
        /**
         * offsetY is pullDownY + pullUpY in pixels: positive while pulled down, negative while
         * pulled up.
         */
        void onPullScroll(PullToRefreshLayout layout, float offsetY);
    }

    private int state = INIT;
    private OnRefreshListener refreshListener;
    /** A refresh started (autoRefresh) before any listener was set: the listener gets it when set. */
    private boolean refreshPending;
    private OnScrollListener scrollListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;

    /**
     * Each frame holds one centered spinner; onLayout keeps the header just above the content and
     * the footer just below it.
     */
    private final FrameLayout headerView;
    private final FrameLayout footerView;
    /**
     * Both the release threshold and the offset held while refreshing or loading, e.g. 120 px at
     * density 2.
     */
    private final int indicatorHeight;
    /**
     * The gesture code moves only one of these per step; autoRefresh zeroes pullUpY and
     * performLoadmore zeroes pullDownY before pinning the other.
     */
    private float pullDownY;
    private float pullUpY;
    private float lastY;
    /**
     * True once the current gesture has moved the offset; from then on the layout consumes the
     * moves and the release instead of passing them to children.
     */
    private boolean pulling;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        indicatorHeight = (int) (60 * getResources().getDisplayMetrics().density);
        headerView = createIndicator(context);
        footerView = createIndicator(context);
        // The indicators are added in the constructor, so children declared in a layout file come
        // after them; getContentView skips the indicators by identity, not by index.
        addView(headerView);
        addView(footerView);
    }

    private FrameLayout createIndicator(Context context) {
        FrameLayout frame = new FrameLayout(context);
        ProgressBar progress = new ProgressBar(context);
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        frame.addView(progress, new FrameLayout.LayoutParams(size, size, android.view.Gravity.CENTER));
        return frame;
    }

    @Nullable
    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    public void setOnRefreshListener(@Nullable OnRefreshListener listener) {
        refreshListener = listener;
        // Delivers an autoRefresh made while no listener was set, so the new listener gets
        // onRefresh inside this call.
        if (listener != null && refreshPending) {
            refreshPending = false;
            listener.onRefresh(this);
        }
    }

    public void setOnScrollListener(@Nullable OnScrollListener listener) {
        scrollListener = listener;
    }

    /** Whether a pull down may start a refresh. */
    public void setRefreshControl(boolean enabled) {
        refreshEnabled = enabled;
    }

    /** Whether a pull up may start a load. */
    public void setLoadmoreControl(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setPullDownEnabled(boolean enabled) {
        setRefreshControl(enabled);
    }

    public boolean getPullDownEnabled() {
        return refreshEnabled;
    }

    public int getState() {
        return state;
    }

    /** Starts a refresh as if the user had pulled: shows the header and tells the listener. */
    public void autoRefresh() {
        // A refresh or load already running is left alone, so the listener is not told twice.
        if (state == REFRESHING || state == LOADING) {
            return;
        }
        pullUpY = 0;
        // Offset equal to indicatorHeight puts the header at 0..indicatorHeight in onLayout, fully
        // in view.
        pullDownY = indicatorHeight;
        changeState(REFRESHING);
        requestLayout();
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            refreshPending = true;
        }
    }

    public void startRefresh() {
        autoRefresh();
    }

    /** Starts a load as if the user had pulled up. */
    public void performLoadmore() {
        if (state == REFRESHING || state == LOADING) {
            return;
        }
        pullDownY = 0;
        // The negative offset raises the content by the footer's height, so the footer fills the
        // bottom of the layout.
        pullUpY = -indicatorHeight;
        changeState(LOADING);
        requestLayout();
        if (refreshListener != null) {
            refreshListener.onLoadMore(this);
        }
    }

    /** Ends the refresh; result is SUCCEED or FAIL. */
    public void refreshFinish(int result) {
        // Clears a pending autoRefresh so a listener set later is not told about a refresh that
        // has already ended.
        refreshPending = false;
        if (state == REFRESHING) {
            changeState(DONE);
        }
        pullDownY = 0;
        requestLayout();
        // A load running at the same time keeps LOADING; only the pull-down offset is cleared.
        if (state != LOADING) {
            changeState(INIT);
        }
    }

    public void refreshFinish() {
        refreshFinish(SUCCEED);
    }

    public void finishRefresh() {
        refreshFinish(SUCCEED);
    }

    public void hideRefresh() {
        refreshFinish(SUCCEED);
    }

    /** Ends the load; result is SUCCEED or FAIL. */
    public void loadmoreFinish(int result) {
        if (state == LOADING) {
            changeState(DONE);
        }
        pullUpY = 0;
        requestLayout();
        // A refresh running at the same time keeps REFRESHING; only the pull-up offset is cleared.
        if (state != REFRESHING) {
            changeState(INIT);
        }
    }

    public void finishLoadMore(int result) {
        loadmoreFinish(result);
    }

    public void finishLoadmore() {
        loadmoreFinish(SUCCEED);
    }

    public void stopLoading() {
        loadmoreFinish(SUCCEED);
    }

    private void changeState(int to) {
        state = to;
    }

    private boolean canPullDown(View content) {
        if (!refreshEnabled) {
            return false;
        }
        if (content instanceof Pullable) {
            return ((Pullable) content).canPullDown();
        }
        // Without Pullable, the content is at its top when it cannot scroll up any further.
        return content == null || !content.canScrollVertically(-1);
    }

    private boolean canPullUp(View content) {
        if (!loadMoreEnabled) {
            return false;
        }
        if (content instanceof Pullable) {
            return ((Pullable) content).canPullUp();
        }
        return content != null && !content.canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getContentView();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                boolean wasPulling = pulling;
                // Finger travel is halved: a 100 px move shifts the content 50 px, so reaching a
                // 120 px threshold takes 240 px of finger travel.
                float dy = (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                // lastY is already updated, so moves made while busy add no jump to a later pull;
                // those moves go to the children.
                if (state == REFRESHING || state == LOADING) {
                    break;
                }
                // A pull-down already started keeps following the finger both ways, clamped at 0
                // (30 px pulled, then dy -40, gives 0). A new one starts only on a downward step
                // with no pull-up and the content at its top.
                if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && canPullDown(content))) {
                    pullDownY = Math.max(0, pullDownY + dy);
                    pulling = true;
                    changeState(pullDownY >= indicatorHeight ? RELEASE_TO_REFRESH : INIT);
                } else if (pullUpY < 0 || (dy < 0 && canPullUp(content))) {
                    // Mirrors the pull-down branch: the offset may grow downward but is clamped at
                    // 0 from below.
                    pullUpY = Math.min(0, pullUpY + dy);
                    pulling = true;
                    changeState(-pullUpY >= indicatorHeight ? RELEASE_TO_LOAD : INIT);
                }
                if (pulling) {
                    // On the first step of a takeover the children get a copy of the event as
                    // ACTION_CANCEL, ending their own scroll or press; later moves are not passed
                    // to them at all.
                    if (!wasPulling) {
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    if (scrollListener != null) {
                        scrollListener.onPullScroll(this, pullDownY + pullUpY);
                    }
                    requestLayout();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release, a pull past the threshold snaps to exactly indicatorHeight (150 px
                // pulled becomes 120) and the listener is called. A shorter pull returns to 0, and
                // a running refresh or load keeps its offset.
                if (state == RELEASE_TO_REFRESH) {
                    pullDownY = indicatorHeight;
                    changeState(REFRESHING);
                    if (refreshListener != null) {
                        refreshListener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    pullUpY = -indicatorHeight;
                    changeState(LOADING);
                    if (refreshListener != null) {
                        refreshListener.onLoadMore(this);
                    }
                } else if (state != REFRESHING && state != LOADING) {
                    pullDownY = 0;
                    pullUpY = 0;
                }
                // A release that ends a pull is consumed; otherwise children get it.
                if (pulling) {
                    pulling = false;
                    requestLayout();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec sizes are used whatever their mode; the content is measured to exactly the
        // layout's size and each indicator to full width by indicatorHeight.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int indicatorSpec = MeasureSpec.makeMeasureSpec(indicatorHeight, MeasureSpec.EXACTLY);
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        headerView.measure(widthSpec, indicatorSpec);
        footerView.measure(widthSpec, indicatorSpec);
        View content = getContentView();
        if (content != null) {
            content.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // At rest the header lies just above and the footer just below the layout's bounds; offset
        // 120 places the header at 0..120 and the content at 120..120+height.
        int offset = (int) (pullDownY + pullUpY);
        int width = r - l;
        int height = b - t;
        headerView.layout(0, offset - indicatorHeight, width, offset);
        View content = getContentView();
        if (content != null) {
            content.layout(0, offset, width, offset + height);
        }
        footerView.layout(0, offset + height, width, offset + height + indicatorHeight);
    }
}
