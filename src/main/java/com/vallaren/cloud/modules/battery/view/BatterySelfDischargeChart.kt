package com.vallaren.cloud.modules.battery.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.vallaren.cloud.R

/**
 * The skate battery page's self-discharge curve (BatteryDetailsActivitySkate): one value per step
 * of ten along the horizontal axis, the first the battery's own self-discharge rate, drawn as a
 * line over a filled area, scaled so the largest value reaches the top.
 */
class BatterySelfDischargeChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var values: FloatArray = FloatArray(0)
    private val density = resources.displayMetrics.density

    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.line_light)
        strokeWidth = density
    }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.i_blue)
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
        strokeJoin = Paint.Join.ROUND
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.i_blue)
        alpha = 40
        style = Paint.Style.FILL
    }
    private val path = Path()

    fun setData(data: FloatArray) {
        values = data.copyOf()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val right = (width - paddingRight).toFloat()
        val bottom = (height - paddingBottom).toFloat()
        if (right <= left || bottom <= top) return
        // Four horizontal grid lines, the last one the axis.
        for (i in 0..3) {
            val y = top + (bottom - top) * i / 3f
            canvas.drawLine(left, y, right, y, gridPaint)
        }
        if (values.size < 2) return
        val max = values.maxOrNull()?.takeIf { it > 0f } ?: return
        val stepX = (right - left) / (values.size - 1)
        path.reset()
        for (i in values.indices) {
            val x = left + stepX * i
            val y = bottom - (bottom - top) * (values[i].coerceAtLeast(0f) / max)
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
        }
        canvas.drawPath(path, linePaint)
        path.lineTo(right, bottom)
        path.lineTo(left, bottom)
        path.close()
        canvas.drawPath(path, fillPaint)
    }
}
