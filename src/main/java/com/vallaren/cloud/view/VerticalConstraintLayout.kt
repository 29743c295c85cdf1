/*
 * Turns a ConstraintLayout into a vertical pager that treats each page as one measuredHeight tall
 * and counts pages by childCount. onInterceptTouchEvent takes a vertical drag from children once
 * it passes the slop; onTouchEvent then drags with scrollBy and recomputes the nearest page on
 * each move, and on up starts the Scroller, which computeScroll steps through scrollTo and
 * invalidate. lastTouchY and currentPage are shared across these calls, so the page used on up is
 * the one found on the last move.
 */
package com.vallaren.cloud.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.widget.Scroller

import androidx.constraintlayout.widget.ConstraintLayout

import kotlin.math.abs

open class VerticalConstraintLayout: ConstraintLayout {

    private var lastTouchY // 上一次触摸事件的Y坐标
            = 0f
    private val scroller // 负责Y轴上的布局的平滑滚动
            : Scroller
    private val touchSlop // 判定为滑动的最小距离
            : Int
    private var lastScrollY // Y轴上最后一次滚动时的ScrollY值

            = 0
    private var currentPage // Y轴上当前滚动到的页
            = 0
    private var velocityTracker // 跟踪手指纵向滑动速度的追踪器
            : VelocityTracker? = null

    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    init {
        scroller = Scroller(context)
        val configuration = ViewConfiguration.get(context)
        // The paging slop is the distance a vertical drag must cover before children lose the
        // gesture.
        touchSlop = configuration.scaledPagingTouchSlop
    }

    /**
     * 重置滑动追踪器
     */
    private fun resetVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker!!.clear() // 清除滑动追踪器
            velocityTracker!!.recycle() // 回收滑动追踪器
            velocityTracker = null
        }
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) { // 如果动画尚未完成结束
            scrollTo(0, scroller.currY) // 滚动到新的坐标
            invalidate()
        }
        super.computeScroll()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // 当Y轴发生滑动时拦截该事件
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> lastTouchY = ev.y
            // lastTouchY from the intercepted DOWN carries into onTouchEvent, so its first MOVE
            // scrolls by the whole distance since the down, slop included.
            MotionEvent.ACTION_MOVE -> if (abs(ev.y - lastTouchY) > touchSlop) {
                // A child took the DOWN, so onTouchEvent never saw it: stop a running snap here.
                scroller.forceFinished(true)
                return true
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 追踪记录手指纵向滑动速度
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
        velocityTracker!!.addMovement(event) // 告知velocityTracker当前moveEvent
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (!scroller.isFinished) scroller.abortAnimation()
                lastTouchY = event.y // 首次按下屏幕时初始化Y轴坐标
            }

            MotionEvent.ACTION_MOVE -> {
                // 手指滑动时时滚动屏幕
                val newTouchY = event.y // 当前手指Y轴坐标
                val deltaY = (newTouchY - lastTouchY).toInt() // y轴偏移位移
                lastScrollY = scrollY // scrollY值 y轴偏移值
                // 根据scrollY计算所处的Page页
                val isNextPage = scrollY % measuredHeight > measuredHeight / 2
                currentPage = if (isNextPage) scrollY / measuredHeight + 1 else scrollY / measuredHeight
                // 重置currentPage的值在界定范围内(±n/2都可以有机会滚动到上一页/下一页)
                if (currentPage >= childCount - 1) {
                    currentPage = childCount - 1
                } else if (currentPage <= 0) {
                    currentPage = 0
                }
                // 根据Y轴滑动的距离来滚动界面
                scrollBy(0, -deltaY)
                // 更新现在的手指Y轴坐标为最后一次手指Y坐标
                lastTouchY = newTouchY
            }
            MotionEvent.ACTION_UP -> {
                // 计算移动速度，参数1000ms内的像素移动量
                velocityTracker?.computeCurrentVelocity(1000)
                // After computeCurrentVelocity(1000) the velocity is pixels per second; above 1000
                // flings to the neighbouring page, anything slower snaps to the nearest page.
                if (abs(velocityTracker!!.yVelocity) > 1000) {
                    // 滑动速度超过1000, 就通过Scroller以动画的形式滚动至上下Page页
                    if (velocityTracker!!.yVelocity > 1000) {
                        scroller.startScroll(0
                            , scrollY
                            , 0
                            , (if (currentPage == 0) 0 else currentPage - 1) * measuredHeight - scrollY)
                    } else if (velocityTracker!!.yVelocity < -1000) {
                        scroller.startScroll(0
                            , scrollY
                            , 0
                            , (if (currentPage == childCount - 1) childCount - 1 else currentPage + 1) * measuredHeight - scrollY)
                    }
                } else {
                    // 滑动速度没超过1000, 就通过Scroller以动画的形式回弹至最近的页
                    scroller.startScroll(0, scrollY, 0, currentPage * measuredHeight - scrollY)
                }
                // 感知并触发computeScroll()
                invalidate()
                // 重置滑动速度追踪器
                resetVelocityTracker()
            }
            // A cancel drops the tracker without snapping, leaving scrollY wherever the drag
            // stopped.
            MotionEvent.ACTION_CANCEL -> resetVelocityTracker()
            else -> {}
        }
        // Always consumes, so this view keeps receiving the rest of the gesture even when nothing
        // else wanted the DOWN.
        return true
    }
}
