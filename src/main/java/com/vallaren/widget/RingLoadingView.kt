/*
 * Draws a white, round-capped arc that spins while its length grows and shrinks, as a loading
 * ring. Three ValueAnimators in one AnimatorSet write startAngle and sweepAngle, and onDraw paints
 * the arc inside bounds computed once on the first size change. start() sets the running flag that
 * every restart and draw checks; stop() clears it, while detach and hiding only cancel the
 * animators.
 */
package com.vallaren.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.vallaren.cloud.widget.R
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtils

/**
 * 带有一个半圆边的圆环加载View
 */
open class RingLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) :
    AppCompatImageView(context, attrs) {

    private var running = false
    /**
     * Copies of the view's padding, read only when the arc bounds are first computed.
     */
    private var paddingLeft = 0
    private var paddingTop = 0
    private var paddingRight = 0
    private var paddingBottom = 0
    /**
     * Degrees for drawArc, where 0 is 3 o'clock; written by the animators.
     */
    private var sweepAngle = 0f
    private var startAngle = 0f

    /**
     * Stroke width in px; zero or less falls back to 3dp.
     */
    private var progressBorder = 0f
    private var animatorSet: Animator? = null

    private val paint = Paint(Paint.DITHER_FLAG or Paint.ANTI_ALIAS_FLAG)
    private val mArcBounds = RectF()

    /**
     * 执行动画的总时长
     */
    private var duration = 700L

    private var animators: MutableList<ValueAnimator> = mutableListOf()

    /**
     * Removes every update listener so no stale callback writes the angles or invalidates after
     * stop, detach or hiding; running itself is not changed.
     */
    private fun cancelAnimations() {
        animatorSet?.let {
            if (it.isStarted) {
                it.cancel()
            }
        }
        animatorSet?.removeAllListeners()
        animatorSet = null
        animators.apply {
            forEach { value ->
                value.removeAllUpdateListeners()
            }
            clear()
        }
        startAngle = 1f
    }

    private fun updateArcBounds() {
        // After the first run, left is at least the stroke width, so later size or padding changes
        // leave the bounds as they are.
        if (mArcBounds.left > 0f) return
        var strokeSize = progressBorder
        // The negated test also treats NaN as unset.
        if (!(strokeSize > 0f)) {
            strokeSize = DensityUtils.dpToPxFloat(context, 3f) // px
        }
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeSize
        paint.strokeCap = Paint.Cap.ROUND
        paint.color = ColorUtils.getColor(R.color.white)
        // The width is used for both axes, keeping the ring circular; width 100, no padding and
        // stroke 9 give a box from 9 to 91.
        val w = width.toFloat()
        mArcBounds.left = paddingLeft + strokeSize
        mArcBounds.right = w - paddingRight - strokeSize
        mArcBounds.top = paddingTop + strokeSize
        mArcBounds.bottom = w - paddingBottom - strokeSize
    }

    /**
     * 开始动画
     */
    private fun startAnimations() {
        // Attaching or becoming visible alone never starts the ring without start().
        if (!running) return
        sweepAngle = 0f
        startAngle = -90f

        // Lead-in: the arc grows from 0 to 6 degrees in 100 ms, before the looping animators begin
        // at 110 ms.
        val sweepAnim1 = ValueAnimator.ofInt(0, 6)
        sweepAnim1.addUpdateListener { valueAnimator: ValueAnimator ->
            sweepAngle = (valueAnimator.animatedValue as Int).toFloat()
            invalidate()
        }
        sweepAnim1.duration = 100
        sweepAnim1.repeatCount = 0
        // One turn per duration; it never invalidates and relies on the sweep animators' redraws.
        val rotateAnim = ValueAnimator.ofInt(-90, 270)
        rotateAnim.addUpdateListener { valueAnimator: ValueAnimator ->
            startAngle = (valueAnimator.animatedValue as Int).toFloat()
        }
        rotateAnim.duration = duration
        rotateAnim.repeatMode = ValueAnimator.RESTART
        rotateAnim.repeatCount = ValueAnimator.INFINITE
        rotateAnim.startDelay = 110L
        // Grows to 225 degrees and shrinks back, so one full cycle takes twice duration.
        val sweepAnim2 = ValueAnimator.ofInt(6, 225)
        sweepAnim2.addUpdateListener { valueAnimator: ValueAnimator ->
            sweepAngle = (valueAnimator.animatedValue as Int).toFloat()
            invalidate()
        }
        sweepAnim2.duration = duration
        sweepAnim2.repeatMode = ValueAnimator.REVERSE
        sweepAnim2.repeatCount = ValueAnimator.INFINITE
        sweepAnim2.startDelay = 110L
        animators.add(rotateAnim)
        animators.add(sweepAnim2)
        animators.add(sweepAnim1)
        val animatorSet = AnimatorSet()
        animatorSet.play(rotateAnim).with(sweepAnim2).with(sweepAnim1)
        this.animatorSet = animatorSet
        animatorSet.start()
    }

    fun isRunning(): Boolean {
        return running
    }

    open fun start() {
        running = true
        startAnimations()
    }

    fun setPaddings(left: Int, top: Int, right: Int, bottom: Int) {
        paddingLeft = left
        paddingTop = top
        paddingRight = right
        paddingBottom = bottom
    }

    open fun stop() {
        running = false
        cancelAnimations()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimations()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnimations()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!running) return
        canvas.drawArc(mArcBounds, startAngle, sweepAngle, false, paint)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // take the view's own padding, not the private fields of the same name
        setPaddings(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom())
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateArcBounds()
    }

    /**
     * 设置动画的总时长
     */
    fun setDuration(duration: Long) {
        // Applies from the next time the animations are built.
        this.duration = duration
    }

    fun setProgressBorder(progressBorder: Float) {
        this.progressBorder = progressBorder
        paint.strokeWidth = progressBorder
    }

    fun setProgressColor(progressColor: Int) {
        paint.color = progressColor
    }

    fun setRingPadding(padding: Int) {
        setPaddings(padding, padding, padding, padding)
    }

    /**
     * Hiding cancels the animators but keeps running set, so becoming VISIBLE again restarts the
     * ring.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            startAnimations()
        } else {
            cancelAnimations()
        }
    }
}
