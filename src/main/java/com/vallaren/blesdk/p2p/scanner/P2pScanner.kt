/*
 * Runs a timed Wi-Fi P2P peer discovery on the main thread and reports to one ScanCallback2 at a
 * time. startScan stores the proxy and callback in shared fields, registers a broadcast receiver
 * and a channel-disconnect listener, posts a timeout, and starts a runnable that calls
 * discoverPeers every 3 s. Peers found through broadcasts go to the callback. Timeout, stopScan, a
 * failed discovery, channel loss, or a disabled or discovery-stopped broadcast after the first
 * discovery answer all lead to stopScanInternal, which clears the shared state.
 */
package com.vallaren.blesdk.p2p.scanner

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pDeviceList
import android.net.wifi.p2p.WifiP2pManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.vallaren.blesdk.ble.AppContextHolder
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.blesdk.p2p.lib.P2pWifiProxy
import com.vallaren.log.NiuLog
import kotlin.math.max

@SuppressLint("MissingPermission")
object P2pScanner {
    private val TAG:String? = P2pScanner::class.simpleName
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    private var mProxy: P2pWifiProxy? = null
    /**
     * True from startScan until stopScanInternal; it guards against a second start and against
     * late callbacks.
     */
    private var mScanning = false
    /**
     * True from startScan until the first discoverPeers answer; while it is set, the receiver
     * ignores disabled and discovery-stopped broadcasts.
     */
    private var mLaunchScanning = false
    private var mChannelListener: WifiP2pManager.ChannelListener? = null
    private var mCallback: ScanCallback2? = null
    /** 是否已注册扫描广播接收器 */
    private var mReceiverRegistered = false
    /** Context the scan receiver was registered on. */
    private var mReceiverContext: Context? = null
    /**
     * Registered only while a scan runs; it turns P2P state, discovery and peer broadcasts into
     * stop or found events.
     */
    private val scanReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION -> {
                    val state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, 0)
                    if (NiuLog.isPrinterSet()) NiuLog.warn(TAG, "P2P State Changed, mScanning=$mScanning, mLaunchScanning=$mLaunchScanning, p2pState=$state")
                    // WIFI_P2P_STATE_CHANGED_ACTION is sticky, so registering delivers the current
                    // state at once; a DISABLED state then stops the scan only after discovery has
                    // answered.
                    if ((!mLaunchScanning) && (WifiP2pManager.WIFI_P2P_STATE_DISABLED == state)) {
                        stopScanInternal(false)
                    }
                }
                WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION -> {
                    val discoveryState = intent.getIntExtra(WifiP2pManager.EXTRA_DISCOVERY_STATE, 0)
                    if (NiuLog.isPrinterSet()) NiuLog.warn(TAG, "P2P Discover Changed, mScanning=$mScanning, mLaunchScanning=$mLaunchScanning, discoveryState=$discoveryState")
                    if ((!mLaunchScanning) && (WifiP2pManager.WIFI_P2P_DISCOVERY_STOPPED == discoveryState)) {
                        stopScanInternal(false)
                    }
                }
                WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION -> {
                    // From Android 13 the typed getParcelableExtra is used; older releases use the
                    // deprecated untyped form.
                    val peers = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getParcelableExtra(WifiP2pManager.EXTRA_P2P_DEVICE_LIST,
                        WifiP2pDeviceList::class.java) else intent.getParcelableExtra<WifiP2pDeviceList>(WifiP2pManager.EXTRA_P2P_DEVICE_LIST)
                    val deviceList = peers?.deviceList
                    if (NiuLog.isPrinterSet()) NiuLog.info(TAG, "P2P Peers Changed peers.size=${deviceList?.size ?: -1}")
                    // A missing extra or an empty list is not forwarded.
                    if (!deviceList.isNullOrEmpty()) onPeersFound(deviceList)
                }
            }
        }
    }

    /**
     * Added to the proxy for the length of one scan, so losing the channel ends the scan as not
     * user-triggered.
     */
    private val channelDisconnectListener= object : WifiP2pManager.ChannelListener {
        override fun onChannelDisconnected() {
            NiuLog.warn(TAG, "onChannelDisconnected")
            stopScanInternal(false)
        }
    }

    /**
     * A new instance is created for every discoverPeers request and keeps the callback that the
     * scan started with.
     */
    private class DiscoverPeersListener(private val scanCallback: ScanCallback2) : WifiP2pManager.ActionListener {

        override fun onSuccess() {
            NiuLog.debug(TAG, "discoverPeers success, mScanning=$mScanning")
            // Answers that arrive after the scan stopped are dropped.
            if (!mScanning) return
            // Only the first answer of a scan reports onScanStarted.
            if (!mLaunchScanning) return
            mLaunchScanning = false
            scanCallback.onScanStarted(null)
        }

        override fun onFailure(reason: Int) {
            NiuLog.warn(TAG, "discoverPeers fail. mScanning=$mScanning, reason=$reason")
            // Any failed request, including a repeated one after the scan has started, ends the
            // scan. mCallback is cleared first, so stopScanInternal does not also call
            // onScanStopped, and the caller sees only the error from onScanStarted.
            if (!mScanning) return
            mLaunchScanning = false
            mCallback = null
            scanCallback.onScanStarted(NiuBleException("discoverPeers fail. reason=$reason", "3645"))
            stopScanInternal(false)
        }
    }

    // 每3秒搜索一次
    private class DiscoverRunnable(
        private val proxy: P2pWifiProxy,
        private val callback: ScanCallback2
    ) : Runnable {
        /**
         * Posted at once by startScan and then reposts itself. With the default 15000 ms timeout,
         * requests go out at 0, 3, 6, 9 and 12 s. At 15 s the timeout, which was queued earlier,
         * runs first and removes the pending repost.
         */
        override fun run() {
            if (NiuLog.isPrinterSet()) NiuLog.debug(TAG, "discoverPeers mScanning=$mScanning")
            if (mScanning) {
                discoverPeers2(proxy, callback)
                mainHandler.postDelayed(this@DiscoverRunnable, 3000L)
            }
        }
    }


    private class StopDiscoveryListener : WifiP2pManager.ActionListener {

        override fun onSuccess() {
            NiuLog.debug(TAG, "stopPeerDiscovery success")
        }

        override fun onFailure(reason: Int) {
            NiuLog.warn(TAG, "stopPeerDiscovery fail. reason=$reason")
        }
    }

    /**
     * 启动P2P设备扫描
     */
    fun startScan(
        context: Context,
        p2pWiFiProxy: P2pWifiProxy,
        scanParam: ScanParam,
        pScanCallback: ScanCallback2
    ) {
        NiuLog.debug(TAG, "start")
        if (mScanning) return
        mScanning = true
        mProxy = p2pWiFiProxy
        mCallback = pScanCallback
        // Enforces a floor of 500 ms: 200 becomes 500, and the default 15000 stays 15000.
        val scanTimeoutMillis = max(scanParam.timeoutMillis, 500L)
        // Stores the context in the holder if none is set yet.
        if (AppContextHolder.getInstance().context == null) {
            AppContextHolder.getInstance().setContext(context)
        }
        // The listener is kept in mChannelListener so stopScanInternal knows it must remove it
        // from the proxy.
        mChannelListener = channelDisconnectListener
        p2pWiFiProxy.addChannelListener(channelDisconnectListener)
        mLaunchScanning = true
        // 注册检测扫描广播接收器
        registerReceiver(context)

        // Both posts use mainHandler, so stopScanInternal cancels them together.
        mainHandler.postDelayed({ onScanTimeout() }, scanTimeoutMillis)
        mainHandler.post(DiscoverRunnable(p2pWiFiProxy, pScanCallback))
    }

    /**
     * 注册检测扫描广播接收器
     */
    private fun registerReceiver(context: Context) {
        // The flag keeps the receiver from being registered twice when a scan is restarted.
        if (mReceiverRegistered) return
        mReceiverRegistered = true
        mReceiverContext = context
        val filter = IntentFilter()
        filter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)
        filter.addAction(WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION)
        filter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION)
        // From Android 13 an export flag must be passed; NOT_EXPORTED keeps other apps from
        // delivering these actions to the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            // Android 13 The current property can be RECEIVER_EXPORTED or RECEIVER_NOT_EXPORTED
            context.registerReceiver(
                scanReceiver, filter,
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
           context.registerReceiver(scanReceiver, filter)
        }
    }

    /**
     * 取消检测扫描广播接收器
     */
    private fun unregisterReceiver2() {
        if (!mReceiverRegistered) return
        mReceiverRegistered = false
        // Unregisters on the same context it was registered on, because unregistering on a
        // different context would not find the receiver.
        val receiverContext = mReceiverContext
        mReceiverContext = null
        receiverContext?.unregisterReceiver(scanReceiver)
    }

    private fun onScanTimeout() {
        NiuLog.warn(TAG, "Scan timeout")
        stopScanInternal(false)
    }

    /**
     * 停止P2P设备扫描
     */
    fun stopScan() {
        NiuLog.debug(TAG, "stop")
        stopScanInternal(true)
    }

    private fun stopScanInternal(byUser: Boolean) {
        NiuLog.debug(TAG, "innerCancelScan byUser=$byUser")
        // Makes stopping idempotent, since timeout, broadcasts, failure and the user can all
        // arrive for the same scan.
        if (!mScanning) return
        mScanning = false
        mLaunchScanning = false
        // Drops every pending task on mainHandler, which are the timeout and the next discover
        // runnable.
        mainHandler.removeCallbacksAndMessages(null)

        // Manager and channel are captured before mProxy is cleared, so the delayed stop still has
        // them; it runs on a separate Handler, so a later removeCallbacksAndMessages on
        // mainHandler does not cancel it.
        val manager = mProxy?.manager
        val channel: WifiP2pManager.Channel? = mProxy?.channel
        Handler(Looper.getMainLooper()).postDelayed({
            if (manager != null && channel != null) stopDiscovery(manager, channel)
        }, 150)

        if (mChannelListener != null) {
            mProxy?.removeChannelListener(mChannelListener!!)
        }
        mChannelListener = null
        mProxy = null
        unregisterReceiver2()

        // The callback is cleared before it is invoked, so a startScan called from onScanStopped
        // begins with clean state.
        val tempCallback = mCallback
        mCallback = null
        tempCallback?.onScanStopped(byUser)

    }

    /**
     * 是否正在搜索
     */
    fun isScanActive() = mScanning

    /**
     * False whenever no scan callback is set, because null never equals a non-null name.
     */
    fun isTargetDevice(deviceName: String) = mCallback?.targetDeviceName == deviceName

    /**
     * 启动对等设备发现
     */
    private fun discoverPeers2(proxy: P2pWifiProxy, callback: ScanCallback2) {
        // Called once per runnable tick while mScanning is set.
        proxy.manager.discoverPeers(proxy.channel, DiscoverPeersListener(callback))
    }


    private fun stopDiscovery(manager: WifiP2pManager, channel: WifiP2pManager.Channel) {
        manager.stopPeerDiscovery(channel, StopDiscoveryListener())
    }

    private fun onPeersFound(collection: Collection<WifiP2pDevice>) {
        // Peer details are logged only when a printer is set; the IP address is added on Android
        // 15 and later.
        if ((!mScanning) || collection.isEmpty()) return
        if (NiuLog.isPrinterSet()) {
            for (wifiP2pDevice in collection) {
                var scanDevice = "Scanned device：" + wifiP2pDevice.deviceName + ", deviceAddress=" + wifiP2pDevice.deviceAddress
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    scanDevice += ", ipAddress=" + wifiP2pDevice.getIpAddress()
                }
                NiuLog.info(TAG, scanDevice)
            }
        }
        mCallback?.onDevicesFound(collection)
    }

}
