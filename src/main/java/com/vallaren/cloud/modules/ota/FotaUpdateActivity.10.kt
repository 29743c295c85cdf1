package com.vallaren.cloud.modules.ota

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.vallaren.blesdk.ble.BleManager2
import com.vallaren.blesdk.ble.BleManager2.OtaListener
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.blesdk.util.BleSdkUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseBlePermissionActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.databinding.FotaUpdateSettingActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.ota.bean.DeviceOtaBean
import com.vallaren.cloud.modules.pet.helper.PetDataHandler
import com.vallaren.cloud.modules.pet.helper.PetHelper
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.DensityUtil
import app.ota2.OtaManager
import app.ota2.OtaManager.OtaCallback
import toast.ToastUtils
// This file holds one section of the OTA settings activity: activity results, BLE and OTA
// callbacks, view setup, and the launch helpers. The members below are declared in the other
// sections and are called from this one.
//   fun markItemUpdated(item: DeviceOtaBean.Item, flag: Boolean)
//   fun loadOtaState()
//   fun scheduleOtaStart()
//   fun showUpgradeSuccessDialog()
//   fun resetProgress()
//   fun updateProgress(progress: Int, flag: Boolean, value: Int)
//   fun findItemByType(type: String): DeviceOtaBean.Item?
//   fun handleOtaSuccess(type: String)
//   fun showOtaConfirmDialog()
//   fun refreshDeviceVersions(flag: Boolean = ...)
//   fun finishVcbOta()
//   fun applyDeviceState(activity: FotaUpdateActivity, mac: String)
//   fun showPageState(state: Int, flag: Boolean = ...)
//   fun runPendingAction(callback: ... = ...)
//   fun reportOtaFailure(item: DeviceOtaBean.Item, failType: Int, errorState: Short? = ..., error: NiuBleException? = ..., extra: Int = ...)
//   fun beginItemOta(item: DeviceOtaBean.Item, progress: Int, extra: String? = ...)
class FotaUpdateActivity : BaseBlePermissionActivity(), OtaCallback, OtaListener,
    ConnectStateListener, View.OnClickListener {

    private var confirmDialog: TwoButtonMsgDialog? = null
    private lateinit var binding: FotaUpdateSettingActivityBinding
    private var carBean: CarManageBean? = null
    private lateinit var includeExtDevice: String
    private lateinit var deviceSn: String
    private var bleOtaDelayMillis: Long = 0
    private var updatingChannel: Int = 0
    private var startTime: Long = 0
    private var pendingRunnable: Runnable? = null
    private var hasNewVersion = false
    private var isUpdating = false
    private var updateId: String = ""

    // 当前正在升级的设备
    private var currentItem: DeviceOtaBean.Item? = null

    override fun initViews() {
        super.initViews()
        // A non-empty serial number is required; without it the page closes before any device
        // lookup.
        if (TextUtils.isEmpty(deviceSn)) {
            ToastUtils.show(R.string.N_247_L)
            finish()
            return
        }

        carBean = CarManager.getInstance().getCarBySn(deviceSn)
        // This flag decides how every OTA callback maps a MAC to a device type.
        bleKeyInfoLoaded = BleDeviceCommands.isIntegerOne(carBean?.busProtocolType)
        includeExtDevice = CarManager.getInstance().getSupSwitchOnBusTypes(deviceSn)
        NiuLog.debug(logTag, "initViews mIncludeExtDevice=$includeExtDevice")
        setupToolbar()
        setTitleText(getString(R.string.PN_124))
        initListeners()
        initDeviceInfo()
        setAutoStart(autoStart)
        // Both layouts stay hidden until loadOtaState decides what to show.
        binding.canUpdateLayout.visibility = View.GONE
        binding.updatingLayout.visibility = View.GONE
        binding.currentVersionTitle.visibility = View.INVISIBLE
        //检测升级中loading view配置
        binding.otaCheckingLoadingView.setRingPadding(DensityUtil.dpToPx(this, 12.5f))
        binding.otaCheckingLoadingView.setProgressBorder(DensityUtil.dpToPxFloat(this, 5f))
        binding.otaCheckingLoadingView.setDuration(1000L)
        loadOtaState()
        setBackgroundAlpha(0.8f)
    }

    override fun initReturn(view: View?) {
        // Going through the dispatcher lets registered back callbacks run before closing.
        onBackPressedDispatcher.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 1: either BLE key extra, or both, can mark an item updated. Only when no newer
        // version remains is the next OTA scheduled and success shown.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            var otaSuccess = false
            if (data != null && data.getBooleanExtra("bleKeyOtaSuccess1", false)) {
                markItemUpdated(mBleKey1Item, true)
                otaSuccess = true
            }
            if (data != null && data.getBooleanExtra("bleKeyOtaSuccess2", false)) {
                markItemUpdated(mBleKey2Item, true)
                otaSuccess = true
            }
            if (otaSuccess) {
                refreshDeviceVersions(false)
                if (!hasNewVersion) {
                    scheduleOtaStart()
                    showUpgradeSuccessDialog()
                }
            }
        } else if (requestCode == 2) {
            // Request 2 returns comma-separated device types, or null on cancel. Each type marks
            // only the first matching item.
            val wifiUpdateItemIds = if (resultCode == Activity.RESULT_OK && data != null) {
                data.getStringExtra("wifiOtaSuccessDevice")?.split(",")
            } else {
                null
            }
            var otaSuccess = false
            wifiUpdateItemIds?.let {
                if (it.isNotEmpty()) {
                    it.forEach { itemId ->
                        for (item in deviceList) {
                            if (itemId == item.devicetype) {
                                markItemUpdated(item, true)
                                otaSuccess = true
                                break
                            }
                        }
                    }
                }
            }
            // Even without RESULT_OK, a recheck or BLE OTA returns the page to state 3. Versions
            // refresh only if something succeeded.
            if (isAgainChecking || mBleOta || resultCode == Activity.RESULT_OK) {
                isChecking = true
                if (otaSuccess) {
                    refreshDeviceVersions()
                }
                showPageState(3)
                return
            }
        } else if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            var isVcb = false
            // Request 3 only marks the two AI items. finishVcbOta runs once, after the loop, if
            // either matched.
            val otaUpdateItemIds = data?.getStringExtra("otaSuccessDevice")?.split(",")
            if (!otaUpdateItemIds.isNullOrEmpty()) {
                otaUpdateItemIds.forEach { itemId ->
                    if (mAICat1Item.devicetype == itemId) {
                        isVcb = true
                        markItemUpdated(mAICat1Item, true)
                    } else if (mAIItem.devicetype == itemId) {
                        isVcb = true
                        markItemUpdated(mAIItem, true)
                    }
                }
                if (isVcb) {
                    finishVcbOta()
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.updateNowTv -> {
                // 检查宠物是否在转运中，如果在转运中，需要先提示用户
                if (PetDataHandler.getInstance().isUploadAvailable(this)) {
                    NiuLog.info(logTag, "pet isInTransit")
                    PetHelper.showTwoButtonDialog(this, autoStart, 2, object : TwoButtonDialog.OnButtonClickListener{
                        override fun onRightClick(v: View) {
                            super.onRightClick(v)
                            PetDataHandler.getInstance().prepareSender()
                            showOtaConfirmDialog()
                        }
                    })
                    return
                }
                showOtaConfirmDialog()
            }

            R.id.speVcbHasNew -> {
                // Request code 3 routes the result to the matching branch of onActivityResult.
                SpeVcbOtaActivity.startForResult(this, deviceSn, updateId, mAICat1Item, mAIItem, 3)
            }
        }
    }

    override fun onConnectErrorStateCallback(
        mac: String,
        errorState: Short,
        error: NiuBleException?,
        errorInfo: ConnectStateListener.ConnectErrorInfo?
    ) {
        NiuLog.warn(logTag, "onConnectErrorStateCallback errorState=$errorState")
        bleConnectedFlag = true
        // While channel 2 or 3 is updating, BLE connection errors are ignored so they cannot fail
        // that update. The flag above is still set, so onDestroy will reconnect.
        if (isUpdating && (updatingChannel == 2 || updatingChannel == 3)) {
            NiuLog.warn(logTag, "onConnectErrorStateCallback 正在网络升级或WiFi升级中，不处理蓝牙连接事件")
            return
        }
        val item = currentItem
        if (isUpdating && mWillbeBleOta && item != null && item.isSupportBle) {
            NiuLog.warn(logTag, "连接失败，当前准备蓝牙途径升级的设备，停止升级")
            isUpdating = false
            reportOtaFailure(item, 10, errorState, error)
        }
    }

    override fun onConnectStateChanged(
        mac: String,
        state: Short,
        oldState: Short,
        info: ConnectStateListener.ConnectStateInfo
    ) {
        NiuLog.info(logTag, "onConnectStateChanged, state=$state extra.reason=${info.code}")
        if (bleAddress.equals(mac, ignoreCase = true)) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(logTag, "onConnectStateChanged, isUpdating=$isUpdating updatingChannel=$updatingChannel mWillbeBleOta=$mWillbeBleOta  ${currentItem?.devicetype}")
            }
            if (isUpdating && (updatingChannel == 2 || updatingChannel == 3)) {
                NiuLog.warn(logTag, "onConnectStateChanged 正在网络升级或WiFi升级中，本页面不处理蓝牙连接事件")
                return
            }
            // State 8: auto-reconnect is turned off so it cannot interfere with the OTA. The
            // queued action then runs, and the device state is applied 2000 ms later for a pending
            // BLE update.
            if (state.toInt() == 8) {
                CarBleController.getInstance().bleDeviceController?.autoReconnect = false
                runPendingAction()

                if (currentItem != null && mWillbeBleOta) {
                    handler?.postDelayed({
                        this.applyDeviceState(this,mac)
                    }, 2000)
                }
            } else if (state.toInt() == 6) {
                bleConnectedFlag = true
                retryCount = 0
                val item: DeviceOtaBean.Item? = currentItem
                // Fails only when no pending runnable is queued, so a disconnect that is expected
                // while one waits does not count as a failure.
                if (isUpdating && mWillbeBleOta && item != null && item.isSupportBle && pendingRunnable == null) {
                    NiuLog.warn(logTag, "连接断开，当前准备蓝牙途径升级的设备，停止升级")
                    bleOtaDelayMillis = 0
                    isUpdating = false
                    // Failure code from the disconnect: reason 2 gives "1032". A drop from state 8
                    // with reason 0 or 1 gives "1037" if Bluetooth is off, else "1007". Any other
                    // case gives "1007".
                    val failCode: String =
                        if (info.code.toInt() == 2) {
                            "1032"
                        } else {
                            if (oldState.toInt() == 8 &&
                                (info.code.toInt() == 1 ||
                                        info.code.toInt() == 0)
                            ) {
                                if (!BleSdkUtils.isBlueEnable()) {
                                    "1037"
                                } else {
                                    "1007"
                                }
                            } else {
                                "1007"
                            }
                        }
                    // Fail type is 10 for "1032" or reason 3, and 3 for every other disconnect.
                    reportOtaFailure(
                        item, if (failCode == "1032" ||
                            info.code.toInt() == 3
                        ) 10 else 3,
                        error = NiuBleException("Bluetooth disconnect", failCode)
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        // Queued callbacks are cleared first so the delayed applyDeviceState cannot run on a
        // destroyed activity.
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
        cachedViews.clear()
        val bleController = CarBleController.getInstance()
        // Leaves OTA mode and restores auto-reconnect. It reconnects only if a connection was seen
        // on this page and none is active or in progress.
        bleController.bleDeviceController?.setOtaState(false, null)
        bleController.bleDeviceController?.autoReconnect = true
        if (bleConnectedFlag && !bleController.isConnected() && !bleController.isConnecting()) {
            bleController.connect()
        }
    }

    override fun onOtaFail(mac: String, error: NiuBleException, code: Int) {
        val deviceType = BleDeviceCommands.mapCodeToDeviceType(mac, bleKeyInfoLoaded)
        if (NiuLog.isPrinterSet()) {
            NiuLog.warn(logTag, "onOtaFail $mac -> $deviceType   $code")
        }
        // The BLE OTA manager is reset and its callback cleared, so later events from that session
        // no longer reach this page.
        BleManager2.getInstance().reset()
        BleManager2.getInstance().callback = null

        val item = findItemByType(deviceType)
        // Fail type is the SDK code plus 3. The reason stays silent if the MAC maps to no known
        // item.
        if (item != null) { reportOtaFailure(item, code + 3, error = error) }
    }

    override fun onOtaProgress(mac: String, progress: Int) {
        val deviceType = BleDeviceCommands.mapCodeToDeviceType(mac, bleKeyInfoLoaded)
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(logTag, "onOtaProgress $mac -> $deviceType  $progress")
        }
        updateProgress(progressCode, true, progress)
    }

    override fun onOtaStart(mac: String) {
        val deviceType = BleDeviceCommands.mapCodeToDeviceType(mac, bleKeyInfoLoaded)
        NiuLog.verbose(logTag, "onOtaStart $mac -> $deviceType")
        // currentItem may be null for an unknown type; then no item-level OTA begins.
        currentItem = findItemByType(deviceType)
        updatingChannel = 1
        startTime = System.currentTimeMillis()
        resetProgress()
        updateProgress(progressCode, true, 0)
        currentItem?.let { beginItemOta(it, progressCode) }
    }

    override fun onOtaSuccess(macAndCode: String) {
        val deviceType: String = BleDeviceCommands.mapCodeToDeviceType(macAndCode, bleKeyInfoLoaded)
        // ECU_BT and DB wait 12000 ms after success; every other type waits 6000 ms.
        bleOtaDelayMillis =
            if ("ECU_BT" != deviceType && "DB" != deviceType) 6000L else 12000L
        if (NiuLog.isPrinterSet()) {
            NiuLog.verbose(logTag, "onOtaSuccess $macAndCode -> $deviceType")
        }
        BleManager2.getInstance().reset()
        BleManager2.getInstance().callback = null
        // Passes 1000 as the final progress value; start passes 0.
        updateProgress(channelType, true, 1000)
        handleOtaSuccess(deviceType)
    }

    override fun onTelinkOtaFail(failCode: Int, s: String?) {
        NiuLog.warn(logTag,"onTelinkOtaFail failCode=$failCode")
        dismissLoading()
        OtaManager.getInstance().stop(false)
        OtaManager.getInstance().setCallback(null)
        // Connection errors map to 3, the same type as a BLE disconnect. All other Telink failures
        // map to 9.
        val failedCode = if (OtaManager.getInstance().isConnectionError(failCode)) {
            3
        } else {
            9
        }
        reportOtaFailure(ecuBtItem, failedCode, error = NiuBleException("Telink-" + OtaManager.getInstance().describeFailure(failCode), failCode.toString()))
    }

    override fun onTelinkOtaProgress(progress: Int, s: String?) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(logTag,"onTelinkOtaProgress progress=$progress")
        }
        updateProgress(progressCode, true, progress)
    }

    override fun onTelinkOtaStart(s: String?) {
        NiuLog.debug(logTag, "onTelinkOtaStart")
        // The Telink path always updates ecuBtItem, whatever the MAC.
        currentItem = ecuBtItem
        updatingChannel = 1
        startTime = System.currentTimeMillis()
        resetProgress()
        updateProgress(progressCode, true, 0)
        currentItem?.let { beginItemOta(it, progressCode) }
    }

    override fun onTelinkOtaSuccess(s: String?) {
        NiuLog.verbose(logTag, "onTelinkOtaSuccess")
        bleOtaDelayMillis = 6000L
        OtaManager.getInstance().stop(false)
        OtaManager.getInstance().setCallback(null)
        updateProgress(channelType, true, 1000)
        handleOtaSuccess(ecuBtItem.devicetype)
    }

    override fun otaLogForDebug(str: String) {
        // not in use
    }

    companion object {

        /**
         * 是否属于ble key 升级类型
         */
        private fun isBleKeyType(devicetype: String?): Boolean {
            // True only for the two BLE key device types.
            return devicetype == "ECU_BT_BLEKEY1" || devicetype == "ECU_BT_BLEKEY2"
        }

        @JvmStatic
        fun startForResult(activity: Activity, sn: String?, requestCode: Int) {
            // Passes only "sn", so autoStart is left at its default.
            val bundle = Bundle()
            bundle.putString("sn", sn)
            activity.startActivityForResult(
                IntentUtils.createIntent(activity, FotaUpdateActivity::class.java, bundle),
                requestCode
            )
        }

        /**
         * 兼容java
         * @param context
         * @param sn
         * @param autoStart
         */
        @JvmStatic
        fun start(context: Context, sn: String?, autoStart: Boolean) {
            // Entry point usable from Java; it does not return a result.
            val bundle = Bundle()
            bundle.putString("sn", sn)
            bundle.putBoolean("autoStart", autoStart)
            context.startActivity(
                IntentUtils.createIntent(
                    context,
                    FotaUpdateActivity::class.java,
                    bundle
                )
            )
        }
    }
}
