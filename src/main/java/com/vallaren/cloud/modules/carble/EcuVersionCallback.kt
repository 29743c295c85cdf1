/*
 * Reads the ecu_bt_ver and db_sw_ver fields into a shared map and then either finishes or goes on
 * to a follow-up command. The chain goes on only for a device type in the Gova family or when the
 * car supports BLE. Otherwise the callback gets the map at once. In that case the map holds only
 * the fields found here.
 */
package com.vallaren.cloud.modules.carble

import com.vallaren.cloud.modules.carble.CarBleController as CarBleManager
import com.vallaren.blesdk.ble.BleConnectionManager
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.utils.JsonUtils2
import app.common.DeviceType

class EcuVersionCallback(
    private val deviceType: String,
    private val mac: String,
    private val command: CommandRequest,
    private val callback: BiCallback<Map<String, String?>, NiuBleException?>,
    private val map: HashMap<String, String?>
) : CommandRequest.ResultCallback {

    override fun onError(e: NiuBleException) {
        // A failure that is not a BLE disconnect still moves on to the follow-up command for
        // eligible devices, so the result is not reported here; a disconnect, or an ineligible
        // device, reports the error with the map.
        if (!e.isBleDisconnect && (DeviceType.isGovaFamily(deviceType) || CarBleManager.getInstance().isCarSupportBle)) {
            BleConnectionManager.getInstance().sendCommand(mac, command, false)
        } else {
            callback.accept(map, e)
        }
    }

    override fun onSuccess(responseData: String) {
        val json = JsonUtils2.parseJsonObject(responseData)
        if (json != null) {
            var tmp = json.getString("ecu_bt_ver") ?: ""
            if (tmp.length > 0) {
                map["ecu_bt_ver"] = tmp
            }

            tmp = json.getString("db_sw_ver") ?: ""
            if (tmp.length > 0) {
                map["db_sw_ver"] = tmp
            }
        }
        // This uses the same eligibility check as onError: an ineligible device finishes here, and
        // an eligible one sends the follow-up command.
        if (!DeviceType.isGovaFamily(deviceType) && !CarBleManager.getInstance().isCarSupportBle) {
            callback.accept(map, null)
        } else {
            BleConnectionManager.getInstance().sendCommand(mac, command, false)
        }
    }
}
