/*
 * Keeps one shared car Wi-Fi connection, reached through instance. It runs either as a TCP client
 * or server (WifiClient, WifiServer) or, when the companion flag socketMode is set, through a
 * SocketClientController session from SocketConnectManager. Incoming bytes from client or server
 * pass through dataReceiver, which parses them, completes any pending reply callback keyed by
 * frame index and then hands the message to the single message listener. State changes go to every
 * registered WifiStateListener or SocketStateListener and are also reported to IpInfoManager.
 * sendMessage stamps the length and, when a reply is expected, a frame index, then encodes the
 * message and writes it to whichever client and server exist.
 */
package com.vallaren.cloud.carwifi

import app.codec.HexUtils
import app.wifi.WifiListener
import com.vallaren.blesdk.socket.SocketClientController
import com.vallaren.blesdk.socket.SocketConfig
import com.vallaren.blesdk.socket.SocketConnectManager
import com.vallaren.blesdk.socket.SocketFlagsListener
import com.vallaren.blesdk.socket.SocketStateListener
import com.vallaren.cloud.carwifi.bean.NiuMsgBean
import com.vallaren.cloud.carwifi.bean.NiuWifiException
import com.vallaren.cloud.carwifi.bean.NiuWifiStateChange
import com.vallaren.cloud.carwifi.helper.CarWifiHelper
import com.vallaren.cloud.carwifi.helper.NetNaviCommands
import com.vallaren.cloud.carwifi.ip.IpInfoManager
import com.vallaren.cloud.carwifi.util.NiuMessageCodec
import com.vallaren.cloud.statistic.EventTracker
import com.vallaren.log.NiuLog
import com.vallaren.standin.carwifi.CarWifiEvent
import listener.DataListener
import listener.HeartBeatListener
import app.wifi.WifiListener as MessageListener
import listener.WifiStateListener
import java.net.SocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 车联网服务，支持服务端模式和客户端模式
 */
class CarWifiManager private constructor() {

    /**
     * Set by startClient in TCP mode and cleared by stopClient. Together with wifiServer it backs
     * isConnected when socketMode is off.
     */
    private var tcpClient: WifiClient? = null
    private var wifiServer: WifiServer? = null
    /**
     * Session created by connectSocket. It stays assigned after a disconnect, so later checks rely
     * on its own connected and connecting flags.
     */
    var socketSession: SocketClientController? = null
    /**
     * Copy-on-write lists let callbacks iterate while other threads add or remove listeners. The
     * add methods skip duplicates.
     */
    private val stateListeners = CopyOnWriteArrayList<WifiStateListener>()
    private val socketListeners = CopyOnWriteArrayList<SocketStateListener>()

    private var messageListener: MessageListener? = null

    /**
     * Fired by the client or server channel handler. It goes through sendMessage, so no heartbeat
     * is written while isConnected is false.
     */
    private val heartBeatListener = HeartBeatListener {
        // 发送心跳
        val msgBean = NiuMessageCodec.createMsgBean(0x05, 0x09)
        msgBean.data = HexUtils.hexToBytes(NiuMessageCodec.getHeartBeatHex(1))
        sendMessage(msgBean)
    }

    private val dataReceiver: DataListener =  object : DataListener{
        override fun onReceive(receiverData: ByteArray) {
            // 接收到服务器或者客户端的数据
            val hex = HexUtils.formatBytesToString(receiverData)
            // Only frames whose hex starts with 5aa5 and ends with 96 are decoded by the codec.
            // Anything else is wrapped raw in a NiuMsgBean.
            val niuMsgBean = if (hex.startsWith("5aa5") && hex.endsWith("96")) {
                NiuMessageCodec.parseMsgData(receiverData)
            } else {
                NiuMsgBean(receiverData)
            }
            log("onWifiReceiverDataListener niuMsgBean=$niuMsgBean")
            // 如果需要响应，则尝试执行并移除回调
            val serialNumber = niuMsgBean.frameIndex
            // Each callback is used once: it runs for the first reply carrying its frame index and
            // is then removed. The message listener below still sees every message, matched or
            // not.
            if (responseCallbacks.containsKey(serialNumber)) {
                log("needResp serialNumber=$serialNumber")
                val callback = responseCallbacks[serialNumber]
                callback?.onMessage(niuMsgBean)
                responseCallbacks.remove(serialNumber)
            }
            // 通知数据监听器
            messageListener?.onMessage(niuMsgBean)
        }
    }

