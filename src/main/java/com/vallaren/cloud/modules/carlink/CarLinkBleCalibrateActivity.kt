/*
 * Runs a vehicle Bluetooth calibration screen as a four-state machine (idle, calibrating, success,
 * failed), and every state change is redrawn by refreshStateUI. Clicking the button while idle
 * checks the BLE conditions. It then either sends the calibration command or opens the system
 * Bluetooth settings; the permission and enable callbacks click the button again to resume. An
 * accepted command moves the screen to calibrating and schedules a 20-second handler message that
 * queries the result, while an EventBus event of type 8 or a connection state of 6 can end
 * calibration earlier. Success writes the midpoint of the configured smart key range to the
 * vehicle and posts a type 10 event, and the listeners registered in bindListeners are released in
 * unbindListeners.
 */
package com.vallaren.cloud.modules.carlink

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import animation.NoOpAnimationListener
import app.ble.field.BleField
import app.ble.field.BleFieldRegistry
import app.codec.HexUtils
import app.model.EventMessage
import com.vallaren.blesdk.ble.BleProtocol
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseBlePermissionActivity
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.databinding.CarLinkBleCalibrateActivityBinding
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingUtil
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.TextStyleUtils
import com.vallaren.log.NiuLog
import config.ThemeManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import toast.ToastUtils

/**
 * 校准
 */
