/*
 * Turns the app's vehicle requests into CommandRequest objects queued per MAC on
 * BleConnectionManager. Field lists become a ProtocolFrame whose length carries the frame type,
 * ECU codes become an EcuCmdValue, and pairing and MTU commands become a CustomValue with the
 * reply fields expected back. Most public functions are thin aliases that end in sendFields. These
 * aliases default the MAC and frame type to CarBleController's vehicle at the moment of the call.
 * The version read chains two requests that fill one shared map. The rest maps firmware targets to
 * codes and picks UUIDs and seeds by version. It also turns SDK error codes into a letter-prefixed
 * code and a string resource for messages.
 */
package com.vallaren.cloud.modules.carble

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.StringRes
import app.ble.field.BleField
import app.ble.field.BleFieldRegistry
import app.ble.field.CommandCodes
import app.codec.HexUtils
import app.common.DeviceType
import app.util.callback.ResultCallback
import com.vallaren.cloud.common.ValueCallback2 as ValueCallback
import com.vallaren.blesdk.ble.BleCodec
import com.vallaren.blesdk.ble.BleConnectionManager
import com.vallaren.blesdk.ble.BleConstants
import com.vallaren.blesdk.ble.BleDeviceController
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.ble.protocol.CustomValue
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.ble.protocol.EcuCmdValue
import com.vallaren.blesdk.ble.protocol.ProtocolField
import com.vallaren.blesdk.ble.protocol.ProtocolFrame
import com.vallaren.blesdk.ble.protocol.ProtocolValue
import com.vallaren.blesdk.exception.NiuBleErrorCode
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.blesdk.util.BleSdkUtils
import com.vallaren.cloud.R
import com.vallaren.cloud.common.BiCallback
import com.vallaren.cloud.common.TriCallback
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.carble.bean.BleConnectInfo
import com.vallaren.cloud.modules.hub.BleConnectManager
import com.vallaren.cloud.modules.carble.bean.BleNavigationInfo
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import org.json.JSONObject
import java.security.SecureRandom
import java.util.Locale

/**
 * The app's commands to the vehicle: field reads and writes, ECU commands, pairing and MTU
 * requests, each queued on the connection of [CarBleController] (or of the given MAC), and the
 * texts and codes of their errors.
 *
 * An action whose name says read ("read.", "get", "query") reads the fields, one that says write
 * ("write", "set") writes their values; other actions write when the fields carry values. The
 * frame type (1, or 10 to 19 for the long frames) is the vehicle's protocol version.
 */
object BleDeviceCommands {

    /**
     * This log tag is used for every message this object writes itself; parseResponseData takes
     * its tag from the caller instead.
     */
    const val tag = "BleDeviceCommands"

    /**
     * This MTU is asked for by setMtuIfNeeded when the stored MTU is 23 or less, and it is what
     * getDefaultMtu returns.
     */
    private const val DEFAULT_MTU = 512
    /**
     * The handler is bound to the main looper, so the delayed sends of sendFieldListAsyncDelayed
     * run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    // ------------------------------------------------------------------ the current vehicle

    private fun car(): CarBleController = CarBleController.getInstance()

    /**
     * The singleton is read anew on every call. A default argument therefore names the vehicle
     * CarBleController holds when the call is made.
     */
    private fun currentMac(): String = car().mac

    /**
     * The protocol version doubles as the frame type; sendFields writes it into the frame's length
     * property.
     */
    private fun currentFrameType(): Int = car().protocolVersion

    // ------------------------------------------------------------------ field commands

    private fun isReadAction(action: String, fields: List<DataField>): Boolean {
        // The action is lower-cased with the English locale, so the matching below gives the same
        // answer whatever the phone's language.
        val a = action.lowercase(Locale.ENGLISH)
        // The write test runs first: "write.x" and "setSpeed" give a write, and so does
        // "read.write". Then "read.x", "getState" and "queryMode" give a read.
        if (a.contains("write") || a.startsWith("set")) return false
        if (a.contains("read") || a.startsWith("get") || a.startsWith("query")) return true
        // Any other action, such as "ecu.x", is a read only when no field carries a value. An
        // empty field list also counts as a read.
        return fields.none { it.value.isNotEmpty() }
    }

    /**
     * This is the one queueing path for frames and ECU values. It builds the request and marks it
     * ready for a read or not ready for a write. It queues the request on the given MAC, with the
     * front flag passed on, and returns it. A timeout of 0 and a null callback are passed through
     * as they are.
     */
    private fun enqueue(
        mac: String, action: String, value: ProtocolValue, read: Boolean,
        callback: CommandRequest.ResultCallback?, timeout: Long = 0L, front: Boolean = false
    ): CommandRequest {
        val cmd = CommandRequest().setCmdAction(action).setValue(value).setCallback(callback)
            .setTimeout(timeout)
        if (read) cmd.markReady() else cmd.markNotReady()
        BleConnectionManager.getInstance().sendCommand(mac, cmd, front)
        return cmd
    }

    private fun sendFields(
        action: String, fields: List<DataField>, callback: CommandRequest.ResultCallback?,
        frameType: Int, mac: String, timeout: Long = 0L, read: Boolean = isReadAction(action, fields)
    ) {
        // The list is copied into a new ArrayList, so later changes to the caller's list don't
        // reach the queued frame. The DataField objects themselves are shared.
        val frame = ProtocolFrame(ArrayList(fields))
        // Here length holds the frame type, not a byte count.
        frame.length = frameType
        // The front flag is left at false here; among the field sends, only sendFieldListNow sets
        // it.
        enqueue(mac, action, frame, read, callback, timeout)
    }

    /** Sends one field. */
    @JvmOverloads
    fun sendSingleField(
        action: String, field: DataField, callback: CommandRequest.ResultCallback? = null,
        frameType: Int = currentFrameType(), mac: String = currentMac()
    ) = sendFields(action, listOf(field), callback, frameType, mac)

    /**
     * This takes the same path as sendSingleField. Every send here only queues the command and
     * returns, and its result arrives through the callback.
     */
    @JvmOverloads
    fun sendSingleFieldAsync(
        action: String, field: DataField, callback: CommandRequest.ResultCallback? = null,
        frameType: Int = currentFrameType(), mac: String = currentMac()
    ) = sendFields(action, listOf(field), callback, frameType, mac)

    /**
     * This always targets the current vehicle and its frame type; read or write is chosen by
     * isReadAction.
     */
    @JvmOverloads
    fun sendField(action: String, field: DataField, callback: CommandRequest.ResultCallback? = null) =
        sendFields(action, listOf(field), callback, currentFrameType(), currentMac())

