/*
 * Pages its content vertically, one page per child, each page as tall as this layout. Drags move
 * the scroll offset directly, and a release animates it onto a page boundary.
 * onInterceptTouchEvent takes the gesture from the children once vertical travel passes the paging
 * slop. onTouchEvent then tracks the moves, picks the nearest page and starts a Scroller on
 * release, and computeScroll applies that Scroller's progress frame by frame. The velocity tracker
 * lives from the first event of a gesture until its UP or CANCEL.
 */
package com.vallaren.cloud.modules.dashboard.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.widget.Scroller
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.abs

open class VerticalConstraintLayout : ConstraintLayout {
    private var velocityTracker: VelocityTracker? = null
    private var lastTouchY = 0f
    private var scroller: Scroller
    /**
     * Page index nearest the scroll offset as of the last MOVE, clamped to 0..childCount-1. UP and
     * CANCEL snap relative to it, so a release without any MOVE reuses the previous gesture's
     * value.
     */
    private var targetPage = 0
    private var lastScrollY = 0
    /**
     * System paging slop in pixels; vertical travel must exceed it before the gesture is taken
     * from the children.
     */
    private var touchSlop = 0

    constructor(context: Context) : super(context) {
        scroller = Scroller(getContext())
        touchSlop = ViewConfiguration.get(getContext()).scaledPagingTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        scroller = Scroller(getContext())
        touchSlop = ViewConfiguration.get(getContext()).scaledPagingTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        scroller = Scroller(getContext())
        touchSlop = ViewConfiguration.get(getContext()).scaledPagingTouchSlop
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.currY)
            // 通知View重绘-invalidate()->onDraw()->computeScroll()
            invalidate()
        }
        super.computeScroll()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> lastTouchY = ev.y
            MotionEvent.ACTION_MOVE -> {
                // Only vertical distance from the DOWN point is checked, so horizontal drags stay
                // with the children.
                if (abs(ev.y - lastTouchY) > touchSlop) {
                    // A child took the DOWN, so onTouchEvent never saw it: stop a running snap here.
                    scroller.forceFinished(true)
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (velocityTracker == null) {
            velocityTracker =
                VelocityTracker.obtain()
        }
        velocityTracker!!.addMovement(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                scroller.forceFinished(true)
                lastTouchY = event.y
            }
            MotionEvent.ACTION_POINTER_UP ->
                lastTouchY = event.getY(if (event.actionIndex == 0) 1 else 0)
            MotionEvent.ACTION_MOVE -> {
                val tempY = event.y
                val detaY = (tempY - lastTouchY).toInt()
                lastScrollY = scrollY
                // 取离当前滚动位置最近的子view作为目标页
                val distance = scrollY % measuredHeight
                // Rounds to the nearest page. With height 1000 and scrollY 1600, the remainder 600
                // exceeds 500, so page 2; at scrollY 1400 it stays page 1.
                targetPage = if (distance > measuredHeight / 2) {
                    scrollY / measuredHeight + 1
                } else {
                    scrollY / measuredHeight
                }
                if (targetPage >= childCount - 1) {
                    targetPage = childCount - 1
                } else if (targetPage <= 0) {
                    targetPage = 0
                }
                // A finger moving down gives a positive detaY and scrolls the content back toward
                // page 0.
                scrollBy(0, -detaY)
                lastTouchY = tempY
            }
            MotionEvent.ACTION_UP -> {
                // Velocity is in pixels per second; only speeds above 1000 count as a fling, and
                // anything slower snaps to targetPage.
                velocityTracker?.computeCurrentVelocity(1000)
                when {
                    abs(velocityTracker!!.yVelocity) > 1000 -> {
                        when {
                            // Positive velocity is a downward swipe, so go one page before
                            // targetPage, never below 0. With targetPage 2, scrollY 1600 and
                            // height 1000, dy is -600 and the scroll ends at 1000.
                            velocityTracker!!.yVelocity > 1000 -> {
                                val dy =
                                    (if (targetPage == 0) 0 else targetPage - 1) * measuredHeight - scrollY
                                scroller.startScroll(0, scrollY, 0, dy)
                            }
                            velocityTracker!!.yVelocity < -1000 -> {
                                val dy =
                                    (if (targetPage == childCount - 1) childCount - 1 else targetPage + 1) * measuredHeight - scrollY
                                scroller.startScroll(0, scrollY, 0, dy)
                            }
                        }
                    }
                    else -> {
                        val dy =
                            targetPage * measuredHeight - scrollY
                        scroller.startScroll(0, scrollY, 0, dy)
                    }
                }
                invalidate()
                recycleVelocityTracker()
            }
            MotionEvent.ACTION_CANCEL -> {
                scroller.startScroll(0, scrollY, 0, targetPage * measuredHeight - scrollY)
                invalidate()
                recycleVelocityTracker()
            }
        }
        // Consuming every event keeps the gesture's MOVE, UP and CANCEL events coming here.
        return true
    }

    private fun recycleVelocityTracker() {
        velocityTracker?.let {
            it.clear()
            it.recycle()
            velocityTracker = null
        }
    }
}
