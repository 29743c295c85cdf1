/*
 * Handles the reply to a BLE command: on success it reads "bms_sn_id" from the JSON result and, if
 * it is non-empty, records it with cycle 0 under the pairing activity's sn; errors are ignored.
 */
package com.vallaren.cloud.modules.skate.binding

import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.utils.JsonUtils2

/**
 * 获取BMS码
 */
class BmsSnCallback(private val activity: SkatePairingActivity) : CommandRequest.ResultCallback {

    override fun onSuccess(result: String) {
        val bmsSn = JsonUtils2.getString(result, "bms_sn_id")
        if (bmsSn.isNotEmpty()) {
            CarManager.updateBatteryCycle(activity.sn, 0, bmsSn)
        }
    }

    override fun onError(error: NiuBleException) {}
}
