/*
 * Handles the BLE reply to a low-power-mode query. The JSON response is parsed, one config field
 * is tested for a flag, and the activity is updated only when the result differs from its current
 * state. Errors are only logged, so the screen stays as it was.
 */
package com.vallaren.cloud.modules.battery

import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.log.NiuLog
import com.vallaren.utils.NumberUtils

class LowPowerModeCallback(
    private val useVcuConfig: Boolean,
    private val activity: BatteryDetailsActivityV2
) : CommandRequest.ResultCallback {

    override fun onError(e: NiuBleException) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.error(BatteryDetailsActivityV2.TAG, "getLowPowerModeByBle: " + BleDeviceCommands.buildExceptionMessage(e))
        }
    }

    override fun onSuccess(response: String) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(BatteryDetailsActivityV2.TAG, "response=$response")
        }
        if (!response.isNullOrEmpty()) {
            val jsonObject = JsonUtils2.parseJsonObject(response)
            if (jsonObject == null) return
            val isLowPowerMode: Boolean
            // useVcuConfig chooses the field and mask: vcu_cfg2 with 0x80, or otherwise
            // db_cfg_status with 0x2000.
            if (useVcuConfig) {
                val cfg_value = jsonObject.getLongValue("vcu_cfg2")
                isLowPowerMode = NumberUtils.hasLongFlag(cfg_value, 0x80)
            } else {
                val cfg_value = jsonObject.getLongValue("db_cfg_status")
                isLowPowerMode = NumberUtils.hasLongFlag(cfg_value, 0x2000)
            }
            // For example, if the flag reads as set while lowPowerModeOn is false, the field is
            // set, the switch is checked, and the state is saved and posted. A matching value does
            // nothing.
            if (activity.lowPowerModeOn != isLowPowerMode) {
                activity.lowPowerModeOn = isLowPowerMode
                activity.binding.batteryLowPowerLabelSwitchBtn.isChecked = isLowPowerMode
                activity.saveLowPowerMode(isLowPowerMode)
                activity.postLowPowerMode(isLowPowerMode, true)
            }
        }
    }
}