    /**
     * This forces a read whatever the action is named, even when the field carries a value.
     */
    @JvmOverloads
    fun readSingleField(
        action: String, field: DataField, callback: CommandRequest.ResultCallback? = null,
        frameType: Int = currentFrameType(), mac: String = currentMac()
    ) = sendFields(action, listOf(field), callback, frameType, mac, read = true)

    /**
     * readField and readDataField are plain aliases of readSingleField on the current vehicle.
     */
    fun readField(action: String, field: DataField, callback: CommandRequest.ResultCallback?) =
        readSingleField(action, field, callback)

    fun readDataField(action: String, field: DataField, callback: CommandRequest.ResultCallback?) =
        readSingleField(action, field, callback)

    /**
     * This forces a write, so even an action named "read..." or a field without a value is queued
     * as a write.
     */
    @JvmOverloads
    fun writeSingleField(
        action: String, field: DataField, callback: CommandRequest.ResultCallback? = null,
        frameType: Int = currentFrameType(), mac: String = currentMac()
    ) = sendFields(action, listOf(field), callback, frameType, mac, read = false)

    /**
     * writeField and writeCommand are aliases of writeSingleField on the current vehicle.
     */
    fun writeField(action: String, field: DataField, callback: CommandRequest.ResultCallback?) =
        writeSingleField(action, field, callback)

    fun writeCommand(action: String, field: DataField, callback: CommandRequest.ResultCallback?) =
        writeSingleField(action, field, callback)

    /**
     * This forces a read. It uses the current vehicle's frame type even when another MAC is given.
     */
    @JvmOverloads
    fun sendReadCommand(
        action: String, field: DataField, callback: CommandRequest.ResultCallback?,
        mac: String = currentMac()
    ) = sendFields(action, listOf(field), callback, currentFrameType(), mac, read = true)

    /**
     * Java callers see this list overload under the name sendReadCommandList. It forces a read on
     * the current vehicle.
     */
    @JvmName("sendReadCommandList")
    fun sendReadCommand(action: String, fields: List<DataField>, callback: CommandRequest.ResultCallback?) =
        sendFields(action, fields, callback, currentFrameType(), currentMac(), read = true)

    /**
     * This forces a write. It keeps the current vehicle's frame type even when another MAC is
     * given.
     */
    @JvmOverloads
    fun sendWriteCommand(
        action: String, field: DataField, callback: CommandRequest.ResultCallback?,
        mac: String = currentMac()
    ) = sendFields(action, listOf(field), callback, currentFrameType(), mac, read = false)

    /** Sends a list of fields. */
    @JvmOverloads
    fun sendFieldListForMac(
        action: String, fields: List<DataField>, callback: CommandRequest.ResultCallback? = null,
        frameType: Int = currentFrameType(), mac: String = currentMac()
    ) = sendFields(action, fields, callback, frameType, mac)

    /**
     * Read or write is chosen from the action and its fields, on the current vehicle.
     */
    @JvmOverloads
    fun sendFieldList(action: String, fields: List<DataField>, callback: CommandRequest.ResultCallback? = null) =
        sendFields(action, fields, callback, currentFrameType(), currentMac())

    /**
     * The frame is built here rather than through sendFields so the front flag can be set. The
     * command has no timeout, and read or write still comes from isReadAction.
     */
    fun sendFieldListNow(action: String, fields: List<DataField>, callback: CommandRequest.ResultCallback?, frameType: Int) {
        val frame = ProtocolFrame(ArrayList(fields))
        frame.length = frameType
        enqueue(currentMac(), action, frame, isReadAction(action, fields), callback, front = true)
    }

    /**
     * This function and the next two take exactly the same path as sendFieldList on the current
     * vehicle.
     */
    fun sendFieldListWithCallback(action: String, fields: List<DataField>, callback: CommandRequest.ResultCallback?) =
        sendFields(action, fields, callback, currentFrameType(), currentMac())

    fun sendFieldListWithMode(action: String, fields: List<DataField>, callback: CommandRequest.ResultCallback?) =
        sendFields(action, fields, callback, currentFrameType(), currentMac())

    fun sendFieldListForMacAsync(action: String, fields: List<DataField>, callback: CommandRequest.ResultCallback?) =
        sendFields(action, fields, callback, currentFrameType(), currentMac())

    /**
     * This sends to the given MAC, but with the current vehicle's frame type.
     */
    @JvmOverloads
    fun sendFieldListAsyncForMac(
        action: String, fields: List<DataField>, callback: CommandRequest.ResultCallback?,
        mac: String = currentMac()
    ) = sendFields(action, fields, callback, currentFrameType(), mac)

    /**
     * The read aliases below all end here, in a forced read on the current vehicle.
     */
    fun sendFieldListForRead(action: String, fields: List<DataField>, callback: CommandRequest.ResultCallback?) =
        sendFields(action, fields, callback, currentFrameType(), currentMac(), read = true)

    /**
     * The write aliases below all end here, in a forced write on the current vehicle.
     */
    fun sendFieldListForWrite(action: String, fields: List<DataField>, callback: CommandRequest.ResultCallback?) =
        sendFields(action, fields, callback, currentFrameType(), currentMac(), read = false)

    /** Sends a list of fields with its own response timeout. */
    @JvmOverloads
    fun sendFieldListAsync(
        action: String, fields: List<DataField>, timeout: Long, callback: CommandRequest.ResultCallback?,
        frameType: Int = currentFrameType(), mac: String = currentMac()
    ) = sendFields(action, fields, callback, frameType, mac, timeout)

    /**
     * Java callers see this under the name sendFieldListAsyncNoTimeout. It behaves like
     * sendFieldList, with the timeout left at 0.
     */
    @JvmName("sendFieldListAsyncNoTimeout")
    fun sendFieldListAsync(action: String, fields: List<DataField>, callback: CommandRequest.ResultCallback?) =
        sendFields(action, fields, callback, currentFrameType(), currentMac())

    /**
     * This is the same call as sendFieldListAsync. The timeout goes through sendFields into the
     * request.
     */
    @JvmOverloads
    fun sendFieldListToMac(
        action: String, fields: List<DataField>, timeout: Long, callback: CommandRequest.ResultCallback?,
        frameType: Int = currentFrameType(), mac: String = currentMac()
    ) = sendFields(action, fields, callback, frameType, mac, timeout)

