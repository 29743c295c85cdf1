/*
 * Connects one Netty channel to the app's listeners. Inbound bytes are copied out and passed to
 * the data listener, connect, disconnect and error events go to the state listener as numeric
 * codes, and idle events either ask for a heartbeat or stop the client. Every event handler stores
 * the context it was called with, and sendData writes through the latest one, so sending works
 * only after the channel has raised at least one event. The class is marked sharable, so one
 * instance may serve several pipelines, and then the stored context is whichever fired last.
 */
package com.vallaren.cloud.carwifi

import app.wifi.WifiListener
import app.codec.HexUtils
import com.vallaren.cloud.carwifi.bean.NiuWifiException
import com.vallaren.cloud.carwifi.bean.NiuWifiStateChange
import com.vallaren.log.NiuLog as CarWifiLogger
import com.vallaren.cloud.statistic.EventTracker
import io.netty.buffer.ByteBuf
import io.netty.channel.ChannelHandler
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInboundHandlerAdapter
import io.netty.handler.timeout.IdleState
import io.netty.handler.timeout.IdleStateEvent
import java.net.InetSocketAddress
import java.net.SocketAddress
import listener.DataListener
import listener.HeartBeatListener
import listener.WifiStateListener

/**
 * <pre>
 *     desc   : 消息收发Handler
 * </pre>
 */
@ChannelHandler.Sharable
class NiuChannelInboundHandlerAdapter(private val type : ChannelRole) : ChannelInboundHandlerAdapter() {

    companion object{
        private val TAG = NiuChannelInboundHandlerAdapter::class.java.simpleName
    }

    enum class ChannelRole{
        //服务器端
        SERVER,
        //客户端
        CLIENT
    }

    /**
     * Null until the first channel event. Later events overwrite it and nothing here clears it, so
     * after channelInactive it still holds the closed channel's context.
     */
    private var channelHandlerContext : ChannelHandlerContext? = null
    private var mOnWifiConnectStateChangedListener: WifiStateListener? = null
    private var niuHeartBeatListener: HeartBeatListener? = null
    private var onWifiReceiverDataListener: DataListener? = null


    private fun log(msg : String){
        if(CarWifiLogger.isEnabled()){
            CarWifiLogger.log("WIFI-$TAG", msg)
        }
    }

    override fun channelActive(ctx: ChannelHandlerContext) {
        channelHandlerContext = ctx
        val address: SocketAddress = ctx.channel().remoteAddress()
        // The cast expects an IP socket address and throws ClassCastException for any other
        // address type.
        val inetSocketAddress = address as InetSocketAddress
        val ip: String = inetSocketAddress.address.hostAddress
        mOnWifiConnectStateChangedListener?.onConnectStateChanged(
            NiuWifiStateChange(2000), inetSocketAddress)
        log("连接成功：$ip")
    }

    override fun channelInactive(ctx: ChannelHandlerContext) {
        channelHandlerContext = ctx
        log("连接断开")
        mOnWifiConnectStateChangedListener?.onConnectStateChanged(
            NiuWifiStateChange(2002), null)
    }

    override fun channelRead(ctx: ChannelHandlerContext, msg: Any) {
        channelHandlerContext = ctx
        // The bytes are copied into a new array, so the buffer can be released at once while the
        // listener keeps the array.
        val buf = msg as ByteBuf
        val data = ByteArray(buf.readableBytes())
        buf.readBytes(data)
        buf.clear()
        // The message is not passed further down the pipeline, so this handler must release it
        // here or the buffer leaks.
        buf.release()
        if(CarWifiLogger.isEnabled()){
            log("收到数据:" + HexUtils.toHex(data))
        }
        val wr = this.onWifiReceiverDataListener
        if(wr != null){
            wr.onReceive(data)
        }
    }

    override fun channelReadComplete(context: ChannelHandlerContext?) {
        super.channelReadComplete(context)
        log("收到数据完成")
    }

    @Deprecated("Deprecated in Java")
    override fun exceptionCaught(ctx: ChannelHandlerContext, cause: Throwable) {
        // Closing an open channel makes Netty fire channelInactive as well, so the state listener
        // gets this 2006 error and then state 2002.
        ctx.close()
        log("exceptionCaught:${cause.message}")
        mOnWifiConnectStateChangedListener?.onConnectErrorStateCallback(NiuWifiException(2006, cause), null)
    }

    fun sendData(data: ByteArray, listener: WifiListener? = null): Boolean {
        if (channelHandlerContext == null) {
            log("发送消息: channelHandlerContext is null")
            listener?.onError(NiuWifiException(2001, ""))
            return false
        }
        log("发送消息:" + data.size)
        val buf = channelHandlerContext?.alloc()?.buffer()
        buf?.writeBytes(data)
        val fu = channelHandlerContext?.channel()?.write(buf)
        // write only queues the buffer, and flush pushes it to the socket. Once written, Netty
        // owns the buffer and releases it.
        channelHandlerContext?.flush()
        // This is false only if the write had already failed when it was checked. A write
        // still pending returns true.
        return fu != null && (fu.isSuccess || !fu.isDone)

    }

    fun setHeartBeatListener(niuHeartBeatListener: HeartBeatListener?) {
        this.niuHeartBeatListener = niuHeartBeatListener
    }

    fun setOnWifiConnectStateChangedListener(listener: WifiStateListener) {
        mOnWifiConnectStateChangedListener = listener
    }

    fun setOnWifiReceiverDataListener( listener: DataListener) {
        onWifiReceiverDataListener = listener
    }

    override fun userEventTriggered(ctx: ChannelHandlerContext, evt: Any) {
        channelHandlerContext = ctx
        log("userEventTriggered")
        if (evt is IdleStateEvent) {
            val state = evt.state()
            log("state=$state")
            // Writer idle means nothing was sent within the configured period, so a heartbeat is
            // requested. Reader idle stops the client, and ALL_IDLE does nothing.
            if (state === IdleState.WRITER_IDLE) {
                val heartBeatListener = niuHeartBeatListener
                heartBeatListener?.onHeartBeat()
            } else if (state === IdleState.READER_IDLE) {
                // 读空闲：停止客户端并记录断开
                CarWifiManager.instance.stopClient()
                EventTracker.trackTcpDisconnect()
            }
        } else {
            // Non-idle events are passed on so that later handlers still receive them.
            super.userEventTriggered(ctx, evt)
        }
    }

}
