/*
 * Keeps a TCP client connection over a non-blocking java.nio SocketChannel, with a Selector
 * watching for reads. connect3 starts a thread that polls finishConnect until the connection
 * completes or the timeout passes. That thread then registers the channel for reads, publishes the
 * selector and channel, reports the result, and stays in listenLoop delivering received bytes.
 * sendData writes on the caller's thread. disconnect sets callDisconnected and tears both objects
 * down through innerDisconnect, whose wakeup and close end a blocked select. The volatile fields
 * carry these handoffs between the threads.
 */
package com.vallaren.blesdk.socket.lib

import android.os.SystemClock
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.log.NiuLog
import java.io.IOException
import java.net.InetSocketAddress
import java.net.StandardSocketOptions
import java.nio.ByteBuffer
import java.nio.channels.SelectionKey
import java.nio.channels.Selector
import java.nio.channels.SocketChannel

class NioTcpConnection : SocketConnection {
    private val tag = "TcpConnectionNio"
    private var callback: SocketCallback? = null
    @Volatile private var channel: SocketChannel? = null
    @Volatile private var selector: Selector? = null

    /**
     * Set by disconnect so that a connect thread still in progress closes what it opened instead
     * of reporting success. It also stops the catch block in startSocketConnect from reporting a
     * failure.
     */
    @Volatile private var callDisconnected // 调用disconnect()，强制关闭。
            = false

    /**
     * Either resource being present triggers one onSendResult. Each field is cleared before its
     * close, so a later call finds nothing and makes no second report.
     */
    private fun innerDisconnect(bleException: NiuBleException?) {
        var notify = false
        val save = selector
        if (save != null) {
            selector = null
            try {
                //唤醒阻塞中的 select()
                save.wakeup()
            } catch (e: Exception) {
                NiuLog.printStackTrace(e)
            }
            try {
                save.close()
            } catch (e: Exception) {
                NiuLog.printStackTrace(e)
            }
            notify = true
        }
        val oldChannel = channel
        if (oldChannel != null) {
            channel = null
            try {
                oldChannel.close()
            } catch (e: Exception) {
                NiuLog.printStackTrace(e)
            }
            notify = true
        }
        if (notify) {
            this.callback?.onSendResult(true, bleException)
        }
    }

    private fun listenLoop() {
        NiuLog.debug(tag, "listen start")
        while (true) {
            NiuLog.debug(tag, "listen")
            val save = selector
            if (save == null) {
                innerDisconnect(NiuBleException("mSelector is null", "3604"))
                break
            }
            // If select fails, for example because innerDisconnect closed the selector, the loop
            // tears down with code 3604 and stops.
            val selectedKeys: MutableSet<SelectionKey?>
            try {
                // select() 是阻塞的，直到至少一个通道准备好。
                save.select()
                selectedKeys = save.selectedKeys()
            } catch (e: Exception) {
                NiuLog.warn(tag, "连接断开")
                innerDisconnect(NiuBleException(e, "3604"))
                break
            }
            NiuLog.debug(tag, "selectedKeys.size= " + selectedKeys.size)
            // select can return with nothing selected, for instance after a wakeup. In that case
            // the loop waits 200 ms before selecting again.
            if (selectedKeys.isEmpty()) {
                SystemClock.sleep(200)
                continue
            }
            val iterator = selectedKeys.iterator()
            while (iterator.hasNext()) {
                val key = iterator.next()
                // The selector never removes keys from its selected set by itself, so a key left
                // in the set would be handled again on the next pass.
                iterator.remove()
                if (!key!!.isValid) {
                    continue
                }
                if (key.isReadable) {
                    // Each read takes at most 512 bytes. Any further data stays readable and is
                    // picked up on the next select.
                    val buffer = ByteBuffer.allocate(512)
                    val channel = key.channel() as SocketChannel
                    var bytesRead = -1
                    var exception: Exception? = null
                    try {
                        bytesRead = channel.read(buffer)
                    } catch (e: Exception) {
                        exception = e
                    }
                    // A zero-byte read is skipped. A read that threw leaves bytesRead at -1 and is
                    // handled like end of stream, passing along that exception instead of the
                    // generic EOF one.
                    if (bytesRead > 0) {
                        //切换到读取模式
                        buffer.flip()
                        val bytes = ByteArray(bytesRead)

                        //转移数据
                        buffer[bytes]
                        try {
                            this.callback?.onDataReceived(true, bytes)
                        } catch (e: Exception) {
                            NiuLog.printStackTrace(e)
                        }
                    } else if (bytesRead == -1) {
                        NiuLog.warn(tag, "服务器已关闭连接，客户端关闭连接。")
                        innerDisconnect(
                            NiuBleException(
                                exception ?: IOException("channel read eof"),
                                "3604"
                            )
                        )
                        // Returns rather than breaking, so the outer loop does not select again on
                        // the selector that innerDisconnect has just closed.
                        return
                    }
                }
            }
        }
    }

