/*
 * A FrameLayout that paints a rounded panel over its bottom 78dp and an icon bitmap centred
 * horizontally at its top. Both are drawn in onDraw, which runs before the children are drawn, so
 * they sit behind any child views. The panel colour starts white and can be replaced through
 * setColorMode. The icon is set from a drawable resource by setIcon.
 */
package com.vallaren.cloud.main.myinfo.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.DensityUtil

class MyInfoAchievementLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val bounds = RectF()

    private var icon: BitmapDrawable? = null

    init {
        paint.style = Paint.Style.FILL_AND_STROKE
        // FrameLayout skips onDraw by default. Without this call neither the panel nor the icon
        // would be painted.
        setWillNotDraw(false)
        paint.color = Color.parseColor("#FFFFFF")
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = DensityUtil.dpToPxFloat(context, 10f)
        canvas.drawRoundRect(bounds, radius, radius, paint)
        icon?.let {
            it.bitmap?.let { bitmap ->
                canvas.drawBitmap(bitmap, (width - bitmap.width) / 2F, 0F, paint)
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != 0 && h != 0) {
            val iconHeight = DensityUtil.dpToPxFloat(context, 78f)
            // The panel covers only the bottom 78dp. For example, with h 300 at 3x density
            // (234px), it spans y 66 to 300, so a tall icon drawn from y 0 overlaps its top.
            bounds.set(0F, h - iconHeight, w.toFloat(), h.toFloat())
        }
    }

    fun setColorMode(@ColorInt color: Int) {
        // Despite the name, this takes a colour value, not a light/dark flag, and it recolours
        // only the panel paint.
        paint.color = color
        invalidate()
    }

    fun setIcon(@DrawableRes resId: Int) {
        val result = CommonUtils.getDrawable(context, resId)
        // The cast throws if the resource is not a bitmap drawable. The view is invalidated so the
        // new icon is drawn at once.
        icon = result as BitmapDrawable
        invalidate()
    }

}
