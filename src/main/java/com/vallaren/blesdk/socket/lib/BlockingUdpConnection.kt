/*
 * Sends and receives UDP datagrams over a blocking DatagramSocket and reports events through a
 * SocketCallback. connect3 starts a thread that runs startDatagramConnect. That function opens and
 * connects the socket and reports the outcome through onFileSendResult, then stays on the same
 * thread in receiveLoop, forwarding each datagram it receives. sendData writes to the shared
 * socket field on the caller's thread. disconnect, or an exit from the loop, goes through
 * innerClose, which clears the field before closing so that onSendResult fires once per socket.
 */
package com.vallaren.blesdk.socket.lib

import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.log.NiuLog
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress

class BlockingUdpConnection : SocketConnection {
    private val tag = "UdpDataTransfer"
    private var callback: SocketCallback? = null
    private var socket: DatagramSocket? = null

    /**
     * The socket is detached before it is closed, so a second call finds null and does nothing.
     * onSendResult is reported only when a socket was actually released, and its exception is null
     * for a requested disconnect.
     */
    private fun innerClose(bleException: NiuBleException?) {
        val save = socket
        if (save != null) {
            socket = null
            try {
                save.disconnect()
            } catch (e: Exception) {
                NiuLog.printStackTrace(e)
            }
            try {
                save.close()
            } catch (e: Exception) {
                NiuLog.printStackTrace(e)
            }
            this.callback?.onSendResult(false, bleException)
        }
    }

    /**
     * Runs on the connect thread. A failed receive is only logged and the loop tries again, so the
     * loop ends only when a later pass finds the field cleared or the socket closed. If disconnect
     * already cleared the field, innerClose finds nothing and no second report is made.
     */
    private fun receiveLoop() {
        NiuLog.debug(tag, "listen start")
        while (true) {
            NiuLog.debug(tag, "loop receive")
            val save = socket
            if (save == null) {
                innerClose(NiuBleException("mReceiveChannel is null", "3623"))
                break
            }
            if (save.isClosed) {
                innerClose(NiuBleException("socket is closed", "3623"))
                break
            }
            // A datagram over 512 bytes is cut to fit. The callback gets only the received
            // packet.length bytes.
            val buffer = ByteArray(512)
            val packet = DatagramPacket(buffer, buffer.size)
            try {
                //receive()方法会阻塞当前线程，直到收到数据或抛出异常为止。
                save.receive(packet)
                // Copies only the bytes received, so a 20-byte datagram yields a 20-byte array
                // rather than the whole 512-byte buffer.
                val bytes = packet.data!!.copyOfRange(packet.offset, packet.offset + packet.length)
                if (bytes.isNotEmpty()) {
                    this.callback?.onDataReceived(false, bytes)
                }
            } catch (e: Exception) {
                NiuLog.printStackTrace(e)
            }
        }
    }

    override fun setCallback(callback: SocketCallback?) {
        this.callback = callback
    }

    override fun sendData(byteBuf: ByteArray): NiuBleException? {
        NiuLog.debug(tag, "writeBytes")
        val myChannel = socket
            ?: return NiuBleException(IllegalStateException("Udp not open"), "3622")
        return try {
            // The packet carries no address, so it goes to the host and port the socket was
            // connected to.
            myChannel.send(DatagramPacket(byteBuf, byteBuf.size))
            null
        } catch (e: Exception) {
            //发送失败
            NiuBleException(e, "3624")
        }
    }

    override fun connect3(ip: String, port: Int, timeout: Int) {
        Thread {
            startDatagramConnect(
                this,
                ip,
                port
            )
        }.start()
    }

    override fun disconnect() {
        innerClose(null)
    }

    override fun isConnected(): Boolean {
        val save = socket
        return save != null && !save.isClosed
    }

    companion object {
        /**
         * The socket is stored before connect so that sendData and disconnect can reach it. On
         * failure, the field is cleared only if it still holds this socket, the socket is closed,
         * and the error is reported with code 3621 without entering the receive loop.
         */
        private fun startDatagramConnect(l: BlockingUdpConnection, host: String, port: Int) {
            l.callback?.onBusyChanged(false)
            var myChannel: DatagramSocket? = null
            try {
                myChannel = DatagramSocket()
                l.socket = myChannel
                myChannel.connect(InetSocketAddress(host, port))
            } catch (e: Exception) {
                if (l.socket === myChannel) l.socket = null
                myChannel?.close()
                l.callback?.onFileSendResult(
                    false,
                    false,
                    NiuBleException(e, "3621")
                )
                return
            }
            l.callback?.onFileSendResult(false, true, null)
            l.receiveLoop()
        }
    }
}