    /**
     * This targets the current vehicle, chooses read or write from the action, and sets the given
     * timeout on the request.
     */
    fun sendCommand(action: String, fields: List<DataField>, timeout: Long, callback: CommandRequest.ResultCallback?) =
        sendFields(action, fields, callback, currentFrameType(), currentMac(), timeout)

    /**
     * Java callers see this under the name sendCommandField. It sends one field to the current
     * vehicle with no timeout.
     */
    @JvmName("sendCommandField")
    fun sendCommand(action: String, field: DataField, callback: CommandRequest.ResultCallback?) =
        sendFields(action, listOf(field), callback, currentFrameType(), currentMac())

    /**
     * Writes a field of a hub unit in the frames of [frameType], on the link that was connected
     * with [encryptKey] (whose controller holds that key); the car's link when none was.
     */
    @JvmName("sendCommandFieldFramed")
    fun sendCommand(action: String, field: DataField, callback: CommandRequest.ResultCallback?, frameType: Int, encryptKey: String?) {
        // Only whether a key was given is logged, never the key itself. The printer check avoids
        // building the string when no log printer is set.
        if (NiuLog.isPrinterSet()) NiuLog.debug(tag, "send $action to hub, key set=${!encryptKey.isNullOrEmpty()}")
        // When macOfKey returns null, the command goes to the current vehicle's MAC instead.
        sendFields(action, listOf(field), callback, frameType, BleConnectManager.macOfKey(encryptKey) ?: currentMac())
    }

    /** Sends the fields after [delayMillis], with no result wanted. */
    fun sendFieldListAsyncDelayed(action: String, fields: List<DataField>, delayMillis: Long) {
        // The MAC and frame type are read when the send is posted. A vehicle switch during the
        // delay therefore doesn't redirect the command.
        val mac = currentMac()
        val frameType = currentFrameType()
        // After the delay, read or write is chosen from the action. With a null callback, the
        // outcome of the send is not reported.
        handler.postDelayed({ sendFields(action, fields, null, frameType, mac) }, delayMillis)
    }

    /**
     * readFieldList, readFields, read, readDataFields and readBleData are all aliases of
     * sendFieldListForRead.
     */
    fun readFieldList(action: String, fields: List<DataField>, callback: CommandRequest.ResultCallback?) =
        sendFieldListForRead(action, fields, callback)

    fun readFields(action: String, fields: List<DataField>, callback: CommandRequest.ResultCallback?) =
        sendFieldListForRead(action, fields, callback)

    fun read(action: String, fields: List<DataField>, callback: CommandRequest.ResultCallback?) =
        sendFieldListForRead(action, fields, callback)

    fun readDataFields(action: String, fields: List<DataField>, callback: CommandRequest.ResultCallback?) =
        sendFieldListForRead(action, fields, callback)

    fun readBleData(action: String, fields: List<DataField>, callback: CommandRequest.ResultCallback?) =
        sendFieldListForRead(action, fields, callback)

    /**
     * writeFieldList, writeFields, writeDataFields, writeBleData, writeFieldListForMac and write
     * are all aliases of sendFieldListForWrite.
     */
    fun writeFieldList(action: String, fields: List<DataField>, callback: CommandRequest.ResultCallback?) =
        sendFieldListForWrite(action, fields, callback)

    fun writeFields(action: String, fields: List<DataField>, callback: CommandRequest.ResultCallback?) =
        sendFieldListForWrite(action, fields, callback)

    fun writeDataFields(action: String, fields: List<DataField>, callback: CommandRequest.ResultCallback?) =
        sendFieldListForWrite(action, fields, callback)

    fun writeBleData(action: String, fields: List<DataField>, callback: CommandRequest.ResultCallback?) =
        sendFieldListForWrite(action, fields, callback)

    fun writeFieldListForMac(action: String, fields: List<DataField>, callback: CommandRequest.ResultCallback?) =
        sendFieldListForWrite(action, fields, callback)

    fun write(action: String, fields: List<DataField>, callback: CommandRequest.ResultCallback?) =
        sendFieldListForWrite(action, fields, callback)

    /** Drops a queued command of this action ([read] selects the read or the write one). */
    fun sendCmdAction(mac: String, action: String, read: Boolean) {
        BleConnectionManager.getInstance().cancelCommand(mac, action, read)
    }

    /**
     * Parses the fields that the vehicle sends on its own (a merged frame payload) into name and
     * value; the pair flag chooses the CAN field table.
     */
    fun parseResponseData(hex: String, pairFlag: Boolean, logTag: String): HashMap<String, String> {
        // The map is filled only after parseFields returns. If parseFields throws, the map comes
        // back empty rather than half filled.
        val map = HashMap<String, String>()
        try {
            // With pairFlag, the registry's CAN table is tried first, and BleField.fromCode is the
            // fallback for codes it lacks. Without pairFlag, only BleField is used.
            BleCodec.parseFields(hex) { code ->
                if (pairFlag) BleFieldRegistry.findByCode(code) ?: BleField.fromCode(code) else BleField.fromCode(code)
            }.forEach { (k, v) -> map[k] = v }
        } catch (e: NiuBleException) {
            // Only the SDK's own exception is caught here; any other exception reaches the caller.
            NiuLog.warn(logTag, "parseResponseData fail: $e")
        }
        return map
    }

    // ------------------------------------------------------------------ ECU and pairing commands

    /** Sends an ECU command code; CAN vehicles take it as a write of vcu_cmd. */
    @JvmOverloads
    fun sendEcuCommand(
        mac: String, pairFlag: Boolean, cmdCode: String, callback: CommandRequest.ResultCallback?,
        frameType: Int = currentFrameType()
    ) {
        // A CAN vehicle gets a plain field write of vcu_cmd, whose value is the code, under the
        // action "write.vcu_cmd.<code>". The return stops the ECU value below from also being
        // sent.
        if (pairFlag) {
            sendFields("write.vcu_cmd.$cmdCode", listOf(BleFieldRegistry.requireByNameWithDefault("vcu_cmd", cmdCode)),
                callback, frameType, mac, read = false)
            return
        }
        // This is the time in seconds since the epoch, as an Int. The command carries it and it
        // plus 30 as its second and third values, so 1000 gives 1000 and 1030.
        val now = (System.currentTimeMillis() / 1000).toInt()
        val id = BleCodec.randomHex(4)
        // cmdCode is parsed as a decimal Int, so a non-numeric code throws NumberFormatException
        // here before anything is queued.
        val value = EcuCmdValue(id, now, now + 30, HexUtils.intToHex(cmdCode.toInt(), 8))
        value.length = frameType
        // The action is "ecu." plus the code, so "5" gives "ecu.5", and it is queued as a write.
        enqueue(mac, "ecu.$cmdCode", value, false, callback)
    }

