/*
 * Draws GPS and GSM signal strength as a "GPS" label with five dots, followed by a "GSM" label
 * with five more dots. Dots up to each level use activePaint and the rest use inactivePaint.
 * setSignalLevels and setGpsClose change the state and invalidate, setSignalLevels only when
 * something changed. setColorMode sets both paint colours for the theme and drops the cached
 * closed-GPS icon. When GPS is closed, an icon replaces its dots but advances by the same width,
 * so the GSM group keeps its position.
 */
package com.vallaren.cloud.main.niustatus.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.DensityUtils
import config.ThemeManager

/**
 * @Description: 车辆状态中的gps gsm信号绘制view
 */
class CarStateGpsGsmView : View {
    /**
     * 绘图paint
     */
    private var activePaint: Paint
    private var inactivePaint: Paint

    /**
     * When true, onDraw draws the closed-GPS icon instead of the GPS dots.
     */
    private var gpsClosed = false
    /**
     * 信号等级
     */
    private var gpsLevel = -1
    private var gsmLevel = -1

    /**
     * Measured from "GSM" and also used as the space taken by the "GPS" label.
     */
    private var labelWidth: Float = 0.toFloat()
    private var labelHeight: Float = 0.toFloat()

    private var gpsClosedIcon: Bitmap? = null

    /**
     * A true hasGpsClosed only clears a closed state that is already set. Opening or closing
     * otherwise goes through setGpsClose.
     */
    fun setSignalLevels(gpsLevel: Int, gsmLevel: Int, hasGpsClosed: Boolean = false) {
        var invalidate = false
        if (hasGpsClosed && gpsClosed) {
            gpsClosed = false
            gpsClosedIcon = null
            invalidate = true
        }
        if (this.gpsLevel != gpsLevel || this.gsmLevel != gsmLevel) {
            this.gpsLevel = gpsLevel
            this.gsmLevel = gsmLevel
            invalidate = true
        }

        if (invalidate) {
            invalidate()
        }
    }

    constructor(context: Context) : super(context) {
        inactivePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        inactivePaint.setStyle(Paint.Style.FILL_AND_STROKE)
        activePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        activePaint.setStyle(Paint.Style.FILL_AND_STROKE)
        val textSize = DensityUtils.spToPxFloat(getContext(), 10f)
        activePaint.textSize = textSize
        activePaint.setFakeBoldText(true)
        val rect = Rect()
        activePaint.getTextBounds("GSM", 0, 3, rect)
        labelWidth = rect.width().toFloat()
        labelHeight = rect.height().toFloat()

        // Runs after both paints exist, because it assigns their colours.
        setColorMode(ThemeManager.getInstance().isLight())
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        inactivePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        inactivePaint.setStyle(Paint.Style.FILL_AND_STROKE)
        activePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        activePaint.setStyle(Paint.Style.FILL_AND_STROKE)
        val textSize = DensityUtils.spToPxFloat(getContext(), 10f)
        activePaint.textSize = textSize
        activePaint.setFakeBoldText(true)

        val rect = Rect()
        activePaint.getTextBounds("GSM", 0, 3, rect)
        labelWidth = rect.width().toFloat()
        labelHeight = rect.height().toFloat()
        setColorMode(ThemeManager.getInstance().isLight())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val height = this.height
        val offsetY = height / 2.0f
        //两个图标中的小球之间的半径
        val dotRadius = DensityUtils.dpToPxFloat(getContext(), 2.5f)
        val gapLabel = DensityUtils.dpToPxFloat(getContext(), 2f)
        // Centres the label text on the dot row, then lifts it by 2px.
        var textY = offsetY + this.labelHeight / 2f - 2
        // The first dot starts after the label width plus one gap.
        var left = 0f + labelWidth + gapLabel
        if (gpsClosed) {
            // Decoded once per theme. setColorMode and setSignalLevels null it so it is decoded
            // again.
            if (gpsClosedIcon == null) {
                val resId =
                    if (ThemeManager.getInstance().isLight()) R.mipmap.iocn_gps_closed_new_l else R.mipmap.iocn_gps_closed_new_d
                gpsClosedIcon = BitmapFactory.decodeResource(resources, resId)
            }
            val icon = gpsClosedIcon!!
            canvas.drawBitmap(
                icon,
                left + gapLabel / 2.0f,
                offsetY - (icon.height / 2.0f),
                activePaint
            )
            // Advances by the width of five dots, as the loop below would, so the GSM label lands
            // at the same x.
            left += (dotRadius * 2 + gapLabel) * 5
        } else {
            var i = 1
            while (i < 6) {
                if (i <= gpsLevel) {
                    canvas.drawCircle(
                        left + dotRadius,
                        offsetY,
                        dotRadius,
                        activePaint
                    )
                } else {
                    canvas.drawCircle(
                        left + dotRadius,
                        offsetY,
                        dotRadius,
                        inactivePaint
                    )
                }
                // Each dot takes its diameter plus a gap. With a radius of 5px and a gap of 4px
                // that is 14px per dot, or 70px for five.
                left += gapLabel + dotRadius * 2
                i++
            }
        }
        // The x where the GSM label starts, kept in textX2 for both text passes.
        left += dotRadius * 2 - gapLabel
        val textX2 = left
        left += labelWidth + gapLabel * 1.5f
        var i = 1
        while (i < 6) {
            if (i <= gsmLevel) {
                canvas.drawCircle(
                    left + dotRadius,
                    offsetY,
                    dotRadius,
                    activePaint
                )
            } else {
                canvas.drawCircle(
                    left + dotRadius,
                    offsetY,
                    dotRadius,
                    inactivePaint
                )
            }
            left += gapLabel + dotRadius * 2
            i++
        }

        // Set when either level is 1 or below. Those labels are then drawn in the theme colour.
        var showTheme = false
        textY = offsetY + this.labelHeight / 2f - 2
        //绘制GPS
        if (gpsLevel > 1) {
            canvas.drawText("GPS", 0.0f, textY, activePaint)
        } else {
            showTheme = true
        }
        if (gsmLevel > 1) {
            canvas.drawText("GSM", textX2, textY, activePaint)
        } else {
            showTheme = true
        }

        // activePaint's colour is swapped only for these labels and restored afterwards, so the
        // next draw's dots keep the normal colour.
        if (showTheme) {
            val tmpColor = activePaint.color
            activePaint.color = CommonUtils.getColor(context, R.color.i_theme)
            if (gpsLevel <= 1) {
                canvas.drawText("GPS", 0.0f, textY, activePaint)
            }
            if (gsmLevel <= 1) {
                canvas.drawText("GSM", textX2, textY, activePaint)
            }
            activePaint.color = tmpColor
        }
    }

    fun setColorMode(lightMode: Boolean) {
        if (lightMode) {
            activePaint.color = CommonUtils.getColor(context, R.color.light_text_color)
            inactivePaint.color = CommonUtils.getColor(context, R.color.l_black_alpha30)
        } else {
            // Opaque white in ARGB.
            activePaint.color = -0x1
            inactivePaint.color = CommonUtils.getColor(context, R.color.i_white_alpha30)
        }
        gpsClosedIcon = null
        invalidate()
    }

    /**
     * Does nothing when the state is unchanged. The cached icon is kept, since it depends only on
     * the theme.
     */
    fun setGpsClose(isClose: Boolean) {
        if (this.gpsClosed == isClose) return
        this.gpsClosed = isClose
        invalidate()
    }
}
