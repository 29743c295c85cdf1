/*
 * Hosts one content view plus a LoadingLayout header and turns downward pulls at the top of the
 * content into a refresh. Pulls arrive either as raw touches or as nested scrolling. For touches,
 * onInterceptTouchEvent decides to take the gesture and onTouchEvent builds up dragOffset. For
 * nested scrolling, onNestedScroll builds up pullDistance and onNestedPreScroll gives it back.
 * Both paths move header and content together through setPullOffset; on release, handlePullRelease
 * starts a refresh when the content sits at or below the header's loading height, and animateReset
 * then settles at that height or at zero.
 */
package com.view.refresh;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

import com.vallaren.cloud.widget.R;
import com.view.refresh.ext.DefaultRefreshLayout;
import com.view.refresh.ext.NiuRedRefreshLayout;
import com.view.refresh.ext.NiuWhiteRefreshLayout;

/**
 * Pull-to-refresh container that shows a {@link LoadingLayout} header above its content view.
 */
public class SwipeRefreshLayout extends ViewGroup implements NestedScrollingParent, NestedScrollingChild {
    private static final String TAG = "SwipeRefreshLayout";
    /**
     * Forwards nested scroll and fling events from this layout up to its own nested-scrolling
     * parent.
     */
    private final NestedScrollingChildHelper nestedScrollingChildHelper;
    /**
     * Records the axes of the nested scroll this layout accepted as a parent.
     */
    private final NestedScrollingParentHelper nestedScrollingParentHelper;
    /**
     * True between onNestedScrollAccepted and onStopNestedScroll; onInterceptTouchEvent backs off
     * while it is set, so the touch and nested paths don't both drive the header.
     */
    private boolean nestedScrollInProgress;
    /**
     * Id of the pointer whose movement drives the pull; -1 (INVALID_POINTER) when none.
     */
    private int activePointerId = -1;

    /**
     * Notified when a release past the loading height starts a refresh, or when setRefresh(true)
     * is called.
     */
    protected OnRefreshListener refreshListener;

    /**
     * The content view that is pulled down.
     */
    protected View targetView;
    /**
     * Scratch array that receives what the parent consumed in dispatchNestedPreScroll; reused so
     * no array is allocated per event.
     */
    private final int[] parentOffsetInWindow = new int[2];
    /**
     * Receives this view's window shift after dispatchNestedScroll; its y is added to the
     * unconsumed delta in onNestedScroll.
     */
    private final int[] childOffsetInWindow = new int[2];
    /**
     * The refresh header.
     */
    protected LoadingLayout headerLayout;
    /**
     * Last reset animation, kept so a new reset can cancel one still running instead of two
     * animators writing the translation.
     */
    private ValueAnimator returnAnimator;

    /**
     * Written only through setRefreshing; the release, reset and nested paths read it to choose
     * the loading offset over zero.
     */
    protected boolean isRefreshing = false;

    /**
     * Set when a touch gesture begins; onTouchEvent ignores moves while it is false, and the reset
     * animation clears it only when no refresh is running.
     */
    private boolean isTouchTracking = false;

    /**
     * When false, neither touch interception nor nested scroll acceptance starts a pull; set by
     * setCanRefresh.
     */
    protected boolean refreshEnable = true;
    /**
     * Y of the pointer at ACTION_DOWN; the slop test in onInterceptTouchEvent measures from here.
     */
    private float initialDownY;
    /**
     * Y of the previous touch sample; onTouchEvent turns the difference into a drag step.
     */
    private float lastTouchY;
    /**
     * Whether the current touch gesture counts as a pull; onInterceptTouchEvent returns it to
     * decide interception.
     */
    private boolean isBeingDragged;
    /**
     * Raw nested-scroll distance pulled past the top, before DRAG_MULTIPLIER; onNestedPreScroll
     * never takes it below zero and onNestedScroll only adds to it.
     */
    private float pullDistance;