class CarLinkBleCalibrateActivity : BaseBlePermissionActivity(), ConnectStateListener,
    View.OnClickListener {
    companion object {
        /**
         * Launches the screen with an intent from AppNavigator and no extras, so each new instance
         * begins in the idle state.
         */
        fun start(context: Context) {
            val intent: Intent =
                AppNavigator.createIntent(context, CarLinkBleCalibrateActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val logTag: String = "CarLinkBleCalibrateActivity"

    private val binding: CarLinkBleCalibrateActivityBinding by lazy {
        CarLinkBleCalibrateActivityBinding.inflate(
            layoutInflater
        )
    }
    /**
     * Read once per instance, so every themed icon, background and text color chosen below follows
     * the theme at creation, not any later change.
     */
    private val isDarkTheme = ThemeManager.getInstance().isDark //是否深色系

    /**
     * 空闲状态
     */
    private val STATE_IDLE = 1

    /**
     * 校准中状态
     */
    private val STATE_CALIBRATING = 2

    /**
     * 校准成功状态
     */
    private val STATE_SUCCESS = 3

    /**
     * 校准失败状态
     */
    private val STATE_FAILED = 4

    /**
     * 校准超时消息
     */
    private val MSG_CALIBRATE_TIMEOUT = 1

    /**
     * Holds one of the STATE_ constants. Every assignment in this class is followed by
     * refreshStateUI, which keeps the screen matching this value.
     */
    private var state = STATE_IDLE

    //校准超时
    private var commTimeout = false


    /**
     * Redraws the screen from state alone. Each branch sets the title, the button and the
     * visibility of the views it uses, so the result does not depend on which state came before.
     */
    private fun refreshStateUI() {
        NiuLog.info(logTag, "refreshStateUI mState $state")
        // Leaving calibrating cancels the pending timeout message and stops the spinner, so a
        // stale 20-second query cannot start after the event, the connection callback or the
        // button has already chosen a new state.
        if (state != STATE_CALIBRATING) {
            handler?.removeMessages(MSG_CALIBRATE_TIMEOUT)
            binding.carLinkCalibratingAnimView.stopAnimations()
        }
        if (state == STATE_IDLE) {
            setTitleBarLeftIconVisibility(View.VISIBLE)
            binding.carLinkCalibrateTitleTv.setText(R.string.Text_3790_L)
            binding.carlinkCalibrateBtn.visibility = View.VISIBLE
            binding.carlinkCalibrateBtn.setText(R.string.Text_3791_L)
            binding.carLinkCalibratingAnimGroup.visibility = View.VISIBLE
            binding.carLinkCalibratingAnimView.visibility = View.VISIBLE
            binding.carLinkCalibrateSuccessView.visibility = View.GONE
            binding.carLinkCalibrateFailIcon.visibility = View.GONE
            binding.carLinkCalibratingTipTv1.visibility = View.GONE
            binding.carLinkCalibratingTipTv2.visibility = View.GONE
            binding.carLinkCalibrateGroupTip.visibility = View.VISIBLE
        } else if (state == STATE_CALIBRATING) {
            // Hiding the back icon is what locks the user in. handleBackPressed checks this
            // visibility and swallows back presses while calibrating or on success.
            setTitleBarLeftIconVisibility(View.GONE)
            binding.carLinkCalibrateTitleTv.setText(R.string.Text_3790_L)
            binding.carlinkCalibrateBtn.visibility = View.GONE
            binding.carLinkCalibratingAnimGroup.visibility = View.VISIBLE
            binding.carLinkCalibratingAnimView.visibility = View.VISIBLE
            binding.carLinkCalibrateSuccessView.visibility = View.GONE
            binding.carLinkCalibrateFailIcon.visibility = View.GONE
            binding.carLinkCalibratingTipTv1.visibility = View.VISIBLE
            binding.carLinkCalibratingTipTv2.visibility = View.VISIBLE
            binding.carLinkCalibrateGroupTip.visibility = View.GONE
            // startIfNotRunning lets repeated redraws in this state keep one running animation
            // rather than restarting it.
            binding.carLinkCalibratingAnimView.startIfNotRunning()

            binding.carLinkCalibratingTipTv1.setTextColor(TextStyleUtils.getGrayTextColor())
            binding.carLinkCalibratingTipTv1.setText(R.string.Text_3796_L)
            binding.carLinkCalibratingTipTv2.setText(R.string.Text_3795_L)
        } else if (state == STATE_SUCCESS) {
            setTitleBarLeftIconVisibility(View.GONE)
            binding.carLinkCalibrateTitleTv.setText(R.string.Text_3797_L)
            binding.carlinkCalibrateBtn.visibility = View.VISIBLE
            binding.carlinkCalibrateBtn.setText(R.string.BT_03)
            binding.carLinkCalibratingAnimGroup.visibility = View.VISIBLE
            binding.carLinkCalibrateFailIcon.visibility = View.GONE
            binding.carLinkCalibratingTipTv1.visibility = View.GONE
            binding.carLinkCalibratingTipTv2.visibility = View.VISIBLE
            binding.carLinkCalibrateGroupTip.visibility = View.GONE

            // Clears any earlier animation on both views and resets their visibility, so the
            // cross-fade below always starts from the spinner shown and the success image hidden.
            binding.carLinkCalibrateSuccessView.clearAnimation()
            binding.carLinkCalibratingAnimView.clearAnimation()
            binding.carLinkCalibrateSuccessView.visibility = View.GONE
            binding.carLinkCalibratingAnimView.visibility = View.VISIBLE

            // Cross-fade: the spinner fades out over 200 ms, and the success image fades in over
            // 300 ms after a 200 ms offset with an ease-in-out curve. The two views swap
            // visibility in the fade-in's start callback.
            val aniGone = AlphaAnimation(1.0f, 0.0f)
            aniGone.duration = 200
            val aniVisible = AlphaAnimation(0.0f, 1.0f)
            aniVisible.duration = 300
            aniVisible.startOffset = 200
            aniVisible.interpolator = AccelerateDecelerateInterpolator()
            aniVisible.setAnimationListener(object : NoOpAnimationListener() {
                override fun onAnimationStart(animation: Animation) {
                    binding.carLinkCalibrateSuccessView.visibility = View.VISIBLE
                    binding.carLinkCalibratingAnimView.visibility = View.GONE
                }
            })
            binding.carLinkCalibratingAnimView.startAnimation(aniGone)
            binding.carLinkCalibrateSuccessView.startAnimation(aniVisible)
            // The success image is set only once per view. The theme cannot change for this
            // instance because isDarkTheme is a snapshot.
            if (binding.carLinkCalibrateSuccessView.drawable == null) {
                binding.carLinkCalibrateSuccessView.setImageResource(
                    if (isDarkTheme) R.mipmap.car_link_ble_calibrate_phone_dark else R.mipmap.car_link_ble_calibrate_phone_light
                )
            }

            binding.carLinkCalibratingTipTv2.setText(R.string.Text_3799_L)

        } else if (state == STATE_FAILED) {
            setTitleBarLeftIconVisibility(View.VISIBLE)
            binding.carLinkCalibrateTitleTv.setText(R.string.Text_3798_L)
            binding.carlinkCalibrateBtn.visibility = View.VISIBLE
            binding.carlinkCalibrateBtn.setText(R.string.BT_17)
            binding.carLinkCalibratingAnimGroup.visibility = View.GONE
            binding.carLinkCalibrateFailIcon.visibility = View.VISIBLE
            binding.carLinkCalibratingTipTv1.visibility = View.VISIBLE
            binding.carLinkCalibratingTipTv2.visibility = View.VISIBLE
            binding.carLinkCalibrateGroupTip.visibility = View.GONE

            // Failure text uses white in the dark theme and dark text otherwise, unlike the gray
            // used while calibrating.
            binding.carLinkCalibratingTipTv1.setTextColor(if (isDarkTheme) TextStyleUtils.getWhiteColor() else TextStyleUtils.getDarkTextColor())
            var msgStr1: String
            var msgStr2: String
            //超时失败
            if (commTimeout) {
                msgStr1 = resources.getString(R.string.Text_2270_L)
                msgStr2 = resources.getString(R.string.Text_2997_L)
                // The tag records which failure image is loaded ("1" for the timeout image, "2"
                // for the other), so the image is reloaded only when the kind of failure changes
                // between attempts.
                if ("1" != binding.carLinkCalibrateFailIcon.tag) {
                    binding.carLinkCalibrateFailIcon.tag = "1"
                    binding.carLinkCalibrateFailIcon.setImageResource(
                        if (isDarkTheme) R.mipmap.carlink_guide_ble_communication_timeout_dark
                        else R.mipmap.carlink_guide_ble_communication_timeout
                    )
                }
            } else {
                // commTimeout is false only when the connection callback moved calibrating to
                // failed, so this branch shows that case's texts and icon.
                msgStr1 = resources.getString(R.string.Text_3014_L)
                msgStr2 = resources.getString(R.string.Text_1301_L)
                if ("2" != binding.carLinkCalibrateFailIcon.tag) {
                    binding.carLinkCalibrateFailIcon.tag = "2"
                    binding.carLinkCalibrateFailIcon.setImageResource(
                        if (isDarkTheme) R.mipmap.carlink_guide_ble_notfound_dark
                        else R.mipmap.carlink_guide_ble_notfound
                    )
                }
            }
            binding.carLinkCalibratingTipTv1.text = msgStr1
            binding.carLinkCalibratingTipTv2.text = msgStr2
        }
    }

    /**
     * 重置智能钥匙范围
     */
    private fun resetSmartKeyRangeToDefault() {
        // The vehicle serial number must be present; the !! below throws if the store has none.
        val carSn = VehicleStore.getInstance().sn
        // Falls back to 30 when no sensing config exists for this vehicle. Otherwise the integer
        // midpoint of the parsed range is used; for example, a range of 10~35 gives (10 + 35) / 2
        // = 22.
        var mileage = 30
        val sensingInfo = CarLinkSettingUtil.getSensingConfigInfo(carSn!!)
        sensingInfo?.let {
            val range = CarLinkSettingUtil.parseRange(it.smartRangeMileage)
            NiuLog.debug(logTag, "resetSmartKeyRangeToDefault range = ${range[0]}~${range[1]}")

            mileage = (range[0] + range[1]) / 2
        }
        // The field used for the threshold depends on isBleEnabledStatus. In both cases the field
        // carries the mileage as its value, written as a decimal string.
        val field = if (BleManager2.getInstance().isBleEnabledStatus) {
            BleFieldRegistry.requireByNameWithDefault(
                "ble_signal_threshold_dm",
                mileage.toString()
            )
        } else {
            BleField.getFieldOrDefault("ecu_bt_signal_threshold_dm", mileage.toString())
        }
        // The command name is "write." plus the field's name, and the single field is sent in one
        // write.
        BleDeviceCommands.sendSingleField("write.${field.name}",field, object : CommandRequest.ResultCallback {
                override fun onError(e: NiuBleException) {
                    NiuLog.warn(logTag, "resetSmartKeyRangeToDefault error=$e")
                }

                override fun onSuccess(response: String) {
                    NiuLog.info(logTag, "resetSmartKeyRangeToDefault response=$response")
                    // The local smart range is updated only after the vehicle confirms the write.
                    // On error only a warning is logged, so the stored value and the vehicle keep
                    // their previous setting.
                    CarManager.setSmartRangeValue(carSn, mileage, null)
                }

            })
    }

    /**
     * 开始车辆蓝牙校准
     */
    private fun startBleCalibrate() {
        NiuLog.debug(logTag, "startBleCalibrate")
        showLoadingDialog()
        // Drops any timeout left from an earlier attempt, so at most one result query is pending
        // per calibration.
        handler?.removeMessages(MSG_CALIBRATE_TIMEOUT)
        // The command is sent to the controller's current MAC. The loading dialog shown above is
        // dismissed in both callbacks.
        BleProtocol.sendCommand(
            BleManager2.getInstance().currentMac, HexUtils.formatIntToHexStr(28, 8),
            object : CommandRequest.ResultCallback {
                override fun onError(e: NiuBleException) {
                    dismissLoading()
                    ToastUtils.show(BleDeviceCommands.buildErrorMessage(e))
                }

                override fun onSuccess(responseData: String) {
                    if (NiuLog.isPrinterSet) {
                        NiuLog.debug(logTag, "startBleCalibrate, $responseData")
                    }
                    dismissLoading()
                    // A cmdState of 0 is treated as a refusal: a toast is shown and the screen
                    // stays idle, with no timeout scheduled.
                    if (JsonUtils2.getInt(responseData, "cmdState") == 0) {
                        ToastUtils.show(resources.getString(R.string.Text_3800_L))
                        return
                    }
                    // Only an accepted command enters calibrating. The later query result, event
                    // or connection callback then decides between success and failure.
                    state = STATE_CALIBRATING
                    refreshStateUI()
                    // 20s后查询校准结果
                    handler?.sendEmptyMessageDelayed(MSG_CALIBRATE_TIMEOUT, 20 * 1000L)
                }
            })
    }


    override fun getContentView() = binding.root

    /**
     * Each grant or enable callback in this group clicks the button again. This re-runs the idle
     * flow in onClick once the missing permission, Bluetooth or location is available.
     */
    override fun onBlePermissionGranted() {
        binding.carlinkCalibrateBtn.performClick()
    }

    override fun onBluetoothEnabled() {
        super.onBluetoothEnabled()
        binding.carlinkCalibrateBtn.performClick()
    }

    override fun onLocationEnabled() {
        binding.carlinkCalibrateBtn.performClick()
    }

    override fun onBlePermissionRequestGranted() {
        binding.carlinkCalibrateBtn.performClick()
    }

    override fun initData(saveInstanceState: Bundle?) {
        super.initData(saveInstanceState)
        binding.carlinkCalibrateBtn.setOnClickListener(this)
    }

    override fun initViews() {
        super.initViews()
        initTitleBar()
        // Hides the title bar divider so the transparent title bar blends with the content.
        findViewById<View>(R.id.titleBarLine)?.visibility = View.INVISIBLE
        setTitleBarTransparent()
        setStatusBarDarkMode(isDarkTheme)
        // With auto-play off, the spinner runs only when the calibrating branch of refreshStateUI
        // starts it.
        binding.carLinkCalibratingAnimView.setAutoPlay(false)
        binding.carLinkCalibratingAnimView.setDrawCircleOnIdle(true)
        // In the dark theme the content and bottom areas share the dark app background, and the
        // tip group and button use the dark rounded background with white text.
        if (isDarkTheme) {
            val colorbg = CommonUtils.getColor(this, R.color.app_bg_dark)
            binding.carlinkCalibrateContentLayout.setBackgroundColor(colorbg)
            setTitleBarLeftIcon(R.mipmap.icon_back_white)
            val whiteColor: Int = TextStyleUtils.getWhiteColor()
            this@CarLinkBleCalibrateActivity.binding.carLinkCalibrateTitleTv.setTextColor(whiteColor)
            binding.carLinkCalibratingAnimView.setImageResource(R.mipmap.car_link_connect_phone_dark)

            binding.carLinkCalibrateGroupTip.setBackgroundResource(R.drawable.rect_131313_r10)
            binding.carLinkCalibrateTip1.setIcon(R.mipmap.carlink_connect_pairbt_tips_1_dark)
            binding.carLinkCalibrateTip2.setIcon(R.mipmap.carlink_connect_pairbt_tips_2_dark)
            binding.carLinkCalibrateTip3.setIcon(R.mipmap.carlink_connect_pairbt_tips_3_dark)
            binding.carlinkCalibrateBottomLayout.setBackgroundColor(colorbg)

            binding.carlinkCalibrateBtn.setBackgroundResource(R.drawable.rect_131313_r10)
            binding.carlinkCalibrateBtn.setTextColor(whiteColor)
        } else {
            setTitleBarLeftIcon(R.mipmap.icon_back_gray)
            binding.carLinkCalibratingAnimView.setImageResource(R.mipmap.car_link_connect_phone_light)
        }
        applyTitleBarStyle()
        // The first draw happens here while state is still idle.
        refreshStateUI()
    }

    override fun onNavigationClick(v: View?) {
        onBackPressedDispatcher.onBackPressed()
    }

    override fun bindListeners() {
        super.bindListeners()
        binding.carlinkCalibrateBtn.setOnClickListener(this)
        // The connect listener and the EventBus registration added here are removed in
        // unbindListeners. Auto reconnect is turned off while the screen is bound and set back to
        // true on unbind.
        BleManager2.getInstance().addConnectListener(this)
        val scanner = BleManager2.getInstance().getBleDeviceController()
        scanner?.setAutoReconnect(false)
        //监听车辆蓝牙事件
        EventBus.getDefault().register(this)
    }

    override fun unbindListeners() {
        super.unbindListeners()
        // Removing every pending message ensures the 20-second query cannot run after the screen
        // is unbound.
        handler?.removeCallbacksAndMessages(null)

        BleManager2.getInstance().removeConnectListener(this)
        BleManager2.getInstance().getBleDeviceController()?.setAutoReconnect(true)
        EventBus.getDefault().unregister(this)
    }

    /**
     * When the delayed query message arrives it asks the controller for the calibration result. A
     * false result fails with the timeout texts, and a true result leads to success.
     */
    override fun handleMessage(msg: Message) {
        if (isFinishing) {
            return
        }
        when (msg.what) {
            MSG_CALIBRATE_TIMEOUT -> {
                BleManager2.getInstance()
                    .queryCalibrateResult(object : BiCallback<Boolean, NiuBleException> {
                        override fun accept(result: Boolean, error: NiuBleException?) {
                            // The callback may arrive after the activity has started finishing, so
                            // its result is ignored then.
                            if (isFinishing) {
                                return
                            }
                            if (!result) {
                                commTimeout = true
                                state = STATE_FAILED
                                refreshStateUI()
                                return
                            }
                            // Success can also come from onCarBleOperateEvent. This guard keeps
                            // the range reset and the type 10 event to once per success.
                            if (state != STATE_SUCCESS) {
                                state = STATE_SUCCESS
                                refreshStateUI()
                                resetSmartKeyRangeToDefault()
                                val carSn = VehicleStore.getInstance().sn
                                EventBus.getDefault()
                                    .post(EventMessage(carSn, 10))
                            }
                        }
                    })
            }
        }
    }

    /**
     * Returning true consumes the press. When the back icon is hidden (calibrating, success) the
     * press is swallowed, and on failure it returns to idle instead of leaving.
     */
    override fun handleBackPressed(): Boolean {
        if (isTitleBarLeftIconVisibility()) {
            if (state == STATE_FAILED) {
                state = STATE_IDLE
                refreshStateUI()
                return true
            }
            // Restores the flag that onClick cleared before calibration, then lets the default
            // back handling close the screen.
            BleManager2.getInstance().isEnableConnectBle = true
            return false
        } else {
            return true
        }
    }

    /**
     * 车辆蓝牙事件，[EventMessage.type] = 8 且已绑定时视为校准成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCarBleOperateEvent(event: EventMessage) {
        // The subscriber runs on the main thread, so it can change state and views directly.
        NiuLog.debug(logTag, "onCarBleOperateEvent event.type=${event.type}")
        if (isFinishing) {
            return
        }
        //校准成功
        if (event.type == 8) {
            // Type 8 counts as success only when the controller reports a bind state. It is
            // accepted in any state, not only while calibrating.
            if (BleManager2.getInstance().hasBleBindState()) {
                if (state != STATE_SUCCESS) {
                    state = STATE_SUCCESS
                    refreshStateUI()
                    resetSmartKeyRangeToDefault()
                    val carSn = VehicleStore.getInstance().sn
                    EventBus.getDefault()
                        .post(EventMessage(carSn, 10))
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // On tablets the button does nothing, so calibration cannot be started there.
        if (CommonUtils.isTablet()) {
            return
        }
        val id = v?.id
        if (R.id.carlinkCalibrateBtn == id) {
            if (state == STATE_IDLE) {
                // Connection by the controller is disabled from here on, and handleBackPressed
                // turns it back on when the screen is left.
                BleManager2.getInstance().isEnableConnectBle = false
                if (checkBleCondition()) {
                    //若当前处于连接状态,则执行校准操作
                    if (BleManager2.getInstance().isConnectionActive && BleManager2.getInstance().isHidPaired) {
                        startBleCalibrate()
                    } else { //去系统蓝牙配对界面
                        AppNavigator.openBluetoothSettings(
                            application,
                            true,
                            isDarkTheme
                        )
                    }
                }
            } else if (state == STATE_FAILED || state == STATE_SUCCESS) {
                // From failed or success the button only returns the screen to idle, and a second
                // click starts a new attempt. Clicks during calibrating do nothing, and the button
                // is hidden then anyway.
                state = STATE_IDLE
                refreshStateUI()
            }
        }
    }

    /**
     * Connection errors are only logged and do not change the calibration state.
     */
    override fun onConnectErrorStateCallback(
        mac: String, errorState: Short, e: NiuBleException?,
        errorInfo: ConnectStateListener.ConnectErrorInfo?
    ) {
        if (isFinishing) {
            return
        }
        if (NiuLog.isPrinterSet) {
            NiuLog.warn(
                logTag,
                "--------onConnectErrorStateCallback---------errorState=${errorState.toInt()} mac=${mac}"
            )
        }
    }

    /**
     * The state parameter is the connection state and shadows the field, so this.state refers to
     * the screen state.
     */
    override fun onConnectStateChanged(
        mac: String, state: Short, oldState: Short,
        stateInfo: ConnectStateListener.ConnectStateInfo
    ) {
        if (isFinishing) {
            return
        }
        if (NiuLog.isPrinterSet) {
            NiuLog.verbose(
                logTag,
                "--------onConnectStateChanged--------" + " oldState=" + oldState.toInt() + " state=" + state.toInt() + " reason=" + stateInfo.code.toInt() + " mState=${this.state}"
            )
        }

        // A connection state of 6 during calibration ends it as a failure with commTimeout
        // cleared, which shows the failure texts and icon of the non-timeout branch.
        if (this.state == STATE_CALIBRATING && state.toInt() == 6) {
            this.state = STATE_FAILED
            commTimeout = false
            refreshStateUI()
        }
    }
}
