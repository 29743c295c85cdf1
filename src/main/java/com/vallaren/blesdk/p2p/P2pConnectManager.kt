/*
 * Sets up Wi-Fi P2P connections keyed by device name. connect reuses a live connection or discards
 * a stale one. Otherwise it opens a P2pWifiProxy channel and starts a scan for the named device.
 * TargetScanListener watches the peer batches, stops the scan once the device shows a usable
 * status, and when the scan stops it either hands the device to ConnectionCreator or reports a
 * NiuBleException with a code through the listener. ConnectionCreator stores a new P2pConnection
 * in the shared map and starts it, and disconnect, disconnectAll and stopAll remove entries from
 * that map.
 */
package com.vallaren.blesdk.p2p

import android.content.Context
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pInfo
import android.net.wifi.p2p.WifiP2pManager
import app.util.callback.ResultCallback
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.blesdk.p2p.connect.ConnectListener
import com.vallaren.blesdk.p2p.connect.ConnectParams
import com.vallaren.blesdk.p2p.connect.ConnectStatus
import com.vallaren.blesdk.p2p.connect.P2pConnection
import com.vallaren.blesdk.p2p.lib.P2pDeviceStatus
import com.vallaren.blesdk.p2p.lib.P2pWifiProxy
import com.vallaren.blesdk.p2p.scanner.ScanCallback2
import com.vallaren.blesdk.p2p.scanner.P2pScanner
import com.vallaren.blesdk.p2p.scanner.ScanParam
import com.vallaren.log.NiuLog
import java.util.concurrent.ConcurrentHashMap

object P2pConnectManager {
    private val tag = P2pConnectManager::class.simpleName
    /**
     * Holds at most one connection per device name. Entries are added only in
     * ConnectionCreator.accept.
     */
    private val connections = ConcurrentHashMap<String, P2pConnection>()

