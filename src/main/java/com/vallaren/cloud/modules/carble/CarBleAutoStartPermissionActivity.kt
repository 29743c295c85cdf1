/*
 * Shows a permission guide with rows for battery-optimization exemption, auto-start and, unless
 * BleConfig.hideLocationPermission is set, background location. Each row's button opens the
 * matching system settings screen. When the user comes back, onResume re-reads the grants, and
 * each granted row becomes a disabled label with no arrow. The page is started for a result
 * through the companion helpers; leaving by back press or by tapping placeView reports RESULT_OK
 * whatever was granted. Click listeners are attached in setEventListener and detached in
 * removeEvent.
 */
package com.vallaren.cloud.modules.carble

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.config.AppConfig
import com.vallaren.cloud.config.BleConfig
import com.vallaren.cloud.databinding.CarBleAutoStartPermissionActivityBinding
import com.vallaren.cloud.utils.ActivityNavigator
import com.vallaren.view.ViewUtils
import com.vallaren.utils.PermissionUtils

/**
 * 引导开启自启权限页面
 */
class CarBleAutoStartPermissionActivity : BaseActivityNew(), View.OnClickListener {
    /**
     * Inflated on first access. createContentView returns its root, so every later binding use
     * refers to that same layout.
     */
    private val binding: CarBleAutoStartPermissionActivityBinding by lazy {
        CarBleAutoStartPermissionActivityBinding.inflate(layoutInflater)
    }


