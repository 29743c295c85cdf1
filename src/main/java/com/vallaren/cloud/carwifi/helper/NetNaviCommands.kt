/*
 * Sends start, stop and heartbeat network-navigation commands to the socket named by socketId
 * through SocketCommandSender. Start and stop wrap the caller's optional Boolean callback in
 * result adapters, while the heartbeat sends no callback.
 */
package com.vallaren.cloud.carwifi.helper

import com.vallaren.blesdk.socket.SocketCommandSender
import com.vallaren.cloud.common.ValueCallback2

object NetNaviCommands {

    fun startNetNavi(socketId: String, callback: ValueCallback2<Boolean>? = null) {
        SocketCommandSender.sendCommand(
            socketId,
            "startNetNavi",
            "08",
            callback = StartNetNaviCallback(callback),
        )
    }

    fun stopNetNavi(socketId: String, callback: ValueCallback2<Boolean>? = null) {
        SocketCommandSender.sendCommand(
            socketId,
            "stopNetNavi",
            "07",
            callback = StopNetNaviCallback(callback),
        )
    }

    fun sendHeartbeat(socketId: String) {
        SocketCommandSender.sendCommand(
            socketId,
            "net.heartbeat",
            "09"
        )
    }

}
