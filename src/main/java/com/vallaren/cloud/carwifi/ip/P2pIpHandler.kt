/*
 * Obtains the device IP over Wi-Fi P2P once an empty hotspot pair has been sent. startGetIp sends
 * "" and "". A successful onHotsInfoSend then initialises P2PManager with this object as state,
 * event and device listener, starts peer discovery and arms an 18 s init timeout. After that,
 * scan, connect-state and connection-info callbacks drive the flow through delayed handler
 * messages: 10002 scans again, 10003 and 10005 set get state 3 with an error code, and 10004 asks
 * for connection info again. When connection info shows a formed group where this side is not
 * owner and the owner address is known, the address goes to onTcpIpChange and the pending messages
 * are cleared. isGroupOwner carries the last parsed role into the 10005 error code.
 */
package com.vallaren.cloud.carwifi.ip

import android.content.Context
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pInfo
import android.os.Message
import android.text.TextUtils
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.carwifi.helper.CarWifiHelper
import com.vallaren.cloud.carwifi.p2p.P2PEventListener
import com.vallaren.cloud.carwifi.p2p.P2PManager
import com.vallaren.cloud.carwifi.p2p.P2pConnectCallback
import com.vallaren.cloud.carwifi.p2p.P2pDeviceCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack

/**
 * 获取IP 从P2P wifi中循环获取
 */