    /**
     * Shared callback for the server and, through registerTcpListener, for the TCP client. Each
     * error or state change goes to every state listener, and then IpInfoManager gets state 0 in
     * both cases.
     */
    private val connectCallback: WifiStateListener =  object : WifiStateListener{
        override fun onConnectErrorStateCallback(
            e: NiuWifiException,
            socketAddress: SocketAddress?,
        ) {
            val thread = Thread.currentThread()
            log("onConnectErrorStateCallback$e $thread")
            for (listener in stateListeners) {
                listener.onConnectErrorStateCallback(e, socketAddress)
            }
            IpInfoManager.instance.sendState(0)
        }

        override fun onConnectStateChanged(
            niuWifiStateChange: NiuWifiStateChange,
            socketAddress: SocketAddress?,
        ) {
            val thread = Thread.currentThread()
            log("onConnectStateChanged$niuWifiStateChange $thread")
            for (listener in stateListeners) {
                listener.onConnectStateChanged(niuWifiStateChange, socketAddress)
            }
            IpInfoManager.instance.sendState(0)
        }
    }

    /**
     * Counter behind the frame indexes that sendMessage assigns to messages awaiting a reply.
     */
    private var frameIndex = 0

    /** The host of the current TCP client, null once it is stopped. */
    var curHost: String? = null
        private set

    /** The vehicle's adapter version for the automatic connection; a new hotspot report resets it. */
    var autoAdapterVersion = 0

    fun resetAutoAdapterVersion() {
        autoAdapterVersion = 0
    }

    fun getSocketClient(): SocketClientController? = socketSession

    /** A session with the car's TCP service at host and port. */
    fun createCarWifiEvent(host: String, port: Int) = CarWifiEvent(host, port)

    /**
     * Pending reply callbacks keyed by frame index. Indexes wrap at 255, so an unanswered entry is
     * overwritten when its index comes round again.
     */
    private var responseCallbacks: HashMap<Int, WifiListener> = HashMap()

    /**
     * Invalid ports are ignored. Nothing happens while a server already exists, so switching to a
     * new port needs stopServer first.
     */
    fun startServer(port: Int) {
        if (NiuMessageCodec.isInvalidPort(port)) {
            log("invalid port")
            return
        }
        if (wifiServer == null) {
            stopServer()
            wifiServer = WifiServer(port).apply {
                setHeartBeatListener(heartBeatListener)
                setDataListener(dataReceiver)
                setStateListener(connectCallback)
            }
            wifiServer!!.start()
        }
    }

    /**
     * 建立TCP连接
     *
     * @param inetHost 远程地址
     * @param port 远程端口
     */
    fun startClient(inetHost: String, port: Int, isShortTcp: Boolean? = null, listener: WifiStateListener? = null) {
        if (NiuMessageCodec.isInvalidIp(inetHost) || NiuMessageCodec.isInvalidPort(port)
        ) {
            log("invalid ip address/invalid port $inetHost,$port")
            return
        }
        // In socket mode the call is handed to connectSocket, and curHost, isShortTcp and listener
        // are not used.
        if (socketMode) {
            connectSocket(inetHost, port)
            return
        }
        curHost = inetHost
        // A first call builds the client, wires the heartbeat, data and state callbacks, and
        // connects asynchronously. Later calls keep the same client, replace its state listener
        // and reconnect only if it is disconnected.
        tcpClient.let {
            if (it == null) {
                tcpClient = WifiClient()
                tcpClient!!.apply {
                    setHeartBeatListener(heartBeatListener);
                    setDataListener(dataReceiver)
                    registerTcpListener(listener, isShortTcp)
                    connectAsync(inetHost, port);
                }
            } else {
                registerTcpListener(listener, isShortTcp)
                it.connectIfDisconnected(inetHost, port)
            }
        }
    }

