/*
 * Shows the result screen after an external device has been bound to a vehicle. start packs the
 * device and vehicle fields into a Bundle under string keys, readArguments unpacks them into
 * fields, and initViews fills the views from those fields before applying the dark palette. Back
 * presses go through handleBackPressed, which opens a follow-up screen chosen by the device type
 * before the normal back handling. The confirm button forwards its click to the activity's
 * back-press dispatcher.
 */
package com.vallaren.cloud.modules.hub.bind

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.ExtDeviceBindSuccessActivityBinding
import com.vallaren.cloud.modules.hub.bind.bean.ExtDeviceBean
import com.vallaren.cloud.modules.hub.helmet.HelmetManagerMainActivity
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.AppNavigator2
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.image.ImageLoader
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtil
import config.AppEnvironment
import config.ThemeManager

class ExtDeviceBindSuccessActivity : BaseActivityNew(), View.OnClickListener {

    companion object {

        private val TAG = ExtDeviceBindSuccessActivity::class.java.simpleName;

        /**
         * 打开外设绑定成功页面
         */
        fun start(context: Context, carSn: String, extDeviceBean: ExtDeviceBean) {
            // These keys must match the ones readArguments reads; a mismatched key does not fail
            // but arrives as an empty string.
            val bundle = Bundle().apply {
                putString("sn", carSn);
                putString("id", extDeviceBean.getDeviceid())
                putString("name", extDeviceBean.getDeviceName())
                putString("type", extDeviceBean.getType())
                putString("device_img", extDeviceBean.getDeviceImg())
                putString("bind_car_name", extDeviceBean.bindCarName)
                putString("bind_car_sku", extDeviceBean.bindCarSkuInfo)
                putString("bind_car_img", extDeviceBean.bindCarImg)
            }

            val intent = AppNavigator.buildIntent(context, ExtDeviceBindSuccessActivity::class.java, bundle)
            context.startActivity(intent)
        }
    }

    // region View 管理
    private val binding by lazy { createBinding() }
    private fun createBinding(): ExtDeviceBindSuccessActivityBinding {
        return ExtDeviceBindSuccessActivityBinding.inflate(layoutInflater)
    }

    /**
     * This is read once when the activity object is created, so a theme change while the page is
     * open does not reach this instance.
     */
    private val darkMode = ThemeManager.getInstance().isDark

    private fun applyDarkTheme() {
        // In light mode the colours and backgrounds from the layout are left untouched.
        if (!darkMode) return

        binding.rootContentView.setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_dark))

        val textColor = CommonUtils.getColor(this, R.color.i_white)
        binding.bindSuccessTitle.setTextColor(textColor)
        binding.tvDeviceType.setTextColor(textColor)
        binding.bindCarName.setTextColor(textColor)
        binding.btnConfirm.setTextColor(textColor)
        binding.bindCarInfoBg.background = CommonUtils.getDrawable(this, R.drawable.rect_303133_r10)
        binding.btnConfirm.background = CommonUtils.getDrawable(this, R.drawable.rect_303133_r10)
    }

    // endregion View 管理

    // region Activity 机制

    private var deviceId: String = ""
    private var deviceSn: String = "" // sn 序列号
    private var deviceName: String = ""
    private var deviceType: String = ""

    private var deviceImg: String = ""
    private var bindCarName: String = ""
    private var bindCarSku: String = ""
    private var bindCarImg: String = ""

    override fun readArguments(bundle: Bundle) {
        super.readArguments(bundle)
        // Every field falls back to an empty string, so later code only has to test for emptiness,
        // never for null.
        deviceId = bundle.getString("id", "")
        deviceSn = bundle.getString("sn", "")
        deviceName = bundle.getString("name", "")
        deviceType = bundle.getString("type", "")
        deviceImg = bundle.getString("device_img", "")
        bindCarName = bundle.getString("bind_car_name", "")
        bindCarSku = bundle.getString("bind_car_sku", "")
        bindCarImg = bundle.getString("bind_car_img", "")
    }

    override fun saveArguments(bundle: Bundle) {
        super.saveArguments(bundle)
        // Only the id, serial number, name and type are written here; the image and vehicle fields
        // are not part of this saved set.
        bundle.putString("id", deviceId)
        bundle.putString("sn", deviceSn)
        bundle.putString("name", deviceName)
        bundle.putString("type", deviceType)
    }


    override fun setEventListener() {
        super.setEventListener()

        binding.btnConfirm.setOnClickListener(this)
    }

    override fun removeEventListener() {
        super.removeEventListener()

        binding.btnConfirm.setOnClickListener(null)
    }


    // endregion Activity 机制

    override fun createContentView(): View {
        return binding.root;
    }


    override fun handleBackPressed(): Boolean {
        AppNavigator.onPageBack()

        NiuLog.debug(TAG, "onBackPressed: deviceType $deviceType")
        // The type string picks the next screen: "HUB_RCU" opens the HUB_RCU settings screen with
        // the "bind" source, "HUB_HM" opens the helmet manager for the serial number, and any
        // other type opens nothing before the normal back handling runs.
        if (deviceType == "HUB_RCU") {
            AppNavigator2.getInstance().openHubRcuSetting(this, deviceSn, "HUB_RCU", "bind")
        } else if (deviceType == "HUB_HM") {
            HelmetManagerMainActivity.start(this, deviceSn)
        }
        return super.handleBackPressed()
    }

    override fun initViews() {
        setDarkMode(darkMode)
        super.initViews()
        applyWindowStyle()
        val markTitleLayoutParams = binding.bindSuccessTitle.layoutParams as ViewGroup.MarginLayoutParams
        // This places the title one screen width plus 65 dp from the top. For example, a 1080 px
        // wide screen at density 3 gives 1080 + 195 = 1275 px.
        markTitleLayoutParams.topMargin =
            DensityUtil.dp2px(this, 65f) + AppEnvironment.screenWidth
        binding.bindSuccessTitle.layoutParams = markTitleLayoutParams

        binding.tvDeviceId.text = CommonUtils.emptyToDash(deviceId)
        binding.tvDeviceType.text = CommonUtils.emptyToDash(deviceName)

        // Without an image URL, the view keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(deviceImg)) {
            ImageLoader.getInstance().loadInto(this, deviceImg, binding.extDeviceIv)
        }

        binding.bindCarName.text = bindCarName

        // An empty vehicle name hides the label completely instead of showing a dash, unlike the
        // id, device name and SKU fields.
        if (TextUtils.isEmpty(bindCarName)) {
            CommonUtils.setVisibilityIfChanged(binding.bindCarName, View.GONE)
            binding.bindCarName.text = ""
        } else {
            CommonUtils.setVisibilityIfChanged(binding.bindCarName, View.VISIBLE)
            binding.bindCarName.text = bindCarName
        }

        binding.bindCarSkuInfo.text = CommonUtils.emptyToDash(bindCarSku)

        if (!TextUtils.isEmpty(bindCarImg)) {
            ImageLoader.getInstance().loadViewSimple(binding.bindCarIv, bindCarImg)
        }

        applyDarkTheme()
    }


    override fun onDestroy() {
        super.onDestroy()
        // The success animation is stopped as the page is destroyed, so it does not keep running
        // on a dead view.
        binding.ivSuccessAnim.cancelAnimation();
        binding.ivSuccessAnim.clearAnimation()
    }


    override fun onClick(v: View?) {
        val viewId = v?.id;
        if (R.id.btnConfirm == viewId) {
            // The confirm button takes the same exit path as the system back gesture instead of
            // finishing the activity directly.
            onBackPressedDispatcher.onBackPressed()
        }
    }


}
