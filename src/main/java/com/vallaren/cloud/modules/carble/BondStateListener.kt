/*
 * Turns bond results into calls on a CachingResponseCallback, and only the states 20, 22 and 23
 * cause any action. State 20 reports success with an empty response. State 22 releases the bond
 * and forwards the exception when there is one. Any other state does nothing.
 */
package com.vallaren.cloud.modules.carble

import com.vallaren.cloud.modules.carble.CarBleController as CarBleManager
import com.vallaren.blesdk.ble.bond.BondCallback
import com.vallaren.blesdk.ble.bond.BondManager
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.log.NiuLog

class BondStateListener(
    private val keepBond: Boolean,
    private val callback: CachingResponseCallback
) : BondCallback {

    override fun onBondResult(mac: String, bondState: Short, e: NiuBleException?) {
        NiuLog.error(BleDeviceCommands.tag, "onBondStateChanged, bondState=" + bondState.toInt())
        if (bondState.toInt() == 20) {
            // The bond is released right after it forms unless keepBond asks to hold it; success
            // is reported either way.
            if (!keepBond) {
                BondManager.getInstance().releaseBond(mac, false)
            }
            callback.onSuccess("")
            return
        }

        if (bondState.toInt() == 22) {
            BondManager.getInstance().releaseBond(mac, false)
            if (e != null) {
                callback.onError(e)
            }
        } else if (keepBond && bondState.toInt() == 23) {
            BondManager.getInstance().releaseBond(mac, false)
            val bleController = CarBleManager.getInstance().bleDeviceController
            bleController?.clearCache()
        }
    }
}
