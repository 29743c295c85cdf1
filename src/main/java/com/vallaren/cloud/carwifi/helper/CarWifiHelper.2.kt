package com.vallaren.cloud.carwifi.helper

import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Size
import androidx.collection.ArrayMap
import app.ble.field.BleField
import app.ble.field.BleFieldRegistry
import app.ble.field.FieldEncoder
import app.ble.field.WiFiProjectionFieldParser
import app.codec.HexUtils
import com.vallaren.blesdk.ble.BleConnection
import com.vallaren.blesdk.ble.BleDeviceController
import com.vallaren.blesdk.ble.BleProtocol
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.ble.protocol.FieldData
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.blesdk.p2p.WifiCapabilities
import com.vallaren.blesdk.socket.SocketClientController
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.cache.LocalDeviceStatus
import com.vallaren.cloud.carwifi.CarWifiManager
import com.vallaren.cloud.carwifi.bean.NiuWifiException
import com.vallaren.cloud.carwifi.ip.IpInfoManager
import com.vallaren.cloud.carwifi.ip.IpRetryConfig
import com.vallaren.utils.BitmapUtils
import com.vallaren.cloud.carwifi.util.NiuMessageCodec
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManageApi
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.carlinksettings.wificfg.util.CarWifiConfigHelper
import com.vallaren.cloud.modules.carlinksettings.wificfg.util.WifiConfigInfoBean
import com.vallaren.cloud.modules.riding.util.RidingDataHandler
import com.vallaren.cloud.modules.riding.widget.NavigationInfosWidget2
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.store.AppSettings
import com.vallaren.cloud.store.ShareSwitchStore
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.ScreenshotUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.DeviceUtils
import com.vallaren.utils.NetworkUtils
import com.vallaren.utils.RomUtils
import java.io.BufferedReader
import java.io.FileReader
import java.util.Collections
import java.util.UUID
import kotlin.jvm.internal.Ref

object CarWifiHelper {
    private val TAG: String = CarWifiHelper::class.simpleName ?: "MapProjectionHelp"
    private val SIZE_230X170 = Size(230, 170)
    private val SIZE_480X192 = Size(480, 192)
    private val SIZE_800X336 = Size(800, 336)
    private val SIZE_800X480 = Size(800, 480)
    private val SIZE_1024X600 = Size(1024, 600)
    val size480X192: Size
        /**
         * 480x192
         */
        get() = SIZE_480X192
    val size230X170: Size
        /**
         * 230x170
         */
        get() = SIZE_230X170
    val size1024X600: Size
        get() = SIZE_1024X600

    fun getSize800X480(): Size {
        return SIZE_800X480
    }

    /**
     * 800x336
     */
    fun getSize800X336(): Size {
        return SIZE_800X336
    }

    private const val SSID_KEY = "WIFI_SSID"
    private const val PWD_KEY = "WIFI_PWD"

    /**
     * 是否开启了自动连接
     */
    var autoConnectCarWifi: Boolean = false

    /**
     * 自动连接执行的结果
     */
    var autoConnectState: Short = 0

    /**
     * 自动连接标记
     */
    var autoConnectFlag: Boolean = false

    /**
     * 上次连接时间
     */
    private var lastConnectTime = 0L

    val currentScreenSize: Size
        /**
         * 获取当前屏幕大小
         */
        get() {
            val sn = VehicleStore.getInstance().sn
            val mManageBean = CarManageApi.getInstance().getCarBySn(sn)
            val screenResolution = mManageBean?.screenResolution ?: ""
            // A missing vehicle or resolution falls through to 800x336. "480x272" maps to a
            // 480x192 image.
            return if (screenResolution == "480x272") {
                SIZE_480X192
            } else if (screenResolution == "1024x600") {
                // 1024x600
                SIZE_1024X600
            } else if (mManageBean != null && mManageBean.isSupNiuOsDashboard) {
                // 800x480
                SIZE_800X480
            } else {
                SIZE_800X336
            }
        }

    /**
     * 检查当前屏幕大小是否为指定大小
     */
    fun isScreenSize(size: Size): Boolean {
        return currentScreenSize == size
    }

    /**
     * 获取展示popup的位置和大小
     */
    fun getPopupRect(context: Context): Rect {
        val width = DensityUtil.getScreenWidth(context) * 0.4f
        val leftMargin = DensityUtil.dpToPx(context, 20f)
        val topMargin = DensityUtil.dpToPx(context, 80f)

        // In landscape the list sits right: the left margin is 40% of the screen width and the
        // right margin is 20 dp. Portrait swaps them. For example, a 1080 px screen gives 432 px.
        val listLeftMargin: Number = if (isHorizontalScreen) {
            width
        } else {
            leftMargin
        }
        val rightMargin: Number = if (isHorizontalScreen) {
            leftMargin
        } else {
            width
        }

        //x方向，y方向
        return Rect(
            listLeftMargin.toInt(),
            topMargin,
            rightMargin.toInt(),
            topMargin
        )
    }

    val isHorizontalScreen: Boolean
        /**
         * 是否横屏，仪表的长宽比大于1
         */
        get() {
            val size = currentScreenSize
            // Only 800x480 and 1024x600 count as landscape.
            return size == SIZE_800X480 || size == SIZE_1024X600
        }

    val isPortraitScreen: Boolean
        /**
         * 是否800*480的仪表
         */
        get() = isScreenSize(SIZE_800X480)

    val isSize1024X600Screen: Boolean
        /**
         * 是否1024*600的仪表
         */
        get() = isScreenSize(SIZE_1024X600)

    fun isSize800X480(screenWidth: Int, screenHeight: Int): Boolean {
        val size = SIZE_800X480
        return screenWidth == size.width && screenHeight == size.height
    }

    fun isSize1024X600(screenWidth: Int, screenHeight: Int): Boolean {
        return screenWidth == size1024X600.width && screenHeight == size1024X600.height
    }

    /**
     * 获取返回给仪表的错误码
     */
    fun getNoWifiErrorCode(context: Context, hasGook: Boolean = true): Short {
        // The hotspot check takes precedence, so 1015 is returned whatever hasGook is.
        if (isWifiConfigApNotOpen(context)) {
            return 1015
        }
        return if (!hasGook) {
            2008
        } else {
            2007
        }
    }

