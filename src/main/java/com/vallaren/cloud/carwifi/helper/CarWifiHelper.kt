package com.vallaren.cloud.carwifi.helper

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import app.codec.HexUtils
import app.wifi.WifiListener
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.BuildConfig
import com.vallaren.cloud.R
import com.vallaren.cloud.carwifi.CarWifiManager
import com.vallaren.cloud.carwifi.bean.NiuMsgBean
import com.vallaren.cloud.carwifi.bean.NiuWifiException
import com.vallaren.cloud.carwifi.bean.NiuWifiStateChange
import com.vallaren.cloud.carwifi.ip.IpInfoManager
import com.vallaren.cloud.carwifi.ip.IpStateListener
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.dialog.TwoButtonDialog
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.JsonParser2
import com.vallaren.log.NiuLog
import com.vallaren.utils.CommonUtils
import java.net.InetSocketAddress
import java.net.SocketAddress
import java.util.HashMap
import kotlin.jvm.internal.Ref
import wifistate.WifiConnectListener
import toast.ToastUtils as ToastHelper

object CarWifiHelper {
    /**洛神车型不支持获取车机Ip**/
    internal val SUPPORT_GET_IP_CAR_CODE = if (BuildConfig.FLAVOR.contains("cheshen")) {
        // Flavors whose name contains "cheshen" get the list without NM6.
        arrayOf("DNN", "DNM", "ACO")
    } else {
        arrayOf("DNN", "DNM", "ACO", "NM6")
    }


    /**
     * 判断车型是否支持巡航投屏
     */
    fun isSupportP2PNavi(): Boolean {
        return VehicleStore.getInstance().checkP2PNavi()
    }

    /**
     * 打印车机wifi日志
     */
    internal fun logWifi(msg: String) {
        NiuLog.info(CarWifiManager.TAG_CAR_WIFI, msg)
    }


    /**
     * BLE通知车机开启Wifi和打印车机信息
     */
    internal fun openWifiByBle(carVin: String, isOpenWifi: Boolean) {
        // A bad VIN, a missing protocol or a null request return silently. This call has no
        // callback, and the BLE result is only logged.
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
    internal fun setWifiHostInfoByBle(carVin: String, callback: BiCallback<Boolean, NiuBleException>?) {
        // A bad VIN or a missing protocol returns without calling the callback. Only a null
        // request answers (false, null).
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
            if (callback != null) {
                callback.accept(false, null)
            }
            return
        }

        request.request(SetWifiInfoBleCallback(callback))
    }


    private class SetWifiInfoBleCallback(private val callback: BiCallback<Boolean, NiuBleException>?) : CommandRequest.ResultCallback {

        override fun onSuccess(responseData: String) {
            if (NiuLog.isPrinterSet()) {
                logWifi("setWifiInfoByBle response=$responseData")
            }
            // Success carries no exception. Failure passes the BLE exception so the caller can
            // tell BLE errors from the null-request case.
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
        val protocol = OemManager.getInstance().bleProtocol
        if (protocol == null) {
            return
        }
        // Without a protocol or a request nothing is sent and nothing is reported.
        val request = protocol.reStartInstrument(carVin) ?: return
        request.request(RestartInstrumentCallback())
    }

    private class RestartInstrumentCallback : CommandRequest.ResultCallback {

