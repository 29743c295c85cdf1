/*
 * Shows the dash camera's Wi-Fi name and password, lets the user copy the password or open the
 * system Wi-Fi settings, and moves on to the camera main page when the view model allows it.
 * initData observes the view model's LiveData: the serial event refreshes status and tries the
 * jump, the Wi-Fi event fills the labels and enables the connect button, and the toast event shows
 * messages. onFirstShow starts the connection check only once location permission is held, and
 * network bus events rerun that check. While isUpgrading is true, the jump to the main page is
 * blocked; a result for request code 10 clears it.
 */
package com.vallaren.cloud.modules.recorder

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.databinding.DrivingRecorderConnectionActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carmanager.bean.UploadOtaResultParam
import com.vallaren.cloud.modules.recorder.model.DrivingRecorderViewModel
import com.vallaren.cloud.modules.recorder.util.DrivingRecorderUtils
import com.vallaren.cloud.store.DeviceStore
import com.vallaren.cloud.store.OtaStore
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.cloud.utils.ColorUtils
import com.vallaren.log.NiuLog as Logger
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.PermissionUtils
import com.vallaren.utils.ClipboardUtils
import http.HttpResult
import toast.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import config.AppConfig
import event.NetworkConnectStateEvent

/**
 * 行车记录仪Wi-Fi连接页面
 */
class DrivingRecorderConnectionActivity : BaseMVVMActivity<DrivingRecorderConnectionActivityBinding, DrivingRecorderViewModel>() {

    companion object {
        const val TAG = "DrivingRecorderConnectionActivity"
    }

    /**
     * Built in initToolbar and added to the toolbar's right container. The safe calls in
     * initListeners and removeListeners do nothing while it is still null.
     */
    private var moreButton: AppCompatImageView? = null

    // 是否正在升级DVR
    private var isUpgrading = false

    // 是否是暗黑模式
    private val isDarkMode = AppConfig.getInstance().isDarkMode

    /**
     * Read once in initData and used as the key for the stored OTA upgrade info, so
     * reportOtaUpdateResult must run after it is set.
     */
    private var sn = ""
    /**
     * Stays empty until the Wi-Fi event arrives, and while it is empty both click handlers do
     * nothing.
     */
    private var wifiPassword = ""

    /**
     * The labels start as "title -" placeholders until the view model sends real values.
     */
    override fun initData(savedInstanceState: Bundle?) {
        sn = DeviceStore.getInstance().sn
        binding.tvWifiName.text = getString(R.string.Text_1615_L) + " -"
        binding.tvWifiPassword.text = getString(R.string.Text_2424_L) + " -"
        val dataReady = viewModel.snEvent
        // Every observer returns early while the activity is finishing, so no UI update or
        // navigation runs during teardown.
        dataReady.observe(this, Observer {
            if (isFinishing) {
                return@Observer
            }
            ColorUtils.setVisible(binding.tvSn, View.VISIBLE)
            // An empty serial is shown as "-", so "" becomes the label followed by "-".
            binding.tvSn.text = getString(R.string.Text_1617_L) + it.ifEmpty { "-" }
            // 刷新页面
            viewModel.refreshStatus()
            // 执行跳转
            attemptToDvrMainPage()
        })
        val gotoDvrMainPageEvent = viewModel.gotoMainPageEvent
        gotoDvrMainPageEvent.observe(this, Observer {
            if (isFinishing) {
                return@Observer
            }
            // 执行跳转
            attemptToDvrMainPage()
        })
        val notifyWifiEvent = viewModel.wifiInfoEvent
        notifyWifiEvent.observe(this, Observer {
            if (isFinishing) {
                return@Observer
            }
            // A null password becomes "", which keeps the connect and copy handlers inactive.
            wifiPassword = it.second ?: ""
            binding.tvWifiName.text = getString(R.string.Text_1615_L) + it.first
            binding.tvWifiPassword.text = getString(R.string.Text_2424_L) + wifiPassword

            // The copy icon is added at the end of the password label only after a password has
            // arrived.
            binding.tvWifiPassword.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                ColorUtils.getDrawable(
                    this,
                    R.drawable.ic_copy
                ),
                null
            )
            // This is the only place the connect button is made fully opaque and enabled.
            binding.btnConnect.alpha = 1f
            binding.btnConnect.isEnabled = true
        })
        val showToastEvent = viewModel.getToastEvent()
        showToastEvent.observe(this, Observer {
            if (isFinishing) {
                return@Observer
            }
            ToastUtils.show(it)
        })

