/*
 * Drives Wi‑Fi projection from the phone to a vehicle instrument over two transports: BLE commands
 * that switch the head unit's Wi‑Fi, read its TCP host and restart the instrument, and TCP
 * messages that carry image, video, navigation and end packets, whose single-byte replies are
 * judged by the callback classes. startClientStatic and ConnectRetryListener retry TCP connects
 * and send each outcome to onWifiStateChanged. connectCarWifi, ConnectCarWifiIpListener,
 * connectWifi and setAutoConnectChange turn hotspot credentials into a phone Wi‑Fi join. State
 * lives in plain vars of this object. connectCarWifi(context, bean) opens screenTaskId before
 * fetching the IP, and statisticConnectResult reports once and then clears it.
 */
package com.vallaren.cloud.carwifi.helper

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Size
import android.view.View
import androidx.collection.ArrayMap
import app.ble.field.BleField
import app.ble.field.BleFieldRegistry
import app.ble.field.FieldEncoder
import app.ble.field.WiFiProjectionFieldParser
import app.codec.HexUtils
import app.wifi.WifiListener
import com.vallaren.blesdk.ble.BleConnection
import com.vallaren.blesdk.ble.BleDeviceController
import com.vallaren.blesdk.ble.BleProtocol
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.standin.carwifi.CarWifiConstant
import com.vallaren.standin.carwifi.CarWifiEvent
import com.vallaren.standin.carwifi.IPushMsgType
import com.vallaren.standin.carwifi.NiuBleHelper
import com.vallaren.standin.carwifi.NiuCarWifiManager
import com.vallaren.standin.carwifi.NiuConstants
import com.vallaren.standin.carwifi.OemManager
import com.vallaren.standin.carwifi.ProtoKc1
import com.vallaren.standin.carwifi.ProtoKc1.KcCarHotsInfo
import com.vallaren.blesdk.ble.protocol.FieldData
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.blesdk.p2p.WifiCapabilities
import com.vallaren.blesdk.socket.SocketClientController
import com.vallaren.cloud.BuildConfig
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.cache.LocalDeviceStatus
import com.vallaren.cloud.carwifi.CarWifiManager
import com.vallaren.cloud.carwifi.bean.NiuMsgBean
import com.vallaren.cloud.carwifi.bean.NiuWifiException
import com.vallaren.cloud.carwifi.bean.NiuWifiStateChange
import com.vallaren.cloud.carwifi.ip.IpInfoManager
import com.vallaren.cloud.carwifi.ip.IpRetryConfig
import com.vallaren.cloud.carwifi.ip.IpStateListener
import com.vallaren.cloud.carwifi.util.NiuMessageCodec
import com.vallaren.cloud.carwifi.util.WifiScanHelper
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.dialog.OneButtonMsgDialog
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.dialog.TwoButtonMsgDialog
import com.vallaren.cloud.manager.CarManager as CarManageApi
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
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.JsonParser2
import com.vallaren.cloud.utils.ScreenshotUtils
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.BitmapUtils
import com.vallaren.utils.CommonUtils
import com.vallaren.utils.DensityUtil
import com.vallaren.utils.DeviceUtils
import com.vallaren.utils.NetworkUtils
import com.vallaren.utils.RomUtils
import java.io.BufferedReader
import java.io.FileReader
import java.net.InetSocketAddress
import java.net.SocketAddress
import java.util.Collections
import java.util.HashMap
import java.util.UUID
import kotlin.jvm.internal.Ref
import listener.WifiStateListener as WifiConnectListener
import toast.ToastUtils as ToastHelper

object CarWifiHelper {

    /**洛神车型不支持获取车机Ip**/
    internal val SUPPORT_GET_IP_CAR_CODE = if (BuildConfig.FLAVOR.contains("cheshen")) {
        arrayOf("DNN", "DNM", "ACO")
    } else {
        arrayOf("DNN", "DNM", "ACO", "NM6")
    }


    /**
     * 判断车型是否支持巡航投屏
     */
    fun isSupportP2PNavi(): Boolean {
        // Read again from VehicleStore on every call, so it follows whichever vehicle is currently
        // selected. The IP listener, connectWifi, getConnectFailTip, isRetryableCode, getApMode,
        // checkWifiNotOpen and connectCarWifi all branch on this result.
        return VehicleStore.getInstance().checkP2PNavi()
    }

    /**
     * 打印车机wifi日志
     */
    internal fun logWifi(msg: String) {
        // Logs without checking NiuLog.isPrinterSet(). Callers in this object usually wrap it in
        // that check, so the message string is only built when a printer is set.
        NiuLog.info(CarWifiManager.TAG_CAR_WIFI, msg)
    }


