/*
 * Shows the result screen after a tire-pressure device is bound, filled from the device and
 * bound-vehicle data of a TirePressureBean. launch packs that data, the car serial and the
 * position into a Bundle under string keys. readArguments copies those keys into fields,
 * saveArguments writes them back under the same keys, and initViews puts them into the views. Back
 * handling resets navigation and sets the current car serial before the base class handles it. The
 * keys used in launch, readArguments and saveArguments must match exactly, or a field silently
 * becomes empty.
 */
package com.vallaren.cloud.modules.tirepressure

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.TireBindSuccessActivityBinding
import com.vallaren.cloud.modules.tirepressure.bean.TirePressureBean
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.image.ImageLoader
import com.vallaren.utils.DensityUtil
import config.AppEnvironment
import config.ThemeManager

class TirePressureBindSuccessActivity : BaseActivityNew(), View.OnClickListener {
    private var deviceId = ""
    private var carSn = ""
    private var deviceType = ""
    private var position = ""
    private var deviceVersion = ""
    private var deviceImage = ""
    private var bindCarName = ""
    private var bindCarSku = ""
    private var bindCarImage = ""
    /**
     * Read once when the activity object is created; both initViews and applyDarkTheme use this
     * value, so a theme change while the screen is open is not picked up.
     */
    private val darkMode = ThemeManager.getInstance().isDarkMode()

    companion object {
        fun launch(
            context: Context,
            carSn: String,
            position: String,
            tirePressureBean: TirePressureBean
        ) {
            val bundle = Bundle()
            bundle.putString("sn", carSn)
            bundle.putString("index", position)
            bundle.putString("id", tirePressureBean.deviceid)
            bundle.putString("type", tirePressureBean.devicetype)
            bundle.putString("ver", tirePressureBean.devicetypevalue)
            bundle.putString("device_img", tirePressureBean.deviceImg)
            bundle.putString("bind_car_name", tirePressureBean.bindCarName)
            bundle.putString("bind_car_sku", tirePressureBean.bindCarSkuInfo)
            bundle.putString("bind_car_img", tirePressureBean.bindCarImg)
            context.startActivity(
                AppNavigator.createIntent(context, TirePressureBindSuccessActivity::class.java, bundle)
            )
        }
    }

    /**
     * One lazily created binding is shared by every method below, so all view updates and
     * listeners act on the layout that createContentView returns.
     */
    private val binding by lazy { inflateBinding(this) }

    private fun applyDarkTheme() {
        // In light mode nothing is changed and the colors and backgrounds from the layout file
        // stay.
        if (!darkMode) return
        binding.backgroundLayout.setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_dark))
        val white = CommonUtils.getColor(this, R.color.i_white)
        binding.titleText.setTextColor(white)
        binding.typeText.setTextColor(white)
        binding.carNameText.setTextColor(white)
        binding.confirmButton.setTextColor(white)
        // The info panel and the confirm button get the same rounded dark drawable.
        binding.infoLayout.background = CommonUtils.getDrawable(this, R.drawable.rect_303133_r10)
        binding.confirmButton.background = CommonUtils.getDrawable(this, R.drawable.rect_303133_r10)
    }

    /**
     * Each getString has a "" default, and Bundle also returns that default for a key stored as
     * null, so every field is non-null and the empty checks in initViews only need to handle "".
     */
    override fun readArguments(bundle: Bundle) {
        super.readArguments(bundle)
        position = bundle.getString("index", "")
        deviceId = bundle.getString("id", "")
        carSn = bundle.getString("sn", "")
        deviceType = bundle.getString("type", "")
        deviceVersion = bundle.getString("ver", "")
        deviceImage = bundle.getString("device_img", "")
        bindCarName = bundle.getString("bind_car_name", "")
        bindCarSku = bundle.getString("bind_car_sku", "")
        bindCarImage = bundle.getString("bind_car_img", "")
    }

    override fun setEventListeners() {
        super.setEventListeners()
        binding.confirmButton.setOnClickListener(this)
    }

    override fun removeEventListeners() {
        super.removeEventListeners()
        binding.confirmButton.setOnClickListener(null)
    }

    override fun createContentView(): View {
        return binding.root
    }

    /**
     * Saves every argument read in readArguments so the screen is the same after recreation.
     */
    override fun saveArguments(bundle: Bundle) {
        super.saveArguments(bundle)
        bundle.putString("id", deviceId)
        bundle.putString("sn", carSn)
        bundle.putString("type", deviceType)
        bundle.putString("index", position)
        bundle.putString("ver", deviceVersion)
        bundle.putString("device_img", deviceImage)
        bundle.putString("bind_car_name", bindCarName)
        bundle.putString("bind_car_sku", bindCarSku)
        bundle.putString("bind_car_img", bindCarImage)
    }

    /**
     * The stored car serial is set as current even when it is "" because the "sn" key was missing;
     * the base result is returned unchanged.
     */
    override fun handleBackPressed(): Boolean {
        AppNavigator.resetNavigation()
        AppNavigator.setCurrentCarSn(this, carSn)
        return super.handleBackPressed()
    }

    private fun inflateBinding(activity: TirePressureBindSuccessActivity): TireBindSuccessActivityBinding {
        return TireBindSuccessActivityBinding.inflate(activity.layoutInflater)
    }

    override fun onClick(v: View?) {
        // Clicks from any view whose id is not btnConfirm are ignored; a matching click goes
        // through the back dispatcher, so it takes the same path as a system back press.
        if (v?.id != R.id.btnConfirm) return
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The animation on animationView is stopped and cleared when the activity is destroyed.
        binding.animationView.cancelAnimation()
        binding.animationView.clearAnimation()
    }

    override fun initViews() {
        // The dark flag is handed to the base class before its initViews runs.
        setDarkMode(darkMode)
        super.initViews()
        hideTitleBar()
        (binding.titleText.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = DensityUtil.dpToPx(this@TirePressureBindSuccessActivity, 65F) + AppEnvironment.statusBarHeight
        }.also {
            binding.titleText.layoutParams = it
        }

        // Empty id, type and SKU are shown through emptyToDash, whereas an empty car name hides
        // its view instead.
        binding.deviceIdText.text = CommonUtils.emptyToDash(deviceId)
        binding.typeText.text = CommonUtils.emptyToDash(deviceType)
        // When the image URL is empty, no load is started and the view keeps whatever image the
        // layout gives it.
        if (!TextUtils.isEmpty(deviceImage)) {
            ImageLoader.getInstance().loadInto(this, deviceImage, binding.carImageView)
        }
        binding.carNameText.text = bindCarName
        // GONE rather than INVISIBLE, so an empty car name takes up no space in the layout.
        if (TextUtils.isEmpty(bindCarName)) {
            CommonUtils.setVisibilityIfChanged(binding.carNameText, View.GONE)
            binding.carNameText.text = ""
        } else {
            CommonUtils.setVisibilityIfChanged(binding.carNameText, View.VISIBLE)
            binding.carNameText.text = bindCarName
        }
        binding.skuText.text = CommonUtils.emptyToDash(bindCarSku)
        if (!TextUtils.isEmpty(bindCarImage)) {
            ImageLoader.getInstance().loadViewSimple(binding.bigCarImageView, bindCarImage)
        }
        // Runs after all content is filled; in light mode it returns at once.
        applyDarkTheme()
    }
}
