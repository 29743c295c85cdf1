/*
 * Drives a single Wi-Fi Direct channel toward one peer, tracking a small numeric connect state and
 * retrying failed steps through a caller-supplied Action. init must run first: it gets the
 * WifiP2pManager, opens a channel on the main looper and registers a P2PBroadcastReceiver whose
 * events are relayed to the event listener. Peer queries run only while not connecting or
 * connected, while connection info, group removal and cancelConnect run only while connected.
 * Failures in discovery, connect, peer lookup and connection info share one retryCount. While it
 * is above zero they call retryCallback instead of reporting an error. release and reset tear the
 * connection and receiver down.
 */
package com.vallaren.cloud.carwifi.p2p

import android.annotation.SuppressLint
import android.content.Context
import android.net.wifi.WpsInfo
import android.net.wifi.p2p.WifiP2pConfig
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pInfo
import android.net.wifi.p2p.WifiP2pManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.common.Action
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.log.NiuLog
import kotlin.LazyThreadSafetyMode

/**
 * No permission check is made here; the annotation only silences lint for the WifiP2pManager calls
 * that need runtime permissions.
 */
@SuppressLint("MissingPermission")
class P2PManager private constructor() {
    companion object {
        internal val TAG = P2PManager::class.java.simpleName
        private var enabled = true

        /**
         * SYNCHRONIZED guarantees concurrent first calls to getInstance build exactly one
         * P2PManager.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { P2PManager() }

        fun getInstance() = instanceLazy.value

        fun isEnabled(): Boolean = enabled

        /** A P2P group was formed or removed (the Wi-Fi Direct connection broadcast). */
        fun setGroupFormed(formed: Boolean) {
            // Writes into the singleton, so when true the next connect jumps straight to state 4
            // without calling the framework.
            getInstance().groupConnected = formed
        }

        fun setEnabled(enabled: Boolean) {
            this.enabled = enabled
        }

        /**
         * Starting retry budget, restored by reset and by a successful connect; most failures
         * spend 1, repeated connection-info failures spend 3.
         */
        const val MAX_RETRY = 10
    }

    private var manager: WifiP2pManager? = null
    private var channel: WifiP2pManager.Channel? = null
    private var stateListener: P2pConnectCallback? = null
    private var eventListener: P2PEventListener? = null
    private var deviceListener: P2pDeviceCallback? = null
    /**
     * Raw state code: 0 after release or reset, 1 once discovery starts, 2 while a connect is in
     * flight, 3 after the channel disconnects, 4 connected. Only changeConnectState notifies the
     * state listener; direct assignments do not.
     */
    private var connectState: Short = 0
    private var context: Context? = null
    private var receiverRegistered = false
    private var retryCallback: Action? = null
    /**
     * Counts connection-info replies where this device is group owner or no owner address is
     * given; only init sets it back to 0.
     */
    private var ipFailCount = 0
    /**
     * Checked with > 0, so it can go negative: 2 minus 3 leaves -1 and blocks further retries.
     */
    private var retryCount = MAX_RETRY
    /**
     * Set by setGroupFormed or from the target peer's CONNECTED status; connect treats true as
     * already connected.
     */
    private var groupConnected = false
    private var retryOnFail = false

