/*
 * Fills the battery status card. updateBattery shows the charge percentage when a battery is
 * connected, or a short message, optionally with the centre-control battery level, when it is not.
 * Two pieces of state avoid restyling on every update: smallLayout records which text style the
 * message uses, and the message TextView's tag records which colour set is applied ("1" low
 * charge, "2" light theme, "3" dark theme). applyTheme recolours only for the theme tags, so a
 * low-charge colour survives theme changes until the next update.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.ui2.FontLoader
import com.vallaren.cloud.R
import com.vallaren.cloud.analytics.Analytics
import com.vallaren.cloud.bean.StatusUpdatedBean
import com.vallaren.cloud.car.CurrentCarManager
import config.ThemeManager
import com.vallaren.cloud.main.niustatus.StatusManager
import com.vallaren.cloud.modules.battery.BatteryDetailsActivity
import com.vallaren.view.ViewUtils
import com.vallaren.utils.DensityUtils

/**
 * 电池充电状态
 */
class NiuStateCardChildBatteryView: NiuStateCardChildCardView {
    private val batteryPercentageTv: TextView
    // true while the text style for a disconnected battery is applied
    private var smallLayout = false

    constructor(context: Context) : super(context, "CARD_0001") {
        val rootView = LayoutInflater.from(getContext()).inflate(R.layout.niu_state_card_child_battery_layout, this)
        bindViews(rootView)

        niuStateCardMessageTv?.setLineSpacing(DensityUtils.dpToPxF(getContext(), 1.5f), 1.0f)
        batteryPercentageTv = rootView.findViewById(R.id.batteryPercentageTv)
    }

    override fun onCardClick(v: View) {
        BatteryDetailsActivity.start(getContext().applicationContext)
        Analytics.batteryDetailsClick(CurrentCarManager.getInstance().skuName, CurrentCarManager.getInstance().sn)
    }

    override fun dimIfUnavailable() {
        super.dimIfUnavailable()
        setDescMessage("")
        ViewUtils.setVisibility(batteryPercentageTv, View.INVISIBLE)
    }

    override fun applyTheme(isLightMode: Boolean) {
        super.applyTheme(isLightMode)
        val mTv = requireMessageTv()
        val tag = mTv.tag
        if("2" == tag || "3" == tag) {
            val color = ViewUtils.getColor(getContext(), if(isLightMode) R.color.light_text_color else R.color.i_white)
            mTv.setTextColor(color)
            batteryPercentageTv.setTextColor(color)
        }
    }

    override fun isAvailable() = false

    fun updateBattery(isDoubleBattery: Boolean, isShowCentre: Boolean, statusUpdatedBean: StatusUpdatedBean) {
        val messageTv = requireMessageTv()
        // When hidden, the text and percentage view are cleared, but smallLayout and the tag are
        // left unchanged, so the next visible update restyles only if needed.
        if(StatusManager.getInstance().isBatteryHidden()) {
            messageTv.text = ""
            ViewUtils.setVisibility(batteryPercentageTv, View.INVISIBLE)
            return
        }
        // 是否连接电池
        if (statusUpdatedBean.isBatteryConnect) {
            // The style changes only on the switch from disconnected to connected, so repeated
            // updates do not reset typeface, padding and size.
            if(smallLayout) {
                smallLayout = false
                messageTv.typeface = FontLoader.getFont(getContext(), R.font.avenir_next_lt_pro_demi_it)
                messageTv.setPadding(0, 0, 0, 0)
                messageTv.textSize = 16.0f
            }
            // Passes 2 when isDoubleBattery, otherwise 1.
            var batteryPercent = statusUpdatedBean.getBatteryChargeValue(if (isDoubleBattery) 2 else 1)
            // A value of 15 or less uses the theme colour, e.g. 15 sets tag "1" while 16 goes to
            // updateTextColor.
            if (batteryPercent <= 15) {
                if ("1" != messageTv.tag) {
                    messageTv.tag = "1"
                    val color = ViewUtils.getColor(context, R.color.i_theme)
                    messageTv.setTextColor(color)
                    batteryPercentageTv.setTextColor(color)
                }
            } else {
                updateTextColor()
            }
            ViewUtils.setVisibility(batteryPercentageTv, View.VISIBLE)
            // Concatenating with an empty string turns the number into text.
            messageTv.text = "" + batteryPercent
        } else {
            if(!smallLayout) {
                smallLayout = true
                messageTv.typeface = Typeface.DEFAULT_BOLD
                messageTv.setPadding(0, DensityUtils.dpToPx(getContext(), 3f), 0, 0)
                messageTv.textSize = 10.0f
            }
            ViewUtils.setVisibility(batteryPercentageTv, View.INVISIBLE)
            updateTextColor()
            if (isShowCentre) {
                val centerBatteryPercent = statusUpdatedBean.centreCtrlBattery
                if (centerBatteryPercent <= 15) {
                    // The message is the first string, a line break and the second string,
                    // followed by a space and the percentage.
                    val checkStr = resources.getString(R.string.PN_66) + "\n" + resources.getString(R.string.PN_04)
                    val centerBattery = "$checkStr $centerBatteryPercent%"
                    val builder = SpannableString(centerBattery)
                    // The span starts at checkStr.length, so the space and value, e.g. " 12%", are
                    // tinted while the label keeps its normal colour.
                    builder.setSpan(ForegroundColorSpan(ViewUtils.getColor(context, R.color.i_theme)), checkStr.length, centerBattery.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    messageTv.text = builder
                } else {
                    messageTv.text = "${getResources().getString(R.string.PN_66)}\n${getResources().getString(R.string.PN_04)} $centerBatteryPercent%"
                }
            } else {
                messageTv.text = "${getResources().getString(R.string.PN_66)}"
            }
        }
    }

    /**
     * Picks the colour from the current theme and skips the work when the tag shows it is already
     * applied; it also replaces a low-charge tag "1".
     */
    private fun updateTextColor() {
        val mTv = requireMessageTv()
        if (ThemeManager.getInstance().isLightMode()) {
            if ("2" != mTv.tag) {
                mTv.tag = "2"
                val color = ViewUtils.getColor(context, R.color.light_text_color)
                mTv.setTextColor(color)
                batteryPercentageTv.setTextColor(color)
            }
        } else if("3" != mTv.tag) {
            mTv.tag = "3"
            val color = ViewUtils.getColor(context, R.color.i_white)
            mTv.setTextColor(color)
            batteryPercentageTv.setTextColor(color)
        }
    }
}
