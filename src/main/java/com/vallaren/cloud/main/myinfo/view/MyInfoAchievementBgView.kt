/*
 * Draws a rounded background card. In light mode the card is plain white with a blurred line under
 * its bottom edge; otherwise it is filled with a vertical dark gradient. onSizeChanged sets the
 * card bounds to stop above the bottom padding and sets shaderDirty. setColorMode switches the
 * mode, sets shaderDirty and requests a redraw. onDraw rebuilds the fill paint through
 * updateShader whenever shaderDirty is set. The bottom padding leaves room for the shadow line
 * drawn in light mode.
 */
package com.vallaren.cloud.main.myinfo.view

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.DensityUtil

class MyInfoAchievementBgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val bounds = RectF()
    private var lightMode = true
    private var shaderDirty = false

    init {
        // The software layer is needed so the BlurMaskFilter on strokePaint is drawn, because
        // hardware-accelerated canvases ignore mask filters on older API levels.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        fillPaint.style = Paint.Style.FILL_AND_STROKE
        strokePaint.style = Paint.Style.FILL_AND_STROKE
        strokePaint.strokeWidth = DensityUtil.dpToPxFloat(context, 4f)
        strokePaint.strokeCap = Paint.Cap.ROUND
        // SOLID blur keeps the line itself opaque and adds a 4dp soft halo outside it, which acts
        // as the card's shadow.
        strokePaint.maskFilter =
            BlurMaskFilter(DensityUtil.dpToPxFloat(context, 4f), BlurMaskFilter.Blur.SOLID)
        strokePaint.color = CommonUtils.getColor(context, R.color.color_75DDE9F1)
    }

    private fun updateShader() {
        if (lightMode) {
            fillPaint.shader = null
            fillPaint.color = Color.WHITE
        } else {
            // The gradient spans from the top of the view to the card's bottom edge (height minus
            // bottom padding), so it matches bounds rather than the whole view.
            val linearGradient = LinearGradient(
                0F,
                0F,
                0F,
                height.toFloat() - paddingBottom,
                intArrayOf(Color.parseColor("#FF3F4352"), Color.parseColor("#FF323542")),
                null,
                Shader.TileMode.CLAMP
            )
            fillPaint.shader = linearGradient
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (shaderDirty) {
            updateShader()
        }
        val radius = DensityUtil.dpToPxFloat(context, 4f)
        if (lightMode) {
            // The line sits inside the card area and is drawn before the card, which then covers
            // it. For example, with height 200 and paddingBottom 20, the card ends at 180 and the
            // line is at 170, so only the stroke and blur reaching below 180 stay visible.
            val y = height - paddingBottom * 1.5F
            // Both ends are inset by the corner radius so the shadow does not stick out past the
            // rounded corners.
            canvas.drawLine(radius, y, width - radius, y, strokePaint)
        }
        canvas.drawRoundRect(bounds, radius, radius, fillPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Zero sizes, which occur before layout, are skipped, so bounds and the dirty flag are
        // only set for a real size.
        if (w != 0 && h != 0) {
            shaderDirty = true
            bounds.set(0F, 0F, w.toFloat(), h.toFloat() - paddingBottom)
        }
    }

    fun setColorMode(light: Boolean) {
        // Setting the same mode returns early, with no shader rebuild and no redraw.
        if (lightMode == light) {
            return
        }
        lightMode = light
        shaderDirty = true
        invalidate()
    }

}
