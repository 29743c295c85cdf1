/*
 * Draws a stepped track beneath a standard seek bar: a thin bar across the padded width, plus
 * taller tick blocks at maxCount+1 evenly spaced stops. onDraw paints the track first and then
 * lets the base class draw progress and thumb on top. onSizeChanged sets the start and end padding
 * that drawTrack uses to place everything. The setters change the step count, tick mode, gradient
 * and colour read on the next draw. One Paint serves both bar and ticks, with its shader set only
 * while the bar is drawn.
 */
package com.vallaren.cloud.modules.carmanager.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar
import com.vallaren.utils.DensityUtils
import config.ThemeManager

class RectSeekBar @JvmOverloads constructor(
    context: Context?, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : AppCompatSeekBar(context!!, attributeSet, defStyle) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    /**
     * Number of segments. setMaxCount clamps it to at least 1, so partWidth never divides by zero.
     */
    private var maxCount = 2  //0~2

    private val rectWidth = DensityUtils.dpToPx(context, 4f)
    private val rectHeight = DensityUtils.dpToPx(context, 8f)

    private var startPadding = DensityUtils.dpToPx(context, 16f)
    private var endPadding = DensityUtils.dpToPx(context, 16f)

    init {
        paint.style = Paint.Style.FILL
        paint.color = Color.parseColor("#CFD7E2")
        paint.strokeWidth = 2f
        applyThemeColor()
    }

    private var drawCenter = false

    private var useShader = false

    private val shaderColors = intArrayOf(
        Color.parseColor("#60CFF4"),
        Color.parseColor("#6B8DD6"),
        Color.parseColor("#8357FF")
    )

    fun setMaxCount(maxCount: Int) {
        this.maxCount = maxCount
        if (maxCount < 1) {
            this.maxCount = 1
        }
    }

    fun setDrawCenter(drawCenter: Boolean) {
        this.drawCenter = drawCenter
    }

    fun setUseShader(useShader: Boolean) {
        this.useShader = useShader
    }

    fun setPaddingSta(startPadding: Int) {
        this.startPadding = startPadding
    }

    fun setPaddingRig(endPadding: Int) {
        this.endPadding = endPadding
    }

    private fun drawTrack(canvas: Canvas) {
        val totalPadding = startPadding + endPadding
        // Example: width 400px, paddings 16+16 and maxCount 2 give partWidth = 368/2 = 184, so
        // ticks start at 16 and 200 and the last one ends at 384.
        val partWidth = (width - totalPadding) * 1f / maxCount
        val rectTop = height / 2f - rectHeight / 2f
        val rectBottom = height / 2f + rectHeight / 2f

        // The bar is half as tall as the tick blocks, centred on the same line.
        val useRectTop = height / 2f - rectHeight / 4f
        val useRectBottom = height / 2f + rectHeight / 4f

        // The gradient spans only the bar's horizontal extent and is removed right after, so tick
        // blocks fill with plain paint.color.
        if (useShader){
            paint.shader = LinearGradient(startPadding * 1f, 0f, width * 1f - endPadding, 0f, shaderColors, null, Shader.TileMode.CLAMP)
        }
        // 绘制默认的线
        canvas.drawRect(startPadding * 1f, useRectTop, width * 1f - endPadding, useRectBottom, paint)
        if (useShader){
            paint.shader = null
        }
        //创建更新的块线
        for (index in 0..maxCount) {
            if (drawCenter) {
                // The offset is half the summed padding, which equals startPadding only when both
                // paddings match.
                var left = index * partWidth + totalPadding / 2
                var right = left + rectWidth
                // The last tick is right-aligned to the end padding, so it stays inside the bar
                // instead of starting at its end.
                if (index == maxCount) {
                    right = width - totalPadding / 2f
                    left = right - rectWidth
                }
                canvas.drawRect(left, rectTop, right, rectBottom, paint)
            }else{
                // Without drawCenter only index 0 and maxCount get coordinates; other indices keep
                // left and right at 0 and draw an empty rect.
                var left = 0f
                var right = 0f
                if (index == 0) {
                    left = index * partWidth + totalPadding / 2
                    right = left + rectWidth
                }
                if (index == maxCount) {
                    right = width - totalPadding / 2f
                    left = right - rectWidth
                }
                canvas.drawRect(left, rectTop, right, rectBottom, paint)
            }
        }

    }

    //夜间模式
    fun applyThemeColor() {
        if (ThemeManager.getInstance().isDark) {
            paint.color = Color.parseColor("#45494D")
        } else {
            paint.color = Color.parseColor("#CFD7E2")
        }
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        // The track is drawn before super so the progress and thumb paint over it.
        drawTrack(canvas)
        super.onDraw(canvas)
    }

    fun setPaintColor(paintColor: Int) {
        this.paint.color = paintColor
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // With no padding set, padding becomes half the thumb's intrinsic width, e.g. a 48px thumb
        // gives 24px on each side, so the end ticks line up with the thumb centre's travel;
        // otherwise the view's own padding is used.
        if (paddingStart == 0 && paddingEnd == 0) {
            thumb?.let {
                val padding = it.intrinsicWidth / 2
                startPadding = padding
                endPadding = padding
                setPadding(padding, 0, padding, 0)
            }
        } else {
            startPadding = paddingStart
            endPadding = paddingEnd
        }
    }
}
