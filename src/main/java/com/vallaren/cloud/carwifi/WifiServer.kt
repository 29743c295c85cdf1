/*
 * Runs a Netty TCP server on a given port on a background thread and relays its channel handler's
 * data and state events to the listeners set on it. start launches startServerLoop, which binds,
 * reports whether the bind succeeded, blocks until the server channel closes and then shuts both
 * event loop groups down. stop closes that channel from another thread. The volatile channel and
 * stopRequested fields are shared by these threads, and all sends go through the one SERVER-role
 * handler.
 */
package com.vallaren.cloud.carwifi

import com.vallaren.cloud.carwifi.bean.NiuWifiException
import com.vallaren.cloud.carwifi.bean.NiuWifiStateChange
import com.vallaren.log.NiuLog
import com.vallaren.utils.ThreadUtils
import io.netty.bootstrap.ServerBootstrap
import io.netty.channel.Channel
import io.netty.channel.ChannelOption
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.nio.NioServerSocketChannel
import listener.DataListener
import listener.HeartBeatListener
import listener.WifiStateListener
import java.net.SocketAddress

class WifiServer(private val port: Int) : DataListener, WifiStateListener {

    /**
     * Written by the server thread after bind and cleared by stop. It is volatile so that isActive
     * and stop see the current value.
     */
    @Volatile
    private var channel: Channel? = null
    /**
     * Covers a stop that arrives while bind is still in progress: the loop closes the channel
     * right after binding if this is set.
     */
    @Volatile
    private var stopRequested = false
    private val channelHandler: NiuChannelInboundHandlerAdapter =
        NiuChannelInboundHandlerAdapter(NiuChannelInboundHandlerAdapter.ChannelRole.SERVER)
    private var dataListener: DataListener? = null
    private var stateListener: WifiStateListener? = null

    /**
     * The server registers itself with the handler, so listeners supplied later through the
     * setters are still reached via the forwarding overrides.
     */
    init {
        channelHandler.setOnWifiReceiverDataListener(this)
        channelHandler.setOnWifiConnectStateChangedListener(this)
    }

    private fun log(msg: String) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info("WIFI-$TAG", msg)
        }
    }

    private fun startServerLoop() {
        log("服务启动")
        // 创建两个线程组
        val bossGroup = NioEventLoopGroup() // 用来处理连接
        // The first group accepts connections; the second serves the accepted child channels.
        val bossGroup2 = NioEventLoopGroup() // 用来处理其他操作
        try {
            // 服务端启动的辅助类
            // 设置参数
            val niuChannelInitClient = NiuChannelInitClient(channelHandler)
            val serverBootstrap = ServerBootstrap().group(bossGroup, bossGroup2)
                .channel(NioServerSocketChannel::class.java)
                .childHandler(niuChannelInitClient)
                .option(ChannelOption.SO_BACKLOG, 128) //连接数
                .childOption(ChannelOption.SO_SNDBUF, 10240) // 发送缓冲大小
                .option(ChannelOption.SO_RCVBUF, 10240) // 读取缓冲大小
                .childOption(ChannelOption.TCP_NODELAY, true) // 是否禁用Nagle算法 简单点说是否批量发送数据 true关闭 false开启。 开启的话可以减少一定的网络开销，但影响消息实时性
                .childOption(ChannelOption.SO_KEEPALIVE, true) // 保持连接

            // 绑定端口，开始接收进来的连接
            val cf = serverBootstrap.bind(port).sync()
            channel = cf.channel()
            if (stopRequested) {
                cf.channel().close()
            }
            // The bind future is already complete after sync, so Netty runs this listener at once.
            // It reports 2000 on success and 2001 otherwise.
            cf.addListener { future -> if (future.isSuccess) {
                stateListener?.onConnectStateChanged(NiuWifiStateChange(2000), null)
            } else {
                stateListener?.onConnectStateChanged(NiuWifiStateChange(2001), null)
            } }
            // 等待服务器信道关闭,也就是不再接收消息
            channel?.closeFuture()?.sync()
            // Reached once the channel closes, for example after stop, and reports 2003.
            stateListener?.onConnectStateChanged(NiuWifiStateChange(2003), null)
        } catch (e: Exception) {
            // Any failure during setup, bind or the wait is reported as error 2006.
            e.printStackTrace()
            stateListener?.onConnectErrorStateCallback(NiuWifiException(2006, e), null)
        } finally {
            try {
                // Both groups are shut down whatever happened, child group first. An interrupt
                // while waiting is also reported as 2006.
                bossGroup2.shutdownGracefully().sync()
                bossGroup.shutdownGracefully().sync()
            } catch (e: InterruptedException) {
                e.printStackTrace()
                stateListener?.onConnectErrorStateCallback(NiuWifiException(2006, e), null)
            }
        }
    }

    override fun onReceive(receiverData: ByteArray) {
        dataListener?.onReceive(receiverData)
    }

    override fun onConnectErrorStateCallback(e: NiuWifiException, socketAddress: SocketAddress?) {
        stateListener?.onConnectErrorStateCallback(e, socketAddress)
    }

    override fun onConnectStateChanged(
        niuWifiStateChange: NiuWifiStateChange,
        socketAddress: SocketAddress?,
    ) {
        stateListener?.onConnectStateChanged(niuWifiStateChange, socketAddress)
    }

    /**
     * 是否已经激活
     */
    val isActive: Boolean
        get() = channel?.isActive == true

    /**
     * 发送数据
     * @param data binary
     * @return true 发送成功，false 发送失败
     */
    fun sendData(data: ByteArray): Boolean {
        // Sends through the shared handler and returns whatever the handler reports.
        return channelHandler.sendData(data)
    }

    /**
     * 设置心跳监听
     * @param heartBeatListener
     */
    fun setHeartBeatListener(heartBeatListener: HeartBeatListener?) {
        channelHandler.setHeartBeatListener(heartBeatListener)
    }

    /**
     * 设置状态监听
     */
    fun setStateListener(stateListener: WifiStateListener) {
        this.stateListener = stateListener
    }

    /**
     * 设置接收数据监听
     */
    fun setDataListener(dataListener: DataListener) {
        this.dataListener = dataListener
    }

    /**
     * 开始服务
     */
    fun start() {
        // Clears the stop flag before launching the blocking loop on a background thread. New
        // event loop groups are built on each run, so a stopped server can be started again.
        stopRequested = false
        ThreadUtils.executeAsync(Runnable { this.startServerLoop() })
    }

    /**
     * 终止服务
     */
    fun stop() {
        // The flag is set first so that a loop still binding closes its own channel. If the
        // channel already exists, closing it ends the loop's wait.
        stopRequested = true
        ThreadUtils.executeAsync(Runnable { if (channel != null) {
            channel!!.close()
            channel = null
        } })
    }

    companion object {
        private val TAG = WifiServer::class.java.simpleName
    }
}
