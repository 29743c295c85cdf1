package com.vallaren.cloud.modules.carmanager.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

/**
 * 说明：动画等级显示效果View
 */
class EffectLevelView : View {

    private var level = 0 // 动画等级显示的值
    private var maxLevel = 5 // 动画等级最大值

    private var intervalSize = 12F
    private val radius = 12F
    private val lightColor = Color.parseColor("#E5EAEE")
    private var fillColor = lightColor
    private var darkColor = Color.parseColor("#131313")
    private var gradient: LinearGradient? = null
    private val gradientColors = intArrayOf(
        Color.parseColor("#426BF2"), Color.parseColor("#DF001F")
    )
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    /**
     * Construct programmatically and initialize paint style.
     */
    constructor(context: Context) : super(context) {
        initPaint()
    }

    /**
     * Construct via XML and initialize paint style.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initPaint()
    }

    /**
     * Initialize paint style and default fill color.
     */
    private fun initPaint() {
        paint.style = Paint.Style.FILL
        paint.color = fillColor
    }

    /**
     * Draw rounded rectangles for each level, using gradient shading for active levels.
     */
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Built once from the first drawn size. A later resize keeps the old gradient span.
        if (gradient == null) {
            gradient = LinearGradient(
                0f, 0f, width * 1.0f, height * 1.0f, gradientColors, null, Shader.TileMode.CLAMP
            )
        }
        // Example: width 300, maxLevel 5, interval 12 gives (300 - 48) / 5 = 50.4 px per item.
        val itemWidth = (width - (maxLevel - 1f) * intervalSize) / maxLevel
        for (i in 0 until maxLevel) {
            var start = itemWidth * 1.0f * i + intervalSize * i
            var end = start + itemWidth
            // The first `level` items use the gradient. For example, level 2 fills items 0 and 1.
            if (level > i) {
                paint.setShader(gradient)  // 设置着色器
            } else {
                paint.setShader(null)
                paint.color = fillColor
            }
            canvas.drawRoundRect(start, 0f, end, height * 1.0f, radius, radius, paint)
        }
    }

    /**
     * Use the dark fill color when colorMode is true; otherwise use the light fill color.
     */
    fun setColorMode(colorMode: Boolean) {
        // Passing false restores the light color. Without an invalidate, the change
        // shows on the next draw.
        fillColor = if (colorMode) darkColor else lightColor
    }

    /**
     * Set interval spacing between level rectangles.
     */
    fun setIntervalSize(_size: Float) {
        intervalSize = _size
    }

    /**
     * Set current level and trigger redraw, clamped between 0 and max level.
     */
    fun setLevel(_level: Int) {
        // Clamps against the current maxLevel. A later setMaxLevel does not re-clamp the level.
        level = if (_level > maxLevel) {
            maxLevel
        } else if (_level < 0) {
            0
        } else {
            _level
        }
        invalidate()
    }

    /**
     * Set maximum level count.
     */
    fun setMaxLevel(max: Int) {
        // No redraw here, and the item width is recomputed on the next onDraw.
        maxLevel = max
    }
}
