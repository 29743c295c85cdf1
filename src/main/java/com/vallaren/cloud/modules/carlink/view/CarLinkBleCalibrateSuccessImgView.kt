/*
 * Draws the image centred inside the view and then strokes three concentric rings over it. The
 * paint and scale type are set in onFinishInflate, so this styling only applies when the view is
 * inflated from a layout. The ring radii are worked out from the current width on every draw.
 */
package com.vallaren.cloud.modules.carlink.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.vallaren.utils.DensityUtils
import config.AppEnvironment

class CarLinkBleCalibrateSuccessImgView : AppCompatImageView {

    constructor(context: Context) : this(context,null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context,attributeSet,0)
    constructor(context: Context, attributeSet: AttributeSet?,defStyleAttr: Int) :
            super(context, attributeSet,defStyleAttr)

    /**
     * A single anti-aliased paint is shared by all three rings, and its style is set once after
     * inflation.
     */
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = width
        // Each ring is inset from half the width by a density-scaled amount: with width 300 px and
        // density 2, the radii are 150-32=118, 150-52=98 and 150-72=78 px.
        val strokeCircle1Radius  = (size/2f) - AppEnvironment.screenDensity * 16
        val strokeCircle2Radius  = (size/2f) - AppEnvironment.screenDensity * 26
        val strokeCircle3Radius  = (size/2f) - AppEnvironment.screenDensity * 36
        // The rings are drawn after super.onDraw, so they sit over the image, and the width is
        // used for both centre coordinates.
        canvas.drawCircle((size/2f),(size/2f),strokeCircle1Radius,strokePaint)
        canvas.drawCircle((size/2f),(size/2f),strokeCircle2Radius,strokePaint)
        canvas.drawCircle((size/2f),(size/2f),strokeCircle3Radius,strokePaint)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        scaleType = ImageView.ScaleType.CENTER_INSIDE
        strokePaint.color = Color.parseColor("#32D74B")
        strokePaint.alpha = 76
        strokePaint.strokeWidth = DensityUtils.dpToPxFloat(context, 2f)
        strokePaint.style = Paint.Style.STROKE
    }
}
