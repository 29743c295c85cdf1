/*
 * Offers a choice between binding a device over Bluetooth or by scanning a code. initView styles
 * the two option cards, then the base class moves on to onCreate3. There the view model is asked
 * to load bindable devices, the two buttons are wired up, and each BindSelectBean the view model
 * emits fills both description texts.
 */
package com.vallaren.cloud.modules.bind

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.BindSelectActivityBinding
import com.vallaren.cloud.modules.bind.model.BindSelectBean
import com.vallaren.cloud.modules.bind.model.BindSelectViewModel
import com.vallaren.cloud.modules.skate.binding.SkateNearByBleActivity
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.utils.DensityUtils
import config.ThemeManager
import app.shape.ShapeDrawableFactory

/**
 *
 *     desc   : 选择绑定方式：蓝牙或扫码
 *
 */
class BindSelectActivity : BaseMVVMActivity<BindSelectActivityBinding, BindSelectViewModel>() {

    companion object {
        /**
         * Starts the screen with no extras and no intent flags.
         */
        fun start(context: Context) {
            val intent = Intent(context, BindSelectActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun createViewBinding(): BindSelectActivityBinding {
        // Dark mode is applied before the layout is inflated.
        setDarkMode(ThemeManager.getInstance().isDark)
        return BindSelectActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<BindSelectViewModel> {
        return BindSelectViewModel::class.java
    }

    override fun initView() {
        val bgColor = AppInfo.getColor(this, R.color.color_292929)
        val rootColor = AppInfo.getColor(this, R.color.color_222222)
        // One drawable, a solid fill with a 22.5dp corner radius, serves as the background of both
        // buttons.
        val drawable = ShapeDrawableFactory.createSolidDrawable(
            DensityUtils.dpToPxFloat(this, 22.5f),
            Color.parseColor("#FF414141")
        )
        binding.bindBle.background = drawable
        binding.bindScan.background = drawable
        binding.root.setBackgroundColor(rootColor)
        binding.bindBleBg.setBackgroundColor(bgColor)
        binding.bindScanBg.setBackgroundColor(bgColor)
        binding.bindTitle.setDarkTheme()
        // the base's page steps go on from here to onCreate3 (listeners and the descriptions)
        super.initView()
    }

    override fun onCreate3(savedInstanceState: Bundle?) {
        super.onCreate3(savedInstanceState)
        viewModel.loadBindableDevices()
        binding.bindScan.setOnClickListener {
            // Scanning is launched with the application context rather than this activity.
            AppNavigator.startScan(applicationContext)
        }
        binding.bindBle.setOnClickListener {
            // The Bluetooth screen opens only if checkBleRequirements returns true; otherwise the
            // click does nothing here.
            if (checkBleRequirements()) {
                SkateNearByBleActivity.start(this)
            }
        }
        // Registered with the activity as owner; each emitted bean overwrites both description
        // texts.
        viewModel.getSelectEvent().observe(this) {
            showDeviceInfo(it)
        }
    }

    private fun showDeviceInfo(bean: BindSelectBean) {
        binding.bindBleDesc.text = bean.ble
        binding.bindScanDesc.text = bean.scanCode
    }
}