    /**
     * Each call replaces the client's state listener, so only the listener from the latest
     * startClient call gets events. With isShortTcp true, errors reach only that listener and skip
     * connectCallback, so shared listeners and IpInfoManager miss them. State changes always go to
     * both.
     */
    private fun registerTcpListener(listener: WifiStateListener?, isShortTcp: Boolean?) {
        tcpClient?.setStateListener(object : WifiStateListener {
            override fun onConnectStateChanged(
                niuWifiStateChange: NiuWifiStateChange,
                socketAddress: SocketAddress?,
            ) {
                connectCallback.onConnectStateChanged(niuWifiStateChange, socketAddress)
                listener?.onConnectStateChanged(niuWifiStateChange, socketAddress)
            }

            override fun onConnectErrorStateCallback(
                e: NiuWifiException,
                socketAddress: SocketAddress?,
            ) {
                if (isShortTcp != true) {
                    connectCallback.onConnectErrorStateCallback(e, socketAddress)
                }
                listener?.onConnectErrorStateCallback(e, socketAddress)
            }
        })
    }

    fun connectSocket(inetHost: String, port: Int) {
        if (NiuMessageCodec.isInvalidIp(inetHost) || NiuMessageCodec.isInvalidPort(port)) {
            if (NiuLog.isPrinterSet()) {
                log("invalid ip address/invalid port $inetHost,$port")
            }
            return
        }
        // A session that is connected or still connecting is kept as it is. Otherwise a new one is
        // configured with no retries and a timeout of 3000.
        socketSession.let {
            if (it?.isSocketConnected() == true || it?.isConnecting() == true) {
                if (NiuLog.isPrinterSet()) {
                    log("connected or connecting")
                }
                return
            }

            val socketConfig = SocketConfig(inetHost, port)
            socketConfig.setRetryCount(0)
            socketConfig.setTimeout(3000)
            socketConfig.setListener { flag, state, oldState, e, type ->
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(
                        TAG,
                        "onTcpConnectStateChange state=" + state + " oldState=" + oldState + " e=" + e
                    )
                }
                for (listener in socketListeners) {
                    listener.onSocketConnectStateChange(flag, state, oldState, e, type)
                }
                // State 3 counts as connected. IpInfoManager gets state 0 only when leaving state
                // 3 for any other state, not on an attempt that never reached 3.
                val isConnected = state == 3.toShort()
                if (!isConnected && oldState == 3.toShort()) {
                    IpInfoManager.instance.sendState(0)
                }
                // Any error is converted to a NiuWifiException carrying a code from
                // convertBleErrorCode. The message is empty when the error has none.
                CarWifiHelper.onWifiStateChanged(isConnected, e?.let { NiuWifiException(CarWifiHelper.convertBleErrorCode(it), it.message ?: "") })
            }

            val socketId = SocketConnectManager.buildSocketId(socketConfig.ip, socketConfig.port)
            socketConfig.setStatusListener(object : SocketFlagsListener {
                override fun onFlagsChanged(write: Boolean, read: Boolean) {
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.info(TAG, "onTcpIdleStateChange read=$read")
                    }
                    // A read flag means the read side is idle, so the event is tracked and the
                    // session is dropped. Any other flag change sends a heartbeat to the socket id
                    // built from this config.
                    if (read) {
                        // 读空闲：上报并断开连接
                        EventTracker.trackTcpDisconnect()
                        socketSession?.disconnect()
                    } else {
                        // 否则发送心跳
                        NetNaviCommands.sendHeartbeat(socketId)
                    }
                }
            })
            socketSession = SocketConnectManager.connect(socketConfig)
        }
    }

    fun stopAll() {
        stopClient()
        stopServer()
    }

    /**
     * In socket mode only the session is disconnected; the TCP client and curHost are left
     * untouched.
     */
    fun stopClient() {
        log("stopClient")
        if (socketMode) {
            stopSocket()
            return
        }
        tcpClient?.also {
            it.stop()
            tcpClient = null
        }
        curHost = null
    }

    fun stopSocket() {
        socketSession?.disconnect()
    }

    /**
     * IpInfoManager is asked to stop P2P only when CarWifiHelper reports P2P navigation support.
     */
    fun stopP2p() {
        val isP2PNavi = CarWifiHelper.isSupportP2PNavi()
        log("stopP2P p2pMode=" + isP2PNavi)
        if (isP2PNavi) {
            IpInfoManager.instance.stopCurrentP2p()
        }
    }

    fun stopServer() {
        wifiServer?.also {
            it.stop()
            wifiServer = null
        }
    }

    fun removeStateListener(listener: WifiStateListener) {
        if (stateListeners.isEmpty()) {
            return
        }
        stateListeners.remove(listener)
    }

    fun removeSocketListener(listener: SocketStateListener) {
        if (socketListeners.isEmpty()) {
            return
        }
        socketListeners.remove(listener)
    }

    fun isConnecting(): Boolean = socketSession?.isConnecting() == true

    fun isSocketConnected(): Boolean {
        return socketSession?.isSocketConnected() == true
    }

    /**
     * @return WIFI是否连接中
     */
    val isConnected: Boolean
        get() = if (socketMode) {
            // In socket mode only the session counts. Otherwise either a connected client or an
            // active server channel is enough.
            socketSession?.isSocketConnected() == true
        } else {
            tcpClient?.isConnected() == true || wifiServer?.isActive == true
        }

    fun addStateListener(listener: WifiStateListener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener)
        }
    }

    fun addSocketListener(listener: SocketStateListener) {
        if (!socketListeners.contains(listener)) {
            socketListeners.add(listener)
        }
    }

    fun setMessageListener(listener: MessageListener?) {
        messageListener = listener
    }

    /**
     * 发送数据
     */
    private fun sendRawBytes(data: ByteArray) {
        // Writes the same bytes to both client and server when both exist; a missing one is
        // skipped.
        tcpClient?.sendData(data)
        wifiServer?.sendData(data)
    }

    /**
     * 发送数据至客户端或服务器
     *
     * @param msgBean 消息结构体
     * @param listener 消息回调
     */
    fun sendMessage(msgBean: NiuMsgBean, listener: WifiListener? = null) {
        // Fails fast with error code 2001 through the listener when nothing is connected, so no
        // callback is registered.
        if (!this.isConnected) {
            listener?.onError(
                NiuWifiException(2001, "")
            )
            return
        }
        // The length is the payload size plus 6 and must be set before encoding.
        msgBean.length = msgBean.data.size + 6
        if (msgBean.needResp && listener != null) {
            //绑定回调
            msgBean.frameIndex = ++frameIndex % 255 + 1
            responseCallbacks[msgBean.frameIndex] = listener
        }
        val msg = NiuMessageCodec.formatMsgData(msgBean)
        log("sendMessage l=" + msg.size)
        sendRawBytes(msg);
    }

    private fun log(msg: String) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info("WIFI-$TAG", msg)
        }
    }

    companion object {
        private val TAG = CarWifiManager::class.java.simpleName

        const val TAG_CAR_WIFI = "CarWifi"

        fun isSocketMode() = socketMode

        /**
         * Global flag read on each startClient, stopClient and isConnected call. It picks between
         * the socket session and the TCP client or server.
         */
        var socketMode = false

        /**
         * Single shared manager, created on first access under a lock.
         */
        val instance: CarWifiManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CarWifiManager()
        }
    }
}