class P2pIpHandler : IpGetter(), P2pConnectCallback,
    P2PEventListener, P2pDeviceCallback {

    /**
     * 延迟执行时间
     */
    private val scanRetryDelay = 1000

    /**
     * 是否群主
     */
    private var isGroupOwner = false

    /**
     * p2p初始化 超时
     */
    private val initTimeout = 18 * 1000L

    /**
     * 发起扫描
     */
    private fun discoverPeers() {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "discoverPeersP2p")
        }
        P2PManager.getInstance().discoverPeers(true)
    }

    /**
     * 初始化P2P
     */
    private fun initP2p(context: Context, retry: Boolean) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "p2pInit")
        }
        val p2P = P2PManager.getInstance()
        p2P.init(context)     //初始化P2P
        p2P.setRetryOnFail(retry) //是否重试
        p2P.setStateListener(this)    //监听 连接成功状态
        p2P.setEventListener(this)    //监听 p2p wifi 回调
        p2P.setDeviceListener(this)   //目标扫描设备 回调
        // The retry callback runs initP2p again with retry false. That re-registers all listeners,
        // starts a new discovery and queues another 10003 timeout.
        p2P.setRetryCallback {
            initP2p(context, false)
        } //异常重试 回调
        discoverPeers()
        // If nothing removes it within 18 000 ms, 10003 sets state 3 with code 1020 and resets
        // P2PManager.
        handler?.sendEmptyMessageDelayed(10003, initTimeout)
    }

    /**
     * 分析获取到的p2p信息
     */
    private fun parseP2pInfo(p2pInfo: WifiP2pInfo) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "parseP2pInfo info=$p2pInfo")
        }
        val groupFormed = p2pInfo.groupFormed
        isGroupOwner = p2pInfo.isGroupOwner
        val address = p2pInfo.groupOwnerAddress
        val host = address?.hostAddress ?: ""
        val isSucc = groupFormed && !isGroupOwner && !TextUtils.isEmpty(host)
        if (isSucc) {
            // While isRetryable() is true, a successful result is neither reported nor used to
            // clear the timers.
            if (this.isRetryable()) {
                return
            }
            listener?.onTcpIpChange(address?.hostAddress ?: "")
            // host is non-empty whenever this branch runs, so the pending messages are removed on
            // every reported success.
            if (!TextUtils.isEmpty(host)) removePendingMessages()
        } else {
            listener?.onTcpIpChange("")
            // The 10 s failure deadline is armed only once, so repeated failed parses keep the
            // first deadline instead of pushing it back. Meanwhile 10004 asks for connection info
            // again every 1000 ms.
            if (handler?.hasMessages(10005) == false) {
                handler?.sendEmptyMessageDelayed(10005, 10 * 1000)
            }
            handler?.sendEmptyMessageDelayed(10004, 1000)
        }
    }

    /**
     * 移除所有未处理的消息
     */
    private fun removePendingMessages() {
        // Only 10002 to 10005 are cleared; the 10001 message queued in onP2PConnectStateChanged
        // stays queued.
        if (handler?.hasMessages(10002) == true) handler?.removeMessages(
            10002
        )
        if (handler?.hasMessages(10003) == true) handler?.removeMessages(
            10003
        )
        if (handler?.hasMessages(10004) == true) handler?.removeMessages(
            10004
        )
        if (handler?.hasMessages(10005) == true) handler?.removeMessages(
            10005
        )
    }

    /**
     * 申请连接状态
     */
    private fun requestConnectionInfo() {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "requestConnectionInfo")
        }
        val p2P = P2PManager.getInstance()
        p2P.requestConnectionInfo()
    }

    /**
     * 启动连接
     */
    private fun requestDeviceByName() {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "requestDeviceByName deviceName=$ipAddress")
        }
        // ipAddress is passed to P2PManager as the device name; when it is empty, no lookup is
        // made.
        if (TextUtils.isEmpty(ipAddress)) {
            NiuLog.info(logTag, "deviceName is null")
            return
        }
        val p2P = P2PManager.getInstance()
        p2P.requestDeviceByName(ipAddress!!)
    }

    /**
     * 启动获取方案
     */
    override fun startGetIp(context: Context, listener: IpStateListener?) {
        super.startGetIp(context, listener)
        // The P2P setup does not start here; it waits for onHotsInfoSend to report a successful
        // send of this empty pair.
        sendHotsInfo("", "")
    }

    /**
     * 停止
     */
    fun stopP2p() {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "stopP2p")
        }
        val p2P = P2PManager.getInstance()
        // Pending handler messages are removed before release so no queued timer fires after stop.
        removePendingMessages()
        p2P.release()
        updateGetState(3)
    }

    /**
     * 连接设备回调
     *
     * @param p2pInfo wifiP2pInfo
     */
    override fun onP2PConnDeviceCallBack(p2pInfo: WifiP2pInfo?) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "ConnDevice targetDevice=" + (p2pInfo != null))
        }
        // A null info is only logged, and the queued timers keep running.
        if (p2pInfo != null) {
            parseP2pInfo(p2pInfo)
        }
    }

    /**
     * 扫描设备回调
     *
     * @param targetDevice 已经找到的目标设备
     * @param p2pDeviceList P2P 设备列表
     */
    override fun onP2PScanDeviceCallBack(
        targetDevice: WifiP2pDevice?,
        p2pDeviceList: Collection<WifiP2pDevice>?,
    ) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "ScanDevice targetDevice=" + (targetDevice != null))
        }
        listener?.onP2PScanResult(targetDevice != null)
        // A found target cancels all pending timers before connecting. A miss schedules another
        // discovery after 1000 ms, and this repeats until the 10003 timeout removes it.
        if (targetDevice != null) {
            removePendingMessages()
            val p2P = P2PManager.getInstance()
            p2P.connect(targetDevice.deviceAddress, true)
        } else {
            handler?.sendEmptyMessageDelayed(
                10002,
                scanRetryDelay.toLong()
            )
        }
    }

    /**
     * 广播事件回调
     *
     * @param action
     * @param wifiP2pDevice
     */
    override fun onEvent(action: String, wifiP2pDevice: Any?) {
        super.onEvent(action, wifiP2pDevice)
    }


    override fun handleMessage(msg: Message) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "handleMessage " + msg.what)
        }
        when (msg.what) {
            10002 -> discoverPeers()
            10003 -> {
                updateGetState(
                    3,
                    NiuBleException("", "1020")
                )
                removePendingMessages()
                // Unlike 10005, this timeout path also resets P2PManager.
                P2PManager.getInstance().reset()
            }

            10004 -> requestConnectionInfo()
            10005 -> {
                // The code reflects the last parseP2pInfo: 1025 when this side was group owner,
                // and 1021 otherwise, including when no info was ever parsed.
                val errCode = if (isGroupOwner) {
                    "1025"
                } else {
                    "1021"
                }
                updateGetState(
                    3,
                    NiuBleException("", errCode)
                )
                removePendingMessages()
            }
        }
    }

    companion object {
        var logTag: String = "IPGetP2P"
    }

    /**
     * 默认恢复类型
     */
    override fun getDefaultType(): String = "3"

    /**
     * Reports unavailable in every case; the P2P flow starts from onHotsInfoSend, which does not
     * check this value.
     */
    override fun isAvailable(): Boolean = false

    /**
     * 热点信息发送
     *
     * @param ssid 热点名称
     * @param pwd  热点密码
     * @param success 是否成功
     * @param bleFailCode 失败错误码
     * @param error 错误码
     */
    override fun onHotsInfoSend(
        ssid: String?,
        pwd: String?,
        success: Boolean,
        bleFailCode: String,
        error: NiuBleException?,
    ) {
        super.onHotsInfoSend(ssid, pwd, success, bleFailCode, error)
        // Retry on failure is turned on unless the screen matches CarWifiHelper.size480X192, and
        // the init uses the application context from ActivityStack.
        if (success) {
            val application = ActivityStack.getInstance().application
            initP2p(
                application,
                !CarWifiHelper.isScreenSize(CarWifiHelper.size480X192)
            )
        }
    }

    override fun onP2PConnectErrorStateCallback(errorState: Short, error: NiuBleException?) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(
                logTag,
                "ErrorStateCallback errorState=$errorState e=$error"
            )
        }
        // The error state is passed as both the new and the old state.
        listener?.onP2pConnectStateChange(errorState, errorState, error)
    }

    override fun onP2PConnectStateChanged(state: Short, oldState: Short) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(logTag, "StateChanged state=$state oldState=$oldState")
        }
        //通知UI更新
        listener?.onP2pConnectStateChange(state, oldState)
        // State 1 looks up the target by name. State 4 queues 10001 for 10 s later and requests
        // connection info. Other states only reach the listener.
        if (state == 1.toShort()) {
            requestDeviceByName()
        } else if (state == 4.toShort()) {
            handler?.sendEmptyMessageDelayed(10001, 10 * 1000L)
            requestConnectionInfo()
        }
    }
}
