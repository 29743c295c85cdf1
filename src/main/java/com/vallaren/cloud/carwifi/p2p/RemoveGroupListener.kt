/*
 * Logs the result of a WifiP2pManager.removeGroup request under P2PManager's tag, including the
 * reason code on failure, and does nothing else.
 */
package com.vallaren.cloud.carwifi.p2p

import android.net.wifi.p2p.WifiP2pManager
import com.vallaren.log.NiuLog

internal class RemoveGroupListener : WifiP2pManager.ActionListener {
    override fun onSuccess() {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(P2PManager.TAG, "removeGroup success")
        }
    }

    override fun onFailure(reason: Int) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(P2PManager.TAG, "removeGroup failure $reason")
        }
    }
}
