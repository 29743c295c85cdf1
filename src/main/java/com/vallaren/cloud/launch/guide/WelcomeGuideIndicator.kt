/*
 * Draws a row of rounded dots centered in the view, one per page, filling the dot at the current
 * position with the active paint and the rest with the inactive paint. Sizes are fixed at
 * construction in density-scaled pixels. setCount precomputes the row width that onDraw uses to
 * center the row, and setPosition moves the highlight and requests a redraw.
 */
package com.vallaren.cloud.launch.guide

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.vallaren.utils.DensityUtils

class WelcomeGuideIndicator : View {
    private var count = 0
    private val activePaint = Paint(5)
    private val inactivePaint = Paint(5)
    private val dotRect = RectF()
    private var dotSize = 0f
    private var dotHeight = 0f
    private var dotWidth = 0f
    private var dotSpacing = 0f
    private var currentPosition = 0
    private var totalWidth = 0f

    constructor(context: Context?) : super(context) {
        // One dp in pixels; the 6 dp dot size and 5 dp spacing are scaled by it, so at density 2
        // the dots are 12 px wide with 10 px gaps.
        val density = DensityUtils.dp2pxFloat(getContext(), 1.0f)
        activePaint.style = Paint.Style.FILL
        activePaint.color = Color.parseColor("#fffc2a30")
        inactivePaint.style = Paint.Style.FILL
        inactivePaint.color = Color.parseColor("#ffd8d8d8")
        dotSize = 6.0f * density
        dotHeight = dotSize
        dotWidth = dotHeight
        dotSpacing = 5.0f * density
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        val density = DensityUtils.dp2pxFloat(getContext(), 1.0f)
        activePaint.style = Paint.Style.FILL
        activePaint.color = Color.parseColor("#fffc2a30")
        inactivePaint.style = Paint.Style.FILL
        inactivePaint.color = Color.parseColor("#ffd8d8d8")
        dotSize = 6.0f * density
        dotHeight = dotSize
        dotWidth = dotHeight
        dotSpacing = 5.0f * density
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null) {
            return
        }
        if (count == 0) {
            return
        }
        // top and bottom center each dot vertically; left starts where a row of totalWidth is
        // horizontally centered, and each pass advances it by one dot plus one gap.
        val top = height / 2.0f - dotHeight / 2.0f
        val bottom = height / 2.0f - dotHeight / 2.0f + dotHeight
        var left = width / 2.0f - totalWidth / 2.0f
        var i = 0
        while (i < count) {
            if (i == currentPosition) {
                dotRect.set(left, top, dotWidth + left, bottom)
                val cornerRadius = dotHeight / 2.0f
                canvas.drawRoundRect(dotRect, cornerRadius, cornerRadius, activePaint)
            } else {
                // inactive dots are centered inside the slot of an active dot
                val inset = dotWidth / 2.0f - dotSize / 2.0f
                dotRect.set(inset + left, top, left + dotWidth - inset, bottom)
                val cornerRadius = dotHeight / 2.0f
                canvas.drawRoundRect(dotRect, cornerRadius, cornerRadius, inactivePaint)
            }
            left = left + dotWidth + dotSpacing
            i++
        }
    }

    fun setCount(count: Int) {
        // With 12 px dots and 10 px gaps, count 3 gives 3*12 + 2*10 = 56 px; nothing is
        // invalidated here, so a new count shows on the next redraw.
        totalWidth = dotWidth * count + dotSpacing * (count - 1)
        this.count = count
    }

    fun setPosition(position: Int) {
        // Repeats and out-of-range values are ignored, so a position at or beyond count never
        // highlights; setCount does not reset currentPosition.
        if (position != currentPosition && position < count && position >= 0) {
            currentPosition = position
            invalidate()
        }
    }
}
