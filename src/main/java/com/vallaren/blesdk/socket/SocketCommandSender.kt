/*
 * Builds socket ids, computes CRC checksums as hex text, and wraps outgoing commands into
 * CommandRequest objects that it queues through SocketConnectManager.sendData. The socket id
 * passed to the send methods must match the "TCP:ip:port" or "UDP:ip:port" form, or no controller
 * is found. The two send methods differ in payload wrapper, default timeout and queue flag:
 * control commands are queued with addToHead = true, NetStr commands with the default flag and a
 * 6000 timeout.
 */
package com.vallaren.blesdk.socket

import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.socket.protocol.NetCtrlCmdDataValue
import com.vallaren.blesdk.socket.protocol.NetStrCmdDataValue
import com.vallaren.blesdk.socket.protocol.NetStrPayload
import app.codec.ByteUtils as CrcUtils
import app.codec.HexUtils

object SocketCommandSender {
    fun buildSocketId(ip: String, port: Int, isTcp: Boolean = true): String {
        // TCP:ip:port
        if (isTcp) {
            return "TCP:" + ip + ":" + port
        }
        return "UDP:" + ip + ":" + port
    }

    /**
     * Type 2 maps to the constant that encodeU32Hex passes to crc32. Types 0 and 1, and any other
     * value, map to the constant that encodeU16Hex passes to crc16.
     */
    fun getPort(type: Short): Long {
        return when (type.toInt()) {
            0 -> 0xE32AL
            1 -> 0xE32AL
            2 -> 0xEDB88320L
            else -> 0xE32AL
        }
    }

    /**
     * 计算 crc16 并转为 hex
     */
    fun encodeU16Hex(hex: String): String {
        // Hex text is decoded to bytes, checksummed with crc16 and formatted back as 16-bit hex.
        return HexUtils.formatU16ToHexStr(
            CrcUtils.crc16(
                0xE32A,
                HexUtils.hexToBytes(hex)
            )
        )
    }

    /**
     * 计算 crc32 并转为 hex
     *
     * @param hex 用于计算crc的参数
     */
    fun encodeU32Hex(hex: String): String {
        //crc32
        return HexUtils.formatU32ToHexStr(
            CrcUtils.crc32(
                0xEDB88320L,
                HexUtils.hexToBytes(hex)
            ), 8
        )
    }

    fun sendCommand(
        socketId: String,
        cmdAction: String,
        msgType: String,
        dataAreaHex: String = "",
        timeout: Long = 0,
        callback: CommandRequest.ResultCallback? = null
    ) {
        // The message type and data area hex are carried together as the request value.
        val wrapper = NetCtrlCmdDataValue(msgType, dataAreaHex)
        val request = CommandRequest().setCmdAction(cmdAction)
            .setValue(wrapper)
            .markReady()
            .setCallback(callback)
        // A timeout of 0 or less leaves the request's own timeout unchanged.
        if (timeout > 0) {
            request.setTimeout(timeout)
        }
        // Queued with addToHead = true. If no controller is registered for socketId, the callback
        // gets an error instead.
        SocketConnectManager.sendData(socketId, request, addToHead = true)
    }

    fun sendNetStrCommand(
        socketId: String,
        cmdAction: String,
        netStrCmdParam: NetStrPayload,
        timeout: Long = 6000,
        callback: CommandRequest.ResultCallback? = null
    ) {
        val wrapper = NetStrCmdDataValue(netStrCmdParam)
        val request = CommandRequest().setCmdAction(cmdAction)
            .setValue(wrapper)
            .markReady()
            .setCallback(callback)
        if (timeout > 0) {
            request.setTimeout(timeout)
        }
        // Uses the default addToHead = false, unlike sendCommand.
        SocketConnectManager.sendData(socketId, request)
    }
}
