/*
 * Draws a blurred filled circle that is white when highlighted and a dark colour otherwise.
 * View.tag records whether the first draw has happened. Before that, setHighlighted only stores
 * the flag, and onDraw applies the matching colour on its first pass.
 */
package com.vallaren.cloud.modules.ride.view

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 仪表盘的光波
 */
class RidingDashboardBgView : View {
    private val bgPaint:Paint = Paint(Paint.DITHER_FLAG or Paint.ANTI_ALIAS_FLAG)
    private var highlighted:Boolean = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        // BlurMaskFilter is not applied under hardware acceleration, so this view draws on a
        // software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        bgPaint.style = Paint.Style.FILL
        bgPaint.strokeWidth = 1f
        bgPaint.maskFilter = BlurMaskFilter(15f, BlurMaskFilter.Blur.SOLID)
    }

    fun setHighlighted(high:Boolean) {
        highlighted = high
        // After the first draw, the colour is applied and the view redrawn even when the state is
        // unchanged.
        if (tag != null)
            updateHighlight(high, true)
    }

    fun updateHighlight(high:Boolean, force:Boolean = false) {
        // Without force, setting the same state again skips the repaint.
        if (!force && highlighted == high)
            return

        highlighted = high
        if (highlighted)
            bgPaint.color = Color.WHITE
        else
            bgPaint.color = Color.parseColor("#EE141D26")

        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // View.tag serves as a one-time flag. The first draw applies the color for the current
        // state, because setHighlighted only stores the flag before then.
        if (tag == null) {
            tag = true
            updateHighlight(highlighted, true)
        }

        val radiusX:Float = width/2f
        // Both centre coordinates use half the width, and the radius is reduced by paddingTop;
        // width 200 with paddingTop 15 gives centre (100,100) and radius 85.
        canvas.drawCircle(radiusX, radiusX, radiusX - paddingTop, bgPaint)
    }

}
