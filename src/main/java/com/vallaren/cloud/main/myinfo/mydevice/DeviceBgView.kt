/*
 * Draws an optional stroked circle near the top-right of the view as a background decoration. The
 * circle stays hidden until setCircleColor supplies a color, and hideCircle turns it off again;
 * both trigger a redraw. onSizeChanged records the width that places the circle's center. The
 * center sits 68dp left of the right edge and 20dp below the top, with a 60dp radius and a 25dp
 * stroke.
 */
package com.vallaren.cloud.main.myinfo.mydevice

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import com.vallaren.utils.DensityUtil

class DeviceBgView : View {
    private var showCircle = false

    /**
     * Property initializers run before this constructor body, so circlePaint and circleColor are
     * ready here. Both constructors configure the paint identically.
     */
    constructor(context: Context?) : super(context) {
        circlePaint.style = Paint.Style.STROKE
        circlePaint.color = circleColor
        circlePaint.strokeWidth = DensityUtil.dpToPxFloat(getContext(), 25f)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        circlePaint.style = Paint.Style.STROKE
        circlePaint.color = circleColor
        circlePaint.strokeWidth = DensityUtil.dpToPxFloat(getContext(), 25f)
    }

    fun hideCircle() {
        showCircle = false
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 绘制底部透明圆环，作为底图
        if (showCircle) {
            // x is measured from the right edge. On a 2x screen, a 360px-wide view puts the center
            // at x = 360 - 136 = 224.
            canvas.drawCircle(
                (lastWidth - circleOffsetX),
                circleCenterY,
                circleRadius.toFloat(),
                circlePaint
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // A zero height is ignored, so the last nonzero size is kept.
        if (h == 0) {
            return
        }
        // The width is updated only when the height changes. A change to the width alone leaves
        // the circle at its old x.
        if (lastHeight != h) {
            lastHeight = h
            lastWidth = w
            rect.top = 0f
            rect.left = 0f
            rect.right = w.toFloat()
            rect.bottom = h.toFloat()
        }
    }

    //绘制圆的画笔
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
    internal var rect: RectF = RectF()

    //绘制圆环的坐标参数
    private val circleCenterY = DensityUtil.dpToPxFloat(getContext(), 20f)
    private val circleOffsetX = DensityUtil.dpToPxFloat(getContext(), 68f)
    private val circleRadius = DensityUtil.dpToPx(getContext(), 60f)

    private var lastWidth = 0
    private var lastHeight = 0

    //默认圆环颜色为半透明白色
    private var circleColor = 0x77FFFFFF

    fun setCircleColor(@ColorInt color: Int) {
        showCircle = true
        circleColor = color
        circlePaint.color = color
        invalidate()
    }
}
