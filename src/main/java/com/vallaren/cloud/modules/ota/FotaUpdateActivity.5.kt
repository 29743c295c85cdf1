package com.vallaren.cloud.modules.ota

import android.bluetooth.BluetoothDevice
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.util.callback.ResultCallback
import com.vallaren.blesdk.ble.BleDeviceController
import com.vallaren.blesdk.ble.BleManager2
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseBlePermissionActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.FotaUpdateSettingActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.FileManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.ota.bean.DeviceOtaBean
import com.vallaren.cloud.modules.ota.dialog.OtaConfirmDialog
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.cloud.utils.http.NiuHttpClient
import com.vallaren.log.NiuLog
import event.BridgeAction
import org.greenrobot.eventbus.EventBus
import app.ota2.DeviceTimeouts
import app.ota2.OtaManager
import api.ApiResult
import toast.ToastUtils
import java.io.File
import java.util.ArrayList
import java.util.LinkedList

private const val MSG_DOWNLOADING = 1
private const val MSG_UP_PROGRESS = 2
private const val MSG_DOWNLOAD_RESULT = 3

class FotaUpdateActivity : BaseBlePermissionActivity(), OtaManager.OtaCallback, BleManager2.Listener, ConnectStateListener, View.OnClickListener {

    private var bleOtaRunning: Boolean = false
    private var isChecking: Boolean = false
    private var carBean: CarManageBean? = null
    private var bleKeyInfoLoaded: Boolean = false
    private var isAutoOtaOn: Boolean = false
    private lateinit var binding: FotaUpdateSettingActivityBinding
    private var isUpdating: Boolean = false
    private var updatingChannel: Int = 0
    private var currentItem: DeviceOtaBean.Item? = null
    private var isBleOtaStarting: Boolean = false
    private var isNewProtocol: Boolean = false
    internal var mtuVersion: Short = 0
    private var confirmDialog: OtaConfirmDialog? = null
    private var bleOtaDelayRunnable: Runnable? = null
    private var retryCount: Int = 0
    private var isChecking2: Boolean = false
    internal val logTag: String = "FotaUpdateSettingActivity"
    private val statusDownloading: Int
    internal val failStatus: Int
    internal val statusError: Int
    private var deviceSn: String = ""
    internal val autoStart2: Boolean
    private val ecuBtItem: DeviceOtaBean.Item
    private val deviceList: ArrayList<DeviceOtaBean.Item> = ArrayList()
    private var updateId: String = ""
    private val viewStack: LinkedList<View> = LinkedList()
    internal var otaRequested: Boolean = false

    // Runs once the delayed BLE OTA start fires
    private fun onBleOtaDelayFinished(item: DeviceOtaBean.Item, isRetry: Boolean) {
        bleOtaDelayRunnable = null
        NiuLog.warn(logTag, "startBleOta delay\u5b8c\u6bd5 isUpdating=" + isUpdating)
        if (isUpdating && !isFinishing) {
            startBleOta(item, isRetry)
        }
    }

    private fun handleBleConnectResult(bleDevice: BleDeviceController?, currentItem: DeviceOtaBean.Item) {
        if (isFinishing) return

        // Handle connection success or failure
        if (bleDevice != null && bleDevice.isConnectReady()) {
            val retry = bleDevice.getRetryCount()
            val connectState = bleDevice.getConnectState()
            this.retryCount = bleDevice.getBleDevice().getProtocol()
            NiuLog.debug(logTag, "" + currentItem.devicetype + "" + retry + "" + connectState + "" + mtuVersion)
            this.mtuVersion = connectState
            BleManager2.getInstance().setOtaBusy(true)
            val table = BleDeviceCommands.getDeviceTypeCode(
                currentItem.devicetype,
                bleKeyInfoLoaded
            )
            val protocolVer = BleDeviceCommands.getProtocolVersion(table, bleKeyInfoLoaded)
            val priType = if (protocolVer.toInt().toShort() == 1.toShort()) {
                1
            } else {
                if (bleKeyInfoLoaded) {
                    2
                } else {
                    0
                }
            }

            val params = BleManager2.ConnectParams(table, Uri.fromFile(File(currentItem.localFilePath)), protocolVer, priType.toShort())
            if (mtuVersion >= 1) {
                val extra = BleDeviceCommands.isDeviceSupported(deviceSn, bleKeyInfoLoaded, currentItem.devicetype)
                params.setExtra(extra)
            }
            params.setFlag(isNewProtocol && mtuVersion >= 0)

            BleManager2.getInstance().startConnect(
                applicationContext,
                params,
                bleDevice,
                object : ResultCallback<Boolean> {
                    override fun accept(result: Boolean) {

                        if (result == false) {
                            BleManager2.getInstance().setOtaBusy(false)
                            handleItemResult(currentItem, 2)
                        }
                        else{
                            BleManager2.getInstance().setConnectStateListener(this@FotaUpdateActivity)
                            BleManager2.getInstance().startSend()
                        }
                    }
                }
            )

        } else {
            BleManager2.getInstance().setOtaBusy(false)
            handleItemResult(currentItem, if (bleDevice != null) 3 else 10)
        }
    }