    /**
     * Every pairing and MTU command goes through here, and each is queued as a read. The data goes
     * in as it is. The code is converted with argument 4 above 0xFF and 2 otherwise, so 0x20 takes
     * 2 and 0x1A5 takes 4. The action is "bt." plus the code in lowercase hex, so 26 gives
     * "bt.1a".
     */
    private fun btCommand(mac: String, code: Int, data: String, callback: CommandRequest.ResultCallback?, vararg resp: ProtocolField) {
        // With no resp fields given, the reply is expected as stateFields.
        val value = CustomValue(data, HexUtils.intToHex(code, if (code > 0xFF) 4 else 2), if (resp.isEmpty()) stateFields() else resp.toList())
        enqueue(mac, "bt.${Integer.toHexString(code)}", value, true, callback)
    }

    /**
     * This is the default reply: a U8 command state of length 1, followed by a HEX data field of
     * length 0.
     */
    private fun stateFields() = listOf(
        ProtocolField(CommandCodes.cmdStateKey, 1, "U8", ""),
        ProtocolField(CommandCodes.dataHexKey, 0, "HEX", "")
    )

    /** Starts HID pairing: the vehicle asks its rider to confirm, then reports through 0125. */
    fun pairDevice(context: Context, mac: String, callback: CommandRequest.ResultCallback?) {
        // The app's package name, hex-encoded, is the payload of the pairing request.
        btCommand(mac, CommandCodes.code3585, HexUtils.stringToHex(context.packageName), callback)
    }

    /** Starts classic (media) pairing. */
    fun sendInfoCommand(mac: String, callback: CommandRequest.ResultCallback?) =
        btCommand(mac, CommandCodes.code16, "", callback)

    /** Reads the HID pair state: cmdState 1 and the pairing hash in dataHex. */
    fun sendUnpairCommand(mac: String, callback: CommandRequest.ResultCallback?) =
        btCommand(mac, CommandCodes.code14, "", callback)

    /** Reads the classic pair state of the phone with this hash. */
    fun sendWithDeviceHash(mac: String, hash: String, callback: CommandRequest.ResultCallback?) =
        btCommand(mac, CommandCodes.code15, hash, callback)

    /** Clears the HID pairing of this hash. */
    fun sendHidPairCommand(controller: BleDeviceController, hash: String, name: String?) {
        // The name is only logged. The hash is sent but never logged, and with no callback the
        // outcome isn't reported.
        NiuLog.debug(tag, "clear hid pair of $name")
        btCommand(controller.mac, CommandCodes.code21, hash, null)
    }

    /** Clears the classic pairing of this hash. */
    fun sendMediaPairCommand(controller: BleDeviceController, name: String?, hash: String) {
        // As with the HID case, the name is only logged and no callback is passed.
        NiuLog.debug(tag, "clear media pair of $name")
        btCommand(controller.mac, CommandCodes.code22, hash, null)
    }

    /** Deletes the pairing record of a family member's phone. */
    fun sendHashCommand(mac: String, hash: String) = btCommand(mac, CommandCodes.code23, hash, null)

    /** Asks the vehicle to open its network (PAN) link. */
    fun checkBonded(mac: String, callback: BiCallback<Boolean, NiuBleException?>) =
        btCommand(mac, CommandCodes.code24, "", BooleanResultCallback(callback))

    /** Reads the vehicle's network (PAN) address and port. */
    fun requestDeviceStatus(mac: String, callback: TriCallback<String, Int, NiuBleException?>) =
        btCommand(mac, CommandCodes.code25, "", FirmwareVersionCallback(callback))

    /** Writes a new pairing code ([code]) for V1 vehicles. */
    fun sendSetEcuCommand(mac: String, pairFlag: Boolean, code: Int, callback: CommandRequest.ResultCallback?, frameType: Int) =
        sendFields("write.pairCode", listOf(
            BleField.getFieldOrDefault(BleField.ECU_APP_RANDOM_NUM, code.toString()),
            BleField.getFieldOrDefault(BleField.ECU_BT_CMD, CommandCodes.codeKey1a.toInt(16).toString())
        ), callback, frameType, mac, read = false)

    /** Sends the stored pairing code for the vehicle to check. */
    fun sendRandomNumber(mac: String, pairFlag: Boolean, code: Int, callback: CommandRequest.ResultCallback?, frameType: Int) =
        sendFields("write.checkPairCode", listOf(
            BleField.getFieldOrDefault(BleField.ECU_APP_RANDOM_NUM, code.toString()),
            BleField.getFieldOrDefault(BleField.ECU_BT_CMD, CommandCodes.codeKey1b.toInt(16).toString())
        ), callback, frameType, mac, read = false)

    /** Reads ecu_bt_status after a pairing-code command. */
    fun sendCommandWithResult(mac: String, pairFlag: Boolean, callback: BiCallback<Long, NiuBleException>, frameType: Int) =
        sendFields("read.ecu_bt_status", listOf(BleField.getField(BleField.ECU_BT_STATUS)),
            ParseLongCallback(BleField.ECU_BT_STATUS) { v, e -> callback.accept(v ?: 0L, e) }, frameType, mac, read = true)

    /** Tells the vehicle the phone's pairing facts after a connection. */
    fun syncDeviceInfo(pairFlag: Boolean, sn: String, productType: String, bleVersion: Short, frameType: Int) {
        // Kick scooters and any Bluetooth version below 20 get nothing; version 19, for example,
        // returns here.
        if (bleVersion < 20 || DeviceType.isKickScooter(productType)) return
        // The serial number, hex-encoded, is the whole payload.
        val payload = HexUtils.stringToHex(sn)
        // This always sends with retry set, together with the first entry of the MTU info stored
        // for the current MAC.
        sendConfigurations(pairFlag, currentMac(), payload, bleVersion, AppSettingsStore.getBleMtuInfo(currentMac())[0], true)
    }

    /** Writes the configuration payload; a failure is sent once more when [retry] is set. */
    fun sendConfigurations(pairFlag: Boolean, mac: String, payload: String, version: Short, mtu: Int, retry: Boolean) {
        // The byte length is half the hex length, but at least 1. A 10-character payload gives 5,
        // a 7-character one gives 3, and an empty one gives 1. pairFlag chooses which of the two
        // codes the field is sent under.
        val field = DataField.createWithValue("db_app_cfg", if (pairFlag) "050039" else "10007C", maxOf(1, payload.length / 2), "HEX", payload)
        // The callback receives every argument of this call, retry included. The frame type is the
        // current vehicle's even when another MAC is given.
        sendFields("write.configurations", listOf(field),
            SendConfigurationsCallback(retry, pairFlag, mac, payload, version, mtu), currentFrameType(), mac, read = false)
    }

