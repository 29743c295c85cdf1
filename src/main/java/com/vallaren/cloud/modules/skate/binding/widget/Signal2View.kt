/*
 * Draws a signal indicator as three nested arcs above a common base, the first a filled wedge and
 * the others stroked arcs. Each bar's oval is sized and placed from its pair in barPositions, and
 * its color depends on signalLevel. The stroke width follows the view size, and setColorMode
 * switches between two fixed color pairs, redrawing on every change.
 */
package com.vallaren.cloud.modules.skate.binding.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 弧形信号强度视图，共三格，信号等级为 0~3
 */
class Signal2View @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle) {

    private val paint: Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
    }
    private val bounds = RectF()
    private var colorMode = false
    private var activeColor = Color.parseColor("#C0C4CC")
    var signalLevel = 0
        set(value) {
            // Clamped, so e.g. 5 becomes 3 and -1 becomes 0.
            field = value.coerceIn(0, 3)
            invalidate()
        }
    private var inactiveColor = Color.parseColor("#303133")
    /**
     * Each pair is (width ratio, top ratio) of a bar's oval; the 1.5 ratio makes the outer oval
     * wider than the view, so only its top arc falls inside.
     */
    private var barPositions: Array<FloatArray> = arrayOf(floatArrayOf(.3f, .7f), floatArrayOf(.8f, .5f), floatArrayOf(1.5f, .2f))

    private fun updateBounds(widthRatio: Float, topRatio: Float) {
        // For a 100x100 view and pair (0.3, 0.7): left 35, top 70, right 65, bottom 100.
        val left = (1 - widthRatio) * width / 2f
        val top = height * topRatio
        bounds[left, top, width - left] = top + height * widthRatio
    }

    /**
     * 设置活跃和非活跃状态的颜色
     * @param active 活跃状态的颜色
     * @param inactive 非活跃状态的颜色
     */
    fun setColors(active: Int, inactive: Int) {
        activeColor = active
        inactiveColor = inactive
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        barPositions.forEachIndexed { index, position ->
            val isFirstBar = (index == 0)
            paint.apply {
                // Bars whose index is below signalLevel take inactiveColor, the rest activeColor.
                color = if (signalLevel > index) inactiveColor else activeColor
                style = if (isFirstBar) Paint.Style.FILL else Paint.Style.STROKE
            }
            updateBounds(position[0], position[1])
            // Sweeps 50 degrees from -115 to -65, centred on straight up; useCenter is true only
            // for the first bar, giving a filled wedge.
            canvas.drawArc(bounds, -115f, 50f, isFirstBar, paint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w == 0 || h == 0) {
            return
        }
        // Stroke width is an eighth of the shorter side, e.g. 10 px for a 100x80 view.
        setSignalPaintWidth(minOf(w, h) / 8f)
    }

    /**
     * 切换颜色模式，模式未变化时不处理
     * @param enable 颜色模式
     */
    fun setColorMode(enable: Boolean) {
        if (colorMode == enable) {
            return
        }
        colorMode = enable
        // setColors already invalidates, so the later invalidate call only repeats that.
        if (enable) {
            setColors(
                Color.parseColor("#606266"),
                Color.parseColor("#FFFFFF")
            )
        } else {
            setColors(
                Color.parseColor("#C0C4CC"),
                Color.parseColor("#303133")
            )
        }
        invalidate()
    }

    /**
     * 设置信号画笔的宽度
     * @param width 信号画笔的宽度
     */
    fun setSignalPaintWidth(width: Float) {
        paint.strokeWidth = width
        invalidate()
    }
}
