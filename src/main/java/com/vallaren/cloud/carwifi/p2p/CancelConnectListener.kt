/*
 * Logs the outcome of a WifiP2pManager.cancelConnect request under P2PManager's tag, with the
 * framework's reason code on failure, and takes no other action.
 */
package com.vallaren.cloud.carwifi.p2p

import android.net.wifi.p2p.WifiP2pManager
import com.vallaren.log.NiuLog

internal class CancelConnectListener : WifiP2pManager.ActionListener {
    override fun onFailure(reason: Int) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(P2PManager.TAG, "cancelConnect failure $reason")
        }
    }

    override fun onSuccess() {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(P2PManager.TAG, "cancelConnect success")
        }
    }
}
