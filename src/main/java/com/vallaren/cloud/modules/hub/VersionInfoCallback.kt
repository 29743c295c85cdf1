/*
 * Finishes the version read by copying the product's software and hardware versions from the JSON
 * reply into the shared map as s_ver and h_ver, then handing the map to the caller's BiCallback.
 * The map may already hold ble_ver from BleVersionCallback. On error, the map gathered so far is
 * still delivered, together with the exception.
 */
package com.vallaren.cloud.modules.hub

import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.utils.JsonParser2

internal class VersionInfoCallback(
    private val callback: BiCallback<Map<String, String>, NiuBleException?>,
    private val map: HashMap<String, String>,
    private val productType: String
) : CommandRequest.ResultCallback {
    override fun onSuccess(responseData: String) {
        // If the reply does not parse, or productType is not one of the three plain types, the map
        // is passed on unchanged with a null error.
        JsonParser2.parseJsonObject(responseData)?.let {
            when (productType) {
                "HUB_ILG" -> {
                    // Missing or empty values are skipped, so they never add a key.
                    it.getString("hub_ilg_soft_version")?.takeIf { it.isNotEmpty() }?.let {
                        map["s_ver"] = it
                    }
                    it.getString("hub_ilg_hard_version")?.takeIf { it.isNotEmpty() }?.let {
                        map["h_ver"] = it
                    }
                }
                "HUB_RCU" -> {
                    it.getString("hub_rcu_app_soft_version")?.takeIf { it.isNotEmpty() }?.let {
                        map["s_ver"] = it
                    }
                    it.getString("hub_rcu_hard_version")?.takeIf { it.isNotEmpty() }?.let {
                        map["h_ver"] = it
                    }
                }
                "HUB_HM" -> {
                    it.getString("hub_hm_soft_version")?.takeIf { it.isNotEmpty() }?.let {
                        map["s_ver"] = it
                    }
                    it.getString("hub_hm_hard_version")?.takeIf { it.isNotEmpty() }?.let {
                        map["h_ver"] = it
                    }
                }
            }
        }
        callback.accept(map, null)
    }

    override fun onError(e: NiuBleException) {
        callback.accept(map, e)
    }
}
