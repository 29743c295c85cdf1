/*
 * Holds one WifiP2pManager channel and forwards its disconnect event to registered listeners.
 * initChannel creates the channel on the main looper and passes in the private channelListener.
 * When the framework reports a disconnect, that listener sets needsReinit and notifies each added
 * listener, so the next initChannel call builds a new channel. isChannelReady is true only between
 * a successful initChannel and the next disconnect.
 */
package com.vallaren.blesdk.p2p.lib

import android.content.Context
import android.net.wifi.p2p.WifiP2pManager
import android.os.Looper
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.log.NiuLog

class P2pWifiProxy(val manager: WifiP2pManager) {

    private val tag: String? = P2pWifiProxy::class.simpleName

    /**
     * A HashSet, so adding the same listener twice registers it once, and removing it once drops
     * it.
     */
    private val listeners = HashSet<WifiP2pManager.ChannelListener>()

    var channel: WifiP2pManager.Channel? = null
        private set
    /**
     * 通道是否需要重新初始化
     */
    var needsReinit: Boolean = true
        private set


    fun initChannel(context: Context) {
        NiuLog.debug(tag, "init P2pWiFiProxy")
        // 如果channel已存在且没断开,就不用重新初始化
        if (channel != null && !needsReinit) {
            NiuLog.debug(tag, "init P2pWiFiProxy, The channel status is Available.")
            return
        }
        // If initialize returns null, this throws and leaves the old channel and needsReinit as
        // they were, so a later call tries again.
        val channel = manager.initialize(context, Looper.getMainLooper(), channelListener)
            ?: throw NiuBleException("Failed to obtain Wifi P2p Channel.", "3644")
        this.needsReinit = false
        this.channel = channel
    }

    fun isChannelReady(): Boolean {
        return channel != null && !needsReinit
    }



    /*----------------------------------------监听来自P2p连接的监听-------------------------------------- */

    fun addChannelListener(listener: WifiP2pManager.ChannelListener) {
        listeners.add(listener)
    }

    fun removeChannelListener(listener: WifiP2pManager.ChannelListener) {
        listeners.remove(listener)
    }

    /*----------------------------------------来自P2p连接的监听-------------------------------------- */
    private val channelListener: WifiP2pManager.ChannelListener = object : WifiP2pManager.ChannelListener {
        override fun onChannelDisconnected() {
            NiuLog.warn(tag, "onChannelDisconnected")
            needsReinit = true
            // Iterates over a copy so a listener can remove itself during the callback without a
            // ConcurrentModificationException.
            for (listener in ArrayList(listeners)) {
                listener.onChannelDisconnected()
            }
        }
    }

}
