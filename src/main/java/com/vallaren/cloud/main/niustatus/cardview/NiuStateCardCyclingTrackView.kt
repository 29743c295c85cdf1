/*
 * Renders a card with the current car's latest track distance and riding duration, and opens the
 * cycling-track page when tapped. bindCar records the product type. That type later decides
 * whether a locked status hides the figures and how the distance is formatted. updateTrackData
 * caches the distance and duration and draws them. onRidingEvent redraws from that cache, but only
 * once updateTrackData has made the message visible. Both paths convert km to miles when needed,
 * then use formatDuration and showDistance to join the distance, a unit prefix and the duration
 * into one string with its tail shrunk.
 */
package com.vallaren.cloud.main.niustatus.cardview

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.config.Dimens
import com.vallaren.cloud.imageurl.CarManager
import com.vallaren.cloud.product.ProductTypeUtil
import com.vallaren.cloud.event.RidingEvent
import com.vallaren.cloud.main.niustatus.StatusManager
import com.vallaren.cloud.modules.cycling.bean.CardCyclingTrackBean
import com.vallaren.cloud.analytics.Analytics
import com.vallaren.cloud.config.AppEnvironment
import com.vallaren.cloud.manager.CurrentCarManager
import com.vallaren.cloud.utils.PayManager
import com.vallaren.cloud.utils.UnitConverter
import com.vallaren.view.ViewUtils
import com.vallaren.utils.ClipboardUtils
import com.vallaren.utils.DensityUtils

/**
 * 云骑行轨迹数据
 */
