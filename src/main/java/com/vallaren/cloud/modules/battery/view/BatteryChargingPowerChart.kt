/*
 * Draws up to three line curves (charging power, temperature and charge level) over a three-line
 * grid, with value labels on both sides and start and end time labels below. setChargingPower
 * stores the point lists, fills the left and bottom labels from the power data and invalidates the
 * view. onMeasure fixes the plotting rectangle, and onDraw then draws the grid, the labels and
 * each non-empty curve in turn. Every curve maps its points into the rectangle through mapToX and
 * mapToY, which take fractions from 0 to 1. The three curves share one Paint, so onDraw sets its
 * colour just before each drawCurve call.
 */
package com.vallaren.cloud.modules.battery.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.DateTimeUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtils
import kotlin.math.abs

/**
 * 描述：电池充电功率图表
 */
class BatteryChargingPowerChart : View {
    private val TAG = BatteryChargingPowerChart::class.java.simpleName
    private var chartLeft = 0f //chart绘制起点x轴坐标
    private var chartRight = 0f //chart绘制终点x轴坐标

    private var chartBottom = 0f //功率图表绘制区底部y轴坐标（同时也是绘制区域底线y坐标）
    private var chartTop = 0f //功率图表绘制区顶部y轴坐标
    /**
     * Fraction of the distance between neighbouring points used to place the Bézier control points
     * in drawCurve. At 0 the control points fall on the end points and each segment becomes
     * straight; larger values give rounder bends.
     */
    private val curveTension: Float = 0.16f

    private val topMargin: Float = DensityUtils.dpToPxFloat(context, 8.0f)
    private val bottomMargin: Float = DensityUtils.dpToPxFloat(context, 21.0f)
    private val sideMargin: Float = DensityUtils.dpToPxFloat(context, 26.0f)

    private var midLineY: Float = 0f //绘制区中线y轴坐标
    /**
     * Vertical shift from each grid line to the baselines of the left and right labels. It is also
     * subtracted from the view height for the bottom labels. onMeasure sets it from the label font
     * height.
     */
    private var labelOffset: Float = 0f