    /**
     * 监听到Wi-Fi的状态变化
     */
    fun onWifiStateChanged(isWifiReady: Boolean, e: Any?) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "autoConnectCarWifi=" + autoConnectCarWifi + ",curReady=" + isWifiReady + ",e=" + e)
        }
        // State 0 is sent on every change, before the auto-connect check.
        IpInfoManager.getInstance().sendState(0)
        if (autoConnectCarWifi) {
            val application: Application = ActivityStack.getApplication()
            // Only an auto-connect in progress reacts here. A BLE error ends the flow only on TCP
            // disconnect; other BLE errors, and non-Wi-Fi errors, leave auto-connect running.
            if (isWifiReady) {
                connectWifi(application, true, 0)
                // 连接Wi-Fi流程结束了
                setAutoConnectChange(false, 0, true)
            } else if (e is NiuBleException) {
                // 断开蓝牙导致的失败
                if (e.isTcpDisconnect) {
                    val wifiErrorCode = convertBleErrorCode(e)
                    connectWifi(application, false, wifiErrorCode)
                    // 连接Wi-Fi流程结束了
                    setAutoConnectChange(false, wifiErrorCode, true)
                }
            } else {
                if (e is NiuWifiException) {
                    val wifiErrorCode = convertWifiErrorCode(e)
                    connectWifi(application, false, wifiErrorCode)
                    // 连接Wi-Fi流程结束了
                    setAutoConnectChange(false, wifiErrorCode, true)
                }
            }
        }
    }

    /**
     * 是否为可重试的错误码
     */
    fun isRetryableCode(errorCode: Short): Boolean {
        // && binds tighter than ||. So 2001, 2002, 2004, 2005 and 2006 are retryable only for P2P
        // vehicles, while 1020, 1021 and 1025 are retryable for every vehicle.
        return (errorCode == 2006 || errorCode == 2002 || errorCode == 2001 || errorCode == 2004
                || errorCode == 2005) && isSupportP2PNavi
                || errorCode == 1020 || errorCode == 1021 || errorCode == 1025
    }

    /**
     * 是否为打开Wi-Fi时的错误码
     */
    fun isWifiErrorCode(errorCode: Short): Boolean {
        return errorCode == 1003 || errorCode == 1006 || errorCode == 1007
                || errorCode == 1010 || errorCode == 1011 || errorCode == 1012
                || errorCode == 1013 || errorCode == 1014 || errorCode == 1015
    }

    /**
     * 是否为仪表相关的错误码
     */
    fun isScreenErrorCode(errorCode: Short): Boolean {
        return errorCode == 1022 || errorCode == 1023 || errorCode == 1024
    }

    /**
     * 转换Wi-Fi错误码
     */
    fun convertWifiErrorCode(state: NiuWifiException): Short {
        var wifiErrorCode = state.code

        // These four codes are kept only while ACC is known to be on. When ACC is off, or there is
        // no cached status, they become 2010.
        if (state.code == 2004 || state.code == 2005
            || state.code == 2006 || state.code == 2001
        ) {
            val status = CacheManager.getCurrentStatus()
            wifiErrorCode = if (status != null && status.isAccOn) {
                state.code
            } else {
                2010
            }
        }
        return wifiErrorCode
    }

    /**
     * 转换蓝牙的错误码
     */
    fun convertBleErrorCode(err: NiuBleException): Short {
        // BLE codes other than 3602, 3604 and 3607 map to 2001. The ACC override below applies
        // only to TCP disconnects.
        var wifiErrorCode: Short = 2001
        when (err.code) {
            "3602" -> {
                wifiErrorCode = 2004
            }

            "3604" -> {
                wifiErrorCode = 2002
            }

            "3607" -> {
                wifiErrorCode = 2005
            }
        }
        if (err.isTcpDisconnect) {
            val status = CacheManager.getCurrentStatus()
            wifiErrorCode = if (status != null && status.isAccOn) {
                wifiErrorCode
            } else {
                2010
            }
        }
        return wifiErrorCode
    }

    /**
     * 获取连接失败时的提示文案
     */
    fun getConnectFailTip(
        context: Context,
        errorCode: Short,
        showDetailTip: Boolean,
        bleFailCode: String,
        appWifiErrorCode: String
    ): String {
        var tip: String = context.getString(R.string.Text1_3588_L)
        if (isSupportP2PNavi) {
            tip = context.getString(R.string.Text_3107_L)
        }
        // A zero code returns the plain tip without a bracketed code. For non-screen errors, a BLE
        // fail code replaces the tip entirely and shows the BLE code instead of appWifiErrorCode.
        if (errorCode != 0.toShort()) {
            val screenError = isScreenErrorCode(errorCode)
            if (screenError) {
                tip = context.getString(R.string.Text_3763_L)
            } else if (errorCode == 2007.toShort()) {
                tip = context.getString(R.string.Text_3107_L)
            } else if (errorCode == 1026.toShort()) {
                tip = context.getString(R.string.Text_3762_L)
            } else if (errorCode != 2008.toShort() && errorCode != 2010.toShort()) {
                // When showDetailTip is false, the default tip chosen above is kept.
                if (showDetailTip) {
                    tip = context.getString(R.string.Text1_3585_L)
                }
            } else {
                tip = context.getString(R.string.Text_3290_L)
            }
            if (!screenError && !TextUtils.isEmpty(bleFailCode)) {
                return context.getString(BleDeviceCommands.getErrorStringRes(bleFailCode)) + "[" + bleFailCode + "]"
            }
            return "$tip[$appWifiErrorCode]"
        }
        return tip
    }

    /**
     * 设置自动连接车机Wi-Fi相关状态
     */
    fun setAutoConnectChange(autoConnect: Boolean, code: Short = 0, flag: Boolean = false) {
        NiuLog.info(TAG, "autoConnectCarWifiChange $autoConnect,$code,$flag")
        autoConnectCarWifi = autoConnect
        autoConnectState = code
        autoConnectFlag = flag
    }

    /**
     * 重置自动连接状态
     */
    fun resetAutoConnect(onlyReport: Boolean = false) {
        NiuLog.info(TAG, "autoConnectCarWifiReset onlyReport=$onlyReport")
        autoConnectCarWifi = false
        // onlyReport keeps autoConnectState so the last result code stays readable.
        if (!onlyReport) {
            autoConnectState = 0
        }
    }

    /**
     * 重启仪表
     */
    fun restartInstrument() {
        val canProtocol = BleManager2.getInstance().isBleEnabledStatus()
        val bleReady = BleManager2.getInstance().isConnectionActive()
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "reStartInstrument canProtocol=$canProtocol bleReady=$bleReady")
        }
        // Nothing is sent without an active BLE connection. The field depends on
        // isBleEnabledStatus, and the response timeout is 1000 ms.
        if (!bleReady) {
            return
        }

        val dataField: DataField = if (canProtocol) {
            BleFieldRegistry.requireByNameWithDefault("db_cmd", "12")
        } else {
            BleField.getFieldOrDefault("db_dbcmd", "201")
        }
        val fields: List<DataField> = Collections.singletonList(dataField)
        BleDeviceCommands.sendFieldListToMac(
            "write.reStartInstrument",
            fields,
            1000L,
            RestartInstrumentCallback()
        )
    }

    /**
     * 显示连接车机Wi-Fi失败时的弹窗提示
     */
    fun showNetErrorDialog(context: Context, cancelable: Boolean, listener: TwoButtonDialog.ButtonClickListener? = null) {
        val dialog = TwoButtonMsgDialog(context)
        val title: String = context.getString(R.string.Text_3670_L)
        val message: String = context.getString(R.string.Text_3671_L)
        dialog.setTitle(title)
        dialog.setMessage(message)
        dialog.setOnButtonClickListener(listener)
        dialog.setLeftButtonText(R.string.BT_02)
        dialog.setRightButtonText(R.string.BT_01)
        dialog.setRightButtonTextColor(R.color.i_blue)
        dialog.setTouchOutsideCancelable(false)
        dialog.setBackCancelable(cancelable)
        dialog.show()
    }

    /**
     * 显示连接配网Wi-Fi的弹窗
     */
    fun showWifiConfigDialog(context: Context, cancelable: Boolean, listener: TwoButtonDialog.ButtonClickListener? = null) {
        val dialog = TwoButtonMsgDialog(context)
        val bean: WifiConfigInfoBean? = CarWifiConfigHelper.getWifiConfigInfo()
        // Without config info the SSID is "", so the title is blank.
        val ssid = if (bean != null) {
            bean.ssid
        } else {
            ""
        }
        val format: String = context.getString(R.string.Text_3605_L)
        val message: String = String.format(format, ssid)
        dialog.setTitle(ssid)
        dialog.setMessage(message)
        dialog.setOnButtonClickListener(WifiConfigDialogListener(listener, context))
        dialog.setLeftButtonText(R.string.Text_3604_L)
        dialog.setRightButtonText(R.string.N_40_C)
        dialog.setRightButtonTextColor(R.color.i_blue)
        dialog.setTouchOutsideCancelable(false)
        dialog.setBackCancelable(cancelable)
        dialog.show()
        // The stored show flag is cleared every time this dialog is shown.
        ShareSwitchStore.getInstance().setWifiConfigDialogShow(false)
    }

    /**
     * 发送显示结束码
     */
    fun sendDisplayCode(code: Int, onCallback: ValueCallback2<Boolean>? = null) {
        val messageBean = NiuMessageCodec.createMessage(1, 3)
        messageBean.data = HexUtils.hexToBytes(NiuMessageCodec.getEndDataHex(code))
        // Length is the payload size plus 6. A 10-byte payload gives 16.
        messageBean.length = messageBean.data.size + 6
        messageBean.needResp = true
        CarMessageSender.sendMessageWithCallback(messageBean, SendImageEndCallback(messageBean, onCallback))
    }

    /**
     * 通过蓝牙设置Wi-Fi账号密码
     */
    fun setWifiInfoByBle(ssid: String, pwd: String, connectMode: String = "", callback: BiCallback<Boolean, NiuBleException>?) {
        if (NiuLog.isPrinterSet()) {
            logWifi("setWifiInfoByBle ssid=$ssid connectMode=$connectMode")
        }
        val list = ArrayList<FieldData>(2)
        // An empty connectMode falls back to "1". Field 9 is the mode, 10 the SSID, 11 the
        // password and 12 is fixed at "1".
        val modeWifiField =
            FieldEncoder.encodeField(9, if (TextUtils.isEmpty(connectMode)) "1" else connectMode)
        val veWifiField = FieldEncoder.encodeField(12, "1")
        val wifiSsidField = FieldEncoder.encodeField(10, ssid)
        val wifiPwdField = FieldEncoder.encodeField(11, pwd)
        // !! throws if the encoder returns null for any field.
        list.add(modeWifiField!!)
        list.add(veWifiField!!)
        list.add(wifiSsidField!!)
        list.add(wifiPwdField!!)
        if (list.isEmpty()) {
            if (NiuLog.isPrinterSet()) {
                logWifi("setWifiInfoByBle is null")
            }
            return
        }

        // Fields are written to whichever device BleManager2 currently holds.
        val targetMac: String = BleManager2.getInstance().currentMac
        BleProtocol.writeFields(targetMac, "write.wifiInfo", list,
            SetWifiInfoBleCallback(callback), BleManager2.getInstance().getBleVersionCode())
    }

    /**
     * 保存连接车机Wi-Fi的账号密码
     */
    fun saveWifiInfo(ssid: String, pwd: String) {
        AppDataShare.getInstance().putString(SSID_KEY, ssid)
        AppDataShare.getInstance().putString(PWD_KEY, pwd)
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "saveWifiInfo ssid=$ssid")
        }
    }

    /**
     * 获取保存的Wi-Fi信息
     */
    val wifiInfo: Array<String>
        get() {
            // Both values are "" if never saved. Only the SSID is logged.
            val ssid: String = AppDataShare.getInstance().getString(SSID_KEY, "")
            val pwd: String = AppDataShare.getInstance().getString(PWD_KEY, "")
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "getWifiInfo ssid=$ssid")
            }
            return arrayOf(ssid, pwd)
        }

    /**
     * 获取要连接的Wi-Fi名称
     */
    fun getTargetSsid(ssid: String): String {
        // An explicit SSID wins. In config mode only the config SSID is used, or "" if none.
        // Otherwise the saved SSID is used.
        if (!TextUtils.isEmpty(ssid)) {
            return ssid
        }
        if (ShareSwitchStore.getInstance().isBit16777216()) {
            val bean: WifiConfigInfoBean? = CarWifiConfigHelper.getWifiConfigInfo()
            if (bean != null) {
                return bean.ssid
            }
            return ""
        }
        return wifiInfo[0]
    }

    /**
     * 临时保存的Wi-Fi账号密码
     */
    private var tempSsid: String? = ""
    private var tempPwd: String? = ""

    /**
     * 本次连接的TaskId
     */
    var screenTaskId: String = ""

    /**
     * 生成本次的TaskId
     */
    fun createScreenTaskId() {
        // The format is "<uuid>_<millis>". An empty id means no tracked attempt, and
        // statisticConnectResult then drops its report.
        val uuid = UUID.randomUUID()
        screenTaskId = uuid.toString() + "_" + System.currentTimeMillis()
    }

    fun resetScreenTaskId() {
        screenTaskId = ""
    }

    /**
     * 获取车机的Host地址
     */
    fun getTcpHostByBle(isIndexReq: Boolean = false, isCancelReg: Boolean, callback: ValueCallback2<String>?) {
        if (NiuLog.isPrinterSet()) {
            logWifi("getTcpHostByBle")
        }
        val field: DataField = if (isIndexReq) {
            BleFieldRegistry.requireByName("db_wifi_projection_info")
        } else {
            BleField.getField("db_wifi_projection_info")
        }
        BleDeviceCommands.sendSingleField("read.tcpHost", field, TcpHostBleCallback(isIndexReq, callback, isCancelReg))
    }

    /**
     * 解析配网方式
     */
    fun formatNetConfig(responseData: String): Pair<Boolean, String> {
        // Key 3 of the parsed projection info holds the net config. The flag is true only for "3",
        // and a missing key gives "".
        val netConfig = WiFiProjectionFieldParser.parse(responseData)[3]
        if (NiuLog.isPrinterSet()) {
            logWifi("formatNetConfig $netConfig")
        }
        return Pair(netConfig == "3", netConfig ?: "")
    }

    /**
     * 解析车机的Host地址
     */
    fun parseTcpHost(responseData: String): String {
        return formatHost(WiFiProjectionFieldParser.parse(responseData))
    }

    /**
     * Key 1 holds the host as hex text. Key 2, the port, is only logged. Any decode failure
     * returns "".
     */
    fun formatHost(wiFiProjectionField: HashMap<Int, String>): String {
        val host: String? = try {
            val hostValue = HexUtils.hexToString(wiFiProjectionField[1])
            val port = wiFiProjectionField[2]
            if (NiuLog.isPrinterSet()) {
                logWifi("formatHost $hostValue $port")
            }
            hostValue
        } catch (e: Exception) {
            return ""
        }
        return host ?: ""
    }

    /**
     * 连接车机Wi-Fi结果的处理
     *
     * @param context
     * @param success
     * @param errorCode
     */
    fun connectWifi(context: Context, success: Boolean, errorCode: Short, state: NiuWifiException? = null, notify: Boolean = true) {
        // The saved temp credentials are reported with accOnBefore=false. A null credential
        // becomes "".
        reportWifiFailure(context, tempSsid ?: "", tempPwd ?: "", false, success, errorCode, state, notify)
    }

    /**
     * 上报连接车机Wi-Fi的结果
     */
    fun reportWifiFailure(
        context: Context,
        targetSsid: String,
        targetPwd: String,
        accOnBefore: Boolean,
        success: Boolean,
        errorCode: Short,
        state: NiuWifiException? = null,
        notify: Boolean = true
    ) {
        // notify=false marks the report as a retry. On success only the result is reported; on
        // failure the fail counter is updated and hotspot processes are killed.
        val extraData = HashMap<String, Any?>()
        if (state != null) {
            extraData["wifiFailCode"] = state.code
            extraData["wifiFailMsg"] = state.throwable?.message ?: ""
            extraData["msg"] = state.msg
        }
        extraData["acc_on_before"] = if (accOnBefore) "1" else "0"
        if (!notify) {
            extraData["retry"] = "1"
        }
        val wifiInfo = targetSsid
        val failCode = CarMessageSender.toDiagnosticCode(errorCode)
        val apMode = getApMode()
        if (success) {
            statisticConnectResult(true, "", wifiInfo, apMode = apMode)
            return
        }
        // This must run before statisticConnectResult, which clears screenTaskId and
        // autoConnectCarWifi. In the other order the fail count would never grow, because
        // updateAutoConnectState needs a non-empty task id.
        updateAutoConnectState(false, failCode)
        statisticConnectResult(false, failCode, wifiInfo, extraData, apMode)
        killHotspotProcess(context)
    }

    /**
     * 处理蓝牙连接失败后的方案
     */
    fun reportBleFailure(errorCode: Short, targetSsid: String, targetPwd: String, bleFailCode: String = "", err: NiuBleException? = null) {
        // If err is given, its mapped code overwrites the bleFailCode argument.
        val extraData = HashMap<String, Any?>()
        if (!TextUtils.isEmpty(bleFailCode)) {
            extraData["bleFailCode"] = bleFailCode
        }
        err?.let {
            val code: String = it.code
            extraData["bleFailCode"] = BleDeviceCommands.mapErrorCode(code)
            extraData["bleMsg"] = it.message ?: ""
        }
        val wifiInfo = targetSsid
        statisticConnectResult(false, CarMessageSender.toDiagnosticCode(errorCode), wifiInfo, extraData, getApMode())
    }

    /**
     * 上报蓝牙连接失败
     */
    fun reportBleConnectFailure(status: Short, err: NiuBleException?, connectResult: BleConnection.ConnectResult?) {
        val extraData = HashMap<String, Any?>()
        extraData["err_status"] = status
        err?.let {
            val code: String = it.code
            extraData["bleFailCode"] = BleDeviceCommands.mapErrorCode(code)
            extraData["bleMsg"] = it.message ?: ""
        }
        if (connectResult != null) {
            extraData["rssi"] = connectResult.rssi
            // When connectResult is present, its status replaces the status argument.
            extraData["err_status"] = connectResult.status
        }
        statisticConnectResult(false, CarMessageSender.toDiagnosticCode(1008), "", extraData, getApMode())
    }

    /**
     * AP mode
     * 2: 默认
     * 3: 使用Wi-Fi配网
     * 4: P2P
     *
     * @return
     */
    private fun getApMode(): String {
        // P2P takes precedence over Wi-Fi config mode.
        var apMode = "2"
        if (isSupportP2PNavi) {
            apMode = "4"
        } else if (ShareSwitchStore.getInstance().isBit16777216()) {
            apMode = "3"
        }
        return apMode
    }

    /**
     * 连接车机Wi-Fi失败后的上报数据
     *
     * @param msg
     */
    fun reportConnectFailure(msg: String, serverErrorCode: Int = -1) {
        val extraData = HashMap<String, Any?>()
        extraData["msg"] = msg
        val application: Application = ActivityStack.getApplication()
        // "0" means no network, "2" means connected over Wi-Fi, and "1" means connected some other
        // way.
        val networkState = if (!NetworkUtils.isNetworkConnected(application)) {
            "0"
        } else if (NetworkUtils.isWifiConnected(application)) {
            "2"
        } else {
            "1"
        }

        val errorCode = getWifiErrorCode(application, serverErrorCode)
        extraData["netState"] = networkState
        val connectState = WifiConnectHelper.getConnectState(application)
        if (connectState != null) {
            extraData["wifiApEnable"] = connectState
        }
        val failCode = CarMessageSender.toDiagnosticCode(errorCode)
        // Kept before statisticConnectResult for the same reason as in reportWifiFailure: the
        // report clears the task id that the fail-count check reads.
        updateAutoConnectState(false, failCode)
        statisticConnectResult(false, failCode, "", extraData)
    }

    fun getWifiErrorCode(context: Context, serverErrorCode: Int?): Short {
        // The default -1 means there is no server code, so the phone's own network state decides.
        // A null code enters this branch, matches nothing and falls through to 1003.
        if (serverErrorCode == null || serverErrorCode != -1) {
            // The retry-count match is tested before the fixed values, so it wins when they
            // overlap. For example, if getRetryCount() returns 2, a server code of 2 gives 1015,
            // not 1010.
            val retryCount = IpRetryConfig.getRetryCount()
            if (serverErrorCode != null && serverErrorCode == retryCount) {
                return 1015
            }
            if (serverErrorCode != null && serverErrorCode == 2) {
                return 1010
            }
            if (serverErrorCode != null && serverErrorCode == 3) {
                return 1011
            }
            if (serverErrorCode != null && serverErrorCode == 4) {
                return 1012
            }
            if (serverErrorCode != null && serverErrorCode == 1) {
                return 1013
            }
            if (serverErrorCode != null && serverErrorCode == 0) {
                return 1014
            }
        } else {
            // 判断当前手机的网络状态
            if (!NetworkUtils.isNetworkConnected(context)) {
                // 没有网络
                return 1006
            }
            if (WifiConnectHelper.isWifiEnabled2() && !NetworkUtils.isWifiConnected(context)) {
                // 手机没有Wi-Fi网络，但是Wi-Fi已经打开了
                return 1007
            }
        }
        return 1003
    }

    private fun statisticConnectResult(
        result: Boolean,
        failCode: String,
        wifiInfo: String,
        extraData: Map<String, Any?>? = null,
        apMode: String = "2"
    ) {
        val isNavState: Boolean = RidingDataHandler.getInstanceLazy().isNavigating()
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "statisticConnectResult navState=$isNavState,apMode=$apMode,screenTaskId=$screenTaskId")
        }
        // 判断当前是否处于导航过程中，如果不是需要 过滤
        if ((!isNavState && apMode != "3") || TextUtils.isEmpty(screenTaskId)) {
            return
        }
        val sn = VehicleStore.getInstance().sn

        val data: MutableMap<String, Any?> = ArrayMap()
        data["sn"] = sn
        data["result"] = if (result) "1" else "0"
        data["taskId"] = screenTaskId
        // autoConnect is captured here, before resetAutoConnect(true) below clears it.
        // resetAutoConnect(true) keeps autoConnectState, so the result code survives the report.
        data["autoConnect"] = autoConnectCarWifi
        resetScreenTaskId()
        resetAutoConnect(true)
        if (failCode.isNotEmpty()) {
            data["failCode"] = failCode
        }
        if (wifiInfo.isNotEmpty()) {
            data["wifiInfo"] = wifiInfo
        }
        data["curTime"] = System.currentTimeMillis()
        data["os"] = EventTracker.getDeviceInfo()
        data["apMode"] = apMode
        var infos: MutableMap<String, Any?>? = extraData?.toMutableMap()
        // Device and link state is added only for failures. Keys added here overwrite same-named
        // keys from extraData, for example wifiApEnable from reportConnectFailure.
        if (!result) {
            if (infos == null) {
                infos = LinkedHashMap()
            }
            infos["lowPowerMode"] = if (AppDataShare.getInstance().isFlag128Set(sn)) "1" else "0"
            val bleState = if (BleManager2.getInstance().isConnectedTo(sn)) "1" else "0"
            infos["bleState"] = bleState
            // 获取状态信息
            val status = CacheManager.getCurrentStatus()
            val accon = if (status != null && status.isAccOn) "1" else "0"
            infos["acc_on"] = accon
            val wifiEnable = WifiCapabilities.isWifiApEnabled(ActivityStack.getApplication())
            if (wifiEnable != null) {
                infos["wifiApEnable"] = wifiEnable
            }
            infos["wifiEnabled"] = WifiCapabilities.isWifiEnabled(ActivityStack.getApplication())
        }
        if (infos != null) {
            data["extra"] = infos
        }
        EventTracker.trackNaviConnectResult(data)
    }

    /**
     * 连接车机Wi-Fi
     *
     * @param context
     * @param mCarManageBean
     */
    @SuppressLint("InlinedApi")
    fun connectCarWifi(context: Context, mCarManageBean: CarManageBean): Boolean {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "connectCarWifi currentActivity=" + ActivityStack.getTopActivity())
        }
        // 30秒内正在获取IP时不重复连接
        if (IpInfoManager.getInstance().isStateConnected() && System.currentTimeMillis() - lastConnectTime < 30000L) {
            NiuLog.info(TAG, "connectCarWifi ipGetting")
            return false
        }
        val bleReady = BleManager2.getInstance().isConnectionActive()
        val hasTcpSession = CarWifiManager.getInstance().isConnected()
        val supWifiImg = mCarManageBean.isSupportWifiNavi

        val supP2pNavi = isSupportP2PNavi
        val wifiEnabled = WifiConnectHelper.isWifiEnabled2()
        // NEARBY_WIFI_DEVICES is checked only on Android 13 and later. Earlier versions count as
        // granted.
        val hasNearWifiPer = if (DeviceUtils.isAndroid13OrLater()) {
            DeviceUtils.checkPermission(context, Manifest.permission.NEARBY_WIFI_DEVICES)
        } else {
            true
        }
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(
                TAG, "connectCarWifi bleReady=" + bleReady + ",tcpReady=" + hasTcpSession + ",supWifiImg=" + supWifiImg +
                        ",wifiEnabled=" + wifiEnabled + ",hasNearWifiPer=" + hasNearWifiPer)
        }
        // A P2P vehicle also needs the phone's Wi-Fi switched on. A non-P2P vehicle ignores the
        // Wi-Fi switch. An existing TCP session always blocks a new attempt.
        if (hasNearWifiPer && bleReady && !hasTcpSession && supWifiImg && (supP2pNavi && wifiEnabled || !supP2pNavi)) {
            createScreenTaskId()

            // The timestamp is taken only when an attempt actually starts, so refused calls do not
            // extend the 30 s window.
            lastConnectTime = System.currentTimeMillis()
            val tcpHostCallback = CarWifiEventCallback(context)

            val isModeWifi = ShareSwitchStore.getInstance().isBit16777216()
            // Marks the attempt as automatic. onWifiStateChanged later ends it with flag=true and
            // the final code.
            setAutoConnectChange(true)
            IpInfoManager.getInstance().startGetInfo(context, isModeWifi, supportP2p = isSupportP2PNavi, callback = tcpHostCallback)
            return true
        }

        return false
    }

    /**
     * Wi-Fi未打开时弹窗提示，返回是否弹出了提示
     */
    fun checkWifiNotOpen(context: Context, cancelable: Boolean): Boolean {
        // 判断Wi-Fi的开关状态
        val isWifiConfigMode = ShareSwitchStore.getInstance().isBit16777216()
        val manual = ShareSwitchStore.getInstance().isBit33554432()

        val supportP2P = isSupportP2PNavi
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "checkWifiNotOpen $isWifiConfigMode,$manual,$supportP2P")
        }
        // The dialog is shown only outside config mode, for P2P vehicles with Wi-Fi off, and only
        // when an activity is on top. manual is read only for the log.
        if (!isWifiConfigMode && supportP2P && !WifiConnectHelper.isWifiEnabled2()
            && ActivityStack.getTopActivity() != null
        ) {
            showWifiPermissionDialog(context, cancelable)
            return true
        }
        return false
    }

    /**
     * 使用Wi-Fi配网时，手机热点是否未打开
     */
    fun isWifiConfigApNotOpen(context: Context): Boolean {
        val useWifiConfig = ShareSwitchStore.getInstance().isBit16777216()
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "isWifiConfigApNot useWifiConfig=$useWifiConfig")
        }
        if (!useWifiConfig) {
            return false
        }
        val wifiApEnabled = WifiConnectHelper.getConnectState(context)
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "isWifiConfigApNot wifiApEnabled=$wifiApEnabled")
        }
        // A null state counts as not open. On HarmonyOS inside an isulad container, the hotspot is
        // treated as open.
        if (wifiApEnabled != true && RomUtils.isHarmonyOs()) {
            val zyt = isZyt()
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "zyt=$zyt")
            }
            if (zyt) {
                return false
            }
        }
        return wifiApEnabled != true
    }

    /**
     * 读取cgroup信息判断是否运行在isulad容器中
     */
    private fun isZyt(): Boolean {
        // Any read error leaves the result false.
        var result = false
        try {
            BufferedReader(FileReader("/proc/self/cgroup")).use { reader ->
                val builder = StringBuilder()
                while (true) {
                    val line = reader.readLine() ?: break
                    builder.append(line)
                    builder.append("\n")
                }
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(TAG, "isZYT info=$builder")
                }
                result = builder.contains("isulad")
            }
        } catch (e: Exception) {
            NiuLog.error(TAG, "Failed to read cgroup file: " + e.message)
        }
        return result
    }

    /**
     * 汇集用户连接多次无法连接的数据，自动触发Wi-Fi配网
     */
    fun updateAutoConnectState(checkIp: Boolean, failCode: String? = null) {
        val isModeWifi = ShareSwitchStore.getInstance().isBit16777216()
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "failCode=$failCode manualConfig=$isModeWifi screenTaskId=$screenTaskId")
        }
        // 只有在非使用Wi-Fi 配网的情况下有效
        if (!isModeWifi) {
            if (checkIp) {
                // 重置失败的次数
                AppSettings.setWifiAutoConfigFailCount(0)
                return
            }
            val status = CacheManager.getCurrentStatus()
            val isAccOn = status != null && status.isAccOn
            val isNavState = RidingDataHandler.getInstanceLazy().isNavigating()
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "isAccOn=$isAccOn autoConnectCarWifi=$autoConnectCarWifi isNavState=$isNavState")
            }
            val validCode =
                arrayOf("D003", "D005", "D016", "D017", "D020", "D021", "D022", "D023", "D024")
            // The count grows only when all of these hold: ACC is on, the code is listed, a task
            // id exists, the attempt is not automatic, and navigation is active.
            if (isAccOn && validCode.contains(failCode)
                && !TextUtils.isEmpty(screenTaskId) && !autoConnectCarWifi && isNavState
            ) {
                // ACC开启的情况下，且是用户主动触发了连接车机Wi-Fi
                AppSettings.setWifiAutoConfigFailCount(AppSettings.getWifiAutoConfigFailCount() + 1)
            }
        }
    }

    /**
     * 结束手机热点服务的进程
     */
    fun killHotspotProcess(context: Context) {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcesses = activityManager.runningAppProcesses
        // !! throws if the list is null. Every process whose name contains "HotspotService" is
        // killed, and "userStartHots" is cleared for each match.
        for (info in runningAppProcesses!!) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "====" + info.pid + " " + info.processName)
            }
            val processName: String = info.processName
            if (processName.contains("HotspotService")) {
                AppDataShare.getInstance().putBoolean("userStartHots", false)
                android.os.Process.killProcess(info.pid)
            }
        }
    }

    /**
     * 显示Wi-Fi未开启的弹窗
     */
    fun showWifiPermissionDialog(context: Context, cancelable: Boolean, listener: TwoButtonDialog.ButtonClickListener? = null) {
        val dialog = TwoButtonMsgDialog(context)
        val title: String = context.getString(R.string.Text_3096_L)
        val message: String = context.getString(R.string.Text_3097_L)

        dialog.setTitle(title)
        dialog.setMessage(message)
        dialog.setOnButtonClickListener(CloseAppDialogListener(listener, context))
        dialog.setLeftButtonText(R.string.BT_02)
        dialog.setRightButtonText(R.string.Text_1699_L)

        dialog.setRightButtonTextColor(R.color.i_blue)
        dialog.setTouchOutsideCancelable(false)
        dialog.setBackCancelable(cancelable)
        dialog.show()
    }

    /**
     * 显示连接车机Wi-Fi前的弹窗
     */
    fun showConnectConfirmDialog(context: Context, cancelable: Boolean, listener: ValueCallback2<Boolean>? = null) {
        val sn: String = VehicleStore.getInstance().sn
        val status: LocalDeviceStatus? = CacheManager.getDeviceStatus(sn)
        val accIsOn: Boolean = status != null && status.isAccOn
        // The ACC prompt is shown only with BLE ready and ACC off. Otherwise the listener gets
        // true at once. The status is read per vehicle SN, not from getCurrentStatus.
        if (BleManager2.getInstance().isBleReady() && !accIsOn) {
            // 提示需要打开ACC
            val dialog = TwoButtonMsgDialog(context)
            dialog.setTitle(R.string.Text_3115_L)
            dialog.setMessageText(R.string.Text_3290_L)
            dialog.useDefaultLeftButton()
            dialog.useDefaultRightButton()
            dialog.setOnButtonClickListener(BooleanDialogCallback(listener))
            dialog.setTouchOutsideCancelable(false)
            dialog.setBackCancelable(cancelable)
            dialog.show()
        } else {
            listener?.onCallback(true)
        }
    }

    /**
     * 等待车机Wi-Fi投屏准备完成
     */
    fun waitWifiProjectionReady(bleDeviceController: BleDeviceController, callback: ValueCallback2<Boolean>? = null) {
        // The projection check runs even without a callback. The callback always receives true,
        // either at once or after 400 ms on the main thread.
        val needWait = BleDeviceCommands.checkWifiProjection(bleDeviceController)
        if (callback == null) {
            return
        }
        if (!needWait) {
            callback.onCallback(true)
            return
        }
        Handler(Looper.getMainLooper()).postDelayed({ callback.onCallback(true) }, 400L)
    }

    /**
     * 支持P2P导航的车辆
     */
    val isSupportP2PNavi: Boolean
        get() {
            val bean = CarManageApi.getInstance().getCarBySn(VehicleStore.getInstance().sn)
            return bean != null && bean.isSupP2PNavi
        }

    /**
     * 裁剪并缩放地图截图
     */
    fun getMapBitmap(mapBitmap: Bitmap, widthShot: Int, heightShot: Int, targetWidth: Int, targetHeight: Int): Bitmap {
        // Centre-crop to the target aspect, then scale. Example: a 1080x1920 shot and 800x336
        // target give ratio ≈2.381 and height 453. That yields top 733 and bottom 1186 at full
        // width.
        val ratio = targetWidth * 1.0f / targetHeight
        val scaledHeight = widthShot / ratio
        var left = 0
        val top: Int
        var right = widthShot
        var bottom = heightShot
        if (scaledHeight < heightShot.toFloat()) {
            val height = scaledHeight.toInt()
            top = (heightShot - height) / 2
            bottom = height + top
        } else {
            // The shot is relatively wider than the target. Example: a 1920x600 shot and 800x480
            // target give ratio ≈1.667 and width 1000. That yields left 460 and right 1460 at full
            // height.
            val width = (heightShot.toFloat() * ratio).toInt()
            left = (widthShot - width) / 2
            right = width + left
            top = 0
        }
        return try {
            val bitmap = BitmapUtils.scaleBitmap(
                BitmapUtils.cropBitmap(mapBitmap, left, top, right, bottom),
                targetWidth, targetHeight
            )
            bitmap!!
        } catch (e: Exception) {
            NiuLog.logThrowable(e)
            mapBitmap
        }
    }

    /**
     * 裁剪地图截图并合并导航信息
     */
    fun getMapMergeBitmap(
        mapBitmap: Bitmap,
        navInfo: NavigationInfosWidget2,
        widthShot: Int,
        heightShot: Int,
        targetWidth: Int,
        targetHeight: Int,
        mergeNav: Boolean
    ): Bitmap {
        val ratio = targetWidth * 1.0f / targetHeight
        try {
            val height: Int
            val top: Int
            // The crop keeps the full width and a vertically centred band of height
            // widthShot/ratio.
            if (widthShot < heightShot) {
                height = (widthShot / ratio).toInt()
                top = (heightShot - height) / 2
            } else {
                height = (widthShot / ratio).toInt()
                top = (heightShot - height) / 2
            }
            val bitmap = BitmapUtils.scaleBitmap(
                BitmapUtils.cropBitmap(mapBitmap, 0, top, widthShot, top + height),
                targetWidth, targetHeight
            )
            if (!mergeNav) {
                return bitmap!!
            }
            val navBitmap = ScreenshotUtils.viewToBitmap(navInfo)
            if (NiuLog.isPrinterSet()) {
                logWifi("widthShot=$widthShot heightShot=$height")
            }
            if (navBitmap == null) {
                return bitmap!!
            }
            if (NiuLog.isPrinterSet()) {
                logWifi("widthNav=" + navBitmap.width + " heightNav=" + navBitmap.height)
            }
            // The nav overlay is scaled to the target size so that it lines up with the scaled map
            // before merging.
            val mergeBitmap = BitmapUtils.mergeBitmap(bitmap, BitmapUtils.scaleBitmap(navBitmap, targetWidth, targetHeight))
            return mergeBitmap!!
        } catch (e: Exception) {
            e.printStackTrace()
            if (NiuLog.isPrinterSet()) {
                logWifi("getMapMergeBitmap error=" + e.message)
            }
            return mapBitmap
        }
    }

    /**
     * 发送数据以块为单位
     *
     * @param handler
     * @param byteArray
     * @param onProcess
     */
    fun sendImageBytes(handler: Handler, byteArray: ByteArray, onProcess: ValueCallback2<Boolean>? = null) {
        // All chunks are queued without waiting for responses. Chunk numbers in the payload start
        // at 1, because i is incremented before the payload is built.
        val totalPacket = NiuMessageCodec.chunkCountOf(byteArray)
        if (NiuLog.isPrinterSet()) {
            logWifi("发送图片：totalPacket=" + totalPacket + " byteArray=" + byteArray.size + "\n")
        }

        var i = 0
        while (i < totalPacket) {
            val bytesChunk = NiuMessageCodec.getChunk(byteArray, i)
            val messageBean = NiuMessageCodec.createMessage(1, 2)
            i++
            messageBean.data = HexUtils.hexToBytes(NiuMessageCodec.generateHighFreqPayload(totalPacket, i, bytesChunk))
            messageBean.length = messageBean.data.size + 6
            if (NiuLog.isPrinterSet()) {
                logWifi("发送图片：第" + i + "包 bytesPacket=" + bytesChunk.size + "\n")
            }
            CarMessageSender.sendMessageWithCallback(messageBean)
        }

        // onProcess fires 50 ms after the chunks are queued, not after they are delivered.
        handler.postDelayed(
            { onProcess?.onCallback(true) }, 50L)
    }

    /**
     * 发送图片水平宽度/垂直高度/比例/格式
     *
     * @param displayWidth
     * @param displayHeight
     * @param ratio
     * @param format
     */
    fun sendVideoSize(displayWidth: Int, displayHeight: Int, ratio: Int, format: Int, onCallback: ValueCallback2<Boolean>? = null) {
        val messageBean = NiuMessageCodec.createMessage(1, 1)
        // The fourth argument is fixed at 2 for every image start.
        messageBean.data = HexUtils.hexToBytes(NiuMessageCodec.getImageStartDataHex(displayWidth, displayHeight, ratio, 2, format))
        messageBean.length = messageBean.data.size + 6
        messageBean.needResp = true
        CarMessageSender.sendMessageWithCallback(messageBean, SendImageStartCallback(messageBean, onCallback))
    }

    /**
     * 开始编码
     */
    fun sendVideoStart(topSpace: Int, leftSpace: Int, onCallback: ValueCallback2<Boolean>? = null) {
        val messageBean = NiuMessageCodec.createMessage(3, 4)
        messageBean.data = HexUtils.hexToBytes(NiuMessageCodec.getVideoStartDataHex(1, topSpace, leftSpace))
        messageBean.needResp = true
        if (NiuLog.isPrinterSet()) {
            logWifi("sendVideoStart=$messageBean")
        }
        CarMessageSender.sendMessageWithCallback(messageBean, SendVideoStartCallback(messageBean, onCallback))
    }

    fun sendVideoData(byteArray: ByteArray?, onCallback: ValueCallback2<Boolean>? = null) {
        if (byteArray == null) {
            // Null data reports false and sends nothing.
            onCallback?.onCallback(false)
        } else {
            val totalPackets = NiuMessageCodec.chunkCountOf(byteArray)
            val totalBytes = byteArray.size
            if (NiuLog.isPrinterSet()) {
                logWifi("sendVideoMsg totalPacket=$totalPackets byteArray=$totalBytes")
            }
            var i = 0
            while (i < totalPackets) {
                // 根据包数发送
                val bytesChunk = NiuMessageCodec.getChunk(byteArray, i)
                // packetId counts down to 0 on the last chunk. Three chunks are sent as 2, 1, 0.
                // The time in seconds is read again for each packet.
                sendVideoPacket(System.currentTimeMillis() / 1000, totalBytes.toLong(), (totalPackets - i - 1).coerceAtLeast(0), bytesChunk)
                i++
            }
            if (NiuLog.isPrinterSet()) {
                logWifi("sendVideoMsg end")
            }
            onCallback?.onCallback(true)
        }
    }

    /**
     * 发送视频结束的指令
     */
    fun sendVideoEnd(onCallback: ValueCallback2<Boolean>? = null) {
        val messageBean = NiuMessageCodec.createMessage(3, 6)
        messageBean.data = HexUtils.hexToBytes(NiuMessageCodec.getEndDataHex(0))
        messageBean.needResp = true
        if (NiuLog.isPrinterSet()) {
            logWifi("sendVideoEnd=$messageBean")
        }
        CarMessageSender.sendMessageWithCallback(messageBean, SendVideoEndCallback(messageBean, onCallback))
    }

    /**
     * 发送视频的数据包，tcp发送
     *
     * @param time     当前的时间戳（秒）
     * @param size     总长度
     * @param packetId 当前包的ID，从多到少
     * @param data     当前包的数据
     */
    private fun sendVideoPacket(time: Long, size: Long, packetId: Int, data: ByteArray) {
        val messageBean = NiuMessageCodec.createMessage(3, 5)
        messageBean.data = HexUtils.hexToBytes(NiuMessageCodec.getVideoMsgDataHex(time, size, packetId, data))
        CarMessageSender.sendMessageWithCallback(messageBean)
    }

    /**
     * 断开车机的socket连接
     */
    fun disconnectCarSocket(onCallback: ValueCallback2<Boolean>? = null) {
        // In socket mode the socket is closed by id, "" if there is no client, and no 5/7 message
        // is sent.
        if (CarWifiManager.isSocketMode()) {
            val socketClient: SocketClientController? = CarWifiManager.getInstance().getSocketClient()
            val socketId = socketClient?.socketId ?: ""
            closeSocketById(socketId, onCallback)
            return
        }
        val messageBean = NiuMessageCodec.createMessage(5, 7)
        messageBean.needResp = true
        CarMessageSender.sendMessageWithCallback(messageBean, SendNavEndCallback(messageBean, onCallback))
    }

    /**
     * 断开socket连接
     */
    fun disconnectSocket(onCallback: ValueCallback2<Boolean>? = null) {
        // In socket mode the id goes to removeSocket, and no 5/8 message is sent.
        if (CarWifiManager.isSocketMode()) {
            val socketClient: SocketClientController? = CarWifiManager.getInstance().getSocketClient()
            val socketId = socketClient?.socketId ?: ""
            removeSocket(socketId, onCallback)
            return
        }
        val messageBean = NiuMessageCodec.createMessage(5, 8)
        messageBean.needResp = true
        CarMessageSender.sendMessageWithCallback(messageBean, SendAppEndCallback(messageBean, onCallback))
    }

    fun closeSocketById(socketId: String, onCallback: ValueCallback2<Boolean>? = null) {
        NetNaviCommands.stopNetNavi(socketId, onCallback)
    }

    fun removeSocket(socketId: String, onCallback: ValueCallback2<Boolean>? = null) {
        NetNaviCommands.startNetNavi(socketId, onCallback)
    }

    /**
     * 连接车机的TCP服务
     */
    private fun startClient(tcpIp: String, reCount: Int) {
        // The count lives in an IntRef handed to the callback, which reads it through the same
        // reference. A positive count marks a reconnect. The port is fixed at 11119.
        val count = Ref.IntRef()
        count.element = reCount
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "startClient tcpIp=$tcpIp,reCount=${count.element}")
        }
        CarWifiManager.getInstance().connect(tcpIp, 11119, count.element > 0, StartClientCallback(count, tcpIp))
    }

    /**
     * The tag is prefixed with "WIFI-".
     */
    private fun logWifi(msg: String) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info("WIFI-$TAG", msg)
        }
    }

    fun showOneButtonDialog(context: Context, cancelable: Boolean) {
        val dialog = OneButtonMsgDialog(context)
        val title: String = context.getString(R.string.Text_3761_L)
        val message: String = context.getString(R.string.Text_3762_L)
        dialog.setTitle(title)
        dialog.setMessage(message)
        dialog.setOnDismissListener { }
        dialog.setButtonText(R.string.N_40_C)
        dialog.setButtonTextColor(R.color.i_blue)
        dialog.setTouchOutsideCancelable(false)
        dialog.setBackCancelable(cancelable)
        dialog.show()
    }
}
