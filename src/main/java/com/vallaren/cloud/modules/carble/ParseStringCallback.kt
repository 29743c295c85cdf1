/*
 * Passes the string under the field's name in the response to the callback with a null exception.
 * A failed command gives an empty string with the exception.
 */
package com.vallaren.cloud.modules.carble

import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.utils.JsonUtils2

class ParseStringCallback(
    private val callback: BiCallback<in @JvmSuppressWildcards String, in @JvmSuppressWildcards NiuBleException?>,
    private val field: DataField
) : CommandRequest.ResultCallback {

    override fun onError(e: NiuBleException) {
        callback.accept("", e)
    }

    override fun onSuccess(responseData: String) {
        // The JSON key is field.name, so the DataField must be named exactly as its key in the
        // response.
        val value: String = JsonUtils2.getString(responseData, field.name)
        callback.accept(value, null)
    }
}
