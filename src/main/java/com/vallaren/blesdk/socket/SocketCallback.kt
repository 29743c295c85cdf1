/*
 * Declares a callback interface in which every method has a default body, so an implementer
 * overrides only the hooks it needs: parsing responses, checking completeness, hex format errors,
 * received frames and outgoing sends.
 */
package com.vallaren.blesdk.socket

import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException

/**
 * tcp 的回调
 *
 */
interface SocketCallback {

    /**
     * 解析响应数据
     */
    @Throws(NiuBleException::class)
    fun parseResponse(cmdData: CommandRequest, responseHexDataList: MutableList<String>): String {
        return "Not implementation"
    }

    /**
     * 解析收到的数据，看是否是完整数据
     */
    fun isResponseComplete(cmdData: CommandRequest): Boolean {
        // The default reports every response as incomplete.
        return false
    }

    /**
     * 16进制数据格式错误
     * @param hexData
     */
    fun onHexError(hexData: String) {

    }

    /**
     * 收到的有效数据
     * @return 是否处理数据
     */
    fun onFrame(cmdData: CommandRequest, hexData: String, data: ByteArray): Boolean {
        // The default returns false, which reports the frame as not handled.
        return false
    }

    fun onSend(hexData: String, data: ByteArray, frameHeader: String, isSplit: Boolean) {

    }
}
