/*
 * Draws a menu row's text with an optional start icon and end icon taken from the
 * DrawablesTextView styleable. Both icons sit 18dp in from their edges and are centred vertically,
 * and an optional small red dot is drawn to the left of the end icon. onDraw places and paints
 * everything on every pass, so the state setters only change fields. setTheme switches the text
 * colour, tints or untints the start icon and swaps the end arrow between its light and dark
 * versions.
 */
package com.vallaren.cloud.main.myinfo.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.view.ViewUtils
import com.vallaren.utils.DensityUtils

class MyInfoMenuTextView : AppCompatTextView {
    private var startDrawable: Drawable? = null
    private var endDrawable: Drawable? = null
    /**
     * Whether the red dot is painted; changed only through setNotifyVisible, which skips redraws
     * when the value stays the same.
     */
    private var notifyVisible = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Indexes 0 and 1 are the first two attributes of the styleable. The one-argument
        // constructor reads none, so both drawables stay null there.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.DrawablesTextView)
        startDrawable = ta.getDrawable(0)
        endDrawable = ta.getDrawable(1)
        ta.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Both icons and the dot share this vertical centre. Each icon spans half its intrinsic
        // height above and below it, so a 24px icon in a 48px-tall view covers 12 to 36.
        val centerY = height / 2
        val viewWidth = getWidth()

        val offset = DensityUtils.dpToPx(context, 18f)
        if (startDrawable != null) {
            val height = startDrawable!!.intrinsicHeight / 2
            startDrawable!!.setBounds(
                    offset,
                    centerY - height,
                    offset + startDrawable!!.intrinsicWidth,
                    centerY + height
            )
            startDrawable!!.draw(canvas)
        }
        // Stays 0 without an end icon, so the dot is then placed from the right offset alone.
        var endWidth = 0
        if (endDrawable != null) {
            val height = endDrawable!!.intrinsicHeight / 2
            endWidth = endDrawable!!.intrinsicWidth
            endDrawable!!.setBounds(
                    viewWidth - offset - endWidth,
                    centerY - height,
                    viewWidth - offset,
                    centerY + height
            )
            endDrawable!!.draw(canvas)
        }
        if (notifyVisible) {
            // The dot borrows the text paint, so its colour is restored afterwards to keep the
            // next text draw unchanged.
            val defColor = paint.color
            paint.color = AppInfo.getColor(context,  R.color.niu_main_color_red)
            val radius: Float = DensityUtils.dpToPxFloat(context, 4f)
            val distance: Float = radius / 2
            // Dot centre x = width - endWidth - radius - radius/2 - 2*offset. With 1px per dp, a
            // 360px width and a 16px arrow: 360 - 16 - 4 - 2 - 36 = 302.
            canvas.drawCircle(viewWidth - endWidth - radius - distance - 2 * offset, centerY.toFloat(), radius, paint)
            paint.color = defColor
        }
    }

    /**
     * @param visible 是否显示红点
     */
    fun setNotifyVisible(visible: Boolean) {
        val notify = notifyVisible
        if (notify == visible) return
        notifyVisible = visible
        invalidate()
    }

    fun setTheme(light: Boolean) {
        var color: Int
        if (!light) {
            color = AppInfo.getColor(context, R.color.i_white)
            if (startDrawable != null) {
                startDrawable!!.colorFilter = ViewUtils.createTintFilter(color)
            }
            // Replaces the end drawable with a fresh instance, so a style-supplied end icon is
            // gone after the first call.
            endDrawable = AppInfo.getDrawable(context, R.drawable.ic_arrow_right_dark)
        } else {
            color = AppInfo.getColor(context, R.color.light_text_color)
            if (startDrawable != null) {
                startDrawable!!.clearColorFilter()
            }
            endDrawable = AppInfo.getDrawable(context, R.drawable.ic_arrow_right)
        }
        setTextColor(color)
    }

}
