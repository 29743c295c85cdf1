/*
 * Handles the reply to a custom-MTU request by storing the MTU and version the device returns for
 * this mac, then applying them to the controller. If the request fails, the MTU passed in is
 * applied instead, together with mtuVer[1] as its version.
 */
package com.vallaren.cloud.modules.carble

import com.vallaren.blesdk.ble.BleDeviceController
import com.vallaren.blesdk.ble.BleProtocol
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.log.NiuLog

class CustomAndSetMtuCallback(
    private val mac: String,
    private val controller: BleDeviceController,
    private val mtu: Int,
    private val mtuVer: IntArray
) : CommandRequest.ResultCallback {
    override fun onError(e: NiuBleException) {
        NiuLog.warn(BleDeviceCommands.tag, "customMtu fail: $e")
        // Only element 1 of mtuVer is read, so the array needs at least two elements.
        BleDeviceCommands.setMtu(controller, mtu, mtuVer[1].toShort())
    }

    override fun onSuccess(responseData: String) {
        val json = JsonUtils2.parseJsonObject(responseData)
        if (json != null) {
            val setMtu = json.getIntValue("mtu")
            // An MTU of 23 or less, or one that BleProtocol.isValidMtu rejects, is neither stored
            // nor applied, and the method only logs; a response that is not JSON does nothing.
            if (setMtu > 23 && BleProtocol.isValidMtu(setMtu)) {
                val mtuVer = json.getIntValue("ver").toShort()
                // The values are stored for this mac before setMtu is called with them.
                AppSettingsStore.setBleMtuInfo(mac, setMtu, mtuVer)
                BleDeviceCommands.setMtu(controller, setMtu, mtuVer)
                return
            }
            NiuLog.debug(BleDeviceCommands.tag, "customAndSetMtu 不设置MTU")
        }
    }
}
