/*
 * Draws a bar chart of up to 1000 integer values on a 0–100 scale, with count labels along the
 * bottom. setData stores the data and requests layout. onMeasure records the width offered by the
 * parent but reports only the width the bars need. onSizeChanged and updateLayout turn those sizes
 * into column width, baseline and gradient shaders, which onDraw reads. Column width always comes
 * from splitting the offered width into 100 slots, so fewer values make the view narrower rather
 * than the bars wider.
 */
package com.vallaren.cloud.modules.battery.view.perkilometer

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

/**
 *
 *     desc   : 自定义View
 *
 */
class BatteryElectricPerKilometerChartColumns : View {

    /**
     * Longer inputs are cut to this many values by clampData.
     */
    private val maxDataSize = 1000
    /**
     * A value equal to this reaches the top of the drawing area; it also sets where the mid and
     * high gradients begin.
     */
    private var maxValue = 100f
    /**
     * The offered width is split into this many slots whatever the data size, so column width
     * depends on the view, not the data.
     */
    private var slotCount: Int = 100 // 横轴坐标数量

    private val textColor = ColorUtils.getColor(R.color.main_color_cool_grey)

    private val lowPaint = Paint().apply {
        style = Paint.Style.FILL
    }
    private val midPaint = Paint().apply {
        style = Paint.Style.FILL
    }
    private val highPaint = Paint().apply {
        style = Paint.Style.FILL
    }
    private val zeroPaint = Paint().apply {
        color = Color.parseColor("#FFFF291C")
        style = Paint.Style.FILL
    }
    /**
     * Right-aligned, so the x passed to drawText in onDraw is the right edge of each label.
     */
    private val labelPaint = Paint().apply {
        color = textColor
        textSize = DensityUtils.spToPxFloat(context, 12f)
        textAlign = Paint.Align.RIGHT
    }


    private var lineWidth = DensityUtils.dpToPx(context, 1f)
    private var bottomPadding = DensityUtils.dpToPx(context, 23f)
    private var leftPadding = DensityUtils.dpToPx(context, 5f)

    private var topSpacing = DensityUtils.dpToPx(context, 28f)
    private var labelOffset = DensityUtils.dpToPx(context, 5f)
    private var spacing = DensityUtils.dpToPx(context, 6f)
    private var bottomSpacing = DensityUtils.dpToPx(context, 5f)

    private var columnCount = 0
    private var columnWidth = 0f
    private var columnGap = DensityUtils.dpToPxFloat(context, 1f)
    private var viewWidth = 0f
    private var chartWidth = 0f
    private var baselineY = 0f
    private var columnData: IntArray? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Smaller values get the warmer gradients: 0–10 high, 11–20 mid, and everything else,
     * negatives included, low.
     */
    private fun paintFor(value: Int): Paint {
        return when (value) {
            in 0..10 -> highPaint
            in 11..20 -> midPaint
            else -> lowPaint
        }
    }


    private fun textHeight(text: String, paint: Paint): Int {
        val rect = Rect()
        paint.getTextBounds(text, 0, text.length, rect)
        return rect.height()
    }

    private fun textWidth(text: String, paint: Paint): Int {
        val rect = Rect()
        paint.getTextBounds(text, 0, text.length, rect)
        return rect.width()
    }

    /**
     * Vertical gradient in view coordinates; CLAMP extends the end colors beyond the span, so a
     * given y has the same color in every bar using this paint.
     */
    private fun applyGradient(top: Float, bottom: Float, colors: IntArray, paint: Paint) {
        val positions = floatArrayOf(0f, 1f)
        paint.shader = LinearGradient(
            0f,
            top,
            0f,
            bottom,
            colors,
            positions,
            Shader.TileMode.CLAMP,
        )
    }

    /**
     * copyOf keeps the first maxDataSize values; shorter arrays are returned as the same instance.
     */
    private fun clampData(data: IntArray): IntArray {
        return if (data.size > maxDataSize) {
            data.copyOf(maxDataSize)
        } else {
            data
        }
    }

    /**
     * Waits for a measured size and non-empty data. Example: viewWidth 1080, columnGap 3,
     * leftPadding 15 give columnWidth (1080 − 297 − 15) / 100 = 7.68; 50 values then give
     * chartWidth 49·3 + 50·7.68 + 15 = 546, while 100 values fill all 1080.
     */
    private fun updateLayout() {
        if (viewWidth == 0f || height == 0 || columnData == null || columnData?.size == 0) {
            return
        }
        columnWidth = (viewWidth - (slotCount - 1) * columnGap - leftPadding) / slotCount
        baselineY = (height - bottomPadding).toFloat()
        chartWidth = (columnCount - 1) * columnGap + columnWidth * columnCount + leftPadding
        updateGradients()
    }

