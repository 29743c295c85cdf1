/*
 * Decides whether an MTU request is sent before the OTA flow goes on. If BleProtocol accepts the
 * value, sendTimed is issued and the flow resumes from its status callback. Otherwise the activity
 * continues at once. Both paths hand the same controller, device and start time to
 * continueMtuFlow.
 */
package com.vallaren.cloud.modules.skate

import com.vallaren.blesdk.ble.BleDeviceController
import com.vallaren.blesdk.ble.BleProtocol
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.modules.skate.util.DeviceInfo
import com.vallaren.log.NiuLog

class MtuSetCallback internal constructor(
    private val bleController: BleDeviceController,
    private val activity: SkateOtaActivity,
    private val deviceInfo: DeviceInfo,
    private val startTime: Long
) : BiCallback<Int, Short> {
    override fun accept(value: Int, tolerance: Short) {
        requestMtu(value, tolerance)
    }

    fun requestMtu(value: Int, tolerance: Short) {
        if (BleProtocol.isMtuSupported(value)) {
            // MTU 设置完成后继续后续流程
            bleController.sendTimed(value, tolerance) { mtuSetStatus -> onMtuSetStatus(activity, bleController, deviceInfo, startTime, mtuSetStatus) }
        } else {
            activity.continueMtuFlow(bleController, deviceInfo, startTime)
        }
    }

    companion object {
        private fun onMtuSetStatus(
            activity: SkateOtaActivity, bleController: BleDeviceController,
            deviceInfo: DeviceInfo, startTime: Long, mtuSetStatus: Int
        ) {
            // The status is only logged. The flow continues the same way whether or not the MTU
            // change succeeded.
            NiuLog.error(activity.logTag, "customMtu mtuSetStatus=$mtuSetStatus")
            activity.continueMtuFlow(bleController, deviceInfo, startTime)
        }
    }
}
