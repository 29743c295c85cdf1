/*
 * Shows the idle state of the vehicle connection screen. refresh looks up the current car in
 * CarManager by the sn held in VehicleStore, applies dark styling, loads a car image, builds a
 * hint with a tappable link, and shows or hides four views depending on master status, firmware
 * version and device type. The car image comes from the cached bean when it yields an image URL;
 * otherwise it comes from a car detail request. A tap on k0 is passed to the listener given to
 * refresh as onRetryPair. updateFunctionVisibility separately toggles views from a
 * VehicleLinkBean's support flags. All view work needs the binding created in onFinishInflate.
 */
package com.vallaren.cloud.modules.carlink.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.common.DeviceType
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.databinding.CarLinkConnectIdleLayoutBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.FileManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carlink.CarLinkConnectActivity
import com.vallaren.cloud.modules.carmanager.bean.VehicleLinkBean
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.image.ImageLoader
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.spanny.ClickableColorSpan
import api.ApiResult

/**
 * 连接设备布局
 */
class CarLinkConnectIdleLayout : ConstraintLayout, View.OnClickListener {
    /**
     * Null until onFinishInflate runs, so every method that touches views guards on it.
     */
    private var binding: CarLinkConnectIdleLayoutBinding? = null
    /**
     * Stored before the binding check in refresh, so a later tap reaches the latest listener even
     * if that refresh found no views.
     */
    private var connectCallback: CarLinkConnectActivity.ConnectActionListener? = null
    val TAG: String = "CarLinkConnectIdleLayout"
    /**
     * Replaced on every refresh; null when CarManager has no car for the stored sn, which sends
     * image loading to the network request.
     */
    var carManageBean: CarManageBean? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onFinishInflate() {
        super.onFinishInflate()
        this.binding = CarLinkConnectIdleLayoutBinding.bind(this)

    }


    fun refresh(darkMode: Boolean, action: CarLinkConnectActivity.ConnectActionListener?) {
        this.connectCallback = action
        // Without inflation there are no views to update, so only the callback is kept.
        val binding = this.binding ?: return
        this.carManageBean = CarManager.getInstance().getCarBySn(
            VehicleStore.getInstance().getSn()
        )
        // applyTheme only sets dark styling; in light mode it leaves views as they are.
        applyTheme(darkMode, binding)
        binding.c1.setImageResource(if (darkMode) R.mipmap.car_link_connect_phone_dark else R.mipmap.car_link_connect_phone_light)
        binding.k0.setOnClickListener(this)
        loadCarImage(binding.a1, darkMode)
        // The hint's ClickableColorSpan only reacts to taps when the TextView has
        // LinkMovementMethod; without it the text would be coloured but inert.
        binding.j1.movementMethod = LinkMovementMethod.getInstance()
        binding.j1.text = getBleConnectHint()
        // Falls back to the store's sn when no bean was found, so the version check still has a
        // serial.
        val sn = carManageBean?.sn ?: VehicleStore.getInstance().getSn()
        val isNewVersion = BleDeviceCommands.isNewVersion(sn)
        val deviceType = carManageBean?.productType
        val kickScooter = DeviceType.isKickScooter(deviceType)
        // All conditions must hold; for example, a master account on a kick scooter with new
        // firmware still hides the four views.
        if (carManageBean != null && carManageBean!!.isMaster && isNewVersion && !kickScooter) {
            binding.d1.visibility = VISIBLE
            binding.e1.visibility = VISIBLE
            binding.m1.visibility = VISIBLE
            binding.h1.visibility = VISIBLE

        } else {
            binding.d1.visibility = GONE
            binding.e1.visibility = GONE
            binding.m1.visibility = GONE
            binding.h1.visibility = GONE
        }
    }

    private fun applyTheme(darkMode: Boolean, b: CarLinkConnectIdleLayoutBinding) {
        if (darkMode) {
            val textColor: Int = AppInfo.getColor(context, R.color.dark_text_color)
            b.f1.setBackgroundResource(R.drawable.rect_131313_r10)
            b.g1.setBackgroundResource(R.drawable.rect_131313_r10)
            b.h1.setBackgroundResource(R.drawable.rect_131313_r10)

            b.k1.setTextColor(textColor)
            b.l1.setTextColor(textColor)
            b.m1.setTextColor(textColor)

            b.k0.setBackgroundResource(R.drawable.rect_303133_r10)

            b.i1.setBackgroundResource(R.color.app_bg_dark)
            b.n1.setTextColor(textColor)
        }
    }

