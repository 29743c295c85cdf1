package com.vallaren.cloud.modules.ota

import android.os.Handler
import android.view.View
import app.ota2.OtaManager
import app.ota2.OtaPrefs
import com.vallaren.blesdk.ble.BleManager2
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseBlePermissionActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.common.Action
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.ota.bean.BleKeyInfoBean
import com.vallaren.cloud.modules.ota.bean.BleKeyOtaInfo
import com.vallaren.cloud.modules.ota.bean.DeviceOtaBean
import com.vallaren.cloud.modules.ota.bean.OTAUpdateStatusBean
import com.vallaren.cloud.modules.ota.dialog.OTAUpdateFailDialog
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.utils.ValueTask
import com.vallaren.log.NiuLog
import app.common.DeviceType
import kotlin.jvm.internal.Ref

class FotaUpdateActivity : BaseBlePermissionActivity(), OtaManager.OtaCallback, BleManager2.BigModeView,
    ConnectStateListener, View.OnClickListener {

    private var bleOtaRunning: Boolean = false
    private var wifiOtaRunning: Boolean = false

    private var carBean: CarManageBean? = null
    private var bleKeyOtaInfo: BleKeyOtaInfo? = null

    private var hasNewVersion: Boolean = false
    private var isUpdating = false
    private var updatingChannel: Int = 0

    private var currentItem: DeviceOtaBean.Item? = null
    private var isBleOtaStarting = false
    private var startTime: Long = 0
    private var isNewProtocol: Boolean = false
    internal var mtuVersion: Short = 0

    private var confirmDialog2: TwoButtonMsgDialog? = null
    private var pendingTask: Runnable? = null
    private var lastCheckTime: Long = 0

    //记录上一个失败对象
    internal var failDialogHolder: ValueTask<OTAUpdateFailDialog.BleFailDevice>? = null

    private var isChecking = false

    internal val logTag: String = "FotaUpdateActivity"
    private val successState: Int = 1
    internal val statusCancelled: Int = 2

    private var deviceSn: String = ""

    internal val autoStart2: Boolean = false

    private val deviceList: ArrayList<DeviceOtaBean.Item> = ArrayList()
    internal var isFirstCheck = false

    private val statusList: MutableList<OTAUpdateStatusBean> = ArrayList()

    //故障提示框列表
    private val failDialogList: MutableList<OTAUpdateFailDialog.BleFailDevice> = ArrayList()

    private val itemList: MutableList<DeviceOtaBean.Item> = ArrayList()

    private fun handleOtaFail(
        deviceItem: DeviceOtaBean.Item,
        reason: Int,
        errorState: Short? = null,
        e: NiuBleException? = null,
        subCode: Int = 0
    ) {
        val deviceType: String = deviceItem.devicetype
        if (NiuLog.isPrinterSet()) {
            NiuLog.warn(
                logTag, "-------handleBleOtaFail " + deviceType
                        + "  reason=" + reason + "  errorState=" + errorState + "  e.code=" + e?.code
            )
        }

        // Reason 9 keeps the exception out of the failure record and out of the message-key branch
        // below.
        val sendCmdFailed = reason == 9
        val failDevice = OTAUpdateFailDialog.BleFailDevice(deviceItem, reason)
        failDevice.setBleException(if (sendCmdFailed) null else e)
        failDevice.setSubCode(subCode)
        if (errorState != null) {
            failDevice.setErrorCode(errorState)
        } else {
            failDevice.setErrorCode(0)
        }
        // An equal earlier entry is replaced so the latest error details are kept. Reason 3
        // instead keeps the earlier entry and adds nothing.
        var alreadyFailed = failDialogList.contains(failDevice)
        if (alreadyFailed && reason != 3) {
            failDialogList.remove(failDevice)
            alreadyFailed = false
        }
        if (!alreadyFailed) failDialogList.add(failDevice)
        if (NiuLog.isPrinterSet()) {
            NiuLog.warn(logTag, "handleBleOtaFail deviceItem=" + deviceItem.toShortString() + "  alreadyFailed=" + alreadyFailed)
        }
        updateDeviceState(deviceItem, false)

        // The key is the reason, "_" and a suffix, defaulting to "_000". Reason 1 with subCode 5
        // gives "1_005"; subCode 12 gives "1_0012", since there is no padding to a fixed width.
        val tmpMsg = Ref.ObjectRef<String>()
        tmpMsg.element = reason.toString() + "_000"
        if (reason == 1) {
            tmpMsg.element = reason.toString() + "_00" + subCode
        } else if (reason == 3 || reason == 10) {
            if (errorState != null) {
                tmpMsg.element = reason.toString() + "_" + BleDeviceCommands.resolveErrorCode(
                    errorState,
                    e
                )
            }
        } else if (reason > 3 && e != null && !sendCmdFailed) {
            val code: String = e.code
            tmpMsg.element = reason.toString() + "_" + BleDeviceCommands.mapErrorCode(code)
        }
        // Any queued dialog task for an equal failed device is cancelled so only the newest one
        // shows. Reason 3 leaves the earlier task queued.
        if (reason != 3) {
            failDialogHolder?.let { holder ->
                if (failDevice == holder.value) {
                    NiuLog.warn(
                        logTag, "handleBleOtaFail，已经有一个失败记录，移除旧的old.reason = "
                                + holder.value.failureTypeCause
                    )
                    failDialogHolder = null
                    customizeHandler.removeCallbacks(holder)
                }
            }
        }
        val task = OtaFailDialogTask(
            failDevice, this@FotaUpdateActivity,
            deviceItem, reason, tmpMsg
        )
        failDialogHolder = task
        // Reason 3 shows its dialog after 500 ms and every other reason shows it at once. The
        // holder keeps the task so a later failure can cancel it.
        customizeHandler.postDelayed(task, if (reason == 3) 500L else 0L)

        if (NiuLog.isPrinterSet()) {
            NiuLog.warn(logTag, "handleBleOtaFail isUpdating=" + isUpdating + "  updatingChannel=" + updatingChannel)
        }
        // During a network-channel update (2 or 3), the failure is still recorded and its dialog
        // posted, but the version refresh and finishCheck are skipped.
        if (isUpdating && (updatingChannel == 2 || updatingChannel == 3)) {
            NiuLog.warn(logTag, "handleBleOtaFail 正在网络升级中不处理蓝牙升级失败")
            return
        }
        refreshDeviceVersions(false)
        finishCheck(1)
    }

    private fun handleOtaSuccess(type: String) {
        val deviceItem = findItemByType(type)
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "handleBleOtaSuccess deviceItem=" + (deviceItem?.toShortString()))
        }
        if (deviceItem != null) {
            itemList.add(deviceItem)
            // The version is stored as BLE-installed only when the smart service is available, or
            // when the product is neither native nor native-lite.
            if (CacheManager.isSmartServiceAvailable()
                || (!DeviceType.isNative(carBean?.productType)
                        && !DeviceType.isNativeOrNativeLite(carBean?.productType))
            ) {
                val version: String = deviceItem.version
                OtaPrefs.setByBle(deviceSn, type, version)
            }
            updateDeviceState(deviceItem, true)

            notifyDeviceResult(deviceItem, successState)
        }
        refreshDeviceVersions(false)
        // Only ECU_BT and DB clear the start flag and drop the BLE link after success.
        if ("ECU_BT" == type || "DB" == type) {
            isBleOtaStarting = false
            CarBleController.getInstance().disconnect(true)
        }
        NiuLog.info(logTag, "handleBleOtaSuccess hasNew=" + hasNewVersion)
        finishCheck(1, true)
    }

    private fun hasIotUpgradable(bleYes: Boolean = false): Boolean {
        for (item in deviceList) {
            // Cancelled items count as upgradable only when bleYes is true.
            if (!item.isSupportIot || !isUpgradable(item)) continue
            if (!bleYes && item.state == statusCancelled) continue
            return true
        }
        return false
    }

    private fun hasWifiUpgradable(bleYes: Boolean = false): Boolean {
        for (item in deviceList) {
            if (!item.isSupportWiFi || !isUpgradable(item)) continue
            if (!bleYes && item.state == statusCancelled) continue
            return true
        }
        return false
    }

    private fun handleOtaStartResult(bean: OTAUpdateStatusBean?) {
        // The stored task id is cleared whatever the start result is.
        OtaPrefs.setTaskId(deviceSn, "")
        resetUpdateView()
        val startCmdStatus = bean?.startCmdStatus ?: 0
        // The dialog appears only with no recorded failures, a non-null bean, and a status other
        // than 0 or 3018. Every other case goes straight to finishCheck(2).
        if (failDialogList.isEmpty() && bean != null && startCmdStatus != 0 && startCmdStatus != 3018) {
            val dialog = OneButtonMsgDialog(this)
            val titleRes = when (startCmdStatus) {
                1702 -> R.string.Text_2905_L
                1705, 1713 -> R.string.Text_2904_L
                1712 -> R.string.PN_66
                1714 -> R.string.Text_2908_L
                else -> R.string.N_183_C_20
            }
            dialog.setTitle(titleRes)
            dialog.setMessage(bean.fail_reason_msg)
            dialog.setAutoUpdateTheme(false)
            if (autoStart2) {
                dialog.setDarkMode(true)
            }
            dialog.show()
            // For 1705 and 1713 the button finishes the check while another channel still has work
            val retryable = startCmdStatus == 1713 || startCmdStatus == 1705
            if (retryable && ((!bleOtaRunning && getNextBleOtaDevice() != null)
                        || (!wifiOtaRunning && hasWifiUpgradable()))
            ) {
                dialog.setOnButtonClickListener { finishCheck(2) }
            }
            return
        }
        finishCheck(2)
    }

    private fun findFailDevice(type: String): OTAUpdateFailDialog.BleFailDevice? {
        for (failDevice in failDialogList) {
            if (failDevice.item.devicetype == type) {
                return failDevice
            }
        }
        return null
    }

    private fun isHidMode(): Boolean {
        return carBean?.isHid == true || CarBleController.getInstance().isHidConnected()
    }

    private fun onBleVersionLoaded(version: String) {
        if (!isFinishing) {
            CarBleController.getInstance().getBleConnection()?.setAutoReconnect(true, null)
            // The parsed version needs at least two parts, and the second becomes mtuVersion.
            // Fewer parts make the index fail.
            mtuVersion = AppSettingsStore.parseVersion(version)[1].toShort()
            isNewProtocol = BleDeviceCommands.checkNewProtocol(deviceSn, carBean?.productType ?: "")
            startBleOtaIfNeeded()
        }
    }

    private fun otaCheckUpdate(bean: BleKeyInfoBean, syncVersion: Boolean = true) {
        // The nested call passes syncVersion false, so the ECU version is fetched at most once per
        // check.
        if (syncVersion && carBean?.isSupportBle == true) {
            fetchEcuVersion(object : Action {
                override fun execute() {
                    if (!isFinishing) {
                        otaCheckUpdate(bean, false)
                    }
                }
            })
            return
        }
        // Keeps at least 5.2 s between startTime and the check
        val delayTime = if (startTime > 0L) {
            // If startTime was 2000 ms ago, the delay is 3200 ms. If it was 6000 ms ago, the delay
            // is 0. A zero startTime never delays.
            Math.max(0L, 5200 - (System.currentTimeMillis() - startTime))
        } else {
            0L
        }
        NiuLog.info(logTag, "otaCheckUpdate SyncDeviceVersion delayTime=$delayTime")
        if (delayTime > 0L) {
            customizeHandler.postDelayed({
                if (!isFinishing) {
                    doOtaCheckUpdate(bean)
                }
            }, delayTime)
            return
        }
        doOtaCheckUpdate(bean)
    }

    private fun prepareOtaStart(byClick: Boolean, toExeChannel: Int? = null) {
        NiuLog.debug(logTag, "prepareOtaStart byClick=$byClick toExeChannel=$toExeChannel")
        // The previous selection is cleared before a channel is chosen, so a stale item is never
        // reused.
        currentItem = null

        isBleOtaStarting = false

        if (byClick) {
            resetState()
        }

        // Channel 2 only schedules a refresh. Channel 1 with no BLE device falls through to the
        // general selection below.
        if (toExeChannel != null && toExeChannel == 2) {
            updatingChannel = 0
            scheduleVersionRefresh(true)
            return
        } else if (toExeChannel != null && toExeChannel == 1) {
            // 检查蓝牙是否可用
            updatingChannel = 0
            if (!checkBleCondition(false)) {
                // With pending status results, BLE is marked running before finishCheck(2). With
                // none, only the tip dialog is shown and the view is reset.
                if (statusList.isNotEmpty()) {
                    bleOtaRunning = true
                    finishCheck(2)
                } else {
                    //蓝牙OTA提示
                    val bleOtaTipDialog = OneButtonMsgDialog(this@FotaUpdateActivity)
                    bleOtaTipDialog.setTitle(getString(R.string.Text_2907_L))
                    bleOtaTipDialog.setMessage(getString(R.string.Text_1301_L))
                    if (autoStart2) {
                        bleOtaTipDialog.setDarkMode(autoStart2)
                    }
                    bleOtaTipDialog.show()
                    resetUpdateView()
                }
                return
            }
            val nextBleDevice: DeviceOtaBean.Item? = getNextBleOtaDevice(true)
            if (nextBleDevice != null) {
                startBleOta(nextBleDevice, byClick)
                return
            }
            NiuLog.warn(logTag, "prepareOtaStart no ble channel device.")
        }
        if (toExeChannel != null && toExeChannel == 3) {
            updatingChannel = 0
            startWifiOta(byClick)
            return
        }

        if (CarBleController.getInstance().isConnectedTo(deviceSn)) {
            var nextBleDevice: DeviceOtaBean.Item? = getNextBleOtaDevice(byClick)
            if (NiuLog.isPrinterSet()) {
                NiuLog.debug(logTag, "prepareOtaStart nextBleDevice = " + (nextBleDevice?.toShortString()))
            }
            // When the next BLE device is the key type, key info exists and an IOT upgrade is
            // pending, the device is dropped so IOT runs first.
            if (isBleKeyType(nextBleDevice?.devicetype ?: "") && bleKeyOtaInfo != null && hasIotUpgradable(byClick)) {
                NiuLog.debug(logTag, "prepareOtaStart 先走IOT升级")
                nextBleDevice = null
            }
            // The BLE key path is tried before a plain BLE start.
            if (tryBleKeyOta(nextBleDevice, byClick)) {
                resetUpdateView()
                return
            } else if (nextBleDevice != null) {
                startBleOta(nextBleDevice, byClick)
                return
            }
        }

        NiuLog.debug(logTag, "prepareOtaStart 蓝牙未连接 或 无蓝牙通道升级的设备")
        // Order from here is BLE key, then IOT refresh, then a BLE device, then WiFi. When none
        // applies, only the view is reset.
        var nextDevice: DeviceOtaBean.Item? = findFirstPendingDevice()
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(logTag, "prepareOtaStart nextDevice = " + (nextDevice?.toShortString()))
        }
        if (isBleKeyType(nextDevice?.devicetype ?: "") && bleKeyOtaInfo != null && hasIotUpgradable(byClick)) {
            NiuLog.debug(logTag, "prepareOtaStart 先走IOT升级")
            nextDevice = null
        }

        if (tryBleKeyOta(nextDevice, byClick)) {
            resetUpdateView()
        } else if (hasIotUpgradable(byClick)) {
            scheduleVersionRefresh(byClick)
        } else {
            nextDevice = getNextBleOtaDevice(byClick)
            if (NiuLog.isPrinterSet()) {
                NiuLog.debug(logTag, "prepareOtaStart onlyBle, nextDevice = " + (nextDevice?.toShortString()))
            }
            if (tryBleKeyOta(nextDevice, byClick)) {
                resetUpdateView()
            } else if (nextDevice != null) {
                startBleOta(nextDevice, byClick)
            } else if (hasWifiUpgradable(byClick)) {
                // 当前没有可升级的蓝牙通道，尝试升级wifi
                startWifiOta(byClick)
            } else {
                resetUpdateView()
            }
        }
    }

    private fun reCheckProgress(handleDevice: String, delay: Long = 3000L, errCode: Int = 0) {
        // Nothing is scheduled once the screen is finishing or no update is active.
        if (isFinishing || !isUpdating) {
            return
        }
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(logTag, "reCheckProgress $delay")
        }
        val handler: Handler? = customizeHandler
        // With no handler, no recheck is posted.
        if (handler != null) {
            handler.postDelayed({ resumeUpdateIfActive(this, handleDevice, errCode) }, delay)
        }
    }
}
