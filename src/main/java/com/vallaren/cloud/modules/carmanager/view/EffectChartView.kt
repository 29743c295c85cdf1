package com.vallaren.cloud.modules.carmanager.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtils
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.sqrt

class EffectChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle) {

    private lateinit var paintText: Paint
    private lateinit var paintMark: Paint
    private lateinit var paintControl: Paint
    private lateinit var paintCure: Paint
    private var gradient: LinearGradient? = null
    // if maskBg is true, the mask resource include background, need hollow
    private var maskNeedBg = false
    // the outside appoint target pointList is dirty, need be optimized
    private var pointsDirty = false
    private var changeCallback: ChangeCallback? = null
    private var touchDownY = 0f
    private var viewWidth = 0f
    private var startY = 0f
    private var controlPointString: String? = null

    private var viewHeight = 0f

    //如果更改需要重新计算控制点
    private var plotLeft = DensityUtils.dpToPxFloat(context, 30f) // left boundary
    private var plotRightMargin = DensityUtils.dpToPxFloat(context, 30f)
    private var plotTop = DensityUtils.dpToPxFloat(context, 34f) // top boundary

    private var plotBottomMargin = DensityUtils.dpToPxFloat(context, 40f)
    private var labelGap = DensityUtils.dpToPxFloat(context, 5f)

    private var startX = plotLeft

    private val pointRadius = DensityUtils.dpToPxFloat(context, 7f) // radius of point
    private val horizontalDivisions = 10 // X axis division count
    private val verticalDivisions = 10 // horizontal line number
    // write data to target, just y axis data: integer
    private var targetYValues: List<Int> = ArrayList() // outside incoming data
    private val targetPointList: MutableList<PointF> = ArrayList() // when setting data list,will create points of data list
    private val curvePoints: MutableList<PointF> = ArrayList() // real curve points

    private val maxControlPoints = 11 // the point number that user add,can't more than X axis data size
    private val controlPoints: MutableList<PointF> = ArrayList() // contain  control point
    private var selectedIndex = -1  // record the index of point curPoint select
    private var startLabel = "0"
    private var xAxisLabel = "转把角度"
    private var yAxisLabel = "动力输出"
    private var maxLabel = "Max"

    private var colorText = Color.parseColor("#808699")
    private var colorGradientStart = Color.parseColor("#AF52DE")
    private var colorGradientEnd = Color.parseColor("#FF2D55")
    private var colorPointLight = Color.parseColor("#FFFFFF")
    private var colorPointLightAlpha = Color.parseColor("#80FFFFFF")
    private var colorMaskLight = Color.parseColor("#FFf2f4f7")
    private var colorMaskLightAlpha = Color.parseColor("#80f2f4f7")
    private var colorDarkText = Color.parseColor("#FF222222")
    private var colorDarkTextAlpha = Color.parseColor("#80222222")
    private var colorDarkPoint = Color.parseColor("#FF303133")
    private var colorDarkPointAlpha = Color.parseColor("#80303133")
    private var darkMode = false
    private var gradientColors = intArrayOf(colorGradientStart, colorGradientEnd)
    private val curvePath = Path()
    private var markBitmap: Bitmap? = null
    private var markRect: RectF? = null
    private var canChange = true

    /**
     * 添加两点之间曲线点
     *
     * @param p1 p1
     * @param p2 p2
     * @param p3 p3
     * @param p4 p4
     */
    private fun addCurveSegment(p1: PointF, p2: PointF, p3: PointF, p4: PointF) {
        // Each segment is sampled at 101 values of t from 0 to 1, so neighbouring segments share
        // one duplicated point at their joint.
        val interval = 100
        for (i in 0..interval) {
            val tempPoint = bezierPoint(1.0f / interval * i, p1, p2, p3, p4)
            curvePoints.add(tempPoint)
        }
    }

