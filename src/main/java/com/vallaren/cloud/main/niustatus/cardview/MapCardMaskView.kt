/*
 * An image view laid over the map card. It shows a top mask image chosen by theme and screen
 * shape, and paints a 68dp gradient fade along its bottom edge that is opaque at the very bottom
 * and clears upward. updateMask rebuilds both the gradient and the mask image; it runs on every
 * size change using the current theme, and on setColorMode. Touches in the top 80dp are not
 * consumed, so they reach the views beneath.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.DensityUtil
import config.ThemeManager

class MapCardMaskView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private val bounds = RectF()
    private val touchLimitY = DensityUtil.dpToPx(context, 80f)
    private var gradient: LinearGradient? = null

    private fun updateMask(light: Boolean) {
        val h = height.toFloat()
        // Before layout the height is 0 and nothing is built. onSizeChanged calls this again once
        // the view has a size.
        if (h == 0F) {
            return
        }
        val top = h - DensityUtil.dpToPxFloat(context, 68f)
        if (light) {
            val colors = intArrayOf(Color.parseColor("#FFF2F4F7"), Color.parseColor("#00F2F4F7"))
            // The gradient runs from the bottom edge upward. For example, with h 400 and 68dp
            // equal to 204px, it is opaque at y 400 and fully transparent at y 196.
            gradient = LinearGradient(0f, h, 0f, top, colors, null, Shader.TileMode.CLAMP)
        } else {
            val colors = intArrayOf(Color.parseColor("#FF191E29"), Color.parseColor("#00262F3F"))
            gradient = LinearGradient(0f, h, 0f, top, colors, null, Shader.TileMode.CLAMP)
        }

        if (light) {
            setImageResource(if (CommonUtils.isTallScreen()) R.mipmap.niu_state_map_top_mask_wide_light else R.mipmap.niu_state_map_top_mask_light)
        } else {
            setImageResource(if (CommonUtils.isTallScreen()) R.mipmap.niu_state_map_top_mask_wide_dark else R.mipmap.niu_state_map_top_mask_dark)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        gradient?.let {
            // The rectangle is recomputed on each draw to the same 68dp band that the gradient
            // spans.
            bounds.set(
                0F,
                height - DensityUtil.dpToPxFloat(context, 68f),
                width.toFloat(),
                height.toFloat()
            )
            paint.shader = it
            canvas.drawRect(bounds, paint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateMask(ThemeManager.getInstance().isLight())
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // touches in the top strip are not handled by this view
        if (event.y < touchLimitY) {
            // Returning false passes the event to views below. This also means the click listener
            // set by MapCardViewNew never fires for taps in this strip, for example at y 100 when
            // 80dp is 240px.
            return false
        }
        return super.onTouchEvent(event)
    }

    internal fun setColorMode(light: Boolean) {
        updateMask(light)
        invalidate()
    }
}
