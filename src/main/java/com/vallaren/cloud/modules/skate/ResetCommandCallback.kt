/*
 * Result callback for a BLE command that changes no state: it only logs whether the foc_k_cmd=20
 * command succeeded or failed.
 */
package com.vallaren.cloud.modules.skate

import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.log.NiuLog

class ResetCommandCallback internal constructor(private val activity: SkateOtaActivity) :
    CommandRequest.ResultCallback {
    override fun onSuccess(data: String) {
        NiuLog.debug(activity.logTag, "foc_k_cmd=20 true")
    }

    override fun onError(error: NiuBleException) {
        NiuLog.warn(activity.logTag, "foc_k_cmd=20 fail")
    }
}