    /**
     * The anonymous listener reads eventListener on each event, so setEventListener takes effect
     * even after the receiver is registered.
     */
    private val receiver = P2PBroadcastReceiver(object : P2PEventListener {
        override fun onEvent(action: String, data: Any?) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "action=$action")
            }
            eventListener?.onEvent(action, data)
        }
    })

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    private fun registerReceiver(context: Context) {
        // Set before registering so unregisterReceiver knows there is something to undo.
        receiverRegistered = true
        val intentFilter = P2PBroadcastReceiver.createIntentFilter()
        // From Android 13 a runtime receiver must state whether it is exported; older versions use
        // the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(receiver, intentFilter)
        }
    }

    private fun unregisterReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false
            context?.unregisterReceiver(receiver)
        }
    }

    /**
     * The listener gets the new state first, then the old one.
     */
    private fun changeConnectState(connectState: Short) {
        val old = this.connectState
        this.connectState = connectState
        stateListener?.onP2PConnectStateChanged(connectState, old)
    }

    val isConnected get() = connectState == 4.toShort()

    val isConnecting get() = connectState == 2.toShort()

    val isConnectingOrConnected get() = isConnecting || isConnected

    fun removeGroup() {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "removeGroup mConnectState=$connectState")
        }
        // Failure paths assign connectState = 4 directly before calling this, precisely so this
        // guard lets the request through.
        if (isConnected) {
            manager?.removeGroup(channel, RemoveGroupListener())
        }
    }

    fun requestConnectionInfo(callback: ValueCallback2<WifiP2pInfo>? = null) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "requestConnectionInfo mConnectState=$connectState")
        }
        if (isConnected) {
            manager?.requestConnectionInfo(channel) {
                // Either condition counts as an IP failure.
                if (it.isGroupOwner || it.groupOwnerAddress == null) {
                    ipFailCount += 1
                }
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(TAG, "requestConnectionInfo wifiP2pInfo=$it getIpFailCount=$ipFailCount")
                }
                // Once more than 10 failures have accumulated, every later reply spends 3 retries
                // and runs retryCallback instead of delivering the info, because ipFailCount is
                // never lowered here. From 10 the budget goes 7, 4, 1, -2, so four retries happen;
                // after that, replies are delivered even if they are failures.
                if (ipFailCount > 10 && retryCount > 0) {
                    retryCount -= 3
                    retryCallback?.run()
                } else {
                    callback?.accept(it)
                    deviceListener?.onP2PConnDeviceCallBack(it)
                }
            }
        }
    }

    fun requestDeviceByName(deviceName: String, callback: ValueCallback2<WifiP2pDevice?>? = null) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "requestDeviceByName mConnectState=$connectState")
        }
        // Skipped in state 2 or 4.
        if (!isConnectingOrConnected) {
            // 此方法排他地回调给设备侦听器(WifiP2pManager.WifiP2pManager.PeerListListener) ，而不是作为广播的一部分
            manager?.requestPeers(channel) {
                val sb = StringBuilder()
                var peerDevice: WifiP2pDevice? = null
                if (it.deviceList != null) {
                    for (device in it.deviceList) {
                        sb.append(device.deviceName).append(",")
                        if (deviceName == device.deviceName) {
                            if (NiuLog.isPrinterSet()) {
                                NiuLog.info(TAG, "requestDeviceByName status=${device.status},$retryOnFail")
                            }
                            groupConnected = device.status == WifiP2pDevice.CONNECTED
                            // Normally an AVAILABLE, INVITED or CONNECTED peer is usable; with
                            // retryOnFail only AVAILABLE is, so an INVITED or CONNECTED target is
                            // rejected and retried.
                            var canUseDevice = device.status == WifiP2pDevice.AVAILABLE
                                || device.status == WifiP2pDevice.INVITED
                                || device.status == WifiP2pDevice.CONNECTED
                            if (retryOnFail) {
                                canUseDevice = device.status == WifiP2pDevice.AVAILABLE
                            }
                            if (canUseDevice) {
                                peerDevice = device
                            } else {
                                // Forcing state 4 makes the guarded cancelConnect and removeGroup
                                // actually send; clearing groupConnected stops the retried connect
                                // from short-circuiting to state 4.
                                if (retryOnFail && groupConnected) {
                                    connectState = 4
                                    cancelConnect()
                                    removeGroup()
                                    groupConnected = false
                                }
                                // A matching but unusable peer spends one retry and returns
                                // without calling callback or deviceListener. With no budget left
                                // the loop continues, and callback gets null unless another entry
                                // matches.
                                if (retryCount > 0) {
                                    retryCount -= 1
                                    retryCallback?.run()
                                    return@requestPeers
                                }
                            }
                        } else {
                            // Any other peer already CONNECTED causes the current group to be
                            // removed, with no result listener.
                            if (device.status == WifiP2pDevice.CONNECTED) {
                                if (NiuLog.isPrinterSet()) {
                                    NiuLog.info(TAG, "hasOtherConnect deviceName=${device.deviceName}")
                                }
                                manager?.removeGroup(channel, null)
                            }
                        }
                    }
                }
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(TAG, "requestDeviceByName=$sb")
                }
                // peerDevice is null when no usable peer named deviceName was found.
                callback?.accept(peerDevice)
                deviceListener?.onP2PScanDeviceCallBack(peerDevice, it.deviceList)
            }
        }
    }

    fun requestDeviceList(callback: ValueCallback2<Collection<WifiP2pDevice>>? = null) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "requestDeviceList mConnectState=$connectState")
        }
        if (!isConnectingOrConnected) {
            // 此方法排他地回调给设备侦听器(WifiP2pManager.WifiP2pManager.PeerListListener) ，而不是作为广播的一部分
            manager?.requestPeers(channel) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(TAG, "requestPeers=${it.deviceList}")
                }
                callback?.accept(it.deviceList)
                deviceListener?.onP2PScanDeviceCallBack(null, it.deviceList)
            }
        }
    }

    /**
     * Restores the full budget before releasing, so a reset after exhaustion allows a fresh set of
     * retries.
     */
    fun reset() {
        retryCount = MAX_RETRY
        release()
        connectState = 0
    }

    fun setRetryOnFail(retryOnFail: Boolean) {
        this.retryOnFail = retryOnFail
    }

    fun setEventListener(eventListener: P2PEventListener) {
        this.eventListener = eventListener
    }

    fun setStateListener(stateListener: P2pConnectCallback) {
        this.stateListener = stateListener
    }

    fun setDeviceListener(deviceListener: P2pDeviceCallback) {
        this.deviceListener = deviceListener
    }

    fun setRetryCallback(retryCallback: Action? = null) {
        this.retryCallback = retryCallback
    }

    fun release() {
        // cancelConnect and removeGroup only send in state 4, so they must run before
        // changeConnectState(0) or they would be skipped.
        cancelConnect()
        removeGroup()
        changeConnectState(0)
        unregisterReceiver()
    }

    /**
     * 取消P2P连接，可通过WifiP2pManager#requestGroupInfo验证连接是否已取消；
     * 您可以通过断开连接或删除组来终止正在进行的P2P连接;
     */
    fun cancelConnect() {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "cancelConnect mConnectState=$connectState")
        }
        // In state 2 nothing is sent, so an in-flight connect is not cancelled by this call.
        if (isConnected) {
            manager?.cancelConnect(channel, CancelConnectListener())
        }
    }

    /**
     * 设备连接
     *
     * @param deviceAddress 设备ID(MAC地址)
     */
    fun connect(deviceAddress: String, force: Boolean = false) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "connect mConnectState=$connectState retryCount=$retryCount groupIsConnected=$groupConnected")
        }
        // A call in state 2 or 4 is ignored, so a second connect during an attempt does nothing.
        if (!isConnectingOrConnected) {
            val config = WifiP2pConfig()
            config.deviceAddress = deviceAddress
            // Push-button WPS setup, so no PIN is exchanged.
            config.wps.setup =  WpsInfo.PBC
            // The listener sees 2 even when a group already exists, followed immediately by 4.
            changeConnectState(2)
            if (groupConnected) {
                changeConnectState(4)
                return
            }
            manager?.connect(channel, config, object : WifiP2pManager.ActionListener {

                override fun onSuccess() {
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.info(TAG, "connect success")
                    }
                    changeConnectState(4)
                    retryCount = MAX_RETRY
                }

                override fun onFailure(errorCode: Int) {
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.info(TAG, "connect onFailure reason=$errorCode")
                    }
                    // With budget left, an existing group is torn down and the retry fires after
                    // 500 ms on the main thread; the budget is spent when the retry fires, not
                    // now.
                    if (retryCount > 0) {
                        if (groupConnected) {
                            connectState = 4
                            cancelConnect()
                            removeGroup()
                        }
                        val handler = Handler(Looper.getMainLooper())
                        handler.postDelayed({ retryCount -= 1
                                                retryCallback?.run() }, 500)
                    } else {
                        // Out of budget: reset restores retryCount and releases (state 0), then
                        // error 1023 is reported with the failure reason as a string.
                        reset()
                        stateListener?.onP2PConnectErrorStateCallback(1023, NiuBleException("", errorCode.toString()))
                    }
                }
            })
        }
    }

    fun discoverPeers(force: Boolean = false) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "discoverPeers start retryCount=$retryCount")
        }
        // Runs whatever the connect state; success moves to state 1 and notifies the listener.
        manager?.discoverPeers(channel, object : WifiP2pManager.ActionListener {
            override fun onSuccess() {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(TAG, "discoverPeers success")
                }
                changeConnectState(1)
            }

            override fun onFailure(reason: Int) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(TAG, "discoverPeers fail reason=$reason")
                }
                // With budget left, discovery is stopped, any group is removed if state is 4, and
                // a retry fires after 1 s; otherwise the code resets and reports 1022.
                if (retryCount > 0) {
                    manager?.stopPeerDiscovery(channel, null)
                    removeGroup()
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({ retryCount -= 1
                                            retryCallback?.run() }, 1000)
                } else {
                    reset()
                    stateListener?.onP2PConnectErrorStateCallback(1022, NiuBleException("", reason.toString()))
                }

            }
        })
    }

    /**
     * Until this runs, manager and channel are null and every request is skipped. It may be called
     * again; on Android 8.1+ the previous channel is closed first.
     */
    fun init(context: Context) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "init")
        }
        ipFailCount = 0
        // The application context is stored so the long-lived singleton does not hold an Activity.
        val appContext = context.applicationContext
        this.context = appContext
        manager = appContext.getSystemService(Context.WIFI_P2P_SERVICE) as WifiP2pManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            channel?.close()
        }
        // The lambda is the ChannelListener run when the framework loses the channel; it sets
        // state 3 and reports code 1024 without an exception.
        channel = manager?.initialize(appContext, Looper.getMainLooper()) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "channel disconnecting")
            }
            changeConnectState(3)
            stateListener?.onP2PConnectErrorStateCallback(1024, null)
        }
        registerReceiver(appContext)
    }
}
