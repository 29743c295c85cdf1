/*
 * Draws an animated arc spinner on top of an image view, using an AnimatorSet that rotates the
 * arc's start angle while its sweep grows and shrinks. Attaching to a window, becoming visible or
 * calling start builds a fresh set; detaching, hiding or calling stop cancels it. mPlay gates both
 * the restart and the drawing. The arc rectangle is set on the first size change from the width,
 * stroke and ring paddings, so stroke and padding setters should run before layout.
 */
package com.vallaren.cloud.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import com.vallaren.cloud.R
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil

open class RingLoadingView : AppCompatImageView {
    /**
     * updateBounds sets the stroke style, width and round cap on it, and the color setters change
     * its color; onDraw strokes the arc with it.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    /**
     * Arc bounds; a positive left edge marks them as already computed.
     */
    private val rectF = RectF()

    // 角度等属性值
    private var sweepAngle = 0f
    private var startAngle = 0f
    private var ringPaddingLeft = 0
    private var ringPaddingRight = 0
    private var ringPaddingTop = 0
    private var ringPaddingBottom = 0
    private var progressBorder = 0f // 进度圈宽度

    /**
     * When false, startAnimator does nothing and onDraw skips the arc; only start() sets it back
     * to true.
     */
    protected var mPlay = true
    private var animator: Animator? = null
    /**
     * Period in ms of one rotation and one sweep stretch; it is read only when startAnimator
     * builds a new set.
     */
    private var duration = 700L

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Cancels the running set and drops its listeners and reference, so the next startAnimator
     * builds a new one.
     */
    private fun stopAnimator() {
        animator?.let {
            if (it.isStarted) it.cancel()
        }
        animator?.removeAllListeners()
        animator = null
        startAngle = 1f
    }

    private fun updateBounds() {
        // Later resizes keep the first rectangle, because its left edge is then positive.
        if (rectF.left > 0) {
            return
        }
        var pWidth = progressBorder
        if (pWidth <= 0) {
            // A non-positive border falls back to a 2dp stroke.
            pWidth = DensityUtil.dpToPxFloat(context, 2f)
        }
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = pWidth
        paint.strokeCap = Paint.Cap.ROUND
        // Right and bottom both come from the width, so the ring sits in a square as wide as the
        // view; width 100px with a 4px stroke and no padding gives 4..96 on both axes.
        val mViewSize = width.toFloat()
        // 左边距
        rectF.left = pWidth + ringPaddingLeft
        // 右边距
        rectF.right = mViewSize - pWidth - ringPaddingRight
        rectF.top = pWidth + ringPaddingTop
        rectF.bottom = mViewSize - pWidth - ringPaddingBottom
    }

    private fun startAnimator() {
        if (!mPlay) {
            return
        }
        // Cancels any previous set first, so two sets never write the angles at the same time.
        stopAnimator()
        sweepAngle = 0f
        startAngle = -90f
        // Grows the sweep from 0 to 6 degrees in 100 ms, which finishes before the 110 ms delay of
        // the looping animators that continue from 6.
        val appearingAnimator = ValueAnimator.ofInt(0, 6)
        appearingAnimator.addUpdateListener { sweepAngle = (it.animatedValue as Int).toFloat(); invalidate() }
        appearingAnimator.setDuration(100)
        appearingAnimator.setRepeatCount(0)
        val startAngleAnimator: ValueAnimator =
            ValueAnimator.ofInt(-90, 270)
        // There is no invalidate here; the sweep listener redraws each frame for both angles.
        startAngleAnimator.addUpdateListener { startAngle = (it.animatedValue as Int).toFloat() }
        startAngleAnimator.setDuration(duration)
        startAngleAnimator.setRepeatMode(ValueAnimator.RESTART)
        startAngleAnimator.setRepeatCount(ValueAnimator.INFINITE)
        startAngleAnimator.setStartDelay(110)
        // A reverse repeat swings the sweep 6→225→6, while the start angle restarts every turn
        // from -90 (12 o'clock) to 270.
        val sweepAnimator: ValueAnimator =
            ValueAnimator.ofInt(6, 225)
        sweepAnimator.addUpdateListener { sweepAngle = (it.animatedValue as Int).toFloat(); invalidate() }
        sweepAnimator.setDuration(duration)
        sweepAnimator.setRepeatMode(ValueAnimator.REVERSE)
        sweepAnimator.setRepeatCount(ValueAnimator.INFINITE)
        sweepAnimator.setStartDelay(110)
        val set = AnimatorSet()
        set.play(startAngleAnimator).with(sweepAnimator).with(appearingAnimator)
        animator = set
        set.start()
    }

    fun isPlaying(): Boolean {
        return mPlay
    }

    open fun start() {
        mPlay = true
        startAnimator()
    }

    fun setPaddings(left: Int, top: Int, right: Int, bottom: Int) {
        ringPaddingLeft = left
        ringPaddingTop = top
        ringPaddingRight = right
        ringPaddingBottom = bottom
    }

    open fun stop() {
        mPlay = false
        stopAnimator()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimator()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimator()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // After stop() the arc is skipped, but the image itself is still drawn.
        if (!mPlay) {
            return
        }
        canvas.drawArc(rectF, startAngle, sweepAngle, false, paint)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Uses the view's own padding as the ring inset; this runs only for XML inflation.
        setPaddings(paddingLeft, paddingTop, paddingRight, paddingBottom)
        paint.color = ColorUtils.getColor(R.color.niu_gray)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateBounds()
    }

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    /**
     * 设置进度宽度
     */
    fun setProgressBorder(progressBorder: Float) {
        this.progressBorder = progressBorder
        // updateBounds later rewrites the stroke width from progressBorder, but it does not move a
        // rectangle that is already set.
        paint.strokeWidth = progressBorder
    }

    /**
     * 设置进度颜色
     *
     * @param progressColor 颜色
     */
    fun setProgressColor(@ColorInt progressColor: Int) {
        this.paint.color = progressColor
    }

    /**
     * 设置圆环间距
     *
     * @param ringLeft 圆环四周的边距
     */
    fun setRingPadding(ringLeft: Int) {
        setPaddings(ringLeft, ringLeft, ringLeft, ringLeft)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // startAnimator still checks mPlay, so becoming visible does not restart a stopped view.
        if (visibility == VISIBLE) {
            startAnimator()
        } else {
            stopAnimator()
        }
    }
}