    /**
     * 根据数据点绘制平滑曲线
     *
     * @param pointList 要画曲线的点集
     */
    private fun buildSmoothCurve(pointList: List<PointF>) {
        curvePoints.clear() // clear old point
        // At least three points are needed, because every pass reads p1, p2 and p3. With fewer,
        // curvePoints stays empty, and drawCurve falls back to the default curve.
        if (pointList.size < 3) {
            return
        }
        // c1 is p1 p2 middle point,c2 is p2 p3 middle point
        val c1 = PointF()
        val c2 = PointF()
        // The first segment starts at (startX, startY), not at pointList[0]. The lists built in
        // this class all put that start point first, so the two match.
        var segmentStart = PointF(startX, startY) // start point of whole Curve
        var preControl: PointF? = null // control point after the previous middle point
        // Each pass ends one cubic segment at p2. The last pass also adds the segment from p2 to
        // p3, so every gap between neighbouring points gets exactly one segment.
        for (i in 0..pointList.size - 3) {
            val p1 = pointList[i] // normal is p1,p2,p3
            val p2 = pointList[i + 1]
            val p3 = pointList[i + 2]

            c1.x = (p1.x + p2.x) / 2.0f
            c1.y = (p1.y + p2.y) / 2.0f
            c2.x = (p2.x + p3.x) / 2.0f
            c2.y = (p2.y + p3.y) / 2.0f
            // l is the segment p1p2
            val l = hypot(p2.x - p1.x, p2.y - p1.y)
            // ratio of  segment of P1P2 is segmentRatio, the rest is for P2P3
            val segmentRatio = l / (hypot(p3.x - p2.x, p3.y - p2.y) + l) * 1.0f
            val restRatio = (1 - segmentRatio) * 1.0f
            val offsetX = c1.x - c2.x
            val offsetY = c1.y - c2.y
            // ps2 is the control point before p2
            val ps2 = PointF()
            // In that example ps2=(7.5,-2.5) and pOperator=(12.5,2.5). Both lie on a line through
            // p2 parallel to c1c2, so the curve passes p2 without a corner.
            ps2.x = p2.x + offsetX * segmentRatio
            ps2.y = p2.y + segmentRatio * offsetY
            // pOperator is the control point after p2
            val pOperator = PointF()
            pOperator.x = p2.x + -offsetX * restRatio
            pOperator.y = p2.y + -offsetY * restRatio
            // The first segment has no earlier handle to reuse. Its first control point is built
            // from p1, ps2 and p2 in the same way the inner handles are.
            if (i == 0) {
                // first point
                val s0 = PointF((p1.x + ps2.x) / 2.0f, (p1.y + ps2.y) / 2.0f)
                val s1 = PointF((ps2.x + p2.x) / 2.0f, (ps2.y + p2.y) / 2.0f)
                val l2 = hypot(ps2.x - p1.x, ps2.y - p1.y)
                val startRatio = l2 / (l2 + hypot(p2.x - ps2.x, p2.y - ps2.y)) * 1.0f
                val startControl = PointF()
                startControl.x = ps2.x + (s0.x - s1.x) * startRatio
                startControl.y = ps2.y + (s0.y - s1.y) * startRatio

                NiuLog.info(LOG_TAG, "calculate start $startControl $ps2 $p2")
                addCurveSegment(segmentStart, startControl, ps2, p2)
            } else {
                NiuLog.info(LOG_TAG, "calculate center $preControl $ps2 $p2")
                addCurveSegment(segmentStart, preControl!!, ps2, p2)
            }
            // Only on the last pass is there no later point, so the final handle toward p3 is
            // built here from pOperator and p3.
            if (i == pointList.size - 3) {
                // last point
                val s2 = PointF((p2.x + pOperator.x) / 2.0f, (p2.y + pOperator.y) / 2.0f)
                val s3 = PointF((p3.x + pOperator.x) / 2.0f, (p3.y + pOperator.y) / 2.0f)
                val l3 = hypot(pOperator.x - p2.x, pOperator.y - p2.y)
                val l4 = hypot(p3.x - pOperator.x, p3.y - pOperator.y)
                val endRatio = l4 / (l3 + l4) * 1.0f
                val endControl = PointF()
                endControl.x = pOperator.x + (s3.x - s2.x) * endRatio
                endControl.y = pOperator.y + (s3.y - s2.y) * endRatio

                NiuLog.info(LOG_TAG, "calculate end $pOperator $ps2 $p2")
                addCurveSegment(p2, pOperator, endControl, p3)
            }
            // The handle after p2 becomes the first control point of the next segment. This keeps
            // both tangents at the joint on the same line.
            preControl = pOperator
            segmentStart = p2
        }
    }

    /**
     * 计算三次贝塞尔曲线上点
     *
     * @param t  参数 [0,1]
     * @param p0 起始点
     * @param p1 控制点
     * @param p2 控制点
     * @param p3 结束点
     * @return t时刻对应的点
     */
    private fun bezierPoint(t: Float, p0: PointF, p1: PointF, p2: PointF, p3: PointF): PointF {
        val retP = PointF()
        val intervalT = 1 - t
        // This is the cubic Bernstein form. t=0 returns p0 and t=1 returns p3.
        retP.x = (p0.x * intervalT * intervalT * intervalT + 3.0f * p1.x * t * intervalT * intervalT + 3.0f * p2.x * t * t * intervalT + p3.x * t * t * t)
        retP.y = (p0.y * intervalT * intervalT * intervalT + 3.0f * p1.y * t * intervalT * intervalT + 3.0f * p2.y * t * t * intervalT + p3.y * t * t * t)
        return retP
    }

