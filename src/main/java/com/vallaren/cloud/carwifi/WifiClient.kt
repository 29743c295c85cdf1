/*
 * Runs a Netty TCP client. Each connect attempt runs on a background thread: it checks the
 * address, builds its own event loop group and bootstrap, connects, and then blocks that thread
 * until the channel closes. Received bytes pass from the inbound handler through this class to the
 * data listener, and connect results and failures reach the state listener as numeric codes. An
 * atomic flag marks an attempt in progress, so connectIfDisconnected starts at most one at a time.
 * stop closes the channel, which ends the blocked attempt and shuts its group down.
 */
package com.vallaren.cloud.carwifi

import com.vallaren.cloud.carwifi.bean.NiuWifiException
import com.vallaren.cloud.carwifi.bean.NiuWifiStateChange
import com.vallaren.cloud.carwifi.util.NiuMessageCodec as AddressValidator
import com.vallaren.log.NiuLog as CarWifiLogger
import com.vallaren.utils.ThreadUtils
import io.netty.bootstrap.Bootstrap
import io.netty.channel.Channel
import io.netty.channel.ChannelOption
import io.netty.channel.ConnectTimeoutException
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.nio.NioSocketChannel
import io.netty.util.concurrent.Future
import java.net.ConnectException
import java.net.InetSocketAddress
import java.net.SocketAddress
import java.util.concurrent.atomic.AtomicBoolean
import listener.DataListener
import listener.HeartBeatListener
import listener.WifiStateListener

/**
 * <pre>
 *     desc   : TCP客户端，负责连接并收发数据
 * </pre>
 */
class WifiClient() : DataListener, WifiStateListener {

    companion object{
        private val TAG = WifiClient::class.java.simpleName
    }
    private var dataListener: DataListener? = null
    private var stateListener: WifiStateListener? = null
    private var channel: Channel? = null
    /**
     * True from scheduling an attempt until the attempt ends, either on invalid input or in the
     * finally block. connectAsync sets it without checking, so only connectIfDisconnected honours
     * it.
     */
    private val connecting = AtomicBoolean(false)
    private val inboundHandler: NiuChannelInboundHandlerAdapter =
        NiuChannelInboundHandlerAdapter(NiuChannelInboundHandlerAdapter.ChannelRole.CLIENT)

    /**
     * Only received data is wired from the handler. The state codes here come from
     * connectInternal, not from the handler's own callbacks.
     */
    init {
        inboundHandler.setOnWifiReceiverDataListener(this)
    }


    private fun connectInternal(inetHost : String, port : Int){
        if (AddressValidator.isInvalidIp(inetHost) || AddressValidator.isInvalidPort(port)) {
            val msg = "invalid ip address/invalid port $inetHost,$port"
            log(msg)
            connecting.set(false)
            stateListener?.onConnectErrorStateCallback(
                NiuWifiException(2001, msg), null)
            return
        }
        log("启动客户端")
        val group = NioEventLoopGroup()
        // Negative ports are clamped to 0, so -1 becomes 0.
        val address = InetSocketAddress(inetHost, port.coerceAtLeast(0))
        try {
            val clientInitHandler = NiuChannelInitClient(inboundHandler)
            val b = Bootstrap()
            b.group(group)
                .channel(NioSocketChannel::class.java)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 3000)
                .option(ChannelOption.SO_SNDBUF, 10 * 1024)
                .option(ChannelOption.SO_RCVBUF, 10 * 1024)
                .remoteAddress(address)
                .handler(clientInitHandler)
                .option(ChannelOption.TCP_NODELAY, true)
                .option(ChannelOption.SO_KEEPALIVE, true)
            // sync() rethrows a failed connect, so the lines after it run only on success.
            val future = b.connect().sync()
            channel = future.channel()
            future.addListener { future -> onConnectFinished(future, address) }
            // 阻塞直到连接关闭
            channel?.closeFuture()?.sync()
            // Reached only after the channel closes, for example after stop(), and reports 2003.
            stateListener?.onConnectStateChanged(
                NiuWifiStateChange(2003), address
            )
        } catch (e: ConnectTimeoutException) {
            // Netty's ConnectTimeoutException extends ConnectException, so this catch must come
            // first to map timeouts to 2004 rather than 2005.
            e.printStackTrace()
            stateListener?.onConnectErrorStateCallback(
                NiuWifiException(2004, e), address)
        } catch (e: ConnectException) { //超时不触发这里
            e.printStackTrace()
            stateListener?.onConnectErrorStateCallback(
                NiuWifiException(2005, e), address)
        } catch (e: Exception) {
            e.printStackTrace()
            stateListener?.onConnectErrorStateCallback(
                NiuWifiException(2006, e), address)
        } finally {
            // The attempt is over here, so a reconnect need not wait for the group's shutdown.
            connecting.set(false)
            try {
                // Each attempt owns its group, so the group is shut down here. An interrupt during
                // this wait is reported as 2006.
                group.shutdownGracefully().sync()
            } catch (e: InterruptedException) {
                stateListener?.onConnectErrorStateCallback(
                    NiuWifiException(2006, e), address)
            }
        }
    }

    private fun log(msg : String){
        if(CarWifiLogger.isEnabled()){
            CarWifiLogger.log("WIFI-$TAG", msg)
        }
    }

    override fun onReceive(receiverData: ByteArray) {
        dataListener?.onReceive(receiverData)
    }

    private fun onConnectFinished(future: Future<in Void>, address: InetSocketAddress) {
        if (future.isSuccess) {
            stateListener?.onConnectStateChanged(
                NiuWifiStateChange(2000), address)
        } else {
            stateListener?.onConnectStateChanged(
                NiuWifiStateChange(2001), address)
        }
    }

    /**
     * Also false when the channel exists but has closed, because only stop resets the field.
     */
    fun isConnected(): Boolean {
        val channel = this.channel
        if (channel == null) {
            return false
        }
        return channel.isActive
    }




    fun connectIfDisconnected(inetHost: String, port: Int) {
        val channel = this.channel
        // Example: if the channel is null and no attempt is running, compareAndSet flips the flag
        // and one attempt starts. A second call made before that attempt ends fails the
        // compareAndSet and does nothing.
        if ((null == channel || !channel.isActive) && connecting.compareAndSet(false, true)) {
            ThreadUtils.executeAsync { connectInternal(inetHost, port) }
        }
    }

    fun sendData(data: ByteArray): Boolean {
        return inboundHandler.sendData(data)
    }

    fun setHeartBeatListener(heartBeatListener: HeartBeatListener?) {
        this.inboundHandler.setHeartBeatListener(heartBeatListener)
    }

    fun setStateListener(stateListener: WifiStateListener) {
        this.stateListener = stateListener
    }

    fun setDataListener(dataListener: DataListener) {
        this.dataListener = dataListener
    }

    override fun onConnectErrorStateCallback(niuWifiException: NiuWifiException, address: SocketAddress?) {
        stateListener?.onConnectErrorStateCallback(niuWifiException, address)
    }

    override fun onConnectStateChanged(niuWifiStateChange: NiuWifiStateChange, address: SocketAddress?) {
        stateListener?.onConnectStateChanged(niuWifiStateChange, address)
    }

    fun connectAsync(inetHost : String, port : Int) {
        connecting.set(true)
        ThreadUtils.executeAsync { connectInternal(inetHost, port) }
    }

    fun stop() {
        log("stop")
        // Closing completes the close future that connectInternal waits on, so that thread then
        // reports 2003 and shuts its group down.
        ThreadUtils.executeAsync {
            if (channel != null) {
                channel?.close()
                channel = null
            }
        }
    }
}
