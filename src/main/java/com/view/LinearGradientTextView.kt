package com.view

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text drawn in a gradient from one colour to another, across or down the text. */
class LinearGradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var startColor = 0
    private var endColor = 0
    private var horizontal = true

    fun setGradientColors(startColor: Int, endColor: Int, horizontal: Boolean) {
        this.startColor = startColor
        this.endColor = endColor
        this.horizontal = horizontal
        applyShader()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        applyShader()
    }

    private fun applyShader() {
        if (startColor == 0 && endColor == 0) return
        val x1 = if (horizontal) width.toFloat() else 0f
        val y1 = if (horizontal) 0f else height.toFloat()
        paint.shader = LinearGradient(0f, 0f, x1, y1, startColor, endColor, Shader.TileMode.CLAMP)
        invalidate()
    }
}
