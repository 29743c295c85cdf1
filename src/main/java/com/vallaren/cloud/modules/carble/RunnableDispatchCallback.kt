/*
 * Wraps a result callback so that a success can be diverted to a pending Runnable held in a shared
 * Ref. Errors always go straight to the wrapped callback. The Ref's contents decide at call time
 * whether a success is forwarded or stored in the cache.
 */
package com.vallaren.cloud.modules.carble

import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import kotlin.jvm.internal.Ref

class RunnableDispatchCallback(
    private val runnable: Ref.ObjectRef<Runnable?>,
    private val cache: CachingResponseCallback,
    private val callback: CommandRequest.ResultCallback
) : CommandRequest.ResultCallback {

    override fun onError(e: NiuBleException) {
        callback.onError(e)
    }

    override fun onSuccess(responseData: String) {
        // While a runnable is pending, cache the response and run it instead of forwarding
        if (runnable.element != null) {
            // The response is stored before the runnable starts, so the runnable can read
            // cachedResponse when it runs.
            cache.cachedResponse = responseData
            runnable.element!!.run()
            return
        }
        callback.onSuccess(responseData)
    }
}
