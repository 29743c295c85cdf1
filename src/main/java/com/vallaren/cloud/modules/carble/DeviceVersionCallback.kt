/*
 * Copies version and serial-number fields from a response into a shared map under new key names,
 * then sends the follow-up command to the same mac. The callback gets the map only when this
 * command fails. On success, control passes to the follow-up command instead. Missing or empty
 * fields never overwrite an entry that is already in the map.
 */
package com.vallaren.cloud.modules.carble

import com.vallaren.blesdk.ble.BleConnectionManager
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.utils.JsonUtils2

class DeviceVersionCallback(
    private val mac: String,
    private val command: CommandRequest,
    private val map: HashMap<String, String?>,
    private val callback: BiCallback<Map<String, String?>, NiuBleException?>
) : CommandRequest.ResultCallback {

    override fun onError(e: NiuBleException) {
        callback.accept(map, e)
    }

    override fun onSuccess(responseData: String) {
        val json = JsonUtils2.parseJsonObject(responseData)
        if (json != null) {
            // Each field is stored under the map's own key; for example, ble_app_soft_version
            // becomes ecu_bt_ver and db_app_soft_version becomes db_sw_ver.
            var tmp = json.getString("ble_app_soft_version") ?: ""
            if (tmp.length > 0) {
                map["ecu_bt_ver"] = tmp
            }

            tmp = json.getString("db_app_soft_version") ?: ""
            if (tmp.length > 0) {
                map["db_sw_ver"] = tmp
            }

            tmp = json.getString("foc_serial_number") ?: ""
            if (tmp.length > 0) {
                map["foc_sn"] = tmp
            }

            tmp = json.getString("foc_app_soft_version") ?: ""
            if (tmp.length > 0) {
                map["foc_s_ver"] = tmp
            }

            tmp = json.getString("foc_hard_version") ?: ""
            if (tmp.length > 0) {
                map["foc_h_ver"] = tmp
            }

            // The serial numbers and software versions of bms packs a, b and c go to
            // bms_bms_id/bms_s_ver, bms2_id/bms2_s_ver and bms3_id/bms3_s_ver.
            tmp = json.getString("bms_a_serial_number") ?: ""
            if (tmp.length > 0) {
                map["bms_bms_id"] = tmp
            }

            tmp = json.getString("bms_a_app_soft_version") ?: ""
            if (tmp.length > 0) {
                map["bms_s_ver"] = tmp
            }

            tmp = json.getString("bms_b_serial_number") ?: ""
            if (tmp.length > 0) {
                map["bms2_id"] = tmp
            }

            tmp = json.getString("bms_b_app_soft_version") ?: ""
            if (tmp.length > 0) {
                map["bms2_s_ver"] = tmp
            }

            tmp = json.getString("bms_c_serial_number") ?: ""
            if (tmp.length > 0) {
                map["bms3_id"] = tmp
            }

            tmp = json.getString("bms_c_app_soft_version") ?: ""
            if (tmp.length > 0) {
                map["bms3_s_ver"] = tmp
            }
        }
        // This send happens even when the response is not JSON, so the chain always goes on to the
        // next command after a success.
        BleConnectionManager.getInstance().sendCommand(mac, command, false)
    }
}
