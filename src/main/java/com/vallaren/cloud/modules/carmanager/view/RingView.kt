/*
 * Draws a full ring, optionally filled with a sweep gradient and optionally edged by thin stroke
 * circles at its outer and inner borders. Setters store values and rebuild both paints through
 * updatePaints. onDraw builds the gradient and the three bounding rects lazily on the first draw,
 * from the size at that time, and reuses them afterwards. Each circle is drawn as a 360° arc
 * starting at the top.
 */
package com.vallaren.cloud.modules.carmanager.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import com.vallaren.utils.DensityUtils

class RingView : View {

    private var strokeBounds: RectF? = null
    private var innerBounds: RectF? = null
    private var ringPaint = Paint()
    private var strokePaint = Paint()
    private var ringBounds: RectF? = null
    private var sweepGradient: SweepGradient? = null
    /**
     * The first and last colours match, so the sweep has no seam where it wraps around.
     */
    private val gradientColors = intArrayOf(
        Color.rgb(182, 211, 204),
        Color.rgb(118, 222, 116),
        Color.rgb(255, 171, 1),
        Color.rgb(243, 39, 53),
        Color.rgb(35, 135, 253),
        Color.rgb(182, 211, 204),
    )
    private var useGradient = false
    private var showStroke = true

    private var ringColor = Color.WHITE

    private var strokeColor = Color.parseColor("#E6EAEF")

    private var ringWidth = DensityUtils.dpToPx(context, 5f) * 1.0f
    private var strokeWidth = DensityUtils.dpToPx(context, 1f) * 1.0f

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet)

    constructor(context: Context?, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle)

    /**
     * Runs after the property initialisers above it, so the default widths and colours are already
     * set.
     */
    init {
        updatePaints()
    }

    fun setGradient(useGradient: Boolean) {
        this.useGradient = useGradient
        updatePaints()
    }

    fun setRingColor(ringColor: Int) {
        this.ringColor = ringColor
        updatePaints()
    }

    fun setRingWidth(ringWidth: Float) {
        this.ringWidth = ringWidth
        updatePaints()
    }

    fun setStroke(showStroke: Boolean) {
        this.showStroke = showStroke
        updatePaints()
    }

    fun setStrokeColor(strokeColor: Int) {
        this.strokeColor = strokeColor
        updatePaints()
    }

    fun setStrokeWidth(strokeWidth: Float) {
        this.strokeWidth = strokeWidth
        updatePaints()
    }

    private fun updatePaints() {
        ringPaint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            // Inside apply, a bare strokeWidth is the Paint's own, so the qualified this is needed
            // to read the view's field.
            strokeWidth = this@RingView.ringWidth
            color = ringColor
        }
        strokePaint.apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = this@RingView.strokeWidth
            color = strokeColor
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (sweepGradient == null) {
            sweepGradient = SweepGradient(width / 2f, height / 2f, gradientColors, null)
        }
        if (ringBounds == null) {
            // Inset by half the ring width because strokes are centred on the path. For example, a
            // 10px ring is inset 5px, which keeps its outer edge on the view bounds.
            ringBounds = RectF(ringWidth / 2, ringWidth / 2, (width - ringWidth / 2), (height - ringWidth / 2))
        }
        ringPaint.color = this.ringColor
        // A set shader supplies the colour, so ringColor only shows when the gradient is off.
        ringPaint.shader = if (useGradient) sweepGradient else null
        canvas.drawArc(ringBounds!!, -90f, 360f, false, ringPaint)

        if (showStroke) {
            if (strokeBounds == null) {
                strokeBounds = RectF(
                    strokeWidth / 2,
                    strokeWidth / 2,
                    (width - strokeWidth / 2),
                    (height - strokeWidth / 2)
                )
            }
            canvas.drawArc(strokeBounds!!, -90f, 360f, false, strokePaint)

            if (innerBounds == null) {
                // Placed half a stroke inside the ring's inner edge at ringWidth, outlining the
                // inside of the ring.
                innerBounds = RectF(
                    ringWidth + strokeWidth / 2,
                    ringWidth + strokeWidth / 2,
                    (width - ringWidth - strokeWidth / 2),
                    (height - ringWidth - strokeWidth / 2)
                )

            }
            canvas.drawArc(innerBounds!!, -90f, 360f, false, strokePaint)
        }
    }

}
