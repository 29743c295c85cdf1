/*
 * Decodes a firmware version and a two-byte value from a command's hex payload and passes them to
 * the callback. A valid reply gives the dotted version string, the value and a null exception. Any
 * other outcome gives a zero value and an exception, with an empty string on command failure or a
 * message naming cmdState.
 */
package com.vallaren.cloud.modules.carble

import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.cloud.common.TriCallback
import com.vallaren.cloud.utils.JsonUtils2
import app.codec.HexUtils

class FirmwareVersionCallback (
    private val callback: TriCallback<String, Int, NiuBleException?>
): CommandRequest.ResultCallback {
    override fun onError(e: NiuBleException) {
        callback.accept("", 0, e)
    }

    override fun onSuccess(responseData: String) {
        var cmdState = 0
        var dataHex = ""
        val json = JsonUtils2.parseJsonObject(responseData)
        if (json != null) {
            // Missing fields leave cmdState at 0 and dataHex empty, which sends the result down
            // the error branch below.
            cmdState = json.getIntValue("cmdState")
            dataHex = json.getString("dataHex") ?: ""
        }
        // A missing JSON, a cmdState other than 1, or a dataHex shorter than twelve characters is
        // reported as error code 1013.
        if (cmdState != 1 || dataHex.length < 12) {
            callback.accept(
                "Command execution return value error. cmdState=$cmdState",
                0,
                NiuBleException("", "1013")
            )
        } else {
            // Four single-byte version parts followed by a two-byte value
            val major = HexUtils.hexToInt(dataHex.substring(0, 2))
            val minor = HexUtils.hexToInt(dataHex.substring(2, 4))
            val patch = HexUtils.hexToInt(dataHex.substring(4, 6))
            val build = HexUtils.hexToInt(dataHex.substring(6, 8))
            val version = "${major}.${minor}.${patch}.${build}"
            val checksum = HexUtils.hexToInt(dataHex.substring(8, 12))
            callback.accept(version, checksum, null)
        }
    }
}
