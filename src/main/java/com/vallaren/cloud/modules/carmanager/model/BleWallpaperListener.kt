/*
 * Adapts a BLE command result into a (success, message) callback. Success reports true with an
 * empty message. An error first asks the model's checkCarAccOn, then builds a message from the
 * fixed code, that flag and the exception.
 */
package com.vallaren.cloud.modules.carmanager.model

import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException

class BleWallpaperListener(
    private val callback: (Boolean, msg: String) -> Unit,
    private val model: CarLinkSettingPersonalizedWallpaperViewModel
) : CommandRequest.ResultCallback {
    override fun onError(e: NiuBleException) {
        // The flag that checkCarAccOn hands to this lambda is used as isConnected.
        model.checkCarAccOn {
            notifyFailure(model, e, callback, it)
        }
    }

    override fun onSuccess(responseData: String) {
        callback.invoke(true, "")
    }

    private fun notifyFailure(
        model: CarLinkSettingPersonalizedWallpaperViewModel,
        e: NiuBleException,
        callback: (Boolean, msg: String) -> Unit,
        isConnected: Boolean
    ) {
        val errorCode = "N0029"
        val errorData = model.buildErrorData(
            errorCode,
            isConnected,
            e
        )
        callback(false, errorData.getMsg())
    }
}