    // ------------------------------------------------------------------ state reads

    /** Asks whether the vehicle is powered on: 1 on, 0 off, -1 when it can't be read. */
    @JvmOverloads
    fun checkPowerOn(doWhenPowerOff: Boolean = false, callback: ResultCallback<in Int>) {
        val type = car().productType
        val kScooter = DeviceType.isBleKickScooterV2(type)
        val vcu = car().bleStatusStore.isPairFlag
        // The cases are tested in order: a second-series kick scooter first, then a vehicle with
        // the pair flag, else the ECU state field. A kick scooter that also has the pair flag
        // still takes the first field.
        val field = when {
            kScooter -> com.vallaren.cloud.modules.skate.util.ProtocolConfig.getEntry("db_k_realtime_status")
            vcu -> BleFieldRegistry.requireByName("vcu_car_state")
            else -> BleField.getField(BleField.ECU_STATE)
        }
        NiuLog.debug(tag, "checkPowerOn doWhenPowerOff=$doWhenPowerOff")
        // The callback is told which field was read through kScooter and vcu. Its Int result is
        // passed straight on to the caller's callback.
        readSingleField("read.powerOn", field, CheckPowerOnCallback(kScooter, vcu, ValueCallback { callback.accept(it) }))
    }

    fun queryPowerOn(callback: ResultCallback<in Int>) = checkPowerOn(false, callback)

    /** Reads the vehicle's Bluetooth module version (ecu_bt_ver). */
    fun readEcuBtVersion(callback: BiCallback<in String, in NiuBleException?>) {
        val field = BleField.getField(BleField.ECU_BT_VER)
        readSingleField("read.ecu_bt_ver", field, ParseStringCallback(callback, field))
    }

    /**
     * This reads the same field under the same action as readEcuBtVersion, but with the given
     * frame type instead of the current one.
     */
    fun readSoftwareVersion(callback: BiCallback<in String, in NiuBleException?>, frameType: Int) {
        val field = BleField.getField(BleField.ECU_BT_VER)
        readSingleField("read.ecu_bt_ver", field, ParseStringCallback(callback, field), frameType)
    }

    fun checkEcuBtTelink(callback: BiCallback<in String, in NiuBleException?>) = readEcuBtVersion(callback)

    /** Reads the module versions of the vehicle into a map (ecu_bt_ver, db_sw_ver, foc_*, bms_*). */
    fun requestDeviceInfo(callback: BiCallback<Map<String, String>, NiuBleException>, productType: String) =
        readVersions(productType, 1) { m, e -> callback.accept(m.filterValues { it != null }.mapValues { it.value!! }, e) }

    /**
     * Null values of the shared map are dropped before the callback, which receives a new mutable
     * copy. The defaults are the current vehicle's product type and one battery.
     */
    fun queryEcuBtVersion(callback: BiCallback<MutableMap<String, String>, NiuBleException?>, productType: String = car().productType, batteryNums: Int = 1) =
        readVersions(productType, batteryNums) { m, e -> callback.accept(m.filterValues { it != null }.mapValues { it.value!! }.toMutableMap(), e) }

    /** Reads the versions, with the battery count choosing the battery packs asked for. */
    @JvmOverloads
    fun sendBatteryNums(callback: BiCallback<Map<String, String>, NiuBleException?>, productType: String, batteryNums: Int = 1) =
        readVersions(productType, batteryNums) { m, e -> callback.accept(m.filterValues { it != null }.mapValues { it.value!! }, e) }

    /**
     * The second request is built first so it can be handed to the first one's callback; only the
     * first is queued here. Both callbacks fill the same map and report through result.
     */
    private fun readVersions(productType: String, batteryNums: Int, done: (Map<String, String?>, NiuBleException?) -> Unit) {
        // The MAC is taken once, so both requests are addressed to the vehicle that was current
        // when the read started.
        val mac = currentMac()
        val map = HashMap<String, String?>()
        val result = BiCallback<Map<String, String?>, NiuBleException?> { m, e -> done(m, e) }
        val last: CommandRequest = if (car().isCarSupportBle) {
            val names = mutableListOf("ble_app_soft_version", "db_app_soft_version", "foc_serial_number",
                "foc_app_soft_version", "foc_hard_version", "bms_a_serial_number", "bms_a_app_soft_version")
            // The battery count chooses the pack names. A count of 1 or less gives 7 names with
            // pack a only, 2 adds pack b for 9, and 3 or more adds pack c for 11.
            if (batteryNums >= 2) names += listOf("bms_b_serial_number", "bms_b_app_soft_version")
            if (batteryNums >= 3) names += listOf("bms_c_serial_number", "bms_c_app_soft_version")
            readRequest("read.deviceVersion", names.map { BleFieldRegistry.requireByName(it) },
                DbModuleVersionCallback(result, map))
        } else {
            // A vehicle without the newer Bluetooth support reads four older foc and bms fields
            // through BleField instead of the registry.
            readRequest("read.focVersion", listOf("foc_mode", "foc_sn", "bms_sn_id", "bms_s_ver_n").map { BleField.getField(it) },
                FocVersionCallback(result, map))
        }
        // ecu_bt_ver and db_sw_ver are read first on every vehicle, whatever kind it is.
        val first = readRequest("read.ecuVersion", listOf(BleField.getField(BleField.ECU_BT_VER), BleField.getField(BleField.DB_SW_VER)),
            EcuVersionCallback(productType, mac, last, result, map))
        // Only this first request is queued here, at the back of the queue.
        BleConnectionManager.getInstance().sendCommand(mac, first, false)
    }

    /**
     * This works like enqueue but returns the request without queueing it. The request is always a
     * read and has no timeout.
     */
    private fun readRequest(action: String, fields: List<DataField>, callback: CommandRequest.ResultCallback): CommandRequest {
        val frame = ProtocolFrame(ArrayList(fields))
        frame.length = currentFrameType()
        return CommandRequest().setCmdAction(action).setValue(frame).markReady().setCallback(callback)
    }

    // ------------------------------------------------------------------ MTU

    fun getDefaultMtu(): Int = DEFAULT_MTU