    override fun setCallback(callback: SocketCallback?) {
        this.callback = callback
    }

    override fun sendData(byteBuf: ByteArray): NiuBleException? {
        NiuLog.debug(tag, "writeBytes")
        val myChannel = channel
            ?: return NiuBleException(IllegalStateException("tcp not connect"), "3604")
        val buffer = ByteBuffer.wrap(byteBuf)
        return try {
            // On a non-blocking channel, write may take part of the buffer or none of it, so this
            // retries at once until every byte is written.
            while (buffer.hasRemaining()) {
                myChannel.write(buffer)
            }
            null
        } catch (e: Exception) {
            NiuBleException(e, "3605")
        }
    }

    override fun connect3(ip: String, port: Int, timeout: Int) {
        // Reset so that an earlier disconnect does not make this new attempt look cancelled.
        callDisconnected = false
        Thread { startSocketConnect(this, ip, port, timeout) }.start()
    }

    override fun disconnect() {
        callDisconnected = true
        innerDisconnect(null)
    }

    override fun isConnected(): Boolean {
        val save = channel
        // Reflects the channel's own connect state, not whether listenLoop is still running.
        return save != null && save.isConnected
    }

    companion object {
        private fun startSocketConnect(connection: NioTcpConnection, host: String, port: Int, timeout: Int) {
            connection.callback?.onBusyChanged(true)
            var schannel: SocketChannel? = null
            var sSelector: Selector? = null
            try {
                schannel = SocketChannel.open()
                //设置为非阻塞模式
                schannel.configureBlocking(false)
                schannel.connect(InetSocketAddress(host, port))

                //等待连接完成
                schannel.socket().setKeepAlive(true)
                // Polls every 100 ms. With a timeout of 3000, an attempt that never completes
                // stops after roughly 30 polls. A finishConnect error counts as still pending, so
                // polling goes on until the timeout.
                val startTime = System.currentTimeMillis()
                while (true) {
                    var pending: Boolean
                    try {
                        Thread.sleep(100)
                        pending = !schannel.finishConnect()
                    } catch (e: Exception) {
                        pending = true
                    }
                    if (!(pending && (System.currentTimeMillis() - startTime <= timeout))) {
                        break
                    }
                }
                // Both a timeout and a connect that kept failing end up here and are reported as a
                // timeout with code 3602.
                if (!schannel.isConnected) {
                    NiuLog.warn(connection.tag, "连接服务超时")
                    try { schannel.close() } catch (e2: IOException) { NiuLog.printStackTrace(e2) }
                    connection.callback?.onFileSendResult(true, false, NiuBleException("Connection timeout", "3602"))
                    return
                }
                NiuLog.debug(connection.tag, "连接成功")
                // These options are applied only after the connection is established. The buffer
                // sizes are 10240 bytes for sending and 2048 bytes for receiving.
                schannel.setOption(StandardSocketOptions.TCP_NODELAY, true)
                schannel.setOption(StandardSocketOptions.SO_KEEPALIVE, true)
                schannel.setOption(StandardSocketOptions.SO_SNDBUF, 10240)
                schannel.setOption(StandardSocketOptions.SO_RCVBUF, 2048)
                sSelector = Selector.open()
                //将Channel注册到Selector上，监听可读事件
                schannel.register(sSelector, SelectionKey.OP_READ)
                // The selector is stored before the channel. From this point, disconnect can
                // release both objects.
                connection.selector = sSelector
                connection.channel = schannel
                // A disconnect that arrived during connecting takes priority: the new objects are
                // closed through innerDisconnect and listenLoop never starts.
                if (connection.callDisconnected) {
                    connection.innerDisconnect(null)
                    return
                }
                // Success is reported once the channel is set, so a command sent from the
                // callback finds it.
                connection.callback?.onFileSendResult(true, true, null)
            } catch (e: Exception) {
                // The locals are closed here because the fields may not have been set yet. A
                // failure after disconnect is not reported.
                NiuLog.warn(connection.tag, "连接失败 mCallDisconnect=" + connection.callDisconnected)
                try { sSelector?.close() } catch (e2: IOException) { NiuLog.printStackTrace(e2) }
                try { schannel?.close() } catch (e2: IOException) { NiuLog.printStackTrace(e2) }
                if (!connection.callDisconnected) {
                    connection.callback?.onFileSendResult(
                        true,
                        false,
                        NiuBleException(e, "3601")
                    )
                }
                return
            }
            connection.listenLoop()
        }
    }
}
