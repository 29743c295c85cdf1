/*
 * Reads a power-on flag from a command response and passes it on as an Int: 1 for on, 0 for off,
 * and -1 when the command fails. The flags choose which status field is read. useDbRealtime wins
 * over useVcuState, and the ecu_state field is read when neither is set.
 */
package com.vallaren.cloud.modules.carble

import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.log.NiuLog
import com.vallaren.utils.NumberUtils
import com.vallaren.cloud.common.ValueCallback2 as ValueCallback

class CheckPowerOnCallback(
    private val useDbRealtime: Boolean,
    private val useVcuState: Boolean,
    private val callback: ValueCallback<Int>
) : CommandRequest.ResultCallback {

    override fun onError(e: NiuBleException) {
        if (NiuLog.isPrinterSet) {
            NiuLog.warn(BleDeviceCommands.tag, "checkPowerOn-e=$e")
        }
        callback.accept(-1)
    }

    override fun onSuccess(responseData: String) {
        if (NiuLog.isPrinterSet) {
            NiuLog.info(BleDeviceCommands.tag, "checkPowerOn responseData=$responseData")
        }

        val isPowerOn: Boolean
        // Each branch tests one bit: bit 0 of db_k_realtime_status, bit 30 of vcu_car_state or bit
        // 12 of ecu_state. For example, a vcu_car_state of 1073741824 has only bit 30 set, so it
        // gives 1.
        if (useDbRealtime) {
            val dbKRealtimeStatus = JsonUtils2.getLong(responseData, "db_k_realtime_status")
            isPowerOn = NumberUtils.hasLongFlag(dbKRealtimeStatus, 1)
        } else if (useVcuState) {
            val vcuCarState = JsonUtils2.getLong(responseData, "vcu_car_state")
            isPowerOn = NumberUtils.hasLongFlag(vcuCarState, 1 shl 30)
        } else {
            val state = JsonUtils2.getLong(responseData, "ecu_state")
            isPowerOn = NumberUtils.hasLongFlag(state, 1 shl 12)
        }

        callback.accept(if (isPowerOn) 1 else 0)
    }
}