    /** Asks the vehicle which MTU it takes for this module, then reports (mtu, version). */
    fun requestDeviceInfo(mac: String, typeCode: String, callback: BiCallback<in Int, in Short>) =
        btCommand(mac, CommandCodes.code32, typeCode, CustomMtuCallback(mac, callback),
            ProtocolField("mtu", 2, "U16", ""), ProtocolField("ver", 1, "U8", ""))

    /**
     * The version is dropped, so only the MTU reaches the single-value callback.
     */
    fun requestDeviceInfo(mac: String, typeCode: String, callback: ValueCallback2<Any?>) =
        requestDeviceInfo(mac, typeCode, BiCallback<Int, Short> { mtu, _ -> callback.accept(mtu) })

    /** Asks the vehicle for a larger MTU and applies what it grants. */
    fun customAndSetMtu(controller: BleDeviceController, typeCode: String, mtu: Int) {
        // The MTU info stored for this MAC is read now. It goes to the callback together with the
        // controller and the MTU asked for.
        val mac = controller.mac
        btCommand(mac, CommandCodes.code32, typeCode,
            CustomAndSetMtuCallback(mac, controller, mtu, AppSettingsStore.getBleMtuInfo(mac)),
            ProtocolField("mtu", 2, "U16", ""), ProtocolField("ver", 1, "U8", ""))
    }

    fun setMtu(controller: BleDeviceController, mtu: Int, version: Short) {
        NiuLog.debug(tag, "setMtu mtu=$mtu version=$version")
        // requestMtu is given only a status listener; mtu and version appear in the log lines, not
        // in the call.
        controller.requestMtu { status -> NiuLog.debug(tag, "requestMtu status=$status mtu=$mtu") }
    }

    /** Applies the MTU stored for the controller's vehicle, or asks for the default one. */
    fun setMtuIfNeeded(controller: BleDeviceController) {
        val info = AppSettingsStore.getBleMtuInfo(controller.mac)
        // info[0] is the stored MTU and info[1] its version. Above 23 both are reused, so 185
        // leads to setMtu with 185. At 23 or below, the vehicle is asked under type code "49", the
        // BLE_KEY code in typeCodes, for 512.
        if (info[0] > 23) setMtu(controller, info[0], info[1].toShort())
        else customAndSetMtu(controller, "49", DEFAULT_MTU)
    }

    /** True when the vehicle reports Wi-Fi projection not yet ready, so the caller waits. */
    fun checkWifiProjection(controller: BleDeviceController): Boolean {
        // When the controller isn't ready for commands, this returns false without reading
        // anything.
        if (!controller.isConnectReady) return false
        // The read goes to the controller's MAC with no callback and the current vehicle's frame
        // type. True is returned once it is queued, whatever the vehicle answers.
        readSingleField("read.wifiProjection", BleField.getField(BleField.DB_WIFI_PROJECTION_INFO), null, mac = controller.mac)
        return true
    }

    // ------------------------------------------------------------------ navigation and position

    fun sendNavigationInfo(mac: String, info: BleNavigationInfo, frameType: Int) {
        // isCan chooses the registry names or the BleField constants. Both lists hold the same
        // five values in the same order, each as its number's toString.
        val fields = if (info.isCan) listOf(
            BleFieldRegistry.requireByNameWithDefault("ecu_db_navigation_rate", info.totalProgress.toString()),
            BleFieldRegistry.requireByNameWithDefault("ecu_db_navigation_text_turn_information", info.naviType.toString()),
            BleFieldRegistry.requireByNameWithDefault("ecu_db_navigation_remain_mileage", info.pathRetainDistance.toString()),
            BleFieldRegistry.requireByNameWithDefault("ecu_db_navigation_remain_min", info.arrivalTime.toString()),
            BleFieldRegistry.requireByNameWithDefault("ecu_db_navigation_distance", info.curStepRetainDistance.toString())
        ) else listOf(
            BleField.getFieldOrDefault(BleField.DB_NAVIGATION_RATE, info.totalProgress.toString()),
            BleField.getFieldOrDefault(BleField.DB_NAVIGATION_TEXT_TURN_INFORMATION, info.naviType.toString()),
            BleField.getFieldOrDefault(BleField.DB_NAVIGATION_REMAIN_MILEAGE, info.pathRetainDistance.toString()),
            BleField.getFieldOrDefault(BleField.DB_NAVIGATION_REMAIN_MIN, info.arrivalTime.toString()),
            BleField.getFieldOrDefault(BleField.DB_NAVIGATION_DISTANCE, info.curStepRetainDistance.toString())
        )
        // The list is copied into a mutable one so the road name can be appended.
        val list = fields.toMutableList()
        // The road name is added only for full, non-simple navigation with a non-empty name. On
        // CAN vehicles it goes under the registry name db_navigation_name.
        if (!info.isSimple && !info.nextRoadName.isNullOrEmpty()) {
            list += if (info.isCan) BleFieldRegistry.requireByNameWithDefault("db_navigation_name", info.nextRoadName)
            else BleField.getFieldOrDefault(BleField.DB_NAVIGATION_NAME, info.nextRoadName)
        }
        // This is written as a forced write with no callback.
        sendFields("write.navigation", list, null, frameType, mac, read = false)
    }

    /** Sends the phone's position and heading to the vehicle's map display. */
    fun sendDrivingInfo(lat: Double, lng: Double, degree: Float) {
        // Nothing is sent while the link isn't active; the position is dropped, not kept for
        // later.
        if (!car().isConnectionActive) return
        // Latitude, longitude and heading are sent as their toString text, such as "31.5",
        // "121.25" and "90.0".
        sendFields("write.drivingInfo", listOf(
            BleFieldRegistry.requireByNameWithDefault("ecu_latitude", lat.toString()),
            BleFieldRegistry.requireByNameWithDefault("ecu_longitude", lng.toString()),
            BleFieldRegistry.requireByNameWithDefault("ecu_heading", degree.toString())
        ), null, currentFrameType(), currentMac(), read = false)
    }

    // ------------------------------------------------------------------ vehicle facts

    fun isBluetoothReady(context: Context?): Boolean = context != null && BleSdkUtils.isBlueEnable()

    /**
     * Null and every value other than 1 give false.
     */
    fun isIntegerOne(value: Int?): Boolean = value == 1

    fun getEmptyString(): String = ""

    /** The GATT service of the vehicle's Bluetooth version. */
    fun getServiceUuid(bleVersion: Short): String = when {
        // Versions are tested from the highest down. Version 21 and above take the first UUID, 20
        // the second, and anything lower, 0 included, the third.
        bleVersion >= 21 -> "8ec94e30-f315-4f60-9fb8-838830daea52"
        bleVersion >= 20 -> "8ec94e30-f315-4f60-9fb8-838830daea51"
        else -> "8ec94e30-f315-4f60-9fb8-838830daea50"
    }

