package com.vallaren.cloud.modules.carmanager

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import com.vallaren.blesdk.ble.BleCallback
import com.vallaren.blesdk.ble.BleConnectListener
import com.vallaren.blesdk.ble.MtuUtils
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseBlePermissionActivity
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.databinding.FotaUpdateSettingActivityBinding
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.modules.carble.BleErrorUtils
import com.vallaren.cloud.modules.carble.CarBleController as CarBleManager
import com.vallaren.cloud.modules.carmanager.bean.BleKeyOtaInfo
import com.vallaren.cloud.modules.carmanager.bean.DeviceOtaBean
import com.vallaren.cloud.modules.carmanager.bean.OTAUpdateStatusBean
import com.vallaren.cloud.modules.carmanager.dialog.OTAUpdateFailDialog
import com.vallaren.cloud.modules.carmanager.util.OtaUtil
import com.vallaren.cloud.store.EcuVersionStore
import com.vallaren.cloud.store.OtaStore
import com.vallaren.cloud.utils.ContentTextUtils
import com.vallaren.cloud.utils.DialogHolder
import com.vallaren.log.NiuLog as Logger
import config.AppConfig
import event.ActionEvent
import kotlin.math.max
import org.greenrobot.eventbus.EventBus
import com.vallaren.cloud.product.ProductTypeUtils

class FotaUpdateActivity : BaseBlePermissionActivity(), OtaUtil.OtaCallback, BleCallback.BleEventListener, BleConnectListener, View.OnClickListener {
    private var vin: String = ""

    private var deviceId: String = ""
    private var carManageBean: CarManageBean? = null

    private val darkMode: Boolean = AppConfig.holder.instance().isDarkMode()

    private var bleKeyOtaChecked = false

    private var autoStart: Boolean = false// 自动升级开关状态
    private lateinit var binding: FotaUpdateSettingActivityBinding

    private var bleKeyOtaInfo: BleKeyOtaInfo? = null
    private var deviceTypeVersions: Map<String, String>? = null

    private var hasNew = false

    private val mainItem = DeviceOtaBean.Item()

    private val ecuItem = DeviceOtaBean.Item()
    private val spareItem = DeviceOtaBean.Item()
    private val bleDeviceItem = DeviceOtaBean.Item()

    // 第二个蓝牙设备
    private val bleDeviceItemSecond = DeviceOtaBean.Item()

    private val otaItems = ArrayList<DeviceOtaBean.Item>()

    private var networkUpgrading = false
    private var currentItem: DeviceOtaBean.Item? = null

    private var bleOtaInProgress = false

    private var lastPollTime = 0L

    private var hasMainItem = false

    var mtuVersion: Short = 0

    private var iotOtaState = 0
    private var forceUpdate = false

    private var abortDialog: TwoButtonMsgDialog? = null

    private var bleOtaDelayMillis = 0L

    private var failDialogHolder: DialogHolder<OTAUpdateFailDialog.BleFailDevice>? = null
    private val statusList: List<OTAUpdateStatusBean> = ArrayList()

