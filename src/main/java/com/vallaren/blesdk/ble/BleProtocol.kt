package com.vallaren.blesdk.ble

import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.ble.protocol.CustomValue
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.ble.protocol.ProtocolField
import com.vallaren.blesdk.ble.protocol.ProtocolFrame

/**
 * Facts of the vehicle's Bluetooth protocol (versions, MTU, connect states) and its plain
 * commands.
 */
object BleProtocol {

    /** A command result callback of this protocol. */
    interface ResultCallback : CommandRequest.ResultCallback

    @JvmStatic
    fun getInstance(): BleProtocol = this

    @get:JvmName("instance")
    val instance: BleProtocol
        get() = this

    /** An MTU the link can use: 23 (the default) to 517. */
    fun isValidMtu(mtu: Int): Boolean = mtu in 23..517

    fun isMtuSupported(mtu: Int): Boolean = isValidMtu(mtu)

    fun isSupportedVersion(mtu: Int): Boolean = isValidMtu(mtu)

    /** Large enough for the file protocol's big packets. */
    fun isBigMtuSupported(mtu: Int): Boolean = mtu in 185..517

    fun isSuccess(result: Int): Boolean = result == 0

    /** Connected and past the key check. */
    fun isConnectedState(state: Short): Boolean = state.toInt() == 8

    /** The link dropped from the ready state, not by the app. */
    fun isAbnormalDisconnect(previousState: Int): Boolean = previousState == 8

    fun isPreviousStateValid(previousState: Int): Boolean = previousState == 8

    /** The link dropped while the notifications or the key check were set up: a lost bond. */
    fun isBondError(previousState: Int): Boolean = previousState == 4 || previousState == 5

    /** The Bluetooth version as text: 21 gives "2.1", 10 gives "1.0". */
    fun formatVersion(version: Short): String = "${version / 10}.${version % 10}"

    fun formatBleVersion(version: Short): String = formatVersion(version)

    fun getVersionName(version: Short): String = formatVersion(version)

    /** A Bluetooth module command (code as hex); the answer is cmdState and dataHex. */
    fun sendCommand(mac: String, cmdCodeHex: String, callback: CommandRequest.ResultCallback?) {
        val value = CustomValue("", cmdCodeHex.trimStart('0').let { if (it.length % 2 == 1) "0$it" else it }.ifEmpty { "00" },
            listOf(ProtocolField("cmdState", 1, "U8", ""), ProtocolField("dataHex", 0, "HEX", "")))
        val cmd = CommandRequest().setCmdAction("bt.$cmdCodeHex").setValue(value).markReady().setCallback(callback)
        BleConnectionManager.getInstance().sendCommand(mac, cmd, false)
    }

    /** Writes the fields with the given frame type. */
    fun writeFields(mac: String, action: String, fields: List<DataField>, callback: CommandRequest.ResultCallback?, frameType: Int) {
        val frame = ProtocolFrame(ArrayList(fields))
        frame.length = frameType
        val cmd = CommandRequest().setCmdAction(action).setValue(frame).markNotReady().setCallback(callback)
        BleConnectionManager.getInstance().sendCommand(mac, cmd, false)
    }
}
