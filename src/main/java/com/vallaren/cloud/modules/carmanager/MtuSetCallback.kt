/*
 * Adapts a generic two-argument ResultCallback into an MTU request on a BLE connection. onResult
 * converts both values to numbers, and setMtu acts only when the status counts as success.
 */
package com.vallaren.cloud.modules.carmanager

import com.vallaren.blesdk.ble.BleConnection
import com.vallaren.blesdk.ble.BleStatus
import com.vallaren.cloud.common.ResultCallback
import com.vallaren.log.NiuLog as Logger
/**
 * 修改MTU回调
 */
internal class MtuSetCallback(private val activity: FotaUpdateActivity, private val bleConnection: BleConnection) : ResultCallback {
    override fun onResult(mtuStatus: Any, currentMtuVersion: Any) {
        // Both arguments must be Number, or the cast throws ClassCastException; the version is
        // narrowed to Short.
        val status = (mtuStatus as Number).toInt()
        val version = (currentMtuVersion as Number).toShort()
        setMtu(status, version)
    }

    /**
     * 修改mtu
     */
    fun setMtu(mtuStatus: Int, currentMtuVersion: Short) {
        if (BleStatus.isSuccess(mtuStatus)) {
            // The version is saved on the activity before the request, and the request's own
            // status is only logged.
            activity.mtuVersion = currentMtuVersion
            bleConnection.requestMtu(
                mtuStatus,
                currentMtuVersion
            ) { mtuSetStatus: Int -> logMtuStatus(mtuSetStatus) }
        }
    }

    companion object {
        private fun logMtuStatus(mtuSetStatus: Int) {
            Logger.info("FotaUpdateActivityTag", "doOtaCheckUpdate 2customMtu mtuSetStatus=$mtuSetStatus")
        }
    }
}
