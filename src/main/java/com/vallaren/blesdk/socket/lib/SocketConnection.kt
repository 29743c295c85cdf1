package com.vallaren.blesdk.socket.lib

import com.vallaren.blesdk.exception.NiuBleException

/**
 * One socket to the vehicle's network side (TCP or UDP). Connecting runs in the background
 * and reports through the [SocketCallback].
 */
interface SocketConnection {
    fun setCallback(callback: SocketCallback?)

    /** Writes [data]; null when it was handed to the socket, else the error. */
    fun sendData(data: ByteArray): NiuBleException?

    fun connect3(ip: String, port: Int, timeout: Int)

    fun connect(ip: String, port: Int, timeout: Int) = connect3(ip, port, timeout)

    fun disconnect()

    fun isConnected(): Boolean
}
