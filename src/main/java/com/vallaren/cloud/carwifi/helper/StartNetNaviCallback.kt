/*
 * Turns a command result into a Boolean for the caller: true on success and false on error. The
 * response text and the exception are dropped, and nothing happens when the callback is null.
 */
package com.vallaren.cloud.carwifi.helper

import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.common.ValueCallback2

class StartNetNaviCallback(private val callback: ValueCallback2<Boolean>?) : CommandRequest.ResultCallback {

    override fun onError(e: NiuBleException) {
        callback?.accept(false)
    }

    override fun onSuccess(responseData: String) {
        callback?.accept(true)
    }

}
