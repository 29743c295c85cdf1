/*
 * Shows a screen of six rows that guide the user to keep the app running in the background:
 * background location, battery optimization, power saving, auto-start, background running and an
 * in-app auto wake-up switch. initContent settles the theme, with an optional override from the
 * themeModeName extra, and then calls bindLayouts to fill each row's texts. Four of the rows also
 * get a vendor- and language-specific menu path from getDescription. initViews wires every row to
 * onClick and sets the first button states. A click either requests a permission, opens a system
 * settings page or flips the stored wake-up flag. onResume re-reads the location and battery
 * states on each return after the first.
 */
package com.vallaren.cloud.system

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseRequestPermissionActivity
import com.vallaren.cloud.databinding.BackgroundPermissionActivityBinding
import com.vallaren.cloud.push.JPushHelper
import com.vallaren.cloud.store.AppSettings
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.utils.DeviceSettingsHelper
import com.vallaren.utils.DeviceUtils
import config.ThemeManager
import app.common.LanguageManager

/**
 * 位置权限及电池优化权限
 */
class BackgroundPermissionActivity : BaseRequestPermissionActivity(), View.OnClickListener {

    /**
     * Inflated on first access, so getRootView and every later use share one view tree.
     */
    private val binding: BackgroundPermissionActivityBinding by lazy {
        BackgroundPermissionActivityBinding.inflate(layoutInflater)
    }

    /**
     * Starts from the global theme. initContent may replace it from the intent extra, and
     * bindLayouts must run after that so the rows use the final value.
     */
    private var lightTheme = ThemeManager.getInstance().isLight

    /**
     * Lets the first onResume skip its refresh, because initViews reads both states itself. Later
     * resumes usually follow a return from a system settings page.
     */
    private var firstResume = true

    // 按钮状态：0 未开启，1 已开启，2 跳转设置
    private fun refreshAppPermissionState() {
        // Called from initViews, onResume and onPermissionGranted, so the row follows the
        // permission however it changed.
        if (DeviceUtils.hasBackgroundLocationPermission(this)) {
            binding.locationPermissionLayout.updateButtonState(1, R.string.Text_3234_L)
        } else {
            binding.locationPermissionLayout.updateButtonState(0, R.string.Text_2870_L)
        }
    }

    private fun refreshBatteryOptState() {
        // Only states 0 or 1 are set here, and unlike the location row no label resource is
        // passed.
        val isIgnoring = DeviceUtils.isIgnoringBatteryOptimizations(this)
        val state = if (isIgnoring) 1 else 0
        binding.batteryOptLayout.updateButtonState(state)
    }

    override fun getRootView(): View {
        return binding.root
    }

    private fun bindLayouts() {
        setDarkStatusBar(!lightTheme)
        binding.locationPermissionLayout.setItemContent(
            lightTheme,
            R.string.Text_1879_L,
            R.string.Text_1873_L,
        )
        // These four rows take a fourth argument, the menu path built by getDescription for the
        // current vendor and language. The location and auto wake-up rows pass only a title and a
        // text.
        binding.batteryOptLayout.setItemContent(
            lightTheme,
            R.string.Text1_3225_L,
            R.string.Text1_3226_L,
            getDescription(binding.batteryOptLayout)
        )
        binding.powerSavingOptLayout.setItemContent(
            lightTheme,
            R.string.Text1_3229_L,
            R.string.Text1_3230_L,
            getDescription(binding.powerSavingOptLayout)
        )
        binding.autoStartLayout.setItemContent(
            lightTheme,
            R.string.Text1_3231_L,
            R.string.Text1_3232_L,
            getDescription(binding.autoStartLayout)
        )
        binding.backgroundRunLayout.setItemContent(
            lightTheme,
            R.string.Text1_3227_L,
            R.string.Text1_3228_L,
            getDescription(binding.backgroundRunLayout)
        )
        binding.autoWakeUpLayout.setItemContent(lightTheme, R.string.Text_2835_L, R.string.Text_2836_L)
        // The light theme only recolours the title bar. The dark theme also paints the content
        // background dark.
        if (lightTheme) {
            binding.titleBinding.baseBackIcon.setImageResource(R.mipmap.icon_back_gray)
            binding.titleBinding.baseTitleTxtView.setTextColor(CommonUtils.getColor(this, R.color.l_black))
        } else {
            binding.contentLayout.setBackgroundColor(CommonUtils.getColor(this, R.color.app_bg_dark))
            binding.titleBinding.baseBackIcon.setImageResource(R.mipmap.icon_back_white)
            binding.titleBinding.baseTitleTxtView.setTextColor(CommonUtils.getColor(this, R.color.i_white))
        }
    }

