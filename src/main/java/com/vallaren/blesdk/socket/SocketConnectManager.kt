/*
 * Keeps one SocketClientController per socket id in a concurrent map, and routes connect,
 * disconnect, send and response lookups to it. connect reuses a controller that is connecting or
 * connected; otherwise it removes, disconnects and releases the old one and starts a new one.
 * Sending to an id with no controller does not throw: the request's callback gets an error
 * instead.
 */
package com.vallaren.blesdk.socket

import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.ble.protocol.ProtocolCodec
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.log.NiuLog
import java.util.concurrent.ConcurrentHashMap

/**
 * socket 连接管理
 *
 */
object SocketConnectManager {

    private val TAG: String = "SocketConnectManager"
    /**
     * socketId, controller
     */
    private val connections: ConcurrentHashMap<String, SocketClientController> = ConcurrentHashMap()

    /**
     * 建立连接
     */
    fun connect(socketParam: SocketConfig): SocketClientController {
        //socketId
        val socketId = buildSocketId(socketParam.ip, socketParam.port, socketParam.isTcp)
        // A controller that is still connecting is returned without notifying the listener.
        var controller = getController(socketId)
        if (controller != null) {
            if (controller.isConnecting()) {
                NiuLog.debug(TAG, "has old tcpClientController in connecting")
                return controller
            }
            if (controller.isSocketConnected()) {
                NiuLog.debug(TAG, "has old tcpClientController connected")
                // For an already connected controller, the new caller's listener is told directly
                // through onSocketConnectStateChange with 3, 3 and null values.
                socketParam.listener?.onSocketConnectStateChange(socketParam.isTcp, 3, 3, null, null)
                return controller
            }
            //释放资源
            connections.remove(socketId)
            // The stale entry is removed from the map before the old controller is disconnected
            // and released.
            controller.disconnect()
            controller.release()
        }

        //建立连接
        controller = SocketClientController(socketParam)
        // Registered before start() is called, so lookups by socketId see the new controller from
        // the moment it begins connecting.
        connections[socketId] = controller
        controller.start()
        return controller
    }

    /**
     * 关闭所有连接
     */
    fun disconnectAll() {
        if (connections.isEmpty()) {
            return
        }

        // Each controller is disconnected and released, then the whole map is cleared.
        connections.forEach { (_: String, v: SocketClientController) ->
            v.disconnect()
            v.release()
        }
        connections.clear()
    }

    /**
     * 关闭指定连接
     */
    fun disconnect(socketId: String) {
        val controller = getController(socketId)
        if (controller != null) {
            // The entry is removed first, so later sends to this id fail through the callback.
            connections.remove(socketId)
            controller.disconnect()
            controller.release()
        }
    }

    fun getController(socketId: String): SocketClientController? {
        return connections[socketId]
    }

    fun buildSocketId(ip: String, port: Int, isTcp: Boolean = true): String {
        // TCP:ip:port
        return if (isTcp) {
            "TCP:$ip:$port"
        } else {
            "UDP:$ip:$port"
        }
    }

    /**
     * Returns false when no controller is registered for the id.
     */
    fun isSocketConnected(socketId: String): Boolean {
        val controller = getController(socketId)
        if (controller != null) {
            return controller.isSocketConnected()
        }
        return false
    }

    fun isSocketConnecting(socketId: String): Boolean {
        val controller = getController(socketId)
        if (controller != null) {
            return controller.isConnecting()
        }
        return false
    }

    fun sendData(socketId: String, cmdData: CommandRequest, codec: ProtocolCodec? = null, addToHead: Boolean = false) {
        val controller = getController(socketId)
        if (controller == null) {
            if (socketId.startsWith("TCP")) {
                cmdData.callback?.onError(NiuBleException("TCP not connect socketId=$socketId",
                    "3603"
                ))
            } else {
                cmdData.callback?.onError(NiuBleException("UDP not open. socketId=$socketId",
                    "3622"
                ))
            }
            return
        }

        // codec and addToHead are passed through unchanged to the controller.
        controller.addCmdData(cmdData, codec, addToHead)
    }

    /**
     * 获取响应
     */
    fun getResponse(socketId: String, cmdAction: String, flag: Boolean = false): CommandRequest? {
        val controller = getController(socketId)
        if (controller != null) {
            // Returns null when no controller exists. Otherwise cmdAction and flag are passed to
            // the controller's findResponse.
            return controller.findResponse(cmdAction, flag)
        }
        return null
    }
}
