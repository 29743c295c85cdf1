/*
 * Receives the result of the clearDbForegroundId BLE command and reports it through onResult. On
 * error it logs the message, then either reissues the command through the view model with retry
 * set to false, or, when retry is already false, calls checkCarAccOn and reports false with error
 * data code N0027 built from the exception and the canDo flag. Success reports true with null
 * error data.
 */
package com.vallaren.cloud.modules.carmanager.model

import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carmanager.bean.DbSkinErrorData
import com.vallaren.log.NiuLog

class ClearForegroundCallback(
    private val onResult: (Boolean, DbSkinErrorData?) -> Unit,
    private val retry: Boolean,
    private val model: CarLinkSettingPersonalizedWallpaperViewModel,
) : CommandRequest.ResultCallback {

    override fun onError(ex: NiuBleException) {
        val msg = BleDeviceCommands.errorMessageOf(ex)
        if (NiuLog.isPrinterSet()) NiuLog.warn(CarLinkSettingPersonalizedWallpaperViewModel.TAG, "clearDbForegroundId fail $msg")
        if (retry) {
            model.clearDbForegroundId(false, onResult)
            // Returning here keeps this callback from also reporting failure, so the repeated
            // request's outcome decides what onResult receives.
            return
        }
        model.checkCarAccOn { canDo ->
            notifyClearFailure(model, ex, onResult, canDo)
        }
    }

    override fun onSuccess(resp: String) {
        if (NiuLog.isPrinterSet()) NiuLog.debug(CarLinkSettingPersonalizedWallpaperViewModel.TAG, "clearDbForegroundId success")
        onResult(true, null)
    }

    companion object {
        private fun notifyClearFailure(
            model: CarLinkSettingPersonalizedWallpaperViewModel,
            ex: NiuBleException,
            onResult: (Boolean, DbSkinErrorData?) -> Unit,
            canDo: Boolean,
        ) {
            val info = model.buildErrorData("N0027", canDo, ex)
            onResult(false, info)
        }
    }
}
