package com.vallaren.cloud.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

import com.vallaren.cloud.R;

import java.lang.ref.WeakReference;

/**
 * A list row whose menu (delete and the like) is revealed by swiping it sideways. One child is the
 * content (the first, or the one setContentViewIndex names) and fills the row; the other children
 * are the menu, laid side by side beyond the content's edge (right of it for a left swipe, left of
 * it otherwise). Swiping scrolls the row by up to the menu's width; let go past 30% of it (or with
 * a fling that way) and it opens fully, else it closes. One row is open at a time: opening a row
 * closes the one that was open, and a tap on an open row's content closes it.
 *
 * Attributes: swipeEnable (default true), leftSwipe (default true), ios (while a row is open, a
 * touch elsewhere in the list only closes it; default true).
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * Told when the row scrolls: scrollX runs from 0 (closed) to the menu width (open; negative
     * for a right swipe).
     */
    public interface OnScrollChangedListener {
        void onScrollChanged(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    private static final long ANIM_DURATION = 250;
    private static final float OPEN_THRESHOLD = 0.3f;

    /** The row that is open (or opening), if any. */
    @Nullable
    private static WeakReference<SwipeMenuLayout> openedMenu;
    /** A row is being dragged: other rows ignore touches meanwhile. */
    private static boolean touching;

    private final int touchSlop;
    private final int maxVelocity;
    private final int minFlingVelocity;

    private boolean swipeEnable = true;
    private boolean leftSwipe = true;
    private boolean ios = true;
    private int contentViewIndex = 0;

    private int menuWidth;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private boolean blockedUntilUp;
    @Nullable
    private VelocityTracker velocityTracker;
    @Nullable
    private ValueAnimator animator;
    @Nullable
    private OnScrollChangedListener scrollChangedListener;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxVelocity = configuration.getScaledMaximumFlingVelocity();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SwipeMenuLayout, defStyleAttr, 0);
            swipeEnable = ta.getBoolean(R.styleable.SwipeMenuLayout_swipeEnable, true);
            leftSwipe = ta.getBoolean(R.styleable.SwipeMenuLayout_leftSwipe, true);
            ios = ta.getBoolean(R.styleable.SwipeMenuLayout_ios, true);
            ta.recycle();
        }
        setClickable(true);
    }

    /* ---------------- the open row ---------------- */

    @Nullable
    public static SwipeMenuLayout getOpenedMenu() {
        return openedMenu != null ? openedMenu.get() : null;
    }

    /**
     * Closes the open row, if any, with the animation.
     */
    public static void closeOpenedMenu() {
        SwipeMenuLayout opened = getOpenedMenu();
        if (opened != null) {
            opened.smoothClose();
        }
        openedMenu = null;
    }

    /**
     * Same as closeOpenedMenu.
     */
    public static void closeMenu() {
        closeOpenedMenu();
    }

    /* ---------------- settings ---------------- */

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        if (!swipeEnable) {
            quickClose();
        }
    }

    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    public void setLeftSwipe(boolean leftSwipe) {
        this.leftSwipe = leftSwipe;
        requestLayout();
    }

    public boolean isLeftSwipe() {
        return leftSwipe;
    }

    public void setIos(boolean ios) {
        this.ios = ios;
    }

    /**
     * Which child is the content (the others are the menu).
     */
    public void setContentViewIndex(int index) {
        contentViewIndex = index;
        requestLayout();
    }

    public void setOnScrollChangedListener(@Nullable OnScrollChangedListener listener) {
        scrollChangedListener = listener;
    }

    public boolean isMenuOpen() {
        return getScrollX() != 0;
    }

    /* ---------------- opening and closing ---------------- */

    /**
     * Opens the menu with the animation (closing any other open row).
     */
    public void smoothExpand() {
        SwipeMenuLayout opened = getOpenedMenu();
        if (opened != null && opened != this) {
            opened.smoothClose();
        }
        openedMenu = new WeakReference<>(this);
        animateScrollTo(leftSwipe ? menuWidth : -menuWidth);
    }

    /**
     * Closes the menu with the animation.
     */
    public void smoothClose() {
        if (getOpenedMenu() == this) {
            openedMenu = null;
        }
        animateScrollTo(0);
    }

    /**
     * Same as smoothClose.
     */
    public void close() {
        smoothClose();
    }

    /**
     * Closes the menu at once (for a recycled row).
     */
    public void quickClose() {
        if (getOpenedMenu() == this) {
            openedMenu = null;
        }
        cancelAnimator();
        scrollTo(0, 0);
    }

    /**
     * Closed at once, and no touch in progress (a row being rebound).
     */
    public void resetState() {
        quickClose();
        dragging = false;
        blockedUntilUp = false;
        touching = false;
        recycleVelocityTracker();
    }

    private void animateScrollTo(int target) {
        cancelAnimator();
        int start = getScrollX();
        if (start == target) {
            return;
        }
        ValueAnimator anim = ValueAnimator.ofInt(start, target);
        anim.setDuration(ANIM_DURATION);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(a -> scrollTo((Integer) a.getAnimatedValue(), 0));
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                if (animator == a) {
                    animator = null;
                }
            }
        });
        animator = anim;
        anim.start();
    }

    private void cancelAnimator() {
        if (animator != null) {
            ValueAnimator anim = animator;
            animator = null;
            anim.cancel();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangedListener != null) {
            scrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    /* ---------------- measuring and layout ---------------- */

    private int contentIndex() {
        int count = getChildCount();
        if (count == 0) {
            return -1;
        }
        return Math.max(0, Math.min(contentViewIndex, count - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentIndex = contentIndex();
        int width = 0;
        int height = 0;
        View content = contentIndex >= 0 ? getChildAt(contentIndex) : null;
        if (content != null && content.getVisibility() != GONE) {
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            width = content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        int measuredWidth = resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec);
        int measuredHeight = resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec);
        // The menu items are as tall as the row.
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == contentIndex || child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int childWidthSpec = lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.AT_MOST);
            child.measure(childWidthSpec, menuHeightSpec);
            menuWidth += child.getMeasuredWidth();
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int contentIndex = contentIndex();
        int width = r - l;
        View content = contentIndex >= 0 ? getChildAt(contentIndex) : null;
        if (content != null && content.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        int right = width;
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == contentIndex || child.getVisibility() == GONE) {
                continue;
            }
            if (leftSwipe) {
                child.layout(right, 0, right + child.getMeasuredWidth(), child.getMeasuredHeight());
                right += child.getMeasuredWidth();
            } else {
                child.layout(left - child.getMeasuredWidth(), 0, left, child.getMeasuredHeight());
                left -= child.getMeasuredWidth();
            }
        }
        // Keep an open row open at the new width.
        if (getScrollX() != 0) {
            scrollTo(leftSwipe ? menuWidth : -menuWidth, 0);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /* ---------------- touches ---------------- */

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                blockedUntilUp = false;
                downX = lastX = ev.getRawX();
                downY = ev.getRawY();
                if (touching) {
                    // Another row is being dragged.
                    blockedUntilUp = true;
                    return false;
                }
                SwipeMenuLayout opened = getOpenedMenu();
                if (opened != null && opened != this) {
                    opened.smoothClose();
                    if (ios) {
                        // The touch only closes the other row.
                        blockedUntilUp = true;
                        return false;
                    }
                }
                touching = true;
                cancelAnimator();
                trackVelocity(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (blockedUntilUp) {
                    return false;
                }
                trackVelocity(ev);
                if (swipeEnable && menuWidth > 0) {
                    float dx = ev.getRawX() - downX;
                    float dy = ev.getRawY() - downY;
                    if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        dragging = true;
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (dragging) {
                        int scroll = (int) (getScrollX() + (lastX - ev.getRawX()));
                        scrollTo(clampScroll(scroll), 0);
                    }
                }
                lastX = ev.getRawX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (blockedUntilUp) {
                    blockedUntilUp = false;
                    return false;
                }
                touching = false;
                trackVelocity(ev);
                if (dragging) {
                    settle();
                }
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private int clampScroll(int scroll) {
        if (leftSwipe) {
            return Math.max(0, Math.min(scroll, menuWidth));
        }
        return Math.min(0, Math.max(scroll, -menuWidth));
    }

    private void settle() {
        float velocity = 0f;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000, maxVelocity);
            velocity = velocityTracker.getXVelocity();
        }
        // A fling towards the menu opens, away from it closes; otherwise the distance decides.
        boolean open;
        if (Math.abs(velocity) > minFlingVelocity) {
            open = leftSwipe ? velocity < 0 : velocity > 0;
        } else {
            open = Math.abs(getScrollX()) > menuWidth * OPEN_THRESHOLD;
        }
        if (open) {
            smoothExpand();
        } else {
            smoothClose();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    return true;
                }
                // A tap on the content of an open row closes it instead of clicking it.
                if (getScrollX() != 0) {
                    float x = ev.getX();
                    boolean onContent = leftSwipe ? x < getWidth() - getScrollX() : x > -getScrollX();
                    if (onContent) {
                        smoothClose();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragging) {
            return true;
        }
        // No child took the press: a tap on the content of an open row closes it here too.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && getScrollX() != 0) {
            float x = event.getX();
            boolean onContent = leftSwipe ? x < getWidth() - getScrollX() : x > -getScrollX();
            if (onContent) {
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                smoothClose();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (getOpenedMenu() == this) {
            openedMenu = null;
        }
        cancelAnimator();
        if (touching && velocityTracker != null) {
            touching = false;
        }
        recycleVelocityTracker();
        super.onDetachedFromWindow();
    }
}
