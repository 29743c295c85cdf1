/*
 * Implements SocketConnection over a blocking java.net.Socket. connect3 starts a thread that
 * connects, reports the outcome through onFileSendResult, and then stays in readLoop, passing each
 * chunk read to onDataReceived until EOF or a SocketException. closeSocket clears the socket field
 * before closing it, so a later call finds the field null and returns without notifying again.
 */
package com.vallaren.blesdk.socket.lib

import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.log.NiuLog
import java.io.InputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketException
import java.net.SocketTimeoutException

class TcpConnection : SocketConnection {

    private val TAG: String = "TcpConnection"
    private var callback: SocketConnectionCallback? = null
    private var socket: Socket? = null

    override fun setCallback(callback: SocketConnectionCallback?) {
        this.callback = callback
    }

    /**
     * 发送数据
     */
    override fun sendData(data: ByteArray): NiuBleException? {
        NiuLog.debug(TAG, "writeBytes")

        var tcpOut: OutputStream? = null
        var e: Exception? = null
        try {
            tcpOut = socket?.getOutputStream()
        } catch (ee: Exception) {
            e = ee
        }

        // A null stream means either there is no socket or getOutputStream threw. The thrown
        // exception is preferred as the cause, with code 3604.
        if (tcpOut == null) {
            val cause = e ?: IllegalStateException("Tcp not connected")
            return NiuBleException(cause, "3604")
        }

        try {
            // Write failures are returned with code 3605, not thrown.
            tcpOut.write(data)
        } catch (ewrite: Exception) {
            return NiuBleException(ewrite,
                "3605"
            )
        }
        return null
    }

    override fun connect3(ip: String, port: Int, timeout: Int) {
        // Each call starts a new thread that connects and then reads; the caller returns
        // immediately.
        Thread {
            connectSocket(ip, port, timeout)
        }.start()
    }

    override fun disconnect() {
        closeSocket(null)
    }

    override fun isConnected(): Boolean {
        return socket != null && socket!!.isConnected
    }

    private fun connectSocket(ip: String, port: Int, timeout: Int) {
        // Busy is set to true before the blocking connect.
        callback?.onBusyChanged(true)

        try {
            val tmpSocket = Socket()
            tmpSocket.connect(InetSocketAddress(ip, port), timeout)
            // The field is set only after connect succeeds, so isConnected and sendData see no
            // socket while the connection is being made.
            socket = tmpSocket

            //设置保持连接
            tmpSocket.keepAlive = true

            callback?.onFileSendResult(true, true, null)
        } catch (e: Exception) {
            // A timeout gives code 3602, and any other connect failure gives 3601. The read loop
            // is not entered in either case.
            var errorCode = "3601"
            if (e is SocketTimeoutException) {
                errorCode = "3602"
            }
            callback?.onFileSendResult(true, false, NiuBleException(e, errorCode))
            return
        }

        //开启了下面循环
        readLoop()
    }

    private fun closeSocket(error: NiuBleException?) {
        val tmp: Socket = socket ?: return

        socket = null
        try {
            tmp.close()
        } catch (e: Exception) {
            NiuLog.printStackTrace(e)
        }
        callback?.onSendResult(true, error)
    }


    private fun readLoop() {
        val tmpSocket = socket
        if (tmpSocket == null) {
            closeSocket(NiuBleException("socket is null",
                "3601"
            ))
            return
        }

        NiuLog.debug(TAG, "listen start")
        val tcpIn: InputStream
        try {
            tcpIn = tmpSocket.getInputStream()
        } catch (e: Exception) {
            closeSocket(NiuBleException(e, "3601"))
            return
        }

        // The buffer is reused across reads, so each positive read is copied to an array of exact
        // length. For example, a 20-byte read delivers a 20-byte array.
        val buffer = ByteArray(512)
        var receiveSize = 0
        NiuLog.debug(TAG, "listening")
        while (true) {
            try {
                do {
                    NiuLog.debug(TAG, "listening.read start")
                    // Blocks until data arrives. -1 signals EOF and ends the inner loop.
                    receiveSize = tcpIn.read(buffer)
                    NiuLog.debug(TAG, "listening.read len=$receiveSize")
                    if (receiveSize > 0) {
                        val rightBytes = buffer.copyOf(receiveSize)
                        // 回调异常只记录，继续读取
                        try {
                            callback?.onDataReceived(true, rightBytes)
                        } catch (e: Exception) {
                            NiuLog.printStackTrace(e)
                        }
                    }
                } while (receiveSize != -1)
                // EOF closes the socket with code 3604.
                closeSocket(NiuBleException("read EOF",
                    "3604"
                ))
                return
            } catch (e: SocketException) {
                // Closing the socket from disconnect makes the blocked read throw a
                // SocketException, which ends the loop. closeSocket then returns early because the
                // field is already null.
                closeSocket(NiuBleException(e, "3604"))
                return
            } catch (e: Exception) {
                // Any other exception is logged, and reading resumes in the outer loop.
                NiuLog.printStackTrace(e)
            }
        }
    }

}
