package com.vallaren.blesdk.socket.lib

import com.vallaren.blesdk.exception.NiuBleException

/**
 * What a socket connection reports to its owner. [tcp] tells which kind of connection speaks:
 * true for TCP, false for UDP. The connections report under the short names (onDataReceived,
 * onSendResult, ...), which pass the report on to the onSocket... methods their owner writes.
 */
interface SocketCallback {

    /** Bytes read from the socket. */
    fun onSocketReceived(tcp: Boolean, bytes: ByteArray)

    /** The connection closed, on purpose ([exception] null) or not. */
    fun onSocketDisconnect(tcp: Boolean, exception: NiuBleException?)

    /** The result of a connect. */
    fun onSocketConnect(tcp: Boolean, success: Boolean, exception: NiuBleException?)

    /** The connection's idle timer: [canWrite] false after a write-idle, true after a read-idle. */
    fun onSocketIdleStateReceived(tcp: Boolean, canWrite: Boolean) {
    }

    /** A connect started. */
    fun onSocketConnecting(tcp: Boolean) {
    }

    fun onDataReceived(tcp: Boolean, bytes: ByteArray) = onSocketReceived(tcp, bytes)

    fun onSendResult(tcp: Boolean, exception: NiuBleException?) = onSocketDisconnect(tcp, exception)

    fun onFileSendResult(tcp: Boolean, success: Boolean, exception: NiuBleException?) =
        onSocketConnect(tcp, success, exception)

    fun onConnectStateChanged(tcp: Boolean, canWrite: Boolean) = onSocketIdleStateReceived(tcp, canWrite)

    fun onBusyChanged(tcp: Boolean) = onSocketConnecting(tcp)
}

/** The name the blocking and Netty connections give the same callback. */
typealias SocketConnectionCallback = SocketCallback
