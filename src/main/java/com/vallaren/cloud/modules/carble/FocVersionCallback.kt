/*
 * Fills a shared map from a FOC and BMS info response and always returns the map to the callback,
 * with the exception on failure or null on success. The foc_mode string is stored as it is and is
 * also split into software and hardware version parts. Missing or empty fields leave the earlier
 * entries in place.
 */
package com.vallaren.cloud.modules.carble

import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.utils.JsonUtils2

class FocVersionCallback(
    private val callback: BiCallback<Map<String, String?>, NiuBleException?>,
    private val map: HashMap<String, String?>
) : CommandRequest.ResultCallback {

    override fun onError(e: NiuBleException) {
        callback.accept(map, e)
    }

    override fun onSuccess(responseData: String) {
        val json = JsonUtils2.parseJsonObject(responseData)
        if (json != null) {
            var focModel: String
            var hVer = ""
            var sVer: String
            var tmp = json.getString("foc_mode") ?: ""
            if (tmp.length > 0) {
                map["foc_mode"] = tmp
                focModel = tmp
                sVer = tmp
                // The first 8 characters are the software version, the rest the hardware version
                if (focModel.length > 8) {
                    sVer = focModel.substring(0, 8)
                    hVer = focModel.substring(8)
                }
                if (sVer.length > 0) {
                    map["foc_s_ver"] = sVer
                }
                if (hVer.length > 0) {
                    map["foc_h_ver"] = hVer
                }
            }

            tmp = json.getString("foc_sn") ?: ""
            if (tmp.length > 0) {
                map["foc_sn"] = tmp
            }

            // The BMS fields are stored under bms_bms_id and bms_s_ver, the same keys that
            // DeviceVersionCallback fills.
            tmp = json.getString("bms_sn_id") ?: ""
            if (tmp.length > 0) {
                map["bms_bms_id"] = tmp
            }

            tmp = json.getString("bms_s_ver_n") ?: ""
            if (tmp.length > 0) {
                map["bms_s_ver"] = tmp
            }
        }
        callback.accept(map, null)
    }
}
