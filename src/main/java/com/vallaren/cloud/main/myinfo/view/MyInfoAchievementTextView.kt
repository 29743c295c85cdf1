/*
 * A text view that can show a small red gradient dot at its left edge, centred vertically, to flag
 * something new. setHasNew switches the dot on or off. Turning it on adds 11.5dp of horizontal
 * padding so the text clears the dot; turning it off removes all padding.
 */
package com.vallaren.cloud.main.myinfo.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.vallaren.utils.DensityUtil

class MyInfoAchievementTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    private var hasNew = false

    init {
        dotPaint.style = Paint.Style.FILL_AND_STROKE
        // The gradient runs from y 0 to 8dp of the dot's own box. Beyond that, CLAMP repeats the end colour.
        val linearGradient = LinearGradient(
            0F,
            0F,
            0F,
            DensityUtil.dpToPxFloat(context, 8f),
            intArrayOf(Color.parseColor("#FFFD4B40"), Color.parseColor("#FFDA3B38")),
            null,
            Shader.TileMode.CLAMP
        )
        dotPaint.shader = linearGradient
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (hasNew) {
            val radius = DensityUtil.dpToPxFloat(context, 4f)
            canvas.save()
            // The canvas is moved so the dot is centred on the view's mid-height. With radius 4dp
            // the dot's centre is at x 5.2dp, so it spans 1.2dp to 9.2dp and fits inside the
            // 11.5dp start padding.
            canvas.translate(0F, height / 2F - radius)
            canvas.drawCircle(1.3F * radius, radius, radius, dotPaint)
            canvas.restore()
        }
    }

    fun setHasNew(value: Boolean) {
        // Setting the same value leaves the padding untouched.
        if (hasNew != value) {
            hasNew = value
            if (value) {
                val padding = DensityUtil.dpToPx(context, 11.5f)
                setPadding(padding, 0, padding, 0)
            } else {
                setPadding(0, 0, 0, 0)
            }
        }
    }

}