    /**
     * BLE通知车机开启Wifi和打印车机信息
     */
    internal fun openWifiByBle(carVin: String, isOpenWifi: Boolean) {
        // Every early exit (bad VIN, no protocol, no request) returns silently, and the request
        // callback below only logs. Callers never learn whether the head unit switched its Wi‑Fi.
        if (CommonUtils.isVinLengthError(carVin)) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "openWifiByBle vin is error,vin=$carVin")
            }
            return
        }

        val protocol = OemManager.getInstance().bleProtocol
        if (protocol == null) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "openWifiByBle protocol is null")
            }
            return
        }

        val request = protocol.setWifiOnOff(carVin, isOpenWifi)
        if (request == null) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "openWifiByBle request is null,isOpenWifi=$isOpenWifi")
            }
            return
        }

        request.request(object : CommandRequest.ResultCallback {
            override fun onSuccess(responseData: String) {
                if (NiuLog.isPrinterSet()) {
                    logWifi("openWifiByBle success,isOpenWifi=$isOpenWifi")
                }
            }

            override fun onError(e: NiuBleException) {
                if (NiuLog.isPrinterSet()) {
                    logWifi("openWifiByBle fail,isOpenWifi=$isOpenWifi")
                }
            }
        })
    }


    /**
     * 禁用ip和设置tcp host和port
     */
    internal fun setWifiHostInfoByBle(carVin: String, callback: BiCallback<Boolean, in NiuBleException>?) {
        // A bad VIN or a missing protocol returns without calling callback. Only a null request,
        // or the BLE reply itself, reaches callback, so callers should not count on one callback
        // per call.
        if (CommonUtils.isVinLengthError(carVin)) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "setWifiHn vin is error,vin=$carVin")
            }
            return
        }

        val protocol = OemManager.getInstance().bleProtocol
        if (protocol == null) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "setWifiHn protocol is null")
            }
            return
        }
        val request = protocol.setWifiInfo(carVin)
        if (request == null) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "setWifiHn request is null")
            }
            // No exception is available here, so the failure is reported as (false, null); the BLE
            // error path passes the exception instead.
            if (callback != null) {
                callback.accept(false, null)
            }
            return
        }

        request.request(SetWifiInfoBleCallback(callback))
    }


    /**
     * Turns a BLE command result into the BiCallback pair: (true, null) on success and (false,
     * exception) on error. Both setWifiHostInfoByBle and setWifiInfoByBle use it, and the response
     * body is only logged, never parsed.
     */
    private class SetWifiInfoBleCallback(private val callback: BiCallback<Boolean, in NiuBleException>?) : CommandRequest.ResultCallback {

        override fun onSuccess(responseData: String) {
            if (NiuLog.isPrinterSet()) {
                logWifi("setWifiInfoByBle response=$responseData")
            }
            callback?.accept(true, null)
        }

        override fun onError(e: NiuBleException) {
            if (NiuLog.isPrinterSet()) {
                logWifi("setWifiInfoByBle fail=$e")
            }
            if (callback != null) {
                callback.accept(false, e)
            }
        }
    }

    /**
     * 通过BLE的方式通知仪表重启
     *
     * @param carVin 车辆的vin号
     */
    internal fun reStartInstrument(carVin: String) {
        // Returns silently when there is no protocol or no request. RestartInstrumentCallback only
        // logs, so the restart result never reaches the caller.
        val protocol = OemManager.getInstance().bleProtocol
        if (protocol == null) {
            return
        }
        val request = protocol.reStartInstrument(carVin) ?: return
        request.request(RestartInstrumentCallback())
    }


    /**
     * 获取车机IP，端口号
     *
     * @param isOnline  车辆是否在线，
     * @param carVin    车辆vin
     * @param callback  获取成功后回调
     */
    internal fun getTcpHost(
        isOnline: Boolean,
        carVin: String?,
        callback: ValueCallback2<String?>?,
        forceFresh: Boolean,
        validateOnly: Boolean
    ) {
        // The BLE path is taken when a refresh is forced, the car is offline or the VIN length is
        // wrong; for example isOnline=true, a valid VIN and forceFresh=false go straight to the
        // server API below. The BLE read is posted 50 ms later on the main handler, so on that
        // path the callback never runs inside this call. An invalid VIN ends as "" through
        // getTcpHostByBle's own check.
        if (forceFresh || !isOnline || CommonUtils.isVinLengthError(carVin)) {
            //强制ble获取或者没有网络，走ble获取车机信息
            OemManager.getInstance().mainHandler.postDelayed({
                getTcpHostByBle(
                    carVin,
                    forceFresh,
                    validateOnly,
                    callback
                )
            }, 50)
            return
        }

        //当车辆在线的时候，直接通过车辆信息走接口拉取车机信息
        val carInfo = NiuBleHelper.getBleDeviceByVin(carVin)
        // The device looked up by VIN may be null and is passed to the server call as is. That
        // call alone decides what the callback receives.
        OemManager.getInstance().carServiceApi.getWifiHostAndPort(carVin, carInfo, callback)
    }

    //直接订阅一次性的事件
    private fun getTcpHostByBle(
        carVin: String?, forceFresh: Boolean,
        validateOnly: Boolean, callback: ValueCallback2<String?>?
    ) {
        // Every failure before the request is sent answers "" rather than null, the same as
        // TcpHostBleCallback's error path, so callers treat an empty host as failure.
        if (CommonUtils.isVinLengthError(carVin)) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "getTcpHostByBle vin is error,vin=$carVin")
            }

            if (callback != null) {
                callback.accept("")
            }
            return
        }

        val protocol = OemManager.getInstance().bleProtocol
        if (protocol == null) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "getTcpHostByBle protocol is null")
            }
            if (callback != null) {
                callback.accept("")
            }
            return
        }

        val request = protocol.getWifiInfo(carVin)
        if (request == null) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "getTcpHostByBle request is null")
            }
            if (callback != null) {
                callback.accept("")
            }
            return
        }

        // forceFresh and validateOnly only reach the callback's log line; the delivered host is
        // the same either way.
        request.request(TcpHostBleCallback(forceFresh, callback, validateOnly))
    }




    /**
     * 发送命令包开始
     */
    internal fun sendImageStart(
        carTcpHostAddress: String,
        carTcpHostPort: Int,
        data: ByteArray?,
        callback: ValueCallback2<Boolean?>?
    ) {
        // The event is obtained first, but a null payload returns before any listener is added or
        // login is sent, so callback is never invoked in that case.
        val wifiEvent = CarWifiManager.instance.createCarWifiEvent(carTcpHostAddress, carTcpHostPort)

        if (data == null) {
            // 为null,
            if (NiuLog.isPrinterSet()) {
                logWifi("sendImageStart address=$carTcpHostAddress,port=$carTcpHostPort,data is null")
            }
            return
        }

        val socketAddress = InetSocketAddress(carTcpHostAddress, carTcpHostPort)

        // The login bean carries TYPE_LOGIN. SendImageStartCallback answers only when this type
        // equals 1; otherwise replies are ignored and the callback never fires.
        val bean = NiuMsgBean()
        bean.data = data
        bean.scid = CarWifiConstant.SCID
        bean.type = CarWifiConstant.TYPE_LOGIN

        // The reply listener is registered before login is issued, so it is already in place when
        // the head unit answers the login message.
        wifiEvent.addNoticeListener(SendImageStartCallback(bean, callback))

        // Both connection callbacks are empty. A connect or login failure reaches the caller only
        // if the event also delivers it through the notice listener's onError.
        wifiEvent.login(bean, socketAddress, object : WifiConnectListener {
            override fun onConnectStateChanged(niuWifiStateChange: NiuWifiStateChange, address: SocketAddress?) {
                // 成功连接回调
            }

            override fun onConnectErrorStateCallback(niuWifiException: NiuWifiException, address: SocketAddress?) {
                // 登录失败的时候
            }
        })
    }




    /**
     * Judges the head unit's answer to a start message: success only when the whole reply payload,
     * as a hex string, equals the hex of a single zero byte. Both the login in sendImageStart and
     * sendVideoSize use it, and in each case the sent bean's type must be 1 for onMessage to
     * answer at all. onError always answers false.
     */
    private class SendImageStartCallback(
        private val bean: NiuMsgBean,
        private val callback: ValueCallback2<in Boolean>?
    ) : WifiListener {

        override fun onMessage(response: NiuMsgBean) {
            if (NiuLog.isPrinterSet()) {
                logWifi("sendImageStart response=$response")
            }

            val hexStr = HexUtils.formatBytesToString(response.data)

            // 判断标志位
            if (bean.type == 1) {
                // Any other reply string counts as failure.
                if (HexUtils.byteToHex(0) == hexStr) {
                    if (NiuLog.isPrinterSet()) {
                        logWifi("sendImageStart success $hexStr")
                    }
                    callback?.accept(true)
                } else {
                    // 发送端返回的数据错误
                    if (NiuLog.isPrinterSet()) {
                        logWifi("sendImageStart fail $hexStr")
                    }
                    callback?.accept(false)
                }
            }
        }

        override fun onError(e: NiuWifiException) {
            if (NiuLog.isPrinterSet()) {
                logWifi("sendImageStart exception=$e")
            }
            callback?.accept(false)

            HashMap<String, String>().apply {
                put("exception", e.toString())
                // TODO 统计
            }
        }
    }


    // 车机的应答: 00为成功, 其他或异常为失败
    private class SendResultCallback(
        private val bean: NiuMsgBean,
        private val callback: ValueCallback2<in Boolean>?
    ) : WifiListener {

        /**
         * Unlike SendImageStartCallback this ignores the bean's type, which only appears in the
         * log, so every reply is decided purely by the zero-byte test. Used by the image, video
         * and navigation senders, sendDisplayCode, sendVideoEnd and both socket disconnects.
         */
        override fun onMessage(response: NiuMsgBean) {
            val hexStr = HexUtils.formatBytesToString(response.data)
            if (NiuLog.isPrinterSet()) {
                logWifi("send type=${bean.type} response=$hexStr")
            }
            callback?.accept(HexUtils.byteToHex(0) == hexStr)
        }

        override fun onError(e: NiuWifiException) {
            if (NiuLog.isPrinterSet()) {
                logWifi("send type=${bean.type} exception=$e")
            }
            callback?.accept(false)
        }
    }

    /**
     * Only logs the outcome. Both reStartInstrument(carVin) and restartInstrument() use it, so
     * neither passes the result back to its caller.
     */
    private class RestartInstrumentCallback : CommandRequest.ResultCallback {

        override fun onSuccess(responseData: String) {
            if (NiuLog.isPrinterSet()) {
                logWifi("reStartInstrument success=$responseData")
            }
        }

        override fun onError(e: NiuBleException) {
            if (NiuLog.isPrinterSet()) {
                logWifi("reStartInstrument fail=$e")
            }
        }
    }

    // 车机Host的读取结果: 解析出的Host, 失败为""
    private class TcpHostBleCallback(
        private val forceFresh: Boolean,
        private val callback: ValueCallback2<in String>?,
        private val validateOnly: Boolean
    ) : CommandRequest.ResultCallback {

        /**
         * parseTcpHost yields "" when the host field is missing or cannot be decoded, so even on
         * success callback may receive an empty string; both paths always pass a non-null value.
         * The public getTcpHostByBle fills the first and third slots with isIndexReq and
         * isCancelReg, and like forceFresh and validateOnly these only reach the log.
         */
        override fun onSuccess(responseData: String) {
            val host = parseTcpHost(responseData)
            if (NiuLog.isPrinterSet()) {
                logWifi("getTcpHostByBle host=$host,forceFresh=$forceFresh,validateOnly=$validateOnly")
            }
            callback?.accept(host)
        }

        override fun onError(e: NiuBleException) {
            if (NiuLog.isPrinterSet()) {
                logWifi("getTcpHostByBle fail=$e")
            }
            callback?.accept("")
        }
    }

    // 配网Wi-Fi的弹窗: 右键打开手机的Wi-Fi设置
    private class WifiConfigDialogListener(
        private val listener: TwoButtonDialog.OnButtonClickListener?,
        private val context: Context
    ) : TwoButtonDialog.OnButtonClickListener {

        override fun onLeftClick(button: View?) {
            listener?.onLeftClick(button)
        }

        /**
         * Opens the system Wi‑Fi settings screen and then forwards the click, so the wrapped
         * listener runs after the settings activity has been requested.
         */
        override fun onRightClick(button: View?) {
            val intent = android.content.Intent(android.provider.Settings.ACTION_WIFI_SETTINGS)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity, such as the application.
            if (context !is Activity) {
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            listener?.onRightClick(button)
        }
    }

    /**
     * A missing event returns without calling callback. A null payload is replaced by an empty
     * array, so the end message is still sent. The reply listener is added before sendMsg, so it
     * is registered by the time the message goes out.
     */
    internal fun sendImageEnd(carWifiEvent: CarWifiEvent?, data: ByteArray?, callback: ValueCallback2<Boolean?>?) {
        if (carWifiEvent == null) {
            if (NiuLog.isPrinterSet()) {
                logWifi("sendImageEnd carWifiEvent is null")
            }
            return
        }

        val bean = NiuMsgBean()
        bean.data = data ?: ByteArray(0)
        bean.scid = CarWifiConstant.SCID
        bean.type = CarWifiConstant.TYPE_IMAGE_END

        carWifiEvent.addNoticeListener(SendResultCallback(bean, callback))
        carWifiEvent.sendMsg(bean)
    }


    /**
     * 发送视频开始
     */
    internal fun sendVideoStart(carWifiEvent: CarWifiEvent?, data: ByteArray?, callback: ValueCallback2<Boolean?>?) {
        if (carWifiEvent == null) {
            if (NiuLog.isPrinterSet()) {
                logWifi("sendVideoStart carWifiEvent is null")
            }
            return
        }

        // Same framing as sendImageEnd; only the message type differs, and SendResultCallback
        // judges the answer by its zero-byte test.
        val bean = NiuMsgBean()
        bean.data = data ?: ByteArray(0)
        bean.scid = CarWifiConstant.SCID
        bean.type = CarWifiConstant.TYPE_VIDEO_START

        carWifiEvent.addNoticeListener(SendResultCallback(bean, callback))
        carWifiEvent.sendMsg(bean)
    }


    /**
     * Follows the sendImageEnd pattern with TYPE_VIDEO_END: no event means no callback, and a null
     * payload is sent as empty.
     */
    internal fun sendVideoEnd(carWifiEvent: CarWifiEvent?, data: ByteArray?, callback: ValueCallback2<Boolean?>?) {
        if (carWifiEvent == null) {
            if (NiuLog.isPrinterSet()) {
                logWifi("sendVideoEnd carWifiEvent is null")
            }
            return
        }

        val bean = NiuMsgBean()
        bean.data = data ?: ByteArray(0)
        bean.scid = CarWifiConstant.SCID
        bean.type = CarWifiConstant.TYPE_VIDEO_END

        carWifiEvent.addNoticeListener(SendResultCallback(bean, callback))
        carWifiEvent.sendMsg(bean)
    }




    /**
     * A missing event returns without invoking callback, so a caller waiting on the result gets
     * nothing. Otherwise the message is sent, with an empty payload in place of null data.
     */
    internal fun sendNaviStart(carWifiEvent: CarWifiEvent?, data: ByteArray?, callback: ValueCallback2<Boolean?>?) {
        if (carWifiEvent == null) {
            if (NiuLog.isPrinterSet()) {
                logWifi("sendNavStart carWifiEvent is null")
            }
            // TODO 语音,异常上报分析
            return
        }

        val bean = NiuMsgBean()
        bean.data = data ?: ByteArray(0)
        bean.scid = CarWifiConstant.SCID
        bean.type = CarWifiConstant.NAV_START

        carWifiEvent.addNoticeListener(SendResultCallback(bean, callback))
        carWifiEvent.sendMsg(bean)
    }


    /**
     * Same shape as sendNaviStart: no event returns without a callback, and a null payload is sent
     * as an empty array.
     */
    internal fun sendNaviEnd(carWifiEvent: CarWifiEvent?, data: ByteArray?, callback: ValueCallback2<Boolean?>?) {
        if (carWifiEvent == null) {
            if (NiuLog.isPrinterSet()) {
                logWifi("sendNavEnd carWifiEvent is null")
            }
            return
        }

        val bean = NiuMsgBean()
        bean.data = data ?: ByteArray(0)
        bean.scid = CarWifiConstant.SCID
        bean.type = CarWifiConstant.NAV_START

        carWifiEvent.addNoticeListener(SendResultCallback(bean, callback))
        carWifiEvent.sendMsg(bean)
    }



    /**
     * 通过酷电连接协议发送IP和端口号到车机，让车机连接IP和端口号
     *
     * @param tcpHost TCP的IP和端口号,格式为IP:port, 例如：172.16.88.88:666
     */

    fun startClient(tcpHost: String?) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info("aa", "startClient tcpHost=$tcpHost")
        }
        // Public entry with a fixed budget of three retries after the first attempt; the retry
        // logic is in startClientStatic.
        startClientStatic(tcpHost, 3)
    }

    /**
     * count is the number of retries still allowed. Trace with count 3: a failure with 3 left
     * waits 2 s, drops to 2 and calls back in here, then 1, then 0. A failure with 0 left reports
     * onWifiStateChanged(false, error). That is one first attempt plus three retries, each
     * starting again from this method.
     */
    internal fun startClientStatic(tcpHost: String?, count: Int) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info("aa", "startClientStatic tcpHost=$tcpHost,count=$count")
        }

        // TODO
        //  1.触发wifi状态变更，通知fragment展示 实时导航的界面变成连接中
        //  2.启动车机连接

        val curHost = CarWifiManager.instance.curHost

        // A non-empty curHost from CarWifiManager wins over the argument. With an empty curHost
        // and a null tcpHost the client is started with "". Retries carry this chosen host, not
        // the original argument.
        val sendTcpHost = if (TextUtils.isEmpty(curHost)) {
            tcpHost
        } else {
            curHost
        }

        // An existing session is reported as a success at once, without starting a new client, so
        // a retry that arrives after a late connect also ends here.
        if (CarWifiManager.instance.isConnected) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info("aa", "isConnected() connected startClient tcpHost=$tcpHost,count=$count")
            }
            onWifiStateChanged(true, null)
            return
        }

        // The counter is boxed so that ConnectRetryListener reads and decrements the value that
        // belongs to this attempt.
        val reCount = Ref.IntRef()
        reCount.element = count

        CarWifiManager.instance
            .startClient(sendTcpHost ?: "", CarWifiConstant.SCID, listener = ConnectRetryListener(reCount, sendTcpHost))
        // Listeners hear "changing" only after the start request has been issued; the outcome
        // comes later through ConnectRetryListener.
        onWifiStateChanging()
    }



    // 重连的失败回调
    private class ConnectRetryListener(private val reCount: Ref.IntRef, private val host: String?) : WifiConnectListener {

        /**
         * Each failure either schedules a retry or, when no retries are left, publishes the
         * failure. A retry is posted on the main looper with a fixed 2000 ms delay.
         */
        override fun onConnectErrorStateCallback(niuWifiException: NiuWifiException, address: SocketAddress?) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "startClient ,reCount=${reCount.element},niuWifiException=$niuWifiException")
            }

            if (reCount.element > 0) {
                // 延迟一段时间进行重连,需要找出原因
                Handler(Looper.getMainLooper()).postDelayed({ decrementAndRetry(reCount, host) }, 2000)
            } else {
                onWifiStateChanged(false, niuWifiException)
            }
        }

        /**
         * Decrements and restarts through startClientStatic, which checks isConnected and curHost
         * again and builds a new listener with the lowered count.
         */
        private fun decrementAndRetry(reCount: Ref.IntRef, host: String?) {
            reCount.element -= 1
            startClientStatic(host, reCount.element)
        }

        // 成功连接回调
        override fun onConnectStateChanged(niuWifiStateChange: NiuWifiStateChange, address: SocketAddress?) {
            // 是否结束连接了
            val connected = CarWifiManager.instance.isConnected

            // The connected flag is read from CarWifiManager rather than from the change object. A
            // change that leaves no session is therefore published as a disconnect with no error
            // code.
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "startClient ,reCount=${reCount.element},niuWifiStateChange=$niuWifiStateChange")
            }

            onWifiStateChanged(connected, null)
        }
    }


    /**
     * 校验wifi密码格式
     *
     * @param pwd 之前输入的pwd
     * @return null 代表合法,否则为错误提示
     */
    fun wifiPwdFormatCheck(pwd: String?): String? {
        // Length is counted in chars, inclusive at both ends: null or 7 chars returns the message,
        // 8 and 63 return null, and 64 returns the message.
        return if (pwd != null && pwd.length in 8..63) {
            // 8-63 位有效
            null
        } else {
            // The error text is resolved through OemManager's current context, not a context
            // supplied by the caller.
            OemManager.getInstance().nowContext.getString(R.string.N2675_NB)
        }
    }



    /**
     * 打开已连接车机的弹窗
     */
    fun openSettingDialog(activity: Activity?, listener: TwoButtonDialog.OnButtonClickListener?) {
        // A null activity only logs; listener is not called.
        if (activity == null) {
            if (NiuLog.isPrinterSet()) {
                logWifi("activity is null")
            }
            return
        }

        val dialog = TwoButtonMsgDialog(activity)
        dialog.setMessageText(R.string.n2675_wifi_error_title)
        dialog.setTitle(R.string.n2678_ble_tips)
        dialog.setLeftButtonText(R.string.n2679_nb2675_cancel)
        dialog.setRightButtonText(R.string.go_setting)
        dialog.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            // The caller's listener runs before the app settings screen for the current vehicle's
            // sn is opened.
            override fun onRightClick(v: View?) {
                listener?.onRightClick(v)
                // 打开用户设置界面
                IntentUtils.toSettingActivity(activity, VehicleStore.getInstance().sn)
            }

            override fun onLeftClick(v: View?) {
                listener?.onLeftClick(v)
            }
        })
        dialog.show()
    }

   

    /**
     * 打开是否连接车机的弹窗
     */
    fun openConnectCarDialog(activity: Activity?, listener: ValueCallback2<Boolean>?) {
        // With no activity the dialog is skipped and listener is never called, so a caller waiting
        // for yes or no gets no answer.
        if (activity == null) {
            return
        }

        val dialog = TwoButtonMsgDialog(activity)
        dialog.setMessageText(R.string.n2675_connect_wlan_needed)
        dialog.setTitle(R.string.n2678_ble_tips)
        dialog.setLeftButtonText(R.string.no)
        dialog.setRightButtonText(R.string.yes)
        dialog.setOnButtonClickListener(BooleanDialogCallback(listener))
        dialog.show()

        // TODO 统计
    }

    // 左键回调false,右键回调true
    private class BooleanDialogCallback(
        private val listener: ValueCallback2<Boolean>?
    ) : TwoButtonDialog.OnButtonClickListener {

        /**
         * Also used by showConnectConfirmDialog, where the left button likewise answers false and
         * the right button true.
         */
        override fun onLeftClick(v: View?) {
            listener?.accept(false)
        }

        override fun onRightClick(v: View?) {
            listener?.accept(true)
        }
    }

   

    // 关闭App的弹窗
    fun openAppClose(activity: Activity?, listener: TwoButtonDialog.OnButtonClickListener?) {
        // The right button forwards the click and then exits the app through IntentUtils. The left
        // button, labelled go_setting, only forwards the click, so any navigation is up to
        // listener.
        if (activity == null) {
            return
        }

        val dialog = TwoButtonMsgDialog(activity)
        dialog.setMessageText(R.string.n2675_restore_wifi_connection)
        dialog.setTitle(R.string.n2678_ble_tips)
        dialog.setLeftButtonText(R.string.go_setting)
        dialog.setRightButtonText(R.string.exit)
        dialog.setOnButtonClickListener(object : TwoButtonDialog.OnButtonClickListener {
            override fun onRightClick(v: View?) {
                listener?.onRightClick(v)
                IntentUtils.exitApp(activity)
            }

            override fun onLeftClick(v: View?) {
                listener?.onLeftClick(v)
            }
        })
        dialog.show()
    }

    //==========wifi连接状态变化监听=========


    // wifi状态变化回调
    private var stateListener: WifiStateListener? = null

    /**
     * Holds one listener only: setting a new one replaces the previous one, and null clears it.
     */
    fun setStateListener(stateListener: WifiStateListener?) {
        CarWifiHelper.stateListener = stateListener
    }


    /**
     * Notified at most once: onWifiStateChanged clears it after its next call whatever the
     * outcome, and onWifiStateChanging never reaches it.
     */
    private var mOnceListener: WifiStateListener? = null

    // 单次监听
    fun setStateOnceListener(mOnceListener: WifiStateListener?) {
        CarWifiHelper.mOnceListener = mOnceListener
    }

    // 这个为保持连接的状态，每次状态变化需要更新这个状态
    // 主动连接成功
    private var curConnect = false

    // 被动连接成功的，实时导航连接成功的
    private var hasConnectSuc = false

    /**
     * hasConnectSuc stays true after the first successful connection, so this keeps returning true
     * after a later disconnect. isAutoConnected follows only the latest state.
     */
    fun hasConnectedDevice() = hasConnectSuc || curConnect

    // 最近一次错误代码
    var curErrorCode: NiuWifiException? = null
        /**
         * Only failures write this; a later success leaves the previous error in place.
         */
        private set

    // 是否主动连接成功,点击立即连接后,会尝试连接车机wifi
    fun isAutoConnected() = curConnect

    /**
     * The order matters: flags are updated first, then the persistent listener is told, then the
     * once listener, then the once slot is cleared. A once listener set from inside
     * stateListener's callback is therefore notified in this same call and dropped straight away.
     */
    internal fun onWifiStateChanged(
        isConnect: Boolean, errorCode: NiuWifiException?
    ) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info("aa", "is connected $isConnect,errorCode=$errorCode")
        }
        if (isConnect) {
            // hasConnectSuc is only ever set to true in this object. curConnect follows each
            // change.
            hasConnectSuc = true
        } else {
            curErrorCode = errorCode
        }
        curConnect = isConnect
        NiuLog.e("wifiState", "wifi is connected $curConnect,errorCode=$errorCode")
        // Both listeners receive curConnect, which equals isConnect at this point.
        stateListener?.onWifiStateChange(curConnect, errorCode)
        mOnceListener?.onWifiStateChange(curConnect, errorCode)
        // 无论失败成功,都需要立即断开恢复
        mOnceListener = null
    }

    /**
     * Reaches only the persistent listener; the once listener waits for the final outcome.
     */
    private fun onWifiStateChanging() {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info("aa", "wifi is connected onWifiConnectStateChanging")
        }
        stateListener?.onWifiStateChanging()
    }

    fun interface WifiStateListener {

        /***
         * wifi状态变化回调
         * @param state 是否连接 true:连接成功,false 连接失败
         * @param errorCode 连接失败错误码
         */
        fun onWifiStateChange(state: Boolean, errorCode: NiuWifiException?)

        /**
         * A default no-op, so the interface can be implemented with a single lambda for
         * onWifiStateChange.
         */
        fun onWifiStateChanging() {}
    }

    // ========ws需要的连接回调=======

    /**
     * 连接事件
     *
     * @param buffer 车机热点信息
     */
    internal fun connectCarWifi(
        context: Context,
        buffer: ByteArray?,
        ipStateListener: IpStateListener?,
        reInstr: OemManager.IOemReInstrListener?
    ) {
        // The steps run in a fixed order: the adapter version is reset, the hotspot message is
        // parsed, its IP and credentials go to ipStateListener, the white-status list goes to
        // reInstr, and only then does connectWifi read the stored credentials. It sees this
        // message's ssid and pwd only if ipStateListener stored them, as ConnectCarWifiIpListener
        // does. If parsing yields null, nothing after it runs.
        CarWifiManager.instance.resetAutoAdapterVersion()
        val hotsInfo = ProtoKc1.KcCarHotsInfo.parseFrom(buffer)
        hotsInfo?.let { hotsInfo ->
            callbackWifiInfo(hotsInfo, ipStateListener)

            reInstr?.postEnd(hotsInfo.whiteStatusList.toByteArray())

            // 进行连接车机操作
            connectWifi(context, false, NiuConstants.HotsInfoError.NONE, null, true)
        }
    }

    // 连接车机wifi过程中的热点信息、IP和P2P状态回调
    internal class ConnectCarWifiIpListener(private val context: Context) : IpStateListener {

        /**
         * Relays IpInfoManager callbacks for a connectCarWifi(context, bean) attempt into the join
         * flow. Credentials are stored even when empty, so they overwrite earlier ones. Without
         * P2P support, a missing ssid or pwd marks the auto-connect as failed, using errorCode
         * converted by getWifiErrorCode, which also shows the toast for 0x10.
         */
        override fun onHotsInfoChange(ssid: String?, pwd: String?, type: String?, errorCode: Int?) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "connectCarWifi onHotsInfoChange ssid=$ssid,pwd=***,type=$type,errorCode=$errorCode")
            }
            setTempSsid(ssid)
            setTempPwd(pwd)
            if (!isSupportP2PNavi() && (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(pwd))) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(TAG, "connectCarWifi onHotsInfoChange errorCode=${getAutoConnectState()}")
                }
                setAutoConnectChange(false, getWifiErrorCode(context, errorCode), false)
            }
        }

        override fun onIpGetStateChange(state: Short, oldState: Short, e: NiuBleException?) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "connectCarWifi onIpGetStateChange state=$state,oldState=$oldState,e=$e")
            }
            // Acts only on an error state while no TCP session exists and an exception is present.
            // The exception's code string is parsed to a number and used both for connectWifi and
            // for the failure record.
            if (IpInfoManager.instance.isErrorState(state) && !CarWifiManager.instance.isConnected && e != null) {
                val errorCode = CommonUtils.parseInt(e.code).toShort()
                connectWifi(context, false, errorCode)
                setAutoConnectChange(false, errorCode, false)
            }
        }

        override fun onP2pConnectStateChange(state: Short, oldState: Short, e: NiuBleException?) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "connectCarWifi onP2pConnectStateChange state=$state,oldState=$oldState,e=$e")
            }
            // Any exception ends the attempt: the P2P state value itself is recorded as the error
            // code, and then connectWifi runs again with it.
            if (e != null) {
                setAutoConnectChange(false, state, false)
                connectWifi(context, false, state)
            }
        }

        override fun onTcpIpChange(tcpIp: String, errorCode: String?) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "connectCarWifi onTcpIpChange tcpIp=$tcpIp,errorCode=$errorCode")
            }
            // A non-empty TCP address starts the head-unit client with three retries; an empty one
            // is ignored.
            if (!TextUtils.isEmpty(tcpIp)) {
                startClientStatic(tcpIp, 3)
            }
        }
    }



    /**
     * Does nothing for a null message. The IP is stored only when non-empty, and the credentials
     * are always reported as AP type together with the message's numeric error code.
     */
    private fun callbackWifiInfo(hotsInfo: ProtoKc1.KcCarHotsInfo?, ipStateListener: IpStateListener?) {
        hotsInfo ?: return
        if (hotsInfo.ip.isNotEmpty()) {
            IpInfoManager.instance.setCarIp(hotsInfo.ip, "")
        }
        ipStateListener?.onHotsInfoChange(
            hotsInfo.name,
            hotsInfo.pwd,
            NiuConstants.HotsType.AP,
            hotsInfo.errorCode.number
        )
    }


    /**
     * 进行连接车机操作
     */
    internal fun connectWifi(
        context: Context, initConnect: Boolean, errorCode: Short, awaitMs: CharSequence? = null,
        onlyForWifi: Boolean = false
    ) {
        val ssid = getTempSsid()
        val pwd = getTempPwd()

        // 当swu开关为否的时候，或者连接车机为否的时候，或者 ssid和pwd 为空的时候 都不允许连接
        if (!isSupportP2PNavi() && (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(pwd))) {
            // Without P2P support both credentials are required; otherwise the attempt is recorded
            // as failed with errorCode, which shows the password toast when it is 0x10. With P2P
            // support, blank credentials pass this check, but startConnect below still refuses
            // them.
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "connectCarWifi onHotsInfoChange errorCode=${getAutoConnectState()}")
            }
            setAutoConnectChange(false, getWifiErrorCode(context, errorCode.toInt()), initConnect)
            return
        }

        // 非连接成功状态都需要走这个逻辑
        if (getAutoConnectState() != NiuConstants.NiuConnectState.CONNECTED) {
            // Skipped when the state is already CONNECTED, so repeated calls do not restart a
            // join. startConnect returns true once a join has been handed to WifiConnectHelper.
            // Only then, and only when onlyForWifi is false, is VehicleStore's
            // checkClickToSwitchWifi consulted.
            var onStartConnect = startConnect(context, initConnect, ssid, pwd)
            // 如果隐藏了切换
            if (!onlyForWifi && onStartConnect) {
                // 应该进入其他手动切换为wifi逻辑
                onStartConnect = VehicleStore.getInstance().checkClickToSwitchWifi()
            }
        }
    }



    // ==========需要通知车机的event信息===========
    // 自动连接状态
    private var autoConnectState = NiuConstants.NiuConnectState.CONNECTING
    /**
     * Temporary hotspot credentials from the head unit. The setters replace null with "", so
     * readers never see null.
     */
    private var mSsid: CharSequence = ""
    private var mPwd: CharSequence = ""
    private var curCarHost: String? = ""
    private var upgradeSupport: Boolean = false

    fun setCurCarHost(curCarHost: String?) {
        this.curCarHost = curCarHost
    }

    fun getCurCarHost() = curCarHost

    fun setUpgradeSupport(upgradeSupport: Boolean) {
        this.upgradeSupport = upgradeSupport
    }

    fun isUpgradeSupport() = upgradeSupport

    /**
     * 将wifiErrorCode转换为短整形
     */
    internal fun getWifiErrorCode(context: Context, wifiErrorCode: Int?): Short {
        // 为0x10: 密码错误

        if (wifiErrorCode == 0x10) {
            // 0x10 (16) shows the password toast as a side effect before the value is returned.
            ToastHelper.showShort(context, context.getString(R.string.wifi_ssid_or_psw_error))
        }
        // Null becomes 0, and the Int is narrowed to Short by keeping its low 16 bits: 70000
        // becomes 4464, and -1 stays -1.
        return (wifiErrorCode ?: 0).toShort()
    }

    /**
     * 接收到wifi的连接ssid,pwd数据
     */
    fun setTempSsid(ssid: CharSequence?) {
        mSsid = ssid ?: ""
    }

    /**
     * 获取到wifi的连接ssid
     */
    fun getTempSsid() = mSsid

    /**
     * 接收到wifi的连接pwd数据
     */
    fun setTempPwd(pwd: CharSequence?) {
        mPwd = pwd ?: ""
    }

    /**
     * 获取到wifi的连接pwd
     */
    fun getTempPwd() = mPwd

    /**
     * 设置自动连接状态变化
     */
    fun setAutoConnectChange(isConnect: Boolean, code: Short, initConnect: Boolean) {
        // code is only forwarded to VehicleStore; the local state records just CONNECTED or
        // CONNECT_ERROR.
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "setAutoConnectChange init onStartSet onStartSet $isConnect")
        }
        autoConnectState = if (isConnect) {
            NiuConstants.NiuConnectState.CONNECTED
        } else {
            NiuConstants.NiuConnectState.CONNECT_ERROR
        }
        // On success the temporary credentials become the current Wi‑Fi, and on failure the
        // current Wi‑Fi is blanked, so getCurrentWifi reflects only the latest result.
        if (autoConnectState == NiuConstants.NiuConnectState.CONNECTED) {
            setCurrentWifi(getTempSsid(), getTempPwd())
        } else {
            // 连接失败
            setCurrentWifi("", "")
        }
        // VehicleStore is told only when an Application is available from ActivityStack; the
        // context value itself is used only as a presence check.
        mApplicationContext?.let {
            VehicleStore.getInstance()
                .setCarConnectWifiState(isConnect, code, CarWifiHelper.getCurrentWifi(), initConnect)
        }
    }


    fun getAutoConnectState() = autoConnectState

    /**
     * Fetched from ActivityStack on every access; nothing is cached.
     */
    private val mApplicationContext: Context?
        get() = ActivityStack.getApplication()

    /**
     * 用热点信息连接车机Wi-Fi, ssid或pwd为空时不连接
     */
    private fun startConnect(context: Context, initConnect: Boolean, ssid: CharSequence, pwd: CharSequence): Boolean {
        // Blank credentials are refused with false, and no join is started.
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(pwd)) {
            return false
        }
        // The join result arrives later. Its success flag decides CONNECTED or CONNECT_ERROR with
        // code 0, and initConnect is carried through to VehicleStore.
        WifiConnectHelper.connectWifi(context, ssid.toString(), pwd.toString()) { success, _ ->
            setAutoConnectChange(success, 0, initConnect)
        }
        // true means the join request was started, not that the phone joined the network.
        return true
    }

    // 当前连接的wifi信息
    private var curSsid: CharSequence? = null
    /**
     * Set by setAutoConnectChange, and by isMySsidLocal when a scanned network matches.
     */
    private var curWifiPwd: CharSequence? = null

    private fun setCurrentWifi(ssid: CharSequence, pwd: CharSequence) {
        curSsid = ssid
        curWifiPwd = pwd
    }

    /**
     * Builds a new map on each call; unset values read as "".
     */
    fun getCurrentWifi() = mapOf(
        "ssid" to (curSsid ?: ""),
        "pwd" to (curWifiPwd ?: "")
    )

    // ssid,pwd不为空,且可以在附近搜索到该WiFi时返回true
    fun isMySsidLocal(ssid: CharSequence?, pwd: CharSequence?): Boolean {
        // Debug builds always answer true and skip the scan, leaving the current Wi‑Fi untouched.
        if (BuildConfig.DEBUG) {
            return true
        }

        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(pwd)) {
            return false
        }

        if (!WifiConnectHelper.isWifiEnabled2()) {
            return false
        }

        // Uses whatever scan results WifiScanHelper returns; a null or empty list means the
        // network was not found.
        val results = WifiScanHelper.getInstance(ActivityStack.getApplication()).getScanResults()

        if (results == null || results.isEmpty()) {
            return false
        }

        for (result in results) {
            // TextUtils.equals compares the scanned SSID with ssid exactly, case included. The
            // first match records the pair as the current Wi‑Fi before returning true.
            if (TextUtils.equals(result.SSID, ssid)) {
                setCurrentWifi(ssid.toString(), pwd.toString())
                return true
            }
        }

        return false
    }



    // =============车机被关闭后,需要显示在车机里面提及的功能===========
    private val lastUpes by lazy { mutableSetOf<String>() }

    /**
     * 将车机端关闭的功能打印日志出来
     */
    internal fun postWhiteStatusList(map: ByteArray?) {
        // Parses the head unit's white-status list. For every entry whose value is 1, the matching
        // scene key is passed to setCarDisableSceneKey, and the set of enabled types is kept for
        // the next call. A null payload, or a null parse result, does nothing.
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "init onEndSet onEndSet check  onEndSet map=$map")
        }
        if (map == null) {
            return
        }

        val list = KcCarHotsInfo.WhiteStatus.parseFrom(map)
        if (list == null) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "init onEndSet onEndSet check  onEndSet whiteStatus is null")
            }
            return
        }

        val uesMap = list.whiteStatusList
        // 现在更新的列表需要对比上一次的结果,挑选哪些是打开了,哪些是关闭了
        val currentUesList = mutableListOf<String>()
        uesMap?.onEach { whiteList ->
            val type = whiteList.type
            val value = whiteList.value
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "init onEndSet check value=$value, type=$type")
            }

            // Only value 1 is collected; every other value is left out of currentUesList.
            if (value == 1) {
                // 只记录打开的功能
                currentUesList.add(type)
            }
        }

        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "current Ues =$currentUesList \n last UES $lastUpes")
        }

        val curIterable = if (lastUpes != currentUesList) currentUesList else lastUpes

        // Only the four listed scene types are forwarded, and any other type is ignored. A type
        // listed twice is forwarded twice.
        curIterable.onEach { key ->
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "init onEndSet check value=$key")
            }

            when (key) {
                IPushMsgType.VOICE_CALL -> NiuCarWifiManager.instance.setCarDisableSceneKey(IPushMsgType.VOICE_CALL)
                IPushMsgType.VURL -> NiuCarWifiManager.instance.setCarDisableSceneKey(IPushMsgType.VURL)
                IPushMsgType.LOCATE -> NiuCarWifiManager.instance.setCarDisableSceneKey(IPushMsgType.LOCATE)
                IPushMsgType.TODAY_ROUTE -> NiuCarWifiManager.instance.setCarDisableSceneKey(IPushMsgType.TODAY_ROUTE)
            }
        }
        // The set is replaced, not merged, so it holds exactly the enabled types from this call,
        // with duplicates collapsed.
        lastUpes.clear()
        lastUpes += currentUesList

    }

    /**
     * The simpleName of this object; the literal is used only if simpleName is null.
     */
    private val TAG: String = CarWifiHelper::class.simpleName ?: "MapProjectionHelp"
    /**
     * Fixed projection sizes, compared by value in isScreenSize and in the size checks below. The
     * public getters return these same instances.
     */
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

    /**
     * Keys shared in AppDataShare by saveWifiInfo and the wifiInfo getter.
     */
    private const val SSID_KEY = "WIFI_SSID"
    private const val PWD_KEY = "WIFI_PWD"

    /**
     * 是否开启了自动连接
     */
    var autoConnectCarWifi: Boolean = false

    /**
     * 自动连接标记
     */
    var autoConnectFlag: Boolean = false

    /**
     * 上次连接时间
     */
    private var lastConnectTime = 0L

    /**
     * Recomputed on every read from the selected vehicle's sn. A resolution of exactly "480x272"
     * maps to 480x192, and "1024x600" maps to 1024x600. Otherwise a dashboard-capable vehicle gets
     * 800x480, and everything else, an unknown vehicle included, gets 800x336.
     */
    val currentScreenSize: Size
        /**
         * 获取当前屏幕大小
         */
        get() {
            val sn = VehicleStore.getInstance().sn
            val mManageBean = CarManageApi.getInstance().getCarBySn(sn)
            val screenResolution = mManageBean?.screenResolution ?: ""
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
        // Builds four margins rather than a drawn rectangle. Left and right take either 40% of the
        // screen width or 20 dp, depending on orientation, and top and bottom both get 80 dp. For
        // example, at 1080 px wide on a horizontal screen, left is 432 and right is 20 dp in
        // pixels.
        val width = DensityUtil.getScreenWidth(context) * 0.4f
        val leftMargin = DensityUtil.dpToPx(context, 20f)
        val topMargin = DensityUtil.dpToPx(context, 80f)

        // Number lets one variable hold either the Float width or the Int dp margin; toInt() below
        // truncates the Float.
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

    /**
     * Only 800x480 and 1024x600 count as horizontal; 480x192 and 800x336 return false.
     */
    val isHorizontalScreen: Boolean
        /**
         * 是否横屏，仪表的长宽比大于1
         */
        get() {
            val size = currentScreenSize
            return size == SIZE_800X480 || size == SIZE_1024X600
        }

    /**
     * True exactly when the current size is 800x480, a size that isHorizontalScreen also counts as
     * horizontal.
     */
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

    /**
     * Both sides must match exactly; swapped values such as (480, 800) return false.
     */
    fun isSize800X480(screenWidth: Int, screenHeight: Int): Boolean {
        val size = SIZE_800X480
        return screenWidth == size.width && screenHeight == size.height
    }

    fun isSize480X192(screenWidth: Int, screenHeight: Int): Boolean {
        return screenWidth == SIZE_480X192.width && screenHeight == SIZE_480X192.height
    }

    /**
     * 导航信息视图的大小, 与仪表的投屏大小一致
     */
    fun getNaviInfoSize(): Size = currentScreenSize

    fun isSize1024X600(screenWidth: Int, screenHeight: Int): Boolean {
        return screenWidth == size1024X600.width && screenHeight == size1024X600.height
    }

    /**
     * 获取返回给仪表的错误码
     */
    fun getNoWifiErrorCode(context: Context, hasGook: Boolean = true): Short {
        // The hotspot check comes first, so 1015 wins over hasGook. Otherwise hasGook=false gives
        // 2008 and true gives 2007.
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
     * 是否为可重试的错误码
     */
    fun isRetryableCode(errorCode: Short): Boolean {
        val errorCode = errorCode.toInt()
        // && binds tighter than ||, so 2001, 2002, 2004, 2005 and 2006 are retryable only with P2P
        // support, while 1020, 1021 and 1025 always are. For example, 2002 without P2P is false,
        // and 1021 is true.
        return (errorCode == 2006 || errorCode == 2002 || errorCode == 2001 || errorCode == 2004
                || errorCode == 2005) && isSupportP2PNavi()
                || errorCode == 1020 || errorCode == 1021 || errorCode == 1025
    }

    /**
     * 是否为打开Wi-Fi时的错误码
     */
    fun isWifiErrorCode(errorCode: Short): Boolean {
        val errorCode = errorCode.toInt()
        // Includes 1015, the code getNoWifiErrorCode returns when the configuration hotspot is
        // off.
        return errorCode == 1003 || errorCode == 1006 || errorCode == 1007
                || errorCode == 1010 || errorCode == 1011 || errorCode == 1012
                || errorCode == 1013 || errorCode == 1014 || errorCode == 1015
    }

    /**
     * 是否为仪表相关的错误码
     */
    fun isScreenErrorCode(errorCode: Short): Boolean {
        val errorCode = errorCode.toInt()
        // getConnectFailTip uses this to pick the instrument message and to skip the BLE detail
        // text.
        return errorCode == 1022 || errorCode == 1023 || errorCode == 1024
    }

    /**
     * 转换Wi-Fi错误码
     */
    fun convertWifiErrorCode(state: NiuWifiException): Short {
        // Codes 2001, 2004, 2005 and 2006 are kept only when the cached status says ACC is on;
        // with ACC off or no status they become 2010. Any other code is returned unchanged.
        var wifiErrorCode = state.code

        if (state.code.toInt() == 2004 || state.code.toInt() == 2005
            || state.code.toInt() == 2006 || state.code.toInt() == 2001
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
        // Unknown BLE codes stay 2001; "3602", "3604" and "3607" map to 2004, 2002 and 2005.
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
        // A TCP disconnect overrides the mapping with 2010 unless ACC is on. For example, "3604"
        // gives 2002 with ACC on and 2010 otherwise.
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
        // Starts from the generic text, or the P2P text, and returns it without a suffix when
        // errorCode is 0. A non-zero code picks a specific text and adds a bracketed suffix:
        // errorCode 2008 with an empty bleFailCode and "D005" gives Text_3290 followed by
        // "[D005]".
        var tip: String = context.getString(R.string.Text1_3588_L)
        if (isSupportP2PNavi()) {
            tip = context.getString(R.string.Text_3107_L)
        }
        if (errorCode != 0.toShort()) {
            val screenError = isScreenErrorCode(errorCode)
            if (screenError) {
                tip = context.getString(R.string.Text_3763_L)
            } else if (errorCode == 2007.toShort()) {
                tip = context.getString(R.string.Text_3107_L)
            } else if (errorCode == 1026.toShort()) {
                tip = context.getString(R.string.Text_3762_L)
            } else if (errorCode != 2008.toShort() && errorCode != 2010.toShort()) {
                // Codes outside the specific ones keep the generic text unless showDetailTip asks
                // for the detailed one.
                if (showDetailTip) {
                    tip = context.getString(R.string.Text1_3585_L)
                }
            } else {
                tip = context.getString(R.string.Text_3290_L)
            }
            // A non-empty BLE code replaces the chosen text with the BLE error string for that
            // code, bracketed with the BLE code. Instrument errors never take this path.
            if (!screenError && !TextUtils.isEmpty(bleFailCode)) {
                return context.getString(BleDeviceCommands.getErrorStringRes(bleFailCode)) + "[" + bleFailCode + "]"
            }
            return "$tip[$appWifiErrorCode]"
        }
        return tip
    }

    /**
     * 重置自动连接状态
     */
    fun resetAutoConnect(onlyReport: Boolean = false) {
        // onlyReport keeps autoConnectState and clears only the automatic-attempt flag;
        // statisticConnectResult resets this way after reporting.
        NiuLog.info(TAG, "autoConnectCarWifiReset onlyReport=$onlyReport")
        autoConnectCarWifi = false
        if (!onlyReport) {
            autoConnectState = 0
        }
    }

    /**
     * 重启仪表
     */
    fun restartInstrument() {
        // The field choice depends on whether the CAN protocol is enabled, but nothing is sent
        // unless a BLE connection is active. The field name and default value are passed to the
        // registry as given. The command waits up to 1000 ms, and its result is only logged.
        val canProtocol = BleManager2.getInstance().isBleEnabledStatus()
        val bleReady = BleManager2.getInstance().isConnectionActive()
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "reStartInstrument canProtocol=$canProtocol bleReady=$bleReady")
        }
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
    fun showNetErrorDialog(context: Context, cancelable: Boolean, listener: TwoButtonDialog.OnButtonClickListener? = null) {
        val dialog = TwoButtonMsgDialog(context)
        val title: String = context.getString(R.string.Text_3670_L)
        val message: String = context.getString(R.string.Text_3671_L)
        dialog.setTitle(title)
        dialog.setMessage(message)
        dialog.setOnButtonClickListener(listener)
        dialog.setLeftButtonText(R.string.BT_02)
        dialog.setRightButtonText(R.string.BT_01)
        dialog.setRightButtonTextColor(R.color.i_blue)
        // Touching outside never closes the dialog; whether Back closes it follows cancelable.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(cancelable)
        dialog.show()
    }

    /**
     * 显示连接配网Wi-Fi的弹窗
     */
    fun showWifiConfigDialog(context: Context, cancelable: Boolean, listener: TwoButtonDialog.OnButtonClickListener? = null) {
        val dialog = TwoButtonMsgDialog(context)
        // The SSID of the current vehicle's saved network configuration, or "" when there is none,
        // serves both as the title and as the argument to the message format.
        val bean: WifiConfigInfoBean? = CarWifiConfigHelper.getWifiConfig(VehicleStore.getInstance().sn)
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
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(cancelable)
        dialog.show()
        // The store flag is cleared right after the dialog is shown, whichever button the user
        // later picks.
        ShareSwitchStore.getInstance().setWifiConfigDialogShow(false)
    }

    /**
     * 发送显示结束码
     */
    fun sendDisplayCode(code: Int, onCallback: ValueCallback2<Boolean>? = null) {
        // The declared length is the payload size plus 6, so a 4-byte payload declares 10.
        // onCallback gets true only for a single zero-byte reply.
        val messageBean = NiuMessageCodec.createMsgBean(1, 3)
        messageBean.data = HexUtils.hexToBytes(NiuMessageCodec.getEndDataHex(code))
        messageBean.length = messageBean.data.size + 6
        messageBean.needResp = true
        CarMessageSender.sendMessageWithCallback(messageBean, SendResultCallback(messageBean, onCallback))
    }

    /**
     * 通过蓝牙设置Wi-Fi账号密码
     */
    fun setWifiInfoByBle(ssid: String, pwd: String, connectMode: String = "", callback: BiCallback<Boolean, in NiuBleException>?) {
        if (NiuLog.isPrinterSet()) {
            logWifi("setWifiInfoByBle ssid=$ssid connectMode=$connectMode")
        }
        val list = ArrayList<FieldData>(2)
        // Four fields are encoded: mode (9, "1" when connectMode is empty), enable flag (12, "1"),
        // ssid (10) and password (11). Each !! throws if the encoder returns null, which stops the
        // call before any write.
        val modeWifiField =
            FieldEncoder.encodeField(9, if (TextUtils.isEmpty(connectMode)) "1" else connectMode)
        val veWifiField = FieldEncoder.encodeField(12, "1")
        val wifiSsidField = FieldEncoder.encodeField(10, ssid)
        val wifiPwdField = FieldEncoder.encodeField(11, pwd)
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

        val targetMac: String = BleManager2.getInstance().currentMac
        // Each field becomes a DataField named "wifi_<id>", with the id as six uppercase hex
        // digits (9 gives "000009", 12 gives "00000C") and a length of at least 1. The write
        // targets the MAC the BLE controller currently holds, using its version code, and the
        // result goes through SetWifiInfoBleCallback.
        BleProtocol.writeFields(targetMac, "write.wifiInfo", list.map { DataField.createWithValue("wifi_${it.id}", "%06X".format(it.id), maxOf(it.length, 1), it.type, it.value) },
            SetWifiInfoBleCallback(callback), BleManager2.getInstance().getBleVersionCode())
    }

    /**
     * 保存连接车机Wi-Fi的账号密码
     */
    fun saveWifiInfo(ssid: String, pwd: String) {
        // Only the ssid is logged; the password is stored next to it in AppDataShare.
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
            val ssid: String = AppDataShare.getInstance().getString(SSID_KEY, "")
            val pwd: String = AppDataShare.getInstance().getString(PWD_KEY, "")
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "getWifiInfo ssid=$ssid")
            }
            // Index 0 is the ssid and index 1 the password; missing entries come back as "".
            return arrayOf(ssid, pwd)
        }

    /**
     * 获取要连接的Wi-Fi名称
     */
    fun getTargetSsid(ssid: String): String {
        // Order of precedence: a non-empty argument first; then, in Wi‑Fi configuration mode, the
        // configured SSID, or "" if there is none (never the saved one); otherwise the SSID saved
        // by saveWifiInfo.
        if (!TextUtils.isEmpty(ssid)) {
            return ssid
        }
        if (ShareSwitchStore.getInstance().isBit16777216()) {
            val bean: WifiConfigInfoBean? = CarWifiConfigHelper.getWifiConfig(VehicleStore.getInstance().sn)
            if (bean != null) {
                return bean.ssid
            }
            return ""
        }
        return wifiInfo[0]
    }

    /**
     * 本次连接的TaskId
     */
    var screenTaskId: String = ""

    /**
     * 生成本次的TaskId
     */
    fun createScreenTaskId() {
        val uuid = UUID.randomUUID()
        // A random UUID and the current time in milliseconds, joined by "_". While the id is empty
        // no attempt is open, and statisticConnectResult drops reports until this is called.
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
        // isIndexReq chooses the registry lookup over the plain field table; both look up the same
        // projection-info field name.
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
        // Takes key 3 of the parsed projection field. The flag is true only for the string "3",
        // and a missing key yields (false, "").
        val netConfig = WiFiProjectionFieldParser.parseWiFiProjectionHex(responseData)[3]
        if (NiuLog.isPrinterSet()) {
            logWifi("formatNetConfig $netConfig")
        }
        return Pair(netConfig == "3", netConfig ?: "")
    }

    /**
     * 校验车机的TCP地址(IP或IP:port): 是否有效, 及其IP
     */
    fun verifyTcpIp(tcpIp: String): Pair<Boolean, String> {
        val ip = tcpIp.substringBefore(':')
        return Pair(!NiuMessageCodec.isInvalidIp(ip), ip)
    }

    /**
     * 解析车机的Host地址
     */
    fun parseTcpHost(responseData: String): String {
        return formatHost(WiFiProjectionFieldParser.parseWiFiProjectionHex(responseData))
    }

    /**
     * The host is key 1, decoded from hex. Key 2, the port, is only logged and is not part of the
     * result. Any exception while decoding returns "", and a null decode also becomes "".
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
        // Despite the name, it also records successes: a success sends a result with no fail code
        // and returns before the auto-config counter, the failure report and the hotspot kill.
        val extraData = HashMap<String, Any?>()
        if (state != null) {
            extraData["wifiFailCode"] = state.code
            extraData["wifiFailMsg"] = state.throwable?.message ?: ""
            extraData["msg"] = state.msg
        }
        // accOnBefore is recorded as "1" or "0"; notify=false also marks the report as a retry.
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
        // The counter update runs before statisticConnectResult, while screenTaskId and
        // autoConnectCarWifi still hold this attempt's values; the report then clears both.
        updateAutoConnectState(false, failCode)
        statisticConnectResult(false, failCode, wifiInfo, extraData, apMode)
        // A failure ends with killHotspotProcess, which also clears the stored userStartHots flag
        // for each matching process it kills.
        killHotspotProcess(context)
    }

    /**
     * 处理蓝牙连接失败后的方案
     */
    fun reportBleFailure(errorCode: Short, targetSsid: String, targetPwd: String, bleFailCode: String = "", err: NiuBleException? = null) {
        val extraData = HashMap<String, Any?>()
        if (!TextUtils.isEmpty(bleFailCode)) {
            extraData["bleFailCode"] = bleFailCode
        }
        // An exception overwrites bleFailCode with its mapped code and adds its message. This path
        // never touches the auto-config counter or the hotspot process.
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
        // err_status starts as status, but a connectResult replaces it with its own status and
        // adds rssi. The fail code is always the one derived from 1008.
        val extraData = HashMap<String, Any?>()
        extraData["err_status"] = status
        err?.let {
            val code: String = it.code
            extraData["bleFailCode"] = BleDeviceCommands.mapErrorCode(code)
            extraData["bleMsg"] = it.message ?: ""
        }
        if (connectResult != null) {
            extraData["rssi"] = connectResult.rssi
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
        // P2P support takes precedence over Wi‑Fi configuration mode; with neither, the mode is
        // "2".
        var apMode = "2"
        if (isSupportP2PNavi()) {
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
        // The network state is "0" without a connection, "2" on Wi‑Fi and "1" on any other
        // network.
        val networkState = if (!NetworkUtils.isNetworkConnected(application)) {
            "0"
        } else if (NetworkUtils.isWifiConnected(application)) {
            "2"
        } else {
            "1"
        }

        // serverErrorCode goes through getWifiErrorCode, so 16 also shows the password toast, and
        // the default -1 stays -1.
        val errorCode = getWifiErrorCode(application, serverErrorCode)
        extraData["netState"] = networkState
        val connectState = WifiConnectHelper.getConnectState(application)
        if (connectState != null) {
            extraData["wifiApEnable"] = connectState
        }
        val failCode = CarMessageSender.toDiagnosticCode(errorCode)
        updateAutoConnectState(false, failCode)
        // No apMode is passed, so the default "2" applies, and statisticConnectResult reports this
        // only while navigating.
        statisticConnectResult(false, failCode, "", extraData)
    }

    private fun statisticConnectResult(
        result: Boolean,
        failCode: String,
        wifiInfo: String,
        extraData: Map<String, Any?>? = null,
        apMode: String = "2"
    ) {
        // A report is dropped when no task id is open, or when navigation is not running and
        // apMode is not "3". So apMode "3" with no navigation still reports, provided a task id is
        // set.
        val isNavState: Boolean = RidingDataHandler.getInstance().isNavigating()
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
        data["autoConnect"] = autoConnectCarWifi
        // The task id and the automatic flag are copied into data before they are reset, so each
        // task id yields at most one report.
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
        // A copy of extraData is extended, so the caller's map is not modified.
        var infos: MutableMap<String, Any?>? = extraData?.toMutableMap()
        if (!result) {
            if (infos == null) {
                infos = LinkedHashMap()
            }
            // Failure reports always carry device context: the low-power flag, the BLE link to
            // this sn, ACC, the hotspot state when known, and whether Wi‑Fi is enabled.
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
        // Starts an automatic IP fetch for the head unit and returns true only when one was
        // started.
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "connectCarWifi currentActivity=" + ActivityStack.getTopActivity())
        }
        // 30秒内正在获取IP时不重复连接
        if (IpInfoManager.instance.isStateConnected && System.currentTimeMillis() - lastConnectTime < 30000L) {
            // A second call within 30 s is refused while the IP manager reports a connected state;
            // lastConnectTime only moves when an attempt starts.
            NiuLog.info(TAG, "connectCarWifi ipGetting")
            return false
        }
        val bleReady = BleManager2.getInstance().isConnectionActive()
        val hasTcpSession = CarWifiManager.instance.isConnected
        val supWifiImg = mCarManageBean.isSupportWifiNavi

        val supP2pNavi = isSupportP2PNavi()
        val wifiEnabled = WifiConnectHelper.isWifiEnabled2()
        // Android 13 and later need NEARBY_WIFI_DEVICES; earlier versions count as granted.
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
        // All of these must hold: the permission, active BLE, no TCP session, a vehicle that
        // supports Wi‑Fi navigation, and phone Wi‑Fi enabled when P2P is used. Without P2P the
        // Wi‑Fi switch is not checked.
        if (hasNearWifiPer && bleReady && !hasTcpSession && supWifiImg && (supP2pNavi && wifiEnabled || !supP2pNavi)) {
            // A new task id is created before the fetch, so the eventual statistics report can be
            // matched to this attempt.
            createScreenTaskId()

            lastConnectTime = System.currentTimeMillis()
            val tcpHostCallback = ConnectCarWifiIpListener(context)

            val isModeWifi = ShareSwitchStore.getInstance().isBit16777216()
            // Marks the attempt as automatic; the report of its result reads and resets the flag.
            autoConnectCarWifi = true
            // Results arrive through ConnectCarWifiIpListener; the P2P flag is read again here.
            IpInfoManager.instance.startGetInfo(context, isModeWifi, isNewP2p = isSupportP2PNavi(), callback = tcpHostCallback)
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

        val supportP2P = isSupportP2PNavi()
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "checkWifiNotOpen $isWifiConfigMode,$manual,$supportP2P")
        }
        // Prompts only outside Wi‑Fi configuration mode, with P2P support, phone Wi‑Fi off and an
        // activity on top. true means the dialog was shown.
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
        // A null state counts as not enabled, because only an exact true means the hotspot is on.
        val wifiApEnabled = WifiConnectHelper.getConnectState(context)
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "isWifiConfigApNot wifiApEnabled=$wifiApEnabled")
        }
        // On HarmonyOS inside an isulad container, the hotspot is reported as open even when the
        // state is not true.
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
        var result = false
        try {
            // Reads the whole file; any read error is logged, and the answer stays false.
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
                // A plain substring match on the file content.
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
        // Counts failed connection attempts toward automatic Wi‑Fi configuration; in configuration
        // mode it does nothing.
        val isModeWifi = ShareSwitchStore.getInstance().isBit16777216()
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "failCode=$failCode manualConfig=$isModeWifi screenTaskId=$screenTaskId")
        }
        // 只有在非使用Wi-Fi 配网的情况下有效
        if (!isModeWifi) {
            // checkIp=true resets the counter to 0 and skips the rest.
            if (checkIp) {
                // 重置失败的次数
                AppSettings.setWifiAutoConfigFailCount(0)
                return
            }
            val status = CacheManager.getCurrentStatus()
            val isAccOn = status != null && status.isAccOn
            val isNavState = RidingDataHandler.getInstance().isNavigating()
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "isAccOn=$isAccOn autoConnectCarWifi=$autoConnectCarWifi isNavState=$isNavState")
            }
            val validCode =
                arrayOf("D003", "D005", "D016", "D017", "D020", "D021", "D022", "D023", "D024")
            // The counter grows only when all of these hold: ACC on, failCode in the list, an open
            // task id, a user-started rather than automatic attempt, and navigation running. For
            // example, "D005" with ACC on during navigation after a manual connect adds 1. A null
            // failCode never matches.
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
    fun killHotspotService(context: Context) = killHotspotProcess(context)

    fun killHotspotProcess(context: Context) {
        // Scans the running processes for names that contain "HotspotService".
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcesses = activityManager.runningAppProcesses
        for (info in runningAppProcesses!!) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "====" + info.pid + " " + info.processName)
            }
            val processName: String = info.processName
            if (processName.contains("HotspotService")) {
                AppDataShare.getInstance().putBoolean("userStartHots", false)
                // The flag is cleared before the kill. Process.killProcess only affects processes
                // that the app's own UID may kill.
                android.os.Process.killProcess(info.pid)
            }
        }
    }

    /**
     * 显示Wi-Fi未开启的弹窗
     */
    fun showWifiPermissionDialog(context: Context, cancelable: Boolean, listener: TwoButtonDialog.OnButtonClickListener? = null) {
        val dialog = TwoButtonMsgDialog(context)
        val title: String = context.getString(R.string.Text_3096_L)
        val message: String = context.getString(R.string.Text_3097_L)

        dialog.setTitle(title)
        dialog.setMessage(message)
        // The right button opens the system Wi‑Fi settings before forwarding to listener.
        dialog.setOnButtonClickListener(WifiConfigDialogListener(listener, context))
        dialog.setLeftButtonText(R.string.BT_02)
        dialog.setRightButtonText(R.string.Text_1699_L)

        dialog.setRightButtonTextColor(R.color.i_blue)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(cancelable)
        dialog.show()
    }

    /**
     * 显示连接车机Wi-Fi前的弹窗
     */
    fun showConnectConfirmDialog(context: Context, cancelable: Boolean, listener: ValueCallback2<Boolean>? = null) {
        val sn: String = VehicleStore.getInstance().sn
        val status: LocalDeviceStatus? = CacheManager.getDeviceStatus(sn)
        val accIsOn: Boolean = status != null && status.isAccOn
        // Prompts only when BLE is ready and the cached status for this sn shows ACC off.
        // Otherwise the answer is true at once, with no dialog.
        if (BleManager2.getInstance().isBleReady() && !accIsOn) {
            // 提示需要打开ACC
            val dialog = TwoButtonMsgDialog(context)
            dialog.setTitle(R.string.Text_3115_L)
            dialog.setMessageText(R.string.Text_3290_L)
            dialog.setLeftButtonText(R.string.BT_02)
            dialog.setRightButtonText(R.string.BT_01)
            dialog.setOnButtonClickListener(BooleanDialogCallback(listener))
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(cancelable)
            dialog.show()
        } else {
            listener?.accept(true)
        }
    }

    /**
     * 等待车机Wi-Fi投屏准备完成
     */
    fun waitWifiProjectionReady(bleDeviceController: BleDeviceController, callback: ValueCallback2<Boolean>? = null) {
        // The projection check runs even when callback is null. The answer is always true: after
        // 400 ms on the main looper when waiting is needed, and immediately otherwise.
        val needWait = BleDeviceCommands.checkWifiProjection(bleDeviceController)
        if (callback == null) {
            return
        }
        if (!needWait) {
            callback.accept(true)
            return
        }
        Handler(Looper.getMainLooper()).postDelayed({ callback.accept(true) }, 400L)
    }

    /**
     * 裁剪并缩放地图截图
     */
    fun getMapBitmap(mapBitmap: Bitmap, widthShot: Int, heightShot: Int, targetWidth: Int, targetHeight: Int): Bitmap {
        // Crops the shot around its centre to the target aspect ratio, then scales it to the
        // target. Example: a 1080x1920 shot for 480x192 gives ratio 2.5 and a scaled height of
        // 432, so top is 744 and bottom 1176 over the full width.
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
            // A shot wider than the target keeps its full height: 2400x600 for 480x192 gives width
            // 1500, left 450 and right 1950.
            val width = (heightShot.toFloat() * ratio).toInt()
            left = (widthShot - width) / 2
            right = width + left
            top = 0
        }
        // Any failure, including a null scaled bitmap, is logged and returns the uncropped input.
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
            var left = 0
            var right = widthShot
            // A shot taller than the target aspect keeps the full width and a vertically centred
            // band of height widthShot/ratio; a wider shot keeps the full height and a centred band.
            if (widthShot / ratio < heightShot) {
                height = (widthShot / ratio).toInt()
                top = (heightShot - height) / 2
            } else {
                height = heightShot
                top = 0
                val width = (heightShot * ratio).toInt()
                left = (widthShot - width) / 2
                right = width + left
            }
            val bitmap = BitmapUtils.scaleBitmap(
                BitmapUtils.cropBitmap(mapBitmap, left, top, right, top + height),
                targetWidth, targetHeight
            )
            // Without merging, the cropped and scaled map is returned as is.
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
            // The navigation view is rendered, stretched to the full target size and merged onto
            // the map; a null render returns only the map.
            val mergeBitmap = BitmapUtils.mergeBitmap(bitmap, BitmapUtils.scaleBitmap(navBitmap, targetWidth, targetHeight))
            return mergeBitmap!!
        } catch (e: Exception) {
            e.printStackTrace()
            if (NiuLog.isPrinterSet()) {
                logWifi("getMapMergeBitmap error=" + e.message)
            }
            // Any exception, including a null bitmap from the helpers, returns the original
            // uncropped map.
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
        // Every chunk is queued without waiting for a reply, and onProcess gets true 50 ms later
        // on handler whether or not anything was delivered.
        val totalPacket = NiuMessageCodec.chunkCountOf(byteArray)
        if (NiuLog.isPrinterSet()) {
            logWifi("发送图片：totalPacket=" + totalPacket + " byteArray=" + byteArray.size + "\n")
        }

        var i = 0
        while (i < totalPacket) {
            val bytesChunk = NiuMessageCodec.getChunk(byteArray, i)
            val messageBean = NiuMessageCodec.createMsgBean(1, 2)
            // i is incremented after the zero-based chunk is taken, so the payload carries 1-based
            // indexes: 3 chunks are sent as 1 of 3, 2 of 3 and 3 of 3.
            i++
            messageBean.data = HexUtils.hexToBytes(NiuMessageCodec.generateHighFreqPayload(totalPacket, i, bytesChunk))
            // The declared length is the payload plus 6.
            messageBean.length = messageBean.data.size + 6
            if (NiuLog.isPrinterSet()) {
                logWifi("发送图片：第" + i + "包 bytesPacket=" + bytesChunk.size + "\n")
            }
            CarMessageSender.sendMessageWithCallback(messageBean)
        }

        handler.postDelayed(
            { onProcess?.accept(true) }, 50L)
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
        val messageBean = NiuMessageCodec.createMsgBean(1, 1)
        // The fixed value 2 is passed to the start payload as is. SendImageStartCallback judges
        // the reply, and it answers only when the bean's type is 1.
        messageBean.data = HexUtils.hexToBytes(NiuMessageCodec.getImageStartDataHex(displayWidth, displayHeight, ratio, 2, format))
        messageBean.length = messageBean.data.size + 6
        messageBean.needResp = true
        CarMessageSender.sendMessageWithCallback(messageBean, SendImageStartCallback(messageBean, onCallback))
    }

    fun sendVideoData(byteArray: ByteArray?, onCallback: ValueCallback2<Boolean>? = null) {
        if (byteArray == null) {
            onCallback?.accept(false)
        } else {
            // Chunk ids count down to 0, so 3 chunks are sent as 2, 1, 0.
            val totalPackets = NiuMessageCodec.chunkCountOf(byteArray)
            val totalBytes = byteArray.size
            if (NiuLog.isPrinterSet()) {
                logWifi("sendVideoMsg totalPacket=$totalPackets byteArray=$totalBytes")
            }
            var i = 0
            while (i < totalPackets) {
                // 根据包数发送
                val bytesChunk = NiuMessageCodec.getChunk(byteArray, i)
                // Each chunk carries the current time in seconds and the total byte count;
                // coerceAtLeast keeps the id from going below 0.
                sendVideoPacket(System.currentTimeMillis() / 1000, totalBytes.toLong(), (totalPackets - i - 1).coerceAtLeast(0), bytesChunk)
                i++
            }
            if (NiuLog.isPrinterSet()) {
                logWifi("sendVideoMsg end")
            }
            // true means every chunk was queued; no replies are awaited. A null array answers
            // false at once.
            onCallback?.accept(true)
        }
    }

    /**
     * 发送视频结束的指令
     */
    fun sendVideoEnd(onCallback: ValueCallback2<Boolean>? = null) {
        // Sends end code 0 and waits for a single zero-byte reply through SendResultCallback.
        val messageBean = NiuMessageCodec.createMsgBean(3, 6)
        messageBean.data = HexUtils.hexToBytes(NiuMessageCodec.getEndDataHex(0))
        messageBean.needResp = true
        if (NiuLog.isPrinterSet()) {
            logWifi("sendVideoEnd=$messageBean")
        }
        CarMessageSender.sendMessageWithCallback(messageBean, SendResultCallback(messageBean, onCallback))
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
        val messageBean = NiuMessageCodec.createMsgBean(3, 5)
        messageBean.data = HexUtils.hexToBytes(NiuMessageCodec.getVideoMsgDataHex(time, size, packetId, data))
        CarMessageSender.sendMessageWithCallback(messageBean)
    }

    /**
     * 断开车机的socket连接
     */
    fun disconnectCarSocket(onCallback: ValueCallback2<Boolean>? = null) {
        // In socket mode the close goes through NetNaviCommands.stopNetNavi with the client's
        // socket id, or "" when there is no client. Otherwise message 5/7 is sent and a reply is
        // expected.
        if (CarWifiManager.isSocketMode()) {
            val socketClient: SocketClientController? = CarWifiManager.instance.getSocketClient()
            val socketId = socketClient?.socketId ?: ""
            closeSocketById(socketId, onCallback)
            return
        }
        val messageBean = NiuMessageCodec.createMsgBean(5, 7)
        messageBean.needResp = true
        CarMessageSender.sendMessageWithCallback(messageBean, SendResultCallback(messageBean, onCallback))
    }

    /**
     * 断开socket连接
     */
    fun disconnectSocket(onCallback: ValueCallback2<Boolean>? = null) {
        // In socket mode the id, or "", goes to removeSocket, which calls
        // NetNaviCommands.startNetNavi. Otherwise message 5/8 is sent and a reply is expected.
        if (CarWifiManager.isSocketMode()) {
            val socketClient: SocketClientController? = CarWifiManager.instance.getSocketClient()
            val socketId = socketClient?.socketId ?: ""
            removeSocket(socketId, onCallback)
            return
        }
        val messageBean = NiuMessageCodec.createMsgBean(5, 8)
        messageBean.needResp = true
        CarMessageSender.sendMessageWithCallback(messageBean, SendResultCallback(messageBean, onCallback))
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
        // Passes the fixed value 11119 where startClientStatic passes CarWifiConstant.SCID, and
        // the third argument is true only when retries remain. Retries from ConnectRetryListener
        // go through startClientStatic, not back through here.
        val count = Ref.IntRef()
        count.element = reCount
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "startClient tcpIp=$tcpIp,reCount=${count.element}")
        }
        CarWifiManager.instance.startClient(tcpIp, 11119, count.element > 0, ConnectRetryListener(count, tcpIp))
    }

    fun showOneButtonDialog(context: Context, cancelable: Boolean) {
        val dialog = OneButtonMsgDialog(context)
        val title: String = context.getString(R.string.Text_3761_L)
        val message: String = context.getString(R.string.Text_3762_L)
        dialog.setTitle(title)
        dialog.setMessage(message)
        // The dismiss listener is empty; closing the dialog triggers nothing else.
        dialog.setOnDismissListener { }
        dialog.setConfirmButtonText(R.string.N_40_C)
        dialog.setConfirmButtonTextColor(R.color.i_blue)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(cancelable)
        dialog.show()
    }
}
