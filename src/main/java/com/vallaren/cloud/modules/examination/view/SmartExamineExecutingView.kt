/*
 * Shows an image, and when the image resource is set to 0 it clears the image and draws a spinning
 * grey arc in its place. setImageResource switches the executing flag and starts or stops an
 * AnimatorSet. The set's update listeners write startAngle and sweepAngle and call invalidate, and
 * onDraw reads those fields to draw the arc. Visibility and window attachment only drop or
 * recreate the animator. The executing flag survives them, so the spinner starts again when the
 * view is shown or reattached.
 */
package com.vallaren.cloud.modules.examination.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.DensityUtils

/**
 * 一键体检执行动画显示
 */
class SmartExamineExecutingView : AppCompatImageView {

    private var sweepAngle: Float = 0f
    private var startAngle: Float = 0f
    private var runningAnimator: Animator? = null

    private var executing: Boolean = false
    private val arcBounds = RectF()
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    constructor(context: Context?) : super(context!!) {
        scaleType = ImageView.ScaleType.CENTER_INSIDE
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        scaleType = ImageView.ScaleType.CENTER_INSIDE
    }

    /**
     * Ends the executing state for good: besides cancelling, it clears executing, so later
     * visibility or attach events will not restart the spinner.
     */
    private fun stopAnimation() {
        executing = false
        runningAnimator?.apply {
            if (isStarted) {
                cancel()
            }
        }
        runningAnimator?.removeAllListeners()
        runningAnimator = null

        startAngle = 1f
    }

    /**
     * Drops the animator but leaves executing set, so setVisibility or onAttachedToWindow can
     * start a fresh one while runningAnimator is null.
     */
    private fun cancelRunningAnimator() {
        runningAnimator?.removeAllListeners()
        runningAnimator?.cancel()
        runningAnimator = null
    }


    private fun prepareArc() {
        // Bounds are computed once, and a positive left edge marks them as done. If the view is
        // narrower than 16dp, the left edge stays at or below zero and this runs on every draw.
        if (arcBounds.left > 0) return

        arcPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = DensityUtils.dpToPxFloat(context, 2f)
            strokeCap = Paint.Cap.ROUND
            color = CommonUtils.getColor(context, R.color.main_color_cool_grey)
        }

        val length = DensityUtils.dpToPxFloat(context, 16f)

        // Centres a 16dp square: if 16dp is 48px in a 120px-wide view, left is 36 and right is 84.
        arcBounds.left = (width - length) / 2
        arcBounds.top = (height - length) / 2
        arcBounds.bottom = arcBounds.top + length
        arcBounds.right = arcBounds.left + length
    }

    private fun startAnimation() {
        sweepAngle = 0f
        startAngle = -90f

        // Opening phase: the arc grows from 0 to 6 degrees in the first 100ms, before the other
        // two animators begin after their 110ms delay.
        val growSweep = ValueAnimator.ofInt(0, 6)
        growSweep.addUpdateListener {
            sweepAngle = (it.animatedValue as Int).toFloat()
            invalidate()
        }
        growSweep.duration = 100
        growSweep.repeatCount = 0

        val translate = ValueAnimator.ofInt(-90, 270)
        // There is no invalidate here; the new start angle is drawn on the next redraw triggered
        // by the sweep listeners.
        translate.addUpdateListener {
            startAngle = (it.animatedValue as Int).toFloat()
        }
        translate.duration = 700
        translate.repeatMode = ValueAnimator.RESTART
        translate.repeatCount = ValueAnimator.INFINITE
        translate.startDelay = 110L

        // The sweep goes 6, then 225, then back to 6 degrees, each leg lasting 700ms, the same
        // period as one full rotation of the start angle.
        val extendSweep = ValueAnimator.ofInt(6, 225)
        extendSweep.addUpdateListener {
            sweepAngle = (it.animatedValue as Int).toFloat()
            invalidate()
        }
        extendSweep.duration = 700
        extendSweep.repeatMode = ValueAnimator.REVERSE
        extendSweep.repeatCount = ValueAnimator.INFINITE
        extendSweep.startDelay = 110L

        AnimatorSet().apply {
            play(translate).with(extendSweep).with(growSweep)
            // Kept so stopAnimation and cancelRunningAnimator can cancel the whole set at once.
            runningAnimator = this
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The arc is drawn only in the executing state; otherwise only the image is shown.
        if (executing) {
            prepareArc()
            canvas.drawArc(arcBounds, startAngle, sweepAngle, false, arcPaint)
        }
    }

    override fun setImageResource(resId: Int) {
        // 优化 使用相同图片的情况下 不重新解析显示
        if (tag is Int && resId == tag as Int) {
            return
        }

        // The resource id is stored in the view tag, so a repeated call with the same id,
        // including a second 0, returns early without restarting the animation.
        tag = resId

        super.setImageResource(resId)

        // Resource 0 signals the executing state: setImageResource(0) clears the image and starts
        // the spinner, and any later non-zero id stops it and shows that image.
        if (resId == 0) {
            executing = true
            startAnimation()
        } else {
            if (executing) {
                stopAnimation()
            }
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)

        // GONE stops the animators; they start again when the view is shown. INVISIBLE leaves them running.
        if (visibility == View.GONE) {
            cancelRunningAnimator()
        } else if (executing && runningAnimator == null && isAttachedToWindow) {
            startAnimation()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts only when executing, when no animator is held and when the view is not GONE,
        // the same condition setVisibility checks.
        if (executing && runningAnimator == null && visibility != View.GONE) {
            startAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        cancelRunningAnimator()
        super.onDetachedFromWindow()
    }
}