    /**
     * 移动点时是否在移动区间之内
     */
    private fun isInsideRange(event: MotionEvent, prePoint: PointF, nextPoint: PointF): Boolean {
        // 左右范围
        val inSide = (event.x > prePoint.x + pointRadius
            && event.x < nextPoint.x - pointRadius)
        // 上下范围
        val inYRange = (event.y < prePoint.y - pointRadius
            && event.y > nextPoint.y + pointRadius)
        // 不能和前一个或后一个控制点重叠
        return inSide && inYRange
    }

    /**
     * 判断点是否在曲线旁边
     *
     * @param curX x
     * @param curY y
     * @return true
     */
    private fun isNearCurve(curX: Float, curY: Float): Boolean {
        val touchPoint = PointF(curX, curY)
        var nearCurve = false
        // All sampled points are checked. The touch counts as near when it is within three point
        // radii of any of them.
        for (point in curvePoints) {
            if (isWithinDistance(touchPoint, point, pointRadius * 3)) {
                nearCurve = true
            }
        }
        return nearCurve
    }

    /**
     * 判断两点距离是否在范围之内
     */
    private fun isWithinDistance(point1: PointF, point2: PointF, radius: Float): Boolean {
        val disX = point1.x - point2.x
        val disY = point1.y - point2.y
        val distance = sqrt((disX * disX + disY * disY).toDouble()).toFloat()
        // The bound is inclusive: a distance exactly equal to radius counts as inside.
        return distance <= radius
    }

    private fun readAttributes(context: Context, attrs: AttributeSet, defStyle: Int) {
        // The getString/getBoolean/getColor indices are positions in R.styleable.EffectChartView.
        // They must follow that styleable's attribute order. A missing attribute keeps the current
        // field value.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.EffectChartView, defStyle, 0)
        xAxisLabel = typedArray.getString(5) ?: xAxisLabel
        yAxisLabel = typedArray.getString(6) ?: yAxisLabel
        maxLabel = typedArray.getString(4) ?: maxLabel
        startLabel = typedArray.getString(7) ?: startLabel
        maskNeedBg = typedArray.getBoolean(3, maskNeedBg)
        canChange = typedArray.getBoolean(0, canChange)
        colorGradientStart = typedArray.getColor(2, colorGradientStart)
        colorGradientEnd = typedArray.getColor(1, colorGradientEnd)
        gradientColors = intArrayOf(colorGradientStart, colorGradientEnd)
        typedArray.recycle()
    }

    private fun drawControlPoints(canvas: Canvas) {
        for ((index, point) in controlPoints.withIndex()) {
            // draw the control point,start point and end  point need'nt to draw
            if (index != 0 && index != controlPoints.size - 1) {
                // Index 0 and the last index are the fixed endpoints, which drawEndpoints draws.
                // Only inner points get the outer ring and the inner dot at radius/1.8.
                paintControl.color = if (darkMode) colorDarkPoint else colorPointLight
                canvas.drawCircle(point.x, point.y, pointRadius, paintControl)
                paintControl.color = colorGradientEnd
                canvas.drawCircle(point.x, point.y, pointRadius / 1.8f, paintControl)
            }
        }
    }

