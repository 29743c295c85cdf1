/*
 * Shows the user-center background image with a top-down dark-to-transparent gradient painted over
 * it, and tells a listener when the image changes. The gradient and its bounds are rebuilt in
 * onSizeChanged and drawn in onDrawForeground, so they sit on top of the image. Bitmap drawables
 * are reported as (false, bitmap) and resource images as (true, null).
 */
package com.vallaren.cloud.modules.zone.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * @title 用户中心背景的图片
 */
class UserBackgroundImageView : AppCompatImageView {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    private val gradientPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    /**
     * Stays empty until the first onSizeChanged, so no overlay is drawn before layout.
     */
    private val bounds: Rect = Rect()
    private var listener: OnBackgroundImageChangedListener? = null

    private fun onImageChanged(bitmap: Bitmap?) {
        if (bitmap != null) {
            // A change is reported only once the view has layout params and a listener. Drawables
            // set earlier, and drawables that are not bitmaps, produce no callback.
            if (layoutParams != null && listener != null) {
                listener!!.onBackgroundImageChanged(false, bitmap)
            }
        }
    }

    override fun onDrawForeground(canvas: Canvas?) {
        super.onDrawForeground(canvas)
        canvas?.drawRect(bounds, gradientPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Runs from y 0 to y h, going from semi-transparent black to 0, which is fully
        // transparent; CLAMP keeps the end colors beyond that range.
        val shader = LinearGradient(
            0f, 0f, 0f, h.toFloat(),
            intArrayOf(Color.parseColor("#66000000"), 0),
            null,
            Shader.TileMode.CLAMP
        )
        gradientPaint.shader = shader
        // Kotlin index-set syntax for Rect.set(0, 0, w, h), covering the whole view.
        bounds[0, 0, w] = h
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        if (drawable is BitmapDrawable) {
            onImageChanged(drawable.bitmap)
        }
    }

    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        if (listener != null) {
            listener!!.onBackgroundImageChanged(true, null)
        }
    }

    fun setOnBackgroundImageChangedListener(listener: OnBackgroundImageChangedListener?) {
        this.listener = listener
    }

    interface OnBackgroundImageChangedListener {
        /**
         * 如果是资源图片时（[setImageResource] 方法中），isReset 为 true
         */
        fun onBackgroundImageChanged(isReset: Boolean, bmp: Bitmap?)
    }
}
