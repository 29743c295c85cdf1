/*
 * Paints a rounded rectangle filled with a theme colour, overlaid by a gradient polygon of three
 * triangles fanning down from one point above the top-right corner. setBounds rebuilds the rounded
 * clip path with a 10dp radius and drops the shader. setLightTheme sets the fill colour and also
 * drops the shader. draw rebuilds the vertical gradient whenever the shader is null, so it follows
 * the current height and theme. Alpha and colour filter calls are ignored, and opacity is reported
 * as translucent.
 */
package com.vallaren.cloud.main.myinfo.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import com.vallaren.cloud.R
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.DensityUtils
import config.ThemeManager

class ZigzagBackgroundDrawable(private val context: Context) : Drawable() {
    /**
     * Stays 0, a fully transparent colour, until setLightTheme is called.
     */
    private var fillColor = 0
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val shapeBounds = RectF()
    private val zigzagPath = Path()
    private val roundRectPath = Path()

    init {
        // FILL_AND_STROKE with a 1px stroke widens every triangle edge by half a pixel.
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = 1f
    }

    /**
     * The gradient runs from top to bottom over the shape height and clamps beyond it. The theme
     * is read from ThemeManager, not from setLightTheme's argument.
     */
    private fun updateShader() {
        if (ThemeManager.getInstance().isLight()) {
            val gradient = LinearGradient(
                    0.0f,
                    0.0f,
                    0.0f,
                    shapeBounds.height(),
                    intArrayOf(Color.parseColor("#6BEFF0F3"), Color.parseColor("#FFEFF0F3")),
                    null,
                    Shader.TileMode.CLAMP
            )
            paint.shader = gradient
        } else {
            val gradient = LinearGradient(
                    0.0f,
                    0.0f,
                    0.0f,
                    shapeBounds.height(),
                    intArrayOf(Color.parseColor("#4D292B37"), Color.parseColor("#FF2E3041")),
                    null,
                    Shader.TileMode.CLAMP
            )
            paint.shader = gradient
        }
    }

    fun setLightTheme(isLight: Boolean) {
        fillColor = if (isLight) {
            ColorUtils.getColor(R.color.i_white)
        } else {
            ColorUtils.getColor(R.color.color_383c4c)
        }
        // Dropping the shader makes the next draw rebuild the gradient.
        paint.shader = null
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        if (paint.shader == null) {
            updateShader()
        }
        val ctx = getContext()
        canvas.save()
        // The clip trims the triangles, which start outside the bounds, and the fill colour to the
        // rounded corners.
        canvas.clipPath(roundRectPath)
        canvas.drawColor(fillColor)
        val topInset = DensityUtils.dpToPxFloat(ctx, 14f)
        // With 1px per dp, topInset is 14 and cycle is 10, so the apex sits at (w + 10, -14).
        val cycle = topInset - DensityUtils.dpToPxFloat(ctx, 4f)
        val w = shapeBounds.width()
        val h = shapeBounds.height()
        zigzagPath.reset()

        // 从右上方同一点向底边画出三个三角形
        // 右上
        zigzagPath.moveTo(w + cycle, -topInset)
        // 左下
        val br = w + cycle - 0.531f * (topInset + h)
        // Example with w = 300 and h = 100: br = 310 - 0.531 * 114 ≈ 249.5, and blr is 20dp
        // further left, about 229.5.
        zigzagPath.lineTo(br, h.toFloat())
        val blr = br - DensityUtils.dpToPxFloat(ctx, 20f)
        zigzagPath.lineTo(blr, h.toFloat())
        // Each return to the apex lets the single path hold three triangles that share that
        // vertex.
        zigzagPath.lineTo(w + cycle, -topInset)
        val lm = w + cycle - 0.932f * (topInset + h)
        zigzagPath.lineTo(lm, h.toFloat())
        // lm ≈ 310 - 106.2 = 203.8. This triangle's base is 1.32 * h wide, so lmr ≈ 71.8, unlike
        // the fixed 20dp and 28dp bases.
        val lmr = lm - 1.32f * h
        zigzagPath.lineTo(lmr, h.toFloat())
        zigzagPath.lineTo(w + cycle, -topInset)
        val b2r = w + cycle - 2.3f * (topInset + h)
        // b2r ≈ 310 - 262.2 = 47.8, and b2rr lies 28dp further left, about 19.8.
        zigzagPath.lineTo(b2r, h.toFloat())
        val b2rr = b2r - DensityUtils.dpToPxFloat(ctx, 28f)
        zigzagPath.lineTo(b2rr, h.toFloat())
        //闭合曲线
        zigzagPath.close()
        // The last triangle's edge back to the apex is closed by close().
        canvas.drawPath(zigzagPath, paint)
        canvas.restore()
    }

    override fun setAlpha(alpha: Int) {}
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {}
    fun getContext(): Context {
        return context
    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        // The shape is kept at origin 0,0 with right and bottom as its size, so width and height
        // match the bounds only when left and top are 0.
        shapeBounds[0f, 0f, right.toFloat()] = bottom.toFloat()
        val radius = DensityUtils.dpToPxFloat(getContext(), 10f)
        roundRectPath.reset()
        roundRectPath.addRoundRect(shapeBounds, radius, radius, Path.Direction.CW)
        // The gradient depends on the height, so a new size forces it to be rebuilt on the next
        // draw.
        paint.shader = null
        super.setBounds(left, top, right, bottom)
    }
}
