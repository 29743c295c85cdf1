/*
 * Settings screen for a vehicle's sensing unlock: it shows the sensing-key type, an
 * approach-distance seek bar with a "closer" switch, and a three-step delayed power-off bar. It
 * first draws a cached BleSensingConfig, then refreshes it from the view model over HTTP or
 * Bluetooth. User changes go to the view model either as a Bluetooth write or as an HTTP save.
 * After an HTTP save, handler messages poll the server every few seconds until the fetched config
 * shows the pending values or a 15-second timeout fires. Pending values (waitSetRSSI,
 * waitSetShutOffMode, mBleType) are kept apart from committed ones (mCurrentUnLockRssi,
 * sensingConfig), and the refresh methods compare the two to decide what to draw.
 */
package com.vallaren.cloud.modules.carmanager.setting

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Message
import android.util.TypedValue
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import app.model.EventMessage
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.ScooterDeviceFeatures
import com.vallaren.cloud.common.Action
import com.vallaren.cloud.databinding.CarLinkSettingLockActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.carlink.CarLinkBleCalibrateActivity
import com.vallaren.cloud.modules.carlink.CarLinkBleSensingKeySettingsActivity
import com.vallaren.cloud.modules.carlink.bean.BleSensingConfig
import com.vallaren.cloud.modules.carmanager.CarLinkStateDialog
import com.vallaren.cloud.modules.carmanager.model.CarLinkSettingLockViewModel
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.NetworkUtils
import config.AppEnvironment
import java.text.MessageFormat
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Screen for one vehicle, chosen by the "sn" extra; mSn, mCarManageBean, isUserOption, handler and
 * darkModel come from BaseCarSettingsActivity.
 */
