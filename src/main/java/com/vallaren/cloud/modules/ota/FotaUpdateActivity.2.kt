package com.vallaren.cloud.modules.ota

import android.view.View
import androidx.core.content.ContextCompat
import app.ota2.OtaManager
import app.ota2.OtaPrefs
import com.vallaren.blesdk.ble.BleDeviceController
import com.vallaren.blesdk.ble.BleManager2
import com.vallaren.blesdk.ble.BleProtocol
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseBlePermissionActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.databinding.FotaUpdateSettingActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.ota.bean.DeviceOtaBean
import com.vallaren.cloud.modules.ota.bean.OTAUpdateStatusBean
import com.vallaren.cloud.modules.ota.bean.OtaDeviceType
import com.vallaren.cloud.modules.ota.dialog.OTAUpdateFailDialog
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import api.ApiResult
import toast.ToastUtils

class FotaUpdateActivity : BaseBlePermissionActivity(), OtaManager.OtaCallback, BleManager2.BleCallback, ConnectStateListener, View.OnClickListener {

    private val logTag: String

    private lateinit var binding: FotaUpdateSettingActivityBinding

    private val autoStart2: Boolean

    private val presetFlag: Boolean

    private var carBean: CarManageBean? = null
    private var deviceSn = ""

    private var bleKeyInfoLoaded = false

    private var hasNewVersion = false
    private var isChecking = false
    private var isChecking2 = false

    private var isUpdating = false

    private var currentItem: DeviceOtaBean.Item? = null

    private var isNewProtocol = false
    var mtuVersion: Short = 0

    private var failDialog: OTAUpdateFailDialog? = null
    private var confirmDialog2: TwoButtonMsgDialog? = null

    private var updateId = ""

    private val STATUS_UPDATABLE: Int
    private val STATUS_READY: Int
    private val STATUS_FAILED: Int
    private val STATUS_UPDATING: Int
    private val STATUS_CANCELLED: Int

    private val ecuBtItem: DeviceOtaBean.Item
    private val dbItem: DeviceOtaBean.Item
    private val focItem: DeviceOtaBean.Item
    private val bmsItem: DeviceOtaBean.Item
    private val bms2Item: DeviceOtaBean.Item

    private val deviceList = ArrayList<DeviceOtaBean.Item>()

    private val statusList: MutableList<OTAUpdateStatusBean> = ArrayList()
    private val failDialogList: MutableList<OTAUpdateFailDialog.BleFailDevice> = ArrayList()

    /**
     * Decides the next step after one channel finishes, in a fixed order: nothing new, then the
     * BLE item, then a pending BLE task, then the cloud task, then ECU. The first match returns,
     * and only when none match is the failure list shown.
     */
    private fun checkOtaComplete(formReason: Int, cloudResult: Boolean = true) {
        NiuLog.error(logTag, "checkOtaComplete hasNew=" + hasNewVersion + "  mIotTaskExecuted=" + isChecking2 + "  mBleTaskExecuted=" + isBleTaskExecuted + " formChannel=" + formReason)
        if (!hasNewVersion) {
            scheduleOtaStart()
            showUpgradeSuccessDialog()
            return
        }
        // When the cloud step (reason 1) failed, it counts as finished only while the car BLE link
        // is still up. Otherwise no item is looked up and the BLE branch below is skipped.
        val iotCompleted = if (formReason == 1 && !cloudResult) CarBleController.getInstance().isConnected() else true
        val item = if (iotCompleted) findUpgradeItem() else null
        if (formReason == 1 && iotCompleted && item != null) {
            startBleOta(item, false)
            return
        }
        val doingBle = isBleTaskExecuted && !isChecking2
        if (doingBle && hasBleTask()) {
            prepareOtaStart(false, 2)
            return
        }
        if (!isBleTaskExecuted && isChecking2 && item != null) {
            prepareOtaStart(false, 1)
            return
        }
        val doingEcu = !isChecking
        if (doingEcu && hasEcuTask()) {
            prepareOtaStart(false, 3)
            return
        }
        // 提示升级失败列表
        showOtaFailDialog()
        // 重置升级中
        for (device in deviceList) {
            // Devices still marked updating keep their state. Every other device with a new
            // version goes back to updatable so it can be retried.
            if (device.isHasnew && device.state != STATUS_UPDATING) {
                device.state = STATUS_UPDATABLE
            }
        }
    }

