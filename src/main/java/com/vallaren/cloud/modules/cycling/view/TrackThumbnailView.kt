/*
 * Draws a square thumbnail of a track: a tinted disc with a ring and crosshair, a closed outline
 * through the track's extreme points, and a two-tone dot at a highlighted point. Points are
 * grouped into pointCount equal angular slices around the origin, and each slice keeps only its
 * farthest point, so the outline traces the track's outer envelope in angle order. pickBestPoint
 * records the farthest distance in maxScope, and scaleToView uses it to fit the track into the
 * view. A linked TrackThumbnailBgView receives every live point and reuses the same scaling.
 */
package com.vallaren.cloud.modules.cycling.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

class TrackThumbnailView @JvmOverloads constructor(

    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(
    context, attrs, defStyleAttr
) {

    /**
     * Points order by their angle in degrees, which stays 0 unless set, so sorting the list lines
     * the outline up by increasing angle.
     */
    private class TrackPoint(val x: Float, val y: Float) : Comparable<TrackPoint>, Cloneable {
        var angle: Float = 0f
        override operator fun compareTo(other: TrackPoint): Int = angle.compareTo(other.angle)

        @Throws(CloneNotSupportedException::class)
        public override fun clone(): Any = super.clone()
    }

    private var backgroundColor = Color.parseColor("#66E3D5D5")
    private var ringColor = Color.parseColor("#FFFFFF")
    private val lineColor = Color.parseColor("#96DF001F")
    private val startDotColor = Color.parseColor("#FFFFFF")
    private val endDotColor = Color.parseColor("#DF001F")
    private val fillPaint = Paint()
    private val strokePaint = Paint()
    private val linePaint = Paint()

    private var points: ArrayList<TrackPoint> = ArrayList()

    /**
     * baseScope is a lower bound on the divisor in scaleToView, so a small track is not enlarged
     * past it. maxScope is rewritten by pickBestPoint from the farthest point.
     */
    private val baseScope = 0.6f
    private var maxScope = 0.6f

    init {
        initPaints()
    }

    private fun initPaints() {
        fillPaint.color = backgroundColor
        fillPaint.isAntiAlias = true
        fillPaint.style = Paint.Style.FILL
        strokePaint.color = ringColor
        strokePaint.isAntiAlias = true
        strokePaint.style = Paint.Style.STROKE
        linePaint.color = lineColor
        linePaint.isAntiAlias = true
        linePaint.style = Paint.Style.STROKE
        linePaint.strokeJoin = Paint.Join.ROUND
    }

    private var highlightPoint: TrackPoint? = null
    private lateinit var trackThumbnailBgView: TrackThumbnailBgView
    private var bgLinked = false

    fun setCurrentPoint(x: Float, y: Float) {
        if (addPoint(x, y)) {
            // The slice set changed, so the max distance is refreshed: pickBestPoint's result is
            // ignored and only its maxScope update is used. The list is re-sorted because addPoint
            // appends at the end. The highlight moves to the latest point even when addPoint
            // dropped it.
            pickBestPoint(points)
            highlightPoint = TrackPoint(x, y)
            points.sort()
            this.postInvalidate()
        } else {
            highlightPoint = TrackPoint(x, y)
            this.postInvalidate()
        }

        // bgLinked guards the lateinit field, which only bindBgView assigns.
        if (bgLinked) {
            trackThumbnailBgView.updatePoint(x, y)
        }
    }

    fun bindBgView(bgLinked: Boolean, trackThumbnailBgView: TrackThumbnailBgView) {
        this.bgLinked = bgLinked
        this.trackThumbnailBgView = trackThumbnailBgView
        // The background view copies this view's current size, so binding after layout gives it a
        // non-zero glow size.
        trackThumbnailBgView.setupTtv(this)
    }

    fun clearPoints() {
        points.clear()
    }

    fun setPoints(xArray: Array<Float>, yArray: Array<Float>) {
        // Arrays of different lengths are ignored, and the previous points are kept.
        if (xArray.size != yArray.size) return
        val pointSet = buildPoints(xArray, yArray)
        pointSet.sort()
        // The highlight becomes the farthest point, and maxScope is refitted to the new set.
        highlightPoint = pickBestPoint(pointSet)
        points = ArrayList<TrackPoint>(pointSet)
        this.postInvalidate()
    }

    fun stop() {
        // With running false, scaleToView's lower bound drops from 0.6 to 0.35, so a small track
        // is drawn larger after stopping.
        highlightPoint = pickBestPoint(points)
        this.running = false
        this.postInvalidate()
    }

    /**
     * Maps a data coordinate to pixels from the centre as 0.3 × width × f, divided by the larger
     * of the lower bound and maxScope. For example, with width 400, running, and maxScope 0.6, the
     * scale is 200 px per unit, so f = 0.5 gives 100 px. A coordinate equal to the divisor lands
     * at 30% of the width, inside the disc radius of 45%.
     */
    fun scaleToView(f: Float): Float {
        return 0.3f * width * f / max(
            if (running)
                baseScope
            else
                baseScope - 0.25f,
            maxScope
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // These values use integer arithmetic. Width 400 gives size 200, ring radius 100, pad 20,
        // disc radius 180 and ring stroke 4.
        val w = width
        val h = height
        val size = w / 2
        val radius = size / 2
        val pad = size * 0.1f

        fillPaint.color = backgroundColor
        canvas.drawCircle(size.toFloat(), size.toFloat(), size - pad, fillPaint)

        val ringWidth = size / 50
        strokePaint.color = ringColor
        strokePaint.strokeWidth = ringWidth.toFloat()
        canvas.drawCircle(size.toFloat(), size.toFloat(), radius.toFloat(), strokePaint)
        canvas.drawLine(pad, size.toFloat(), w - pad, size.toFloat(), strokePaint)
        canvas.drawLine(size.toFloat(), pad, size.toFloat(), h - pad, strokePaint)

        // After this translate the origin is the centre. Canvas y grows downward, so positive data
        // y is drawn below the centre.
        canvas.translate(size.toFloat(), size.toFloat())
        drawPath(size, canvas)
        drawEndpoints(size, canvas)
    }

    private fun drawEndpoints(size: Int, canvas: Canvas) {
        val p = highlightPoint
        if (p != null) {
            // The dot is a white disc of size/10 with a red disc of size/20 on top, e.g. 20 and 10
            // px when size is 200.
            val rOut = size / 10
            fillPaint.color = startDotColor
            canvas.drawCircle(scaleToView(p.x), scaleToView(p.y), rOut.toFloat(), fillPaint)
            val rIn = size / 20
            fillPaint.color = endDotColor
            canvas.drawCircle(scaleToView(p.x), scaleToView(p.y), rIn.toFloat(), fillPaint)
        }
    }

    private var running = false
    private var closeLine = true
    private fun drawPath(size: Int, canvas: Canvas) {
        path.reset()
        // The stroke is size/25, e.g. 8 px at size 200. Points are joined in list order, which is
        // why every caller keeps the list sorted by angle.
        val ringWidth = size / 25
        linePaint.strokeWidth = ringWidth.toFloat()

        val count = points.size
        for (i in 0 until count) {
            val p = points.get(i)
            if (i == 0) path.moveTo(scaleToView(p.x), scaleToView(p.y))
            else path.lineTo(scaleToView(p.x), scaleToView(p.y))
        }

        // When closed, the last point joins the first, completing the envelope around the origin.
        if (closeLine) path.close()

        canvas.drawPath(path, linePaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This forces a square of the smaller measured side, which onDraw relies on when it uses
        // width/2 as the centre for both axes.
        val minSize = min(
            MeasureSpec.getSize(widthMeasureSpec),
            MeasureSpec.getSize(heightMeasureSpec)
        )
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(minSize, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(minSize, MeasureSpec.EXACTLY)
        )
    }

    fun setCloseLine(closeLine: Boolean) {
        this.closeLine = closeLine
    }

    fun setDark(dark: Boolean) {
        if (dark) {
            backgroundColor = Color.parseColor("#66100C0C")
            ringColor = Color.parseColor("#5F627C")
        } else {
            backgroundColor = Color.parseColor("#66E3D5D5")
            ringColor = Color.parseColor("#FFFFFF")
        }
        this.postInvalidate()
    }


    fun setMaxScope(maxScope: Float) {
        this.maxScope = maxScope
    }

    private val path = Path()

    /**
     * The default of 24 gives 15° slices. setPointCount limits the value to the range 3 to 40.
     */
    private var pointCount = 24


    private fun buildPoints(
        xPoints: Array<Float>?,
        yPoints: Array<Float>?
    ): ArrayList<TrackPoint> {
        // Slice bounds use integer division, so counts that do not divide 360 get truncated
        // bounds; for example, 7 slices give 0, 51, 102, … 360. The last upper bound is always
        // 360, so every angle in [0, 360) falls into exactly one slice.
        val sliceDeg = 360 / pointCount
        val pointSet = ArrayList<TrackPoint>()
        val xs = xPoints!!
        val ys = yPoints!!
        for (idx in 1..pointCount) {
            val sliceMinA = ((idx - 1) * 360 / pointCount).toFloat()
            val sliceMaxA = (idx * 360 / pointCount).toFloat()
            var bestX = 0f
            var bestY = 0f
            var bestD = 0f
            var bestA = 0f
            for (k in xs.indices) {
                val a = angleOf(xs[k], ys[k])
                if (a >= sliceMinA && a < sliceMaxA) {
                    val d = len(xs[k], ys[k])
                    if (d > bestD) {
                        bestD = d
                        bestX = xs[k]
                        bestY = ys[k]
                        bestA = a
                    }
                }
            }
            // A slice with no point farther than distance 0 leaves best at (0,0) and is skipped,
            // so empty slices and points at the origin add nothing.
            if (bestX != 0f || bestY != 0f) {
                val p = TrackPoint(bestX, bestY)
                p.angle = bestA
                pointSet.add(p)
            }
        }
        return pointSet
    }

    private fun angleOf(x: Float, y: Float): Float {
        val angle: Float
        // Returns degrees in [0, 360), measured from positive x toward positive y. The point (0,0)
        // takes the x == 0 branch and gets 270.
        if (x == 0f) {
            angle = if (y > 0f) (Math.PI / 2).toFloat() else (3 * Math.PI / 2).toFloat()
        } else {
            val ratio = abs(y / x)
            if (x > 0f) {
                angle = if (y >= 0f) atan(ratio) else (2 * Math.PI - atan(ratio)).toFloat()
            } else {
                angle =
                    if (y >= 0f) (Math.PI - atan(ratio)).toFloat() else (Math.PI + atan(ratio)).toFloat()
            }
        }
        return (angle * 180 / Math.PI).toFloat()
    }

    /**
     * Returns true only if the list changed. That happens when the point fills an empty slice, or
     * replaces the first stored point in its slice that is closer to the origin. With 24 slices,
     * an angle of 37° belongs to [30, 45). A replacement is appended at the end, so callers must
     * re-sort.
     */
    private fun addPoint(x: Float, y: Float): Boolean {
        val angle = angleOf(x, y)
        val sliceDeg = 360 / pointCount
        for (ray in 1..pointCount) {
            val sliceMinA = ((ray - 1) * 360 / pointCount).toFloat()
            val sliceMaxA = (ray * 360 / pointCount).toFloat()
            if (angle >= sliceMinA && angle < sliceMaxA) {
                var needReplace = false
                var replaceIndex = -1
                var foundSlice = false
                for (i in points.indices) {
                    val a = points.get(i).angle
                    if (a >= sliceMinA && a < sliceMaxA) {
                        val d = len(x, y)
                        val dd = len(points.get(i).x, points.get(i).y)
                        if (d > dd) {
                            needReplace = true
                            replaceIndex = i
                        }
                        foundSlice = true
                        break
                    }
                }
                if (foundSlice) {
                    if (needReplace && replaceIndex >= 0) {
                        points.removeAt(replaceIndex)
                        val p = TrackPoint(x, y)
                        p.angle = angle
                        points.add(p)
                        return true
                    }
                    return false
                } else {
                    val p = TrackPoint(x, y)
                    p.angle = angle
                    points.add(p)
                    return true
                }
            }
            if (ray == pointCount) return false
        }
        return false
    }

    /**
     * Returns the point farthest from the origin, keeping the first on ties, or null if none is
     * farther than 0. As a side effect it sets maxScope to that distance plus 0.25, capped at 1.
     * For example, a farthest point at 0.5 gives 0.75, and an empty list gives 0.25.
     */
    private fun pickBestPoint(pointSet: MutableList<TrackPoint>): TrackPoint? {
        var best: TrackPoint? = null
        var bestScope = 0f
        for (p in pointSet) {
            val d = len(p.x, p.y)
            if (d > bestScope) {
                bestScope = d
                best = p
            }
        }
        maxScope = min(bestScope + 0.25f, 1f)
        return best
    }


    private fun len(x: Float, y: Float): Float {
        val absX = abs(x)
        val absY = abs(y)
        return sqrt(absX * absX + absY * absY)
    }

    fun setPointCount(pointCount: Int) {
        // Limits the count to 3..40. Points already stored are not regrouped, so the new slicing
        // applies only to later additions and setPoints.
        this.pointCount = if (pointCount >= 40) 40 else (if (pointCount > 3) pointCount else 3)
    }

    fun setRunning(running: Boolean) {
        this.running = running
    }

}