    // Tells listeners to switch to this activity's device
    private fun postSwitchTargetDevice() {
        EventBus.getDefault().post(BridgeAction("switchTargetDevice", deviceSn))
    }

    private fun startOtaManager(bluetoothDevice: BluetoothDevice) {
        NiuLog.debug(logTag, "")
        OtaManager.getInstance().loadFirmware(ecuBtItem.localFilePath, object : ValueCallback2<Boolean> {
            override fun accept(result: Boolean) {
                if (result == false) {
                    handleItemResult(ecuBtItem, 2)
                }
                else{
                    OtaManager.getInstance().setCallback(this@FotaUpdateActivity)
                    OtaManager.getInstance().start(applicationContext, bluetoothDevice)
                }

            }
        })
    }

    // Starts the BLE OTA after hiding the loading dialog
    private fun startBleOtaAfterLoading(item: DeviceOtaBean.Item, isRetry: Boolean) {
        if (isFinishing) return
        dismissLoading()
        startBleOta(item, isRetry)
    }

    private fun downloadFile(otaItem: DeviceOtaBean.Item) {
        NiuLog.warn(logTag, "-----" + otaItem.devicetype + "--downloadFile----------------")
        if (!otaItem.url.startsWith("http") || otaItem.size < 1) {
            otaItem.state = statusDownloading
            handler.obtainMessage(MSG_DOWNLOADING, 0, 0, otaItem).sendToTarget()
            handler.postDelayed({
                otaItem.state = statusError
                handler.obtainMessage(MSG_DOWNLOAD_RESULT, 1, 0, otaItem).sendToTarget()
            }, 300)
            return
        }
        if (!FileManager.isCached(otaItem.getUrl())) {
            otaItem.state = statusDownloading
            handler.obtainMessage(MSG_DOWNLOADING, 0, 0, otaItem).sendToTarget()
            handler.postDelayed({
                otaItem.state = statusError
                handler.obtainMessage(MSG_DOWNLOAD_RESULT, 1, 0, otaItem).sendToTarget()
            }, 300)
            return
        }

        val fileName = otaItem.getUrl()
            .substring(otaItem.getUrl().lastIndexOf("/"))
        val otaDir = FileManager.getRecordDirectory()
        var otaFile = File(otaDir, fileName)
        if (otaFile.exists()) {
            if (otaFile.length() == otaItem.getSize()) {
                otaItem.localFilePath = otaFile.absolutePath
                otaItem.state = failStatus
                handler.obtainMessage(MSG_UP_PROGRESS, otaItem)
                    .sendToTarget()
                return
            } else {
                otaFile.delete()
            }
        }
        otaItem.state = statusDownloading
        handler.obtainMessage(MSG_DOWNLOADING, 0, 0, otaItem)
            .sendToTarget()
        NiuHttpClient.getInstance().download(
            otaItem.getUrl(), OtaFileDownloadCallback(
                fileName,
                this@FotaUpdateActivity,
                otaItem, otaFile, otaDir.absolutePath
            )
        )
    }