    /**
     * Types that match none of the five items are ignored. If two items share a devicetype, only
     * the first matching branch is updated.
     */
    private fun updateCurrentVersions(ota: List<OtaDeviceType>) {
        for (item in ota) {
            when (item.devicetype) {
                ecuBtItem.devicetype -> {
                    ecuBtItem.curVersion = item.soft_version
                }
                dbItem.devicetype -> {
                    dbItem.curVersion = item.soft_version
                }
                focItem.devicetype -> {
                    focItem.curVersion = item.soft_version
                }
                bmsItem.devicetype -> {
                    bmsItem.curVersion = item.soft_version
                }
                bms2Item.devicetype -> {
                    bms2Item.curVersion = item.soft_version
                }
            }
        }
    }

    /**
     * This is a no-op unless an update is running, so repeated calls are harmless.
     */
    internal fun clearUpdatingState() {
        if (isUpdating) {
            isUpdating = false
            currentItem = null
            resetOtaFlags()
        }
    }

    /**
     * The dark styling applies only when autoStart2 is set; otherwise the layout keeps its
     * defaults.
     */
    private fun loadOtaState() {
        if (!autoStart2) {
            return
        }
        val bgColor = CommonUtils.getColor(this, R.color.app_bg_dark)
        val textColor = CommonUtils.getColor(this, R.color.dark_text_color)
        binding.rootLayout.setBackgroundColor(bgColor)
        binding.autoOtaStateLayout.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.autoUpdateTitle.setTextColor(textColor)
        binding.newestVersionTitleTv.setTextColor(textColor)
        binding.updatingProgressBar.progressDrawable = ContextCompat.getDrawable(this, R.drawable.ota_progressbar_dark)
        binding.updatingProgressBar.indeterminateDrawable = ContextCompat.getDrawable(this, R.drawable.ota_progressbar_indeterminate)
        binding.canUpdateCountTv.setTextColor(textColor)
        binding.updateNowTv.setTextColor(CommonUtils.getColor(this, R.color.i_white))
        binding.updateNowTv.setBackgroundResource(R.drawable.rect_45484d_r10)
        binding.updatingTitleTv.setTextColor(textColor)
        binding.currentVersionTitle.setTextColor(textColor)
        binding.willUpgradeVersionLayout.setBackgroundResource(R.drawable.rect_303133_r10)
        binding.currentVersionLayout.setBackgroundResource(R.drawable.rect_303133_r10)
    }

    /**
     * Resets to the no-upgrade screen and drops the stored task id for deviceSn, so no update is
     * treated as pending.
     */
    private fun scheduleOtaStart() {
        // 清除升级任务ID
        val taskId = ""
        OtaPrefs.setFotaTaskId(deviceSn, taskId)
        isUpdating = false
        hasNewVersion = false
        currentItem = null
        binding.otaStateImageView.setImageResource(R.drawable.ic_ota_no_upgrade_svg)
        binding.newestVersionTitleTv.visibility = View.VISIBLE
        binding.canUpdateLayout.visibility = View.GONE
        binding.updatingLayout.visibility = View.GONE
        binding.willUpgradeVersionTitle.visibility = View.GONE
        binding.willUpgradeVersionLayout.visibility = View.GONE
    }

    /**
     * The server must confirm before prepareOtaStart(true) runs. Both callbacks return early once
     * the activity is finishing.
     */
    private fun sendConfirmOta() {
        CarManager.confirmOtaUpgrade(deviceSn, updateId, object : HttpCallback<String>() {
            override fun onError(msg: String, code: Int) {
                if (isFinishing) {
                    return
                }
                ToastUtils.show(msg)
            }

            override fun onResult(result: ApiResult<String>) {
                if (isFinishing) {
                    return
                }
                prepareOtaStart(true)
            }
        })
    }