    private fun showAbortDialog() {
        val dialog = TwoButtonMsgDialog(this)
        dialog.setTitle(R.string.Text_2906_L)
        dialog.applyDefaultStyle()
        dialog.setAutoDismiss(false)
        dialog.setRightButtonText(R.string.Text_2234_L)
        if (darkMode) {
            dialog.setDarkMode(true)
        }
        dialog.setButtonListener(object : TwoButtonDialog.TwoButtonListener {
            override fun onLeftClick(v: View?) {}
            override fun onRightClick(v: View?) {
                // Callbacks are detached before clearing the running flag so no Telink progress or
                // result reaches this finishing Activity. The abort is reported as state 7 with
                // "8_000".
                val telinkHolder = OtaUtil.telinkHolder
                if (telinkHolder.instance().isRunning()) {
                    telinkHolder.instance().setCallback(null)
                    telinkHolder.instance().setProgressListener(null)
                    telinkHolder.instance().setRunning(false)
                    Logger.warn("FotaUpdateActivityTag", "abort ota ecubt")
                    uploadUpgradeState(mainItem, 7, "8_000")
                } else {
                    val managerHolder = BleCallback.managerHolder
                    // The BLE manager is stopped only while it reports connecting. When the OTA
                    // type maps to no known item, nothing is reported.
                    if (managerHolder.instance().isConnecting()) {
                        val otaType = managerHolder.instance().getCurrentOtaType()
                        val deviceType = BleErrorUtils.toDeviceType(otaType, bleKeyOtaChecked)
                        val item = findItemByType(deviceType)
                        if (Logger.isDebugEnabled()) {
                            Logger.warn(
                                "FotaUpdateActivityTag",
                                "abort ota $otaType -> $deviceType  deviceItem=${item?.devicetype}"
                            )
                        }
                        managerHolder.instance().setEventListener(null)
                        managerHolder.instance().stopOta()
                        if (item != null) {
                            uploadUpgradeState(item, 7, "8_000")
                        }
                    }
                }
                // The screen closes after confirming, whether or not an OTA was found to stop.
                finish()
            }
        })
        abortDialog = dialog
    }

    private fun doBleOta(item: DeviceOtaBean.Item) {
        Logger.info("FotaUpdateActivityTag", "doBleOta ${item.devicetype} ${item.state}")
        showBleOtaProgress()
        val state = item.state
        // States 1, 4 and 7 download the firmware first; only state 3 flashes. Any other state
        // returns after the progress view is already shown.
        if (state == 1 || state == 4 || state == 7) {
            downloadFirmware(item)
            return
        }
        if (state != 3) {
            return
        }
        // The main item goes over Telink whenever a Telink link is up; a missing Telink device
        // fails the item with code 10 instead of falling back to the custom BLE path.
        if (item == mainItem && CarBleManager.getInstance()().isTelinkConnected()) {
            val device = CarBleManager.getInstance()().getTelinkDevice()
            if (device != null) {
                doStartTelinkOta(device)
            } else {
                setBleOtaError(mainItem, 10)
            }
            return
        }
        // hasMainItem latches: once big MTU support is seen it stays true for later items in this
        // screen.
        val supportBigMtu = hasMainItem || BleErrorUtils.isSupportBigMtu(vin, carManageBean?.productType ?: "")
        hasMainItem = supportBigMtu
        Logger.verbose("FotaUpdateActivityTag", "doBleOta  isSupportBigMtu=$supportBigMtu")
        val bleConnection = CarBleManager.getInstance()().getBleConnection()
        if (hasMainItem && bleConnection != null) {
            val mtu = bleConnection.getMtu()
            val mtuVer = bleConnection.getMtuVersion()
            Logger.verbose("FotaUpdateActivityTag", "doBleOta  mtu=$mtu mtuVer=$mtuVer")
            // 当前 MTU 未协商过，先尝试缓存的 MTU，再尝试读取设备自定义的 MTU
            if (mtu <= 23 || mtuVer < 0) {
                val mac = CarBleManager.getInstance()().getCurrentMac()
                val mtuCache = EcuVersionStore.getMtuCache(mac)
                val cacheMtu = mtuCache[0]
                // The cache holds the MTU at index 0 and its version at index 1.
                val cacheMtuVer = mtuCache[1].toShort()
                Logger.verbose("FotaUpdateActivityTag", "doBleOta  cacheMtu=$cacheMtu cacheMtuVer=$cacheMtuVer")
                // A cached MTU is used only if its version is non-negative, it exceeds the 23-byte
                // default and MtuUtils accepts it. The OTA then waits for the setMtu callback, so
                // return here.
                if (cacheMtuVer > -1 && cacheMtu > 23 && MtuUtils.isValidMtu(cacheMtu)) {
                    mtuVersion = cacheMtuVer
                    bleConnection.setMtu(cacheMtu, cacheMtuVer) { mtuSetStatus ->
                        onMtuSetStatus(bleConnection, item, mtuSetStatus)
                    }
                    return
                }
                BleErrorUtils.readCustomMtu(
                    mac,
                    BleErrorUtils.getBleDeviceType("DB", bleKeyOtaChecked),
                    object : BiCallback<Int, Short> {
                        override fun onResult(customMtu: Int, customMtuVer: Short) {
                            // An invalid custom MTU does not stop the OTA; it proceeds on the
                            // current MTU.
                            if (MtuUtils.isValidMtu(customMtu)) {
                                mtuVersion = customMtuVer
                                // The OTA starts whatever the set status is; the status is only
                                // logged.
                                bleConnection.setMtu(customMtu, customMtuVer) { mtuSetStatus ->
                                    Logger.debug("FotaUpdateActivityTag", "doBleOta 2customMtu mtuSetStatus=$mtuSetStatus")
                                    doStartCustomBleOta(bleConnection, item)
                                }
                            } else {
                                doStartCustomBleOta(bleConnection, item)
                            }
                        }
                    })
                return
            }
        }
        doStartCustomBleOta(bleConnection, item)
    }