    private fun setAutoOtaEnabled(b: Boolean) {
        showLoadingDialog()
        CarManager.setAutoOta(deviceSn, b, object : HttpCallback<String>() {
            override fun onError(message: String, errorCode: Int) {
                if (isFinishing) return
                dismissLoading()
                binding.switchAutoUpdate.setCheckedImmediately(isAutoOtaOn)
                ToastUtils.showToast(message)
            }

            override fun onResult(result: ApiResult<String>) {
                if (isFinishing) return
                isAutoOtaOn = b
                carBean?.autoOtaUpdate?.isSupport = b
                dismissLoading()
            }
        })
    }

    private fun checkWifiOta(isUpdate: Boolean = false) {
        NiuLog.info(logTag, "")
        var wifiOta: DeviceOtaBean.Item? = null
        var wifiSupportFlag = 0
        var duration = 0
        for (item in deviceList) {
            if (!isUpgradable(item) || !item.isSupportWiFi()) continue
            if (item.isSupportWiFiChannelDevice()) {
                wifiOta = item
                wifiSupportFlag = 1
               duration = DeviceTimeouts.getWindowSize(deviceSn, item.devicetype, item.size)

                break
            }
        }
        if (wifiOta == null) {
            if (bleOtaRunning || isChecking2) {
                isChecking = true
                dispatchState(3)
            }

            return
        }
        val m = DeviceTimeouts.toMinutesCeil(duration)
        if (confirmDialog == null) confirmDialog = OtaConfirmDialog(this)
        val productType: String = carBean?.productType ?: ""
        confirmDialog!!.updateConfirmContent(productType, true, wifiSupportFlag, m)
        if (autoStart2) confirmDialog!!.setDarkMode(true)

        confirmDialog!!.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onLeftClick(v: View?) {
                if (bleOtaRunning || isChecking2) {
                    isChecking = true
                    dispatchState(3)
                }
            }

            override fun onRightClick(v: View?) {
                updatingChannel = 0x03
                WiFiOtaActivity.start(
                    this@FotaUpdateActivity,
                    deviceSn,
                    updateId,
                    wifiOta,
                    2
                )
            }
        })
        confirmDialog!!.setCancelable(false)
        confirmDialog!!.show()
    }


    private fun renderVersionList(layout: LinearLayout, list: List<DeviceOtaBean.Item>?, isCurVersion: Boolean) {
        if (list == null || list.isEmpty()) {
            layout.visibility = View.GONE
            return
        }

        CommonUtils.setVisibilityIfChanged(layout, View.VISIBLE)
        val childCount = layout.childCount
        if (childCount > 0) {
            for (i in 0..<childCount) {
                val recycleView = layout.getChildAt(i)
                if (recycleView != null) viewStack.add(recycleView)
            }
            layout.removeAllViews()
        }

        for ((index, item) in list.withIndex()) {
            val itemRoot =
                viewStack.poll()?.takeIf { child -> child.parent == null }
                    ?: LayoutInflater.from(this)
                        .inflate(R.layout.fota_update_version_item_view, null)

            val itemLine = itemRoot.findViewById<View>(R.id.itemLine)
            val itemName = itemRoot.findViewById<TextView>(R.id.versionNameTv)
            val itemValue = itemRoot.findViewById<TextView>(R.id.versionValueTv)
            val itemDesc = itemRoot.findViewById<TextView>(R.id.versionDescTv)

            if (autoStart2) {
                itemLine.setBackgroundColor(CommonUtils.getColor(this, R.color.line_dark))
                itemName.setTextColor(CommonUtils.getColor(this, R.color.dark_text_color))
            }
            itemLine.visibility = if (index == 0) View.INVISIBLE else View.VISIBLE
            itemName.text = item.deviceTypeName
            itemValue.text = if (isCurVersion) item.curVersion else item.version
            if (isCurVersion) {
                itemDesc.visibility = View.GONE
            } else if (item.descLabel.isNotEmpty()) {
                itemDesc.visibility = View.VISIBLE
                itemDesc.text = item.descLabel
            } else {
                itemDesc.visibility = View.GONE
            }

            itemRoot.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layout.addView(itemRoot)
        }
    }
}
