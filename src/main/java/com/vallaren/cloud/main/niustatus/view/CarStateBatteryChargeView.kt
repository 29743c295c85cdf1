/*
 * Draws a vehicle's battery charge on a custom View in one of four layouts: a single bar, two bars
 * labelled A and B, a text label for the centre case, or a row of small segments.
 * refreshBatteryCharge, refreshCentreBattery and reset only set batteryType, chargeA and chargeB
 * and then call invalidate, so every pixel comes from onDraw reading those fields. Charges are
 * percentages, with -1 meaning no value and -2 meaning disconnected. The icon bitmaps and the
 * label paint are built lazily for the current ThemeManager theme, and setColorMode drops them so
 * the next draw rebuilds them.
 */
package com.vallaren.cloud.main.niustatus.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.bean.StatusUpdatedBean
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtils
import config.AppEnvironment
import config.ThemeManager
import app.common.DeviceType
import app.common.LanguageManager

/**
 * 车辆状态中的电量充电状态绘制view
 */
class CarStateBatteryChargeView : View {
    /**
     * 两个电池的电量
     */
    private var chargeA: Int

    /**
     * Charge of battery B. Only the dual layout reads it, and the single and segmented refresh
     * paths leave it at whatever it held before.
     */
    private var chargeB: Int

    /**
     * paint
     */
    private val textPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    /**
     * Built on the first centre-mode draw with the theme colour of that moment. setColorMode nulls
     * it so the colour follows a theme change.
     */
    private var labelPaint: Paint? = null

