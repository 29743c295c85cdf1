/*
 * Plots up to 12 readings as a smoothed curve over a gradient baseline, with a dot on the newest
 * reading. refreshData writes each value into a fixed array of CurvePoint slots. Once all 12 are
 * filled it slides older values left, widens the running min and max, and recomputes the y of
 * every filled slot before invalidating. onDraw then joins neighbouring slots with cubic segments.
 * Slot x positions are laid out on the first refreshData after the view has a size, so readings
 * that arrive before layout are dropped.
 */
package com.vallaren.cloud.modules.dashboard.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.common.Dimens
import com.vallaren.cloud.utils.CurvePoint

class CarStatusDischargeCurveView : View {

    companion object {
        private const val CAPACITY = 12
    }

    /**
     * Created by initPoints on first use, so every access checks isInitialized first.
     */
    private lateinit var points: Array<CurvePoint>

    private var minValue: Float = 0f

    private var maxValue: Float = 0f

    private val lastIndex = CAPACITY - 1

    /**
     * Number of filled slots, from 0 to CAPACITY. Once it reaches CAPACITY, new readings shift the
     * window instead of growing it.
     */
    private var pointCount: Int = 0

    private var dataReady: Boolean = false

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    /**
     * Baseline y, computed on the first onDraw. The value 0 means not yet computed, so the
     * gradient shader is built only once.
     */
    private var lineY: Int = 0

    private val padding = 4 * Dimens.dp

    private val margin = 6 * Dimens.dp

    private val curvePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
        strokeWidth = 3 * Dimens.dp

