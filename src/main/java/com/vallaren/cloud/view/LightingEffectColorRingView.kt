/*
 * Custom view that draws a full ring stroked with a diagonal linear gradient built from colour
 * strings. Radius and stroke width come from XML attributes. setColors parses the strings into
 * colours and triggers a redraw, and onDraw rebuilds the gradient over the ring's bounding square
 * on every draw. Without colours the ring draws in the paint's default colour.
 */
package com.vallaren.cloud.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.utils.DensityUtil

class LightingEffectColorRingView : View {

    /**
     * Null until setColors is called; while it is null, updateShader leaves the paint without a
     * shader.
     */
    private var colors: IntArray? = null

    private var radius = 0f
    private var strokeWidth = 0f
    private var paint: Paint = Paint()

    private lateinit var arcRect: RectF

    constructor(context: Context) : super(context) {
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
        arcRect = RectF()
    }

    constructor(context: Context, attributeSet: AttributeSet?) :
            super(context, attributeSet) {
        paint.style = Paint.Style.STROKE
        paint.isAntiAlias = true
        arcRect = RectF()
        val typedArray: TypedArray = context.obtainStyledAttributes(
            attributeSet,
            R.styleable.LightingEffectColorRing
        )
        // index 1: ring radius, index 0: stroke width
        radius = typedArray.getDimension(1, 0f)
        // Stroke width defaults to 6dp when the attribute is missing, and the radius defaults to
        // 0, which onDraw replaces.
        strokeWidth = typedArray.getDimension(
            0,
            DensityUtil.dpToPxFloat(context, 6f)
        )
        typedArray.recycle()
    }

    private fun updateShader(left: Float, right: Float, top: Float, bottom: Float) {
        colors?.let {
            // The gradient runs from the top-left to the bottom-right corner of the ring's square,
            // with colours spaced evenly because positions are null. LinearGradient needs at least
            // two colours.
            val sweepGradient = LinearGradient(
                left, top, right, bottom,
                it, null, Shader.TileMode.CLAMP
            )

            paint.setShader(sweepGradient)
        }
    }

    private fun parseColors(colors: Array<String>): IntArray{
        val listIntColor = IntArray(colors.size)
        val len = colors.size
        for (i in 0 until len) {
            var colorStr = colors[i]
            // Empty entries stay 0, a fully transparent colour, so each colour keeps its index. A
            // missing # is added, so "FF8800" becomes "#FF8800", and Color.parseColor throws
            // IllegalArgumentException on unknown strings.
            if (!TextUtils.isEmpty(colorStr)) {
                if (!colorStr.startsWith("#")) {
                    colorStr = "#$colorStr"
                }
                listIntColor[i] = Color.parseColor(colorStr)
            }
        }

        return listIntColor
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val w = getWidth()
        val h = getHeight()

        if (radius == 0f){
            // Fits the stroke inside the smaller side: 200x160 with stroke 18 gives 80 - 9 = 71.
            // The value is stored, so later size changes keep it.
            radius = w.coerceAtMost(h) / 2f - strokeWidth / 2f
        }
        val centerX = w / 2f
        val centerY = h / 2f
        val startX = centerX - radius
        val endX = centerX + radius
        val startY = centerY - radius
        val endY = centerY + radius
        arcRect.set(startX, startY, endX, endY)
        paint.strokeWidth = strokeWidth

        updateShader(startX, endX, startY, endY)

        // Sweeping 360 degrees with useCenter false draws a closed ring with no wedge lines.
        canvas.drawArc(arcRect, 0f, 360f, false, paint)
    }

    fun setColors(colors: Array<String>) {
        this.colors = parseColors(colors)
        invalidate()
    }
}
