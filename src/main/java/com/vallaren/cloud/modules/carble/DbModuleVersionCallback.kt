/*
 * Adds the two db_c10 version strings from a response to a shared map, under the keys
 * db_module_s_ver and db_module_h_ver. The same map goes back to the callback on both success and
 * error, so entries added by earlier steps are kept.
 */
package com.vallaren.cloud.modules.carble

import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.utils.JsonUtils2

class DbModuleVersionCallback(
    private val callback: BiCallback<Map<String, String?>, NiuBleException?>,
    private val map: HashMap<String, String?>
) : CommandRequest.ResultCallback {

    override fun onError(e: NiuBleException) {
        callback.accept(map, e)
    }

    override fun onSuccess(responseData: String) {
        val json = JsonUtils2.parseJsonObject(responseData)
        if (json != null) {
            var tmp = json.getString("db_c10_app_soft_version") ?: ""
            // Missing or empty values are skipped, so any entry already in the map under that key
            // stays.
            if (tmp.length > 0) {
                map["db_module_s_ver"] = tmp
            }

            tmp = json.getString("db_c10_hard_version") ?: ""
            if (tmp.length > 0) {
                map["db_module_h_ver"] = tmp
            }
        }
        callback.accept(map, null)
    }
}