    companion object {
        fun start(activity: Activity, requestCode: Int) {
            startWithTitle(activity, requestCode, "")
        }

        /**
         * An empty title adds no extra, so initViews keeps the layout's own heading. The caller
         * gets the outcome in onActivityResult under requestCode.
         */
        fun startWithTitle(activity: Activity, requestCode: Int, title: String) {
            val intent = Intent(activity, CarBleAutoStartPermissionActivity::class.java)
            if (title.isNotEmpty()) {
                intent.putExtra("title", title)
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Only API 29 (Q) and up has a separate background location permission to check. Below that,
     * the row always stays actionable, enabled with an arrow. When the permission is granted, the
     * row shows B_7_C_12, loses its arrow and is disabled so it can't be tapped again.
     */
    private fun refreshLocationItem() {
        // When the row is hidden this returns at once, and its views keep their initial state.
        if (BleConfig.hideLocationPermission) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val backgroundPermission =
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                )
            if (backgroundPermission == PackageManager.PERMISSION_GRANTED) {
                binding.openLocationTextView.text = getString(R.string.B_7_C_12)
                binding.openLocationTextView.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
                )
                binding.openLocationTextView.isEnabled = false
            } else {
                binding.openLocationTextView.text = getString(R.string.B_84_L_12)
                binding.openLocationTextView.isEnabled = true
                binding.openLocationTextView.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ViewUtils.getDrawable(this, R.mipmap.icon_smallest_right_arrow_light),
                    null
                )
            }
        } else {
            binding.openLocationTextView.text = getString(R.string.B_84_L_12)
            binding.openLocationTextView.isEnabled = true
            binding.openLocationTextView.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ViewUtils.getDrawable(this, R.mipmap.icon_smallest_right_arrow_light),
                null
            )
        }
    }

    /**
     * Uses the same granted and not-granted presentation as the location row, driven by
     * PermissionUtils.isBatteryOptIgnored, with no version branch.
     */
    private fun refreshBatteryOptItem() {
        val hasBatteryOptPermission = PermissionUtils.isBatteryOptIgnored(this)
        if (hasBatteryOptPermission) {
            binding.openBatteryOptTextView.text = getString(R.string.B_7_C_12)
            binding.openBatteryOptTextView.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                null,
                null
            )
            binding.openBatteryOptTextView.isEnabled = false
        } else {
            binding.openBatteryOptTextView.text = getString(R.string.B_84_L_12)
            binding.openBatteryOptTextView.isEnabled = true
            binding.openBatteryOptTextView.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ViewUtils.getDrawable(this, R.mipmap.icon_smallest_right_arrow_light),
                null
            )
        }

    }

    /**
     * Recolours the titles and divider lines and swaps the content background; special models keep
     * the layout's default look.
     */
    private fun applyDarkTheme() {
        if (isSpecialModel) {
            return
        }
        val titleColor = ViewUtils.getColor(this, R.color.i_white_alpha80)
        val lineColor = ViewUtils.getColor(this, R.color.line_dark)
        binding.contentLayout.setBackgroundResource(R.drawable.dialog_window_bg_dark)
        binding.tipsTitleTextView.setTextColor(titleColor)
        binding.locationTitleTextView.setTextColor(titleColor)
        binding.batteryOptTitleTextView.setTextColor(titleColor)
        binding.autoStartTitleTextView.setTextColor(titleColor)

        binding.titleLineView.setBackgroundColor(lineColor)
        binding.locationLineView.setBackgroundColor(lineColor)
        binding.batteryOptLineView.setBackgroundColor(lineColor)
        binding.autoStartLineView.setBackgroundColor(lineColor)
    }

    /**
     * Read from AppConfig once, when the activity is constructed; later config changes don't
     * affect this page.
     */
    private val isSpecialModel: Boolean = AppConfig.instance.isSpecialModel

    override fun createContentView(): View {
        initStatusBar()
        return binding.root
    }

    override fun removeEvent() {
        super.removeEvent()
        binding.openBatteryOptTextView.setOnClickListener(null)
        binding.openAutoStartTextView.setOnClickListener(null)
        binding.openLocationTextView.setOnClickListener(null)
        binding.placeView.setOnClickListener(null)
    }

    override fun initViews() {
        super.initViews()
        // 是否存在定位权限的项目
        if (BleConfig.hideLocationPermission) {
            binding.locationPermissionLayout.visibility = View.GONE
        } else {
            binding.locationPermissionLayout.visibility = View.VISIBLE
        }



        // 初始化传入的标题
        val pageTitle = intent.getStringExtra("title") ?: ""
        // A missing or empty extra leaves the layout's heading unchanged.
        if (pageTitle.isNotEmpty()) {
            binding.tipsTitleTextView.text = pageTitle
        }

        applyDarkTheme()
    }

    /**
     * Besides wiring the clicks, this does the first refresh of both rows. onResume skips its
     * first call, so the initial state is shown from here.
     */
    override fun setEventListener() {
        super.setEventListener()
        binding.openBatteryOptTextView.setOnClickListener(this)
        binding.openAutoStartTextView.setOnClickListener(this)
        binding.openLocationTextView.setOnClickListener(this)
        binding.placeView.setOnClickListener(this)

        // 电池优化权限
        refreshBatteryOptItem()

        // 定位权限
        refreshLocationItem()
    }

    override fun onBackPressed() {
        // Set before super so that the result reaches the caller when the activity finishes.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.openBatteryOptTv -> {
                PermissionUtils.openBatteryOptSettings(this)
            }
            R.id.openAutoStartTv -> {
                PermissionUtils.openAutoStartSettings(this)
            }
            R.id.openLocationTv -> {
                // Repeats the hidden-row check, so a click can't open location settings while the
                // row is hidden.
                if (BleConfig.hideLocationPermission) {
                    return
                }
                // 打开系统的定位授权页
                ActivityNavigator.openLocationPermissionSetting(this)
            }
            // Tapping placeView acts like back and also returns RESULT_OK.
            R.id.placeView -> {
                onBackPressed()
            }
        }
    }


    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Orientation is set before super.onCreate. On API 26 it is never locked. On other
        // versions it is fixed to portrait only when the device is already in portrait, so a start
        // in landscape stays free to rotate.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // Android 8.0 以外的版本，竖屏时固定为竖屏
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * True until the first onResume, which it suppresses. Every later resume, such as returning
     * from a settings screen, re-reads both grants.
     */
    private var skipNextResume = true

    override fun onResume() {
        super.onResume()
        if (skipNextResume) {
            skipNextResume = false
            return
        }
        // 电池优化
        refreshBatteryOptItem()

        // 定位
        refreshLocationItem()
    }
}
