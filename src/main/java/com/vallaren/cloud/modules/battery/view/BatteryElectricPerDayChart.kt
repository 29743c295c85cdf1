/*
 * Draws a bar chart of integer values beside a fixed axis labelled 30 to 0, with gradient
 * reference lines at the top and middle that show the current maximum and its half. setData stores
 * the values, raises the maximum if needed and calls layoutBars, which splits the width among the
 * bars and builds the bar gradient. onSizeChanged repeats that layout when the view is resized.
 * onDraw draws the axis labels, the reference lines, the base line, the unit text and then one bar
 * or dot per value. fillPaint is shared by the reference lines and the base line, so its gradient
 * is cleared before the base line is drawn.
 */
package com.vallaren.cloud.modules.battery.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtils
import kotlin.math.roundToInt

/**
 * 描述：电池每日电量柱状图
 */
class BatteryElectricPerDayChart(context: Context, attr: AttributeSet?) : View(context, attr) {

    // 横向坐标轴最大值
    private val maxAxisValue = 30
    // 纵向坐标轴最大值
    private var maxValue = 20f
    // 单位文字
    private var unitText = ""
    // 柱状图宽度
    private var barWidth = 0f
    // 柱状图底部基线的y值
    private var barTop = 0f
    // 柱状图间距
    private var barSpacing = 0f
    // 坐标轴线宽像素
    private var lineWidth = 0
    // 底部的padding
    private var bottomPadding = 0
    // 左边的padding
    private var leftPadding = 0
    // 右边的padding
    private var rightPadding = 0
    // text的padding
    private var textGap = 0
    // 圆角大小
    private var cornerRadius = 0
    // 坐标轴长出间距
    private var labelInset = 0
    // 柱状图数据
    private var barValues: IntArray? = null
    private val labelColor: Int = ColorUtils.getColor(R.color.main_color_cool_grey)
    private val barPaint: Paint = Paint().apply {
        style = Paint.Style.FILL
    }
    private val textPaint: Paint = Paint().apply {
        color = labelColor
        textSize = DensityUtils.spToPxFloat(context, 12f)
        textAlign = Paint.Align.RIGHT
    }
    /**
     * Reused for both gradient reference lines and, after resetBarPaint, for the solid base line.
     */
    private val fillPaint = Paint()

    init {
        lineWidth = DensityUtils.dpToPx(context, 1f)
        bottomPadding = DensityUtils.dpToPx(context, 23f)
        leftPadding = DensityUtils.dpToPx(context, 5f)
        rightPadding = DensityUtils.dpToPx(context, 26f)
        textGap = DensityUtils.dpToPx(context, 5f)
        cornerRadius = DensityUtils.dpToPx(context, 6f)
        labelInset = DensityUtils.dpToPx(context, 5f)
        barSpacing = DensityUtils.dpToPxFloat(context, 5f)
        unitText = context.getString(R.string.PN_30)
    }

    /**
     * The width is split so n bars share it with n − 1 gaps after the side paddings. With width
     * 400, 30 bars, spacing 5 and paddings 5 and 26, each bar gets (400 − 145 − 31) / 30 ≈ 7.47.
     * Nothing happens until the view has a size and data.
     */
    private fun layoutBars() {
        if (width == 0 || height == 0) {
            return
        }
        val values = barValues
        if (values == null || values.isEmpty()) {
            return
        }
        //共 size - 1 个间距，扣除左右padding后平分给各柱
        barWidth = (width - barSpacing * (values.size - 1) - leftPadding - rightPadding) / values.size
        barTop = (height - bottomPadding).toFloat()
        // The gradient runs from y 0 to the baseline, so its colours span the full possible bar
        // height whatever each bar's value.
        setBarGradient(barTop)
    }

    /**
     * Clears the shader so the paint draws a solid line in the label colour at lineWidth.
     */
    private fun resetBarPaint(paint: Paint) {
        paint.shader = null
        paint.strokeWidth = lineWidth.toFloat()
        paint.color = labelColor
    }

    private fun measureTextHeight(text: String, paint: Paint): Int {
        val textBounds = Rect()
        paint.getTextBounds(text, 0, text.length, textBounds)
        return textBounds.height()
    }

    private fun measureTextWidth(text: String, paint: Paint): Int {
        val textBounds = Rect()
        paint.getTextBounds(text, 0, text.length, textBounds)
        return textBounds.width()
    }

    /**
     * Fades along one row from transparent at startX to the label colour at endX.
     */
    private fun setHorizontalGradient(startX: Float, endX: Float, y: Float, paint: Paint) {
        val shader = LinearGradient(startX, y, endX, y, Color.TRANSPARENT, labelColor, Shader.TileMode.CLAMP)
        paint.shader = shader
    }

