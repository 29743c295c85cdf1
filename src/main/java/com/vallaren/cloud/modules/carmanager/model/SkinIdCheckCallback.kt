/*
 * Checks the skin ID the device reports after a skin is applied. On success, the value under the
 * field's name in the response JSON is compared with the sent skinId. A mismatch with retry set
 * reapplies the skin through applyDbSkinDelayed with retry false; otherwise onResult gets the
 * outcome. Background and non-background skins use different codes: N0016 or N0010 for BLE errors,
 * and N0017 or N0011 for mismatches.
 */
package com.vallaren.cloud.modules.carmanager.model

import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carmanager.bean.DbSkinErrorData
import com.vallaren.cloud.utils.JsonUtils2

class SkinIdCheckCallback(
    private val field: DataField,
    private val skinId: Long,
    private val retry: Boolean,
    private val model: CarLinkSettingPersonalizedWallpaperViewModel,
    private val isBackground: Boolean,
    private val onResult: (Boolean, DbSkinErrorData?) -> Unit
) : CommandRequest.ResultCallback {

    override fun onError(ex: NiuBleException) {
        val info = DbSkinErrorData(
            errorCode = if (isBackground) "N0016" else "N0010",
            extraErrorCode = BleDeviceCommands.mapErrorCode(ex.code),
            exceptionMsg = ex.superMessage ?: ""
        )
        onResult(false, info)
    }

    override fun onSuccess(resp: String) {
        // If parsing yields null, nothing is reported and onResult is never called.
        JsonUtils2.parseJsonObject(resp)?.let { json ->
            val interpretId = json.getIntValue(field.name)

            // toInt keeps only the low 32 bits of skinId, so the comparison uses that truncated
            // value.
            val isSuccess = interpretId == skinId.toInt()

            // On a mismatching skin ID, apply the skin once more without further retries
            if (!isSuccess && retry) {
                model.applyDbSkinDelayed(isBackground, skinId, false, onResult)
                return
            }

            val info = if (!isSuccess) {
                DbSkinErrorData(
                    errorCode = if (isBackground) "N0017" else "N0011",
                    exceptionMsg = "DB response skin ID is ${interpretId}, App send field ID is ${skinId}"
                )
            } else null

            onResult(isSuccess, info)
        }
    }
}
