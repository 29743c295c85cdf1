/*
 * Turns the five Wi-Fi Direct system broadcasts into calls on one P2PEventListener, each passing
 * the intent action and a single payload. createIntentFilter builds the matching filter for
 * registration. onReceive then picks the payload per action, and dispatchEvent logs it and
 * forwards it. State and discovery broadcasts are reduced to a Boolean. Peer, connection and
 * this-device broadcasts forward their parcelable extra unchanged, which may be null. Intents with
 * no action or an unlisted action are dropped, and a null listener leaves only the log line.
 */
package com.vallaren.cloud.carwifi.p2p

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pDeviceList
import android.net.wifi.p2p.WifiP2pInfo
import android.net.wifi.p2p.WifiP2pManager
import com.vallaren.log.NiuLog

@Suppress("DEPRECATION")
class P2PBroadcastReceiver(private val listener: P2PEventListener?) : BroadcastReceiver() {
    companion object {
        private const val TAG = "P2PBroadcastReceiver"

        /**
         * The filter lists exactly the actions that have a branch in onReceive; an action added
         * here without a branch there is received and silently ignored.
         */
        fun createIntentFilter(): IntentFilter {
            return IntentFilter().apply {
                addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)
                addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION)
                addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
                addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION)
                addAction(WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION)
            }
        }
    }

    private fun dispatchEvent(action: String, data: Any?) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "action=$action data=$data")
        }
        listener?.onEvent(action, data)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        intent ?: return
        val action = intent.action ?: return
        when (action) {
            WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION -> {
                // A missing extra defaults to DISABLED, so the event carries false unless the
                // intent explicitly reports WIFI_P2P_STATE_ENABLED.
                val state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, WifiP2pManager.WIFI_P2P_STATE_DISABLED)
                dispatchEvent(action, state == WifiP2pManager.WIFI_P2P_STATE_ENABLED)
            }
            WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION -> {
                val peers = intent.getParcelableExtra<WifiP2pDeviceList>(WifiP2pManager.EXTRA_P2P_DEVICE_LIST)
                dispatchEvent(action, peers)
            }
            WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION -> {
                val p2pInfo = intent.getParcelableExtra<WifiP2pInfo>(WifiP2pManager.EXTRA_WIFI_P2P_INFO)
                dispatchEvent(action, p2pInfo)
            }
            WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION -> {
                val device = intent.getParcelableExtra<WifiP2pDevice>(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE)
                dispatchEvent(action, device)
            }
            WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION -> {
                // A missing extra counts as stopped, giving false.
                val state = intent.getIntExtra(WifiP2pManager.EXTRA_DISCOVERY_STATE, WifiP2pManager.WIFI_P2P_DISCOVERY_STOPPED)
                dispatchEvent(action, state == WifiP2pManager.WIFI_P2P_DISCOVERY_STARTED)
            }
        }
    }
}