    private fun drawCurve(canvas: Canvas) {
        if (gradient == null) {
            // The gradient runs from bottom-left to top-right of the view. It is created on the
            // first draw after each size change and reused afterwards.
            gradient = LinearGradient(0f, height * 1f, width * 1f, 0f, gradientColors, null, Shader.TileMode.CLAMP)
        }
        paintCure.shader = gradient
        // drawLine curve
        curvePath.reset()
        curvePath.moveTo(startX, startY)
        NiuLog.info(LOG_TAG, "drawLine size=" + targetPointList.size + " pointList=" + targetPointList)
        // if no manual operation,use the default parameters to simulate curce
        if (controlPoints.isEmpty()) {
            // outside target point change and no need optimize,will calculate according to points
            if (pointsDirty) {
                // pointsDirty stays set until a control point is selected or added, so later draws
                // with no control points keep the target curve.
                buildSmoothCurve(targetPointList)
            } else {
                // for configuration exception,if no data reset to default
                resetControlPoints()
            }
        } else {
            // control point change will calculate auxiliaryCurve according to points
            buildSmoothCurve(controlPoints)
        }
        // This is empty only when the chosen point list had fewer than three points.
        if (curvePoints.isEmpty()) {
            curvePath.moveTo(viewWidth - plotRightMargin, plotTop)
            // first,don't config data,just resetInfo to default
            resetControlPoints()
        } else {
            // draw the curve by calculated point,pathEffect will smooth all the configured points
            for (p in curvePoints) {
                // Each point is clamped into the plot rectangle, because the Bézier handles can
                // swing past the grid edges.
                curvePath.lineTo(
                    p.x.coerceAtLeast(plotLeft).coerceAtMost(viewWidth - plotRightMargin),
                    p.y.coerceAtLeast(plotTop).coerceAtMost(viewHeight - plotBottomMargin)
                )
            }
        }
        // draw the curve Path
        canvas.drawPath(curvePath, paintCure)
    }

    private fun drawMark(canvas: Canvas) {
        // The mask resource depends on both darkMode and maskNeedBg, so there are four drawables.
        val resMark: Int = if (darkMode && maskNeedBg) R.mipmap.icon_cure_mask2_dark else if (darkMode && !maskNeedBg) R.mipmap.icon_cure_mask_dark else if (!darkMode && maskNeedBg) R.mipmap.icon_cure_mask2_light else R.mipmap.icon_cure_mask_light
        // draw the mask background
        try {
            val res = context.resources
            // The bitmap is decoded again on every draw. A decode failure is only logged, and the
            // rest of onDraw still runs.
            markBitmap = BitmapFactory.decodeResource(res, resMark)
            val markOffset = DensityUtils.dpToPxFloat(context, 1f)
            // The mask is stretched to the plot area plus 1dp on each side, so it covers the grid
            // border lines.
            markRect = RectF(plotLeft - markOffset, plotTop - markOffset, viewWidth - plotRightMargin + markOffset, viewHeight - plotBottomMargin + markOffset)
            markBitmap?.let { canvas.drawBitmap(it, null, markRect!!, paintMark) }
        } catch (e: Exception) {
            NiuLog.printStackTrace(e)
        }
    }

    /**
     * 绘制配置数据或默认贝塞尔曲线起始点
     */
    private fun drawEndpoints(canvas: Canvas) {
        paintText.color = (colorGradientStart) // start point on Y
        canvas.drawCircle(startX * 1F, startY * 1F, pointRadius, paintText) // start point

        paintText.color = (colorGradientEnd) // end point actual on y
        // startX equals plotLeft, so this x is viewWidth - plotRightMargin, the same right-top
        // point used as the curve end.
        canvas.drawCircle(startX + (viewWidth - plotLeft - plotRightMargin), plotTop * 1F, pointRadius, paintText)
        paintText.color = colorText

    }

    private fun drawGrid(canvas: Canvas) {
        // draw column line
        for (i in 0..horizontalDivisions) {
            // The loop is inclusive, giving horizontalDivisions+1 = 11 vertical lines, including
            // both plot edges.
            val offsetX =
                ((viewWidth - plotLeft - plotRightMargin) / horizontalDivisions * i + plotLeft)
            val offsetYStop = plotTop * 1F
            canvas.drawLine(offsetX, viewHeight - plotBottomMargin, offsetX, offsetYStop, paintText)
        }
        // draw row line
        for (i in 0..verticalDivisions) {
            canvas.drawLine(
                plotLeft * 1F,
                (viewHeight - plotTop - plotBottomMargin) / verticalDivisions * i + plotTop,
                viewWidth - plotRightMargin,
                (viewHeight - plotTop - plotBottomMargin) / verticalDivisions * i + plotTop,
                paintText
            )
        }
    }

    private fun drawLabels(canvas: Canvas) {
        // x axis label
        var offsetX = startX - paintText.measureText(startLabel)
        // startLabel is right-aligned to the start point and placed one text line plus labelGap
        // below it.
        var offsetY = startY + paintText.fontSpacing + labelGap
        canvas.drawText(startLabel, offsetX, offsetY, paintText)
        offsetX = (viewWidth - plotRightMargin - paintText.measureText(maxLabel))
        offsetY = (viewHeight - labelGap - paintText.fontSpacing)
        canvas.drawText(maxLabel, offsetX, offsetY, paintText)
        offsetX = (viewWidth - plotRightMargin - paintText.measureText(xAxisLabel))
        offsetY = (viewHeight - labelGap)
        canvas.drawText(xAxisLabel, offsetX, offsetY, paintText)
        // y axis label
        offsetX = plotLeft + labelGap
        offsetY = paintText.fontSpacing
        canvas.drawText(yAxisLabel, offsetX, offsetY, paintText)
        offsetY += paintText.fontSpacing
        canvas.drawText(maxLabel, offsetX, offsetY, paintText)
    }

