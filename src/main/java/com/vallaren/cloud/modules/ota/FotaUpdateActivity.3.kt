package com.vallaren.cloud.modules.ota

import android.view.View
import app.ota2.DeviceTimeouts
import app.ota2.OtaManager
import app.ota2.OtaPrefs
import com.vallaren.blesdk.ble.BleDeviceController
import com.vallaren.blesdk.ble.BleManager2
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseBlePermissionActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.FotaUpdateSettingActivityBinding
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.ota.bean.DeviceOtaBean
import com.vallaren.cloud.modules.ota.bean.OTAUpdateStatusBean
import com.vallaren.cloud.modules.ota.dialog.OTAUpdateFailDialog
import com.vallaren.cloud.modules.ota.dialog.OTAUpdateSuccessDialog
import api.ApiResult
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import kotlin.math.max

class FotaUpdateActivity : BaseBlePermissionActivity(),
    OtaManager.OtaCallback,
    BleManager2.Listener,
    ConnectStateListener,
    View.OnClickListener {

    private var bleOtaDelayMillis = 0L
    private var bleOtaRunning = false
    private var isUpdating = false
    private var updatingChannel = 0
    internal var mtuVersion: Short = 0
    val autoStart2: Boolean = false
    private var deviceSn = ""
    private lateinit var binding: FotaUpdateSettingActivityBinding
    val logTag = ""
    private var isChecking2: Boolean = false
    private var updateId: String = ""
    private var hasNewVersion: Boolean = false
    private var confirmDialog2: TwoButtonMsgDialog? = null
    private var pendingRunnable: Runnable? = null
    private var bleAddress = ""
    private var isBleOtaStarting = false
    private var carBean: CarManageBean? = null
    private var currentItem: DeviceOtaBean.Item? = null
    private val failDialogList = mutableListOf<OTAUpdateFailDialog.BleFailDevice>()
    private val statusList = mutableListOf<OTAUpdateStatusBean>()


    /**
     * 弹升级成功弹窗
     */
    private fun showUpgradeSuccessDialog() {
        confirmDialog2?.dismiss()
        // Without car info no success dialog appears, though the confirm dialog is still
        // dismissed.
        val nowBean = carBean ?: return
        val dialog = OTAUpdateSuccessDialog(this@FotaUpdateActivity)
        dialog.setCarInfo(nowBean.deviceVisibleName, nowBean.sn, nowBean.productType)
        dialog.show()
        dialog.setCallback(object : ValueCallback2<Int> {
            override fun accept(value: Int) {
                if (value == 0) { //升级历史
                    openHistory(null)
                }
            }
        })
    }

    /**
     * 重置升级进度样式
     */
    private fun resetProgress() {
        // Marks an update in progress and a newer version present before swapping the layouts.
        isUpdating = true
        hasNewVersion = true
        binding.apply {
            newestVersionTitleTv.visibility = View.GONE
            canUpdateLayout.visibility = View.GONE
            updatingLayout.visibility = View.VISIBLE
        }
    }

    /**
     * 开始IOT升级
     */
    fun startIotOta(byClick: Boolean = false) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(logTag, "doIotOtaStart byClick=$byClick")
        }
        if (byClick) {
            showLoadingDialog("", false)
        }
        // Channel 2 marks the IoT path for this run.
        updatingChannel = 2
        // 显示升级进度
        resetProgress()
        binding.updatingTitleTv.text = getString(R.string.Text_2020_L) + "\n" + getString(R.string.Text_1868_L)
        val item = findIotDevice()
        val totalSeconds = item?.let {
            estimateDuration(it.devicetype, it.size)
        } ?: 120
        binding.updatingDescTv.text = String.format(
            resources.getString(R.string.Text_1869_L),
            DeviceTimeouts.toMinutesCeil(totalSeconds).toString()
        )
        binding.updatingDescTv.tag = ""
        binding.updatingProgressBar.progress = 0
        binding.updatingProgressBar.isIndeterminate = true
        //发送升级指令
        isChecking2 = true
        CarManager.sendOtaCmd(deviceSn, updateId, object : HttpCallback<String>() {
            override fun onResult(result: ApiResult<String>) {
                // Skips UI work once the activity is finishing.
                if (isFinishing) return
                dismissLoading()
                // A null result keeps the previous updateId rather than clearing it.
                updateId = result.data ?: updateId
                currentItem = findIotDevice()
                if (NiuLog.isPrinterSet()) {
                    NiuLog.debug(logTag, "doIotOtaStart 下发ota升级成功，updateId=${updateId}  延迟5s开始轮询升级进度")
                }
                // Stores the task id under this serial so it stays tied to this device.
                OtaPrefs.setFotaTaskId(deviceSn, updateId)
                resetProgress()
                // Polling starts 5000 ms after the command is accepted.
                reCheckProgress(updateId, 5000L, 2)
            }

            override fun onError(msg: String, code: Int) {
                if (isFinishing) return
                dismissLoading()
                val statusBean = OTAUpdateStatusBean()
                statusBean.startCmdStatus = code
                statusBean.fail_reason_msg = msg
                // Old status records are dropped so only this start failure is reported.
                statusList.clear()
                showStartResult(statusBean)
            }
        })
    }

    /**
     * Ble升级总入口
     */
    private fun startBleOta(item: DeviceOtaBean.Item, byClick: Boolean = false) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(logTag, "startBleOta ${item.devicetype} mBleOtaDelayMillis=${bleOtaDelayMillis} byClick=${byClick}")
        }
        this.currentItem = item
        this.isBleOtaStarting = true
        //关闭自动重连
        CarBleController.getInstance().bleDeviceController?.isAutoReconnect = false
        //判断车辆连接是否相同，相同直接开始OTA，不相同切换车辆
        val connectedCarSN = CarBleController.getInstance().currentSn
        // Another car is linked, so drop that link, prepare a new one after 100 ms and retry this
        // start after 1000 ms; nothing further runs on this call.
        if (connectedCarSN.isNotEmpty() && connectedCarSN != deviceSn) {
            if (CarBleController.getInstance().isConnectionActive
                || CarBleController.getInstance().isConnecting
            ) {
                CarBleController.getInstance().disconnect(true)
            }
            handler?.postDelayed({ prepareBleConnection(this) }, 100)
            showLoadingDialog()
            handler?.postDelayed({ retryBleOtaStart(this, item, byClick) }, 1000)
            return
        }
        if (!byClick) {
            //如果不是手动点的蓝牙升级，还会判断一下条件，不符合弹出来
            if (!checkBleCondition(false)) {
                // The generic dialog is shown only when there are no status or fail records;
                // otherwise those records are handled on channel 2.
                if (statusList.isEmpty() && failDialogList.isEmpty()) {
                    val dialog = OneButtonMsgDialog(this@FotaUpdateActivity)
                    dialog.setTitle(getString(R.string.Text_2907_L))
                    dialog.setMessage(getString(R.string.Text_1301_L))
                    if (autoStart2) {
                        dialog.setDarkMode(autoStart2)
                    }
                    dialog.show()
                    onOtaAborted()
                } else {
                    bleOtaRunning = true
                    handleOtaCondition(2)
                }
                return
            }
        } else {
            if (!checkBleCondition()) {
                // A manual start that fails the checks leaves the updating state.
                isUpdating = false
                onBleNotReady()
                return
            }
        }
        bleOtaRunning = true
        //显示升级进度
        resetProgress()
        binding.updatingTitleTv.text = getString(R.string.Text_2020_L) + "\n" + getString(R.string.Text_1868_L)
        val totalSeconds = estimateSeconds(item.devicetype, item.size)
        // Rounds to the nearest minute, e.g. 89 s gives 1 and 90 s gives 2; max() below keeps at
        // least 1 minute for anything under 30 s.
        val minutes = totalSeconds / 60 + if (totalSeconds % 60 >= 30) 1 else 0
        binding.updatingDescTv.text = String.format(
            resources.getString(R.string.Text_1869_L),
            max(minutes, 1).toString()
        )
        binding.updatingDescTv.tag = ""
        binding.updatingProgressBar.progress = 0
        binding.updatingProgressBar.isIndeterminate = true

        if (bleOtaDelayMillis > 0L) { //需要延迟一下再开始
            val runnable = Runnable {
                delayedBleOtaStart(this, item, byClick)
            }
            pendingRunnable = runnable
            handler?.postDelayed(runnable, bleOtaDelayMillis)
            // The delay is used once; clearing it keeps a later start from waiting again.
            bleOtaDelayMillis = 0L
            return
        }

        // An address already set is kept; the controller's mac fills it only when empty.
        if (bleAddress.isEmpty()) {
            bleAddress = CarBleController.getInstance().mac
        }
        // While connecting, or after asking to connect, the transfer is not begun here; only an
        // already active link goes straight to beginBleOta.
        if (CarBleController.getInstance().isConnecting) {
            NiuLog.warn(logTag, "startBleOta 蓝牙连接中")
        } else if (!CarBleController.getInstance().isConnectionActive) {
            NiuLog.warn(logTag, "startBleOta 去连接蓝牙")
            CarBleController.getInstance().connect()
        } else {
            beginBleOta(item)
        }
    }

    companion object {

        //设置MTU结果，可以直接升级
        private fun onMtuSetStatus(
            activity: FotaUpdateActivity,
            bleDevice: BleDeviceController,
            item: DeviceOtaBean.Item,
            mtuSetStatus: Int
        ) {
            // The transfer starts whatever status value is reported.
            NiuLog.error(activity.logTag, "doBleOta 1customMtu mtuSetStatus=$mtuSetStatus")
            activity.startBleTransfer(bleDevice, item)
        }
    }

}
