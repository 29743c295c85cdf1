/*
 * Draws a ring-shaped progress indicator on top of the image view's content: a full-circle track,
 * with an arc over it that starts at the top and grows clockwise. Padding is captured when
 * inflation finishes, and the paints and the square arc box are prepared on the first size change.
 * Each onDraw then reuses that box. Callers drive the ring only through setProgressbar, which
 * turns a percentage into a sweep angle and schedules a redraw.
 */
package com.vallaren.cloud.modules.carmanager.sound.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.vallaren.cloud.R
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil

class SoundProgressBar : AppCompatImageView {

    private val progressPaint: Paint

    private val backgroundPaint: Paint

    private val arcBounds: RectF

    /**
     * Degrees of the progress arc, 0 to 360 for inputs 0 to 100, and set only by setProgressbar.
     */
    private var sweepAngle = 0f

    private var paddingLeft = 0

    private var paddingTop = 0

    private var paddingRight = 0

    private var paddingBottom = 0

    constructor(context: Context) : super(context) {
        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        arcBounds = RectF()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        arcBounds = RectF()
    }

    private fun setupDrawing() {
        // After the first run, left equals padding plus stroke width and is above zero, so later
        // size changes keep the first paints and bounds.
        if (arcBounds.left > 0) {
            return
        }
        val progressWidth = DensityUtil.dpToPxFloat(context, 3.0f)
        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeWidth = progressWidth
        progressPaint.strokeCap = Paint.Cap.ROUND


        progressPaint.color = ColorUtils.getColor( R.color.i_blue)

        backgroundPaint.style = Paint.Style.STROKE
        backgroundPaint.strokeWidth = progressWidth
        backgroundPaint.strokeCap = Paint.Cap.ROUND
        backgroundPaint.color = ColorUtils.getColor( R.color.color_E6EAEF)

        // Height is never read: the bottom edge is also derived from the width, so the arc box is
        // square, and the stroke-width inset keeps the round-capped stroke inside the padding.
        val viewWidth = width.toFloat()
        arcBounds.left = paddingLeft + progressWidth
        arcBounds.right = viewWidth - paddingRight - progressWidth
        arcBounds.top = paddingTop + progressWidth
        arcBounds.bottom = viewWidth - paddingBottom - progressWidth
    }

    private fun setPaddings(paddingLeft: Int, paddingTop: Int, paddingRight: Int, paddingBottom: Int) {
        this.paddingLeft = paddingLeft
        this.paddingTop = paddingTop
        this.paddingRight = paddingRight
        this.paddingBottom = paddingBottom
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The track is drawn first and the progress arc second, so the arc paints over the track;
        // -90 degrees is the top of the circle.
        canvas.drawArc(arcBounds, 0f, 360f, false, backgroundPaint)
        canvas.drawArc(arcBounds, -90f, sweepAngle, false, progressPaint)
    }

    override fun onFinishInflate() {
        // For XML-inflated views this runs before the first onSizeChanged, so setupDrawing sees
        // the real padding; views built in code keep zero padding.
        super.onFinishInflate()
        // the view's own paddings, not the private fields of the same name
        setPaddings(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom())
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        setupDrawing()
    }

    fun setProgressbar(progress: Int) {
        // Float division, so 25 gives 0.25 × 360 = 90 degrees; values outside 0..100 are not
        // clamped here.
        sweepAngle = progress / 100.0f * 360
        invalidate()
    }


}