        override fun onSuccess(responseData: String) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "reStartInstrument responseData=$responseData")
            }
        }

        override fun onError(e: NiuBleException) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "reStartInstrument e=$e")
            }
        }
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
        // A forced refresh, an offline car or a VIN of the wrong length takes the BLE path, posted
        // 50 ms later on the main handler. A bad VIN therefore still gets its empty-string answer
        // asynchronously, from getTcpHostByBle.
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
        // An online car with a valid VIN is looked up through the service API, and the callback is
        // handed on unchanged.
        OemManager.getInstance().carServiceApi.getWifiHostAndPort(carVin, carInfo, callback)
    }

    /**
     * An empty string is the failure value for every path of this callback. Callers must treat ""
     * as no host.
     */
    private class TcpHostBleCallback(
        internal val forceFresh: Boolean,
        internal val callback: ValueCallback2<String?>?,
        internal val validateOnly: Boolean
    ) : CommandRequest.ResultCallback {

        override fun onSuccess(responseData: String) {
            if (NiuLog.isPrinterSet()) {
                logWifi("getTcpHostByBle responseData=$responseData")
            }

            // Both branches read the same db_wifi_projection_info key, so forceFresh does not
            // change what is parsed here.
            var connectInfo = ""

            //TODO 获取当前连接的车机信息
            if (forceFresh) {
                //强制从BLE获取车机信息
                connectInfo = JsonParser2.getStringOrDefault(responseData, "db_wifi_projection_info", "")
            } else {
                connectInfo = JsonParser2.getStringOrDefault(responseData, "db_wifi_projection_info", "")
            }

            // Projection info shorter than 16 characters is treated as bad data. With validateOnly
            // set, the raw info string is returned on success instead of a parsed host.
            if (connectInfo.length < 16) {
                //数据有问题，直接回调失败
                callback?.accept("")

            } else if (validateOnly) {
                if (parseConnectResult(connectInfo).first) {
                    //表面校验就可以了
                    callback?.accept(connectInfo)
                } else {
                    //有问题直接回调失败
                    callback?.accept("")
                }

            } else {
                //TODO 解析返回值，获取车机IP
                val carTcpHostAddress = parseHost(connectInfo)
                callback?.accept(carTcpHostAddress)
            }
        }

        override fun onError(e: NiuBleException) {
            if (NiuLog.isPrinterSet()) {
                logWifi("getTcpHostByBle fail=$e")
            }
            if (callback != null) {
                callback.accept("")
            }
        }
    }

    //直接订阅一次性的事件
    private fun getTcpHostByBle(
        carVin: String?, forceFresh: Boolean,
        validateOnly: Boolean, callback: ValueCallback2<String?>?
    ) {
        // A VIN of the wrong length, a missing protocol or a null request each answer "" straight
        // away, so the caller is never left waiting.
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
        val wifiEvent = CarWifiManager.getInstance().createCarWifiEvent(carTcpHostAddress, carTcpHostPort)

        // With null data no login is sent and the callback is never invoked.
        if (data == null) {
            // 为null,
            if (NiuLog.isPrinterSet()) {
                logWifi("sendImageStart address=$carTcpHostAddress,port=$carTcpHostPort,data is null")
            }
            return
        }

        val socketAddress = InetSocketAddress(carTcpHostAddress, carTcpHostPort)

        val bean = NiuMsgBean()
        bean.setData(data)
        bean.setScid(CarWifiConstant.SCID)
        bean.setType(CarWifiConstant.TYPE_LOGIN)

        // The notice listener is registered before login, so the login reply cannot arrive before
        // anything listens for it.
        wifiEvent.addNoticeListener(SendImageStartCallback(bean, callback))

        wifiEvent.login(bean, socketAddress, object : WifiConnectListener {
            override fun onConnectStateChanged(niuWifiStateChange: NiuWifiStateChange, address: SocketAddress?) {
                // 成功连接回调
            }

            override fun onConnectErrorStateCallback(niuWifiException: NiuWifiException, address: SocketAddress?) {
                // 登录失败的时候
            }
        })
    }




    private class SendImageStartCallback(
        private val bean: NiuMsgBean,
        private val callback: ValueCallback2<Boolean?>?
    ) : WifiListener {

        override fun onMessage(response: NiuMsgBean) {
            if (NiuLog.isPrinterSet()) {
                logWifi("sendImageStart response=$response")
            }

            val hexStr = HexUtils.formatBytesToString(response.data)

            // 判断标志位
            if (bean.type == 1) {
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

            // The map is filled but not passed anywhere, so this failure is not tracked.
            HashMap<String, String>().apply {
                put("exception", e.toString())
                // TODO 统计
            }
        }
    }


    internal fun sendImageEnd(carWifiEvent: CarWifiEvent?, data: ByteArray?, callback: ValueCallback2<Boolean?>?) {
        if (carWifiEvent == null) {
            if (NiuLog.isPrinterSet()) {
                logWifi("sendImageEnd carWifiEvent is null")
            }
            return
        }

        val bean = NiuMsgBean()
        bean.data = data
        bean.scid = CarWifiConstant.SCID
        bean.type = CarWifiConstant.TYPE_IMAGE_END

        // Listener first, then send, so a fast reply is not missed. A null event returns without
        // calling the callback.
        carWifiEvent.addNoticeListener(SendImageEndCallback(bean, callback))
        carWifiEvent.sendMsg(bean)
    }



    private class SendImageEndCallback(
        private val bean: NiuMsgBean,
        private val callback: ValueCallback2<Boolean?>?
    ) : WifiListener {

        override fun onMessage(response: NiuMsgBean) {
            if (NiuLog.isPrinterSet()) {
                logWifi("response=$response")
            }

            val hexStr = HexUtils.formatBytesToString(response.data)

            // 判断标志位
            if (bean.type == 3) {
                // Success here depends only on the formatted response being exactly 4 characters
                // long, not on its content.
                if (hexStr.length == 4) {
                    if (NiuLog.isPrinterSet()) {
                        logWifi("sendImageEnd success $hexStr")
                    }
                    callback?.accept(true)
                } else {
                    if (NiuLog.isPrinterSet()) {
                        logWifi("sendImageEnd err $hexStr")
                    }
                    callback?.accept(false)
                }
            }
        }

        override fun onError(e: NiuWifiException) {
            if (NiuLog.isPrinterSet()) {
                logWifi("exception=$e")
            }
            callback?.accept(false)
        }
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

        val bean = NiuMsgBean()
        bean.data = data
        bean.scid = CarWifiConstant.SCID
        bean.type = CarWifiConstant.TYPE_VIDEO_START

        carWifiEvent.addNoticeListener(SendVideoStartCallback(bean, callback))
        carWifiEvent.sendMsg(bean)
    }



    private class SendVideoStartCallback(
        private val bean: NiuMsgBean,
        private val callback: ValueCallback2<Boolean?>?
    ) : WifiListener {

        override fun onMessage(response: NiuMsgBean) {
            if (NiuLog.isPrinterSet()) {
                logWifi("response=$response")
            }

            val hexStr = HexUtils.formatBytesToString(response.data)

            // 判断标志位
            if (bean.type == 4) {
                if (HexUtils.byteToHex(0) == hexStr) {
                    if (NiuLog.isPrinterSet()) {
                        logWifi("sendVideoStart success $hexStr")
                    }
                    callback?.accept(true)
                } else {
                    if (NiuLog.isPrinterSet()) {
                        logWifi("sendVideoStart error $hexStr")
                    }
                    callback?.accept(false)
                }
            }
        }

        override fun onError(e: NiuWifiException) {
            if (NiuLog.isPrinterSet()) {
                logWifi("exception=$e")
            }

            callback?.accept(false)
        }
    }


    internal fun sendVideoEnd(carWifiEvent: CarWifiEvent?, data: ByteArray?, callback: ValueCallback2<Boolean?>?) {
        if (carWifiEvent == null) {
            if (NiuLog.isPrinterSet()) {
                logWifi("sendVideoEnd carWifiEvent is null")
            }
            return
        }

        val bean = NiuMsgBean()
        bean.data = data
        bean.scid = CarWifiConstant.SCID
        bean.type = CarWifiConstant.TYPE_VIDEO_END

        carWifiEvent.addNoticeListener(SendVideoEndCallback(bean, callback))
        carWifiEvent.sendMsg(bean)
    }



    private class SendVideoEndCallback(
        private val bean: NiuMsgBean,
        private val callback: ValueCallback2<Boolean?>?
    ) : WifiListener {

        override fun onMessage(response: NiuMsgBean) {
            if (NiuLog.isPrinterSet()) {
                logWifi("response=$response")
            }

            val hexStr = HexUtils.formatBytesToString(response.data)

            // 判断标志位
            if (bean.type == 6) {
                if (HexUtils.byteToHex(0) == hexStr) {
                    if (NiuLog.isPrinterSet()) {
                        logWifi("sendVideoEnd success $hexStr")
                    }
                    callback?.accept(true)
                } else {
                    if (NiuLog.isPrinterSet()) {
                        logWifi("sendVideoEnd err $hexStr")
                    }
                    callback?.accept(false)
                }
            }
        }

        override fun onError(e: NiuWifiException) {
            if (NiuLog.isPrinterSet()) {
                logWifi("exception=$e")
            }
            callback?.accept(false)
        }
    }




    internal fun sendNaviStart(carWifiEvent: CarWifiEvent?, data: ByteArray?, callback: ValueCallback2<Boolean?>?) {
        if (carWifiEvent == null) {
            if (NiuLog.isPrinterSet()) {
                logWifi("sendNavStart carWifiEvent is null")
            }
            // TODO 语音,异常上报分析
            return
        }

        val bean = NiuMsgBean()
        bean.data = data
        bean.scid = CarWifiConstant.SCID
        bean.type = CarWifiConstant.NAV_START

        carWifiEvent.addNoticeListener(SendNavStartCallback(bean, callback))
        carWifiEvent.sendMsg(bean)
    }



    private class SendNavStartCallback(
        private val bean: NiuMsgBean,
        private val callback: ValueCallback2<Boolean?>?
    ) : WifiListener {

        override fun onMessage(response: NiuMsgBean) {


            if (NiuLog.isPrinterSet()) {
                logWifi("sendNavStart response=$response")
            }

            val hexStr = HexUtils.formatBytesToString(response.data)

            // 判断标志位
            if (bean.type == 7) {
                if (HexUtils.byteToHex(0) == hexStr) {
                    if (NiuLog.isPrinterSet()) {
                        logWifi("sendNavStart success $hexStr")
                    }
                    callback?.accept(true)
                } else {
                    // 发送端返回的数据错误
                    if (NiuLog.isPrinterSet()) {
                        logWifi("sendNavStart fail $hexStr")
                    }
                    callback?.accept(false)
                }
            }
        }

        override fun onError(e: NiuWifiException) {
            if (NiuLog.isPrinterSet()) {
                logWifi("exception=$e")
            }
            callback?.accept(false)

            // 上报一次异常事件
            HashMap<String, String>().apply {
                put("exception", e.toString())
                // A failed navigation start is sent to tracking with the exception text in the
                // map.
                EventTracker.trackNiuPlaySuccess("2", "0", this)
            }
        }
    }


    internal fun sendNaviEnd(carWifiEvent: CarWifiEvent?, data: ByteArray?, callback: ValueCallback2<Boolean?>?) {
        if (carWifiEvent == null) {
            if (NiuLog.isPrinterSet()) {
                logWifi("sendNavEnd carWifiEvent is null")
            }
            return
        }

        val bean = NiuMsgBean()
        bean.data = data
        bean.scid = CarWifiConstant.SCID
        bean.type = CarWifiConstant.NAV_START

        carWifiEvent.addNoticeListener(SendNavEndCallback(bean, callback))
        carWifiEvent.sendMsg(bean)
    }



    private class SendNavEndCallback(
        private val bean: NiuMsgBean,
        private val callback: ValueCallback2<Boolean?>?
    ) : WifiListener {

        override fun onMessage(response: NiuMsgBean) {
            if (NiuLog.isPrinterSet()) {
                logWifi("sendNavEnd response=$response")
            }

            val hexStr = HexUtils.formatBytesToString(response.data)

            // 判断标志位
            if (bean.type == 7) {
                if (HexUtils.byteToHex(0) == hexStr) {
                    if (NiuLog.isPrinterSet()) {
                        logWifi("sendNavEnd success $hexStr")
                    }
                    callback?.accept(true)
                } else {
                    if (NiuLog.isPrinterSet()) {
                        logWifi("sendNavEnd fail $hexStr")
                    }
                    callback?.accept(false)
                }
            }
        }

        override fun onError(e: NiuWifiException) {
            if (NiuLog.isPrinterSet()) {
                logWifi("exception=$e")
            }
            callback?.accept(false)
        }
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
        startClientStatic(tcpHost, 3)
    }

    internal fun startClientStatic(tcpHost: String?, count: Int) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info("aa", "startClientStatic tcpHost=$tcpHost,count=$count")
        }

        // TODO
        //  1.触发wifi状态变更，通知fragment展示 实时导航的界面变成连接中
        //  2.启动车机连接

        val curHost = CarWifiManager.getInstance().curHost

        // A non-empty curHost from the manager wins over the tcpHost argument. Retries reuse the
        // host chosen here.
        val sendTcpHost = if (TextUtils.isEmpty(curHost)) {
            tcpHost
        } else {
            curHost
        }

        // If the manager is already connected, connected is reported at once and no new client or
        // retry chain starts.
        if (CarWifiManager.getInstance().isConnected) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info("aa", "isConnected() connected startClient tcpHost=$tcpHost,count=$count")
            }
            onWifiStateChanged(true, null)
            return
        }

        val reCount = Ref.IntRef()
        reCount.element = count

        CarWifiManager.getInstance()
            .startClient(sendTcpHost, CarWifiConstant.SCID, ConnectRetryListener(reCount, sendTcpHost))
        // The changing notice goes out after startClient is called, so listeners see "connecting"
        // only once an attempt exists.
        onWifiStateChanging()
    }



    // 重连的失败回调
    private class ConnectRetryListener(private val reCount: Ref.IntRef, private val host: String?) : WifiConnectListener {

        override fun onConnectErrorStateCallback(niuWifiException: NiuWifiException, address: SocketAddress?) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "startClient ,reCount=${reCount.element},niuWifiException=$niuWifiException")
            }

            // Each failure while the count is above zero waits 2000 ms and retries with the count
            // lowered by one. startClient passes 3, so the attempts run at counts 3, 2, 1 and 0,
            // which makes four tries in all. Only a failure at count 0 reports disconnected.
            if (reCount.element > 0) {
                // 延迟一段时间进行重连,需要找出原因
                Handler(Looper.getMainLooper()).postDelayed({ decrementAndRetry(reCount, host) }, 2000)
            } else {
                onWifiStateChanged(false, niuWifiException)
            }
        }

        /**
         * startClientStatic builds a new IntRef from this value, so every retry has its own
         * counter starting at the lowered number.
         */
        private fun decrementAndRetry(reCount: Ref.IntRef, host: String?) {
            reCount.element -= 1
            startClientStatic(host, reCount.element)
        }

        // 成功连接回调
        override fun onConnectStateChanged(niuWifiStateChange: NiuWifiStateChange, address: SocketAddress?) {
            // 是否结束连接了
            val connected = CarWifiManager.getInstance().isConnected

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
        // The range is inclusive, so 8 and 63 characters pass, as for a WPA passphrase. Null or
        // any other length returns the localized error text.
        return if (pwd != null && pwd.length in 8..63) {
            // 8-63 位有效
            null
        } else {
            OemManager.getInstance().nowContext.getString(R.string.N2675_NB)
        }
    }



    /**
     * 打开已连接车机的弹窗
     */
    fun openSettingDialog(activity: Activity?, listener: TwoButtonDialog.OnButtonClickListener?) {
        if (activity == null) {
            if (NiuLog.isPrinterSet()) {
                logWifi("activity is null")
            }
            return
        }

        val dialog = TwoButtonDialog(activity)
        dialog.setContent(R.string.n2675_wifi_error_title)
        dialog.setTitle(R.string.n2678_ble_tips)
        dialog.setLeftBtnText(R.string.n2679_nb2675_cancel)
        dialog.setRightBtnText(R.string.go_setting)
        dialog.listener = object : TwoButtonDialog.OnButtonClickListener {
            override fun onRightClick(v: View?) {
                listener?.onRightClick(v)
            }

            override fun onLeftClick(v: View?) {
                // The caller's listener runs first, then the settings screen opens for the current
                // vehicle's sn.
                listener?.onLeftClick(v)
                // 打开用户设置界面
                IntentUtils.toSettingActivity(activity, VehicleStore.getInstance().sn)
            }
        }
        dialog.show()
    }

   

    /**
     * 打开是否连接车机的弹窗
     */
    fun openConnectCarDialog(activity: Activity?, listener: ValueCallback2<Boolean>?) {
        if (activity == null) {
            return
        }

        val dialog = TwoButtonDialog(activity)
        dialog.setContent(R.string.n2675_connect_wlan_needed)
        dialog.setTitle(R.string.n2678_ble_tips)
        dialog.setLeftBtnText(R.string.no)
        dialog.setRightBtnText(R.string.yes)
        dialog.listener = BooleanDialogCallback(listener)
        dialog.show()

        // TODO 统计
    }

    // 左键回调false,右键回调true
    private class BooleanDialogCallback(
        private val listener: ValueCallback2<Boolean>?
    ) : TwoButtonDialog.OnButtonClickListener {

        /**
         * Left always maps to false and right to true. A null listener makes both buttons do
         * nothing.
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
        if (activity == null) {
            return
        }

        val dialog = TwoButtonDialog(activity)
        dialog.setContent(R.string.n2675_restore_wifi_connection)
        dialog.setTitle(R.string.n2678_ble_tips)
        dialog.setLeftBtnText(R.string.go_setting)
        dialog.setRightBtnText(R.string.exit)
        dialog.listener = object : TwoButtonDialog.OnButtonClickListener {
            override fun onRightClick(v: View?) {
                // The caller's listener runs before the app exits, so it still gets a chance to
                // act.
                listener?.onRightClick(v)
                IntentUtils.exitApp(activity)
            }

            override fun onLeftClick(v: View?) {
                listener?.onLeftClick(v)
            }
        }
        dialog.show()
    }

    //==========wifi连接状态变化监听=========


    // wifi状态变化回调
    private var stateListener: WifiStateListener? = null

    fun setStateListener(stateListener: WifiStateListener?) {
        CarWifiHelper.stateListener = stateListener
    }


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
     * This is true after any success, active or passive, since hasConnectSuc is never reset in
     * this object.
     */
    fun hasConnectedDevice() = hasConnectSuc || curConnect

    // 最近一次错误代码
    var curErrorCode: NiuWifiException? = null
        private set

    // 是否主动连接成功,点击立即连接后,会尝试连接车机wifi
    fun isAutoConnected() = curConnect

    private fun onWifiStateChanged(
        isConnect: Boolean, errorCode: NiuWifiException?
    ) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info("aa", "is connected $isConnect,errorCode=$errorCode")
        }
        if (isConnect) {
            // hasConnectSuc is only ever set to true in this object, so after one success
            // curConnect stays true. Later failures only update curErrorCode.
            hasConnectSuc = true
        } else {
            // A success leaves the last error in place, so curErrorCode can still hold an older
            // failure while connected.
            curErrorCode = errorCode
        }
        curConnect = hasConnectSuc
        NiuLog.e("wifiState", "wifi is connected $curConnect,errorCode=$errorCode")
        stateListener?.onWifiStateChange(curConnect, errorCode)
        // The once-listener is cleared after its first call whether the result is success or
        // failure. It never hears a second change.
        mOnceListener?.onWifiStateChange(curConnect, errorCode)
        // 无论失败成功,都需要立即断开恢复
        mOnceListener = null
    }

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
        // The auto adapter version is reset before parsing, so a buffer that does not parse still
        // clears it.
        CarWifiManager.getInstance().resetAutoAdapterVersion()
        val hotsInfo = ProtoKc1.KcCarHotsInfo.parseFrom(buffer)
        hotsInfo?.let { hotsInfo ->
            callbackWifiInfo(hotsInfo, ipStateListener)

            // The white-status list is forwarded as bytes before the connect attempt starts.
            reInstr?.postEnd(hotsInfo.whiteStatusList.toByteArray())

            // 进行连接车机操作
            connectWifi(context, false, NiuConstants.HotsInfoError.NONE, null, true)
        }
    }

    // 连接车机wifi过程中的热点信息、IP和P2P状态回调
    internal class ConnectCarWifiIpListener(private val context: Context) : IpStateListener {

        override fun onHotsInfoChange(ssid: String?, pwd: String?, type: String?, errorCode: Int?) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "connectCarWifi onHotsInfoChange ssid=$ssid,pwd=***,type=$type,errorCode=$errorCode")
            }
            // SSID and password are stored before the check, so even empty values replace the old
            // ones.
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
            // The IP error counts only when the manager is not connected and an exception exists.
            // Its code is parsed into a Short.
            if (IpInfoManager.getInstance().isErrorState(state) && !CarWifiManager.getInstance().isConnected && e != null) {
                val errorCode = CommonUtils.parseInt(e.code).toShort()
                connectWifi(context, false, errorCode)
                setAutoConnectChange(false, errorCode, false)
            }
        }

        override fun onP2pConnectStateChange(state: Short, oldState: Short, e: NiuBleException?) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "connectCarWifi onP2pConnectStateChange state=$state,oldState=$oldState,e=$e")
            }
            // Any exception counts as failure. The P2P state itself is passed on as the error
            // code.
            if (e != null) {
                setAutoConnectChange(false, state, false)
                connectWifi(context, false, state)
            }
        }

        override fun onTcpIpChange(tcpIp: String, errorCode: String?) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "connectCarWifi onTcpIpChange tcpIp=$tcpIp,errorCode=$errorCode")
            }
            // Each non-empty TCP IP starts a fresh client with 3 retries. An empty value is
            // ignored.
            if (!TextUtils.isEmpty(tcpIp)) {
                startClientStatic(tcpIp, 3)
            }
        }
    }



    private fun callbackWifiInfo(hotsInfo: ProtoKc1.KcCarHotsInfo?, ipStateListener: IpStateListener?) {
        hotsInfo ?: return
        // An empty IP leaves the previously stored car IP in place.
        if (hotsInfo.ip.isNotEmpty()) {
            IpInfoManager.getInstance().setCarIp(hotsInfo.ip, "")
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
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "connectCarWifi onHotsInfoChange errorCode=${getAutoConnectState()}")
            }
            setAutoConnectChange(false, getWifiErrorCode(context, errorCode.toInt()), initConnect)
            return
        }

        // 非连接成功状态都需要走这个逻辑
        if (getAutoConnectState() != NiuConstants.NiuConnectState.CONNECTED) {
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
            // Code 0x10 shows the wrong-SSID-or-password toast before converting. Null becomes 0,
            // and values outside the Short range are truncated by toShort.
            ToastHelper.showShort(context, context.getString(R.string.wifi_ssid_or_psw_error))
        }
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
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "setAutoConnectChange init onStartSet onStartSet $isConnect")
        }
        autoConnectState = if (isConnect) {
            NiuConstants.NiuConnectState.CONNECTED
        } else {
            NiuConstants.NiuConnectState.CONNECT_ERROR
        }
        // Success stores the temporary SSID and password as the current Wi-Fi. Failure clears both
        // to empty strings.
        if (autoConnectState == NiuConstants.NiuConnectState.CONNECTED) {
            setCurrentWifi(getTempSsid(), getTempPwd())
        } else {
            // 连接失败
            setCurrentWifi("", "")
        }
        // The vehicle store is only updated when mApplicationContext is non-null. The local state
        // above changes either way.
        mApplicationContext?.let {
            VehicleStore.getInstance()
                .setCarConnectWifiState(isConnect, code, CarWifiHelper.getCurrentWifi(), initConnect)
        }
    }


    // 当前连接的wifi信息
    private var curSsid: CharSequence? = null
    private var curWifiPwd: CharSequence? = null

    private fun setCurrentWifi(ssid: CharSequence, pwd: CharSequence) {
        curSsid = ssid
        curWifiPwd = pwd
    }

    fun getCurrentWifi() = mapOf(
        "ssid" to (curSsid ?: ""),
        "pwd" to (curWifiPwd ?: "")
    )

    // ssid,pwd不为空,且可以在附近搜索到该WiFi时返回true
    fun isMySsidLocal(ssid: CharSequence?, pwd: CharSequence?): Boolean {
        // Debug builds report true without checking anything and without setting the current
        // Wi-Fi.
        if (BuildConfig.DEBUG) {
            return true
        }

        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(pwd)) {
            return false
        }

        val manager = NiuWifiManager.getInstance()
        if (!manager.isOpenWifi) {
            return false
        }

        val results = manager.wifiScanResultList

        if (results == null || results.isEmpty()) {
            return false
        }

        for (result in results) {
            // Only the SSID is matched, and the password is not checked. The first matching scan
            // result stores the pair as the current Wi-Fi.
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

            // Only entries whose value is 1 are collected. Every other value is left out of the
            // list.
            if (value == 1) {
                // 只记录打开的功能
                currentUesList.add(type)
            }
        }

        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "current Ues =$currentUesList \n last UES $lastUpes")
        }

        val curIterable = if (lastUpes != currentUesList) currentUesList else lastUpes

        curIterable.onEach { key ->
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "init onEndSet check value=$key")
            }

            // Only these four types are acted on. Any other key in the list is ignored.
            when (key) {
                IPushMsgType.VOICE_CALL -> NiuCarWifiManager.getInstance().setCarDisableSceneKey(IPushMsgType.VOICE_CALL)
                IPushMsgType.VURL -> NiuCarWifiManager.getInstance().setCarDisableSceneKey(IPushMsgType.VURL)
                IPushMsgType.LOCATE -> NiuCarWifiManager.getInstance().setCarDisableSceneKey(IPushMsgType.LOCATE)
                IPushMsgType.TODAY_ROUTE -> NiuCarWifiManager.getInstance().setCarDisableSceneKey(IPushMsgType.TODAY_ROUTE)
            }
        }
        // The previous set is replaced by this call's list. Duplicate types collapse into one
        // entry in the set.
        lastUpes.clear()
        lastUpes += currentUesList

    }
}