    /** The frame type of pairing commands: long frames for kick scooters of the second series. */
    fun getProtocolLevel(productType: String?): Int = if (DeviceType.isBleKickScooterV2(productType)) 10 else 1

    /** A CAN-bus vehicle (bus protocol 1) that is no kick scooter. */
    fun isStatusOk(productType: String?, busProtocol: Int): Boolean =
        !DeviceType.isKickScooter(productType) && busProtocol == 1

    /**
     * The stored Bluetooth version of this serial number must be 21 or more, with 0 passed as the
     * fallback.
     */
    fun isNewVersion(sn: String): Boolean = AppSettingsStore.getBleVersion(sn, 0.toShort()) >= 21

    /** The vehicle takes the large MTU of the new file protocol. */
    fun isSupportFeature(sn: String, productType: String?): Boolean =
        !DeviceType.isBleKickScooterOrEBike(productType) && AppSettingsStore.getBleVersion(sn, 0.toShort()) >= 21

    fun checkNewProtocol(sn: String, productType: String?): Boolean = isSupportFeature(sn, productType)

    /**
     * This is true only when no Bluetooth key is loaded, the type has a code in typeCodes, and the
     * stored version is 21 or more. For example, "db" has code "12", while an unknown type has
     * none.
     */
    fun isDeviceSupported(sn: String, bleKeyLoaded: Boolean, deviceType: String?): Boolean =
        !bleKeyLoaded && getDeviceTypeCode(deviceType, false) != "" && AppSettingsStore.getBleVersion(sn, 0.toShort()) >= 21

    /**
     * The MAC is split into two-character chunks joined by colons, so "a1b2c3d4e5f6" becomes
     * "A1:B2:C3:D4:E5:F6". An odd length leaves a one-character last chunk.
     */
    fun formatMacAddress(mac: String): String =
        mac.chunked(2).joinToString(":").uppercase(Locale.ENGLISH)

    // ------------------------------------------------------------------ firmware targets

    /** Firmware targets and their codes in the file protocol. */
    private val typeCodes = linkedMapOf(
        "ECU" to "01", "VCU" to "04", "DB" to "12", "DB_MOUDLE" to "13", "FOC" to "10",
        "BMS" to "11", "BLE" to "07", "ECU_BT" to "44", "BLE_KEY" to "49"
    )

    fun getDeviceTypeCode(deviceType: String?, bleKeyLoaded: Boolean): String {
        // This test matches "DB" exactly, before any uppercasing. With a key loaded, "DB" gives
        // "49", but "db" falls through and gives "12".
        if (bleKeyLoaded && deviceType == "DB") return typeCodes["BLE_KEY"]!!
        // The type is uppercased for the lookup, so "foc" gives "10". An unknown or null type
        // gives "".
        return typeCodes[deviceType?.uppercase(Locale.ENGLISH)] ?: ""
    }

    fun getDeviceTypeCodeNoBt(deviceType: String?): String = getDeviceTypeCode(deviceType, false)

    /** The firmware target of an OTA link given as MAC, or MAC and code ("mac#code"). */
    fun mapCodeToDeviceType(macAndCode: String?, bleKeyLoaded: Boolean): String {
        // Only what follows the first '#' is the code, so "A1:B2:C3:D4:E5:F6#13" gives "13". A
        // null string or one without '#' gives "".
        val code = macAndCode?.substringAfter('#', "") ?: ""
        // No code means the default target: "BLE_KEY" with a key loaded, else "DB".
        if (code.isEmpty()) return if (bleKeyLoaded) "BLE_KEY" else "DB"
        // This is a reverse lookup that ignores case, so "13" gives "DB_MOUDLE" and an unknown
        // code gives "". The codes in typeCodes are all distinct, so the first match is the only
        // one.
        return typeCodes.entries.firstOrNull { it.value.equals(code, true) }?.key ?: ""
    }

    fun mapDeviceTypeToCode(macAndCode: String?): String = mapCodeToDeviceType(macAndCode, false)

    /** The file protocol version of a target: 2 for the Bluetooth key and the new modules, else 1. */
    fun getProtocolVersion(typeCode: String, bleKeyLoaded: Boolean): Short =
        if (bleKeyLoaded || typeCode == typeCodes["DB_MOUDLE"]) 2 else 1

    /** The check seed of a file sent to [typeCode]: the CRC-16 seed, or CRC-32 on the new protocol. */
    fun readCrcWithFlag(typeCode: String, newProtocol: Boolean): Long =
        if (newProtocol) BleConstants.CRC_SEED_HIGH else BleConstants.CRC_SEED_LOW

    /** Kick scooters: CRC-16 on the second series, the byte sum (1) on the first. */
    fun getCommandDelay(typeCode: String, kScooterV2: Boolean): Long =
        if (kScooterV2) BleConstants.CRC_SEED_LOW else 1L

    /** Over Bluetooth the CRC-32 seed, over the network link the byte sum (1). */
    fun resolveCommandDelay(typeCode: String, bleEnabled: Boolean): Long =
        if (bleEnabled) BleConstants.CRC_SEED_HIGH else 1L

    /**
     * This is an alias of resolveCommandDelay: true gives the high seed, false gives 1.
     */
    fun getTypeCode(typeCode: String, bluetoothOpen: Boolean): Long = resolveCommandDelay(typeCode, bluetoothOpen)

    // ------------------------------------------------------------------ errors

    /** "B" and the last three digits for the SDK's codes, the code itself for the vehicle's. */
    fun mapErrorCode(code: String?): String {
        // A null or empty code gives "B000".
        if (code.isNullOrEmpty()) return "B000"
        // Only four-digit codes are rewritten, turning the first digit into a letter and keeping
        // the last three. So "0123" becomes "V123", "1007" becomes "B007", "3001" becomes "N001"
        // and "2005" becomes "E005".
        if (code.length == 4 && code.all { it.isDigit() }) {
            return when (code[0]) {
                '0' -> "V" + code.substring(1)
                '1' -> "B" + code.substring(1)
                '3' -> "N" + code.substring(1)
                else -> "E" + code.substring(1)
            }
        }
        // Any other code, such as "12345" or "C002", is returned unchanged.
        return code
    }

    fun toFailCode(code: String?): String = mapErrorCode(code)