    /**
     * 刷新头的类型
     */
    protected int refreshType = 0;
    /**
     * Minimum downward travel in pixels, from ViewConfiguration, before an intercepted touch
     * counts as a drag.
     */
    private int touchSlop;
    /**
     * A DecelerateInterpolator factor above 1 makes both animations slow down more sharply toward
     * their end than the default.
     */
    private static final float INTERPOLATOR_FACTOR = 2f;
    private static final int INVALID_POINTER = -1;
    /**
     * Scales finger or scroll travel into header movement, so a 200 px pull moves the header 100
     * px.
     */
    private static final float DRAG_MULTIPLIER = 0.5f;
    /**
     * Header offset built up during a touch drag; it starts at the current translation if a
     * refresh is showing, else at 0, and each move adds half the finger step.
     */
    private float dragOffset = 0.0f;
    /**
     * Shared by the loading and reset animators.
     */
    @NonNull
    private final DecelerateInterpolator decelerateInterpolator;

    /**
     * 当前容器的事件监听
     */
    @Nullable
    private HeaderScrollListener headerScrollListener = null;

    /**
     * The interface to respond to pull refresh Listener
     */
    public interface OnRefreshListener {
        /**
         * Called when a swipe gesture triggers a refresh.
         */
        void onSwipeRefresh();
    }

    /**
     * 事件监听
     */
    public interface HeaderScrollListener {
        /**
         * 滚动监听
         *
         * @param offsetY 头当前的位移
         */
        void onHeaderScroll(float offsetY);
    }

    /**
     * 设置当前的事件监听器
     *
     * @param listener 监听
     */
    public void setIHeaderScroll(HeaderScrollListener listener) {
        headerScrollListener = listener;
    }

