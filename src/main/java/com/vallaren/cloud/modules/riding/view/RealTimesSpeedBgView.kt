/*
 * Draws a speed gauge: a translucent disc, a faint 250-degree track arc and a red arc whose sweep
 * grows with speed up to 50. setContentPadding gives the arcs stroke width and inset,
 * setLightColor colors the disc, and setSpeed moves the red arc; each invalidates. arcBounds is
 * updated both by setContentPadding and on size changes.
 */
package com.vallaren.cloud.modules.riding.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.utils.ColorUtils

/**
 * 实时速度背景View
 */
class RealTimesSpeedBgView : View {

    companion object {
        //开始角度
        private const val START_ANGLE = 145f

        //跨度
        private const val SWEEP_ANGLE = 250f

        //最大速度
        private const val MAX_SPEED: Int = 50
    }

    private var contentPadding: Int = 0
    private val backgroundPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val trackPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)//灰色底线
    private val progressPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)//当前进度
    private var speed = 0
    private val arcBounds: RectF = RectF()

    init {
        backgroundPaint.style = Paint.Style.FILL

        trackPaint.style = Paint.Style.STROKE
        trackPaint.strokeCap = Paint.Cap.ROUND

        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeCap = Paint.Cap.ROUND

        progressPaint.color = ColorUtils.instance.getColor(R.color.niu_red)
        trackPaint.color = Color.parseColor("#33DF001F")
    }

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = cx
        // Center and radius come from width only, so the disc spans the full width and is centered
        // at width/2 vertically as well.
        val radius = cx
        canvas.drawCircle(cx, cy, radius, backgroundPaint)

        //画弧
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, trackPaint)
        // Example: speed 25 gives 25 / 50 * 250 = 125 degrees of red arc.
        val speedPercent = speed / MAX_SPEED.toFloat() * SWEEP_ANGLE
        canvas.drawArc(arcBounds, START_ANGLE, speedPercent, false, progressPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Bounds are recomputed on any size change; setContentPadding recomputes them as well.
        if (w != oldw || h != oldh) {
            val padding = trackPaint.strokeWidth / 2 + contentPadding
            //让圆弧画在中间
            arcBounds.left = padding
            arcBounds.top = padding
            arcBounds.right = w - padding
            arcBounds.bottom = h - padding
        }
    }

    fun setContentPadding(padding: Int) {
        contentPadding = padding
        trackPaint.strokeWidth = padding * 2f
        progressPaint.strokeWidth = contentPadding * 2f
        // Example: padding 10 gives 20px strokes and a 20px inset, so each stroke spans 10 to 30px
        // from the edge, leaving contentPadding clear outside it.
        val inset = trackPaint.strokeWidth / 2 + contentPadding
        arcBounds.set(inset, inset, width - inset, height - inset)
        invalidate()
    }

    fun setLightColor(isLight: Boolean) {
        if (isLight) {
            backgroundPaint.color = Color.parseColor("#66E3D5D5")
        } else {
            backgroundPaint.color = Color.parseColor("#66100C0C")
        }
        invalidate()
    }

    /**
     * 设置速度
     */
    fun setSpeed(speed: Int) {
        if (this.speed == speed) return
        // Speeds above 50 are stored as 50, so the red arc never sweeps past the track.
        this.speed = if (speed >= MAX_SPEED) {
            MAX_SPEED
        } else {
            speed
        }
        invalidate()
    }

}
