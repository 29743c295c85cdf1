/*
 * Draws three filled dots, each with a 1dp radius and touching the left edge: one at the top, one
 * centred vertically and one at the bottom. A single RectF is reused for all three, so onDraw
 * allocates nothing.
 */
package com.vallaren.cloud.modules.rideblog.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.vallaren.utils.DensityUtils

/**
 * @Descraption 在顶部、垂直中点和底部各画一个圆点
 */
class RideBlogStartAndEndMidPoint : View {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG).apply {
        color = 0xFFCFD7E2.toInt()
        style = Paint.Style.FILL
    }

    private val bounds = RectF()

    private var radius = 0f

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        radius = DensityUtils.dp2px(context, 1f).toFloat()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        bounds.set(0f, 0f, radius * 2, radius * 2)
        canvas?.drawOval(bounds, paint)

        // The integer division rounds the middle down. With a height of 101 px, the centre is at
        // 50, so the dot spans 50 - radius to 50 + radius.
        bounds.set(0f, (measuredHeight / 2).toFloat() - radius, radius * 2, (measuredHeight / 2).toFloat() + radius)
        canvas?.drawOval(bounds, paint)

        bounds.set(0f, measuredHeight.toFloat() - radius * 2, radius * 2, measuredHeight.toFloat())
        canvas?.drawOval(bounds, paint)
    }


}
