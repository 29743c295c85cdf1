/*
 * Adapts an untyped result pair into a BgSelection callback, casting the first element; a null
 * callback drops the result.
 */
package com.vallaren.blesdk.ble.sendfile

import app.util.callback.ResultCallback
import com.vallaren.blesdk.exception.NiuBleException

class ResultPairCallback(private val callback: ResultCallback<Pair<BgSelection, NiuBleException?>>?):
        ResultCallback<Pair<Any, NiuBleException?>> {
    override fun accept(t: Pair<Any, NiuBleException?>) {
        callback?.accept(Pair(t.first as BgSelection, t.second))
    }
}
