/*
 * Handles the reply to the BLE software version read and then starts the MCU version read. On
 * success, a non-empty ble_soft_version is stored under ble_ver in the shared result map. On
 * success or error, the same read.mcuVer batch is sent for the same mac with the secondary retry
 * count, so VersionInfoCallback still delivers the map.
 */
package com.vallaren.cloud.modules.hub

import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.utils.JsonParser2

internal class BleVersionCallback(
    private val versionMap: HashMap<String, String>,
    private val versions: ArrayList<DataField>,
    private val versionInfoCallback: VersionInfoCallback,
    private val mac:String,
) : CommandRequest.ResultCallback {
    override fun onSuccess(responseData: String) {
        val bleVer = JsonParser2.getString(responseData, "ble_soft_version")
        if (bleVer.isNotEmpty()) {
            versionMap["ble_ver"] = bleVer
        }
        BleDeviceCommands.sendFieldListForMac(
            "read.mcuVer",
            versions,
            versionInfoCallback,
            BleConnectManager.getSecondaryRetryCount(),
            mac
        )
    }

    /**
     * A failed BLE read is not passed on; the final map simply lacks ble_ver.
     */
    override fun onError(e: NiuBleException) {
        BleDeviceCommands.sendFieldListForMac(
            "read.mcuVer",
            versions,
            versionInfoCallback,
            BleConnectManager.getSecondaryRetryCount(),
            mac
        )
    }
}
