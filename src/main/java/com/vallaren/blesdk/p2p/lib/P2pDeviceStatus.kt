/*
 * Wraps a WifiP2pDevice with its own copy of the device status, which callers switch between
 * CONNECTED (available) and UNAVAILABLE (in use).
 */
package com.vallaren.blesdk.p2p.lib

import android.net.wifi.p2p.WifiP2pDevice

class P2pDeviceStatus(val device: WifiP2pDevice) {

    private var status: Int

    init {
        this.status = device.status
    }

    fun isAvailable(): Boolean {
        return status == WifiP2pDevice.CONNECTED
    }


    fun markAvailable() {
        status = WifiP2pDevice.CONNECTED
    }

    fun markInUse() {
        status = WifiP2pDevice.UNAVAILABLE
    }

}