    /**
     * Picks a text by the view's id, then by device vendor, then by language (Chinese or English),
     * inserting the app name from a string resource. Example: on an Oppo device where
     * isOriginOsDevice is false, the English battery text reads 'Settings - Apps (- Manage apps) -
     * <app> - Power Saving Strategy - Unrestricted'. With isOriginOsDevice true, it reads
     * 'Settings - Apps - <app> - ...'. An id with no branch, or a battery row on a vendor not
     * listed, returns the empty string.
     */
    private fun getDescription(view: View): String {
        val isCh = LanguageManager.isChinese();
        val manageStr = "(- Manage apps) ";
        val manageStrCh = "（-应用管理）";
        val appName = resources.getString(R.string.E6_1_Title_05_30);
        var string = "";
        if (view.id == R.id.batteryOptLayout) {
            // Xiaomi and Honor share one path for this row.
            if (DeviceSettingsHelper.isXiaomi() || DeviceSettingsHelper.isHonor()) {
                string = if (isCh) {
                    "设置-隐私-权限管理-(右上角)特殊访问权限-电池优化-所有应用-$appName-不允许"
                } else {
                    "Settings - Privacy - Permission Management - (Upper Right Corner) Special Access Rights - Battery Optimization - All Apps - $appName - Not Allowed"
                }
            } else if (DeviceSettingsHelper.isOppo()) {
                // The extra 'Manage apps' step is inserted only when isOriginOsDevice is false.
                val isOrigin = CommonUtils.isOriginOsDevice()
                string = if (isCh) {
                    "设置-应用设置${if (isOrigin) "" else manageStrCh}-$appName-省电策略-无限制"
                } else {
                    "Settings - Apps ${if (isOrigin) "" else manageStr}- $appName - Power Saving Strategy - Unrestricted"
                }
            } else if (DeviceSettingsHelper.isSamsung()) {
                string = if (isCh) {
                    "设置-应用-应用管理-${appName}-耗电管理-允许完全后台行为"
                } else {
                    "Settings - Applications - Application Management - ${appName} - Power Consumption Management - Allow Full Background Behavior"
                }
            }  else if (DeviceSettingsHelper.isVivo()) {
                string = if (isCh) {
                    "设置-应用-应用管理-${appName}-电量-后台耗电管理-允许后台高耗电"
                } else {
                    "Settings - Applications - Application Management - ${appName} - Battery - Background Power Consumption Management - Allow Background High Power Consumption"
                }
            } else if (DeviceSettingsHelper.isGoogle()) {
                string = if (isCh) {
                    "设置-应用程序-${appName}-电池-不受限制"
                } else {
                    "Settings - Applications - ${appName} - Battery - Unrestricted"
                }
            }
        } else if (view.id == R.id.powerSavingOptLayout) {
            // The same text is used on every vendor.
            string = if (isCh) {
                "设置-电池-关闭省电模式"
            } else {
                "Settings - Battery - Turn off power saving mode"
            }
        }  else if (view.id == R.id.autoStartLayout) {
            if (DeviceSettingsHelper.isXiaomi()) {
                string = if (isCh) {
                    "手机管家-应用启动管理-${appName}-关闭自动管理-手动管理-允许后台活动、开启允许自启动"
                } else {
                    "Mobile Manager - App Startup Management - ${appName} - Turn off automatic management - Manual management - Allow background activities, turn on allow auto-start"
                }
            } else if (DeviceSettingsHelper.isHonor()) {
                string = if (isCh) {
                    "设置-应用-应用启动管理-${appName}-关闭自动管理-手动管理-允许后台活动、开启允许自启动"
                } else {
                    "Settings - Apps - App Startup Management - ${appName} - Turn off automatic management - Manual management - Allow background activities, turn on allow auto-start"
                }
            } else if (DeviceSettingsHelper.isOppo()) {
                // Here the case where isOriginOsDevice is false inserts two alternative menu names
                // instead of manageStr.
                val isOrigin = CommonUtils.isOriginOsDevice()
                string = if (isCh) {
                    "设置-应用设置${if(!isOrigin) "（-“应用管理”或“授权管理”）" else ""}-自启动-$appName-开启"
                } else {
                    "Settings - Apps ${if(!isOrigin)  "(- 'Manage apps' or 'Authorization Management') " else ""}- Auto-start - $appName - Turn on"
                }
            } else if (DeviceSettingsHelper.isSamsung()) {
                string = if (isCh) {
                    "设置-应用-应用管理-${appName}-耗电管理-允许应用自启动"
                } else {
                    "Settings - Apps - App Management - ${appName} - Power Consumption Management - Allow App Auto-start"
                }
            } else if (DeviceSettingsHelper.isVivo()) {
                string = if (isCh) {
                    "设置-应用-应用管理-${appName}-权限-所有权限-自启动"
                } else {
                    "Settings - Apps - App Management - ${appName} - Permissions - All Permissions - Auto-start"
                }
            } else {
                // Any other vendor, Google included, gets a generic path for auto-start.
                string = if (isCh) {
                    "设置-应用-应用管理-${appName}-电池使用/后台运行"
                } else {
                    "Settings - Apps - App Management - $appName - Battery Usage/Background Running"
                }
            }
        } else if (view.id == R.id.backgroundRunLayout) {
            if (DeviceSettingsHelper.isXiaomi()) {
                string = if (isCh) {
                    "手机管家-电池图标-“性能模式”、“省电模式”、“超级省电” 都关闭"
                } else {
                    "Mobile Manager - Battery Icon - 'Performance Mode', 'Power Saving Mode', 'Super Power Saving' are all turned off"
                }
            } else if (DeviceSettingsHelper.isHonor()) {
                string = if (isCh) {
                    "系统管家-电池-“性能模式”、“省电模式”、“超级省电” 都关闭"
                } else {
                    "System Manager - Battery - 'Performance Mode', 'Power Saving Mode', 'Super Power Saving' are all turned off"
                }
            } else if (DeviceSettingsHelper.isOppo()) {
                val isOrigin = CommonUtils.isOriginOsDevice()
                string = if(isCh){
                    "设置-应用设置${if (isOrigin) "" else manageStrCh}-$appName-省电策略-无限制"
                } else {
                    "Settings - Apps ${if (isOrigin) "" else manageStr}- $appName - Power Saving Strategy-Unrestricted"
                }
            } else if (DeviceSettingsHelper.isSamsung()) {
                string = if (isCh) {
                    "设置-电池-更多设置/高级设置-耗电异常优化-$appName-不优化"
                } else {
                    "Settings - Battery - More Settings/Advanced Settings - Power Consumption Abnormal Optimization - $appName - No Optimization"
                }
            } else if (DeviceSettingsHelper.isVivo()) {
                string = if (isCh) {
                    "设置-电池-后台耗电管理-$appName-允许后台高耗电"
                } else {
                    "Settings - Battery - Background Power Consumption Management - $appName - Allow Background High Power Consumption"
                }
            } else {
                // Unlisted vendors get a hint about where such menus usually are, rather than an
                // exact path.
                string = if (isCh) {
                    "通常在“设置-电池” 或 “设置-应用设置-应用管理-$appName”中找到类似“耗电”、“省电”、“后台运行”相关的菜单项"
                } else {
                    "Menu items related to 'Power Consumption', 'Power Saving', and 'Background Running' are usually found in 'Settings - Battery' or 'Settings - Application Settings - Application Management - $appName'"
                }
            }
        }
        return string
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
            return
        }
        // Both rows are re-read here because their settings can change outside the app.
        refreshBatteryOptState()
        refreshAppPermissionState()
    }

    /**
     * 初始化
     */
    override fun initViews() {
        super.initViews()
        binding.locationPermissionLayout.setOnClickListener(this)
        binding.batteryOptLayout.setOnClickListener(this)
        binding.powerSavingOptLayout.setOnClickListener(this)
        binding.autoStartLayout.setOnClickListener(this)
        binding.backgroundRunLayout.setOnClickListener(this)
        binding.autoWakeUpLayout.setOnClickListener(this)

        refreshAppPermissionState()
        refreshBatteryOptState()

        // These three rows only open system pages whose state this screen never reads back, so
        // they stay in state 2.
        binding.powerSavingOptLayout.updateButtonState(2)
        binding.autoStartLayout.updateButtonState(2)
        binding.backgroundRunLayout.updateButtonState(2)
        // The wake-up row reflects the stored isBit4 flag, not a system setting.
        binding.autoWakeUpLayout.updateButtonState(if (AppSettings.isBit4()) 1 else 0)
    }

    override fun onPermissionGranted(requestCode: Int) {
        super.onPermissionGranted(requestCode)
        // Only the location row depends on a requested permission, so only that row is refreshed.
        refreshAppPermissionState()
    }

    /**
     * 释放监听
     */
    override fun releaseListeners() {
        super.releaseListeners()
        // Clears each listener set in initViews, so the rows stop referring to this activity.
        binding.locationPermissionLayout.setOnClickListener(null)
        binding.batteryOptLayout.setOnClickListener(null)
        binding.powerSavingOptLayout.setOnClickListener(null)
        binding.autoStartLayout.setOnClickListener(null)
        binding.backgroundRunLayout.setOnClickListener(null)
        binding.autoWakeUpLayout.setOnClickListener(null)
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.Text_1872_L)
    }

    /**
     * 点击事件回调
     */
    override fun onClick(view: View?) {
        // Null views are ignored. On tablets the method returns at once, so no row reacts there.
        if (view == null || CommonUtils.isTablet()) return
        // Rows are tested in order, and the first whose isBpSettingButton accepts the clicked view
        // handles the click.
        if (binding.locationPermissionLayout.isBpSettingButton(view)) {
            //权限已开启，再次点击再无反应
            if (binding.locationPermissionLayout.btnState != 1) {
                val msg = resources.getString(R.string.Text_1873_L);
                // The request carries the same message and title resources that the location row
                // shows.
                val params = createLocationParamsWithFlag(msg, true);
                params.rationaleShown = true;
                params.title = resources.getString(R.string.Text_1879_L)
                showPermissionRequest(params)
            }
        } else if (binding.batteryOptLayout.isBpSettingButton(view)) {
            // State 1 means the exemption is already in place, so no request is made again.
            if (binding.batteryOptLayout.btnState != 1) {
                DeviceUtils.requestIgnoreBatteryOptimizations(this)
            }
        } else if (binding.powerSavingOptLayout.isBpSettingButton(view)) {
            // These three rows only open a settings page. On return, onResume refreshes just the
            // location and battery rows.
            DeviceSettingsHelper.openPowerUsageSettings(applicationContext)
        } else if (binding.autoStartLayout.isBpSettingButton(view)) {
            DeviceSettingsHelper.openAutoStartSettings(applicationContext)
        } else if (binding.backgroundRunLayout.isBpSettingButton(view)) {
            DeviceSettingsHelper.openPowerSettings(applicationContext)
        } else if (binding.autoWakeUpLayout.isBpSettingButton(view)) {
            val btnState = binding.autoWakeUpLayout.btnState
            // Toggles between 0 and 1. Example: from state 0, enable becomes true, the flag is
            // stored as true and the row moves to state 1. From state 1 the reverse happens.
            if (btnState == 0
                || btnState == 1
            ) {
                val enable = binding.autoWakeUpLayout.btnState != 1

                AppSettings.setBit4(enable)
                if (enable) {
                    binding.autoWakeUpLayout.updateButtonState(
                        1,
                        R.string.Text_3234_L
                    )
                } else {
                    binding.autoWakeUpLayout.updateButtonState(
                        0,
                        R.string.Text_2870_L
                    )
                }

                // The push helper is told only after the licence is agreed. Otherwise only the
                // stored flag and the row change.
                if (AppSettings.isLicenceAgreed()) {
                    JPushHelper.setAutoWakeupEnabled(applicationContext, enable)
                }
            }
        }
    }

    override fun initContent() {
        super.initContent()
        binding.locationPermissionLayout.visibility = View.VISIBLE
        initTitleBar()
        // A colour value of 0 is transparent, so the content background shows through the title
        // bar.
        binding.titleBinding.baseTitleBarLayout.setBackgroundColor(0)
        val themeModeName = intent.getStringExtra(THEME_MODE_NAME)
        // A missing or empty extra keeps the global theme. Any non-empty value other than "light"
        // selects the dark theme.
        if (!TextUtils.isEmpty(themeModeName)) {
            lightTheme = "light" == themeModeName
        }
        // Runs after the override so every row and the title bar use the final theme.
        bindLayouts()
    }

    companion object {
        private const val THEME_MODE_NAME = "themeModeName"
        /**
         * The default empty themeModeName leaves the global theme in effect, as initContent skips
         * empty values.
         */
        fun start(context: Context, themeModeName: String = "") {
            val intent = IntentUtils.createIntent(
                context,
                BackgroundPermissionActivity::class.java
            )
            intent.putExtra(THEME_MODE_NAME, themeModeName)
            context.startActivity(intent)
        }
    }
}
