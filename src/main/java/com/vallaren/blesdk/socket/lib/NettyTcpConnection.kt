/*
 * Keeps a TCP client connection through Netty, with framing, idle detection and data exchange
 * handled by one NiuChannelInboundHandlerAdapter instance that is reused for every connect.
 * connect3 starts a thread for startNettyConnect. It builds a bootstrap on a new event loop group,
 * connects synchronously, stores the channel and reports the result, then blocks until the channel
 * closes. Closing, whether from disconnect, a pipeline exception or the end of that thread, goes
 * through innerDisconnect, which clears the channel field before reporting onSendResult.
 * setCallback connects both the handler's data callback and its exception path to this object.
 */
package com.vallaren.blesdk.socket.lib

import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.log.NiuLog
import io.netty.bootstrap.Bootstrap
import io.netty.channel.Channel
import io.netty.channel.ChannelInitializer
import io.netty.channel.ChannelOption
import io.netty.channel.ConnectTimeoutException
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.nio.NioSocketChannel
import io.netty.handler.codec.LengthFieldBasedFrameDecoder
import io.netty.handler.timeout.IdleStateHandler
import io.netty.util.concurrent.Future
import java.net.ConnectException
import java.net.InetSocketAddress
import java.util.concurrent.TimeUnit

class NettyTcpConnection : SocketConnection {
    private val tag = "TcpConnectionNetty"
    private var callback: SocketCallback? = null
    private val handler = NiuChannelInboundHandlerAdapter()
    private var channel: Channel? = null

    private class ChannelPipelineInitializer(private val handler: NiuChannelInboundHandlerAdapter) :
        ChannelInitializer<Channel>() {
        override fun initChannel(ch: Channel) {
            val pipeline = ch.pipeline()
            // Frames are split by a 2-byte length field at byte offset 2, with no adjustment and
            // nothing stripped. A frame whose field holds 10 is therefore 2 + 2 + 10 = 14 bytes in
            // all, and a frame longer than 4096 bytes makes decoding fail.
            pipeline.addLast(LengthFieldBasedFrameDecoder(4096, 2, 2, 0, 0))
            // Raises idle events after 10 s without reads, 2 s without writes, or 10 s without
            // either. How they are handled is up to the handler added next.
            pipeline.addLast(IdleStateHandler(10, 2, 10, TimeUnit.SECONDS))
            pipeline.addLast(handler)
        }
    }

    /**
     * Clearing the field before closing means only the first caller for a given channel closes it
     * and reports. Later calls, such as the one after the close future returns, find null and stay
     * silent.
     */
    private fun innerDisconnect(bleException: NiuBleException?) {
        NiuLog.debug(tag, "innerDisconnect")
        val save = channel
        if (save != null) {
            channel = null
            try {
                save.close()
            } catch (e: Exception) {
                NiuLog.printStackTrace(e)
            }
            this.callback?.onSendResult(true, bleException)
        }
    }

    override fun setCallback(callback: SocketCallback?) {
        this.callback = callback
        handler.setSocketConnectionCallback(this.callback)
        if (this.callback == null) {
            handler.setExceptionCaughtCallback(null)
        } else {
            // An exception in the pipeline ends the connection through onExceptionCaught. With no
            // callback set, the handler gets no exception callback.
            handler.setExceptionCaughtCallback { throwable: Throwable ->
                onExceptionCaught(this, throwable)
            }
        }
    }

    override fun sendData(byteBuf: ByteArray): NiuBleException? {
        NiuLog.debug(tag, "writeBytes")
        // Whether the write succeeds is decided by the handler, not by the channel field that
        // isConnected checks.
        return handler.sendData(byteBuf)
    }

    override fun connect3(ip: String, port: Int, timeout: Int) {
        //同步阻塞 需新开线程操作。
        Thread { startNettyConnect(this, timeout, ip, port) }.start()
    }

    override fun disconnect() {
        innerDisconnect(null)
    }

    override fun isConnected(): Boolean {
        val ch = channel
        // All three must hold: a stored channel, Netty reporting it active, and the handler's own
        // connected state.
        return ch != null && ch.isActive && handler.isConnected()
    }

    companion object {
        /**
         * A completed future with a null cause is also reported as success.
         */
        private fun onConnectComplete(h: NettyTcpConnection, future: Future<*>) {
            if (future.isSuccess) {
                NiuLog.info(h.tag, "connection success")
                h.callback?.onFileSendResult(true, true, null)
            } else {
                val cause = future.cause()
                if (NiuLog.isPrinterSet()) {
                    NiuLog.warn(h.tag, "connection fail, cause=$cause")
                }
                if (cause == null) {
                    h.callback?.onFileSendResult(true, true, null)
                } else {
                    h.callback?.onFileSendResult(true, false, NiuBleException(cause, "3601"))
                }
            }
        }

        /**
         * Each call creates its own event loop group and shuts it down in finally, once the
         * channel has closed or the connect has failed.
         */
        private fun startNettyConnect(h: NettyTcpConnection, timeout: Int, host: String, port: Int) {
            h.callback?.onBusyChanged(true)
            val group = NioEventLoopGroup()
            val b = Bootstrap()
                .group(group)
                .channel(NioSocketChannel::class.java)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, timeout)
                .option(ChannelOption.SO_SNDBUF, 1024 * 4)
                .option(ChannelOption.SO_RCVBUF, 1024 * 4)
                .remoteAddress(InetSocketAddress(host, port))
                .handler(ChannelPipelineInitializer(h.handler))
            b.option(ChannelOption.TCP_NODELAY, true) //解决延时现象
                .option(ChannelOption.SO_KEEPALIVE, true) // keepalive
            try {
                // sync() throws on a failed connect, so the catches below report timeout (3602),
                // refusal (3607) or any other error (3601). The listener is added to an already
                // completed future, so Netty runs it right away.
                val f = b.connect().sync()
                h.channel = f.channel()
                f.addListener { it2: Future<*> -> onConnectComplete(h, it2) }
                try {
                    // 阻塞直到连接关闭
                    h.channel?.closeFuture()?.sync()
                } catch (e: Exception) {
                    NiuLog.printStackTrace(e)
                }
                NiuLog.info(h.tag, "close success")
                // This is reached however the channel closed; innerDisconnect reports only if it
                // has not already reported for this channel.
                h.innerDisconnect(null)
            } catch (e: ConnectTimeoutException) {
                h.callback?.onFileSendResult(
                    true,
                    false,
                    NiuBleException("Connection timeout", "3602")
                )
            } catch (e: ConnectException) {
                h.callback?.onFileSendResult(
                    true,
                    false,
                    NiuBleException("Connection refused", "3607")
                )
            } catch (e: Exception) {
                h.callback?.onFileSendResult(true, false, NiuBleException(e, "3601"))
            } finally {
                try {
                    // If the wait for group shutdown is interrupted, innerDisconnect reports code
                    // 3604, but only if the channel field has not already been cleared.
                    group.shutdownGracefully().sync()
                } catch (e: InterruptedException) {
                    NiuLog.printStackTrace(e)
                    h.innerDisconnect(NiuBleException(e, "3604"))
                }
            }
        }

        /**
         * Runs when the handler reports a pipeline exception. Closing the channel here also
         * releases the connect thread blocked on its close future, which then shuts down the
         * group.
         */
        private fun onExceptionCaught(h: NettyTcpConnection, throwable: Throwable) {
            NiuLog.error(h.tag, "exceptionCaughtCallback")
            //不要回调onFileSendResult
            h.innerDisconnect(NiuBleException(throwable, "3604"))
        }
    }
}