    /** The code of a failed connect: from the exception, else from the connect state. */
    fun resolveErrorCode(errorState: Short, e: NiuBleException?): String =
        if (e != null) mapErrorCode(e.code) else "S" + errorState.toString().padStart(3, '0')

    @StringRes
    fun getErrorStringRes(code: String?): Int = when {
        // The text is chosen from the raw code, not the mapped one, and a null code gives the
        // general failure text.
        code == null -> R.string.Text_3205_L
        // && binds tighter than ||, so the third test needs both a leading "B" and the need-active
        // code's ending after its first character. A mapped form of that code therefore also picks
        // the activation text.
        code == NiuBleErrorCode.ble_error_not_active_ble || code == NiuBleErrorCode.error_ble_need_active
            || code.endsWith(NiuBleErrorCode.error_ble_need_active.substring(1)) && code.startsWith("B") -> R.string.Text_3000_L
        // A raw code in disconnectCodes takes the disconnect text, as does a "B" code whose
        // "1"-led form is in the set. This undoes mapErrorCode's 1 → B step, so "B" + xyz is
        // checked as "1" + xyz.
        code in disconnectCodes || code.startsWith("B") && ("1" + code.substring(1)) in disconnectCodes -> R.string.Text_1301_L
        else -> R.string.Text_3205_L
    }

    /**
     * These are the raw SDK codes that getErrorStringRes maps to the disconnect text.
     */
    private val disconnectCodes = setOf(
        NiuBleErrorCode.error_disconnect, NiuBleErrorCode.error_not_connect,
        NiuBleErrorCode.error_disconnect_by_ble_off, NiuBleErrorCode.error_gatt_write_fail_with_disconnect
    )

    /**
     * This is the fallback context when a caller passes null: the application from ActivityStack.
     */
    private fun appContext(): Context = ActivityStack.getApplication()

    /** The message shown for a failed command: its text and code, as "text [B007]". */
    @JvmOverloads
    fun buildErrorMessage(context: Context?, e: NiuBleException?, withCode: Boolean = true): String {
        val ctx = context ?: appContext()
        // The shown code is mapped while the text comes from the raw code, so e.code "1007" gives
        // "<text> [B007]". A null exception gives the general text with [B000].
        val code = mapErrorCode(e?.code)
        val text = ctx.getString(getErrorStringRes(e?.code))
        // With withCode false, the text is returned alone.
        return if (withCode) "$text [$code]" else text
    }

    /**
     * This uses the application context and appends the code.
     */
    fun buildErrorMessage(e: NiuBleException?): String = buildErrorMessage(null, e)

    /** The message of a failed connect. */
    fun buildErrorMessage(context: Context?, errorState: Short, e: NiuBleException?): String {
        val ctx = context ?: appContext()
        // With an exception, its code is mapped as usual. Without one, the connect state is padded
        // to three digits after "S", so 7 gives "S007", 42 gives "S042" and 1234 gives "S1234".
        val code = resolveErrorCode(errorState, e)
        // With no exception, the general failure text is used.
        val text = ctx.getString(if (e != null) getErrorStringRes(e.code) else R.string.Text_3205_L)
        return "$text [$code]"
    }

    /**
     * The Int state is narrowed with toShort, which wraps, so 70000 becomes 4464.
     */
    fun buildErrorMessage(context: Context?, errorState: Int, e: NiuBleException?): String =
        buildErrorMessage(context, errorState.toShort(), e)

    /**
     * This passes a null exception, so the code comes from the connect state.
     */
    fun buildErrorMessageDefault(context: Context?, errorState: Short): String = buildErrorMessage(context, errorState, null)

    @JvmOverloads
    fun buildExceptionMessage(context: Context?, e: NiuBleException?, withCode: Boolean = true) =
        buildErrorMessage(context, e, withCode)

    /**
     * This uses the application context and appends the code.
     */
    fun buildExceptionMessage(e: NiuBleException?) = buildErrorMessage(null, e)

    @JvmOverloads
    fun buildExceptionMessageDefault(e: NiuBleException?, withCode: Boolean = true) = buildErrorMessage(null, e, withCode)

    /**
     * Each wrapper from here down gives the same result as buildErrorMessage with the code
     * appended. Those without a context use the application's.
     */
    fun buildBleErrorMessage(context: Context?, e: NiuBleException?) = buildErrorMessage(context, e)
    fun buildBleErrorMessage(e: NiuBleException?) = buildErrorMessage(null, e)
    fun buildBleErrorText(context: Context?, e: NiuBleException?) = buildErrorMessage(context, e)
    fun buildBleDisconnectMessage(context: Context?, e: NiuBleException?) = buildErrorMessage(context, e)
    fun getErrorMessage(context: Context?, e: NiuBleException?) = buildErrorMessage(context, e)
    fun getErrorMessage(e: NiuBleException?) = buildErrorMessage(null, e)
    fun getBleErrorMessage(context: Context?, e: NiuBleException?) = buildErrorMessage(context, e)
    fun getBleErrorMessage(e: NiuBleException?) = buildErrorMessage(null, e)
    fun formatErrorMessage(context: Context?, e: NiuBleException?) = buildErrorMessage(context, e)
    fun formatBleError(context: Context?, e: NiuBleException?) = buildErrorMessage(context, e)
    fun toErrorMessage(context: Context?, e: NiuBleException?) = buildErrorMessage(context, e)
    fun reportBleError(context: Context?, e: NiuBleException?) = buildErrorMessage(context, e)
    fun errorMessageOf(e: NiuBleException?) = buildErrorMessage(null, e)
    fun getErrorText(e: NiuBleException?) = buildErrorMessage(null, e)
    fun getErrorDesc(e: NiuBleException?) = buildErrorMessage(null, e)

    /** The code of connect info that can't be used: N (none), M (MAC) or K (keys). */
    fun getConnectErrorCode(info: BleConnectInfo?): String = when {
        // The tests run in order and the first failure wins: null or empty info gives C001, then a
        // bad MAC C002, then a bad key C003. Usable info gives "".
        info == null || info.isEmpty -> "C001"
        info.isInvalidateMac || !info.verifyMac() -> "C002"
        !info.verifyAesPwd() -> "C003"
        else -> ""
    }

    /** The message for connect info that can't be used. */
    fun buildConnectMessage(context: Context?, info: BleConnectInfo?): String {
        val ctx = context ?: appContext()
        // Usable info, whose code is empty, still builds a message, shown with C000.
        return "${ctx.getString(R.string.Text_3205_L)} [${getConnectErrorCode(info).ifEmpty { "C000" }}]"
    }
}
