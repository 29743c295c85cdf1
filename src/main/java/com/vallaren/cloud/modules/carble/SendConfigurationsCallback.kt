/*
 * Handles the result of sending configurations. A success is only logged. A failure resends the
 * same flag, mac, payload, version and MTU once through BleDeviceCommands.sendConfigurations, and
 * only when retry is set.
 */
package com.vallaren.cloud.modules.carble

import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.log.NiuLog

class SendConfigurationsCallback(
    private val retry: Boolean,
    private val flag: Boolean,
    private val mac: String,
    private val payload: String,
    private val version: Short,
    private val mtu: Int
) : CommandRequest.ResultCallback {

    override fun onError(e: NiuBleException) {
        if (NiuLog.isPrinterSet) {
            NiuLog.warn(BleDeviceCommands.tag, "doSendConfigurations fail. retry=$retry")
        }
        // No resend is made after a BLE disconnect. The resend passes false for its last argument,
        // which this class takes as its retry field.
        if (retry && !e.isBleDisconnect) {
            BleDeviceCommands.sendConfigurations(
                flag,
                mac,
                payload,
                version,
                mtu,
                false
            )
        }
    }

    override fun onSuccess(responseData: String) {
        NiuLog.debug(BleDeviceCommands.tag, "doSendConfigurations success")
    }
}
