/*
 * Draws a text view's text, then a 2.8dp round-capped ring over it. The ring is centered in the
 * view and shaded top to bottom between two greys. It is sized from the current width and height
 * on every draw, so it follows layout changes.
 */
package com.vallaren.cloud.modules.riding.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.vallaren.utils.DensityUtil
import kotlin.math.min

class GradientCircleTextView : AppCompatTextView {

    private val strokePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = DensityUtil.dpToPxFloat(context, 2.8f)
        strokeCap = Paint.Cap.ROUND
    }
    private val gradientColors = intArrayOf(Color.parseColor("#BCC1CC"), Color.parseColor("#A8B0BF"))

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        // The stroke straddles the path, so shrinking by a full stroke width leaves half a stroke
        // of margin; e.g. a 40x40 view with a 5.6px stroke gives radius 14.4 and an outer edge
        // 17.2 from center.
        val radius = min(width, height) / 2f - strokePaint.strokeWidth

        val linearGradient = LinearGradient(cx, 0f, cx, height.toFloat(), gradientColors,
                null, Shader.TileMode.CLAMP)
        strokePaint.shader = linearGradient

        canvas.drawCircle(cx, cy, radius, strokePaint)
    }
}
