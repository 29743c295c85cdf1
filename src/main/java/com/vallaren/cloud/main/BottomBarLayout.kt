/*
 * Draws a bar with a thin horizontal line along its top edge, and switches the line's paint color
 * and the bar's background between a light and a dark look. The constructors give the paint its
 * light color and stroke width; once the view is inflated from layout, onFinishInflate applies the
 * current theme from ThemeManager, and setColorMode can be called again later to switch it.
 */
package com.vallaren.cloud.main

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.LinearLayout
import com.vallaren.cloud.R
import config.AppEnvironment
import config.ThemeManager
import com.vallaren.cloud.utils.AppInfo

class BottomBarLayout : LinearLayout {
    private val paint: Paint = Paint(5)

    /**
     * Computed once per view from AppEnvironment.screenDensity, so it is 1.5 dp in pixels.
     */
    private val lineStrokeWidth: Float = AppEnvironment.screenDensity * 1.5F

    constructor(context: Context) : super(context) {
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.color = Color.parseColor("#62E6EAEF")
        paint.strokeWidth = lineStrokeWidth
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.color = Color.parseColor("#62E6EAEF")
        paint.strokeWidth = lineStrokeWidth
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // The line sits at half the stroke width so the whole stroke stays inside the view's top
        // edge, e.g. density 2 gives a 3 px stroke centered at y 1.5, covering y 0 to 3.
        canvas.drawLine(0F, lineStrokeWidth / 2, width.toFloat(), lineStrokeWidth / 2, paint)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Overrides the light color set in the constructor whenever the current theme is dark.
        setColorMode(ThemeManager.getInstance().isLight)
    }

    /**
     * 设置日间/夜间显示
     *
     * @param isLight
     */
    fun setColorMode(isLight: Boolean) {
        if (isLight) {
            paint.color = Color.parseColor("#62E6EAEF")
            setBackgroundColor(AppInfo.getColor(context, R.color.i_white))
        } else {
            paint.color = Color.parseColor("#4c191E29")
            setBackgroundColor(AppInfo.getColor(context, R.color.niu_dark_btn_color))
        }
    }
}
