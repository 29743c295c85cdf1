/*
 * A card that shows one device: its name, SKU text, an image with an optional tinted circle behind
 * it, and a badge with the smart-service deadline. Views are looked up in onFinishInflate, so that
 * must run before bindDevice, the entry point. bindDevice stores the bean and helper, restyles
 * only if the theme changed, fills the text and image, then runs updateSmartService. That step may
 * fill a missing deadline from the CarManager cache and send a status request. The request's
 * callback rebinds only while the card still holds a device with the same snId.
 */
package com.vallaren.cloud.main.myinfo.mydevice

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.facebook.drawee.view.SimpleDraweeViewExt
import com.vallaren.cloud.R
import com.vallaren.cloud.main.myinfo.AttachDeviceSync
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.ImageMediaUtils
import com.vallaren.cloud.manager.ServiceApi as TirePressureApi
import com.vallaren.cloud.modules.smartservice.bean.SmartServiceStatusBean
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.image.ImageLoader
import com.vallaren.utils.DensityUtils
import config.AppEnvironment
import config.ThemeManager
import app.common.DeviceType
import app.common.LanguageManager
import api.ApiResult

class MyDeviceItemLayout : CardView {

    /**
     * Told through updateAttachDevices each time bindSmartService shows a deadline.
     */
    private var deviceListHelper: AttachDeviceSync? = null
    /**
     * The device now shown; async callbacks compare its snId with the one they asked about,
     * because the card may have been rebound since.
     */
    private var deviceBean: MyDeviceBean? = null

    private lateinit var deviceBg: DeviceBgView
    private lateinit var tvDeviceName: TextView
    private lateinit var tvDeviceType: TextView
    private lateinit var deviceImg: SimpleDraweeViewExt

    private lateinit var smartLayout: LinearLayout
    private lateinit var smartTitleTv: TextView
    private lateinit var smartDateTv: TextView


    /**
     * Theme last applied; onFinishInflate forces the first pass, so later checks compare against a
     * state the views really have.
     */
    private var lightTheme = true

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()
        deviceBg = findViewById(R.id.deviceBg)
        tvDeviceName = findViewById<TextView>(R.id.tvDeviceName)
        tvDeviceType = findViewById<TextView>(R.id.tvDeviceType)
        deviceImg = findViewById(R.id.deviceImg)

        smartLayout = findViewById(R.id.smartLayout)
        smartTitleTv = smartLayout.findViewById(R.id.smartTitleTv)
        smartDateTv = smartLayout.findViewById(R.id.smartDateTv)
        // INVISIBLE rather than GONE keeps the badge's space, so the card keeps its size whether
        // or not a deadline is shown.
        smartLayout.visibility = View.INVISIBLE

        elevation = DensityUtils.dpToPxFloat(context, 5f)