class NiuStateCardCyclingTrackView(context: Context) : NiuStateCardChildCardView(context,
    "CARD_0002") {

    private var distanceMeters = 0L //当前骑行轨迹的里程，单位：米
    private var ridingTime = 0L//骑行时长，单位：秒
    /**
     * Product type of the bound car, or an empty string when no car or type is bound; it is set
     * only in bindCar.
     */
    private var productType2 = ""

    init {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.niu_state_card_child_simple_layout, this)
        bindViews(view)

        // Forces the icon to 94dp tall and pulls it 2dp into its top and bottom margins; the cast
        // assumes the icon's parent uses margin layout params.
        niuStateCardIcon?.let {
            it.layoutParams.height = DensityUtils.dp2px(context, 94f)
            (it.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                -DensityUtils.dp2px(context, 2f)
            (it.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                -DensityUtils.dp2px(context, 2f)
        }
    }

    // 在布局初始化之后赋值
    private val debugMode = Dimens.DEBUG_MODE

    /**
     * Passes the bound product type along with the current serial number; the analytics event is
     * sent only when CarManager finds a car for that serial, with null names reported as empty
     * strings.
     */
    override fun onCardClick(v: View) {
        PayManager.getInstance().openCyclingTrack(context, CurrentCarManager.getInstance().sn, productType2)

        CarManager.getInstance().getCarBySn(CurrentCarManager.getInstance().sn)?.apply {
            Analytics.cyclingTrackCardClick(skuName ?: "", sn ?: "")
        }
    }

    /**
     * 绑定车辆
     */
    override fun bindCar(carManageBean: CarManageBean?): Boolean {
        // The type is cached before the base binding runs, so later checks already see the new
        // car's type.
        productType2 = carManageBean?.productType ?: ""
        return super.bindCar(carManageBean)
    }

    /**
     * debugMode is declared after the init block, so Kotlin assigns it only after the layout is
     * inflated; here it is the whole availability result.
     */
    override fun isAvailable(): Boolean {
        return debugMode
    }

    override fun dimIfUnavailable() {
        super.dimIfUnavailable()
        // NFC and schema types keep their figures while locked; other types hide them unless debug
        // mode is on.
        if (!(ProductTypeUtil.isNfcType(productType2) || ProductTypeUtil.isSchemaType(productType2)) &&
            !debugMode && StatusManager.getInstance().isLocked()
        ) {
            ViewUtils.setVisibility(niuStateCardMessageTv, View.INVISIBLE)
        }
    }

    override fun applyTheme(isLightMode: Boolean) {
        super.applyTheme(isLightMode)
        if (isLightMode) {
            setDescMessageTextColor(ViewUtils.getColor(context, R.color.light_text_color))
        } else {
            setDescMessageTextColor(ViewUtils.getColor(context, R.color.i_white))
        }
    }

    fun onRidingEvent(event: RidingEvent) {
        // Same gate as dimIfUnavailable: a refresh happens in debug mode, when unlocked, or for
        // NFC and schema types.
        if (debugMode || !StatusManager.getInstance().isLocked() || ProductTypeUtil.isNfcType(productType2) ||
            ProductTypeUtil.isSchemaType(productType2)
        ) {
            val ridingState = event.ridingState
            if (ridingState == 1) {
                // Redraws only when text is already on screen, so an event never reveals a card
                // that updateTrackData hid or never filled.
                if (niuStateCardMessageTv?.visibility == View.VISIBLE) {
                    // Meters become kilometres (12500 m gives 12.5), then miles when imperial
                    // units are on.
                    var d = distanceMeters / 1000.0f
                    if (AppEnvironment.isImperialUnit()) {
                        d = UnitConverter.kmToMile(d)
                    }
                    val distance = if (ProductTypeUtil.isSchemaType(productType2)) {
                        ClipboardUtils.formatFloat(d)
                    } else {
                        ClipboardUtils.float2Str(d)
                    }
                    showDistance(distance, formatDuration(ridingTime))
                }
            }
        }
    }

    /**
     * 骑行轨迹数据更新
     * @param bean 云骑行轨迹数据
     */
    fun updateTrackData(bean: CardCyclingTrackBean?) {
        // NFC-type cars never receive track text here, so the message is left as it is.
        if (ProductTypeUtil.isNfcType(productType2)) {
            return
        }
        if (!debugMode && StatusManager.getInstance().isLocked()) {
            ViewUtils.setVisibility(niuStateCardMessageTv, View.INVISIBLE)
            return
        }
        // A bean whose distance, ridingTime and time are all zero counts as no data and hides the
        // message; time is only checked, never shown.
        if (bean != null && (bean.distance != 0L || bean.ridingTime != 0L || bean.time != 0L)) {
            ViewUtils.setVisibility(niuStateCardMessageTv, View.VISIBLE)
            distanceMeters = bean.distance
            var d = distanceMeters / 1000.0f
            if (AppEnvironment.isImperialUnit()) {
                d = UnitConverter.kmToMile(d)
            }
            ridingTime = bean.ridingTime
            val distance = if (ProductTypeUtil.isSchemaType(productType2)) {
                ClipboardUtils.formatFloat(d)
            } else {
                ClipboardUtils.float2Str(d)
            }
            showDistance(distance, formatDuration(ridingTime))
        } else {
            ViewUtils.setVisibility(niuStateCardMessageTv, View.INVISIBLE)
        }
    }

    /**
     * 根据骑行时间（秒）判断显示格式
     * @param second 骑行时间
     * @return 骑行时间显示的字符串
     */
    private fun formatDuration(second: Long): String {
        // The unit prefix leads the duration string, and showDistance relies on its two letters to
        // place the size span.
        val needMile = if (AppEnvironment.isImperialUnit()) "MI/" else "KM/"
        // Durations are rounded to the nearest minute, with 30 seconds rounding up. For example,
        // 3630 s gives 1 h 0 min with 30 s left, so "KM/1hr1min". 7199 s gives 1 h 59 min 59 s,
        // which carries to "KM/2hr".
        return if (second >= 3600) {
            var hour = second / 3600
            var minute = (second - (hour * 3600)) / 60
            val remainSecond = second - (hour * 3600) - (minute * 60)
            if (remainSecond >= 30) {
                minute += 1
                if (minute >= 60) {
                    minute -= 60
                    hour += 1
                }
            }
            if (minute > 0) {
                needMile + "" + hour + "hr" + minute + "min"
            } else {
                needMile + "" + hour + "hr"
            }
        } else {
            // Under an hour, 89 s is 1 min 29 s and stays "KM/1min".
            val minute = second / 60
            val remainSecond = second - (minute * 60)
            if (remainSecond >= 30) {
                // 3599 s is 59 min 59 s; rounding up reaches 60, so it shows as "KM/1hr" with no
                // minutes.
                if (minute + 1 >= 60) {
                    // 四舍五入后进位为1小时
                    val restMinute = minute + 1 - 60
                    if (restMinute > 0) {
                        needMile + "1hr" + restMinute + "min"
                    } else {
                        needMile + "1hr"
                    }
                } else {
                    needMile + (minute + 1) + "min"
                }
            } else {
                needMile + minute + "min"
            }
        }
    }

    private fun showDistance(distance: String, duration: String) {
        //拼接距离和用时字符串
        val text = distance + duration
        val spannable = SpannableString(text)
        // The span starts two characters after the distance, skipping the unit letters. So "12.5"
        // plus "KM/25min" keeps "12.5KM" full size and draws "/25min" at three quarters size.
        spannable.setSpan(
            RelativeSizeSpan(0.75f),
            distance.length + 2,
            text.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        niuStateCardMessageTv?.text = spannable
    }
}