    private val barPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)

    //pixs
    private val segmentHeight: Float
    private val cornerRadius: Float
    private val barGap: Float
    private val barTop: Float
    /**
     * Pixel length of one percent of bar. The constructor sets it so that 100% spans 20 density
     * units: at density 3 it is 0.6px, so 50% draws a 30px bar.
     */
    private val unitWidth: Float
    private var labelWidth: Float
    private var labelHeight: Float

    //中置电机时，使用
    private var centreTextWidth: Float = 0f
    /**
     * Set on the first centre draw while centreTextWidth is still 0, so 0 means not measured yet.
     */
    private var centreTextHeight: Float = 0f

    /**
     * Pixels by which the percentage text is raised. It is reset to 0 and recomputed only when
     * labelPaint is rebuilt, which happens only in centre mode.
     */
    private var textOffsetY: Int = 0

    /**
     * Cached bitmap. A null value triggers a decode in the getter.
     */
    private var disconnectedIcon: Bitmap? = null
    private var connectedIcon: Bitmap? = null

    /**
     * One of the four companion codes. It selects which branch of onDraw runs.
     */
    private var batteryType: Short

    /**
     * The bar colour for charges above 15% and for every segment in segmented mode.
     */
    private val colorCharging: Int
    /**
     * The warning colour used for bars and percentage text at 15% or below.
     */
    private val colorAccent: Int
    private val colorLightText: Int
    private val colorDarkText: Int

    /**
     * A single rectangle reused for every bar and segment, so onDraw allocates nothing per shape.
     */
    private val barRect: RectF

    /**
     * Decodes the bitmap once and caches it. The light or dark resource is chosen at decode time,
     * so a theme change shows only after setColorMode clears the cache.
     */
    private fun getConnectedIcon(): Bitmap {
        if (connectedIcon != null) return connectedIcon!!
        val resId =
            if (ThemeManager.getInstance().isLight()) R.mipmap.battery_connected_light else R.mipmap.battery_connected_dark
        connectedIcon = BitmapFactory.decodeResource(context.resources, resId)
        return connectedIcon!!
    }

    /**
     * Mirrors getConnectedIcon for the disconnected bitmap, with the same caching and theme rule.
     */
    private fun getDisconnetIcon(): Bitmap {
        if (disconnectedIcon != null) return disconnectedIcon!!
        val resId =
            if (ThemeManager.getInstance().isLight()) R.mipmap.battery_disconnect_light else R.mipmap.battery_disconnect_dark
        disconnectedIcon = BitmapFactory.decodeResource(context.resources, resId)
        return disconnectedIcon!!
    }

    /**
     * Sizes come from AppEnvironment.screenDensity, not from the context. The attribute
     * constructor below repeats every step, so any change here must be copied there.
     */
    constructor(context: Context) : super(context) {

        val scale = AppEnvironment.screenDensity
        segmentHeight = (8 * scale)
        unitWidth = (20 * scale) / 100
        cornerRadius = 0.5f * scale
        barGap = 2.5f * scale
        barTop = 10 * scale
        chargeB = noValue
        chargeA = chargeB
        batteryType = batteryTypeSingle

        val textSize = 16 * scale
        textPaint.textSize = textSize
        CommonUtils.applyDefaultTypeface(textPaint, context)
        // The alpha is set before measuring. The bounds of "A" give labelWidth, the x offset after
        // a letter label, and labelHeight, which onDraw uses to centre text vertically.
        textPaint.setAlpha(0xCC)
        val rect = Rect()
        textPaint.getTextBounds("A", 0, 1, rect)
        labelWidth = rect.width().toFloat()
        labelHeight = rect.height().toFloat()

        // This only clears caches and calls invalidate, so it is safe to run before barRect and
        // the colours are assigned.
        setColorMode(ThemeManager.getInstance().isLight())
        barRect = RectF()

        this.colorCharging = Color.parseColor("#FF2BDA62")
        this.colorAccent = CommonUtils.getColor(context, R.color.i_theme)
        this.colorLightText = CommonUtils.getColor(context, R.color.light_text_color_80)
        this.colorDarkText = CommonUtils.getColor(context, R.color.dark_text_color)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        val scale = AppEnvironment.screenDensity
        segmentHeight = (8 * scale)
        unitWidth = (20 * scale) / 100
        cornerRadius = 0.5f * scale
        barGap = 2.5f * scale
        barTop = 10 * scale
        chargeB = noValue
        chargeA = chargeB
        batteryType = batteryTypeSingle

        val textSize = 16 * scale
        textPaint.textSize = textSize
        CommonUtils.applyDefaultTypeface(textPaint, context)
        textPaint.setAlpha(0xCC)
        val rect = Rect()
        textPaint.getTextBounds("A", 0, 1, rect)
        labelWidth = rect.width().toFloat()
        labelHeight = rect.height().toFloat()

        setColorMode(ThemeManager.getInstance().isLight())
        barRect = RectF()

        this.colorCharging = Color.parseColor("#FF2BDA62")
        this.colorAccent = CommonUtils.getColor(context, R.color.i_theme)
        this.colorLightText = CommonUtils.getColor(context, R.color.light_text_color_80)
        this.colorDarkText = CommonUtils.getColor(context, R.color.dark_text_color)
    }

    /**
     * The layout is chosen first. Any product of the Gova family gets the segmented layout
     * whatever its battery count; otherwise two or more batteries give the dual layout and
     * everything else gives the single layout.
     */
    fun refreshBatteryCharge(carManageBean: CarManageBean, statusUpdatedBean: StatusUpdatedBean) {
        var type: Int
        if (DeviceType.isNctGovaFamily(carManageBean.productType)) {
            type = batteryTypeSegmented.toInt()
        } else if (carManageBean.battery_nums >= 2) {
            type = batteryTypeDual.toInt()
        } else {
            type = batteryTypeSingle.toInt()
        }

        batteryType = type.toShort()
        val mBatteryType = type

        NiuLog.debug(TAG, "refreshBatteryCharge , mBatteryType=$mBatteryType")


        // When the status reports no battery connection, both charges become disconnected,
        // whatever the per-battery objects hold.
        if (statusUpdatedBean.isBatteryConnect()) {
            if (batteryType == batteryTypeDual) {
                val a = statusUpdatedBean.batteryA
                val b = statusUpdatedBean.batteryB
                if (a != null && a.isConnected) {
                    chargeA = a.batteryCharging
                } else {
                    chargeA = disconnected
                }
                if (b != null && b.isConnected) {
                    chargeB = b.batteryCharging
                } else {
                    chargeB = disconnected
                }
            } else {
                // The single and segmented layouts read battery A only, and chargeB is not touched
                // here.
                val a = statusUpdatedBean.batteryA
                if (a != null && a.isConnected) {
                    chargeA = a.batteryCharging
                } else {
                    chargeA = disconnected
                }
            }
        } else {
            chargeA = disconnected
            chargeB = disconnected
        }
        NiuLog.debug(TAG, "refreshBatteryCharge , mBatteryAChargeValue=${chargeA}  mBatteryBChargeValue=${chargeB}")
        // Schedules onDraw, which is the only place the new values appear.
        invalidate()
    }

    /**
     * Switches to the centre layout with ce as the charge and leaves chargeB unchanged. Passing -1
     * or -2 draws the label with no percentage.
     */
    fun refreshCentreBattery(ce: Int) {
        NiuLog.debug(TAG, "refreshCentreCtrlBattery , ce=$ce")
        batteryType = batteryTypeCentre
        chargeA = ce
        invalidate()
    }

    /**
     * Returns to the single layout with no value, which draws only the connected icon and no text.
     */
    fun reset() {

        batteryType = batteryTypeSingle
        chargeB = noValue
        chargeA = chargeB

        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The segmented layout draws rectangles only and never reaches the percentage text at the
        // end.
        if (batteryType == batteryTypeSegmented) {
            var color = barPaint.getColor()
            if (color != colorCharging) {
                barPaint.setColor(colorCharging)
            }
            // The segment count rounds chargeA/20 up: 45 gives 2 with remainder 5, so 3 segments,
            // and 100 gives exactly 5. For -1 or -2 the quotient is 0 and the remainder is
            // negative, so nothing is drawn.
            val margin = chargeA % 20
            var size: Int = chargeA / 20
            if (margin > 0) size++
            val instance = AppEnvironment.screenDensity
            val top = 9 * instance
            val h = barTop
            val w = 4 * instance
            val start = 5 * instance

            var i = 0
            while (i < size) {
                // Each segment is 4 units wide, with a 1-unit gap, starting 5 units in. At density
                // 2, segment 2 starts at 2*(2+8)+10 = 30px, and every segment runs from 9 to 20
                // units down.
                val left = i * (AppEnvironment.screenDensity + w) + start
                this.barRect.set(left, top, left + w, barTop + h)
                canvas.drawRoundRect(this.barRect, this.cornerRadius, this.cornerRadius, this.barPaint)
                i++
            }
        } else {
            val isLightMode = ThemeManager.getInstance().isLight()
            //基于电量基线位置计算电量数字基线位置,需减去电量基线位置到电量数字基线的偏移
            val offsetY = (height + this.labelHeight) / 2.0f


            // Starts as chargeA. The dual branch replaces it with the average of the real charges
            // before the shared text step.
            var chNum = chargeA
            if (batteryType == batteryTypeCentre) {
                //中置电机，绘制文字标签
                var labelPaint = this.labelPaint
                if (labelPaint == null) {
                    labelPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
                    labelPaint.textSize = DensityUtils.spToPxFloat(context, 14f)
                    labelPaint.color = CommonUtils.getColor(
                        context,
                        if (isLightMode) R.color.l_black_alpha70 else R.color.i_white_alpha70
                    )
                    this.labelPaint = labelPaint
                    textOffsetY = 0
                    // Only overseas builds whose app language starts with fr, it or es lift the
                    // percentage by 2 units.
                    if (AppEnvironment.IS_OVERSEAS) {
                        val languageCode = LanguageManager.getAppDefaultLanguage()
                        if (languageCode.startsWith("fr") || languageCode.startsWith("it") || languageCode.startsWith(
                                "es"
                            )
                        ) {
                            textOffsetY = DensityUtils.dpToPx(context, 2f)
                        }
                    }

                }

                // Measured once. Taking 4 units off the measured height moves the label's baseline
                // 2 units up from true centring.
                val label = context.resources.getString(R.string.PN_04)
                if (centreTextWidth == 0f) {
                    val rect = Rect()
                    labelPaint.getTextBounds(label, 0, label.length, rect)
                    centreTextWidth = rect.width().toFloat()
                    centreTextHeight = rect.height() - DensityUtils.dpToPxFloat(context, 4f)
                }
                // The label sits at the left edge, and the percentage is placed after its measured
                // width.
                canvas.drawText(label, 0.0f, (height + centreTextHeight) / 2.0f, labelPaint)
            } else if (batteryType == batteryTypeDual) {
                // Both letter labels use the theme text colour at alpha 0xCC.
                if (textPaint.getAlpha() != 0xCC) textPaint.setAlpha(0xCC)

                if (isLightMode) {
                    if (textPaint.getColor() != colorLightText) textPaint.setColor(
                        colorLightText
                    )
                } else {
                    if (textPaint.getColor() != colorDarkText) textPaint.setColor(colorDarkText)
                }

                val chargeB = chargeB
                // Count and sum of the batteries that hold real charges, used to average them into
                // one percentage.
                var true_lv = 0
                var lv_sum = 0

                //电量A
                canvas.drawText("A", 0.0f, offsetY, textPaint)
                // Battery A's icon is drawn just to the right of the letter, at the top of the
                // view.
                var left = labelWidth
                // A disconnected battery shows the disconnect icon. A battery with no value shows
                // the connected icon but no bar.
                if (chNum == disconnected || chNum == noValue) {
                    if (chNum == disconnected) {
                        canvas.drawBitmap(getDisconnetIcon(), left, 0f, null)
                    } else {
                        canvas.drawBitmap(getConnectedIcon(), left, 0f, null)
                    }
                } else {
                    true_lv++
                    lv_sum += chNum
                    canvas.drawBitmap(getConnectedIcon(), left, 0f, null)
                    // The same 15% threshold is used later to colour the percentage text.
                    if (chNum <= 15) {
                        if (barPaint.getColor() != colorAccent) barPaint.setColor(colorAccent)
                    } else {
                        if (barPaint.getColor() != colorCharging) barPaint.setColor(colorCharging)
                    }
                    // The bar starts barGap right of the icon's left edge and is drawn over the
                    // icon at barTop.
                    val numLength = unitWidth * chNum //chNum
                    left += this.barGap
                    this.barRect.set(
                        left,
                        barTop,
                        left + numLength,
                        segmentHeight + barTop
                    )
                    canvas.drawRoundRect(this.barRect, this.cornerRadius, this.cornerRadius, barPaint)
                }

                //电量B
                val gap = DensityUtils.dpToPxFloat(context, 46f)
                // Battery B's section starts a fixed 46 units from the left, independent of
                // battery A's bar length.
                left = gap
                canvas.drawText("B", left, offsetY, textPaint)
                left += labelWidth
                if (chargeB == disconnected || chargeB == noValue) {
                    if (chargeB == disconnected) {
                        canvas.drawBitmap(getDisconnetIcon(), left, 0f, null)
                    } else {
                        canvas.drawBitmap(getConnectedIcon(), left, 0f, null)
                    }
                } else {
                    true_lv++
                    lv_sum += chargeB
                    canvas.drawBitmap(getConnectedIcon(), left, 0f, null)
                    if (chargeB <= 15) {
                        if (barPaint.getColor() != colorAccent) barPaint.setColor(colorAccent)
                    } else {
                        if (barPaint.getColor() != colorCharging) barPaint.setColor(colorCharging)
                    }
                    val numLength = unitWidth * chargeB
                    left += this.barGap
                    this.barRect.set(
                        left,
                        barTop,
                        left + numLength,
                        segmentHeight + barTop
                    )
                    canvas.drawRoundRect(this.barRect, this.cornerRadius, this.cornerRadius, barPaint)
                }
                // The average is truncated: A 80 and B 55 give 135/2 = 67.5, shown as 67. A single
                // real charge is shown as is, and none leaves -1, which hides the text.
                if (true_lv > 0) {
                    chNum = (lv_sum.toFloat() / true_lv).toInt()
                } else {
                    chNum = noValue
                }
            } else {

                // Only the single layout reaches this branch. The text colour is set later, and
                // only when a percentage is drawn.
                if (textPaint.getAlpha() != 0xCC) textPaint.setAlpha(0xCC)

                if (chNum == disconnected || chNum == noValue) {
                    if (chNum == disconnected) {
                        canvas.drawBitmap(getDisconnetIcon(), 0f, 0f, null)
                    } else {
                        canvas.drawBitmap(getConnectedIcon(), 0f, 0f, null)
                    }
                } else {
                    // With no letter label, the icon sits at the origin and the bar starts at
                    // barGap.
                    canvas.drawBitmap(getConnectedIcon(), 0f, 0f, null)
                    if (chNum <= 15) {
                        if (barPaint.getColor() != colorAccent) barPaint.setColor(colorAccent)
                    } else {
                        if (barPaint.getColor() != colorCharging) barPaint.setColor(colorCharging)
                    }
                    val numLength = unitWidth * chNum
                    this.barRect.set(
                        barGap,
                        barTop,
                        barGap + numLength,
                        segmentHeight + barTop
                    )
                    canvas.drawRoundRect(this.barRect, this.cornerRadius, this.cornerRadius, barPaint)
                }
            }


            // Both sentinels are at or below noValue, so only real charges of 0 or more get a
            // percentage.
            if (chNum > noValue) {
                var left = 0f
                // Above 15% the text uses the theme colour at alpha 0xCC, and at 15% or below it
                // uses the accent colour fully opaque.
                if (chNum > 15) {
                    if (textPaint.getAlpha() != 0xCC) textPaint.setAlpha(0xCC)
                    if (isLightMode) {
                        if (textPaint.getColor() != colorLightText) textPaint.setColor(
                            colorLightText
                        )
                    } else {
                        if (textPaint.getColor() != colorDarkText) textPaint.setColor(colorDarkText)
                    }
                } else {
                    if (textPaint.getAlpha() != 0xFF) textPaint.setAlpha(0xFF)
                    if (textPaint.getColor() != colorAccent) textPaint.setColor(colorAccent)
                }


                //更新chNum x基线坐标
                if (batteryType == batteryTypeCentre) {
                    // The x position of the percentage: in centre mode it follows the measured
                    // label plus 5 units, in dual mode it is 92.5 units, and in single mode 33.5
                    // units.
                    left = centreTextWidth + DensityUtils.dpToPxFloat(context, 5f)
                } else if (batteryType == batteryTypeDual) {
                    left = DensityUtils.dpToPxFloat(context, 46f + 36 + 10.5f)
                } else {
                    left = DensityUtils.dpToPxFloat(context, 33.5f)
                }

                //最后电池电量使用基线电量。需减去电量基线到电量数字基线的偏移得到数字基线坐标
                canvas.drawText("$chNum%", left, offsetY - textOffsetY, textPaint)
            }
        }
    }

    /**
     * Reads no theme itself. It drops the cached icons and the label paint so the next draw
     * rebuilds them from ThemeManager's current theme, while textPaint and barPaint colours are
     * reapplied on every draw.
     */
    fun setColorMode(lightMode: Boolean) {
        disconnectedIcon = null
        connectedIcon = null
        labelPaint = null
        invalidate()
    }

    companion object {
        private const val TAG = "CarStateBatteryChargeView"

        /**
         * Codes for batteryType. They are compared by value in refreshBatteryCharge and onDraw.
         */
        private const val batteryTypeSingle: Short = 1
        private const val batteryTypeDual: Short = 2
        private const val batteryTypeCentre: Short = 3
        private const val batteryTypeSegmented: Short = 4

        /**
         * Sentinel charges. Both are negative, so the chNum > noValue test keeps them out of the
         * percentage text.
         */
        private const val noValue = -1
        private const val disconnected = -2
    }
}
