/*
 * Handles the result of setting the BLE MTU. On success it stores the returned MTU version on the
 * OTA activity. It then calls controller.sendTimed with the same result and version, and logs the
 * status that call reports back. A failed result is ignored.
 */
package com.vallaren.cloud.modules.ota

import com.vallaren.blesdk.ble.BleDeviceController
import com.vallaren.blesdk.ble.BleProtocol
import com.vallaren.cloud.common.BiCallback
import com.vallaren.log.NiuLog

class MtuCallback(private val activity: FotaUpdateActivity, private val controller: BleDeviceController) : BiCallback<Int, Short> {
    override fun accept(result: Int, mtuVersion: Short) {
        onMtuSet(result, mtuVersion)
    }

    fun onMtuSet(result: Int, mtuVersion: Short) {
        if (BleProtocol.isSuccess(result)) {
            activity.mtuVersion = mtuVersion
            // The lambda only logs the status. Nothing else is done with it.
            controller.sendTimed(result, mtuVersion) { mtuSetStatus -> logMtuSetStatus(activity, mtuSetStatus) }
        }
    }

    companion object {
        private fun logMtuSetStatus(activity: FotaUpdateActivity, mtuSetStatus: Int) {
            NiuLog.error(activity.otaLogTag, "doOtaCheckUpdate 2customMtu mtuSetStatus=$mtuSetStatus")
        }
    }
}
