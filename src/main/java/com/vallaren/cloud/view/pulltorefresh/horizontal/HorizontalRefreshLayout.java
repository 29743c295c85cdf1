/*
 * Slides the content view sideways to reveal a header at whichever edge the content can no longer
 * scroll toward. onInterceptTouchEvent claims a horizontal drag once it passes the touch slop,
 * startDrag notifies the header and callback, onTouchEvent feeds a scaled finger movement into
 * moveBy, and release either holds the header fully out and starts a refresh or slides it back.
 * Every change of offset goes through applyOffset, which translates the content and both header
 * views together, and animateOffsetTo cancels any running slide before starting the next. The
 * refreshing flag, set in release, blocks new drags until finishRefresh clears it.
 */
package com.vallaren.cloud.view.pulltorefresh.horizontal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * Pull-to-refresh across: wraps one scrolling content view (a chart, a horizontal list) and, when
 * the content is at its start (or end) and is dragged further, pulls a header out from that edge.
 * Let go once the header is fully out and the callback's onLeftRefreshing (onRightRefreshing) runs;
 * the header stays out until finishRefresh. With no more data, or refreshing disabled, nothing
 * pulls.
 */
public class HorizontalRefreshLayout extends FrameLayout {

    /** setRefreshHeader's position: the start (left) edge. */
    public static final int START = 0;
    /** setRefreshHeader's position: the end (right) edge. */
    public static final int END = 1;

    /**
     * The content moves half as far as the finger: a 40 pixel drag shifts it by 20.
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Length in milliseconds of each slide, whether out to the header width or back to 0.
     */
    private static final long ANIM_DURATION = 250;

    /**
     * Minimum horizontal travel, in pixels, before a drag is taken away from the content.
     */
    private final int touchSlop;

    @Nullable
    private RefreshHeader leftHeader;
    @Nullable
    private View leftHeaderView;
    @Nullable
    private RefreshHeader rightHeader;
    @Nullable
    private View rightHeaderView;
    @Nullable
    private RefreshCallback refreshCallback;

    private boolean refreshEnabled = true;
    private boolean noMoreData;
    private boolean refreshing;
    /** The content's offset: positive while the start header is out, negative for the end one. */
    private float offset;
    /**
     * Touch-down point, used to apply the slop and to tell a horizontal drag from a vertical one.
     */
    private float downX;
    private float downY;
    /**
     * X of the last event handled, so each move adds only the distance since the one before.
     */
    private float lastX;
    /**
     * Set once a drag is claimed; while it is false, onTouchEvent leaves events to FrameLayout.
     */
    private boolean dragging;
    /** The side the current drag began on: true for the start edge. */
    private boolean dragStart;
    /**
     * The slide in progress, kept so it can be cancelled when a drag or another slide begins.
     */
    @Nullable
    private ValueAnimator animator;

    public HorizontalRefreshLayout(Context context) {
        this(context, null);
    }

    public HorizontalRefreshLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalRefreshLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshCallback(@Nullable RefreshCallback callback) {
        refreshCallback = callback;
    }

    /**
     * The header for the START (0) or END (1) edge, in place of the one there before.
     */
    public void setRefreshHeader(RefreshHeader header, int startOrEnd) {
        if (startOrEnd == END) {
            if (rightHeaderView != null) {
                removeView(rightHeaderView);
            }
            rightHeader = header;
            rightHeaderView = header.createHeaderView(this);
            addHeaderView(rightHeaderView, Gravity.END | Gravity.CENTER_VERTICAL);
        } else {
            if (leftHeaderView != null) {
                removeView(leftHeaderView);
            }
            leftHeader = header;
            leftHeaderView = header.createHeaderView(this);
            addHeaderView(leftHeaderView, Gravity.START | Gravity.CENTER_VERTICAL);
        }
        // Places the new header for the current offset; its width may still be 0 here, so onLayout
        // applies the offset again.
        applyOffset();
    }

