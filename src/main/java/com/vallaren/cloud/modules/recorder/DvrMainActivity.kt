/*
 * Runs the dashcam (DVR) connection screen: it loads the recorder's record, decides how to reach
 * the device, drives the connection, and keeps the status UI and dialogs in step with the result.
 * initData stores the vehicle serial, subscribes to the view model's events, loads the car image
 * and uploads any stored update result, then the base class ends in loadData. loadData takes one
 * of three paths: the external recorder over its own BLE link, the on-vehicle recorder over the
 * car's BLE link plus Wi-Fi P2P, or a location-permission check that refreshes the Wi-Fi name. The
 * on-vehicle path runs ACC check, car BLE, P2P permissions and Wi-Fi, then either hotspot info
 * over BLE or a P2P request. Both end in validateAndInitDvr, whose init result comes back through
 * the view model to afterDvrInit. The mutable fields and the lazily built dialogs are shared by
 * all these steps, so the order in which the callbacks arrive decides which dialog is showing.
 */
package com.vallaren.cloud.modules.recorder

import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.wifi.p2p.WifiP2pManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import com.alibaba.fastjson.JSONObject
import com.vallaren.blesdk.ble.BluetoothStateListener
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.blesdk.p2p.scanner.P2pScanner
import com.vallaren.blesdk.util.BleSdkUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseMVVMActivity
import com.vallaren.cloud.bean.ExtDeviceInfo
import com.vallaren.cloud.carwifi.helper.CarMessageSender
import com.vallaren.cloud.carwifi.helper.CarWifiHelper
import com.vallaren.cloud.carwifi.helper.WifiConnectHelper
import com.vallaren.cloud.carwifi.ip.IpInfoManager
import com.vallaren.cloud.carwifi.ip.IpStateListener
import com.vallaren.cloud.carwifi.p2p.P2PBroadcastReceiver
import com.vallaren.cloud.carwifi.p2p.P2PEventListener
import com.vallaren.cloud.carwifi.p2p.P2pConnectCallback
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.databinding.DrivingRecorderConnectionActivityBinding
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.carmanager.bean.UploadOtaResultParam
import com.vallaren.cloud.modules.hub.BleConnectManager
import com.vallaren.cloud.modules.recorder.bean.DvrInfoBean
import com.vallaren.cloud.modules.recorder.model.DrivingRecorderViewModel
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.modules.recorder.view.DvrConnectDialog
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.AppInfo
import com.vallaren.cloud.utils.AppNavigator
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.view.ViewUtils
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.lib.image.ImageLoaderFacade
import com.vallaren.log.NiuLog
import com.vallaren.utils.ColorUtils
import com.vallaren.utils.CommonUtils
import com.vallaren.utils.DensityUtils
import com.vallaren.utils.DeviceUtils as LocationPermissionUtils
import com.vallaren.utils.NumberUtils
import config.AppEnvironment
import config.ThemeManager
import app.ble.device.BleDeviceManager
import app.ble.field2.BleFieldCatalog
import app.ota2.OtaPrefs
import app.shape.ShapeDrawableFactory
import toast.ToastUtils
import event.NetworkConnectStateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import api.ApiResult
import event.DvrStatusEvent

/**
 * The bluetooth and connect-state listener roles are only active after checkIfSupportsBle or
 * initOnBusDvr adds this activity to the managers, and releaseListeners removes it again. The
 * P2pConnectCallback methods only log. The click-listener role serves the views inside the connect
 * dialog, which receives this activity as its button listener.
 */