    private fun setBarGradient(height: Float) {
        val shader = LinearGradient(0f, 0f, 0f, height, intArrayOf(ColorUtils.getColor(R.color.color_93FFCC), ColorUtils.getColor(R.color.color_0FC8F0)), floatArrayOf(0f, 1f), Shader.TileMode.CLAMP)
        barPaint.shader = shader
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width.toFloat()
        val height = height.toFloat()

        // If no layout has run yet, the same baseline that layoutBars would compute is used.
        if (barTop == 0f) {
            barTop = height - bottomPadding
        }

        // 绘制横坐标轴
        run {
            // Labels step 30, 20, 10 and 0 from left to right. The text is right-aligned, so x is
            // each label's right edge. 30 ends at its own width (starting at 0), 0 ends at the
            // right padding, and 20 and 10 sit at their proportional position plus half their
            // width.
            var i = maxAxisValue
            while (i >= 0) {
                val text = i.toString()
                val x: Float = when (i) {
                    maxAxisValue -> measureTextWidth(text, textPaint).toFloat()
                    0 -> width - rightPadding.toFloat()
                    else -> (maxAxisValue - i) * (width - leftPadding - rightPadding) / maxAxisValue + measureTextWidth(text, textPaint) / 2
                }
                canvas.drawText(text, x, barTop + measureTextHeight(text, textPaint) + textGap, textPaint)
                i -= 10
            }
        }

        //绘制直线
        // 顶层直线
        run {
            // 开始画线的起点的X坐标
            val startX = leftPadding.toFloat()
            // 结束画线的终点的X坐标
            val endX = width - rightPadding + labelInset
            // 起始画线的起点的Y坐标
            val startY = 0f
            // 结束画线的终点的Y坐标
            val endY = startY + lineWidth
            setHorizontalGradient(startX, endX, startY, fillPaint)
            canvas.drawRect(startX, startY, endX, endY, fillPaint)
            val text = maxValue.toInt().toString()
            // The maximum value is drawn right-aligned at the view's right edge, just below the
            // top line.
            canvas.drawText(text, width, startY + measureTextHeight(text, textPaint), textPaint)
        }

        // 二层直线
        run {
            // 开始画线的起点的X坐标
            val startX = leftPadding.toFloat()
            // 结束画线的终点的X坐标
            val endX = width - rightPadding + labelInset
            // 起始画线的起点的Y坐标
            val startY = (barTop - barWidth) / 2
            // 结束画线的终点的Y坐标
            val endY = startY + lineWidth
            // The middle line sits at (barTop − barWidth) / 2. This is exactly where a bar of half
            // the maximum value ends.
            setHorizontalGradient(startX, endX, startY, fillPaint)
            canvas.drawRect(startX, startY, endX, endY, fillPaint)
            // Half the maximum is rounded to an integer: a maximum of 25 gives 12.5, shown as 13.
            val ss = (maxValue / 2f).roundToInt().toString()
            canvas.drawText(ss, width, startY + measureTextHeight(ss, textPaint), textPaint)
        }

        resetBarPaint(fillPaint)

        //绘制底层直线
        run {
            // 开始画线的起点的X坐标
            val startX = 0f
            // 结束画线的终点的X坐标
            val endX = width
            // 起始画线的起点的Y坐标
            val startY: Float = barTop + fillPaint.strokeWidth / 2
            // 结束画线的终点的Y坐标
            val endY: Float = startY
            // The base line spans the full width and is shifted down by half the stroke, so it
            // lies just under the baseline.
            canvas.drawLine(startX, startY, endX, endY, fillPaint)
        }

        // 绘制单位
        canvas.drawText(unitText, width, barTop + measureTextHeight(unitText, textPaint) + textGap, textPaint)

        // 柱状图宽度的一半
        val halfBarWidth: Float = barWidth / 2
        // Bars are placed left to right by index with barSpacing gaps. The corner radius equals
        // barWidth, so the ends are fully rounded.
        if (barValues != null) {
            val values = barValues!!
            var index = 0
            for (barValue in values) {
                val startX: Float = leftPadding + (barWidth + barSpacing) * index
                // A zero value draws a dot of diameter barWidth that rests on the baseline.
                if (barValue.toFloat() == 0f) { // 画圆点
                    canvas.drawCircle(startX + halfBarWidth, barTop - halfBarWidth, halfBarWidth, barPaint)
                } else if (barValue.toFloat() == maxValue) {
                    // A value equal to the maximum fills the whole height from y 0.
                    canvas.drawRoundRect(startX, 0f, startX + barWidth, barTop, barWidth, barWidth, barPaint)
                } else {
                    // Any other value tops out at (1 − value / maxValue) × (barTop − barWidth).
                    // With barTop 200, barWidth 8, maximum 20 and value 10, that gives 96.
                    val barBottom: Float = (1 - barValue / maxValue) * (barTop - barWidth)
                    // If that top is at or below the baseline, a dot is drawn instead.
                    if (barBottom < barTop) {
                        canvas.drawRoundRect(startX, barBottom, startX + barWidth, barTop, barWidth, barWidth, barPaint) //画柱
                    } else {
                        canvas.drawCircle(startX + halfBarWidth, barTop - halfBarWidth, halfBarWidth, barPaint)
                    }
                }
                index++
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A width or height change recomputes the layout.
        if (w != oldw || h != oldh) {
            // Layout is recomputed only when data exists, since layoutBars needs the values to
            // size the bars.
            if (barValues != null && !barValues!!.isEmpty()) {
                layoutBars()
            }
        }
    }

    fun setData(data: IntArray) {
        // An empty array is ignored, so the previous data stays on screen.
        if (data.isEmpty()) return
        barValues = data
        val max = data.maxOrNull()
        val maxF = max?.toFloat() ?: 0.0f
        // maxValue only grows. It starts at 20 and is raised to the largest value seen, and
        // smaller data later never lowers it.
        if (maxF > maxValue) {
            maxValue = maxF
        }
        // Bars are laid out for the new data before the redraw is requested.
        layoutBars()
        invalidate()
    }
}