    private void addHeaderView(View view, int gravity) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity);
        addView(view, lp);
    }

    public void setRefreshEnable(boolean enabled) {
        setRefreshEnabled(enabled);
    }

    public void setRefreshEnabled(boolean enabled) {
        // Read only through canPull, which runs when a drag would begin, so turning this off does
        // not stop a drag or refresh already under way.
        refreshEnabled = enabled;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    /**
     * With no more data the edges stop pulling (a refresh under way still finishes).
     */
    public void setNoMoreData(boolean noMoreData) {
        // Like refreshEnabled, this is checked only through canPull when a drag would begin.
        this.noMoreData = noMoreData;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * The refresh is over: the header slides back.
     */
    public void finishRefresh() {
        // Side and position are read before the slide, since the animation drives offset to 0. If
        // offset is already 0, the end action runs at once with wasLeft false, so the end header's
        // onFinish is called with 0.
        final boolean wasLeft = offset > 0;
        // Cleared before the slide, so a new drag may begin while the header is still sliding
        // back; startDrag then cancels the slide.
        refreshing = false;
        final int dragPosition = (int) offset;
        // Cancelling a ValueAnimator still calls onAnimationEnd, so onFinish runs even when the
        // slide is cut short.
        animateOffsetTo(0f, () -> {
            RefreshHeader header = wasLeft ? leftHeader : rightHeader;
            View headerView = wasLeft ? leftHeaderView : rightHeaderView;
            if (header != null && headerView != null) {
                header.onFinish(dragPosition, headerView);
            }
        });
    }

    public void finishRefreshing() {
        finishRefresh();
    }

    public void onRefreshComplete() {
        finishRefresh();
    }

    /** The scrolling content: the first child that is not a header. */
    @Nullable
    private View getContentView() {
        // With no non-header child this returns null; touches then pass to FrameLayout, and
        // applyOffset moves only the headers.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != leftHeaderView && child != rightHeaderView) {
                return child;
            }
        }
        return null;
    }

    private boolean canPull() {
        return refreshEnabled && !noMoreData && !refreshing;
    }

    private boolean canPullStart(View content) {
        // canScrollHorizontally(-1) being false means the content is already at its start, so a
        // further rightward drag can pull the start header.
        return leftHeader != null && !content.canScrollHorizontally(-1);
    }

    private boolean canPullEnd(View content) {
        return rightHeader != null && !content.canScrollHorizontally(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContentView();
        if (content == null || !canPull()) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Records where a new gesture begins; nothing is claimed yet.
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Example with touchSlop 8: dx 12 and dy 5 is horizontal and past the slop, while
                // dx 12 and dy 15 stays with the content. A positive dx, the finger moving right,
                // tries the start edge; a negative one tries the end edge.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    if ((dx > 0 && canPullStart(content)) || (dx < 0 && canPullEnd(content))) {
                        startDrag(dx > 0);
                        // Resets lastX so the slop already travelled is not added to the offset;
                        // once this returns true, the following events arrive in onTouchEvent.
                        lastX = ev.getX();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void startDrag(boolean start) {
        dragging = true;
        dragStart = start;
        // Stops ancestors, such as a vertical scroller, from taking the rest of the gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
        // A running slide is cancelled so the drag continues from the offset where it stopped;
        // cancelling also runs that slide's end action.
        if (animator != null) {
            animator.cancel();
        }
        RefreshHeader header = start ? leftHeader : rightHeader;
        View headerView = start ? leftHeaderView : rightHeaderView;
        if (header != null && headerView != null) {
            header.onStart(headerView);
        }
        if (refreshCallback != null) {
            refreshCallback.onPullStart();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float delta = (event.getX() - lastX) * DRAG_RATE;
                lastX = event.getX();
                moveBy(delta);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the drag on lift or cancel; release then decides whether to refresh or
                // slide back.
                dragging = false;
                release();
                return true;
            default:
                return true;
        }
    }

    private void moveBy(float delta) {
        // The side comes from the sign of offset, or from dragStart when offset is 0, and the
        // clamp keeps it there: with offset 10 and delta -15 the result is 0, not -5, so dragging
        // back never pulls out the other header.
        boolean start = offset > 0 || (offset == 0 && dragStart);
        float next = offset + delta;
        // The drag stays on the side it began.
        if (start) {
            next = Math.max(0f, next);
        } else {
            next = Math.min(0f, next);
        }
        offset = next;
        applyOffset();
        RefreshHeader header = offset > 0 ? leftHeader : rightHeader;
        View headerView = offset > 0 ? leftHeaderView : rightHeaderView;
        if (header != null && headerView != null) {
            // Math.max keeps the fraction finite while the header's width is still 0 before
            // layout.
            int width = Math.max(1, headerView.getWidth());
            header.onPull(Math.abs(offset), Math.abs(offset) / width, headerView);
        }
    }

    private void release() {
        boolean start = offset > 0;
        View headerView = start ? leftHeaderView : rightHeaderView;
        RefreshHeader header = start ? leftHeader : rightHeader;
        int width = headerView != null ? headerView.getWidth() : 0;
        // The header must be out by at least its full width. With width 120, an offset of 130
        // refreshes and settles at 120, while an offset of 80 slides back to 0 and onFinish gets
        // 80. A width of 0 never refreshes.
        if (offset != 0 && header != null && headerView != null && Math.abs(offset) >= width && width > 0) {
            // Set before the slide so that canPull blocks new drags until finishRefresh.
            refreshing = true;
            animateOffsetTo(start ? width : -width, null);
            header.onRefresh(headerView);
            if (refreshCallback != null) {
                if (start) {
                    refreshCallback.onLeftRefreshing();
                } else {
                    refreshCallback.onRightRefreshing();
                }
            }
        } else {
            final int dragPosition = (int) offset;
            animateOffsetTo(0f, () -> {
                if (header != null && headerView != null) {
                    header.onFinish(dragPosition, headerView);
                }
            });
        }
    }

    private void animateOffsetTo(float target, @Nullable Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        // Already at the target: no animator is made and the end action runs at once.
        if (offset == target) {
            if (end != null) {
                end.run();
            }
            return;
        }
        ValueAnimator anim = ValueAnimator.ofFloat(offset, target);
        anim.setDuration(ANIM_DURATION);
        anim.addUpdateListener(a -> {
            offset = (Float) a.getAnimatedValue();
            applyOffset();
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                // Cleared only if the field still refers to this animator, so a newer one assigned
                // later is not dropped.
                if (animator == a) {
                    animator = null;
                }
                if (end != null) {
                    end.run();
                }
            }
        });
        animator = anim;
        anim.start();
    }

    /** Moves the content by the offset; each header sits just beyond the content's edge. */
    private void applyOffset() {
        View content = getContentView();
        if (content != null) {
            content.setTranslationX(offset);
        }
        if (leftHeaderView != null) {
            // The start header, laid out at the left edge, is moved one width further left, so it
            // sits just past the content's left edge and is fully in place when offset equals its
            // width; the end header mirrors this on the right.
            leftHeaderView.setTranslationX(offset - leftHeaderView.getWidth());
            // Hidden while its side is not being pulled.
            leftHeaderView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
        if (rightHeaderView != null) {
            rightHeaderView.setTranslationX(offset + rightHeaderView.getWidth());
            rightHeaderView.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Header widths are known only after layout, so the translations set earlier are
        // recomputed here.
        super.onLayout(changed, left, top, right, bottom);
        applyOffset();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling fires onAnimationEnd, so a pending onFinish still runs before the view leaves
        // the window.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }
}