    fun connect(context: Context, p2pConnectParams: ConnectParams) {
        NiuLog.debug(tag, "connect")
        val deviceName = p2pConnectParams.deviceName
        val p2pConnection = getConnection(deviceName)
        if (p2pConnection != null) {
            // A connection that is still connecting keeps running. The caller's listener replaces
            // the old one and is told state 1.
            if (p2pConnection.isConnecting()) {
                NiuLog.debug(tag, "connect, already have old connection. in connecting")
                p2pConnection.setListener(p2pConnectParams.listener)
                p2pConnectParams.listener?.onStateChanged(1, 0, null)
                return
            }
            if (p2pConnection.isConnected()) {
                NiuLog.debug(tag, "connect, already have old connection. connected")
                p2pConnection.setListener(p2pConnectParams.listener)
                // Already connected: the new listener is told state 4 and, if notifications are
                // enabled, connection info is requested again.
                p2pConnectParams.listener?.onStateChanged(4, 4, null)
                if (p2pConnectParams.isNotifyEnabled) {
                    p2pConnection.requestConnectionInfo()
                }
                return
            }
            // Neither connecting nor connected, so the stale entry is removed and shut down before
            // a fresh attempt begins.
            connections.remove(deviceName)
            p2pConnection.disconnect()
        }
        // Without a WifiP2pManager the attempt ends at once with code 3643 and no scan.
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_P2P_SERVICE) as WifiP2pManager?
        if (wifiManager == null) {
            val bleException = NiuBleException("Failed to obtain WifiP2pManager.", "3643")
            p2pConnectParams.listener?.onConnectResult(bleException, null)
            return
        }
        val assistant = P2pWifiProxy(wifiManager)
        try {
            assistant.initChannel(context)
        } catch (e: NiuBleException) {
            p2pConnectParams.listener?.onConnectResult(e, null)
            return
        }
        // ConnectionCreator is called only when the scan stops having found the device in a usable
        // status.
        startTargetScan(context, assistant, p2pConnectParams, ConnectionCreator(context, assistant, p2pConnectParams, deviceName))
    }

    /**
     * Builds the connection and stores it in the map before calling connect, replacing any entry
     * with the same name.
     */
    class ConnectionCreator(
        private val context: Context,
        private val assistant: P2pWifiProxy,
        private val params: ConnectParams,
        private val deviceName: String,
    ) : ResultCallback<WifiP2pDevice> {
        override fun accept(t: WifiP2pDevice) {
            val p2pDeviceStatus = P2pDeviceStatus(t)
            val p2pConnection = P2pConnection(context, assistant, p2pDeviceStatus, params)
            connections[deviceName] = p2pConnection
            p2pConnection.connect()
        }
    }

    /**
     * State is kept per scan. seenAddresses counts distinct peer addresses, and foundDevice holds
     * the most recent peer whose name matched.
     */
    class TargetScanListener(
        private val params: ConnectParams,
        private val listener: ConnectListener?,
        private val callback: ResultCallback<WifiP2pDevice>,
        private val context: Context,
        deviceName: String,
    ) : ScanCallback2(deviceName) {
        private val seenAddresses = HashSet<String>()
        private var foundDevice: WifiP2pDevice? = null

        override fun onScanStopped(cancel: Boolean) {
            NiuLog.debug(tag, "scanTargetP2pDevice onScanFinished cancel=$cancel")
            // The count is taken before clearing. For example, batches [A, B] and [A, C] with no
            // match give an attemptCount of 3.
            var scanCount = seenAddresses.size
            seenAddresses.clear()

            val device = foundDevice
            if (device != null) {
                val state = device.status
                // Only AVAILABLE or CONNECTED count as usable. Any other status of a matched
                // device is reported as code 3647.
                if (state == WifiP2pDevice.AVAILABLE || state == WifiP2pDevice.CONNECTED) {
                    callback.accept(device)
                    foundDevice = null
                    return
                }
                NiuLog.debug(tag, "scanTargetP2pDevice onScanFinished, 找到设备，状态不可用描")
                // With no listener, an unusable or missing device goes unreported.
                if (listener != null) {
                    val connectStatus = ConnectStatus()
                    // The status carries the scan's cancel flag in isConnected and the
                    // distinct-address count in attemptCount.
                    connectStatus.isConnected = cancel
                    connectStatus.attemptCount = scanCount
                    val exception = NiuBleException("Device '${device.deviceName}' unusable. device status=${device.status}", "3647")
                    listener.onConnectResult(exception, connectStatus)
                    return
                }
            } else if (listener != null) {
                val connectStatus = ConnectStatus()
                connectStatus.isConnected = cancel
                connectStatus.attemptCount = scanCount
                // A device that was not found gives 3641 when Wi-Fi is off and 3646 otherwise.
                val exception = if (!WifiCapabilities.isWifiEnabled(context)) {
                    NiuBleException("Device not found device. wifi off.", "3641")
                } else {
                    NiuBleException("Device '$targetDeviceName' not found.", "3646")
                }
                listener.onConnectResult(exception, connectStatus)
            }
        }

        override fun onScanStarted(e: NiuBleException?) {
            NiuLog.debug(tag, "scanTargetP2pDevice onScanStarted")
            if (e != null) {
                params.listener?.onConnectResult(e, null)
            } else {
                // The same listener as params.listener, as passed by startTargetScan. A successful
                // start is reported as state 1.
                listener?.onStateChanged(1, 0, null)
            }
        }

        override fun onDevicesFound(scanResultList: Collection<WifiP2pDevice>) {
            NiuLog.debug(tag, "scanTargetP2pDevice onScannedPeers, scanResultList.size=${scanResultList.size}")
            // The loop stops at the first name match, so addresses listed after it in the batch
            // are not counted. A batch without a match leaves an earlier match in place.
            for (item in scanResultList) {
                seenAddresses.add(item.deviceAddress)
                if (targetDeviceName == item.deviceName) {
                    foundDevice = item
                    break
                }
            }
            val p2pDevice = foundDevice
            if (p2pDevice != null) {
                val state = p2pDevice.status
                if (state == WifiP2pDevice.AVAILABLE || state == WifiP2pDevice.CONNECTED) {
                    NiuLog.debug(tag, "scanTargetP2pDevice onScannedPeers, 找到设备，取消扫描")
                    // This only stops the scan; the device is handed to the callback in
                    // onScanStopped.
                    P2pScanner.stopScan()
                } else {
                    // The scan continues, so a later batch may show the device as usable before
                    // the timeout.
                    NiuLog.debug(tag, "scanTargetP2pDevice onScannedPeers, 状态不可用，继续扫描")
                }
            }
        }

    }

    private fun startTargetScan(
        context: Context,
        assistant: P2pWifiProxy,
        params: ConnectParams,
        callback: ResultCallback<WifiP2pDevice>,
    ) {
        NiuLog.debug(tag, "scanTargetP2pDevice")
        // Any active scan, whatever its target, is stopped before this one starts.
        if (P2pScanner.isScanActive()) {
            P2pScanner.stopScan()
        }
        val listener = params.listener
        val deviceName = params.deviceName
        val scanListener = TargetScanListener(params, listener, callback, context, deviceName)
        val scanParam = ScanParam()
        // The scan ends after groupTimeout even if nothing matches, and then onScanStopped reports
        // that the device was not found.
        scanParam.timeoutMillis = params.groupTimeout
        P2pScanner.startScan(context, assistant, scanParam, scanListener)
    }


    fun stopAll() {
        P2pScanner.stopScan()
        disconnectAll()
    }

    fun disconnect(deviceName: String): P2pConnection? {
        // The scan is stopped only when it targets this name. The removed connection is returned,
        // or null if there was none.
        if (P2pScanner.isTargetDevice(deviceName)) {
            P2pScanner.stopScan()
        }
        val connection = getConnection(deviceName) ?: return null
        connection.disconnect()
        connections.remove(deviceName)
        return connection
    }

    fun disconnectAll() {
        if (connections.isEmpty()) return
        for (item in connections) {
            item.value.disconnect()
        }
        connections.clear()
    }

    fun getConnection(deviceName: String): P2pConnection? {
        return connections[deviceName]
    }

    /**
     * The callback receives either a NiuBleException or a WifiP2pInfo, so callers must check the
     * type. Each call creates a new proxy and channel.
     */
    fun requestConnectionInfo(context: Context, callback: ResultCallback<Any>) {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_P2P_SERVICE) as WifiP2pManager?
        if (wifiManager == null) {
            val bleException = NiuBleException("Failed to obtain WifiP2pManager.", "3643")
            callback.accept(bleException)
            return
        }
        val assistant = P2pWifiProxy(wifiManager)
        try {
            assistant.initChannel(context)
        } catch (e: NiuBleException) {
            callback.accept(e)
            return
        }

        wifiManager.requestConnectionInfo(assistant.channel, WifiP2pManager.ConnectionInfoListener { info ->
            deliverConnectionInfo(callback, info)
        })

    }

    @JvmStatic
    private fun deliverConnectionInfo(callback: ResultCallback<Any>, info: WifiP2pInfo) {
        callback.accept(info)
    }
}