    /**
     * Instantiates a new Swipe refresh layout.
     *
     * @param context the context
     */
    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new Swipe refresh layout.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The slop is scaled for screen density, so the drag threshold feels the same on any
        // device.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
        decelerateInterpolator = new DecelerateInterpolator(INTERPOLATOR_FACTOR);
        // Reads the header style and the initial enabled state from XML; the array is recycled
        // before the header is built.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeRefreshLayout);
        // Any value other than 1 or 2, including the default 0, selects the red header in
        // createHeaderLayout.
        refreshType = a.getInteger(R.styleable.SwipeRefreshLayout_fresh_type, 0);
        setEnabled(a.getBoolean(R.styleable.SwipeRefreshLayout_enabled, true));
        a.recycle();
        // refreshType must already be read, since createHeaderLayout branches on it; the header is
        // added here, ahead of any children inflated from XML.
        final LoadingLayout headerview = createHeaderLayout();
        addView(headerview);
        nestedScrollingParentHelper = new NestedScrollingParentHelper(this);
        nestedScrollingChildHelper = new NestedScrollingChildHelper(this);
        // Goes through the child helper, so it must follow the helper's creation on the line
        // above.
        setNestedScrollingEnabled(true);
    }

    /**
     * 新增headView子类复写
     *
     * @return the header layout for the configured refresh type
     */
    protected LoadingLayout createHeaderLayout() {
        // The header is built only once: later calls return the existing instance whatever the
        // type, and each new header gets a back reference to this layout.
        if (refreshType == 1) {
            if (headerLayout == null) {
                headerLayout = new NiuWhiteRefreshLayout(getContext());
                headerLayout.setRefreshLayoutInstance(this);
            }
        } else if (refreshType == 2) {
            if (headerLayout == null) {
                headerLayout = new DefaultRefreshLayout(getContext());
                headerLayout.setRefreshLayoutInstance(this);
            }
        } else {
            if (headerLayout == null) {
                headerLayout = new NiuRedRefreshLayout(getContext());
                headerLayout.setRefreshLayoutInstance(this);
            }
        }
        return headerLayout;
    }

    /**
     * 设置刷星那布局可以获取到当前的回调监听器
     *
     * @param listener 刷新监听
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * 开启或者关闭刷新
     *
     * @param refreshing whether a refresh is in progress
     */
    private synchronized void setRefreshing(boolean refreshing) {
        // Only this setter writes the flag; callers pair it with the header's startLoading or
        // stopLoading so the header state follows it.
        isRefreshing = refreshing;
    }

    /**
     * Ensure target view.
     */
    private void ensureTargetView() {
        // Caches the first child that is not the header as the content view; it stays null when
        // the header is the only child, which onMeasure and onLayout check for.
        if (null == targetView) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.equals(headerLayout)) {
                    continue;
                }
                targetView = child;
                break;
            }
        }
    }

    /**
     * Walks down from rootView through view groups without nested scrolling, always into the first
     * child, and returns the first view that has nested scrolling enabled or a view with no
     * children; e.g. a FrameLayout holding a RecyclerView yields the RecyclerView.
     */
    @Nullable
    private View findScrollableChild(@Nullable View rootView) {
        if (rootView == null) {
            return null;
        }
        if (!ViewCompat.isNestedScrollingEnabled(rootView) && rootView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) rootView;
            for (int i = 0, count = group.getChildCount(); i < count; i++) {
                View t = findScrollableChild(group.getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return rootView;
    }

    /**
     * Returns -1 when the pointer id is not present in this event, which callers compare against
     * to bail out.
     */
    private float getPointerY(MotionEvent event, int pointerId) {
        int index = event.findPointerIndex(pointerId);
        if (index < 0) {
            return -1.0f;
        }
        return event.getY(index);
    }

    /**
     * 根据拖动的位移设置当前的view的位置
     *
     * @param offsetY 拖动的位移
     * @return 是否需要拦截操作
     */
    private boolean setPullOffset(float offsetY) {
        // Header and content get the same translation, so the header, laid out just above the top
        // edge, slides into view by exactly the pulled amount.
        headerLayout.setTranslationY(offsetY);
        targetView.setTranslationY(offsetY);
        // Pull feedback is skipped while refreshing, so the header's loading display is not
        // overwritten by drag progress.
        if (!isRefreshing()) {
            headerLayout.onPullOffset(offsetY, isRefreshing());
        }
        if (headerScrollListener != null) {
            headerScrollListener.onHeaderScroll(offsetY);
        }
        // onTouchEvent returns this result, so a move that takes the offset below zero is reported
        // as not consumed.
        return offsetY >= 0;
    }

    /**
     * 滚动到指定的高度
     */
    private void animateToLoadingPosition() {
        // Animates from the current content offset to the header's loading height over 400 ms;
        // every frame goes through setPullOffset, so the scroll listener sees each value.
        ensureTargetView();
        ValueAnimator answer = ValueAnimator.ofFloat(targetView.getTranslationY(), headerLayout.getLoadingOffsetHeight());
        answer.setDuration(400);
        answer.setInterpolator(decelerateInterpolator);
        answer.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animator) {
                float offset = (float) animator.getAnimatedValue();
                moveHeaderFromListener(SwipeRefreshLayout.this, offset);
            }
        });
        answer.start();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Answers for the innermost nested-scrolling descendant so a parent sees the real list's
        // state; findScrollableChild returns null only for a null targetView, and then the
        // fallback yields false.
        final View target = findScrollableChild(targetView);
        if (target != null) {
            return target.canScrollVertically(direction);
        }
        return (targetView != null) && targetView.canScrollVertically(direction);
    }

    /**
     * Indicates whether the target view can still scroll up.
     *
     * @return true if the target view can scroll up
     */
    public boolean canChildScrollUp() {
        // Direction -1 means toward the top; while this is true both touch handlers leave the
        // gesture to the content. Requires targetView to be set.
        return targetView.canScrollVertically(-1);
    }

    /**
     * This and the nested methods below delegate to the helpers, which track the parent this
     * layout is scrolling with.
     */
    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed,
                                        int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public int getNestedScrollAxes() {
        return nestedScrollingParentHelper.getNestedScrollAxes();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollingChildHelper.hasNestedScrollingParent();
    }

    /**
     * Handle pull release action.
     */
    protected void handlePullRelease() {
        // The content's translation, not pullDistance or dragOffset, measures the pull, so touch
        // and nested paths share one check. Example: with a loading height of 150, a release at
        // 160 starts a refresh and settles at 150; a release at 120 settles at 0.
        final float distance = targetView.getTranslationY();
        if (distance >= headerLayout.getLoadingOffsetHeight()) {
            //双重保障下才能开始刷新操作
            if (null != this.refreshListener && !this.isRefreshing()) {
                setRefreshing(true);
                refreshListener.onSwipeRefresh();
                headerLayout.startLoading();
            }
        }
        animateReset();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollingChildHelper.isNestedScrollingEnabled();
    }

    /**
     * @return true if a refresh is in progress, false otherwise.
     */
    public boolean isRefreshing() {
        return this.isRefreshing;
    }

    /**
     * Animates the content back to the loading position while refreshing, otherwise to the top.
     */
    protected void animateReset() {
        // Cancelling first keeps an older animator from writing translations after this one
        // starts.
        if (returnAnimator != null && returnAnimator.isRunning()) {
            returnAnimator.cancel();
        }

        // The target is fixed when the animator is created; frames move content and header
        // directly, bypassing setPullOffset, so neither pull feedback nor the scroll listener sees
        // them.
        returnAnimator = ValueAnimator.ofFloat(targetView.getTranslationY(),
                isRefreshing() ? headerLayout.getLoadingOffsetHeight() : 0
        );
        returnAnimator.setDuration(400);
        returnAnimator.setInterpolator(decelerateInterpolator);
        returnAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float offset = (float) animation.getAnimatedValue();
                targetView.setTranslationY(offset);
                headerLayout.setTranslationY(offset);
            }
        });
        returnAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Touch tracking stays on while refreshing; the scroll listener is told 0 at the
                // end even when the content settles at the loading height.
                if (!isRefreshing()) {
                    isTouchTracking = false;
                }
                if (getHeaderScrollListener(SwipeRefreshLayout.this) != null) {
                    getHeaderScrollListener(SwipeRefreshLayout.this).onHeaderScroll(0F);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        returnAnimator.start();
    }

    /**
     * Package-level static accessors; the animator callbacks in this class use
     * getHeaderScrollListener and moveHeaderFromListener.
     */
    static HeaderScrollListener getHeaderScrollListener(SwipeRefreshLayout refreshLayout) {
        return refreshLayout.headerScrollListener;
    }

    static void setTouchTracking(SwipeRefreshLayout refreshLayout, boolean isTracking) {
        refreshLayout.isTouchTracking = isTracking;
    }

    static boolean moveHeaderFromListener(SwipeRefreshLayout refreshLayout, float offset) {
        return refreshLayout.setPullOffset(offset);
    }

    /** Ends the refresh (stopRefreshing). */
    public void finishRefresh() {
        stopRefreshing();
    }

    /** Ends the refresh (stopRefreshing). */
    public void stopRefresh() {
        stopRefreshing();
    }

    /**
     * Stops refreshing and animates the content back to the top.
     */
    public void stopRefreshing() {
        // Has no effect when no refresh is running; otherwise the flag is cleared before
        // animateReset, so the reset heads to 0 rather than the loading height.
        if (isRefreshing()) {
            setRefreshing(false);
            headerLayout.stopLoading();
            animateReset();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull MotionEvent ev) {
        ensureTargetView();
        final int action = ev.getActionMasked();
        // Interception is skipped while the content can scroll up, while pulls are disabled, or
        // during nested scrolling, so the child keeps its gesture.
        if (canChildScrollUp() || !refreshEnable || nestedScrollInProgress) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // ACTION_DOWN equals 0, so this reads the id of the pointer at index 0, the only
                // pointer in a down event.
                activePointerId = ev.getPointerId(MotionEvent.ACTION_DOWN);
                isBeingDragged = false;
                final float initialDownY = getPointerY(ev, activePointerId);
                if (initialDownY == -1) {
                    return false;
                }
                this.isTouchTracking = true;
                // Starting from the current translation lets a drag during a refresh continue from
                // where the header is shown instead of jumping to 0.
                if (isRefreshing) {
                    dragOffset = targetView.getTranslationY();
                } else {
                    dragOffset = 0.0F;
                }
                this.lastTouchY = initialDownY;
                this.initialDownY = initialDownY;
                break;

            case MotionEvent.ACTION_MOVE:
                if (activePointerId == INVALID_POINTER) {
                    return false;
                }
                final float y = getPointerY(ev, activePointerId);
                if (y == -1) {
                    return false;
                }
                // Only downward travel beyond the slop counts; upward moves never start a drag.
                // Example: slop 8, down at 100, move to 109 gives 9 > 8 and interception begins.
                final float yDiff = y - this.initialDownY;
                if (yDiff > touchSlop && !isBeingDragged) {
                    isBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isBeingDragged = false;
                activePointerId = INVALID_POINTER;
                break;
            default:

        }
        // Once this returns true, later events of the gesture go to onTouchEvent.
        return isBeingDragged;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        try {
            // The content fills the padded area, and the header is centered horizontally in the
            // band from minus its height to 0, off-screen above, so only translation reveals it.
            final int width = getMeasuredWidth();
            final int height = getMeasuredHeight();
            if (getChildCount() == 0) {
                return;
            }
            if (targetView == null) {
                ensureTargetView();
            }
            if (targetView == null) {
                return;
            }
            final View child = targetView;
            final int childLeft = getPaddingLeft();
            final int childTop = getPaddingTop();
            final int childWidth = width - getPaddingLeft() - getPaddingRight();
            final int childHeight = height - getPaddingTop() - getPaddingBottom();
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);

            int RlWidth = headerLayout.getMeasuredWidth();
            int RlHeight = headerLayout.getMeasuredHeight();
            // The header sits centered just above the top edge
            headerLayout.layout(
                    width / 2 - RlWidth / 2,
                    -RlHeight,
                    width / 2 + RlWidth / 2,
                    0
            );
            // Passes the content's measured height to the header after each layout.
            headerLayout.setTargetViewHeight(child.getMeasuredHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Content is measured exactly to the padded size and the header to the padded width and
        // the full height of this layout; nothing is measured while no content child exists.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (targetView == null) {
            ensureTargetView();
        }
        if (targetView == null) {
            return;
        }
        targetView.measure(
                MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                        MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(),
                        MeasureSpec.EXACTLY));
        headerLayout.measure(
                MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                        MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));


    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Positive dy is the finger moving up; any such scroll during a refresh ends it.
        if (dy > 0 && isRefreshing) {
            stopRefreshing();
        }
        // Pulled distance is given back before the child scrolls. Example: pullDistance 30 and dy
        // 50 consume 30, leaving 20 for the child; dy 10 consumes 10, leaving pullDistance 20 and
        // the header at 10.
        if (dy > 0 && pullDistance > 0) {
            if (dy > pullDistance) {
                consumed[1] = (int) pullDistance;
                pullDistance = 0f;
            } else {
                // Consume the whole thing
                pullDistance -= dy;
                consumed[1] = dy;
            }
            setPullOffset(pullDistance * DRAG_MULTIPLIER);
        }

        // The remainder is offered to this layout's own parent, and what it consumes is added on
        // top.
        final int[] parentConsumed = this.parentOffsetInWindow;
        if (dispatchNestedPreScroll(dx - consumed[0], dy - consumed[1], parentConsumed, null)) {
            consumed[0] += parentConsumed[0];
            consumed[1] += parentConsumed[1];
        }

    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Unconsumed scroll is first offered to the parent; adding its window shift keeps the
        // delta relative to the screen. Example: dyUnconsumed -40 with a zero shift and the
        // content at its top grows pullDistance by 40 and moves the header 20.
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                childOffsetInWindow);
        final int dy = dyUnconsumed + childOffsetInWindow[1];
        if (dy < 0 && !canChildScrollUp()) {
            pullDistance += Math.abs(dy);
            setPullOffset(pullDistance * DRAG_MULTIPLIER);
        }
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        nestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes);
        // Opens a matching nested scroll toward this layout's parent and resets pullDistance for
        // the new gesture.
        startNestedScroll(axes & ViewCompat.SCROLL_AXIS_VERTICAL);
        pullDistance = 0f;
        nestedScrollInProgress = true;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // Only vertical nested scrolls are accepted, and none while pulls are disabled.
        return refreshEnable && (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onStopNestedScroll(View target) {
        nestedScrollingParentHelper.onStopNestedScroll(target);
        nestedScrollInProgress = false;
        // A leftover pull runs the same release logic as touch, then is zeroed so the next gesture
        // starts fresh.
        if (pullDistance > 0) {
            handlePullRelease();
            pullDistance = 0f;
        }
        stopNestedScroll();
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent ev) {
        final int action = ev.getActionMasked();
        // Touch pulls stop as soon as the content can scroll up again.
        if (!isEnabled() || canChildScrollUp()) {
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The gesture is treated as a drag at once, since a down reaches here only if it
                // was intercepted or no child took it.
                activePointerId = ev.getPointerId(MotionEvent.ACTION_DOWN);
                isBeingDragged = true;
                isTouchTracking = true;
                break;
            case MotionEvent.ACTION_MOVE:
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }
                if (!this.isTouchTracking) {
                    return false;
                }
                final float y = ev.getY(pointerIndex);
                // Each move adds half the finger step. Example: dragOffset 0 and lastTouchY 100, a
                // move to 140 gives offset 20; a further move to 120 brings it back to 10.
                final float dy = (y - lastTouchY) * DRAG_MULTIPLIER;
                lastTouchY = y;
                final float origin = dragOffset += dy;
                if (isBeingDragged) {
                    return setPullOffset(origin);
                }
                break;
            case MotionEvent.ACTION_UP:
                final int pIndex = ev.findPointerIndex(activePointerId);
                if (pIndex < 0) {
                    return false;
                }
                isBeingDragged = false;
                isTouchTracking = true;
                handlePullRelease();
                activePointerId = INVALID_POINTER;
                return false;

            case MotionEvent.ACTION_POINTER_UP: {
                final int upIndex = ev.getActionIndex();
                // When the driving finger lifts, the other of the first two pointers takes over
                // and lastTouchY moves to its y, so the offset doesn't jump by the gap between
                // fingers.
                if (ev.getPointerId(upIndex) == activePointerId) {
                    final int newIndex = upIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newIndex);
                    lastTouchY = ev.getY(newIndex);
                }
                break;
            }

            // A new finger takes over the drag; resetting lastTouchY to its y keeps the offset
            // continuous.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = MotionEventCompat.getActionIndex(ev);
                if (index < 0) {
                    return false;
                }
                activePointerId = ev.getPointerId(index);
                lastTouchY = MotionEventCompat.getY(ev, index);
                break;
            }
            // A cancelled gesture animates back instead of being checked for a refresh.
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                activePointerId = INVALID_POINTER;
                animateReset();
                return false;
            default:
        }
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // While the content has no nested scrolling, its requests to block interception are
        // dropped so this layout can still take the pull; otherwise they pass up normally.
        if (targetView != null && !ViewCompat.isNestedScrollingEnabled(targetView)) {
            return;
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /**
     * Enables or disables pull-to-refresh.
     *
     * @param isEnable enabled or disabled
     */
    public void setCanRefresh(boolean isEnable) {
        this.refreshEnable = isEnable;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    /**
     * Set refreshing.
     *
     * @param isRefreshing the is refreshing
     */
    public void setRefresh(boolean isRefreshing) {
        // Starting by code animates to the loading offset and calls the listener, so a listener
        // must be set first; this runs even if a refresh is already showing.
        if (isRefreshing) {
            setRefreshing(true);
            animateToLoadingPosition();
            refreshListener.onSwipeRefresh();
            headerLayout.startLoading();
        } else {
            stopRefreshing();
        }
    }

    @Override
    public boolean startNestedScroll(int axes) {
        // Paired with stopNestedScroll: opened in onNestedScrollAccepted and closed in
        // onStopNestedScroll.
        return nestedScrollingChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollingChildHelper.stopNestedScroll();
    }
}