    /**
     * With baselineY 400, lowPaint spans 0–400, midPaint starts at 0.8·400 = 320 and highPaint at
     * 0.9·400 = 360, each ending at the baseline.
     */
    private fun updateGradients() {
        if (baselineY == 0f) {
            return
        }
        applyGradient(
            0f,
            baselineY,
            intArrayOf(
                ColorUtils.getColor(R.color.color_93FFCC),
                ColorUtils.getColor(R.color.color_0FC8F0),
            ),
            lowPaint,
        )
        applyGradient(
            (1 - 20 / maxValue) * baselineY,
            baselineY,
            intArrayOf(
                ColorUtils.getColor(R.color.color_F5FF7E),
                ColorUtils.getColor(R.color.color_FF9921),
            ),
            midPaint,
        )
        applyGradient(
            (1 - 10 / maxValue) * baselineY,
            baselineY,
            intArrayOf(
                ColorUtils.getColor(R.color.color_FF8062),
                ColorUtils.getColor(R.color.color_FF291C),
            ),
            highPaint,
        )
    }

    // 数据个数
    fun getDataSize(): Int? {
        // Null until setData has received a non-empty array.
        return columnData?.size
    }

    // 设置柱状数据
    fun setData(data: IntArray) {
        // An empty array is ignored, and the previous data stays on screen.
        if (data.isEmpty()) {
            return
        }
        columnData = clampData(data)
        columnCount = columnData!!.size
        updateLayout()
        // updateLayout may have returned early before the first measure; requestLayout re-measures
        // so the reported width follows chartWidth.
        requestLayout()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val totalHeight = height.toFloat()
        // Fallback when drawing happens before updateLayout has run; the gradients are not rebuilt
        // here.
        if (baselineY == 0f) {
            baselineY = totalHeight - bottomPadding
        }

        // 绘制x轴坐标及其坐标值
        val start = columnCount
        // Labels step down by 20 from columnCount: 50 columns give 50, 30 and 10, and 0 appears
        // only when columnCount is a multiple of 20.
        for (i in start downTo 0 step 20) {
            val label = i.toString()
            // x坐标
            val textX = run {
                if (i == 0) {
                    chartWidth
                } else if (i == columnCount) {
                    0F + textWidth(label, labelPaint)
                } else {
                    // 按比例计算横轴坐标，使其等分
                    chartWidth - i * chartWidth / columnCount + textWidth(label, labelPaint)
                }
            }
            // y坐标
            val textY = baselineY + textHeight(label, labelPaint) + labelOffset
            // Each label's top sits labelOffset below the baseline, inside the strip that
            // bottomPadding reserves.
            canvas.drawText(label, textX, textY, labelPaint)
        }

        val halfColumnWidth = columnWidth / 2f
        columnData?.forEachIndexed { index, value ->
            val left = leftPadding + index * (columnWidth + columnGap)
            val right = left + columnWidth

            // 数值为0时画圆点
            if (value == 0) {
                // A zero becomes a dot of diameter columnWidth resting on the baseline.
                canvas.drawCircle(
                    left + halfColumnWidth,
                    baselineY - halfColumnWidth,
                    halfColumnWidth,
                    zeroPaint,
                )
                return@forEachIndexed
            }
            // Top y of the bar: the span above one column width is scaled by value/maxValue. With
            // value 50, baselineY 400 and columnWidth 7.68, this gives 0.5·392.32 = 196.16. Values
            // above maxValue give a negative top.
            val drawHeight = (1 - value / maxValue) * (baselineY - columnWidth)
            // 柱高不超过一个柱宽时画圆点，否则画圆角矩形
            if (baselineY - drawHeight <= columnWidth) {
                // Bar height works out to columnWidth + value/maxValue·(baselineY − columnWidth),
                // so while baselineY exceeds columnWidth this dot is reached only for negative
                // values.
                canvas.drawCircle(
                    left + halfColumnWidth,
                    baselineY - halfColumnWidth,
                    halfColumnWidth,
                    zeroPaint,
                )
                return@forEachIndexed
            }
            // The corner radius equals columnWidth, so the bar ends are fully rounded.
            canvas.drawRoundRect(
                left,
                drawHeight,
                right,
                baselineY,
                columnWidth,
                columnWidth,
                paintFor(value),
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // viewWidth keeps the parent's offer, while the reported width is chartWidth (0 before any
        // data), so the view hugs the drawn bars.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec).toFloat()
        setMeasuredDimension(chartWidth.toInt(), MeasureSpec.getSize(heightMeasureSpec))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (columnData == null || columnData?.size == 0) {
            return
        }
        // Layout depends on height and viewWidth, so a size change recomputes it, and
        // requestLayout lets the reported width follow.
        updateLayout()
        requestLayout()
    }
}