        // 上报OTA升级的结果
        reportOtaUpdateResult()
    }

    /**
     * 上报OTA升级结果
     */
    private fun reportOtaUpdateResult() {
        // Nothing is sent when there is no stored upgrade info or the map is empty.
        val otaUpgradeInfo = OtaStore.getUpgradeInfo(sn)
        if (otaUpgradeInfo != null && otaUpgradeInfo.isNotEmpty()) {
            val param = UploadOtaResultParam()
            // A missing key becomes an empty string rather than the text "null".
            param.updateId = (otaUpgradeInfo["updateId"] ?: "").toString()
            param.updateStatus = 6
            param.deviceType = "HUB_ADR"
            param.updateSoftVer = (otaUpgradeInfo["ver"] ?: "").toString()
            CarManager.uploadOtaUpdateStatus(
                sn,
                param,
                object : HttpCallback<String>() {
                    // Failure is ignored, so the stored info remains and the report is sent again
                    // the next time initData runs.
                    override fun onFailure(msg: String, errorCode: Int) {
                    }

                    // Clearing only on success stops the same result from being reported twice.
                    override fun onSuccess(result: HttpResult<String>) {
                        // 上报成功，清除OTA升级的信息
                        OtaStore.clearUpgradeInfo(sn)
                    }
                })
        }
    }

    override fun initToolbar() {
        setDarkMode(isDarkMode)
        showHelpButton()
        setTitleMaxWidth(DensityUtils.dp2px(this, 90f))
        setHelpIcon(if (isDarkMode) R.mipmap.icon_tips_white else R.mipmap.icon_tips_grey)
        // more选项
        val llRight = findViewById<LinearLayout>(R.id.base_ll_right)
        // The more button is created in code rather than in the layout.
        moreButton = AppCompatImageView(this)
        moreButton!!.setImageResource(if (isDarkMode) R.mipmap.icon_more_white else R.mipmap.icon_more_grey)
        val length = DensityUtils.dp2px(this, 40f)
        moreButton!!.layoutParams = LinearLayout.LayoutParams(length, length)
        moreButton!!.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // Right-to-left direction reverses the order of children in this row.
        llRight.layoutDirection = View.LAYOUT_DIRECTION_RTL
        llRight.addView(moreButton!!)

        // Colours are overridden only in dark mode; the light theme keeps the layout's own
        // colours.
        if (isDarkMode) {
            binding.root.setBackgroundColor(ColorUtils.getColor(this, R.color.color_222222))
            binding.layoutWifi.background =
                ColorUtils.getDrawable(this, R.drawable.rect_303133_r10)
            val textColor = ColorUtils.getColor(this, R.color.white_80)
            binding.tvDescription.setTextColor(textColor)
            binding.tvWifiName.setTextColor(textColor)
            binding.tvWifiPassword.setTextColor(textColor)
            binding.btnConnect.setTextColor(textColor)
            binding.tvAddress.setTextColor(textColor)
        }
    }

    override fun initListeners() {
        // Registration is paired with the unregister call in removeListeners.
        EventBus.getDefault().register(this)
        // 连接WiFi
        binding.btnConnect.setOnClickListener {
            // Fast repeated taps are dropped.
            if (ColorUtils.isFastClick()) {
                return@setOnClickListener
            }
            // Wi-Fi settings open only after the password is known.
            if (!TextUtils.isEmpty(wifiPassword)) {
                IntentUtils.openWifiSettings(this)
            }
        }
        // 拷贝密码
        binding.tvWifiPassword.setOnClickListener {
            if (ColorUtils.isFastClick()) {
                return@setOnClickListener
            }
            if (!TextUtils.isEmpty(wifiPassword)) {
                ClipboardUtils.copy(
                    wifiPassword,
                    applicationContext
                )
                // The confirmation message is shown only after a successful copy.
                showNotifyMessage(getString(R.string.E2_1_Text_01))
            } else {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "Wi-Fi pw is empty")
                }
            }
        }
        // This attaches nothing if initToolbar has not created the button yet.
        moreButton?.setOnClickListener {
            if (ColorUtils.isFastClick()) {
                return@setOnClickListener
            }
            DrivingRecorderSettingActivity.start(this, false)
        }
    }

    override fun onLeftClick(view: View) {
        onBackPressed()
    }

    override fun onRightIconClick(ib: View?) {
        IntentUtils.openHelp(this)
    }

    // 去启动DvrMainPage
    private fun attemptToDvrMainPage() {
        Logger.info(TAG, "attemptToDvrMainPage $isUpgrading")
        if (isUpgrading) {
            Logger.warn(TAG, "正在进行dvr更新")
            return
        }
        Logger.verbose(TAG, "gotoDrivingRecorderMainPage ${DrivingRecorderUtils.canGotoMainPage(this)}")
        if (DrivingRecorderUtils.canGotoMainPage(this)) {
            IntentUtils.gotoDvrMainPage(this)
            finish()
        }
    }

    override fun onFirstShow() {
        // On API 29 (Q) and above, fine location is required; below that, coarse location is
        // enough. When it is granted, the connection check starts. Otherwise a permission request
        // for the matching level is shown with the Wi-Fi explanation text.
        val hasAndroid10 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        if (if (hasAndroid10) PermissionUtils.hasFineLocation(this) else PermissionUtils.hasCoarseLocation(
                this
            )
        ) {
            viewModel.checkConnection()
        } else {
            val explainText = getString(R.string.check_location_permission_for_wifi)
            showPermissionRequest(
                if (hasAndroid10) buildFineLocationRequest(explainText) else buildCoarseLocationRequest(
                    explainText
                )
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 重置升级中的状态
        if (requestCode == 10) {
            isUpgrading = false
        }
    }

    /**
     * EventBus delivers this on the main thread, so the check starts from the UI thread on every
     * network change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkConnectStateEvent(networkConnectStateEvent: NetworkConnectStateEvent) {
        viewModel.checkConnection()
    }

    fun onRefreshEvent(refreshTag: Int) {
        if (refreshTag == 5) {
            viewModel.checkConnection()
        }
    }

    override fun removeListeners() {
        EventBus.getDefault().unregister(this)
        // Clearing the listeners removes the lambdas' references to the activity.
        binding.btnConnect.setOnClickListener(null)
        binding.tvWifiPassword.setOnClickListener(null)
        moreButton?.setOnClickListener(null)
    }

    override fun createViewBinding(): DrivingRecorderConnectionActivityBinding {
        // Dark mode is forced on before inflation, while initToolbar later applies the stored
        // setting.
        setDarkMode(true)
        return DrivingRecorderConnectionActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<DrivingRecorderViewModel> {
        return DrivingRecorderViewModel::class.java
    }

    override fun getTitleText(): String {
        return getString(R.string.Text_1605_L)
    }
}
