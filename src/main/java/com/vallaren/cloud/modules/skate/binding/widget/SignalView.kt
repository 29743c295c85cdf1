/*
 * Draws a row of five dots, lighting the first signal dots with one paint and the rest with
 * another. Both paints are colored once in the constructor from the theme's light or dark flag, so
 * a later theme switch is not reflected until the view is rebuilt. Dot size and spacing come from
 * fixed dp values, and setSignal only stores the level and redraws.
 */
package com.vallaren.cloud.modules.skate.binding.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import config.ThemeManager
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.DensityUtils

/**
 * 五格圆点信号强度视图
 */
class SignalView : View {

    private val activePaint: Paint
    private val inactivePaint: Paint
    private val lightMode: Boolean
    /**
     * Starts at -1, so all dots stay inactive until setSignal is called; levels 0 or below light
     * none, 5 or above light all.
     */
    private var signal = -1

    constructor(context: Context) : super(context) {
        activePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        inactivePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        lightMode = ThemeManager.getInstance().isLight
        inactivePaint.style = Paint.Style.FILL_AND_STROKE
        activePaint.style = Paint.Style.FILL_AND_STROKE
        activePaint.color = CommonUtils.getColor(context, if (lightMode) R.color.l_black else R.color.white)
        inactivePaint.color = CommonUtils.getColor(context, if (lightMode) R.color.color_d0d3d9 else R.color.main_grey_txt_color_20)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        activePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        inactivePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        lightMode = ThemeManager.getInstance().isLight
        inactivePaint.style = Paint.Style.FILL_AND_STROKE
        activePaint.style = Paint.Style.FILL_AND_STROKE
        activePaint.color = CommonUtils.getColor(context, if (lightMode) R.color.l_black else R.color.white)
        inactivePaint.color = CommonUtils.getColor(context, if (lightMode) R.color.color_d0d3d9 else R.color.main_grey_txt_color_20)
    }

    /**
     * 绘制信号视图，根据信号等级决定点亮的圆点数量
     * @param canvas 画布对象
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerY = height / 2.0f
        val radius = DensityUtils.dpToPxFloat(context, 3f)
        val spacing = DensityUtils.dpToPxFloat(context, 4f)
        // With a 3 dp radius and 4 dp gap, centres fall at 7, 17, 27, 37 and 47 dp, and the last
        // dot ends at 50 dp.
        var centerX = 0f + spacing + radius
        // Runs i from 1 to 5, so dot i is lit when signal is at least i.
        for (i in 1 until 6) {
            if (i <= signal) {
                canvas.drawCircle(centerX, centerY, radius, activePaint)
            } else {
                canvas.drawCircle(centerX, centerY, radius, inactivePaint)
            }
            centerX += radius * 2 + spacing
        }
    }

    /**
     * 设置信号等级
     * @param level 信号等级
     */
    fun setSignal(level: Int) {
        signal = level
        invalidate()
    }
}
