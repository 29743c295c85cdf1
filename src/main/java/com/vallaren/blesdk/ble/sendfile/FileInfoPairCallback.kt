/*
 * Adapts an untyped result pair into a PetCacheData callback, casting the first element; a null
 * callback drops the result.
 */
package com.vallaren.blesdk.ble.sendfile

import app.util.callback.ResultCallback
import com.vallaren.blesdk.exception.NiuBleException

class FileInfoPairCallback(private val callback: ResultCallback<Pair<PetCacheData, NiuBleException?>>?):
        ResultCallback<Pair<Any, NiuBleException?>> {
    override fun accept(t: Pair<Any, NiuBleException?>) {
        callback?.accept(Pair(t.first as PetCacheData, t.second))
    }
}