    /**
     * The default curve runs start → centre of the plot → right-top. It only fills curvePoints;
     * controlPoints is not changed.
     */
    private fun resetControlPoints() {
        val defaultPoints = ArrayList<PointF>()
        defaultPoints.add(PointF(startX, startY))
        defaultPoints.add(PointF((viewWidth - plotRightMargin - plotLeft) / 2 + plotLeft, (viewHeight - plotTop - plotBottomMargin) / 2 + plotTop))
        defaultPoints.add(PointF(viewWidth - plotRightMargin, plotTop))
        buildSmoothCurve(defaultPoints)
    }

    private fun buildControlPointString(pointList: List<PointF>? = null): String {
        // Fewer than three points means there are no inner points, so the result is "". The
        // endpoints are rebuilt from the view size when the string is parsed, so they are never
        // stored.
        if (pointList.isNullOrEmpty() || pointList.size < 3) { // 为空或只有两个顶点
            return ""
        }
        val builder = StringBuilder()
        for ((index, point) in pointList.withIndex()) {
            // 忽略头尾两个点
            if (index != 0 && index != pointList.size - 1) {
                // The format is "x,y" in percent, joined by ";" with no trailing separator. Four
                // points give something like "30,40;60,70". Values are truncated by toInt.
                builder.append(xToPercent(point.x).toString() + "," + yToPercent(point.y))
                if (index != pointList.size - 2) {
                    builder.append(";")
                }
            }
        }
        return builder.toString()
    }

    /**
     * The string is parsed against the current view size. Before layout viewWidth is 0, so
     * onSizeChanged calls this again with the stored string.
     */
    private fun updateControlPoints() {
        val parseList = parseAuxiliaryCurve(controlPointString)
        // An empty or unparseable string leaves the existing controlPoints untouched.
        if (parseList.isNotEmpty()) {
            controlPoints.clear()
            controlPoints.add(PointF(startX, startY))
            controlPoints.addAll(parseList)
            controlPoints.add(PointF(viewWidth - plotRightMargin, plotTop))
        }
    }

    private fun updatePointList() {
        targetPointList.clear()
        targetPointList.add(PointF(startX, startY))
        // if data size>= index size
        if (targetYValues.size > horizontalDivisions) {
            targetYValues = targetYValues.subList(0, horizontalDivisions)
        }
        for ((index, targetValue) in targetYValues.withIndex()) {
            val offsetX = (viewWidth - plotLeft - plotRightMargin) / horizontalDivisions * (index + 1) + plotLeft
            val offsetY = percentToY(targetValue)

            targetPointList.add(PointF(offsetX, offsetY))

            // last one is not 100,extent one point,100 is equal to Max reach the right top limit point
            if (index == targetYValues.size - 1 && targetValue < 100) {
                // Values are percent, and 100 maps to plotTop. A last value below 100 gets the
                // right-top point appended so the curve still ends there.
                targetPointList.add(PointF(viewWidth - plotRightMargin, plotTop))
            }
        }

        if (targetYValues.isEmpty()) {
            //if don't config the pointList,default config both ends parabola
            targetPointList.add(PointF((viewWidth - plotRightMargin + plotLeft) / 2, (viewHeight - plotTop + plotTop) / 2))
            targetPointList.add(PointF(viewWidth - plotRightMargin, plotTop))
        }
        NiuLog.info(LOG_TAG, "initPoint size=" + targetPointList.size + " pointList=" + targetPointList)
    }

    private fun initPaints() {
        val style = Paint.Style.FILL_AND_STROKE
        run {
            paintText = Paint()
            paintText.style = (style)
            paintText.isAntiAlias = (true)
            paintText.isDither = (true)
            paintText.color = colorText
            paintText.textSize = DensityUtils.dpToPxFloat(context, 12f) // text size
        }
        run {
            paintMark = Paint()
            paintMark.style = (style)
            paintMark.isAntiAlias = (true)
            paintMark.isDither = (true)
        }
        run {
            paintControl = Paint()
            paintControl.style = (style)
            paintControl.isAntiAlias = (true)
            paintControl.isDither = (true)
        }

        run {
            paintCure = Paint()
            paintCure.style = (Paint.Style.STROKE)
            paintCure.isAntiAlias = (true)
            paintCure.isDither = (true)
            paintCure.strokeWidth = DensityUtils.dpToPxFloat(context, 5f) // curve width
            paintCure.pathEffect = (CornerPathEffect(50f)) // can config curve path smooth degree
        }
    }

