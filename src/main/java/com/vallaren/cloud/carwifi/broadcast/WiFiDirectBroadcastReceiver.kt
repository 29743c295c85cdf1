/*
 * Turns Wi-Fi P2P system broadcasts into calls on one optional Listener, passing the action string
 * and one value read from the intent extras. Every handled event is logged whether or not a
 * listener is set. Connection changes also push the group-formed flag to CarWifiController, and
 * that flag falls back to false when the info extra is missing. Verbose logging runs only while
 * the logger is enabled.
 */
package com.vallaren.cloud.carwifi.broadcast

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.NetworkInfo
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pDeviceList
import android.net.wifi.p2p.WifiP2pGroup
import android.net.wifi.p2p.WifiP2pInfo
import android.net.wifi.p2p.WifiP2pManager
import com.vallaren.cloud.carwifi.p2p.P2PManager as CarWifiController
import com.vallaren.log.NiuLog as Logger
/**
 * The listener may be null, and each onEvent call uses a safe call, so events are then only
 * logged.
 */
class WiFiDirectBroadcastReceiver(private var listener: Listener?) : BroadcastReceiver() {
    companion object {
        private const val TAG="WiFiDirectBroadcastReceiver"
    }

    interface Listener {
        fun onEvent(event: String, arg: Any?)
    }

    private fun log(msg: String?) {
        if (Logger.isEnabled()) {
            Logger.verbose(TAG, msg)
        }
    }

    @SuppressLint("MissingPermission")
    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        if (Logger.isEnabled()) {
            Logger.verbose(TAG, "onReceive=" + action)
        }
        // Intents without an action are dropped after logging, so the listener never gets a null
        // action.
        if (intent == null || action == null) {
            return
        }
        // Actions not listed below are ignored.
        when (action) {
            // Check to see if Wi-Fi P2P is enabled and notify the listener
            WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION -> {
                // A missing extra yields -1, which never equals the enabled state, so enabled
                // becomes false, as it does for a disabled state.
                val state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1)
                val enabled = WifiP2pManager.WIFI_P2P_STATE_ENABLED == state
                listener?.onEvent(action, enabled)

                log("P2P状态变化 state=$state enabled=$enabled")
            }
            WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION -> {
                log("P2P可用设备发生变化")
                // The peer list is null if the extra is absent, and it is passed on as is.
                val mPeers = intent.getParcelableExtra<WifiP2pDeviceList>(WifiP2pManager.EXTRA_P2P_DEVICE_LIST)
                listener?.onEvent(action, mPeers)
                log("mPeers=$mPeers")
            }
            // Respond to new connection or disconnections
            WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION -> {
                log("P2P连接状态发生变化")
                // The network info and the group are only logged; the listener receives just the
                // WifiP2pInfo.
                val networkInfo = intent.getParcelableExtra<NetworkInfo>(WifiP2pManager.EXTRA_NETWORK_INFO)
                val p2p = intent.getParcelableExtra<WifiP2pInfo>(WifiP2pManager.EXTRA_WIFI_P2P_INFO)
                val p2pGroup = intent.getParcelableExtra<WifiP2pGroup>(WifiP2pManager.EXTRA_WIFI_P2P_GROUP)
                listener?.onEvent(action, p2p)
                log("network=$networkInfo \nP2p=$p2p \nP2pGroup=$p2pGroup")
                // A null info gives false, so a missing extra counts as no group formed.
                CarWifiController.setGroupFormed((p2p?.groupFormed) ?: false)
            }
            // Respond to this device's wifi state changing
            WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION -> {
                log("P2P当前设备信息发生变化")
                val wifiP2pDevice = intent.getParcelableExtra<WifiP2pDevice>(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE)
                listener?.onEvent(action, wifiP2pDevice)
                log("wifiP2pDevice=$wifiP2pDevice")
            }
            WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION -> {
                log("设备扫描状态变化")
                // A missing extra defaults to stopped, so started is false.
                val discoveryState = intent.getIntExtra(WifiP2pManager.EXTRA_DISCOVERY_STATE, WifiP2pManager.WIFI_P2P_DISCOVERY_STOPPED)
                val started = WifiP2pManager.WIFI_P2P_DISCOVERY_STARTED == discoveryState
                listener?.onEvent(action, started)
                log("discoveryState=$discoveryState started=$started")
            }
        }
    }
}
