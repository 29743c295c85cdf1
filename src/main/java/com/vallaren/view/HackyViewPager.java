/*
 * A ViewPager whose first and last pages can be dragged past the edge and then snap back. While
 * dragging it moves itself with layout() by half the finger movement. On the first drag it saves
 * its original bounds, and when released it returns to them with a slide animation. The caller
 * must keep currentIndex and pageCount in step with the pager, because nothing here updates them
 * from the adapter or the current item.
 */
package com.vallaren.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;

import androidx.viewpager.widget.ViewPager;

/**
 * 首页和末页可越界拖动并回弹的ViewPager，触摸处理中的IllegalArgumentException会被捕获。
 */
public class HackyViewPager extends ViewPager {
    private static final float SWIPE_THRESHOLD = 5.0f;
    private static final float SCROLL_FACTOR = 0.5f;

    /**
     * Empty whenever no overscroll drag is active. Otherwise it holds the bounds to return to.
     */
    private final Rect originalBounds = new Rect();
    private int pageCount = 3;

    private int currentIndex = 0;
    /**
     * False while the view is shifted from its original bounds. A shifted view consumes move
     * events.
     */
    private boolean atRest = true;
    private float lastX = 0;

    // 增加一个开关，控制是否可以左右滑动
    private boolean scrollEnabled = true;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The view only restores when a drag actually moved it.
     */
    private void restoreIfNeeded() {
        if (!originalBounds.isEmpty()) {
            restoreLayout();
        }
    }

    private void restoreLayout() {
        // The animation starts at the current shift and ends at 0, while layout jumps straight
        // back, so the view appears to slide home. For example, a view moved from left 0 to 40
        // animates from +40 to 0 over 300 ms.
        TranslateAnimation tail = new TranslateAnimation(getLeft() - originalBounds.left, 0, 0, 0);
        tail.setDuration(300);
        startAnimation(tail);
        layout(originalBounds.left, originalBounds.top, originalBounds.right, originalBounds.bottom);
        originalBounds.setEmpty();
        atRest = true;
    }

    private void dragLayout(float distance) {
        if (originalBounds.isEmpty()) {
            // Bounds are captured only at the start of a drag, so later steps do not overwrite the
            // original position.
            originalBounds.set(getLeft(), getTop(), getRight(), getBottom());
        }
        atRest = false;
        layout(getLeft() + (int) (distance * SCROLL_FACTOR), getTop(), getRight() + (int) (distance * SCROLL_FACTOR), getBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event != null) {
            // Recording x here gives the first move that reaches onTouchEvent a correct starting
            // point.
            lastX = event.getX();
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollEnabled) {//如果开关关闭了，只走ViewPager的左右滑动
            try {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float curX = event.getX();
                        // On edge pages lastX is updated on every move, so distance is the
                        // movement since the previous event, not since the down.
                        float distance = curX - lastX;
                        if (currentIndex == 0 || currentIndex == pageCount - 1) {
                            lastX = curX;
                            if (currentIndex == 0) { // 第一页
                                if (distance > SWIPE_THRESHOLD) {
                                    dragLayout(distance);
                                } else if (!atRest) {
                                    // Moving back is allowed only while the view would not pass
                                    // its original left edge. For example, with an original left
                                    // of 0 and a current left of 30, a -20 step gives 20 and
                                    // moves. A -80 step gives -10 and is ignored.
                                    int maxDis = getLeft() + (int) (distance * SCROLL_FACTOR);
                                    if (maxDis >= originalBounds.left) {
                                        layout(getLeft() + (int) (distance * SCROLL_FACTOR), getTop(), getRight() + (int) (distance * SCROLL_FACTOR),
                                                getBottom());
                                    }
                                }

                                // With a single page, the first page is also the last, so a
                                // leftward overscroll is handled here too.
                                if (pageCount == 1) { // 或 最后一页
                                    if (distance < -SWIPE_THRESHOLD) {
                                        dragLayout(distance);
                                    } else if (!atRest) {
                                        int maxDis = getRight() + (int) (distance * SCROLL_FACTOR);
                                        if (maxDis <= originalBounds.right) {
                                            layout(getLeft() + (int) (distance * SCROLL_FACTOR), getTop(), getRight() + (int) (distance * SCROLL_FACTOR),
                                                    getBottom());
                                        }
                                    }
                                }
                            } else { // 最后一页
                                if (distance < -SWIPE_THRESHOLD) {
                                    dragLayout(distance);
                                } else if (!atRest) {
                                    int maxDis = getRight() + (int) (distance * SCROLL_FACTOR);
                                    if (maxDis <= originalBounds.right) {
                                        layout(getLeft() + (int) (distance * SCROLL_FACTOR), getTop(), getRight() + (int) (distance * SCROLL_FACTOR),
                                                getBottom());
                                    }
                                }
                            }
                        } else {
                            // Middle pages never overscroll, so the drag state is cleared and the
                            // move goes to the ViewPager.
                            atRest = true;
                        }

                        if (!atRest) {
                            // Consuming the move while shifted keeps the ViewPager from paging
                            // during the overscroll.
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Releasing the finger, or a cancelled gesture, snaps the view back.
                        restoreIfNeeded();
                        break;
                }
                return super.onTouchEvent(event);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setScrollable(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    public void setpagerCount(int count){
        this.pageCount = count;
    }
}