    /**
     * 选择的点,移动后是否超出移动区间
     *
     * @param event 点击事件
     * @return boolean
     */
    private fun canMovePoint(event: MotionEvent): Boolean {
        // Endpoints (index 0 and last) cannot move. An inner point must stay right of and above
        // its left neighbour, and left of and below its right neighbour, by at least pointRadius.
        // This keeps the curve rising from left to right.
        return if (selectedIndex < 1 || selectedIndex >= controlPoints.size - 1) {
            // 起始点和结束点不可移动
            false
        } else isInsideRange(event, controlPoints[selectedIndex - 1], controlPoints[selectedIndex + 1])
    }

    /**
     * 解析曲线数据点
     *
     * @param auxiliaryCurve 曲线
     */
    private fun parseAuxiliaryCurve(auxiliaryCurve: String? = null): List<PointF> {
        // Both null and "" mean no stored curve.
        if (auxiliaryCurve == null || auxiliaryCurve == "") {
            return ArrayList()
        }
        NiuLog.info(LOG_TAG, "parseAuxiliaryCurve auxiliaryCurve=$auxiliaryCurve")
        // parse data by ";",if is empty data,not in the 2 size,will skip;
        val curvePointList: MutableList<PointF> = ArrayList()
        // Empty tokens and tokens with fewer than two comma fields are skipped. A field that is
        // not an integer throws in toInt, which is caught, and only that pair is dropped.
        for (splitString in auxiliaryCurve.split(";")) {
            if (splitString == "") {
                continue
            }
            val secondSplit = splitString.split(",")
            if (secondSplit.size < 2) {
                continue
            }
            try {
                val x = percentToX(secondSplit[0].toInt())
                val y = percentToY(secondSplit[1].toInt())
                curvePointList.add(PointF(x, y))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        NiuLog.info(LOG_TAG, "parseAuxiliaryCurve $curvePointList")
        return curvePointList
    }

    private fun percentToX(deltaX: Int): Float {
        // For example, with plotLeft 90px and plot width 300px, percentToX(50) gives 300/10*5+90 =
        // 240. Values above 100 clamp to the right edge.
        val percentOfHorizontalSize = (deltaX / 100f).coerceAtMost(1f) // X percent
        val offsetX = (percentOfHorizontalSize * horizontalDivisions)
        return ((viewWidth - plotLeft - plotRightMargin) / horizontalDivisions * offsetX) + plotLeft
    }

    private fun percentToY(deltaY: Int): Float {
        // 100 maps to plotTop and 0 to the bottom line. With plotTop 102px and plot height 400px,
        // percentToY(25) gives 400/10*7.5+102 = 402. Negative input clamps to the bottom.
        val percentOfHorizontalSize = ((100 - deltaY) / 100f).coerceAtMost(1f) // Y 百分比
        val offsetY = (percentOfHorizontalSize * verticalDivisions)
        return ((viewHeight - plotTop - plotBottomMargin) / verticalDivisions * offsetY) + plotTop
    }

    private fun xToPercent(offsetX: Float): Int {
        // This is the inverse of percentToX, truncated toward zero: x=240 in the example above
        // gives (150/30)/10*100 = 50.
        return ((offsetX - plotLeft) / ((viewWidth - plotLeft - plotRightMargin) / horizontalDivisions) / horizontalDivisions * 100f).toInt()
    }

    private fun yToPercent(offsetY: Float): Int {
        // This is the inverse of percentToY, with y growing downward. It is truncated, so a round
        // trip can lose up to one percent.
        return (100f - (((offsetY - plotTop) / ((viewHeight - plotTop - plotBottomMargin) / verticalDivisions)) / verticalDivisions * 100f)).toInt()
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {

        if (event?.action == MotionEvent.ACTION_DOWN) {
            touchDownY = event.y
        } else if (event?.action == MotionEvent.ACTION_MOVE) {
            // can not catch the point,support parent view intercept the touch event.
            if (selectedIndex == -1
                    && abs(event.y - touchDownY) > DensityUtils.dpToPxFloat(context, 30f)
            ) {
                // With nothing selected and a vertical drag of more than 30dp, the parent may take
                // the gesture, for example to scroll. Otherwise the chart keeps it.
                parent.requestDisallowInterceptTouchEvent(false)
            } else {
                parent.requestDisallowInterceptTouchEvent(true)
            }
        }
        return super.dispatchTouchEvent(event)
    }

    fun getControlPointStr(): String {
        val auxiliaryCurve = buildControlPointString(controlPoints)
        NiuLog.info(LOG_TAG, "getControlPointStr auxiliaryCurve=$auxiliaryCurve ")
        return auxiliaryCurve
    }

    fun getTargetPointList(): List<Int> {
        NiuLog.info(LOG_TAG, "getTargetPointList size=" + curvePoints.size + " data=" + curvePoints)
        val targetPointList = ArrayList<PointF>() // record the found point
        var targetDataList = ArrayList<Int>()
        for (i in 1..horizontalDivisions) {
            val targetOffsetX = (viewWidth - plotLeft - plotRightMargin) / horizontalDivisions * i + plotLeft

            // Find the curve point whose x is closest to the target x, as the focus point
            var minOffsetX = 0
            // Distances are truncated to Int, and a later point replaces the target only when
            // strictly closer. On a tie the earlier curve point wins.
            var maxOffsetX = 0
            var targetPoint: PointF = PointF()
            for ((index, point) in curvePoints.withIndex()) {
                val offsetX = abs(targetOffsetX - point.x).toInt() // translate offset to non negative
                // Judge if is the start point to initialize compare value
                if (index == 0) {
                    minOffsetX = offsetX
                    maxOffsetX = minOffsetX
                } else {
                    if (offsetX > maxOffsetX) {
                        maxOffsetX = offsetX
                    }
                    if (offsetX < minOffsetX) {
                        targetPoint = point
                        minOffsetX = offsetX
                    }
                }
            }
            NiuLog.info(LOG_TAG, "getTargetPointList minOffset=$minOffsetX targetPoint=$targetPoint")
            // Record the calculated x-coordinate approach point
            var targetValue = yToPercent(targetPoint.y).coerceAtLeast(0)
            targetValue = targetValue.coerceAtMost(100)
            if (i == horizontalDivisions) {
                // last point must be 100
                targetValue = 100
            }
            targetDataList.add(targetValue)
            targetPointList.add(targetPoint)
            // The list is sorted after each add, so the returned values are always in ascending
            // order, whatever the curve's shape.
            targetDataList.sort()
        }// for loop all x axis
        NiuLog.info(LOG_TAG, "getTargetPointList targetPointList=$targetPointList targetDataList=$targetDataList")
        return targetDataList

    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // grid line
        drawGrid(canvas)
        // mark view
        drawMark(canvas)
        // draw curve
        drawCurve(canvas)
        // draw circle at the end of bezier curve (left bottom and right top)
        drawEndpoints(canvas)
        // draw control points
        drawControlPoints(canvas)
        // text label
        drawLabels(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        startY = h - plotBottomMargin // start point Y
        // viewWidth and viewHeight must be set before the two updates below, because every x/y
        // conversion reads them.
        viewWidth = width * 1F
        viewHeight = height * 1F
        gradient = null
        updatePointList()
        updateControlPoints()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // can't change,return
        if (!canChange) {
            // The gesture is still consumed when editing is off, so touches do not pass through to
            // views behind the chart.
            return true
        }
        // handle event
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                val touchPoint = PointF(event.x, event.y)
                // There is no break in this loop. If several inner points lie within range, the
                // last one in the list becomes selected.
                for ((index, point) in controlPoints.withIndex()) {
                    // Select  one point,start point and end point are not select
                    if (index != 0 && index != controlPoints.size - 1) {
                        // if near control point,select it
                        if (isWithinDistance(touchPoint, point, pointRadius * 3)) {
                            NiuLog.info(LOG_TAG, "落在控制点上 index==$index")
                            selectedIndex = index
                            if (selectedIndex != -1) {
                                changeCallback?.onChanged()
                            }
                            // control point change,need calculate auxiliaryCurve according to points
                            pointsDirty = false
                        }
                    }
                }
                // no control point selected, try to add a new one near the curve
                if (selectedIndex == -1) {
                    // if out of the maxControlPoints,can't add point
                    if (controlPoints.size < maxControlPoints && isNearCurve(event.x, event.y)) {
                        // add a control point
                        if (controlPoints.isEmpty()) {
                            // The first added point also seeds the fixed endpoints. If the touch
                            // is outside the start–end range, the plot centre is inserted instead.
                            val startPoint = PointF(startX, startY)
                            val endPoint = PointF(viewWidth - plotRightMargin, plotTop)
                            controlPoints.add(startPoint)
                            if (isInsideRange(event, startPoint, endPoint)) {
                                controlPoints.add(touchPoint)
                            } else {
                                controlPoints.add(
                                    PointF(
                                        (viewWidth - plotRightMargin + plotLeft) / 2,
                                        (viewHeight - plotTop - plotBottomMargin) / 2 + plotTop
                                    )
                                )
                            }
                            controlPoints.add(endPoint)
                        } else {
                            // The list is kept sorted by x, because neighbour checks and curve
                            // building assume left-to-right order.
                            controlPoints.add(touchPoint)
                            if (controlPoints.size > 1) {
                                // Control point changes require sorting of the entire control point
                                controlPoints.sortWith(compareBy { it.x })
                            }
                        }
                        // indexOf matches by coordinates. A new point that breaks the neighbour
                        // rule is removed again right away.
                        selectedIndex = controlPoints.indexOf(touchPoint)
                        if (!canMovePoint(event)) {
                            if (selectedIndex != -1) {
                                controlPoints.removeAt(selectedIndex)
                                selectedIndex = -1
                            }
                        }
                        if (selectedIndex != -1) {
                            changeCallback?.onChanged()
                        }
                        // control point change,need calculate auxiliaryCurve according to points
                        pointsDirty = false
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // The finger must stay strictly inside the plot rectangle. Otherwise the move is
                // ignored and the selection is kept.
                val validPosition = event.x > plotLeft && (event.x < (viewWidth - plotRightMargin)) && event.y > plotTop && event.y < (viewHeight - plotBottomMargin)
                if (selectedIndex != -1 && validPosition) {
                    if (canMovePoint(event)) {
                        for ((index, point) in controlPoints.withIndex()) {
                            if (index == selectedIndex) {
                                // modify the selected control point
                                point.apply {
                                    x = event.x
                                    y = event.y
                                }
                            }
                        }
                    } else {
                        // remove outside range point
                        if (controlPoints.size == 3) {
                            // With three points, removing the only inner point would leave no
                            // inner points. So the whole list is cleared, and the curve goes back
                            // to the target points or the default.
                            controlPoints.clear()
                        } else {
                            controlPoints.removeAt(selectedIndex)
                        }
                        selectedIndex = -1
                    }
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP -> {
                // notify change when a point was selected
                val toSave = (selectedIndex != -1)
                selectedIndex = -1
                if (toSave) {
                    changeCallback?.onChanged()
                }
                invalidate()
            }

        }
        return true
    }

    fun setCanChange(canChange: Boolean) {
        this.canChange = canChange
    }

    fun setChangeCallBack(changeCallBack: ChangeCallback) {
        this.changeCallback = changeCallBack
    }

    /**
     * set the configured auxiliary curve
     *
     * @param auxiliaryCurve 曲线
     */
    fun setControlPointList(auxiliaryCurve: String? = null) {
        // The string is kept so that onSizeChanged can re-parse it once the real size is known.
        controlPointString = auxiliaryCurve
        updateControlPoints()
        invalidate()
    }

    fun setDarkMode(dark: Boolean) {
        darkMode = dark
    }

    /**
     * 设置标志位mask图，需要背景
     *
     * @param needBg 是否需要背景
     */
    fun setMaskNeedBg(needBg: Boolean) {
        maskNeedBg = needBg
    }

    /**
     * 更新外部点集
     *
     * @param targetPointList 指定曲线
     */
    fun setPointYList(targetPointList: List<Int>? = null) {
        // null or empty list is invalid
        if (targetPointList != null && targetPointList.isNotEmpty()) {
            // Null, empty and all-non-positive lists are ignored, and the current data is kept.
            if (targetPointList.max() <= 0) {
                return
            }
            this.targetYValues = targetPointList
            updatePointList()
            invalidate()
            // invalidate only schedules a draw, so the flag set after it is already visible when
            // drawCurve runs.
            pointsDirty = true
        }
    }

    fun interface ChangeCallback {
        fun onChanged()
    }

    companion object {
        private const val LOG_TAG = "EffectChartView3"
    }

    /**
     * This block comes after every property initializer, so attribute values overwrite the
     * defaults rather than being overwritten by them.
     */
    init {
        initPaints()
        if (attrs != null) {
            readAttributes(context, attrs, defStyle)
        }
    }


}