        // Forced, because lightTheme starts true and a light theme would otherwise return early
        // without setting the background.
        applyTheme(true)
    }

    /**
     * With force false this does nothing unless the theme flipped since the last call, so
     * rebinding the card on each bind stays cheap.
     */
    private fun applyTheme(force: Boolean) {
        if (!force && lightTheme == ThemeManager.getInstance().isLight) {
            // 主题状态一致不进行更新
            return
        }
        lightTheme = ThemeManager.getInstance().isLight
        if (lightTheme) {
            setBackgroundResource(R.drawable.rect_fff_r10)
            val textColor = CommonUtils.getColor(context, R.color.light_text_color)
            tvDeviceName.setTextColor(textColor)
            // outlineSpotShadowColor exists only from API 28, so older devices keep the default
            // shadow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                outlineSpotShadowColor = CommonUtils.getColor(context, R.color.color_75DDE9F1)
            smartDateTv.setTextColor(textColor)
        } else {
            setBackgroundResource(R.drawable.myinfo_card_bg_dark)
            tvDeviceName.setTextColor(Color.WHITE)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                outlineSpotShadowColor = Color.TRANSPARENT
            smartDateTv.setTextColor(Color.parseColor("#7c828c"))
        }
    }

    // 更新整车智能服务有效期
    private fun updateSmartService(bean: MyDeviceBean) {
        // When this flag is off, or the type is not powered (next check), the bean is bound as it
        // is, with no cache lookup and no request.
        if (!AppEnvironment.IS_LOG_ENABLED) {
            bindSmartService(bean)
            return
        }
        if (!DeviceType.isPowered(bean.productType)) {
            bindSmartService(bean)
            return
        }
        var deadline = bean.smartServiceDeadline
        // "empty" is the marker onError writes, so a failed request is treated like a missing
        // deadline and tried again on the next bind.
        if (TextUtils.isEmpty(deadline) || "empty" == bean.smartServiceDeadline) {
            val localDevice = CarManager.getInstance().getCarBySn(bean.snId)
            if (localDevice != null) {
                bean.smartServiceDeadline = localDevice.smartServiceDeadline
                bean.smartServiceRemainingTime = localDevice.smartServiceRemainingTime
                bean.needRefreshSmartService = localDevice.isNeedRefreshSmartService
                deadline = bean.smartServiceDeadline
            }
        }
        bindSmartService(bean)
        // A request goes out only if the deadline is still blank or the bean asks for a refresh; a
        // deadline that needs a refresh is shown at once and replaced when the answer arrives.
        if (!TextUtils.isEmpty(deadline) && !bean.needRefreshSmartService) {
            return
        }
        requestSmartServiceStatus(bean.snId, bean.productType)
    }

    // 查询整车智能服务有效期
    private fun requestSmartServiceStatus(snId: String, productType: String) {
        TirePressureApi.getSmartServiceStatus(snId, productType, object : ResponseCallback<SmartServiceStatusBean?>() {
            override fun onResult(result: ApiResult<SmartServiceStatusBean?>) {
                // A response with no data changes nothing.
                val item = result.data ?: return
                val bean = deviceBean ?: return
                // The card now shows another device, so this answer is dropped.
                if (snId != bean.snId) return

                // The cached car is updated as well, so a later bind can take the value from
                // CarManager without asking the server again.
                CarManager.getInstance().getCarBySn(snId)?.setSmartServiceDeadlineAndReamingTime(item.deadline, item.remainingTime)
                bean.smartServiceDeadline = item.deadline
                bean.smartServiceRemainingTime = item.remainingTime
                bean.needRefreshSmartService = false
                bindSmartService(bean)
            }

            // The error only marks the bean and does not rebind, so the badge keeps whatever it
            // showed.
            override fun onError(msg: String, code: Int) {
                if (snId == deviceBean?.snId) {
                    deviceBean?.smartServiceDeadline = "empty"
                }
            }
        })
    }

    // 绑定智能服务
    private fun bindSmartService(bean: MyDeviceBean) {
        // Alpha is reset here, so no earlier state carries over to a card without a deadline.
        if (TextUtils.isEmpty(bean.smartServiceDeadline) || "empty" == bean.smartServiceDeadline) {
            smartLayout.visibility = View.INVISIBLE
            alpha = 1f
        } else {
            // 显示智能服务信息信息
            val deadLine: String = CommonUtils.formatDeadLine(bean.smartServiceDeadline)
            // These types never show the badge, but the helper below is still told about the
            // deadline.
            if (DeviceType.isGovaVariant(bean.productType, false) || DeviceType.isKickScooter(bean.productType)) {
                smartLayout.visibility = View.INVISIBLE
            } else {
                smartLayout.visibility = View.VISIBLE
                // 显示SVip服务
                var backViewId = R.drawable.rect_iblue_r4
                var smartServiceTitle: CharSequence? = ""
                // Domestic builds read stored status JSON under the device's snId for the VIP
                // label, and SVip status switches to the orange background.
                if (AppEnvironment.IS_DOMESTIC) {
                    val smartServiceStatusBean = JsonUtils2.parseObjectOf(AppDataShare.getInstance().getPlainString(bean.snId), SmartServiceStatusBean::class.java)
                    if (smartServiceStatusBean != null) {
                        smartServiceTitle = smartServiceStatusBean.vipLabel
                        if (smartServiceStatusBean.isSvip) {
                            backViewId = R.drawable.rect_orange_r4
                        }
                    }
                }
                // A blank label falls back to the default title string.
                if (smartServiceTitle!!.isEmpty()) {
                    smartServiceTitle = context.getString(R.string.Text_1443_L)
                }
                smartTitleTv.text = smartServiceTitle
                smartTitleTv.setBackgroundResource(backViewId)
                // Any remaining time of 0 or more counts as active; -1 or below is expired.
                if (bean.smartServiceRemainingTime > -1) {
                    smartTitleTv.background.alpha = 255
                    smartDateTv.text = deadLine
                } else {
                    // 102 of 255 gives the 40% opacity that marks the badge as expired.
                    smartTitleTv.background.alpha = 102 // 40% opacity
                    val strExpired = resources.getString(R.string.PN_93)
                    val text = "$deadLine $strExpired"
                    val ssb = TextStyleUtils.colorPart(text, strExpired, true, CommonUtils.getColor(context, R.color.main_color_v2_red))
                    if (!LanguageManager.isCjkLanguage() && ssb is SpannableString) { // 设置相应字体大小
                        // The span starts at deadLine.length, so it covers the space and the
                        // expired word; 0.9166667 is 11/12, so 12sp text becomes 11sp.
                        ssb.setSpan(RelativeSizeSpan(0.9166667f), deadLine.length, text.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    }
                    smartDateTv.text = ssb
                }
            }
            // Runs only when the card is attached and bound, and passes the parent view with the
            // bean.
            if (parent != null && deviceListHelper != null) {
                deviceListHelper!!.updateAttachDevices(parent as View, bean)
            }
        }
    }

    // 设置图标
    private fun setImage(productType: String?) {
        // The image depends on fields of the bound bean, so nothing is drawn before bindDevice
        // stores one.
        val bean: MyDeviceBean = deviceBean ?: return
        if (DeviceType.isSmartWatch(productType)) {
            deviceBg.hideCircle()
            deviceImg.setImageResource(R.mipmap.device_aero)
        } else if (DeviceType.isNctFamily(productType)) {
            deviceBg.hideCircle()
            deviceImg.setImageResource(R.mipmap.device_ty)
        } else if (DeviceType.isBattery(productType)) {
            // 电池不显示彩色背景
            deviceBg.hideCircle()
            // The layout width is used for both sides, so the image URL asks for a square image.
            val imgWidth = deviceImg.layoutParams.width
            ImageLoader.getInstance().loadInto(context, ImageMediaUtils.buildImageQualityUrl(bean.img, 100, imgWidth, imgWidth), deviceImg)
        } else if (DeviceType.isBike(productType)) {
            deviceBg.hideCircle()
            deviceImg.setImageResource(R.mipmap.device_tp)
        } else {
            val circleColor = bean.circleColor
            if (!TextUtils.isEmpty(circleColor)) {
                val sb = StringBuilder(circleColor)
                // Putting "4a" after the "#" makes an ARGB string with alpha 0x4a, about 29%, e.g.
                // "#12A0FF" becomes "#4a12A0FF".
                sb.insert(1, "4a")
                deviceBg.setCircleColor(Color.parseColor(sb.toString()))
            } else {
                deviceBg.hideCircle()
            }
            val imgWidth = deviceImg.layoutParams.width
            ImageLoader.getInstance().loadInto(context, ImageMediaUtils.buildImageQualityUrl(bean.img, 100, imgWidth, imgWidth), deviceImg)
        }
    }

    /**
     * Call on each bind; the card can be reused for another device, since everything shown comes
     * from the new bean.
     */
    fun bindDevice(deviceBean: MyDeviceBean, deviceListHelper: AttachDeviceSync) {
        this.deviceListHelper = deviceListHelper
        this.deviceBean = deviceBean
        applyTheme(false)
        tvDeviceName.text = deviceBean.displayName
        if (DeviceType.isGovaFamily(deviceBean.productType)) {
            tvDeviceType.text = deviceBean.skuName ?: ""
        } else {
            tvDeviceType.text = deviceBean.skuName
        }
        setImage(deviceBean.productType)
        // Last, since it may start a request whose callback rebinds only if this bean is still the
        // current one.
        updateSmartService(deviceBean)
    }
}
