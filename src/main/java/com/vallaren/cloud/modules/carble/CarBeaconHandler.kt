/*
 * Handles beacons delivered through its BeaconRegionFilter base and acts only when a beacon's
 * Bluetooth address matches the controller's MAC, ignoring case. A beacon from any other address
 * is only logged.
 */
package com.vallaren.cloud.modules.carble

import android.bluetooth.BluetoothDevice
import com.vallaren.cloud.ble.ibeacon.BeaconRegionFilter
import com.vallaren.cloud.ble.ibeacon.NiuBeacon
import com.vallaren.log.NiuLog

/**
 * 处理NiuBeacon的广播
 * MAC地址与当前车辆一致时进行连接
 */
class CarBeaconHandler : BeaconRegionFilter("66238680-d3c1-474e-a7d7-1833f554a087") {

    override fun onBeaconFound(niuBeacon: NiuBeacon) {
        val mac = niuBeacon.bluetoothAddress
        NiuLog.e(TAG, "--->>>  onHandleNiuBeacon, mac=$mac")
        if (mac.equals(CarBleController.getInstance().mac, ignoreCase = true)) {
            val device: BluetoothDevice? = niuBeacon.bluetoothDevice
            if (device != null) {
                CarBleController.getInstance().connectDevice(device, niuBeacon.rssi)
            } else {
                // With no BluetoothDevice from the beacon there is nothing to connect to directly,
                // so the controller's auto-connect check runs instead.
                CarBleController.getInstance().checkAutoConnect()
            }
        }
    }

    companion object {
        private val TAG = CarBeaconHandler::class.java.simpleName
    }
}