    private val curvePaint =
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = DensityUtils.dpToPxFloat(context, 3.0f)
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }
    private val gridPaint =
        Paint().apply {
            color = ColorUtils.getColor(R.color.color_363c3c4c)
            strokeWidth = DensityUtils.dpToPxFloat(context, 1.0f)
        }
    private val labelPaint =
        Paint().apply {
            color = ColorUtils.getColor(R.color.main_color_cool_grey)
            textSize = DensityUtils.spToPxFloat(context, 12.0f)
        }

    //坐标轴标注数据
    private var leftLabels: Array<String> = Array(3) { "0" } //左侧Y轴坐标标注, 使用索引0,1,2
    /**
     * These stay fixed at 0/50/100, matching the 100 scale that drawCurve uses for every curve
     * except power.
     */
    private var rightLabels: Array<String> = arrayOf("0", "50", "100") //右侧Y轴坐标标注
    /**
     * Holds the formatted earliest and latest power times. While both are "0", drawAxisLabels
     * draws no labels at all.
     */
    private var bottomLabels: Array<String> = Array(2) { "0" } //底部X轴坐标标注

    /**
     * setChargingPower replaces each list with the caller's list. x is treated as seconds, because
     * setChargingPower multiplies it by 1000 before formatting it as a time.
     */
    private var powerPoints = arrayListOf<Point>() //功率曲线点
    private var temperaturePoints = arrayListOf<Point>() //温度曲线点
    private var electricPoints = arrayListOf<Point>() //电量曲线点

    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet?) : super(context, attr)

    /**
     * Returns sideMargin as the left inset of the plot. It returns 1.2 × sideMargin when any left
     * label parses above 1000 (for example "1200"), so wider numbers fit. A label that is not an
     * integer stops the scan and also gives sideMargin.
     */
    private fun measureYAxisWidth(): Float {
        var maxLabelWidth: Float
        try {
            var moreThanThousand: String? = null
            for (label in leftLabels) {
                if (label.toInt() > 1000) {
                    moreThanThousand = label
                    break
                }
            }
            maxLabelWidth = if (moreThanThousand != null) {
                sideMargin * 1.2f //标注数值超过1K，需要预留出更多空间
            } else {
                sideMargin
            }
            return maxLabelWidth
        } catch (e: NumberFormatException) {
            NiuLog.printStackTrace(e)
        }
        return sideMargin
    }

    //将百分比数据映射为X轴坐标
    private fun mapToX(mappedX: Float): Float {
        // Both edges are 0 until onMeasure has run, so every x maps to 0. With chartLeft 26 and
        // chartRight 300, 0.5 maps to 0.5 × 274 + 26 = 163.
        if (chartRight == 0f || chartLeft == 0f) {
            return 0f
        }
        return mappedX * (chartRight - chartLeft) + chartLeft
    }

    //将百分比数据映射为Y轴坐标
    private fun mapToY(mappedY: Float): Float {
        // Screen y grows downward, so fraction 0 lands on chartBottom and 1 on chartTop. With top
        // 8 and bottom 200, 0.5 gives 200 − 0.5 × 192 = 104. Returns 0 before onMeasure has set
        // the bounds.
        if (chartTop == 0f || chartBottom == 0f) {
            return 0f
        }
        return chartBottom - mappedY * abs(chartTop - chartBottom)
    }

    /**
     * Draws the bottom, middle and top grid lines across the plot width, at the same y values the
     * side labels are aligned to.
     */
    private fun drawGridLines(canvas: Canvas?) {
        if (canvas == null) {
            return
        }
        canvas.drawLine(chartLeft, chartBottom, chartRight, chartBottom, gridPaint)
        canvas.drawLine(chartLeft, midLineY, chartRight, midLineY, gridPaint)
        canvas.drawLine(chartLeft, chartTop, chartRight, chartTop, gridPaint)
    }

    private fun drawAxisLabels(canvas: Canvas?) {
        NiuLog.debug(TAG, "drawChartText")
        if (canvas == null) {
            return
        }
        //任一组标注全为"0"时不绘制
        if (leftLabels.all { it == "0" } || rightLabels.all { it == "0" } || bottomLabels.all { it == "0" }) {
            return
        }
        //绘制左右y轴表坐标标注数据
        val highLabelY = chartTop + labelOffset
        // Label rows follow the grid lines shifted by labelOffset. The top, middle and bottom rows
        // use label indices 2, 1 and 0.
        val midLabelY = midLineY + labelOffset
        val lowerLabelY = chartBottom + labelOffset
        // Left labels are left-aligned at x 0 and right labels right-aligned at the view width, so
        // both sit in the margins outside the plot.
        labelPaint.textAlign = Paint.Align.LEFT
        canvas.drawText(leftLabels[2], 0f, highLabelY, labelPaint)
        canvas.drawText(leftLabels[1], 0f, midLabelY, labelPaint)
        canvas.drawText(leftLabels[0], 0f, lowerLabelY, labelPaint)

        labelPaint.textAlign = Paint.Align.RIGHT
        canvas.drawText(rightLabels[2], width.toFloat(), highLabelY, labelPaint) //右侧Y轴坐标标注
        canvas.drawText(rightLabels[1], width.toFloat(), midLabelY, labelPaint)
        canvas.drawText(leftLabels[0], width.toFloat(), lowerLabelY, labelPaint)

        //绘制底部x轴坐标标注数据
        val labelY = height.toFloat() - labelOffset
        // The first time is left-aligned to the plot's left edge and the last is right-aligned to
        // its right edge, so neither runs past the plot.
        labelPaint.textAlign = Paint.Align.LEFT
        canvas.drawText(bottomLabels[0], chartLeft, labelY, labelPaint)
        labelPaint.textAlign = Paint.Align.RIGHT
        canvas.drawText(bottomLabels[1], chartRight, labelY, labelPaint)
    }

    //绘制曲线
    private fun drawCurve(
        canvas: Canvas?, chartPoints: ArrayList<Point>, isPowerCurve: Boolean, shouldClip: Boolean
    ) {
        NiuLog.debug(TAG, "drawCurve")
        if (canvas == null || chartPoints.isEmpty()) {
            return
        }

        // Only the temperature curve is drawn clipped. The saved canvas state is restored after
        // its path is drawn.
        if (shouldClip) { //裁剪掉图表顶线以上的部分
            canvas.save()
            canvas.clipRect(Rect(0, chartTop.toInt(), width, height))
        }

        // A single point cannot form a path, so it is drawn as a dot.
        if (chartPoints.size == 1) {
            val point = chartPoints.get(0)
            // Mapped as the curve's first point is: at the left edge, on the same y scale.
            val scaleY = (if (isPowerCurve) roundUpToTen(point.y).coerceAtLeast(1) else 100).toFloat()
            // The scale is kept at least 1 so a power value of 0 does not divide by zero. A power
            // point with y 23 scales by 30 and sits at 23/30 of the plot height.
            canvas.drawPoint(mapToX(0f), mapToY(point.y / scaleY), curvePaint)
            return
        }

        //计算绘制点的x,y坐标系映射比例
        val maxX: Int = chartPoints.maxBy { it.x }.x
        val minX: Int = chartPoints.minBy { it.x }.x
        val mapX = (maxX - minX).toFloat()
        val mapY: Float =
            (if (isPowerCurve) roundUpToTen(chartPoints.maxBy { it.y }.y) else 100).toFloat() //功率曲线最大值向上取10的倍数，其余曲线按100映射
        // Nothing is drawn when all points share one x, or when the rounded maximum of the power
        // values is 0.
        if (mapX == 0f || mapY == 0f) {
            return
        }

        // Using Path and drawPath
        val curvePath = Path()
        // The path follows the list order, not x order.
        for ((index, chartPoint) in chartPoints.withIndex()) {
            val originX = chartPoint.x
            val originY = chartPoint.y
            //映射坐标到chart图表
            val destX = mapToX((originX - minX) / mapX)
            val destY = mapToY(originY / mapY)
            if (index == 0) { //绘制起点不能使用连接方式
                curvePath.moveTo(destX, destY)
            } else if (index == 1 || originY == 0) { //第二个点、y值为0的点不使用平滑方式
                // A point with y 0 lies on the baseline. It is joined with a straight segment, so
                // the curve meets the baseline without a bend.
                curvePath.lineTo(destX, destY)
            } else { //平滑曲线
                //获取前点
                val point1 = chartPoints[index - 1]
                val originX1 = point1.x
                val originY1 = point1.y
                var destX1 = mapToX((originX1 - minX) / mapX)
                var destY1 = mapToY(originY1 / mapY)

                //获取后点
                val originX2: Int
                val originY2: Int
                // The last point has no successor, so its own position is used as the next point.
                if (index < chartPoints.size - 1) {
                    val point2 = chartPoints[index + 1]
                    originX2 = point2.x
                    originY2 = point2.y
                } else {
                    originX2 = originX
                    originY2 = originY
                }
                val destX2 = mapToX((originX2 - minX) / mapX)
                val destY2 = mapToY(originY2 / mapY)

                //控制点坐标
                val controlPointX1 = destX1 + curveTension * (destX - destX1)
                val controlPointY1 = destY1 + curveTension * (destY - destY1)
                val controlPointX2 = destX - curveTension * (destX2 - destX1)
                val controlPointY2 = destY - curveTension * (destY2 - destY1)
                // Each segment runs from the previous point to the current one. Control 1 moves
                // from the previous point toward the current one by curveTension. Control 2 backs
                // off from the current point along the direction from the previous point to the
                // next one. With x values 100, 120 and 140, the control x values are 103.2 and
                // 113.6.
                curvePath.cubicTo(
                    controlPointX1,
                    controlPointY1,
                    controlPointX2,
                    controlPointY2,
                    destX,
                    destY
                )
            }
        }
        canvas.drawPath(curvePath, curvePaint)

        if (shouldClip) {
            canvas.restore()
        }
    }

    /**
     * 向上取10的倍数
     *
     * @param num 原始值
     * @return 对原始值向上取10的倍数
     */
    private fun roundUpToTen(num: Int): Int {
        // Integer division rounds up to the next multiple of ten: 23 gives 30, 30 stays 30 and 0
        // gives 0.
        return (num + 9) / 10 * 10
    }

    /**
     * 设置充电功率、温度、电量曲线数据。
     *
     * @param powerDataList 功率数据
     * @param temperatureDataList 温度数据
     * @param electricDataList 电量数据
     */
    fun setChargingPower(
        powerDataList: ArrayList<Point>,
        temperatureDataList: ArrayList<Point>,
        electricDataList: ArrayList<Point>
    ) {
        NiuLog.debug(TAG, "setChargingPower")
        // The time labels and left value labels change only when power data is present; otherwise
        // they keep their earlier values.
        if (!powerDataList.isEmpty()) {
            val minPowerX = powerDataList.minBy { it.x }.x.toLong()
            val maxPowerX = powerDataList.maxBy { it.x }.x.toLong()
            bottomLabels[0] = DateTimeUtils.formatTime(minPowerX * 1000, "HH:mm")
            bottomLabels[1] = DateTimeUtils.formatTime(maxPowerX * 1000, "HH:mm")

            // The left labels become 0, half and the rounded maximum. A peak of 47 gives 0, 25 and
            // 50.
            val maxPowerY = roundUpToTen(powerDataList.maxBy { it.y }.y)
            val midPowerY = maxPowerY / 2

            //赋值左侧y轴坐标标注值
            leftLabels[0] = "0"
            leftLabels[1] = midPowerY.toString()
            leftLabels[2] = maxPowerY.toString()
        }

        // The lists are kept by reference, not copied, so the caller's later changes to them
        // appear whenever the view next draws.
        powerPoints = powerDataList
        temperaturePoints = temperatureDataList
        electricPoints = electricDataList

        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        NiuLog.debug(TAG, "onDraw")
        drawGridLines(canvas)
        drawAxisLabels(canvas)
        // Power is drawn first, then temperature, then charge level, so later curves paint over
        // earlier ones where they cross.
        if (!powerPoints.isEmpty()) { //绘制功率曲线
            curvePaint.color = ColorUtils.getColor(R.color.color_90ABAB)
            drawCurve(canvas, powerPoints, true, false)
        }
        if (!temperaturePoints.isEmpty()) { //绘制温度曲线
            curvePaint.color = ColorUtils.getColor(R.color.color_C6C9D2)
            drawCurve(canvas, temperaturePoints, false, true)
        }
        if (!electricPoints.isEmpty()) { //绘制电量曲线
            curvePaint.color = ColorUtils.getColor(R.color.color_17EB7A)
            drawCurve(canvas, electricPoints, false, false)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val measuredHeight = measuredHeight
        val measuredWidth = measuredWidth

        //各区域边缘xy轴绘制坐标
        chartLeft = measureYAxisWidth()
        chartRight = measuredWidth - sideMargin
        chartBottom = measuredHeight - bottomMargin
        chartTop = topMargin
        // This is the midpoint between bottom and top: with bottom 200 and top 8 it is 104.
        midLineY = abs(chartBottom + (chartTop - chartBottom) / 2)

        //注意：labelOffset值加上上下底线的值，实现将文本居中于上下底线
        val fontMetrics = labelPaint.fontMetricsInt
        // Takes the font's full height (bottom minus top) less topMargin, then halves it.
        labelOffset = (fontMetrics.bottom - fontMetrics.top - topMargin) / 2
    }
}
