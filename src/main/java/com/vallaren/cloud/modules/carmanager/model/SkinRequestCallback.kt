/*
 * Handles the BLE reply to the request sent by sendTransmitEnd. Success reports true with null
 * error data. An error either resends transmit-end with retry false, or calls checkCarAccOn and
 * reports false with error code N0018 built from the exception and canDo.
 */
package com.vallaren.cloud.modules.carmanager.model

import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.modules.carmanager.bean.DbSkinErrorData

class SkinRequestCallback(
    private val onResult: (Boolean, DbSkinErrorData?) -> Unit,
    private val retry: Boolean,
    private val model: CarLinkSettingPersonalizedWallpaperViewModel,
) : CommandRequest.ResultCallback {

    override fun onError(ex: NiuBleException) {
        // No log is written on error, either before retrying or before reporting.
        if (retry) {
            model.sendTransmitEnd(false, onResult)
            return
        }
        model.checkCarAccOn { canDo ->
            notifyRequestFailure(model, ex, onResult, canDo)
        }
    }

    override fun onSuccess(resp: String) {
        onResult(true, null)
    }

    companion object {
        private fun notifyRequestFailure(
            model: CarLinkSettingPersonalizedWallpaperViewModel,
            ex: NiuBleException,
            onResult: (Boolean, DbSkinErrorData?) -> Unit,
            canDo: Boolean,
        ) {
            val info = model.buildErrorData("N0018", canDo, ex)
            onResult(false, info)
        }
    }
}