    /**
     * The updating state is cleared even when there is nothing to show. If both lists are empty,
     * no dialog appears.
     */
    private fun showOtaFailDialog() {
        NiuLog.debug(logTag, "showOtaFailDialog")
        clearUpdatingState()
        confirmDialog2?.dismiss()
        if (failDialogList.isEmpty() && statusList.isEmpty()) {
            NiuLog.error(logTag, "showOtaFailDialog no error info")
            return
        }
        var dialog = failDialog
        // A dialog that is already showing gets its content refreshed instead of a second one
        // being stacked.
        if (dialog?.isShowing == true) {
            dialog?.showFailures(failDialogList, statusList)
        } else {
            dialog = OTAUpdateFailDialog(this)
            failDialog = dialog
            dialog.setAutoUpdateTheme(false)
            if (autoStart2) {
                dialog.setDarkMode(true)
            }
            dialog.showFailures(failDialogList, statusList)
            // The dialog is built and filled even while finishing, but it is shown only if the
            // activity is not closing.
            if (!isFinishing) {
                dialog.show()
            }
        }
    }

    /**
     * This only builds the dialog and keeps it in confirmDialog2; showOtaFailDialog dismisses it.
     */
    private fun showCancelDialog() {
        val confirmDialog = TwoButtonMsgDialog(this)
        confirmDialog.setTitle(R.string.Text_2906_L)
        confirmDialog.swapButtonTexts()
        confirmDialog.selectButton(false)
        confirmDialog.setMessageText(R.string.Text_2234_L)
        if (autoStart2) {
            confirmDialog.setDarkMode(true)
        }
        confirmDialog.setButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onLeftClick(view: View?) {}

            override fun onRightClick(view: View?) {
                // 取消ota升级
                if (OtaManager.getInstance().isInProgress) {
                    OtaManager.getInstance().callback = null
                    OtaManager.getInstance().otaTag = null
                    OtaManager.getInstance().stop(false)
                    NiuLog.warn(logTag, "abort ota ecubt")
                    uploadUpgradeState(ecuBtItem, 7, "8_000")
                } else if (BleManager2.getInstance().isConnected) {
                    // 取消蓝牙升级
                    val bleHolder: BleManager2 = BleManager2.getInstance()
                    val mac = bleHolder.getMacAddress()
                    val type = BleDeviceCommands.mapCodeToDeviceType(mac, bleKeyInfoLoaded)
                    val item = findItemByType(type)
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.warn(logTag, "abort ota " + mac + " -> " + type + "  deviceItem=" + item?.devicetype)
                    }
                    bleHolder.setCurrentMac(null)
                    bleHolder.disconnectAll()
                    if (item != null) {
                        uploadUpgradeState(item, 7, "8_000")
                    }
                }
                // The activity finishes on confirm in every case, even when nothing was running.
                finish()
            }
        })
        confirmDialog2 = confirmDialog
    }

    private fun setCheckingVisible(isVisible: Boolean) {
        if (isVisible) {
            binding.otaCheckingLoadingView.visibility = View.VISIBLE
            binding.otaCheckingLoadingView.startLoading()
            binding.otaStateImageView.visibility = View.GONE
            binding.newestVersionTitleTv.visibility = View.VISIBLE
            binding.newestVersionTitleTv.setText(R.string.B1_Text_01)
        } else {
            binding.otaCheckingLoadingView.visibility = View.GONE
            binding.otaCheckingLoadingView.stopLoading()
            binding.otaStateImageView.visibility = View.VISIBLE
            binding.newestVersionTitleTv.visibility = View.GONE
            binding.newestVersionTitleTv.setText(R.string.Text_1860_L)
        }
    }

    private var isBleTaskExecuted: Boolean = false

    private val MSG_DOWNLOAD_DONE = 1
    private val MSG_CHECK_DONE = 2
    private val MSG_UPDATE_DONE = 3

    private val PHASE_ONE = 1
    private val PHASE_TWO = 2
    private val PHASE_THREE = 3

    private fun doBleOta(item: DeviceOtaBean.Item) {
        NiuLog.debug(logTag, "doBleOta " + item.devicetype + " " + item.state)
        resetProgress()
        when (item.state) {
            // These states go through runEcuOta first. Only READY moves on to the transfer, and
            // any other state does nothing after the progress reset.
            STATUS_UPDATABLE, STATUS_FAILED, STATUS_CANCELLED -> {
                runEcuOta(item)
            }
            STATUS_READY -> {
                // A BLE V1 ECU-BT item uses the device-based path. With no bluetooth device it is
                // marked failed with code 10.
                if (item == ecuBtItem && CarBleController.getInstance().isBleV1()) {
                    var device = CarBleController.getInstance().bluetoothDevice
                    if (device != null) {
                        runBleOtaOnDevice(device)
                    } else {
                        setOtaFailure(ecuBtItem, 10)
                    }
                    return
                }
                // Once set, this stays true for the life of the activity. The feature check runs
                // only while it is still false.
                isNewProtocol = if (isNewProtocol) true else BleDeviceCommands.isSupportFeature(deviceSn, carBean?.productType ?: "")
                NiuLog.info(logTag, "doBleOta  isSupportBigMtu=" + isNewProtocol)
                val controller: BleDeviceController? = CarBleController.getInstance().getBleDeviceController()
                if (isNewProtocol && controller != null) {
                    val mtu = controller.getRetryCount()
                    val mtuVer = controller.getConnectState()
                    NiuLog.info(logTag, "doBleOta  mtu=" + mtu + " mtuVer=" + mtuVer.toInt())
                    // 23 is the default BLE ATT MTU, so a larger live MTU means a bigger MTU is
                    // already in effect. That case falls through to runBleOta below without
                    // renegotiating.
                    if (mtu > 23 && mtuVer >= 0x00) {
                        // 调用 runBleOta()
                    } else {
                        val mac = CarBleController.getInstance().getCurrentMac()
                        // 获取缓存的mtu信息
                        val mtuInfo = AppSettingsStore.getBleMtuInfo(mac)
                        val cacheMtu = mtuInfo[0]
                        val cacheMtuVer = mtuInfo[1].toShort()
                        NiuLog.info(logTag, "doBleOta  cacheMtu=" + cacheMtu + " cacheMtuVer=" + cacheMtuVer.toInt())
                        if (cacheMtuVer > -1 && cacheMtu > 23 && BleProtocol.isBigMtuSupported(cacheMtu)) {
                            mtuVersion = cacheMtuVer
                            // Returns so that runBleOta starts only from the MTU callback and not
                            // also at the end of this method.
                            controller.sendTimed(cacheMtu, cacheMtuVer) { mtuSetStatus: Int -> onMtuSetStatus(this, controller, item, mtuSetStatus) }
                            return
                        }
                        // Both reply values arrive untyped and are read as numbers.
                        BleDeviceCommands.requestDeviceInfo(mac, BleDeviceCommands.getDeviceTypeCode("DB", bleKeyInfoLoaded), object : BiCallback<Any?, Any?> {
                            override fun accept(mtu: Any?, mtuVer: Any?) {
                                nextMtu((mtu as Number).toInt(), (mtuVer as Number).toShort())
                            }

                            fun nextMtu(mtu: Int, mtuVer: Short) {
                                if (BleProtocol.isBigMtuSupported(mtu)) {
                                    mtuVersion = mtuVer
                                    // runBleOta runs whatever mtuSetStatus is returned; the status
                                    // is only logged.
                                    controller.sendTimed(mtu, mtuVer) { mtuSetStatus: Int -> onCustomMtuResult(this@FotaUpdateActivity, controller, item, mtuSetStatus) }
                                } else {
                                    runBleOta(controller, item)
                                }
                            }

                            private fun onCustomMtuResult(activity: FotaUpdateActivity, bleController: BleDeviceController, otaItem: DeviceOtaBean.Item, mtuSetStatus: Int) {
                                NiuLog.error(activity.logTag, "doBleOta 2customMtu mtuSetStatus=$mtuSetStatus")
                                activity.runBleOta(bleController, otaItem)
                            }
                        })
                        // Returns so the transfer is started once, from the device-info callback,
                        // and not again below.
                        return
                    }
                }
                runBleOta(controller, item)
            }
        }
    }
}