class CarLinkSettingLockActivity :
    BaseCarSettingsActivity<CarLinkSettingLockActivityBinding, CarLinkSettingLockViewModel>() {
    companion object {

        const val TAG = "CarLinkSettingLockActivityTag"

        /**
         * Request code for the sensing-key picker; onActivityResult only acts on results carrying
         * this code.
         */
        private const val REQUEST_SENSING_KEY = 1

        /*************handler消息常量***/
        private const val MSG_LOADING = 10
        /**
         * Fires one HTTP fetch of the config and switches the sensingConfig observer into polling
         * mode.
         */
        private const val MSG_POLL = 11
        /**
         * Ends the polling loop; while it is still queued, failed polls reschedule MSG_POLL, and
         * once it fires no more polls are queued.
         */
        private const val MSG_TIMEOUT = 12
        /**
         * Queued when the network is unavailable; it shows a toast and redraws the last committed
         * state.
         */
        private const val MSG_ERROR = 13
        private const val MSG_REFRESH = 14

        /**
         * The serial number is required; initData reads it back and falls back to an empty string
         * if the extra is missing.
         */
        fun start(context: Context, sn: String) {
            val intent = Intent(context, CarLinkSettingLockActivity::class.java)
            intent.putExtra("sn", sn)
            context.startActivity(intent)
        }
    }

    /**
     * Only the value 3 makes the sensing-key row visible, both in setupLockViews and in
     * updateBleSensingVisibility.
     */
    private var mSensingDeviceType: Int = 0 //设备状态，没有，NFC，Ble，NFC + Ble

    /**
     * Last known device config; null until the cache or a fetch supplies one, and
     * commitCloserDistance and handleSensingDeviceChanged create an empty instance when it is
     * still null.
     */
    private var sensingConfig: BleSensingConfig? = null

    //当前设置的靠近距离阈值
    private var mCurrentUnLockRssi = 0

    //启动感应靠近距离
    private var mCloserDistanceProgress = 0

    //启动延时关机进度
    private var mShutOffMode = 0

    //手车型号配置项
    private var mScooterDeviceFeatures: ScooterDeviceFeatures? = null
    /**
     * Decides how the sensingConfig observer treats a result. MSG_POLL sets it to true and only
     * loadInitialState sets it back to false, so once polling has started, every later fetch
     * result is checked as a poll.
     */
    private var isLoopQuerySetStatusByHttp = false

    /*是否支持智能续航分段*/
    private var isSupSmartRangeNew = false

    /**
     * 设置的感应钥匙类型，未修改时为空
     */
    private var mBleType: String = ""

    //设置启动感应靠近距离时，记录等待设置的临时RSSI值
    private var waitSetRSSI: Int = 10000
    /**
     * Power-off duration waiting for confirmation, where -1 means nothing is pending. It is sent
     * as is to saveBleSensingConfig and reset to -1 after a successful poll. After success
     * waitSetRSSI is likewise reset to the view model's timeout value, which other methods treat
     * as "no distance pending".
     */
    private var waitSetShutOffMode: Int = -1

    /**
     * Redraws the power-off bar from the cached duration; the sensingConfig observer runs it after
     * applyConfig, and only when the car supports a shutdown time.
     */
    private val autoOffCallback = Action { //延时关机
        sensingConfig?.let {
            val currentAutoOffValue = it.autoOffDuration.toLong()
            NiuLog.info(TAG, "current shut down time $currentAutoOffValue")
            refreshShutOffUI(currentAutoOffValue)
        }
    }

    override fun getViewModelClass(): Class<CarLinkSettingLockViewModel> {
        return CarLinkSettingLockViewModel::class.java
    }

    override fun eventBusEnable(): Boolean {
        return true
    }


    /**
     * 打开感应钥匙设置界面
     *
     */
    private fun openSensingKeySettings() {
        // Sends the current key type, or "" when the features object or its type is missing; the
        // picked type comes back through onActivityResult.
        val intent = Intent(applicationContext, CarLinkBleSensingKeySettingsActivity::class.java)
        intent.putExtra("sn", mSn)
        val bleType: String = mScooterDeviceFeatures?.bleKeyType ?: ""
        intent.putExtra("bleSensingType", bleType)
        startActivityForResult(intent, REQUEST_SENSING_KEY)
    }


    /**
     * 发送感应解锁设置
     * 设置感应钥匙，延时熄火
     */
    private fun sendSensingConfig(isLoading: Boolean = true) {
        // When offline, a user-started save queues MSG_ERROR to roll the UI back, while a silent
        // save (isLoading false) just returns.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            if (isLoading) {
                handler?.sendEmptyMessage(MSG_ERROR)
            }

            return
        }

        // waitSetShutOffMode may still be -1 and mBleType may be "" when only the other setting
        // changed; the current autoOffDuration is sent alongside so the server gets both values.
        getViewModel()
            .saveBleSensingConfig(
                mSn,
                waitSetShutOffMode,
                sensingConfig?.autoOffDuration?.toInt(),
                mBleType,
                sensingConfig?.curSensingDevice,
                mScooterDeviceFeatures?.bleKeyType,
                isLoading
            )

        if (isLoading) {
            // The dialog appears only if nothing removes MSG_LOADING within 2 seconds; saveResult
            // failure and a successful poll both remove it.
            handler?.sendEmptyMessageDelayed(MSG_LOADING, 2000)
        }
    }


    /**
     * 感应解锁
     * 调用http接口修改设备靠近距离
     *
     * @param rssi 待设置的靠近距离阈值
     */
    private fun syncCloserDistance(rssi: Int) {
        // Sends a new approach threshold over HTTP; the answer comes back through
        // thresholdSaveResult.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            handler?.sendEmptyMessage(MSG_ERROR)
            return
        }

        // Nothing is sent when the pending threshold already equals the committed one.
        if (mCurrentUnLockRssi != waitSetRSSI) {
            // In the older range mode, a pending value equal to the view model's timeout marker
            // means no real change and is skipped.
            if (isSupSmartRangeNew || waitSetRSSI != getViewModel().timeout) {
                getViewModel().updateSignalThresholdByHttp(mSn, isSupSmartRangeNew, rssi, true)
            }
        }

    }

    /**
     * 调整文本大小
     */
    private fun adjustTextSize(text: TextView) {
        // Labels longer than 8 characters shrink to 13sp; shorter ones keep the size set in the
        // layout.
        if (text.text.length > 8) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        }
    }

    /**
     * Decides which setting blocks are visible for this car and re-syncs the closer-distance
     * switch.
     */
    private fun setupLockViews() {
        val isSupportBleKey: Boolean = CarLinkSettingUtil.supportsBleKey(mCarManageBean)
        // The sensing-key row needs both car support and sensing device type 3.
        val bleVisibility = isSupportBleKey && mSensingDeviceType == 3
        val stateVisibility = if (bleVisibility) View.VISIBLE else View.GONE
        CommonUtils.setVisibilityIfChanged(binding.carLinkBleSensingState, stateVisibility)

        //满足条件时显示磁场校准入口
        val showBleCalibrate = if (AppEnvironment.IS_DOMESTIC) {
            sensingConfig?.isSupSmartRangeNew == true || AppDataShare.getInstance().hasFlag(
                mSn,
                4096
            )
        } else false
        binding.bleCalibrateBtn.visibility = if (showBleCalibrate) View.VISIBLE else View.GONE
        binding.bleCalibrateHint.visibility = if (showBleCalibrate) View.VISIBLE else View.GONE

        // The auto-unlock layout is made visible before refreshCloserDistanceUI, which hides the
        // closer switch whenever that layout is not visible.
        CommonUtils.setVisibilityIfChanged(binding.carLinkAutoUnlockSettingLayout, View.VISIBLE)
        refreshCloserDistanceUI()
        val showShutdownDelay = CarLinkSettingUtil.supportsShutdownTime(mCarManageBean)
        CommonUtils.setVisibilityIfChanged(
            binding.carLinkPowerOffSettingLayout,
            if (showShutdownDelay) View.VISIBLE else View.GONE
        )
    }

    override fun initListeners() {
        super.initListeners()

        // Registers this screen as a paired-state listener; releaseListeners removes it again.
        BleManager2.getInstance().addPairedStateListener(this)

        binding.carLinkBleSensingState.setOnClickListener { v: View? ->
            isUserOption = true
            openSensingKeySettings()
        }
        binding.bleCalibrateBtn.setOnClickListener { v: View? ->
            CarLinkBleCalibrateActivity.start(application)
        }
        binding.carLinkUnlockDistanceToggleBtn.setDrawCenter(true)
        binding.carLinkUnlockDistanceToggleBtn.setMaxCount(4)
        binding.carLinkUnlockDistanceToggleBtn.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                NiuLog.info(TAG, "onProgressChanged $progress")
                // Progress is stored on every move but only applied in onStopTrackingTouch, so one
                // drag sends at most one request.
                mCloserDistanceProgress = progress
                isUserOption = true
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                NiuLog.info(TAG, "onStartTrackingTouch")
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                NiuLog.info(TAG, "onStopTrackingTouch")
                applyCloserDistance(mCloserDistanceProgress)
            }
        })
        binding.carLinkPowerOffTimeToggleBtn.setDrawCenter(true)
        binding.carLinkPowerOffTimeToggleBtn.setMaxCount(2)
        binding.carLinkPowerOffTimeToggleBtn.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                mShutOffMode = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Progress 0 to 2 becomes mode 1 to 3, the index scheme that getAutoOffValue
                // expects.
                changeShutOff(mShutOffMode + 1) //档位从1开始
            }
        })
        // Delivers a threshold and sensing device pair read from the vehicle.
        getViewModel().signalThresholdEvent.observe(this) { pairValue: Pair<Int, String> ->
            handleSensingDeviceChanged(pairValue)
        }
        // Arrives after the sensing type has been written over Bluetooth; the handler then mirrors
        // the change to the server.
        getViewModel().sensingTypeResult.observe(this) { sensingType: String ->
            handleWriteSensingByBle(sensingType)
        }
        // A non-null response commits the pending threshold, and null rolls the bar back to the
        // committed one.
        getViewModel().signalUpdateResult.observe(this) { response: String? ->
            if (response != null) {
                commitCloserDistance()
            } else {
                restoreProgress()
            }
        }
        //获取当前感应解锁状态
        getViewModel().sensingConfig.observe(this) { info: BleSensingConfig? ->
            if (isLoopQuerySetStatusByHttp) {
                if (info != null) {
                    handleLoopQuerySetStatusByHttp(info)
                } else {
                    if (handler.hasMessages(MSG_TIMEOUT)) {
                        handler?.sendEmptyMessageDelayed(MSG_POLL, 1000)
                    }
                }
            } else {
                info?.let {
                    // The callback is chosen before applyConfig but run after it, so it reads the
                    // autoOffDuration of the config just applied.
                    val autoOffChecker = if (CarLinkSettingUtil.supportsShutdownTime(mCarManageBean)) autoOffCallback else null
                    applyConfig(it)
                    autoOffChecker?.run()
                }
                // After an HTTP result, a Bluetooth read follows when sync is possible; its
                // signalThresholdEvent then replaces the threshold and sensing device.
                if (CarLinkSettingUtil.canSyncSetting(mSn, mCarManageBean, true)) {
                    getViewModel().readBleSensingConfigByBle(mSn, isSupSmartRangeNew)
                }
            }
        }
        // true means the save was accepted and needs confirmation: the first poll runs after 3
        // seconds and the timeout after 15 seconds.
        getViewModel().saveResult.observe(this) { isPollStatus: Boolean ->
            if (isPollStatus) {
                handler?.sendEmptyMessageDelayed(MSG_POLL, 3000)
                handler?.sendEmptyMessageDelayed(MSG_TIMEOUT, 15000)
            } else  //提交失败恢复界面
            {
                dismissLoading()
                handler?.removeMessages(MSG_LOADING)
                resetOnTimeout()
            }
        }
        // On success, the new threshold is stored in the config field that belongs to the active
        // range mode and becomes the committed value. On failure, the bar is redrawn from the
        // committed value.
        getViewModel().thresholdSaveResult.observe(this) { pairValue: Pair<Boolean, Int> ->
            if (pairValue.first) {
                val signalThreshold = pairValue.second
                if (this.isSupSmartRangeNew) {
                    sensingConfig?.smartRangeValue = signalThreshold
                } else {
                    sensingConfig?.smartKeyRange = signalThreshold
                }
                mCurrentUnLockRssi = signalThreshold
                isUserOption = false
            } else {
                refreshAutoUnlockUI(this.mCurrentUnLockRssi)
                isUserOption = false
            }

        }
        // Reads the switch state after the click has toggled it and always syncs the change.
        binding.cslCloserDistance.sbBtn.setOnClickListener {
            changeCloserDistance(binding.cslCloserDistance.sbBtn.isChecked, true)
        }
        binding.cslCloserDistance.setTitleTypeface(Typeface.DEFAULT)
    }


    override fun createViewBinding(): CarLinkSettingLockActivityBinding {
        return CarLinkSettingLockActivityBinding.inflate(layoutInflater)
    }

    /**
     * Detaches everything that initListeners attached, including the paired-state listener.
     */
    override fun releaseListeners() {
        super.releaseListeners()

        BleManager2.getInstance().removePairedStateListener(this)

        binding.carLinkPowerOffTimeToggleBtn.setOnSeekBarChangeListener(null)
        binding.carLinkUnlockDistanceToggleBtn.setOnSeekBarChangeListener(null)
        binding.cslCloserDistance.sbBtn.setOnClickListener(null)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)

        when (msg.what) {
            MSG_LOADING -> {
                showLoadingDialog()
            }

            // The flag is set before fetching so the observer routes the result to
            // handleLoopQuerySetStatusByHttp.
            MSG_POLL -> {
                // 设置提交之后，轮询检查感应解锁设置状态
                isLoopQuerySetStatusByHttp = true
                getViewModel().fetchBleSensingConfig(mSn)
            }

            MSG_TIMEOUT -> {
                // Drops queued polls so no poll runs after the timeout has reset the UI.
                handler?.removeMessages(MSG_POLL)
                dismissLoading()
                resetOnTimeout()

                ToastHelper.ToastUtils.showToast(R.string.PN_110)
                NiuLog.info(TAG, "TIMEOUT")
            }

            MSG_ERROR -> {
                NiuLog.warn(TAG, getString(R.string.A2_1_Title_09_20))
                ToastHelper.ToastUtils.showToast(R.string.PN_110)
                resetOnTimeout()
            }

            MSG_REFRESH -> {
                refreshAutoUnlockUI(mCurrentUnLockRssi)
            }
        }
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.Text_1691_L)
    }

    /**
     * Only an OK result with data for the sensing-key request is handled; a cancel leaves the
     * state unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        NiuLog.debug(TAG, "onActivityResult resultCode = $resultCode, requestCode = $requestCode")
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SENSING_KEY) {
                if (data != null) {
                    handleSensingTypeResult(data)
                }
            }
        }
    }

    @Suppress("UNUSED")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCarBleOperateEvent(event: EventMessage) {
        NiuLog.debug(TAG, "onCarBleOperateEvent event.type=" + event.type)
        // Events that arrive while the activity is finishing are ignored.
        if (isFinishing) {
            return
        }
        // Event type 10 resets the threshold to the midpoint of the unadjusted range and clears
        // the pending marker. For a range of [21, 60], integer division gives (21 + 60) / 2 = 40.
        if (event.type == 10) {
            val rssiThreshold =
                CarLinkSettingUtil.getAdjustedRange(sensingConfig?.smartRangeMileage, false)
            mCurrentUnLockRssi = (rssiThreshold[0] + rssiThreshold[1]) / 2
            waitSetRSSI = getViewModel().timeout
            refreshAutoUnlockUI(mCurrentUnLockRssi)
        }
    }

    override fun onBackClick(view: View?) {
        // Writes the current config through updateCarSettingInfo before normal back navigation;
        // nothing is written while the config is still null.
        sensingConfig?.let { CarLinkSettingUtil.updateCarSettingInfo(mSn, it) }
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Flips the closer-distance mode and moves the bar to one end of its range.
     */
    private fun changeCloserDistance(isCheck: Boolean, needSync: Boolean = true) {
        if (NiuLog.isPrinterSet) {
            NiuLog.info(TAG, "changeCloserDistance isCheck=$isCheck,needSync=$needSync")
        }
        // The new range mode needs a Bluetooth bind. Without one, the switch is set back to its
        // previous state and the calibration dialog is shown instead.
        if (isSupSmartRangeNew && !BleManager2.getInstance().hasBleBindState()) {
            if (NiuLog.isPrinterSet) {
                NiuLog.info(TAG, "changeCloserDistance unCalibrated")
            }
            binding.cslCloserDistance.sbBtn.isChecked = !isCheck
            showUnCalibrateDialog()
            return
        }

        refreshAutoUnlockTexts(isCheck)
        // Switching on puts the bar at 100 and switching off puts it at 0, so applyCloserDistance
        // turns the chosen end into a threshold.
        mCloserDistanceProgress = if(isCheck) 100 else 0
        binding.carLinkUnlockDistanceToggleBtn.setProgress(mCloserDistanceProgress)
        if (needSync) {
            applyCloserDistance(mCloserDistanceProgress)
        }
    }

    /**
     * Turns a bar percentage into a pending threshold and sends it by the first route that
     * applies: Bluetooth sync, then HID, then HTTP.
     */
    private fun applyCloserDistance(progress: Int) {
        if (isSupSmartRangeNew && !BleManager2.getInstance().hasBleBindState()) {
            if (NiuLog.isPrinterSet) {
                NiuLog.info(TAG, "unCalibrated")
            }
            // The bar snaps back to the percentage of the committed threshold, so the drag has no
            // effect.
            mCloserDistanceProgress =
                CarLinkSettingUtil.toPercent(mCurrentUnLockRssi, sensingConfig?.smartRangeMileage, binding.cslCloserDistance.sbBtn.isChecked)
            binding.carLinkUnlockDistanceToggleBtn.setProgress(mCloserDistanceProgress)
            showUnCalibrateDialog()
            return
        }
        // The new mode converts using the mileage-based range and the closer switch; the older
        // mode converts using the car and its sensing distance.
        waitSetRSSI = if (isSupSmartRangeNew) {
            CarLinkSettingUtil.fromPercent(progress, sensingConfig?.smartRangeMileage, binding.cslCloserDistance.sbBtn.isChecked)
        } else {
            CarLinkSettingUtil.percentToValue(progress, mCarManageBean, sensingConfig?.bleSensingDistance)
        }

        if (isRangeUnchanged()) {
            return
        }
        // Only the labels preview the pending value; the bar stays where the user released it.
        refreshAutoUnlockUI(waitSetRSSI, true)

        //支持同步设置时通过蓝牙更新
        if (CarLinkSettingUtil.canSyncSetting(mSn, mCarManageBean, true)) {
            // Passes both the old and the new threshold; the outcome comes back through
            // signalUpdateResult.
            getViewModel().updateBleSignal(mSn, isSupSmartRangeNew, mCurrentUnLockRssi, waitSetRSSI)
            return
        }
        //HID模式下恢复显示并提示连接状态
        if (CarLinkSettingUtil.isHidSupported(mCarManageBean, true)) {
            refreshAutoUnlockUI(mCurrentUnLockRssi)
            CarLinkStateDialog(this, "3").show()
            return
        }
        syncCloserDistance(waitSetRSSI)
    }

    private fun handleSensingTypeResult(data: Intent) {
        // An empty or missing extra means no type was picked, and nothing happens.
        val newSensingString = data.getStringExtra("bleSensingType") ?: ""
        if (newSensingString.isNotEmpty()) { // 有返回类型时才处理
            mBleType = newSensingString
            refreshBleSensingTypeUI()
            // A Bluetooth write is used only when sync is possible and the bus protocol is not
            // supported; every other case saves over HTTP with a loading dialog and polling.
            if (CarLinkSettingUtil.canSyncSetting(mSn, mCarManageBean, true)
                && !CarLinkSettingUtil.isBusProtocolSupported(mCarManageBean)
            ) {
                getViewModel().saveSensingType(mBleType)
            } else {
                sendSensingConfig(true)
            }
        }
    }

    private fun changeShutOff(shutOffMode: Int) {
        NiuLog.info(TAG, "changeShutOff $shutOffMode")
        // -1 means the config is missing or has no duration for this mode; the change is then
        // dropped and the UI is left unchanged.
        val autoOffValue = getAutoOffValue(shutOffMode, sensingConfig)
        if (autoOffValue == -1) {
            return
        }
        // Stores the actual duration from the config array, not the mode number; the poll later
        // compares it with autoOffDuration.
        waitSetShutOffMode = autoOffValue
        refreshShutOffUI(autoOffValue.toLong())
        sendSensingConfig(true)
        isUserOption = true
    }

    /**
     * Returns true only in the new range mode when the pending threshold equals the committed one.
     * It then resets the bar to that value's exact percentage. In the older mode it always returns
     * false, and syncCloserDistance filters unchanged values instead.
     */
    private fun isRangeUnchanged(): Boolean {
        if (!isSupSmartRangeNew || waitSetRSSI != mCurrentUnLockRssi) {
            return false
        }
        mCloserDistanceProgress = CarLinkSettingUtil.toPercent(mCurrentUnLockRssi, sensingConfig?.smartRangeMileage, binding.cslCloserDistance.sbBtn.isChecked)
        binding.carLinkUnlockDistanceToggleBtn.setProgress(mCloserDistanceProgress)
        return true
    }

    /**
     * The three labels use fixed numbers passed to two format strings, not values from
     * autoFffValueArray.
     */
    private fun initShutOffLabels() {
        binding.carLinkPowerOffTime5sTv.text = MessageFormat.format(
            resources.getString(R.string.N_99_C_20),
            "10"
        )
        binding.carLinkPowerOffTime10sTv.text = MessageFormat.format(
            resources.getString(R.string.N_99_C_20),
            "30"
        )
        binding.carLinkPowerOffTime15sTv.text = MessageFormat.format(
            resources.getString(R.string.N_115_C_20),
            "2"
        )
        adjustTextSize(binding.carLinkPowerOffTime5sTv)
        adjustTextSize(binding.carLinkPowerOffTime10sTv)
        adjustTextSize(binding.carLinkPowerOffTime15sTv)
    }


    /**
     * Compares the duration with the second array entry, or with 30 when the config or that entry
     * is missing. With 30 as the pivot, 10 gives level 1, 30 gives level 2 and 120 gives level 3;
     * any value below the pivot is level 1.
     */
    private fun getShutOffLevel(currentAutoOffValue: Long): Int {
        val shutOffMode: Int
        val autoFffValue2 = if (sensingConfig != null && sensingConfig!!.autoFffValueArray.size > 1) {
            sensingConfig!!.autoFffValueArray[1].toLong()
        } else {
            30L
        }
        shutOffMode = if (currentAutoOffValue < autoFffValue2) {
            1
        } else if (currentAutoOffValue == autoFffValue2) {
            2
        } else {
            3
        }
        return shutOffMode
    }

    /**
     * In the new range mode, a stored value of zero or less is replaced by the midpoint of the
     * unadjusted mileage range; the older mode keeps the value as it is.
     */
    private fun restoreRssiValue(config: BleSensingConfig) {
        if (isSupSmartRangeNew) {
            mCurrentUnLockRssi = config.smartRangeValue
            if (mCurrentUnLockRssi <= 0) {
                val rssiThreshold =
                    CarLinkSettingUtil.getAdjustedRange(config.smartRangeMileage, false)
                mCurrentUnLockRssi = (rssiThreshold[0] + rssiThreshold[1]) / 2
            }
        }
    }

    private fun applyConfig(config: BleSensingConfig) {
        sensingConfig = config
        isSupSmartRangeNew = config.isSupSmartRangeNew
        // The committed threshold comes from smartRangeValue in the new mode and from
        // smartKeyRange otherwise; restoreRssiValue then fixes any non-positive value in the new
        // mode.
        mCurrentUnLockRssi = if (isSupSmartRangeNew) config.smartRangeValue else config.smartKeyRange
        restoreRssiValue(config)
        refreshAutoUnlockUI(mCurrentUnLockRssi, false)
        if (CarLinkSettingUtil.supportsShutdownTime(mCarManageBean)) {
            sensingConfig?.let {
                it.autoFffValueArray = config.autoFffValueArray
                it.autoOffDuration = config.autoOffDuration
            }
            refreshShutOffUI(config.autoOffDuration)
        }
        // The key type is copied only when the features object exists; applyConfig never creates
        // one.
        mScooterDeviceFeatures?.bleKeyType = config.curSensingDevice
        mSensingDeviceType = config.sensingDevice
        // The visibility check also redraws the type text when the row is shown.
        updateBleSensingVisibility(config.sensingDevice)
    }

    /**
     * Checks a polled config against the pending values, and either finishes the save or schedules
     * another poll.
     */
    private fun handleLoopQuerySetStatusByHttp(config: BleSensingConfig) {
        //http设置命令是否成功
        var iotSetSuccess = true

        //感应钥匙类型与延时熄火都未生效时，视为未成功
        if (config.curSensingDevice != mBleType && waitSetShutOffMode != config.autoOffDuration.toInt()) {
            iotSetSuccess = false
        }
        NiuLog.info(TAG, "handleLoopQuerySetStatusByHttp $iotSetSuccess")

        //http设置成功，更新本地设置状态
        if (iotSetSuccess) {
            // Cancels the timeout and the delayed loading dialog, so neither fires after success.
            handler?.removeMessages(MSG_TIMEOUT)
            handler?.removeMessages(MSG_LOADING)
            dismissLoading()
            sensingConfig = config
            NiuLog.info(TAG, "loopQuerySetStatus, iOT setting is success")

            // Clears every pending value, so the refresh methods draw from the committed state
            // again.
            mBleType = ""
            waitSetRSSI = getViewModel().timeout
            waitSetShutOffMode = -1
            isUserOption = false

            //保存设置后的状态
            saveSensingConfig(config)
        } else {
            //设置失败
            if (handler.hasMessages(MSG_TIMEOUT)) {
                // Retries after 1 second only while the timeout is still queued.
                handler?.sendEmptyMessageDelayed(MSG_POLL, 1000)
                NiuLog.info(TAG, "handleLoopQuerySetStatusByHttp timeout start")
            }
        }
    }

    private fun handleSensingDeviceChanged(event: Pair<Int, String>) {
        var currentRssi = event.first
        val sensingDevice = event.second
        // The sensing device is taken only when the car's Bluetooth is connected; the threshold is
        // applied in any case.
        if (CarLinkSettingUtil.isBleConnectedForCar()) {
            if (sensingConfig == null) {
                sensingConfig = BleSensingConfig()
            }
            sensingConfig?.let {
                // A changed device becomes both the features type and the pending type, so the row
                // shows it right away.
                if (it.curSensingDevice != sensingDevice) {
                    mScooterDeviceFeatures?.bleKeyType = sensingDevice
                    it.curSensingDevice = sensingDevice
                    mBleType = sensingDevice
                    refreshBleSensingTypeUI()
                }
                it.curSensingDevice = sensingDevice
            }
        }
        // In the new range mode, a threshold of zero or less is replaced by the midpoint of the
        // mode-adjusted range.
        if (isSupSmartRangeNew && currentRssi <= 0) {
            val rssiThreshold = CarLinkSettingUtil.getAdjustedRange(sensingConfig?.smartRangeMileage, false)
            currentRssi = (rssiThreshold[0] + rssiThreshold[1]) / 2
        }
        mCurrentUnLockRssi = currentRssi
        refreshAutoUnlockUI(mCurrentUnLockRssi)
    }

    private fun handleWriteSensingByBle(sensingType: String) {
        NiuLog.info(TAG, "handleWriteSensingByBle $sensingType")
        // Records the written type locally, then saves the same config to the server without a
        // loading dialog.
        mScooterDeviceFeatures?.bleKeyType = mBleType
        sendSensingConfig(false)
    }

    /**
     * 保存设置成功后的配置，延时1s后执行设置完成的后续处理
     */
    private fun saveSensingConfig(config: BleSensingConfig) {
        // The type-change event is tracked only when the confirmed type differs from the cached
        // one; an empty features object is created first if needed.
        config.curSensingDevice?.let { iDevice ->
            if (iDevice != mScooterDeviceFeatures?.bleKeyType) {
                if (mScooterDeviceFeatures == null) {
                    mScooterDeviceFeatures = ScooterDeviceFeatures()
                }
                mScooterDeviceFeatures?.bleKeyType = config.curSensingDevice
                EventTracker.trackBleSensingType(iDevice, mSn)
            }
        }
        BleManager2.getInstance()
            .updateLaunchMode(mSn, config.curModeId, config.curSensingDevice)
        EventTracker.trackCarLaunchConfig(
            config.curSensingDevice,
            config.curModeId,
            config.autoOffDuration.toInt(),
            mSn
        )

        // The follow-up runs after 1 second and is skipped if the screen is finishing by then.
        handler?.postDelayed({
            if (!isFinishing) {
                handleAfterSettings()
            }
        }, 1000)
    }

    /**
     * Draws a threshold onto the three labels and, unless onlyRefreshTextUI is set, onto the bar.
     * The value is first clamped to the active range. For [20, 60], 75 becomes 60 and marks the
     * max label, 40 marks the middle label, and 35 highlights nothing.
     */
    private fun refreshAutoUnlockUI(rssi: Int, onlyRefreshTextUI: Boolean = false) {
        val rssiThreshold = if (isSupSmartRangeNew) {
            CarLinkSettingUtil.getAdjustedRange(sensingConfig?.smartRangeMileage, binding.cslCloserDistance.sbBtn.isChecked)
        } else {
            CarLinkSettingUtil.getDefaultRange(mCarManageBean, sensingConfig?.bleSensingDistance)
        }

        val minRssi = rssiThreshold[0]
        val maxRssi = rssiThreshold[1]
        val value = rssi.coerceAtMost(maxRssi).coerceAtLeast(minRssi)
        if (NiuLog.isPrinterSet) {
            val valueLog = "minRssi=$minRssi,maxRssi=$maxRssi,value=$value"
            NiuLog.debug(TAG, "refreshAutoUnLockUI rssi=$rssi,onlyText=$onlyRefreshTextUI,$valueLog")
        }

        //文本的颜色刷新
        when (value) {
            // Max is tested before min, so when both are equal the max branch wins. In the older
            // mode the ends are swapped: min highlights the far label and max the close one.
            maxRssi -> {
                highlightSelectedText(
                    if (isSupSmartRangeNew) binding.carLinkAutoUnlockFarTv else binding.carLinkAutoUnlockCloseTv
                )
            }

            minRssi -> {
                val textView =
                    if (isSupSmartRangeNew) {
                        binding.carLinkAutoUnlockCloseTv
                    } else {
                        binding.carLinkAutoUnlockFarTv
                    }

                highlightSelectedText(textView)
            }

            (minRssi + maxRssi) / 2 -> {
                highlightSelectedText(binding.carLinkAutoUnlockMiddleTv)
            }

            else -> {
                highlightSelectedText(null)
            }
        }

        //刷新进度条的百分比
        if (!onlyRefreshTextUI) {
            val percent =
                if (isSupSmartRangeNew) {
                    CarLinkSettingUtil.toPercent(
                        value,
                        sensingConfig?.smartRangeMileage,
                        binding.cslCloserDistance.sbBtn.isChecked
                    )
                } else {
                    CarLinkSettingUtil.valueToPercent(
                        value,
                        mCarManageBean,
                        sensingConfig?.bleSensingDistance
                    )
                }
            NiuLog.info(TAG, "refreshAutoUnLockUI rssi $rssi percent $percent")
            binding.carLinkUnlockDistanceToggleBtn.setProgress(percent)
        }

        // Runs last so the switch state matches the values just drawn.
        refreshCloserDistanceUI()
    }


    /**
     * A pending type takes precedence over the cached features type; codes other than the four
     * listed leave the text unchanged.
     */
    private fun refreshBleSensingTypeUI() {
        var bleSensingKey: String? = mBleType
        if (mBleType.isEmpty()) { //设置为空时，从缓存中获取
            bleSensingKey = mScooterDeviceFeatures?.bleKeyType
        }
        NiuLog.info(TAG, "refreshBleSensingTypeUI.bleKeyType = $bleSensingKey")

        if (bleSensingKey != null) {
            when (bleSensingKey) {

                "1" -> {
                    binding.carLinkBleSensingState.setValueText(resources.getString(R.string.B_8_C_12))
                }

                "2" -> {
                    binding.carLinkBleSensingState.setValueText(resources.getString(R.string.Text_1229_C))
                }

                "3" -> {
                    binding.carLinkBleSensingState.setValueText(resources.getString(R.string.Text_1230_C))
                }

                "4" -> {
                    binding.carLinkBleSensingState.setValueText(resources.getString(R.string.Text_1231_C))
                }

                else -> {}
            }
        }
    }

    /**
     * Shows the closer switch only when it applies, and re-syncs it when no change is pending.
     */
    private fun refreshCloserDistanceUI() {
        if (NiuLog.isPrinterSet) {
            val valueLog =
                "isSupSmartRangeNew=" + isSupSmartRangeNew + ",smartRangeMileage=" + sensingConfig?.smartRangeMileage + ",mCurrentUnLockRssi=" + mCurrentUnLockRssi + "," + waitSetRSSI
            NiuLog.info(TAG, "refreshCloserDistanceUI $valueLog")
        }
        val rssiThreshold =
            CarLinkSettingUtil.parseRange(sensingConfig?.smartRangeMileage)

        //不支持智能续航分段或感应解锁设置不可见时，隐藏靠近距离开关
        val autoUnlockDistanceLayout = binding.carLinkAutoUnlockSettingLayout
        // The switch is hidden in the older mode, when the auto-unlock layout is not visible, or
        // when the parsed range starts below 5; the labels then fall back to the normal set.
        if (!isSupSmartRangeNew || autoUnlockDistanceLayout.visibility != View.VISIBLE || rssiThreshold[0] < 5) {
            binding.cslCloserDistance.visibility = View.GONE
            refreshAutoUnlockTexts(false)
            return
        }
        // Runs only when nothing is pending. The switch is on when the committed threshold lies
        // below the parsed lower bound; for example, with a range of [30, 60], a threshold of 20
        // turns it on.
        if (waitSetRSSI == getViewModel().timeout) {
            val isCloser = mCurrentUnLockRssi < rssiThreshold[0]
            binding.cslCloserDistance.sbBtn.isChecked = isCloser
            refreshAutoUnlockTexts(isCloser)
            mCloserDistanceProgress = CarLinkSettingUtil.toPercent(
                mCurrentUnLockRssi,
                sensingConfig?.smartRangeMileage,
                binding.cslCloserDistance.sbBtn.isChecked
            )
            binding.carLinkUnlockDistanceToggleBtn.setProgress(mCloserDistanceProgress)
        }
        binding.cslCloserDistance.visibility = View.VISIBLE
    }

    /**
     * Draws the cached state first, then requests fresh data. Without HID it fetches over HTTP in
     * non-polling mode. With HID it reads over Bluetooth, but only when sync is possible.
     */
    private fun loadInitialState() {
        refreshBleSensingTypeUI()
        refreshAutoUnlockUI(mCurrentUnLockRssi)
        val hidSupported = CarLinkSettingUtil.isHidSupported(mCarManageBean, false)
        //不支持HID时，通过http获取配置
        if (!hidSupported) {
            isLoopQuerySetStatusByHttp = false
            getViewModel().fetchBleSensingConfig(mSn, true)
            return
        }

        //支持同步设置时，通过蓝牙读取配置
        if (CarLinkSettingUtil.canSyncSetting(mSn, mCarManageBean, true)) {
            getViewModel().readBleSensingConfigByBle(mSn, isSupSmartRangeNew)
        }
    }

    /**
     * In closer mode the scale shifts by one step: the string used for the close label in normal
     * mode becomes the far label.
     */
    private fun refreshAutoUnlockTexts(isCloserSelected: Boolean) {
        binding.carLinkAutoUnlockCloseTv.setText(
            if (isCloserSelected) R.string.Text_3885_L else R.string.Text_1657_L
        )
        binding.carLinkAutoUnlockMiddleTv.setText(
            if (isCloserSelected) R.string.Text_3886_L else R.string.Text_1658_L
        )
        binding.carLinkAutoUnlockFarTv.setText(
            if (isCloserSelected) R.string.Text_1657_L else R.string.Text_1659_L
        )
    }

    /**
     * Resets all three labels to grey and then colours the selected one by theme; passing null
     * leaves none of them highlighted.
     */
    private fun highlightSelectedText(selectedText: TextView?) {
        val lightTextColor = CommonUtils.getColor(this, R.color.main_grey_txt_color)
        val darkTextColor = CommonUtils.getColor(this, R.color.dark_text_color)
        val lightPrimaryColor = CommonUtils.getColor(this, R.color.l_black)
        val typeface = Typeface.DEFAULT

        binding.carLinkAutoUnlockCloseTv.typeface = typeface
        binding.carLinkAutoUnlockMiddleTv.typeface = typeface
        binding.carLinkAutoUnlockFarTv.typeface = typeface
        binding.carLinkAutoUnlockCloseTv.setTextColor(lightTextColor)
        binding.carLinkAutoUnlockMiddleTv.setTextColor(lightTextColor)
        binding.carLinkAutoUnlockFarTv.setTextColor(lightTextColor)

        selectedText?.let {
            it.setTextColor(if (!darkModel) lightPrimaryColor else darkTextColor)
            it.typeface = typeface
        }
    }

    /**
     * Maps the level from getShutOffLevel (always 1 to 3) to bar position 0 to 2, and marks that
     * label with bold text and the primary colour.
     */
    private fun refreshShutOffUI(currentAutoOffDuration: Long) {
        val lightTextColor = CommonUtils.getColor(this, R.color.main_grey_txt_color)
        val lightPrimaryColor =
            CommonUtils.getColor(this, if (darkModel) R.color.dark_text_color else R.color.l_black)
        val autoOffMode = getShutOffLevel(currentAutoOffDuration)
        when (autoOffMode) {
            1 -> {
                binding.carLinkPowerOffTimeToggleBtn.setProgress(0)
                binding.carLinkPowerOffTime5sTv.typeface = Typeface.DEFAULT_BOLD
                binding.carLinkPowerOffTime10sTv.typeface = Typeface.DEFAULT
                binding.carLinkPowerOffTime15sTv.typeface = Typeface.DEFAULT
                binding.carLinkPowerOffTime5sTv.setTextColor(lightPrimaryColor)
                binding.carLinkPowerOffTime10sTv.setTextColor(lightTextColor)
                binding.carLinkPowerOffTime15sTv.setTextColor(lightTextColor)
            }
            2 -> {
                binding.carLinkPowerOffTimeToggleBtn.setProgress(1)
                binding.carLinkPowerOffTime5sTv.typeface = Typeface.DEFAULT
                binding.carLinkPowerOffTime10sTv.typeface = Typeface.DEFAULT_BOLD
                binding.carLinkPowerOffTime15sTv.typeface = Typeface.DEFAULT
                binding.carLinkPowerOffTime5sTv.setTextColor(lightTextColor)
                binding.carLinkPowerOffTime10sTv.setTextColor(lightPrimaryColor)
                binding.carLinkPowerOffTime15sTv.setTextColor(lightTextColor)
            }
            3 -> {
                binding.carLinkPowerOffTimeToggleBtn.setProgress(2)
                binding.carLinkPowerOffTime5sTv.typeface = Typeface.DEFAULT
                binding.carLinkPowerOffTime10sTv.typeface = Typeface.DEFAULT
                binding.carLinkPowerOffTime15sTv.typeface = Typeface.DEFAULT_BOLD
                binding.carLinkPowerOffTime5sTv.setTextColor(lightTextColor)
                binding.carLinkPowerOffTime10sTv.setTextColor(lightTextColor)
                binding.carLinkPowerOffTime15sTv.setTextColor(lightPrimaryColor)
            }
        }
    }

    /**
     * Shows the sensing-key row only for device type 3 and refreshes its text when shown.
     */
    private fun updateBleSensingVisibility(deviceType: Int): Boolean {
        if (deviceType == 3) {
            CommonUtils.setVisibilityIfChanged(binding.carLinkBleSensingState, View.VISIBLE)
            refreshBleSensingTypeUI()
            return true
        }
        CommonUtils.setVisibilityIfChanged(binding.carLinkBleSensingState, View.GONE)
        return false
    }

    /**
     * Rolls the bar back to the committed threshold and makes the pending value equal to it, so
     * syncCloserDistance sends nothing for it.
     */
    private fun restoreProgress() {
        if (waitSetRSSI != mCurrentUnLockRssi) {
            refreshAutoUnlockUI(mCurrentUnLockRssi)
            waitSetRSSI = mCurrentUnLockRssi
        }
    }

    /**
     * The first save can come before any config exists, so an empty one is created to hold the
     * value.
     */
    private fun commitCloserDistance() {
        //第一次设置，sensingConfig可能为空
        if (sensingConfig == null) {
            sensingConfig = BleSensingConfig()
        }
        // Writes the pending threshold into the field that belongs to the active range mode, then
        // makes it the committed value.
        if (mCurrentUnLockRssi != waitSetRSSI) {
            if (isSupSmartRangeNew) {
                sensingConfig?.smartRangeValue = waitSetRSSI
            } else {
                sensingConfig?.smartKeyRange = waitSetRSSI
            }
        }
        mCurrentUnLockRssi = waitSetRSSI
        isUserOption = false
    }

    /**
     * Mode 1 to 3 selects array index 0 to 2. A null config, a missing index or any other mode
     * returns -1; for example, mode 3 with a two-entry array gives -1.
     */
    private fun getAutoOffValue(currentShutOffMode: Int, config: BleSensingConfig?): Int {
        if (config == null) {
            return -1
        }
        return when (currentShutOffMode) {
            1 -> config.autoFffValueArray.takeIf { it.isNotEmpty() }?.get(0) ?: -1
            2 -> config.autoFffValueArray.getOrNull(1) ?: -1
            3 -> config.autoFffValueArray.getOrNull(2) ?: -1
            else -> -1
        }
    }

    /**
     * In dark mode, the dark colours and icons are applied to the title bar and every content
     * block. In light mode, only the root and the title bar are set, and the content keeps its
     * layout styling.
     */
    private fun trans() {
        applyStatusBarTheme(darkModel)
        if (darkModel) {
            val bgColor = CommonUtils.getColor(this, R.color.app_bg_dark)
            val textColor = CommonUtils.getColor(this, R.color.i_white)

            binding.rootView.setBackgroundColor(bgColor)
            binding.titleLayout.baseTitleBarLayout.setBackgroundColor(bgColor)
            binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_white)
            binding.titleLayout.baseTitleTxtView.setTextColor(textColor)

            // 內容
            binding.carLinkBleSensingState.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.carLinkAutoUnlockSettingLayout.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.carLinkPowerOffSettingLayout.setBackgroundResource(R.drawable.rect_303133_r10)
            // 颜色
            binding.carLinkBleSensingState.rightTextView.setTextColor(textColor)
            binding.carLinkBleSensingState.rightIcon.setImageResource(R.drawable.ic_arrow_right_dark)
            binding.autoUnlockSettingTipTv.setTextColor(textColor)
            binding.powerOffSettingTipTv.setTextColor(textColor)
            // 磁场校准
            binding.bleCalibrateBtn.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.bleCalibrateBtn.rightTextView.setTextColor(textColor)
            binding.bleCalibrateBtn.rightIcon.setImageResource(R.drawable.ic_arrow_right_dark)

            binding.cslCloserDistance.setDarkTheme(true)
        } else {
            val bgColor = CommonUtils.getColor(this, R.color.app_bg_light)
            val textColor = CommonUtils.getColor(this, R.color.l_black)

            binding.rootView.setBackgroundColor(bgColor)
            binding.titleLayout.baseTitleBarLayout.setBackgroundColor(bgColor)
            binding.titleLayout.baseBackIcon.setImageResource(R.mipmap.icon_back_gray)
            binding.titleLayout.baseTitleTxtView.setTextColor(textColor)
        }
    }

    /**
     * 设置超时，恢复渲染
     */
    private fun resetOnTimeout() {
        sensingConfig?.apply {
            refreshShutOffUI(autoOffDuration)
            mBleType = ""
            refreshBleSensingTypeUI()
        }

        // Without a config but with a known car, only the pending type is cleared.
        if (sensingConfig == null && mCarManageBean != null) {
            mBleType = ""
            refreshBleSensingTypeUI()
        }
    }

    /**
     * Loads the car and the cached config, then draws the initial state and starts a fetch.
     */
    override fun initData(bundle: Bundle?) {
        super.initData(bundle)

        val sn = intent.getStringExtra("sn") ?: ""
        mSn = sn
        mCarManageBean = CarManager.getInstance().getCarBySn(mSn)
        mScooterDeviceFeatures = mCarManageBean?.smartKeyFeature

        sensingConfig = CarLinkSettingUtil.getSensingConfigInfo(mSn)
        sensingConfig?.let {
            //是否支持智能续航分段
            isSupSmartRangeNew = it.isSupSmartRangeNew
            //当前靠近距离阈值
            mCurrentUnLockRssi =
                if (isSupSmartRangeNew)
                    it.smartRangeValue
                else
                    it.smartKeyRange
            //阈值无效时取默认范围的中间值
            restoreRssiValue(it)
        }

        // loadInitialState runs first, and setupLockViews then makes the auto-unlock layout
        // visible and re-runs refreshCloserDistanceUI. This lets the closer switch appear once the
        // layout is visible.
        loadInitialState()
        //当前车型是否支持ble key类型的配置选项
        setupLockViews()
    }

    /**
     * Themes the screen and fills the power-off labels; the setting values are drawn from
     * initData.
     */
    override fun initUi() {
        super.initUi()

        initTitleBar()
        trans()
        // 初始化延迟关机档位提示文本
        initShutOffLabels()
    }

    /**
     * Shows a dialog that cannot be cancelled; its right button opens the calibration screen. Both
     * range-change paths show it when the new mode has no Bluetooth bind.
     */
    fun showUnCalibrateDialog() {
        val twoBtnDialog = TwoButtonMsgDialog(this)
        twoBtnDialog.setTitle(R.string.Text_3889_L)
        twoBtnDialog.setMessageText(R.string.Text_3890_L)
        twoBtnDialog.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onRightClick(v: View) {
                super.onRightClick(v)
                CarLinkBleCalibrateActivity.start(this@CarLinkSettingLockActivity)
            }
        })
        twoBtnDialog.setLeftText(R.string.BT_02)
        twoBtnDialog.setRightText(R.string.Text_3891_L)
        twoBtnDialog.setAutoUpdateTheme(false)
        twoBtnDialog.setDarkMode(darkModel)
        twoBtnDialog.setCancelable(false)
        twoBtnDialog.selectButton(false)
        twoBtnDialog.show()
    }
}
