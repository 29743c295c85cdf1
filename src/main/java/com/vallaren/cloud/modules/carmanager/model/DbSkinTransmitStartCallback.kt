/*
 * Handles the BLE reply to the transmit-start command of the skin transfer. Success calls the
 * no-argument onResult to continue. An error is logged, and then the callback either resends
 * transmit-start with retry false or reports failure by setting resultLiveData to false with N0005
 * error data. It reports failure that way because onResult has no failure case.
 */
package com.vallaren.cloud.modules.carmanager.model

import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.log.NiuLog

class DbSkinTransmitStartCallback(
    private val onResult: () -> Unit,
    private val retry: Boolean,
    private val model: CarLinkSettingPersonalizedWallpaperViewModel,
) : CommandRequest.ResultCallback {

    override fun onError(ex: NiuBleException) {
        val msg = BleDeviceCommands.errorMessageOf(ex)
        if (NiuLog.isPrinterSet()) NiuLog.warn(CarLinkSettingPersonalizedWallpaperViewModel.TAG, "dbSkinTransmitStart fail $msg")
        if (retry) {
            model.sendTransmitStart(false, onResult)
            return
        }
        model.checkCarAccOn { canDo ->
            notifyTransmitFailure(model, ex, canDo)
        }
    }

    override fun onSuccess(resp: String) {
        onResult()
    }

    companion object {
        private fun notifyTransmitFailure(
            model: CarLinkSettingPersonalizedWallpaperViewModel,
            ex: NiuBleException,
            canDo: Boolean,
        ) {
            val info = model.buildErrorData("N0005", canDo, ex)
            // Failure is published on the view model's shared LiveData, so its observers learn of
            // it, not the caller of sendTransmitStart.
            model.resultLiveData.value = Pair(false, info)
        }
    }
}