class DvrMainActivity :
    BaseMVVMActivity<DrivingRecorderConnectionActivityBinding, DrivingRecorderViewModel>(),
    BluetoothStateListener, ConnectStateListener, P2pConnectCallback, View.OnClickListener {

    /**
     * Null until the fetch in loadData returns. While it is null, isOnBusDvr and isBleSupported
     * both return false, so permission, bluetooth and connect callbacks that arrive earlier take
     * no action.
     */
    private var dvrInfo: DvrInfoBean? = null
    /**
     * Set to true by validateAndInitDvr(true) and by a successful device check in
     * onConnectedTargetDvr, and set to false only by a failed check. It decides whether the album,
     * live view, settings and connect actions proceed or first try to connect.
     */
    private var isConnected = false
    /**
     * Holds the last init outcome passed to afterDvrInit, which writes it after updating the
     * dialog.
     */
    private var isInitialized = false
    /**
     * While this is true, validateAndInitDvr returns at once, so P2P, IP and device-check
     * callbacks cannot start a new init. It is cleared when an activity result with request code
     * 10 arrives, the code gotoDvrSettings uses to open the settings screen.
     */
    private var isUpdating = false // 是否正在进行dvr更新

    /**
     * Created by enableOnBusDvr on its first call and kept for the activity's life.
     * releaseListeners unregisters it only when the recorder counts as on-vehicle.
     */
    private var p2pReceiver: P2PBroadcastReceiver? = null

    /**
     * Read once when the activity is constructed. A theme change afterwards does not reach the
     * colours, icons or dialogs chosen from it.
     */
    private val isDarkMode: Boolean =
        ThemeManager.getInstance().isDark()

    /**
     * Filled from VehicleStore at the start of initData, before loadCarImage and uploadOtaResult
     * read it. connectCarBle also compares it with the car controller's current serial.
     */
    private var carSn: String = ""
    /**
     * Both Wi-Fi values come from viewModel.wifiInfoEvent through onWifiInfoChanged, with null
     * parts replaced by empty strings. The copy button in onClick copies the password only when it
     * is non-empty.
     */
    private var wifiSsid: String = ""
    private var wifiPassword: String = ""

    /**
     * Shown by connectP2PWifi when WifiConnectHelper reports Wi-Fi disabled. Only the right-button
     * callback is overridden, and it opens the jump page through AppNavigator.
     */
    private val wifiErrorDialog: Lazy<TwoButtonMsgDialog> = lazy {
        val dialog = TwoButtonMsgDialog(this)
        dialog.setTitle(R.string.Text_3096_L)
        dialog.setMessageText(R.string.Text_3097_L)
        dialog.setLeftText(R.string.BT_02)
        dialog.setRightText(R.string.Text_1699_L)
        dialog.selectButton(false)
        dialog.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onRightClick(view: View?) {
                AppNavigator.openJumpPage(this@DvrMainActivity)
            }
        })
        dialog
    }

    /**
     * Shown by checkHotspotAfterSettings when the hotspot flag reads as clear or the read fails.
     * Its right button calls enableDvrWifiHotspot, which re-runs that check 1000 ms after a
     * successful write, so the same dialog can come back while the flag stays clear.
     */
    @Deprecated(message = "目前没有对应设备")
    private val locationDialog: Lazy<TwoButtonMsgDialog> = lazy {
        val dialog = TwoButtonMsgDialog(this@DvrMainActivity)
        dialog.setTitle(R.string.Text_3618_L)
        dialog.setMessageText(R.string.Text_3619_L)
        dialog.setLeftText(R.string.BT_02)
        dialog.setRightText(R.string.Text_1699_L)
        dialog.selectButton(false)
        dialog.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onRightClick(view: View?) {
                enableDvrWifiHotspot()
            }
        })
        dialog
    }

    /**
     * 未连接提示弹窗
     */
    private val connectDialog: Lazy<DvrConnectDialog> = lazy {
        // The dialog is built on first access with whatever dvrInfo holds at that moment, or a
        // fresh DvrInfoBean if loadData has not stored one yet. A later assignment to dvrInfo does
        // not reach a dialog that is already built.
        val dvrInfoBean = this@DvrMainActivity.dvrInfo ?: DvrInfoBean()
        val dialog = DvrConnectDialog(this@DvrMainActivity, isDarkMode, dvrInfoBean)
        // Routes the dialog's close, help, jump and copy views to this activity's onClick.
        dialog.setOnButtonClickListener(this)
        // The retry callback always switches the dialog to its connecting state first. A value of
        // "1" restarts the instrument through CarWifiHelper and closes the dialog without
        // reconnecting; any other value runs connectDvr(true), which for an on-vehicle recorder
        // repeats the ACC check.
        dialog.setRetryCallback(object : ValueCallback2<String> {
            override fun accept(value: String) {
                dialog.showConnecting()
                if (TextUtils.equals("1", value)) {
                    CarWifiHelper.restartInstrument()
                    dialog.dismiss()
                    return
                }
                connectDvr(true)
            }
        })
        dialog
    }

    /**
     * Shown by onConnectDvrResult when the ACC check reports off. Automatic theming is turned off,
     * so the dark flag passed here is the only thing that sets its look.
     */
    private val unsupportedDialog: Lazy<OneButtonMsgDialog> = lazy {
        val dialog = OneButtonMsgDialog(this@DvrMainActivity)
        dialog.setTitle(R.string.Text_3663_L)
        dialog.setMessageText(R.string.Text_3290_L)
        dialog.setAutoUpdateTheme(false)
        dialog.setDarkMode(isDarkMode)
        dialog
    }

    /**
     * Used by prepareGotoDvrSettings for a connected recorder that is not on-vehicle. The left
     * button only dismisses. The right button goes through gotoDvrSettings(true), which opens
     * settings only after viewModel.setSoundRecording answers.
     */
    private val settingsDialog: Lazy<TwoButtonMsgDialog> = lazy {
        val dialog = TwoButtonMsgDialog(this@DvrMainActivity)
        dialog.setTitle(getString(R.string.B_151_C_12))
        dialog.setLeftText(getString(R.string.BT_02))
        dialog.setRightText(getString(R.string.BT_01))
        dialog.setLeftTextColor(AppInfo.getColor(this@DvrMainActivity, R.color.l_black))
        dialog.setRightTextColor(
            AppInfo.getColor(
                this@DvrMainActivity,
                R.color.color_orange_red
            )
        )
        dialog.setMessage(getString(R.string.Text_1647_L))
        dialog.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onLeftClick(view: View?) {
                dialog.dismiss()
            }

            override fun onRightClick(view: View?) {
                gotoDvrSettings(true)
            }
        })
        dialog
    }

    /**
     * Used by gotoDvrAlbum for a connected recorder that is not on-vehicle. The right button asks
     * the view model to enable the microphone and opens the album inside that callback. The album
     * opens whatever Boolean the callback reports, since the value is not checked.
     */
    private val confirmDialog: Lazy<TwoButtonMsgDialog> = lazy {
        val dialog = TwoButtonMsgDialog(this@DvrMainActivity)
        dialog.setTitle(getString(R.string.B_151_C_12))
        dialog.setLeftText(getString(R.string.BT_02))
        dialog.setRightText(getString(R.string.BT_01))
        dialog.setLeftTextColor(AppInfo.getColor(this@DvrMainActivity, R.color.l_black))
        dialog.setRightTextColor(
            AppInfo.getColor(
                this@DvrMainActivity,
                R.color.color_orange_red
            )
        )
        dialog.setMessage(getString(R.string.Text_1619_L))
        dialog.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onLeftClick(view: View?) {
                dialog.dismiss()
            }

            override fun onRightClick(view: View?) {
                viewModel.setMicrophone(true, object : ValueCallback2<Boolean> {
                    override fun accept(aBoolean: Boolean) {
                        AppNavigator.openAlbum(this@DvrMainActivity)
                    }
                })
            }
        })
        dialog
    }

    /**
     * 打开dvr设置，已连接且非车载dvr时先弹窗确认
     */
    private fun prepareGotoDvrSettings() {
        // There are three outcomes. Not connected: settings open directly. Connected and
        // on-vehicle: settings open directly. Connected otherwise: the confirmation dialog is
        // shown, and the sound-recording step runs first.
        NiuLog.verbose(TAG, "prepareGotoDvrSettings")
        if (isConnected) {
            if (isOnBusDvr()) {
                gotoDvrSettings(false)
                return
            }
            getSettingsDialog().show()
            return
        }
        gotoDvrSettings(false)
    }

    /** 通过BLE向dvr写入注册wifi指令  */
    @Deprecated(message = "目前没有对应设备")
    private fun registerDvrWifi() {
        // The method returns quietly when dvrInfo, its bluetooth info or the MAC is missing. It
        // writes only when BleConnectManager reports that MAC as connected; otherwise nothing is
        // sent and nothing is retried. The command field is the catalog's "hub_adr_cmd" field with
        // value "6".
        NiuLog.verbose(TAG, "registerDvrWifi")
        val bleMac: String = dvrInfo?.bluetoothInfo?.bleMac ?: return
        val manager = BleConnectManager
        if (manager.isConnected(bleMac)) {
            val bleField =
                BleFieldCatalog.getFieldWithValue("hub_adr_cmd", "6")
            // The request name is "write." followed by the field's string form. The manager's
            // secondary retry count and the MAC go last, and both outcomes are only logged.
            BleDeviceCommands.sendSingleFieldAsync(
                "write.$bleField",
                bleField,
                object : CommandRequest.ResultCallback {
                    override fun onError(e: NiuBleException) {
                        val errorMsg: String =
                            BleDeviceCommands.buildBleErrorText(applicationContext, e)
                        if (NiuLog.isPrinterSet()) {
                            NiuLog.error(
                                TAG,
                                "registerDvrWifi fail $errorMsg"
                            )
                        }
                    }

                    override fun onSuccess(responseData: String) {
                        if (NiuLog.isPrinterSet()) {
                            NiuLog.debug(
                                TAG,
                                "registerDvrWifi $responseData"
                            )
                        }
                    }
                },
                manager.getSecondaryRetryCount(),
                bleMac
            )
        }
    }

    /**
     * 初始化P2P广播接收器
     */
    private fun registerP2pReceiver() {
        // The filter holds a single action, so the listener's other branch never runs for this
        // registration. Every P2P connection change, whether connect or drop, leads to
        // validateAndInitDvr(false), which re-checks against the device instead of trusting the
        // broadcast.
        val filter = IntentFilter()
        filter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
        p2pReceiver = P2PBroadcastReceiver(object : P2PEventListener {
            override fun onEvent(action: String, data: Any?) {
                when (action) {
                    WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION -> {
                        validateAndInitDvr(false)
                    }

                    else -> {}
                }
            }
        })
        // Each registerReceiver here must be matched by the unregisterReceiver in
        // releaseListeners. enableOnBusDvr only calls this method while the field is still null.
        registerReceiver(p2pReceiver, filter)
    }

    /**
     * DVR 初始化接口调用后处理
     * @param isSuccess 是否成功
     */
    private fun afterDvrInit(isSuccess: Boolean) {
        // Touching connectDialog.value builds the dialog if it does not exist yet. On failure the
        // dialog switches to its disconnect layout with code "2" and no message, and
        // DvrStatusEvent(4) is posted on the default EventBus. isInitialized is written only after
        // the UI update.
        NiuLog.verbose(TAG, "afterDvrInit: isInitialized=$isSuccess")
        if (isSuccess) {
            connectDialog.value.dismiss()
        } else {
            //"初始化失败"
            connectDialog.value.showDisconnectLayout("2", null)
            //连接状态改变事件,初始化失败
            EventBus.getDefault().post(DvrStatusEvent(4))
        }
        isInitialized = isSuccess
    }

    /**
     * 启用dvr热点后，检查热点状态
     * @param mac BLE地址
     */
    private fun checkHotspotAfterSettings(mac: String) {
        // The method does nothing unless the BLE MAC is connected. The error text from the state
        // read is not used. A failed read reports false and therefore shows locationDialog, while
        // a response that does not parse as JSON leads to no callback at all.
        NiuLog.verbose(TAG, "checkDvrWifiHotspotStateAfterSettings")
        val manager = BleConnectManager
        if (!manager.isConnected(mac)) {
            return
        }
        getDvrWifiHotspotState(mac) { isDvrEnable, errorMsg ->
            if (isDvrEnable) {
                connectP2PWifi()
            } else {
                locationDialog.value.show()
            }
        }
    }

    /**
     * 打开dvr设置
     * @param isConfirmToGoto 是否是二次确认后跳转
     */
    fun gotoDvrSettings(isConfirmToGoto: Boolean) {
        // Both branches start DrivingRecorderSettingActivity with true and request code 10, which
        // onActivityResult matches to clear isUpdating. The confirmed branch waits for
        // viewModel.setSoundRecording to answer, ignoring the Boolean it returns.
        if (isConfirmToGoto) {
            viewModel.setSoundRecording(true, object : ValueCallback2<Boolean> {
                override fun accept(aBoolean: Boolean) {
                    DrivingRecorderSettingActivity.start(
                        this@DvrMainActivity,
                        true,
                        10
                    )
                }
            })
            return
        }
        DrivingRecorderSettingActivity.start(
            this,
            true,
            10
        )
    }

    /**
     * 连接dvr ble
     * @param isCheckAndReqPermissions 连接BLE时，是否需要检查权限
     */
    @Deprecated(message = "目前没有对应设备")
    private fun connectExternalDvrBle(isCheckAndReqPermissions: Boolean) {
        // Checks run in this order: bluetooth info present, then permissions, then whether the MAC
        // is already connected. With the flag set, checkBleRequirements decides; without it, only
        // BleDeviceCommands.isBluetoothReady does. An existing connection goes straight to the
        // hotspot check. A new connection reports back through onConnectStateChanged and
        // onConnectErrorStateCallback.
        NiuLog.debug(TAG, "connExternalDvrBle $isCheckAndReqPermissions")
        val bluetoothInfo = dvrInfo?.bluetoothInfo
        if (bluetoothInfo == null) {
            // The error text is built from a null device, so the toast explains that device
            // details are missing rather than naming a device.
            val errorMsg = BleDeviceCommands.buildConnectMessage(this, null)
            ToastUtils.showMessage(errorMsg)
            return
        }
        val isPermissionDenied =
            if (isCheckAndReqPermissions) !checkBleRequirements() else !BleDeviceCommands.isBluetoothReady(
                this
            )
        if (isPermissionDenied) { // 缺失权限
            return
        }
        val bleMac: String = bluetoothInfo.bleMac
        val manager = BleConnectManager
        if (manager.isConnected(bleMac)) { // 已经连接
            checkHotspotAfterSettings(bleMac)
            return
        }
        // The connect request is built from the recorder's BLE name, MAC, password and AES key,
        // then converted by the manager into its own connect info.
        val extDeviceInfo = ExtDeviceInfo()
        extDeviceInfo.bleName = bluetoothInfo.bleName
        extDeviceInfo.mac = bleMac
        extDeviceInfo.secret = bluetoothInfo.blePassword
        extDeviceInfo.aesSecret = bluetoothInfo.bleAes
        val bleInfo = manager.toBleConnectInfo(extDeviceInfo)
        manager.connect(bleInfo)
    }

    /**
     * 验证设备是否合法，否则进入未连接界面
     * @param isP2PConnected 是否p2p热点连接状态
     */
    private fun validateAndInitDvr(isP2PConnected: Boolean) {
        // The true case is used by callers that already have P2P, IP or BLE confirmation, so it
        // marks the recorder connected and starts init directly. The false case asks
        // DvrWifiManager.checkValidDevice, whose answer goes to onConnectedTargetDvr, which runs
        // the same steps on success. The init result comes back through viewModel.micEvent.
        NiuLog.verbose(TAG, "validateAndInitDvr isP2PWifiConnect=$isP2PConnected")
        if (isUpdating) {
            NiuLog.verbose(TAG, "正在进行dvr更新")
            return
        }
        if (isP2PConnected) {
            isConnected = true
            refreshConnectState(true)
            viewModel.initDvr()
            //连接状态改变事件,已连接
            EventBus.getDefault().post(DvrStatusEvent(1))
        } else {
            // The callback forwards to a companion function with this activity passed explicitly.
            // Those functions read and write the activity's private state through that reference.
            val activity: DvrMainActivity = this
            //验证连接
            DvrWifiManager.checkValidDevice(this)
            { value: Boolean -> onConnectedTargetDvr(activity, value) }
        }
    }

    /**
     * 车载dvr acc开启后自动连接
     */
    private fun autoConnectOnBleDvr() {
        // Steps run in order: BLE requirements, then the car BLE link, then P2P. When the car link
        // is down, only connectCarBle runs here. P2P then continues from onConnectStateChanged
        // once the controller reports state 8.
        NiuLog.verbose(TAG, "autoConnOnBueDvr")
        //检查是否开启蓝牙，权限问题
        if (!checkBleRequirements()) {
            return
        }
        //通过车连接BLE
        if (!isBleConnected()) {
            // 连接蓝牙
            connectCarBle()
            return
        }
        connectP2PWifi()
    }

    /**
     * 连接dvr
     * @param showBottomSheet 是否显示底部弹窗
     */
    fun connectDvr(showBottomSheet: Boolean) {
        // For an on-vehicle recorder nothing happens until the view model's ACC check answers. For
        // any other recorder the flag alone decides, so connectDvr(false) does nothing.
        // initOnBusDvr relies on that to auto-connect without showing the bottom sheet.
        NiuLog.verbose(TAG, "connectDvr")
        if (isOnBusDvr()) { // 检查accStatus
            viewModel.checkAccOn { isAccOn: Boolean ->
                onConnectDvrResult(showBottomSheet, this, isAccOn)
            }
        } else {
            if (showBottomSheet) {
                showBottomConnLayout()
            }
        }
    }

    /**
     * 检查权限与车载wifi后连接P2P
     */
    private fun connectP2PWifi() {
        // When a permission is missing, the method returns after the request is issued.
        // onPermissionGranted with request code 8 calls it again for an on-vehicle recorder. A
        // recorder that is not on-vehicle passes every check and then takes no further step here.
        NiuLog.verbose(TAG, "connectP2PWifi")
        if (!checkP2PWifiPermission()) { // 检测p2p wifi所需权限
            return
        }

        // 车载wifi是否打开
        if (!WifiConnectHelper.isWifiEnabled2()) {
            wifiErrorDialog.value.show()
            return
        }

        if (isOnBusDvr()) { // 车载
            val activity: DvrMainActivity = this
            DvrWifiManager.checkValidDevice(this)
            { value: Boolean -> handleWifiCheckResult(activity, value) }
        }
    }

    /**
     * 检查P2P wifi所需的定位与附近wifi设备权限，缺失时发起申请
     */
    private fun checkP2PWifiPermission(): Boolean {
        // On API 33 and later, both fine location and NEARBY_WIFI_DEVICES are required, and each
        // missing one gets its own request. Below 33 only fine location is checked. For example,
        // on API 34 with location granted but nearby devices denied, one request is issued and
        // false is returned. True means nothing had to be requested.
        NiuLog.verbose(TAG, "checkP2PWifiPermission")
        val hint = getString(R.string.check_location_permission_for_wifi)
        val hasFineLocation =
            checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val hasNearbyWifi =
                checkSelfPermission("android.permission.NEARBY_WIFI_DEVICES") == PackageManager.PERMISSION_GRANTED
            if (!hasFineLocation || !hasNearbyWifi) {
                if (!hasFineLocation) {
                    showPermissionRequest(createFineLocationParams(hint))
                }
                if (!hasNearbyWifi) {
                    showPermissionRequest(createNearbyWifiParams())
                }
                return false
            }
        } else if (!hasFineLocation) {
            showPermissionRequest(createFineLocationParams(hint))
            return false
        }
        return true
    }

    /**
     * 车载DVR，通过车发送P2P连接信息并监听连接状态
     */
    private fun enableAndConnectOnBusDvr() {
        // An active P2P scan makes the call return at once, so repeated triggers do not start a
        // second request. The request passes "10" and DvrWifiManager.targetWifiName to
        // IpInfoManager. Only the IP-state, P2P-state and TCP-IP callbacks below act; the others
        // just log after calling the interface defaults.
        NiuLog.verbose(TAG, "enableAndConnOnBusDvr")
        if (P2pScanner.isScanActive()) {
            NiuLog.warn(TAG, "bus dvr is scanning")
            return
        }
        IpInfoManager.instance.sendP2pConnect(this, "10", DvrWifiManager.targetWifiName, object : IpStateListener {
            override fun onHotsInfoChange(ssid: String?, pwd: String?, type: String?, errorCode: Int?) {
                super.onHotsInfoChange(ssid, pwd, type, errorCode)
                if (NiuLog.isPrinterSet()) {
                    NiuLog.verbose(TAG, "onHotsInfoChange: ssid=$ssid, type=$type, errorCode=$errorCode")
                }
            }

            override fun onHotsInfoSend(ssid: String?, pwd: String?, success: Boolean, bleFailCode: String, e: NiuBleException?) {
                super.onHotsInfoSend(ssid, pwd, success, bleFailCode, e)
                if (NiuLog.isPrinterSet()) {
                    NiuLog.verbose(
                        TAG,
                        "onHotsInfoSend ssid = " + ssid + ", success = " + success
                    )
                }
            }

            override fun onIpGetStateChange(newState: Short, oldState: Short, e: NiuBleException?) {
                super.onIpGetStateChange(newState, oldState, e)
                if (NiuLog.isPrinterSet()) {
                    NiuLog.verbose(
                        TAG,
                        "onIpGetStateChange: state=" + newState + ", oldState=" + oldState
                    )
                }
                // Callbacks can arrive after the screen starts finishing, and returning here keeps
                // the dialog from being built or shown on a closing activity.
                if (isFinishing) {
                    return
                }
                // IP state 3 turns the message base string into the connect dialog's disconnect
                // text, under code "1". When an exception is present, its code is shortened and
                // turned into a diagnostic code in brackets. A NumberFormatException from that
                // conversion is logged, and the dialog is still shown.
                if (newState == 3.toShort()) { // ip获取失败
                    val msgBuilder = StringBuilder()
                    msgBuilder.append(getString(R.string.Text1_3588_L))
                    if (e != null) {
                        try {
                            msgBuilder.append("[").append(
                                CarMessageSender.toDiagnosticCode(
                                    e.code.toShort()
                                )
                            ).append("]")
                        } catch (ex: NumberFormatException) {
                            NiuLog.printStackTrace(ex)
                        }
                    }
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.error(TAG, "onIpGetStateChange $msgBuilder")
                    }
                    connectDialog.value.showDisconnectLayout(
                        "1",
                        msgBuilder.toString()
                    )
                }
            }

            // P2P扫描回调
            override fun onP2PScanResult(findDevice: Boolean) {
                super.onP2PScanResult(findDevice)
                if (NiuLog.isPrinterSet()) {
                    NiuLog.verbose(TAG, "onP2PScanResult $findDevice")
                }
            }

            // DVR连接回调
            override fun onP2pConnectStateChange(state: Short, oldState: Short, e: NiuBleException?) {
                super.onP2pConnectStateChange(state, oldState, e)
                if (NiuLog.isPrinterSet()) {
                    NiuLog.verbose(
                        TAG,
                        "onP2pConnectStateChange state $state, oldState $oldState"
                    )
                }
                // P2P state 0 triggers a full device re-check through validateAndInitDvr(false).
                // It does not mark the recorder disconnected directly.
                if (state == 0.toShort()) {
                    validateAndInitDvr(false)
                }
            }

            override fun onTcpIpChange(ip: String, errorCode: String?) {
                super.onTcpIpChange(ip, errorCode)
                if (NiuLog.isPrinterSet()) {
                    NiuLog.verbose(TAG, "onTcpIpChange: tcpIp=$ip, errorCode=$errorCode")
                }
                if (isFinishing) {
                    return
                }
                // 判断IP的合理性
                val isValidIp = DvrWifiManager.isValidDvrHost(ip)
                if (isValidIp) { // 该ip合理,进入Init接口初始化
                    validateAndInitDvr(true)
                }
            }
        })
    }

    /**
     * 通过BLE发送热点信息至车载DVR,并连接P2P
     */
    private fun enableOnBusDvr() {
        // The receiver is registered before the BLE send, so a P2P change that the send causes is
        // already observed. The call passes empty SSID and password with "10". Success trusts the
        // link and calls validateAndInitDvr(true). Failure shows the exception's message, or a
        // generic info text when there is no exception.
        NiuLog.verbose(TAG, "enableOnBudDvr")
        if (p2pReceiver == null) {
            registerP2pReceiver()
        }
        CarWifiHelper.setWifiInfoByBle("", "", "10", object : BiCallback<Boolean, NiuBleException?> {
            override fun accept(isSuccess: Boolean, error: NiuBleException?) {
                if (isSuccess) {
                    validateAndInitDvr(true)
                } else {
                    if (error != null) {
                        ToastUtils.showError(BleDeviceCommands.buildExceptionMessage(error))
                    } else {
                        ToastUtils.showInfo(R.string.Text_1708_L)
                    }
                }
            }
        })
    }

    /**
     * 刷新连接状态UI
     * @param isWifiConnect 是否dvr热点已经连接
     */
    private fun refreshConnectState(isWifiConnect: Boolean) {
        // setCompoundDrawables draws only within the bounds already set, so each icon gets
        // explicit 20 dp square bounds first. A missing drawable leaves the previous icon in
        // place. The live-view label follows the connected state with its own text and colour.
        NiuLog.verbose(TAG, "refreshConnectStateTv isWifiConnect=$isWifiConnect")

        if (isWifiConnect) {
            // 已连接
            binding.dvrConnStateTv.setText(R.string.Text_3809_L)
            binding.dvrConnStateTv.setTextColor(ColorUtils.getColor(if (isDarkMode) R.color.i_white else R.color.light_text_color))
            val drawable =
                AppInfo.getDrawable(this, R.drawable.ic_ota_no_upgrade_svg)
            if (drawable != null) {
                val iconSize =
                    DensityUtils.dpToPx(this, 20f)
                drawable.setBounds(0, 0, iconSize, iconSize)
                binding.dvrConnStateTv.setCompoundDrawables(drawable, null, null, null)
            }

            binding.dvrLiveViewStateTv.setText(R.string.Text_3878_L)
            binding.dvrLiveViewStateTv.setTextColor(ColorUtils.getColor(R.color.i_blue))
        } else {
            // 未连接
            binding.dvrConnStateTv.setText(R.string.Text_3804_L)
            binding.dvrConnStateTv.setTextColor(ColorUtils.getColor(R.color.main_grey_txt_color))
            val drawable =
                AppInfo.getDrawable(this, R.mipmap.icon_tips_grey3)
            if (drawable != null) {
                val iconSize =
                    DensityUtils.dpToPx(this, 20f)
                drawable.setBounds(0, 0, iconSize, iconSize)
                binding.dvrConnStateTv.setCompoundDrawables(drawable, null, null, null)
            }

            binding.dvrLiveViewStateTv.setText(R.string.Text_3804_L)
            binding.dvrLiveViewStateTv.setTextColor(ColorUtils.getColor(R.color.main_grey_txt_color))
        }
    }

    /**
     * 记录仪WIFI是否连接成功
     */
    private fun checkWifiStatus() {
        // The check only repaints the status views. It changes neither isConnected nor init, so
        // loadData can call it alongside the path that really connects.
        NiuLog.verbose(TAG, "getWifiStatus")
        val activity: DvrMainActivity = this
        DvrWifiManager.checkValidDevice(this)
        { value: Boolean -> updateWifiStatus(activity, value) }
    }

    /**
     * 展示底部连接弹窗
     */
    private fun showBottomConnLayout() {
        // The sheet is never shown over an existing connection.
        NiuLog.verbose(TAG, "showBottomConnLayout")
        if (isConnected) { // 已经连接
            return
        }
        connectDialog.value.show()
    }

    /**
     * 通过BLE开启dvr热点，之后检查热点状态
     */
    @Deprecated(message = "目前没有对应设备")
    fun enableDvrWifiHotspot() {
        // Apart from sending "hub_adr_cmd" with value "1", this follows the same guard and write
        // steps as registerDvrWifi. A successful write schedules checkHotspotAfterSettings on the
        // base class's handler 1000 ms later. That runnable holds the activity until it runs.
        NiuLog.verbose(TAG, "enableDvrWifiHotspot")
        val bleMac: String = dvrInfo?.bluetoothInfo?.bleMac ?: return
        val manager = BleConnectManager
        if (manager.isConnected(bleMac)) {
            val bleField = BleFieldCatalog.getFieldWithValue("hub_adr_cmd", "1")
            BleDeviceCommands.sendSingleFieldAsync(
                "write.$bleField",
                bleField,
                object : CommandRequest.ResultCallback {
                    private fun checkHotspotDelayed(activity: DvrMainActivity, mac: String) {
                        activity.checkHotspotAfterSettings(mac)
                    }

                    override fun onSuccess(responseData: String) {
                        if (NiuLog.isPrinterSet()) {
                            NiuLog.debug(
                                TAG,
                                "enableDvrWifiHotspot $responseData"
                            )
                        }
                        // 成功, 延迟检查热点是否启用
                        val activity: DvrMainActivity = this@DvrMainActivity
                        handler.postDelayed({ checkHotspotDelayed(activity, bleMac) }, 1000L)
                    }

                    override fun onError(e: NiuBleException) {
                        val errorMsg: String =
                            BleDeviceCommands.buildBleErrorText(applicationContext, e)
                        if (NiuLog.isPrinterSet()) {
                            NiuLog.error(
                                TAG,
                                "enableDvrWifiHotspot fail $errorMsg"
                            )
                        }
                    }
                },
                manager.getSecondaryRetryCount(),
                bleMac
            )
        }
    }

    /**
     * 连接车辆蓝牙
     */
    private fun connectCarBle() {
        // Without a stored BLE session for this serial, connecting is abandoned with a warning
        // toast and the connect dialog is closed. Otherwise the result arrives through the
        // ConnectStateListener added in initOnBusDvr.
        NiuLog.verbose(TAG, "connCarBle")
        val bleController = CarBleController.getInstance()
        if (!bleController.isCurrentSn(carSn)) {
            NiuLog.warn(TAG, "no ble connect info")
            ToastUtils.showWarning(R.string.Text_2876_L)
            connectDialog.value.dismiss()
            return
        }
        bleController.connect()
    }

    /**
     * 加载车辆图片
     */
    private fun loadCarImage() {
        // In dark mode the dark image is preferred, falling back to the normal image when its URL
        // is null or empty; light mode uses only the normal image. No image loads for an unknown
        // serial or when both URLs are empty. The non-null assertion below comes after
        // TextUtils.isEmpty, which also returns true for null.
        val carByPSn = CarManager.getInstance().getCarBySn(carSn)
        if (carByPSn != null) {
            var url: String?
            if (isDarkMode) {
                url = carByPSn.indexScooterImgDark
                if (TextUtils.isEmpty(url)) {
                    url = carByPSn.indexScooterImg
                }
            } else {
                url = carByPSn.indexScooterImg
            }

            if (!TextUtils.isEmpty(url)) {
                ImageLoaderFacade.loadImageSimple(this, url!!, binding.dvrDeviceIv)
            }
        }
    }

    /**
     * 获取Dvr热点使能状态
     * @param mac BLE地址
     * @param callback 回调
     */
    @Deprecated(message = "目前没有对应设备")
    private fun getDvrWifiHotspotState(mac: String, callback: (Boolean, String) -> Unit) {
        // A single "hub_adr_status" field is read through the resolved MAC. The status integer is
        // passed with mask 0x01 to NumberUtils.hasFlag, and the answer goes to the callback with
        // an empty message. A BLE error instead gives false plus the built error text.
        NiuLog.verbose(TAG, "getDvrWifiHotspotState")
        val statusField = BleFieldCatalog.requireField("hub_adr_status")
        val statusRequest = object : CommandRequest.ResultCallback {
            override fun onError(e: NiuBleException) {
                val errorMsg: String =
                    BleDeviceCommands.buildBleErrorText(applicationContext, e)
                callback(false, errorMsg)
            }

            override fun onSuccess(responseData: String) {
                val json: JSONObject? = JsonUtils2.parseJsonObject(responseData)
                if (json != null) {
                    val status: Int = json.getIntValue("hub_adr_status")
                    val isDvrEnable: Boolean =
                        NumberUtils.hasFlag(
                            status,
                            0x01
                        )
                    NiuLog.info(TAG, "getDvrWifiHotspotState isDvrEnable $isDvrEnable")
                    callback(isDvrEnable, "")
                }
            }
        }
        val manager = BleConnectManager
        BleDeviceCommands.sendSingleField(
            "read.dvrSetting",
            statusField,
            statusRequest,
            manager.getSecondaryRetryCount(),
            manager.resolveMac(mac)
        )
    }

    /**
     * 从BLE获取DVR Wifi热点与密码信息
     * @param mac bleMac
     * 1、dvr是否使能(开启&连接) <br></br>
     * 2、热点信息<br></br>
     */
    @Deprecated(message = "目前没有对应设备")
    private fun getDvrInfoFromBle(mac: String) {
        // Status, SSID, password and lens count are read in one request. The SSID, password and
        // count go into a new bean handed to viewModel.updateBleDvrInfo for carSn. The status flag
        // then chooses between connecting P2P and enabling the hotspot. The log line leaves out
        // the password, and a BLE error is shown as a toast.
        NiuLog.verbose(TAG, "getDvrInfoFromBle")
        // 读取dvr设置
        val fields = ArrayList<DataField>(4)
        fields.add(BleFieldCatalog.requireField("hub_adr_status"))
        fields.add(BleFieldCatalog.requireField("hub_adr_hotspot_ssid"))
        fields.add(BleFieldCatalog.requireField("hub_adr_hotspot_pwd"))
        fields.add(BleFieldCatalog.requireField("hub_adr_lenses_count"))
        val callback: CommandRequest.ResultCallback = object : CommandRequest.ResultCallback {
            override fun onSuccess(responseData: String) {
                NiuLog.info(TAG, "get responseData=$responseData")
                val json: JSONObject? = JsonUtils2.parseJsonObject(responseData)
                if (json != null) {
                    val status: Int = json.getIntValue("hub_adr_status")
                    val wifiName: String? = json.getString("hub_adr_hotspot_ssid")
                    val wifiSecret: String? = json.getString("hub_adr_hotspot_pwd")
                    val nums: String? = json.getString("hub_adr_lenses_count")
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.info(
                            TAG,
                            "getDvrInfoFromBle $status, $wifiName, $nums"
                        )
                    }
                    val info = DvrInfoBean()
                    info.wifiName = wifiName
                    info.wifiSecret = wifiSecret
                    info.nums = nums
                    viewModel.updateBleDvrInfo(carSn, info)
                    if (NumberUtils.hasFlag(status, 1)) { // 是否使能dvr热点,连接热点
                        connectP2PWifi()
                    } else { // 热点未使能
                        enableDvrWifiHotspot()
                    }
                }
            }

            override fun onError(e: NiuBleException) {
                val errorMsg: String =
                    BleDeviceCommands.buildBleErrorText(applicationContext, e)
                ToastUtils.showMessage(errorMsg)
            }
        }
        val manager = BleConnectManager
        BleDeviceCommands.sendFieldListForMac(
            "read.dvrSetting",
            fields,
            callback,
            manager.getSecondaryRetryCount(),
            manager.resolveMac(mac)
        )
    }

    /**
     * Each accessor builds its dialog on first call and returns that same instance afterwards.
     */
    private fun getConfirmDialog(): TwoButtonMsgDialog {
        return confirmDialog.value
    }

    private fun getConnectDialog(): DvrConnectDialog {
        return connectDialog.value
    }

    private fun getWifiErrorDialog(): TwoButtonMsgDialog {
        return wifiErrorDialog.value
    }

    private fun getUnsupportedDialog(): OneButtonMsgDialog {
        return unsupportedDialog.value
    }

    private fun getSettingsDialog(): TwoButtonMsgDialog {
        return settingsDialog.value
    }

    private fun getLocationDialog(): TwoButtonMsgDialog {
        return locationDialog.value
    }

    /**
     * 检查Android 10 以上用于获取WiFi信息的精准定位权限
     */
    private fun checkLocationPermission() {
        // On API 29 and later only fine location is required and requested. Lower versions need
        // every location permission that hasAllLocationPermissions checks, and they use the
        // general location request. Only when permission is already granted does the Wi-Fi name
        // refresh here.
        val isSupportedBackgroundLocationRequired =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
        val isPermissionGranted = if (isSupportedBackgroundLocationRequired) LocationPermissionUtils.hasFineLocationPermission(
            this
        ) else LocationPermissionUtils.hasAllLocationPermissions(this)
        if (isPermissionGranted) {
            // 权限已允许，刷新 WiFi 名称
            viewModel.refreshWifiName()
        } else {
            // 申请定位权限
            val hint = getString(R.string.check_location_permission_for_wifi)
            showPermissionRequest(
                if (isSupportedBackgroundLocationRequired) {
                    createFineLocationParams(hint)
                } else {
                    createLocationParams(hint)
                }
            )
        }
    }

    /**
     * 查看dvr相册
     */
    private fun gotoDvrAlbum() {
        // A connected on-vehicle recorder opens the album directly. A connected recorder of any
        // other kind goes through the microphone confirmation. Without a connection the tap
        // becomes connectDvr(true) instead.
        NiuLog.verbose(TAG, "gotoDvrAlbum")
        if (isConnected) {
            if (isOnBusDvr()) {
                AppNavigator.openAlbum(this)
            } else {
                getConfirmDialog().show()
            }
        } else {
            connectDvr(true)
        }
    }

    /**
     * 实时画面
     */
    private fun gotoLiveView() {
        // The live view opens only while isConnected is true; otherwise the same connect attempt
        // as the album tap runs.
        NiuLog.verbose(TAG, "gotoLiveView")
        if (isConnected) {
            DvrLiveViewActivity.launch(this)
        } else {
            connectDvr(true)
        }
    }

    /**
     * 注册蓝牙监听并连接外设dvr ble
     */
    @Deprecated(message = "目前没有对应设备")
    private fun checkIfSupportsBle() {
        // Local mode is set and both listeners are added before connecting, so the connect results
        // reach onConnectStateChanged and onConnectErrorStateCallback. releaseListeners removes
        // both when isBleSupported is true.
        NiuLog.debug(TAG, "checkIfSupBle")
        val manager = BleConnectManager
        manager.setLocalMode(true)
        BleDeviceManager.getInstance().addBluetoothListener(this)
        manager.addListener(this)
        // 连接外设dvr ble
        connectExternalDvrBle(true)
    }

    /** 车载dvr初始化  */
    private fun initOnBusDvr() {
        // The listeners are added before connectDvr(false), so a car BLE connect started by
        // autoConnectOnBleDvr reports back to this activity.
        NiuLog.verbose(TAG, "initOnBusDvr")
        BleDeviceManager.getInstance().addBluetoothListener(this)
        CarBleController.getInstance().addConnectListener(this)
        connectDvr(false)
    }

    /**
     * This reports the car controller's link, not the recorder's own BLE link.
     */
    private fun isBleConnected(): Boolean {
        return CarBleController.getInstance().isConnectionActive()
    }

    /**
     * 是否为车载DVR（仅国内版本区分）
     */
    private fun isOnBusDvr(): Boolean {
        // Only domestic builds can treat a recorder as on-vehicle; in other builds every
        // on-vehicle branch is skipped. loadData still reads dvrInfo.isOnBus directly when
        // deciding whether to show the live-video group.
        if (AppEnvironment.IS_DOMESTIC) {
            val info = this.dvrInfo
            if (info != null && info.isOnBus) {
                return true
            }
        }
        return false
    }

    /**
     * True only after loadData has stored a record whose BLE-support flag is set.
     */
    private fun isBleSupported(): Boolean {
        val info = this.dvrInfo
        return info != null && info.isSupBle
    }

    companion object {
        private val TAG = DvrMainActivity::class.simpleName

        /**
         * The companion handlers receive the activity explicitly from the lambdas that call them,
         * and they reach its private members through that reference.
         */
        private fun updateWifiStatus(activity: DvrMainActivity, isWifiConnect: Boolean) {
            activity.refreshConnectState(isWifiConnect)
        }

        /**
         * When the phone is already on the recorder's Wi-Fi, the hotspot info is sent over BLE;
         * otherwise a P2P connection is requested through IpInfoManager.
         */
        private fun handleWifiCheckResult(activity: DvrMainActivity, isWifiConnect: Boolean) {
            if (isWifiConnect) {
                activity.enableOnBusDvr()
            } else {
                activity.enableAndConnectOnBusDvr()
            }
        }

        /**
         * Each header handler returns at once on a tablet, so none of these buttons respond there.
         */
        private fun onBackClicked(activity: DvrMainActivity, v: View?) {
            if (AppInfo.isTablet()) {
                return
            }
            activity.onBackPressedDispatcher.onBackPressed()
        }

        private fun onSettingsClicked(activity: DvrMainActivity, v: View?) {
            if (AppInfo.isTablet()) {
                return
            }
            activity.prepareGotoDvrSettings()
        }

        private fun onQaClicked(activity: DvrMainActivity, v: View?) {
            if (AppInfo.isTablet()) {
                return
            }
            AppNavigator.openHelp(activity)
        }

        /**
         * Taps are ignored while connected, so an established link does not trigger the ACC check
         * or the sheet again.
         */
        private fun onConnectClicked(activity: DvrMainActivity, v: View?) {
            if (activity.isConnected || AppInfo.isTablet()) {
                return
            }
            activity.connectDvr(true)
        }

        private fun onAlbumClicked(activity: DvrMainActivity, v: View?) {
            if (AppInfo.isTablet()) {
                return
            }
            activity.gotoDvrAlbum()
        }

        /**
         * 实时画面
         */
        private fun onLiveViewClicked(activity: DvrMainActivity, v: View?) {
            if (AppInfo.isTablet()) {
                return
            }
            activity.gotoLiveView()
        }

        /**
         * DVR wifi连接校验结果
         * @param isConnected 是否已连接目标dvr
         */
        private fun onConnectedTargetDvr(activity: DvrMainActivity, isConnected: Boolean) {
            // The success branch mirrors validateAndInitDvr(true). The failure branch marks the
            // recorder disconnected, repaints the status and calls AppNavigator.resetNavigation,
            // but posts no status event.
            NiuLog.debug(TAG, "isConnectedTargetDvr: isConnect=$isConnected")
            if (isConnected) { // wifi已经连接，尝试初始化
                activity.isConnected = true
                // 已连接
                activity.refreshConnectState(true)
                activity.viewModel.initDvr()
                //连接状态改变事件,已连接
                EventBus.getDefault().post(DvrStatusEvent(1))
            } else { // wifi并不是dvr的wifi
                activity.isConnected = false
                // 未连接 or 不是自己的设备热点
                activity.refreshConnectState(false)
                AppNavigator.resetNavigation()
            }
        }

        /**
         * With ACC on, the sheet is shown first when requested and the auto-connect follows either
         * way. With ACC off, the unsupported dialog appears whatever the sheet flag says.
         */
        private fun onConnectDvrResult(
            showBottomSheet: Boolean,
            activity: DvrMainActivity,
            isAccOn: Boolean
        ) {
            if (isAccOn) {
                if (showBottomSheet) {
                    activity.showBottomConnLayout()
                }
                activity.autoConnectOnBleDvr()
            } else {
                activity.getUnsupportedDialog().show()
            }
        }

        /**
         * Called from viewModel.wifiNameEvent. Whatever the message says, the connection is
         * re-checked so the UI reflects the device check rather than the error.
         */
        private fun onDvrConnectFailed(activity: DvrMainActivity, errorMsg: String) {
            if (activity.isFinishing) {
                return
            }
            if (NiuLog.isPrinterSet()) {
                NiuLog.verbose(TAG, activity.getString(R.string.Text_1617_L) + errorMsg)
            }
            // 获取失败也重新校验，以得到真实的连接状态
            activity.validateAndInitDvr(false)
        }

        /**
         * Stores the pair for the copy button; a finishing activity keeps its old values.
         */
        private fun onWifiInfoChanged(activity: DvrMainActivity, wifiInfo: Pair<String, String>) {
            if (activity.isFinishing) {
                return
            }
            val wifiName: String = wifiInfo.first
            val wifiPassword: String = wifiInfo.second
            activity.wifiSsid = wifiName
            activity.wifiPassword = wifiPassword
        }

        /**
         * Called from viewModel.micEvent, whose Boolean is treated as the init result.
         */
        private fun onInitResult(activity: DvrMainActivity, isInitialized: Boolean) {
            if (activity.isFinishing) {
                return
            }
            activity.afterDvrInit(isInitialized)
        }

        /**
         * Shows the view model's error text as a toast unless the activity is finishing.
         */
        private fun onErrorMessage(activity: DvrMainActivity, errorMsg: String) {
            if (activity.isFinishing) {
                return
            }
            ToastUtils.showMessage(errorMsg)
        }
    }

    /**
     * dvrInfo is stored before anything else because isOnBusDvr, isBleSupported and the connect
     * dialog read the field. After the status check, exactly one path runs, and BLE support takes
     * priority over on-vehicle. The live-video group is only made visible here, never hidden, so
     * for on-vehicle records the layout's default applies.
     */
    override fun loadData() {
        viewModel.fetchDvrInfo(object : ValueCallback2<DvrInfoBean> {
            override fun accept(dvrInfo: DvrInfoBean) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(TAG, "dvrInfo $dvrInfo")
                }
                this@DvrMainActivity.dvrInfo = dvrInfo
                checkWifiStatus()
                if (dvrInfo.isSupBle) {
                    checkIfSupportsBle()
                } else if (isOnBusDvr()) {
                    initOnBusDvr()
                } else {
                    checkLocationPermission()
                }
                if (!dvrInfo.isOnBus) {
                    binding.liveVideoGroup.visibility = View.VISIBLE
                }
            }
        })
    }

    /**
     * EventBus throws if the same subscriber registers twice, so this call must stay paired with
     * the unregister in releaseListeners. The click lambdas pass the activity to the companion
     * handlers.
     */
    override fun bindListeners() {
        EventBus.getDefault().register(this)
        val activity: DvrMainActivity = this
        binding.dvrBackIcon.setOnClickListener { view: View? ->
            onBackClicked(
                activity,
                view
            )
        }
        binding.dvrSettingsIcon.setOnClickListener { view: View? ->
            onSettingsClicked(
                activity,
                view
            )
        }
        binding.dvrTipsIcon.setOnClickListener { view: View? -> onQaClicked(activity, view) }
        binding.dvrConnStateTv.setOnClickListener { view: View? ->
            onConnectClicked(
                activity,
                view
            )
        }
        binding.dvrAlbumTv.setOnClickListener { view: View? -> onAlbumClicked(activity, view) }
        binding.dvrWifiIv.setOnClickListener { view: View? -> onLiveViewClicked(activity, view) }
    }

    /**
     * Request code 5 connects the external BLE recorder or refreshes the Wi-Fi name. Code 6
     * connects car BLE for an on-vehicle recorder or the external BLE otherwise. Code 8 resumes
     * P2P for an on-vehicle recorder. Other codes are only logged, and nothing runs before dvrInfo
     * is loaded.
     */
    override fun onPermissionGranted(requestCode: Int) {
        super.onPermissionGranted(requestCode)
        NiuLog.info(TAG, "onRequestPermissionSuccess: reqCode $requestCode")
        when (requestCode) {
            5 -> {
                if (isBleSupported()) {
                    connectExternalDvrBle(true)
                } else {
                    viewModel.refreshWifiName()
                }
            }

            6 -> {
                if (isOnBusDvr()) {
                    connectCarBle()
                } else if (isBleSupported()) {
                    connectExternalDvrBle(true)
                }
            }

            8 -> {
                if (isOnBusDvr()) {
                    connectP2PWifi()
                }
            }
        }
    }

    /**
     * Removals are keyed on the same dvrInfo flags that loadData used to add listeners, so a
     * record that never loaded leaves nothing registered here. Only three header icons have their
     * click listeners cleared.
     */
    override fun releaseListeners() {
        EventBus.getDefault().unregister(this)
        binding.dvrBackIcon.setOnClickListener(null)
        binding.dvrSettingsIcon.setOnClickListener(null)
        binding.dvrTipsIcon.setOnClickListener(null)
        if (isOnBusDvr()) {
            BleDeviceManager.getInstance().removeBluetoothListener(this)
            CarBleController.getInstance().removeConnectListener(this)
            val receiver = p2pReceiver
            if (receiver != null) {
                // unregisterReceiver throws IllegalArgumentException for a receiver that was never
                // registered. The null check holds because the field is set only next to
                // registerReceiver.
                unregisterReceiver(receiver)
            }
        }

        if (isBleSupported()) {
            BleDeviceManager.getInstance().removeBluetoothListener(this)
            val manager = BleConnectManager
            manager.removeListener(this)
        }
    }

    /**
     * The status-bar mode set here is replaced by setStatusBarDark(isDarkMode) in initViews.
     */
    override fun createViewBinding(): DrivingRecorderConnectionActivityBinding {
        setStatusBarDark(true)
        return DrivingRecorderConnectionActivityBinding.inflate(
            layoutInflater
        )
    }

    override fun getViewModelClass(): Class<DrivingRecorderViewModel> {
        return DrivingRecorderViewModel::class.java
    }

    override fun getTitleText(): String {
        return getString(R.string.Text_1605_L)
    }

    /**
     * Request code 10 is the one gotoDvrSettings passes when it opens the settings screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10) {
            isUpdating = false
        }
    }

    /**
     * Only the switch to enabled causes any action. On-vehicle recorders reconnect through the
     * car, while BLE-capable recorders reconnect their own link with a permission check.
     */
    override fun onBluetoothStateChanged() {
        val enable = BleSdkUtils.isBlueEnable()
        NiuLog.verbose(TAG, "onBluetoothStateChanged enable=$enable")
        if (enable) { // 蓝牙开启,连接
            if (isOnBusDvr()) {
                connectCarBle()
            } else if (isBleSupported()) {
                connectExternalDvrBle(true)
            }
        }
    }

    /**
     * Handles views inside the connect dialog, and on a tablet every tap is ignored. The copy
     * branch does nothing when no password has been received, so no empty clipboard entry or toast
     * appears.
     */
    override fun onClick(v: View) {
        if (AppInfo.isTablet()) {
            return
        }
        when (v.id) {
            R.id.dvrConnectCloseIv -> getConnectDialog().dismiss()
            R.id.dvrConnectQaIv -> AppNavigator.openHelp(this)
            R.id.dvrJumpBtn -> AppNavigator.openJumpPage(this)
            R.id.dvrPwCopyTv -> { // 复制热点密码
                if (!TextUtils.isEmpty(wifiPassword)) {
                    CommonUtils.copyToClipboard(wifiPassword, applicationContext)
                    ToastUtils.showMessage(getString(R.string.E2_1_Text_01))
                }
            }
        }
    }

    /**
     * Errors for any MAC arrive here. They are ignored while an on-vehicle recorder has an active
     * car link, or when the external recorder's own MAC is already connected. Every other error
     * switches the connect dialog to its disconnect layout with code "0" and a message built from
     * the state and exception.
     */
    override fun onConnectErrorStateCallback(
        mac: String,
        state: Short,
        error: NiuBleException?,
        info: ConnectStateListener.ConnectErrorInfo?
    ) {
        NiuLog.verbose(TAG, "onConnectErrorStateCallback")
        if (isOnBusDvr() && isBleConnected()) {
            // 车载 dvr，通过车连接
            return
        }
        if (isBleSupported()) {
            val dvrBluetoothInfo = dvrInfo?.bluetoothInfo
            val bleMac: String? = dvrBluetoothInfo?.bleMac
            if (!bleMac.isNullOrEmpty()) {
                val manager = BleConnectManager
                if (manager.isConnected(bleMac)) {
                    NiuLog.verbose(TAG, "dvr ble has ready")
                    return
                }
            }
        }
        // 其他所有场景，均是蓝牙连接失败状态
        val errorMsg = BleDeviceCommands.buildErrorMessage(this, state, error)
        connectDialog.value.showDisconnectLayout("0", errorMsg)
    }

    /**
     * 蓝牙连接状态变为8时，车载dvr或对应mac的外设dvr连接P2P
     */
    override fun onConnectStateChanged(
        mac: String,
        connectState: Short,
        previousState: Short,
        info: ConnectStateListener.ConnectStateInfo
    ) {
        // State 8 from any MAC continues to P2P for an on-vehicle recorder. For an external
        // recorder the MAC must equal the recorder's stored BLE MAC; a state from a different
        // address, or a recorder without BLE support, is ignored.
        NiuLog.verbose(TAG, "onConnectStateChanged mac $mac, state $connectState")
        if (connectState == 8.toShort()) {
            if (!isOnBusDvr()) {
                if (!isBleSupported()) {
                    return
                }
                val dvrBluetoothInfo = dvrInfo?.bluetoothInfo
                val bleMac: String? = dvrBluetoothInfo?.bleMac
                if (mac != bleMac) {
                    return
                }
            }
            connectP2PWifi()
        }
    }

    /**
     * Runs on the main thread by its subscription, and any network change refreshes the Wi-Fi name
     * shown by the view model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkConnectStateEvent(networkConnectStateEvent: NetworkConnectStateEvent) {
        NiuLog.verbose(TAG, "onNetworkConnectStateEvent")
        viewModel.refreshWifiName()
    }

    /**
     * P2P errors reported through this callback are only logged; the connection flow reacts to the
     * IpStateListener and the broadcast receiver instead.
     */
    override fun onP2PConnectErrorStateCallback(state: Short, errorMsg: NiuBleException?) {
        NiuLog.warn(TAG, "onP2PConnectErrorStateCallback " + state.toInt())
    }

    override fun onP2PConnectStateChanged(state: Short, previousState: Short) {
        NiuLog.verbose(TAG, "onP2PConnectStateChanged $previousState -> $state")
    }

    /**
     * carSn must be set first, because loadCarImage and uploadOtaResult read it. The observers are
     * attached before super.initData so that events caused by the load path are caught. A null
     * error message is dropped by the labelled return.
     */
    override fun initData(savedInstanceState: Bundle?) {
        carSn = VehicleStore.getInstance().getSn()
        viewModel.wifiNameEvent.observe(this) { errorMsg ->
            onDvrConnectFailed(
                this,
                errorMsg
            )
        }
        viewModel.wifiInfoEvent.observe(this) { wifiInfo ->
            onWifiInfoChanged(
                this,
                Pair(wifiInfo.first ?: "", wifiInfo.second ?: "")
            )
        }
        viewModel.micEvent.observe(this) { isInitialized ->
            onInitResult(
                this,
                isInitialized
            )
        }
        viewModel.errorEvent.observe(this) { errorMsg ->
            onErrorMessage(
                this,
                errorMsg ?: return@observe
            )
        }
        loadCarImage()
        uploadOtaResult() //上传升级结果
        // the base's data steps, which end in loadData (the recorder's info from the cloud)
        super.initData(savedInstanceState)
    }

    /**
     * Missing or empty stored logs end the call. The parameters use the stored "updateId" and
     * "ver", each becoming an empty string when absent, along with fixed status 6, type "HUB_ADR"
     * and channel 3. The log is removed only in the result callback. After an error it stays
     * stored, and the next initData sends it again.
     */
    private fun uploadOtaResult() {
        val map = OtaPrefs.getDvrOtaLog(carSn)
        if (map.isNullOrEmpty()) return
        val dvrOtaParams = UploadOtaResultParam()
        dvrOtaParams.updateId = (map["updateId"] ?: "").toString()
        dvrOtaParams.updateStatus = 6
        dvrOtaParams.deviceType = "HUB_ADR"
        dvrOtaParams.updateSoftVer = (map["ver"] ?: "").toString()
        dvrOtaParams.channel = 3
        CarManager.uploadOtaUpdateStatus(carSn, dvrOtaParams, object : HttpCallback<String>() {
            override fun onResult(httpResult: ApiResult<String>) {
                OtaPrefs.removeDvrOtaLog(carSn)
            }

            override fun onError(msg: String, code: Int) {
            }
        })
    }

    /**
     * The settings and tips icons are picked for the theme, and the status label gets a stroked
     * background whose 30 dp and 1 dp values are converted to pixels. The bottom layout gets a 2
     * dp rounded outline whose flag is the inverse of dark mode.
     */
    override fun initViews() {
        initTitleBar()
        setStatusBarDark(isDarkMode)
        initToolbar()

        findViewById<ImageButton>(R.id.dvrSettingsIcon).setImageResource(
            if (isDarkMode) R.mipmap.icon_more_white
            else R.mipmap.icon_more_black
        )
        findViewById<ImageButton>(R.id.dvrTipsIcon).setImageResource(
            if (isDarkMode) R.mipmap.icon_tips_white
            else R.mipmap.icon_tips_black
        )

        // 状态边框
        binding.dvrConnStateTv.background =
            ShapeDrawableFactory.createStrokedDrawable(
                DensityUtils.dpToPxFloat(this, 30f),
                ColorUtils.getColor(if (isDarkMode) R.color.app_bg_dark_on_darkbg else R.color.i_white),
                ColorUtils.getColor(R.color.color_C9D2EA),
                DensityUtils.dpToPxFloat(this, 1f)
            )

        ViewUtils.setRoundOutline(
            binding.dvrBottomLayout, !isDarkMode,
            DensityUtils.dpToPx(this, 2f)
        )

        // Dark mode repaints the page and bottom backgrounds, the title, labels and album button,
        // and tints the back icon white. Light mode keeps the layout's own colours.
        if (isDarkMode) {
            val darkBgColor: Int =
                AppInfo.getColor(
                    this,
                    R.color.color_222222
                )
            // 暗色页面背景
            binding.getRoot().setBackgroundColor(darkBgColor)
            binding.dvrBottomLayout.setBackgroundColor(darkBgColor)
            // 暗色文字颜色和内容区域背景色
            val whiteColor = ColorUtils.getColor(R.color.i_white)
            binding.tvCenterTitle.setTextColor(whiteColor)
            binding.dvrBackIcon.colorFilter = ViewUtils.createTintFilter(whiteColor)
            binding.dvrLabelTv.setTextColor(whiteColor)
            binding.dvrLiveViewLabel.setTextColor(whiteColor)
            binding.dvrStateLayoutBg.setBackgroundResource(R.drawable.rect_303133_r10)
            binding.dvrAlbumTv.setTextColor(whiteColor)
            binding.dvrAlbumTv.setBackgroundResource(R.drawable.rect_303133_r10)
        }
    }
}
