/*
 * Wraps the zone main page and slides the child with id zoneMainCreateLayout up or down as the
 * user drags vertically elsewhere on screen. Touch dispatch chooses show or hide, and both guard
 * against repeats through shown. animateTranslation then runs a 150 ms ValueAnimator whose value
 * (1 for shown, 0 for hidden) updateTranslation turns into a downward offset of up to 53dp.
 * Touches are only observed: every path still calls super. The host calls resetOnAttach and
 * resetOnDetach itself to put the layout back in place.
 */
package com.vallaren.cloud.modules.zone.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.R
import com.vallaren.utils.DensityUtils
import kotlin.math.abs

/**
 * @title 主页外层容器
 */
class ZoneMainRootView : FrameLayout {
    private val tag = "ZoneMainRootView"
    private var createLayout: View? = null
    /**
     * True while the layout is at, or sliding toward, its shown position. It flips before the
     * animation starts, so repeated moves in the same direction do nothing.
     */
    private var shown = true
    /**
     * Kept by the animator's start, end and cancel callbacks; read to decide whether a new slide
     * starts from the running value.
     */
    private var animating = false
    private var lastTouchY = 0f
    private var lastTouchX = 0f
    private val location = IntArray(2)
    private var animator: ValueAnimator? = null
    /**
     * Decided on ACTION_DOWN, so only gestures that start outside the layout drive show and hide.
     */
    private var interceptTouch = false
    /**
     * Full slide distance in pixels: the hidden layout sits this far below its resting place.
     */
    private var offsetHeight = DensityUtils.dp2px(context, 53f)

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private fun animateTranslation(from: Float, to: Float) {
        // No animation is started once the hosting activity is finishing.
        if (context is Activity && (context as Activity).isFinishing) {
            return
        }
        // A request arriving while a slide runs replaces it, starting from its current value.
        val start = if (animating) animator?.animatedValue as? Float ?: from else from
        if (animating) {
            animator?.cancel()
        }
        animator = ValueAnimator.ofFloat(start, to).apply {
            duration = 150
            addUpdateListener { updateTranslation(it) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    animating = true
                }

                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    animating = false
                }

                override fun onAnimationCancel(animation: Animator?) {
                    super.onAnimationCancel(animation)
                    animating = false
                }
            })
            start()
        }
    }

    private fun updateTranslation(animator: ValueAnimator) {
        val animatedValue = animator.animatedValue as Float
        // A value of 1 gives translation 0 (shown) and 0 gives the full offset. For example, 0.5
        // puts the layout halfway, offsetHeight / 2 pixels down.
        createLayout?.translationY = offsetHeight * (1 - animatedValue)
    }

    private fun hide() {
        if (context is Activity && (context as Activity).isFinishing) {
            return
        }
        if (!shown) {
            return
        }
        shown = false
        animateTranslation(1f, 0f)
    }

    private fun isTouchInside(view: View, ev: MotionEvent): Boolean {
        // Compares raw screen coordinates against the view's window location and measured size;
        // points on the edges count as inside.
        view.getLocationInWindow(location)
        // 获取手指点击到屏幕边缘的距离（相对于屏幕左上角）
        val x = ev.rawX
        val y = ev.rawY
        val l = location[0]
        val t = location[1]
        val r = l + view.measuredWidth
        val b = t + view.measuredHeight
        return y in t.toFloat()..b.toFloat() && x in l.toFloat()..r.toFloat()
    }

    private fun show() {
        if (context is Activity && (context as Activity).isFinishing) {
            return
        }
        if (shown) {
            return
        }
        shown = true
        animateTranslation(0f, 1f)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // While the layout is not visible, touches pass straight through with no show/hide effect.
        if (createLayout != null && createLayout?.visibility != View.VISIBLE) {
            return super.dispatchTouchEvent(ev)
        }
        if (ev != null) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    interceptTouch = !isTouchInside(createLayout!!, ev)
                    lastTouchY = ev.y
                    lastTouchX = ev.x
                }

                MotionEvent.ACTION_MOVE -> {
                    if (!interceptTouch) {
                        return super.dispatchTouchEvent(ev)
                    }
                    val y = ev.y
                    val x = ev.x
                    val diffY = y - lastTouchY
                    // 过滤掉横向滑动
                    if (abs(x - lastTouchX) > abs(diffY)) {
                        return super.dispatchTouchEvent(ev)
                    }
                    // The last point is updated only on vertical moves, so a drag that turns
                    // diagonal is measured from the last accepted point.
                    lastTouchY = y
                    lastTouchX = x
                    // A finger moving down (positive diff) shows the layout and one moving up
                    // hides it, with a zero diff counted as up. For example, y going from 400 to
                    // 380 gives diffY -20 and hides it.
                    if (diffY > 0) {
                        show()
                    } else {
                        hide()
                    }
                }
            }
        }
        // Handing every event on lets children receive it too; this view only watches.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Cancels any running slide and snaps the layout to its shown place, matching shown = true.
     */
    fun resetOnAttach() {
        Logger.debug(tag, "onAttachedToWindow: ")
        animator?.run {
            if (isRunning) {
                cancel()
            }
        }
        createLayout?.translationY = 0f
        shown = true
        super.onAttachedToWindow()
    }

    fun resetOnDetach() {
        Logger.debug(tag, "onDetachedFromWindow: ")
        animator?.run {
            if (isRunning) {
                cancel()
            }
        }
        // Cancels any running slide and snaps the layout to its fully hidden offset.
        createLayout?.translationY = offsetHeight.toFloat()
        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Looked up once after inflation; touch handling relies on it from then on.
        createLayout = findViewById(R.id.zoneMainCreateLayout)
    }
}
