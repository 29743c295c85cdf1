/*
 * Draws a horizontal progress fill over a rounded background drawable. setProgress clamps a
 * percentage to a 0..1 fraction and invalidates. onDraw then fills a rounded rectangle from the
 * left edge to that fraction of the width.
 */
package com.vallaren.cloud.modules.examination.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtils

/**
 * 检测进度条
 */
class SmartExamineProgressBar : View {

    private var progress = 0.0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var bounds = RectF()
    private var cornerRadius = 0f

    constructor(context: Context) : super(context) {
        paint.color = ColorUtils.getColor(R.color.i_blue)

        bounds = RectF()
        cornerRadius = DensityUtils.dpToPxFloat(context, 10f)
        setBackgroundResource(R.drawable.rect_e6eaef_r10)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        paint.color = ColorUtils.getColor(R.color.i_blue)

        bounds = RectF()
        cornerRadius = DensityUtils.dpToPxFloat(context, 10f)
        setBackgroundResource(R.drawable.rect_e6eaef_r10)
    }

    override fun onDraw(canvas: Canvas) {
        // The fill width is width times the fraction: setProgress(45) on a 200px bar gives a 90px
        // fill. Values below 0 give an empty bar and values above 100 a full one.
        bounds.set(0f, 0f, width * progress, height.toFloat())
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint)
    }

    fun setProgress(value: Int) {
        if (value < 0) {
            progress = 0f
        } else if (value > 100) {
            progress = 1f
        } else {
            progress = value / 100f
        }

        invalidate()
    }
}