        style = Paint.Style.STROKE
    }

    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
        style = Paint.Style.FILL_AND_STROKE

        color = Color.WHITE
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        linePaint.style = Paint.Style.FILL_AND_STROKE
        linePaint.strokeWidth = Dimens.dp
        reset()
    }

    /**
     * Slots are spaced evenly from x = 0 and all start at xMax, the bottom of the plot band. For
     * example, with width 400, padding 8 and margin 12, the usable width is 380 and space is 380 /
     * 11 = 34.5, truncated to 34. The x positions then run 0, 34, ... 374. The first reading seeds
     * both maxValue and minValue.
     */
    private fun initPoints(dataValue: Float) {
        if (height == 0 || width == 0) {
            return
        }

        val xMax = height - padding * 2 - margin * 2

        val width = width - padding - margin
        val space = (width / (CAPACITY - 1)).toInt()

        points = Array(CAPACITY) { CurvePoint((it * space).toFloat(), xMax).apply { value = 0f } }

        maxValue = dataValue
        minValue = maxValue
    }

    fun refreshData(dataValue: Float) {
        if (Logger.isEnabled()) {
            Logger.log("CarStatusDischargeCurveView", "refreshData = $dataValue")
        }


        if (!this::points.isInitialized) {
            initPoints(dataValue)
        }

        if (!this::points.isInitialized) {
            return
        }

        // A zero reading is dropped when the newest slot already holds zero and curvePoint.y is
        // nonzero, which only holds after onDraw has drawn at least one segment.
        if (dataValue == 0f && points[lastIndex].value == 0f && curvePoint.y != 0f) {
            return
        }

        // 最大值
        if (maxValue < dataValue) {
            maxValue = dataValue
        }

        // Full window: each value moves one slot left, the oldest is discarded, and the reading
        // goes into the last slot. minValue and maxValue only widen; values sliding out never
        // narrow them.
        if (pointCount >= CAPACITY) {
            pointCount = CAPACITY

            if (lastIndex > 0) {
                for (i in 0 until lastIndex) {
                    points[i].value = points[i + 1].value
                    if (minValue > points[i].value) {
                        minValue = points[i].value
                    }
                }
            }

            points[lastIndex].value = dataValue
            if (minValue > dataValue) {
                minValue = dataValue
            }
        } else {
            points[pointCount].value = dataValue
            if (minValue > dataValue) {
                minValue = dataValue
            }

            pointCount++
        }

        // Values map linearly, so maxValue sits at yOffset and minValue at maxy. For example, max
        // 80, min 40 and totalHeight 100 give ratio 2.5, so a value of 60 lands 50 below yOffset.
        // Zero values are pinned to maxy, and results beyond it are clamped.
        val yOffset = padding + margin
        val totalHeight = height - padding * 2 - margin * 2
        val diff = maxValue - minValue
        val ratio = if (maxValue == minValue) (100 - minValue) * totalHeight else totalHeight / diff
        val maxy = padding + margin + totalHeight // 如果是0，会把点刷到图表以下。
        if (pointCount > 0) {
            for (i in 0 until pointCount) { // Calculate the plot position.
                if (points[i].value == 0f) {
                    points[i].y = maxy
                } else {
                    points[i].y = yOffset + kotlin.math.abs(points[i].value - maxValue) * ratio
                    if (points[i].y > maxy) {
                        points[i].y = maxy
                    }
                }
            }
        }

        dataReady = true
        invalidate()
    }

    /**
     * Values and counters are cleared but points is kept. The next refreshData therefore skips
     * initPoints, and minValue and maxValue restart from 0 rather than from the new reading. Also
     * runs from the constructor, before points exists.
     */
    fun reset() {
        if (this::points.isInitialized) {
            for (i in 0..lastIndex) {
                points[i].value = 0f
            }
        }

        minValue = 0f
        maxValue = 0f
        pointCount = 0
        dataReady = false
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (lineY == 0) {
            lineY = ((height - Dimens.dp) / 2).toInt()
            linePaint.shader = LinearGradient(0f, lineY.toFloat(), width.toFloat(), lineY.toFloat(),
                intArrayOf(Color.parseColor("#004C555C"), Color.parseColor("#7FD6F2FF"), Color.parseColor("#004C555C")),
                null, Shader.TileMode.CLAMP
            )
        }

        canvas.drawLine(0f, lineY.toFloat(), width.toFloat(), lineY.toFloat(), linePaint)

        if (!dataReady || pointCount == 0 || !this::points.isInitialized || points.isEmpty()) {
            return
        }


        // Index of the newest filled slot. With a single reading there is no segment to draw, so
        // the dot is skipped too.
        val lastPoint = kotlin.math.min(pointCount - 1, lastIndex)
        if (lastPoint == 0) {
            return
        }

        if (lastPoint > 0) {
            for (i in 0 until lastPoint) {
                val pointlast = points[i]
                val pointnext = points[i + 1]
                    //画最左边到最右边的贝塞尔曲线
                val averagex = (pointlast.x + pointnext.x) / 2
                // Both control points share the midpoint x, one at each end's height. Each segment
                // therefore leaves and enters horizontally, and neighbouring segments join
                // smoothly.
                curvePoint.y = pointlast.y
                curvePoint.x = averagex

                curvePoint2.y = pointnext.y
                curvePoint2.x = averagex

                // The same Path and PointF objects serve every segment, so the path must be reset
                // before each one.
                curvePath.reset()
                curvePath.moveTo(pointlast.x, pointlast.y)

                //三阶贝塞尔曲线
                curvePath.cubicTo(
                    curvePoint.x, curvePoint.y, curvePoint2.x, curvePoint2.y, pointnext.x, pointnext.y
                )

                canvas.drawPath(curvePath, curvePaint)
            }
        }

        canvas.drawCircle(points[lastPoint].x, points[lastPoint].y, padding, dotPaint)
    }

    private val curvePath = Path()

    private val curvePoint = PointF()

    private val curvePoint2 = PointF()

    /**
     * 仪表盘挡位
     */
    internal fun setGears(gears: Int) {
        // Gears 1 to 3 each pick their own curve color, and any other value gets a default color.
        when (gears) {
            1 -> {
                curvePaint.color = Color.parseColor("#FF00EB84")
            }
            2 -> {
                curvePaint.color = Color.parseColor("#FF62DAFF")
            }
            3 -> {
                curvePaint.color = Color.parseColor("#FFFF0927")
            }
            else -> {
                curvePaint.color = Color.parseColor("#FF3D3C3F")
            }
        }

        invalidate()
    }
}
