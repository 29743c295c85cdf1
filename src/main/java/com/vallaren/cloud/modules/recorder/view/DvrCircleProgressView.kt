/*
 * Draws a progress ring: a full circle in the track color, then an arc in the progress color from
 * the top whose sweep follows progress. One stroked, round-capped Paint serves both draws, with
 * only its color switched. setProgress clamps the value and invalidates so the next onDraw shows
 * it.
 */
package com.vallaren.cloud.modules.recorder.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtil
import kotlin.math.min

class DvrCircleProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var trackColor = Color.LTGRAY
    private var progressColor = ColorUtils.instance.getColor(R.color.i_white)

    private var strokeWidth = DensityUtil.dpToPxFloat(context, 4F)

    /** 0～100 */
    private var progress = 0f

    /** -90 = top */
    private var startAngle = -90f

    init {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.strokeCap = Paint.Cap.ROUND
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val cx = width / 2f
        val cy = height / 2f

        // The stroke is centered on the path, so subtracting its width keeps it inside the smaller
        // side: a 100x80 view with a 4px stroke gives radius 38.
        val radius = (min(width, height) - strokeWidth) / 2f

        paint.color = trackColor
        canvas.drawCircle(cx, cy, radius, paint)

        paint.color = progressColor
        // For example, 25 gives a 90° clockwise sweep.
        val sweep = progress * 360f / 100f

        val oval = RectF(
            cx - radius,
            cy - radius,
            cx + radius,
            cy + radius
        )

        canvas.drawArc(oval, startAngle, sweep, false, paint)
    }

    fun setProgress(value: Float) {
        progress = value.coerceIn(0f, 100f)
        invalidate()
    }
}
