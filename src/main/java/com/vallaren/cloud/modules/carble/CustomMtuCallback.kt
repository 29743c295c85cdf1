/*
 * Parses the MTU and version from a custom-MTU reply, stores them for the mac and passes them to
 * the optional callback. A failed command, a reply that is not JSON, an MTU of 23 or less, or an
 * MTU that BleProtocol.isValidMtu rejects all give (0, 0), and nothing is stored.
 */
package com.vallaren.cloud.modules.carble

import com.vallaren.blesdk.ble.BleProtocol
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.log.NiuLog

class CustomMtuCallback(
    private val mac: String,
    private val callback: BiCallback<in @JvmSuppressWildcards Int, in @JvmSuppressWildcards Short>?
) : CommandRequest.ResultCallback {

    override fun onError(e: NiuBleException) {
        NiuLog.error(BleDeviceCommands.tag, "customMtu fail")
        callback?.accept(0, 0)
    }

    override fun onSuccess(responseData: String) {
        var setMtu = 0
        var mtuVer: Short = 0
        val json = JsonUtils2.parseJsonObject(responseData)
        if (json != null) {
            setMtu = json.getIntValue("mtu")
            mtuVer = json.getIntValue("ver").toShort()
        }
        NiuLog.debug(BleDeviceCommands.tag, "customMtu success  setMtu=$setMtu mtuVer=$mtuVer")
        // Example: a reply of {"mtu":185,"ver":2} stores and forwards (185, 2) if isValidMtu
        // accepts 185, while {"mtu":23} gives (0, 0).
        if (setMtu <= 23 || !BleProtocol.isValidMtu(setMtu)) {
            callback?.accept(0, 0)
        } else {
            AppSettingsStore.setBleMtuInfo(mac, setMtu, mtuVer)
            callback?.accept(setMtu, mtuVer)
        }
    }
}
