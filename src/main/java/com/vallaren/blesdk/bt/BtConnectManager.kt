/*
 * Keeps a single Bluetooth RFCOMM socket to one device chosen by MAC address and reports its
 * connection state to one listener. connect resolves the device, closes any previous socket and
 * creates a new one, then blocks on the socket's connect in a new thread. Every state change goes
 * through changeState and every failure through notifyError. Both call the listener on the main
 * thread, posting through the handler when they run on another thread. disconnect resets silently
 * and drops the listener, while disconnectWithState reports the move to state 3.
 */
package com.vallaren.blesdk.bt

import android.annotation.SuppressLint
import android.bluetooth.BluetoothSocket
import android.os.Looper
import android.os.Message
import com.vallaren.blesdk.util.BleSdkUtils
import com.vallaren.log.NiuLog
import app.codec.MessageHandler
import java.io.IOException
import java.util.UUID

object BtConnectManager : MessageHandler.MessageCallback {
    private val TAG = "BtConnectManager"
    private const val SPP_UUID: String = "00001101-0000-1000-8000-00805F9B34FB"

    // 1 = connecting, 2 = connected, 3 = disconnected
    private var state: Short = 3

    /**
     * Only connect and disconnect write this, and every callback reports the current value.
     */
    var mac: String = ""
        private set(value) {
            field = value
        }

    private var socket: BluetoothSocket? = null

    private val looper = Looper.getMainLooper()
    /**
     * Bound to the main looper and used only to post listener runnables, which is why
     * handleMessage does nothing.
     */
    private val handler = MessageHandler(this, looper)


    var listener: BleCallback? = null

    @SuppressLint("MissingPermission")
    fun connect(mac: String) {
        // Recorded before any check, so even an early error callback carries the MAC that was
        // asked for.
        this.mac = mac
        val remoteDevice = BleSdkUtils.getRemoteDevice(mac)
        if (remoteDevice == null) {
            notifyError(11, IllegalStateException("Remote Device is null"))
            return
        }
        closeSocket(socket)
        try {
            socket =
                remoteDevice.createInsecureRfcommSocketToServiceRecord(UUID.fromString(SPP_UUID))
        } catch (e: IOException) {
            notifyError(11, e)
            return
        }
        val currentSocket = socket ?: return
        // A socket that is already connected goes straight to state 2 without starting a thread.
        if (currentSocket.isConnected) {
            changeState(2)
            return
        }
        // socket.connect() blocks, so it runs on a new thread and its callbacks are posted back to
        // the main thread.
        Thread {
            connectSocket(currentSocket)
        }.start()
    }

    private fun connectSocket(socket: BluetoothSocket) {
        var connectSuccess = true
        changeState(1)
        try {
            socket.connect()
        } catch (e: IOException) {
            connectSuccess = false
            closeSocket(socket)
            NiuLog.printStackTrace(e)
            val message = e.message
            // An IOException whose message contains "timeout" gives error 12, and any other gives
            // 11. The error is reported before the state changes to 3.
            if (message?.contains("timeout") == true) {
                notifyError(12, e)
            } else {
                notifyError(11, e)
            }
        }

        changeState(
            if (connectSuccess) {
                2
            } else {
                3
            }
        )
    }

    /**
     * Synchronized so that the worker thread and callers do not interleave the read and write of
     * state. A repeated value, such as 3 then 3, is logged but not reported.
     */
    @Synchronized
    private fun changeState(value: Short) {
        val old = state
        NiuLog.debug(TAG, "innerOnBtConnectStateChanged $old --> $value")
        if (old != value) {
            state = value
            if (listener != null) {
                val runnable = Runnable {
                    listener?.onStatusChange(mac, value, old)
                }
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    runnable.run()
                } else {
                    handler.post(runnable)
                }
            }
        }
    }

    @Synchronized
    fun disconnect() {
        if (socket != null) {
            closeSocket(socket)
            socket = null
        }
        // Setting state directly, rather than through changeState, together with clearing the
        // listener means nobody hears this disconnect.
        mac = ""
        // reset without notifying the listener
        state = 3
        listener = null
    }

    /**
     * Does nothing, and sends no callback, unless the socket reports that it is connected.
     */
    fun disconnectWithState() {
        if (socket?.isConnected == true) {
            closeSocket(socket)
            socket = null
            changeState(3)
        }
    }

    private fun closeSocket(socket: BluetoothSocket?) {
        try {
            socket?.close()
        } catch (_: Exception) {
        }
    }

    /**
     * Reads the socket itself rather than the state field, so it can differ from the last state
     * that was reported.
     */
    fun isConnected() = socket?.isConnected == true

    private fun notifyError(error: Short, e: Exception) {
        NiuLog.warn(TAG, "innerBtConnectError error=$error  $e")
        // With no listener, an error is only logged.
        if (listener == null) {
            return
        }
        val runnable = Runnable {
            listener?.onError(mac, error, e)
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            handler.post(runnable)
        }
    }


    override fun handleMessage(msg: Message) {
    }
}