    private fun notifySwitchTargetDevice() {
        EventBus.getDefault().post(ActionEvent("switchTargetDevice", vin))
    }


    override fun initListeners() {
        super.initListeners()
        binding.updateNowTv.setOnClickListener(this)
        binding.autoUpdateSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onAutoStartChanged(buttonView, isChecked)
        }
    }

    override fun removeListeners() {
        super.removeListeners()
        binding.updateNowTv.setOnClickListener(null)
        binding.autoUpdateSwitch.setOnCheckedChangeListener(null)
        // Leaving the screen clears the update flag for this vin.
        OtaStore.setUpdateFlag(vin, false)
        CarBleManager.getInstance()().removeListener(this)
    }

    override fun createContentView(): View? {
        binding = FotaUpdateSettingActivityBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onPermissionGranted() {
        super.onPermissionGranted()
        // Replays the update click so the flow resumes after the grant.
        binding.updateNowTv.performClick()
    }

    override fun onBluetoothEnable() {
        Logger.debug("FotaUpdateActivityTag", "onBluetoothEnable")
        binding.updateNowTv.performClick()
    }

    override fun onGpsOpened() {
        Logger.debug("FotaUpdateActivityTag", "onGpsOpened")
        binding.updateNowTv.performClick()
    }

    override fun onRetryScan() {
        super.onRetryScan()
        binding.updateNowTv.performClick()
    }

    override fun onSaveState(outState: Bundle) {
        super.onSaveState(outState)
        // The vin is saved under the "sn" key.
        outState.putString("sn", vin)
        outState.putBoolean("autoStart", autoStart)
    }

    override fun getTitleText(): String {
        var title = getString(R.string.N_67_C_20)
        return title
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            // arg1 carries the progress value; the item, when present, is reported as state 2.
            1 -> {
                val item = msg.obj
                if (item is DeviceOtaBean.Item) {
                    uploadUpgradeState(item, 2)
                }
                updateProgress(2, true, msg.arg1)
            }

            2 -> {
                // A message without an item is dropped. Otherwise state 3 is reported and the
                // flash step is entered again.
                val item = msg.obj as DeviceOtaBean.Item? ?: return
                uploadUpgradeState(item, 3)
                doBleOta(item)
            }

            3 -> {
                val item = msg.obj as DeviceOtaBean.Item?
                if (item != null) {
                    Logger.warn("FotaUpdateActivityTag", "下载失败 ${msg.arg1} --> $item")
                    // arg1 carries the download error code, passed on as errorCode with failure
                    // type 1.
                    setBleOtaError(item, 1, errorCode = msg.arg1)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each key flag marks its own item. The versions are refreshed only if at least one key
        // update succeeded.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            var keyOtaSuccess = false
            if (data != null && data.getBooleanExtra("bleKeyOtaSuccess1", false)) {
                markItemState(bleDeviceItem, true)
                keyOtaSuccess = true
            }
            if (data != null && data.getBooleanExtra("bleKeyOtaSuccess2", false)) {
                markItemState(bleDeviceItemSecond, true)
                keyOtaSuccess = true
            }
            if (!keyOtaSuccess) {
                return
            }
            refreshDeviceVersions(false)
            // Success is shown only when the refresh leaves no pending update.
            if (!hasNew) {
                showNoUpgradeState()
                showOtaSuccessDialog()
            }
        }
    }

    /**
     * super.onBackPressed() runs only when no OTA is active, so the lint check is suppressed.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // The result is set before the abort check, so the caller still gets the switch state and
        // hasNew when the abort dialog later calls finish().
        val intent = Intent()
        intent.putExtra("isAutoOtaOpen", binding.autoUpdateSwitch.isChecked)
        intent.putExtra("hasNew", hasNew)
        setResult(Activity.RESULT_OK, intent)
        // 升级进行中时需要确认是否中止升级
        if (OtaUtil.telinkHolder.instance().isRunning() || BleCallback.managerHolder.instance().isConnecting()) {
            // The abort dialog is built once and reused on later back presses.
            if (abortDialog == null) {
                showAbortDialog()
            }
            if (abortDialog!!.isShowing != true) {
                abortDialog!!.show()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.updateNowTv -> {
                // forceUpdate is set on the first confirmation. Later clicks, including the
                // replays after permission, Bluetooth or GPS callbacks, skip the dialog and submit
                // directly.
                if (forceUpdate) {
                    submitOtaRecord()
                } else {
                    val checkDialog = TwoButtonMsgDialog(this).apply {
                        setTitle(R.string.Text_1134_L)
                        var totalSecs = 0
                        otaItems.forEach { item ->
                            if (needsUpdate(item)) {
                                totalSecs += if (item.isSupportBle) {
                                    getBleOtaPacketCount(item.devicetype, item.size)
                                } else {
                                    getBleOtaTimeout(item.devicetype, item.size)
                                }
                            }
                        }
                        // 秒数四舍五入为分钟，至少 1 分钟
                        val min = max((totalSecs / 60) + if (((totalSecs % 60) >= 30)) 1 else 0, 1)
                        var msg = if (ProductTypeUtils.isSpecialType(
                                carManageBean?.productType
                            )
                        ) R.string.Text_2254_L else R.string.Text_2256_L
                        // The "%s" placeholder is replaced as plain text, not with String.format.
                        val msgVal = getString(msg).replace("%s", "$min")
                        setMessageGravity(3)
                        setMessage(ContentTextUtils.formatText(msgVal))
                        applyDefaultStyle()
                        setAutoDismiss(false)
                        if (darkMode) {
                            setDarkMode(true)
                        }
                        setButtonListener(object : TwoButtonDialog.TwoButtonListener {
                            override fun onRightClick(v: View?) {
                                forceUpdate = true
                                submitOtaRecord()
                            }
                        })
                    }
                    checkDialog.show()
                }
            }
        }
    }

    override fun onConnectErrorStateCallback(
        mac: String,
        errorState: Short,
        e: NiuBleException?,
        errorInfo: BleConnectListener.ConnectErrorInfo?
    ) {
        Logger.warn("FotaUpdateActivityTag", "onConnectErrorStateCallback errorState=$errorState")
        val upgrading = networkUpgrading
        // While a network upgrade is in iotOtaState 2, BLE connection errors are ignored.
        if (upgrading && iotOtaState == 2) {
            Logger.warn("FotaUpdateActivityTag", "onConnectErrorStateCallback 正在网络升级中不处理蓝牙连接事件")
            return
        }
        val item = currentItem
        // A connection error fails the current item only during a BLE OTA of a BLE-capable item;
        // it also clears networkUpgrading.
        if (upgrading && bleOtaInProgress && item != null && item.isSupportBle) {
            Logger.warn("FotaUpdateActivityTag", "连接失败，当前准备蓝牙途径升级的设备，停止升级")
            networkUpgrading = false
            setBleOtaError(item, 10, errorState, e)
        }
    }
}
