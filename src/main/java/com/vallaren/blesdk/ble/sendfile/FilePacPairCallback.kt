/*
 * Adapts an untyped result pair into a BleSendFileInfo callback, casting the first element; a null
 * callback drops the result.
 */
package com.vallaren.blesdk.ble.sendfile

import app.util.callback.ResultCallback
import com.vallaren.blesdk.exception.NiuBleException

class FilePacPairCallback(private val callback: ResultCallback<Pair<BleSendFileInfo, NiuBleException?>>?):
        ResultCallback<Pair<Any, NiuBleException?>> {
    override fun accept(t: Pair<Any, NiuBleException?>) {
        callback?.accept(Pair(t.first as BleSendFileInfo, t.second))
    }
}