    /**
     * 加载车辆图片
     */
    private fun loadCarImage(imageView: ImageView, darkMode: Boolean) {
        // Null when no bean is cached, which skips the direct load below.
        var imgUrl: String? = carManageBean?.getCarImage(darkMode)
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "downloadCarImageView imgUrl=$imgUrl")
        }
        // The URL is resized to the view's layout width and height at quality 100 before loading,
        // and the method returns so no request is made.
        if (FileManager.isImageUrl(imgUrl)) {
            imgUrl = FileManager.buildImageQualityUrl(
                imgUrl,
                100,
                imageView.getLayoutParams().width,
                imageView.getLayoutParams().height
            )
            ImageLoader.getInstance().loadInto(getContext(), imgUrl, imageView)
            return
        }
        // Same sn fallback as refresh, so a missing bean still gets a detail request.
        var sn: String? = carManageBean?.sn
        if (sn == null) {
            sn = VehicleStore.getInstance().getSn()
        }
        // The response supplies the image instead; if it also lacks an image URL nothing is
        // loaded, and errors are only logged.
        CarManager.requestCarDetail(sn, true, object : HttpCallback<CarManageBean>() {
            override fun onResult(result: ApiResult<CarManageBean?>) {
                NiuLog.info(TAG, "requestScooterDeviceDetails success")

                @Suppress("NAME_SHADOWING") var imgUrl =
                    result.data?.getCarImage(darkMode)
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(TAG, "downloadCarImageView imgUrl2=$imgUrl")
                }
                if (FileManager.isImageUrl(imgUrl)) {
                    imgUrl = FileManager.buildImageQualityUrl(
                        imgUrl,
                        100,
                        imageView.getLayoutParams().width,
                        imageView.getLayoutParams().height
                    )
                    ImageLoader.getInstance().loadInto(getContext(), imgUrl, imageView)
                }
            }

            override fun onError(msg: String, httpCode: Int) {
                NiuLog.warn(TAG, "requestScooterDeviceDetails onError")
            }
        })
    }

    /**
     * Returns the view that refresh wires to onClick; null before inflation.
     */
    fun getSearchBtn(): View? {
        return this.binding?.k0
    }


    /**
     * Builds Text_3702_L, a space, then PN_75, and colours only the PN_75 part; with an
     * 8-character lead text the span covers index 9 up to 9 plus the click text length.
     */
    private fun getBleConnectHint(): SpannableString {
        val clickText = getContext().getString(R.string.PN_75)
        val hint = getContext().getString(R.string.Text_3702_L) + " " + clickText
        val startIndex = hint.indexOf(clickText)
        val span = SpannableString(hint)
        // If the click text is not found, the plain hint is returned without a span.
        if (startIndex != -1) {
            val clickableSpan =
                ClickableColorSpan({ widget: View? -> this.onHintClicked(widget) },
                    ColorUtils.getColor(R.color.i_blue))

            span.setSpan(
                clickableSpan, startIndex, startIndex + clickText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return span
    }

    private fun onHintClicked(widget: View?) {
        IntentUtils.openBleConnectGuide(getContext())
    }

    /**
     * isFastClick filters repeated taps; with no listener set the tap does nothing.
     */
    override fun onClick(v: View?) {
        if (!AppInfo.isFastClick()) {
            if (connectCallback != null) {
                connectCallback!!.onRetryPair()
            }
        }
    }

    /**
     * 更新功能项显示状态
     */
    fun updateFunctionVisibility(bean: VehicleLinkBean) {
        val b = bean
        // A string "1" on either start flag counts; comparing with the literal on the left also
        // treats a null flag as false.
        val hasLights = "1" == b.supFocTempleStart || "1" == b.supSideStandStart
        val hasCushion = "1" == b.supCushionInductionStart
        val hasTactile = "1" == b.supTactileActivation
        val hasAny = hasLights || hasCushion || hasTactile
        // g1, l1 and b1 show when any flag is set, while X0, W0 and K0 follow their own flag; for
        // example, only supCushionInductionStart "1" shows the group plus W0 alone.
        binding?.g1?.visibility = if (hasAny) VISIBLE else GONE
        binding?.l1?.visibility = if (hasAny) VISIBLE else GONE
        binding?.b1?.visibility = if (hasAny) VISIBLE else GONE
        binding?.X0?.visibility = if (hasLights) VISIBLE else GONE
        binding?.W0?.visibility = if (hasCushion) VISIBLE else GONE
        binding?.K0?.visibility = if (hasTactile) VISIBLE else GONE
    }

}
