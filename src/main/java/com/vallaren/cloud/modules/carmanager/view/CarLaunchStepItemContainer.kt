/*
 * Draws dotted separators on top of a row of two or three children after they have rendered. The
 * padded width is split into thirds, and at each inner third-line it paints three dots that grow
 * in radius and opacity from left to right. All dots share one Paint whose colour is changed
 * between passes.
 */
package com.vallaren.cloud.modules.carmanager.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.LinearLayout
import com.vallaren.cloud.common.Dimens

class CarLaunchStepItemContainer : LinearLayout {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.strokeWidth = 1.0f
        paint.strokeCap = Paint.Cap.ROUND
        // A LinearLayout skips its own drawing by default; clearing that flag lets
        // onDrawForeground run.
        setWillNotDraw(false)
    }

    override fun onDrawForeground(canvas: Canvas?) {
        super.onDrawForeground(canvas)
        canvas ?: return
        val childCount = childCount
        // Any other child count draws nothing.
        if (childCount != 2 && childCount != 3) {
            return
        }
        val isCountThree = childCount == 3
        // Width of one third. For example, width 360 with no padding gives 120, so dots centre on
        // x 120 and, with three children, also on 240.
        val ww = (width - paddingLeft - paddingRight) / 3.0f
        // Despite its name, this is the y coordinate, 48 dp from the top.
        var cx = Dimens.density * 48
        val cxStart = paddingLeft + 1 * ww
        paint.color = 0x667C828C
        canvas.drawCircle(cxStart - Dimens.density * 9.5f, cx, Dimens.density * 1.5f, paint)
        if (isCountThree) {
            val cxStart = cxStart + ww
            canvas.drawCircle(cxStart - Dimens.density * 9.5f, cx, Dimens.density * 1.5f, paint)
        }
        paint.color = 0x907C828C.toInt()
        canvas.drawCircle(cxStart, cx, Dimens.density * 2, paint)
        if (isCountThree) {
            val cxStart = cxStart + ww
            canvas.drawCircle(cxStart, cx, Dimens.density * 2, paint)
        }
        paint.color = 0xCC7C828C.toInt()
        canvas.drawCircle(cxStart + Dimens.density * 10.5f, cx, Dimens.density * 2.5f, paint)
        if (isCountThree) {
            val cxStart = cxStart + ww
            canvas.drawCircle(cxStart + Dimens.density * 10.5f, cx, Dimens.density * 2.5f, paint)
        }

    }

}
