/*
 * Sends and receives UDP datagrams through a java.nio DatagramChannel kept in blocking mode.
 * connect3 clears the closed flag and starts a thread that opens and connects the channel, reports
 * the result, and then runs receiveLoop on that same thread. sendData writes on the caller's
 * thread. disconnect sets closed before closing the channel, which lets the loop tell a requested
 * stop from a receive error. innerClose clears the channel field first, so onSendResult is
 * reported once per channel.
 */
package com.vallaren.blesdk.socket.lib

import android.os.SystemClock
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.log.NiuLog
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.channels.DatagramChannel

class NioUdpConnection : SocketConnection {
    private val tag = "UdpDataTransferNio"
    private var callback: SocketCallback? = null
    private var channel: DatagramChannel? = null

    /**
     * Set only by disconnect and reset by connect3. receiveLoop checks it at the top of each pass
     * and again after a failed receive.
     */
    private var closed = false

    private fun innerClose(bleException: NiuBleException?) {
        val oldChannel = channel
        if (oldChannel != null) {
            channel = null
            try {
                oldChannel.close()
            } catch (e: Exception) {
                NiuLog.printStackTrace(e)
            }
            NiuLog.debug(tag, "innerClose. finish")
            this.callback?.onSendResult(false, bleException)
        }
    }

    private fun receiveLoop() {
        NiuLog.debug(tag, "listen start")
        // A single 512-byte buffer is reused for every receive. A longer datagram is cut to 512
        // bytes, because receive drops whatever does not fit in the buffer.
        val buffer = ByteBuffer.allocate(512)
        while (true) {
            NiuLog.debug(tag, "listen loop")
            if (closed) {
                break
            }
            val save = channel
            if (save == null) {
                innerClose(NiuBleException("DatagramChannel is null", "3623"))
                break
            }
            if (!save.isOpen) {
                innerClose(NiuBleException("DatagramChannel is closed", "3623"))
                break
            }
            // Clearing sets the position to 0, so after flip the remaining count equals the bytes
            // just received, for example 20 for a 20-byte datagram.
            buffer.clear()
            try {
                //receive()方法会阻塞当前线程，直到收到数据或抛出异常为止。
                save.receive(buffer)
            } catch (e: Exception) {
                NiuLog.printStackTrace(e)
                // When closed is false, the error is only logged. The buffer stays empty, so flip
                // yields 0 bytes, the loop sleeps 200 ms, and the next pass stops if the channel
                // is gone or closed.
                if (closed) {
                    NiuLog.debug(tag, "called close")
                    break
                }
            }
            //切换到读取模式
            buffer.flip()
            val bytesRead = buffer.remaining()
            NiuLog.debug(tag, "receive bytesRead=$bytesRead")
            if (bytesRead > 0) {
                val bytes = ByteArray(bytesRead)

                //转移数据
                buffer[bytes]
                try {
                    this.callback?.onDataReceived(false, bytes)
                } catch (e: Exception) {
                    NiuLog.printStackTrace(e)
                }
            } else {
                // 如果没有读取到数据，则等待一段时间再读取
                SystemClock.sleep(200)
            }
        }
    }

    override fun setCallback(callback: SocketCallback?) {
        this.callback = callback
    }

    override fun sendData(byteBuf: ByteArray): NiuBleException? {
        NiuLog.debug(tag, "writeBytes")
        val myChannel = channel
            ?: return NiuBleException(IllegalStateException("Udp not open"), "3622")
        val buffer = ByteBuffer.wrap(byteBuf)
        return try {
            // Because the channel is connected, write sends the buffer as a single datagram to the
            // peer given in connect.
            myChannel.write(buffer)
            null
        } catch (e: Exception) {
            //发送失败
            NiuBleException(e, "3624")
        }
    }

    /**
     * udp 没有连接概念 DatagramChannel已经支持非阻塞
     * 兼容代码
     */
    override fun connect3(ip: String, port: Int, timeout: Int) {
        // Reset so that a disconnect made before this connect does not stop the new receive loop.
        closed = false
        Thread {
            startDatagramChannelConnect(
                this,
                ip,
                port
            )
        }.start()
    }

    override fun disconnect() {
        closed = true
        innerClose(null)
    }

    override fun isConnected(): Boolean {
        val save = channel
        return save != null && save.isOpen
    }

    companion object {
        private fun startDatagramChannelConnect(n: NioUdpConnection, host: String, port: Int) {
            n.callback?.onBusyChanged(false)
            var myChannel: DatagramChannel? = null
            try {
                myChannel = DatagramChannel.open()
                // Blocking mode makes receive wait for a datagram instead of returning at once
                // with nothing.
                myChannel.configureBlocking(true)
                // Stored before connect so that disconnect can close the channel. On failure, the
                // field is cleared only if it still holds this channel.
                n.channel = myChannel
                myChannel.connect(InetSocketAddress(host, port))
            } catch (e: Exception) {
                if (myChannel != null && n.channel === myChannel) {
                    n.channel = null
                }
                try {
                    myChannel?.close()
                } catch (closeError: Exception) {
                    NiuLog.printStackTrace(closeError)
                }
                n.callback?.onFileSendResult(false, false, NiuBleException(e, "3621"))
                return
            }
            n.callback?.onFileSendResult(false, true, null)
            n.receiveLoop()
        }
    }
}
