/*
 * A Netty inbound handler that maps channel events onto a SocketConnectionCallback. Activation,
 * deactivation, received bytes and reader or writer idle events are forwarded to that callback,
 * and caught exceptions go to a separate Throwable callback. The stored ChannelHandlerContext acts
 * as the connection flag: it is set in channelActive, cleared in channelInactive and
 * exceptionCaught, and required by sendData.
 */
package com.vallaren.blesdk.socket.lib

import com.vallaren.cloud.common.ValueCallback2 as ValueCallback
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.log.NiuLog
import io.netty.buffer.ByteBuf
import io.netty.channel.ChannelHandler
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInboundHandlerAdapter
import io.netty.handler.timeout.IdleState
import io.netty.handler.timeout.IdleStateEvent

/**
 * Handles a client-side channel.
 */
@ChannelHandler.Sharable
class NiuChannelInboundHandlerAdapter : ChannelInboundHandlerAdapter() {
    private val TAG: String = "NiuChannelInboundHandlerAdapter"

    //异常回调
    private var mExceptionCaughtCallback: ValueCallback<Throwable>? = null

    private var mSocketConnectionCallback: SocketConnectionCallback? = null

    /**
     * Non-null only between channelActive and channelInactive or exceptionCaught. isConnected and
     * sendData depend on it.
     */
    private var mChannelHandlerContext: ChannelHandlerContext? = null

    override fun channelActive(ctx: ChannelHandlerContext) {
        mChannelHandlerContext = ctx
        NiuLog.debug(TAG, "channelActive")
        if (mSocketConnectionCallback != null) {
            // Connection success is reported through onFileSendResult(true, true, null), the same
            // call TcpConnection makes after a successful connect.
            mSocketConnectionCallback!!.onFileSendResult(true, true, null)
        }
    }

    override fun channelInactive(ctx: ChannelHandlerContext) {
        mChannelHandlerContext = null
        NiuLog.debug(TAG, "channelInactive")
        if (mSocketConnectionCallback != null) {
            // Disconnection is reported through onSendResult(true, null), matching
            // TcpConnection.closeSocket when it has no error.
            mSocketConnectionCallback!!.onSendResult(true, null)
        }
    }

    override fun channelRead(ctx: ChannelHandlerContext, msg: Any) {
        // The bytes are copied into a plain array and the ByteBuf is released here, because the
        // message is not passed further down the pipeline.
        val buf = msg as ByteBuf
        val size = buf.readableBytes()
        val receiveData = ByteArray(size)
        buf.readBytes(receiveData)
        buf.clear()
        buf.release()
        NiuLog.debug(TAG, "channelRead receiveData.size=$size")
        try {
            // Exceptions from the callback are logged, not propagated into the pipeline.
            mSocketConnectionCallback?.onDataReceived(true, receiveData)
        } catch (e: Exception) {
            NiuLog.printStackTrace(e)
        }
    }

    @Throws(Exception::class)
    override fun channelReadComplete(ctx: ChannelHandlerContext) {
        super.channelReadComplete(ctx)
        NiuLog.debug(TAG, "channelReadComplete")
    }

    @Deprecated("Deprecated in Java")
    override fun exceptionCaught(ctx: ChannelHandlerContext, cause: Throwable) {
        // The context is cleared before closing, so isConnected returns false and sendData fails
        // with 3604 from this point on.
        mChannelHandlerContext = null
        try {
            ctx.close()
        } catch (e: Exception) {
            NiuLog.printStackTrace(e)
        }
        NiuLog.warn(TAG, "exceptionCaught: $cause")
        // The Throwable callback is invoked only after the channel close has been attempted.
        mExceptionCaughtCallback?.accept(cause)
    }

    fun isConnected(): Boolean {
        return mChannelHandlerContext != null
    }

    /**
     * 发送数据
     */
    fun sendData(data: ByteArray): NiuBleException? {
        // With no active context, sending fails with code 3604 and nothing is written.
        val ctx = mChannelHandlerContext ?: return NiuBleException(
            IllegalStateException("tcp not connect"),
            "3604"
        )

        //数据传输
        val time = ctx.alloc().buffer()
        time.writeBytes(data)

        try {
            // The future is checked right after flush. Success returns null, a cause returns a
            // 3605 exception, and neither also returns null.
            val future = ctx.channel().write(time)
            ctx.flush()
            if (future.isSuccess) {
                NiuLog.debug(TAG, "send success")
                return null
            }

            val cause = future.cause()
            if (NiuLog.isPrinterSet()) {
                NiuLog.warn(TAG, "send fail, cause=$cause")
            }
            return if (cause != null) {
                NiuBleException(cause, "3605")
            } else {
                null
            }
        } catch (e: Exception) {
            return NiuBleException(e, "3605")
        }
    }

    fun setExceptionCaughtCallback(callback: ValueCallback<Throwable>?) {
        mExceptionCaughtCallback = callback
    }

    /**
     * 设置连接回调
     */
    fun setSocketConnectionCallback(callback: SocketConnectionCallback?) {
        mSocketConnectionCallback = callback
    }

    @Throws(Exception::class)
    override fun userEventTriggered(ctx: ChannelHandlerContext, evt: Any) {
        NiuLog.debug(TAG, "userEventTriggered")
        // WRITER_IDLE maps to onConnectStateChanged(true, false) and READER_IDLE to (true, true).
        // ALL_IDLE is ignored, and events that are not idle events continue down the pipeline.
        if (evt is IdleStateEvent) {
            val state = evt.state()
            NiuLog.debug(TAG, "userEventTriggered state=$state")
            if (state == IdleState.WRITER_IDLE) {
                mSocketConnectionCallback?.onConnectStateChanged(true, false)
            } else if (state == IdleState.READER_IDLE) {
                mSocketConnectionCallback?.onConnectStateChanged(true, true)
            }

        } else {
            super.userEventTriggered(ctx, evt)
        }

    }
}
