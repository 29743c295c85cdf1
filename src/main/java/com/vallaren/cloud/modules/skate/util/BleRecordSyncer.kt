/*
 * Reads ride and fault history records from the connected BLE device and passes each decoded
 * record on for upload. startSync stores the connection details. syncRideIds and syncFaultIds then
 * fetch, for each kind, the most recent id and the last-read id. After that a loop on the
 * main-thread handler runs readDataById for readId+1, uploads the record, writes the id back with
 * setReadRecordId and posts the next read 200 ms later, finishing rides before faults. Outgoing
 * bodies are framed by buildFrame with numeric bytes shifted by CHECKSUM_OFFSET, and parseResponse
 * decodes each reply according to the action string its request carried. The id counters,
 * connection fields and cancelled flag are shared by BLE callbacks and handler messages, and reset
 * clears them on success, failure or cancel.
 */
package com.vallaren.cloud.modules.skate.util

import android.os.Looper
import android.os.Message
import app.codec.ByteUtils
import app.codec.HexUtils
import com.vallaren.blesdk.ble.BleCodec
import com.vallaren.blesdk.ble.BleConnectionManager
import com.vallaren.blesdk.ble.ConnectStateListener
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.ble.protocol.ReplyCmd
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.cloud.utils.JsonParser2
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.SoftHandler
import com.vallaren.utils.CalendarUtils as TimeUtils
import api.ApiResult
import java.util.Calendar
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min

/**
 * 滑板车历史骑行记录/故障信息同步工具
 **/
internal class BleRecordSyncer private constructor() : SoftHandler.MessageListener ,ConnectStateListener{
    /**
     * Set from BleManager2's carSn in startSync and used for the connection check, uploads, error
     * reports and the failed-upload cache; reset leaves it unchanged.
     */
    private var deviceId: String = ""
    /**
     * Address every sync command is sent to; startSync fills it and reset clears it to empty.
     */
    private var mac: String = ""
    /**
     * Passed as the key to BleCodec.encodeFrame, decrypt and getErrorCode; startSync fills it from
     * bleDeviceId.
     */
    private var key: String = ""
    /**
     * Chooses the frame header in addHeader and the mileage and speed scaling in parseResponse;
     * reset sets it back to true.
     */
    private var newProtocol = true

    /**
     * True from startSync until reset; startSync checks it so only one sync runs at a time, and
     * isSyncing exposes it.
     */
    private val syncing = AtomicBoolean(false)

    /**
     * Newest record id reported by the device for each kind; readDataById stops reading that kind
     * once the next id would pass it.
     */
    private var recentRideId: Int = 0
    private var recentFaultId: Int = 0
    /**
     * Id of the last record read for each kind: first loaded from the device and clamped to the
     * recent id, then advanced by one in readDataById before each read.
     */
    private var readRideId: Int = 0
    private var readFaultId: Int = 0
    /**
     * Nothing in this class sets it to true; while it is false, parseResponse skips the in-record
     * sum check.
     */
    private var checksumEnabled: Boolean = false

    /**
     * Bound to the main looper, so handleMessage, and with it every read, write-back and reset it
     * triggers, runs on the main thread whichever thread the BLE callback used.
     */
    private val handler = SoftHandler(this, Looper.getMainLooper())
    /**
     * Set only by cancelSync, after reset has cleared it; while it is true, scheduleNext posts
     * nothing, so callbacks still in flight cannot restart the loop.
     */
    private var cancelled: Boolean = false

    /**
     * Puts one of two fixed prefixes in front of the given tag byte, depending on newProtocol. The
     * same prefix is rebuilt when matching replies, so requests and reply checks must agree on
     * newProtocol.
     */
    private fun addHeader(tag: String): String {
        return if (newProtocol) "6821de68$tag" else "6822dd68$tag"
    }

    /**
     * Each builder passes the tag "08" for rides or "07" for faults, followed by a one-byte
     * command. The reply branches in parseResponse look for the same command byte after tag 88 or
     * 87.
     */
    private fun buildRecentIdCmd(isRide: Boolean): String {
        return buildFrame(addHeader(if (isRide) "08" else "07"), "34")
    }

    private fun buildReadIdCmd(isRide: Boolean): String {
        return buildFrame(addHeader(if (isRide) "08" else "07"), "35")
    }

    /**
     * The record id follows the command byte as two offset-shifted bytes; for id 1 the body is
     * "39" + "3334", three bytes in all.
     */
    private fun buildReadRecordCmd(isRide: Boolean, id: Int): String {
        return buildFrame(addHeader(if (isRide) "08" else "07"), "39" + intToHex(id))
    }

    /**
     * Sent by setReadRecordId after a record is read; parseResponse expects command 36 echoed in
     * the reply.
     */
    private fun buildSetReadIdCmd(isRide: Boolean, id: Int): String {
        return buildFrame(addHeader(if (isRide) "08" else "07"), "36" + intToHex(id))
    }

    private fun buildFlagCmd(isRide: Boolean): String {
        return buildFrame(addHeader(if (isRide) "08" else "07"), "38")
    }

    private fun buildWriteIdCmd(isRide: Boolean, id: Int): String {
        return buildFrame(addHeader(if (isRide) "08" else "07"), "37" + intToHex(id))
    }

    /**
     * Turns a signed byte value into 0..255: -1 becomes 255 and 127 stays 127.
     */
    private fun toUnsigned(b: Int): Int = if (b < 0) b + 256 else b

    /**
     * Writes the value as two bytes and adds CHECKSUM_OFFSET to each one in place. For 0x0001 this
     * gives 0x33 0x34, returned as the hex string "3334".
     */
    private fun intToHex(value: Int): String {
        val u16 = HexUtils.intToHex(value, 4)
        val bytes = HexUtils.formatStringToBytes(u16)
        // Its return value is ignored because addOffset changes the array in place.
        addOffset(bytes)
        return HexUtils.formatBytesToString(bytes)
    }

    /**
     * Frame layout: prefix and tag, one length byte, body, checksum, then the trailing byte 16.
     * parseResponse reads replies by the same positions: length at hex characters 10–11 and body
     * from character 12.
     */
    private fun buildFrame(header: String, body: String): String {
        val sb = StringBuilder()
        sb.append(header)
        // Counts the body in bytes, so the body must be an even-length hex string; "39" + "3334"
        // gives 03.
        sb.append(HexUtils.intToByteHex(body.length / 2))
        sb.append(body)
        // Computed over everything appended so far, so header, length and body must all be in
        // place before this line runs.
        sb.append(BleCodec.checksumOf(sb.toString()))
        sb.append("16")
        return sb.toString()
    }

    /**
     * Turns a raw reply into a plain string for the caller: a decimal id, a record as JSON, a
     * calendar status byte, or "". Problems are thrown as NiuBleException with a code string, and
     * the request wrappers pass those to onError.
     */
    private fun parseResponse(cmdAction: String?, responseData: String): String {
        NiuLog.info(TAG, "parseResponse, cmdAction = $cmdAction")
        // An empty reply is rejected with code 1001 before any branch runs.
        if (responseData.isEmpty()) {
            throw NiuBleException("responseData is empty!", "1001")
        }
        var dataHexStr = ""
        // Replies to the ride id requests are a single frame: verify its checksum, reject error
        // frames, then decrypt the payload and read a two-byte id.
        if ((RECENT_RIDE_ID_ACTION == cmdAction || READ_RIDE_ID_ACTION == cmdAction)) {
            if (!BleCodec.verifyChecksum(responseData)) {
                throw NiuBleException("verify read ride record id response failure with cs!", "1021")
            } else {
                val commandFlag = BleCodec.getCommandCode(responseData)
                // The code treats these two command codes as device error replies and throws the
                // decoded error code instead of parsing a payload.
                if ("01e1".equals(commandFlag, ignoreCase = true) || "01c1".equals(commandFlag, ignoreCase = true)) { //异常帧回复
                    val errorCode = BleCodec.getErrorCode(responseData, key)
                    throw NiuBleException("Header error in read response frame! errorCode=$errorCode", errorCode)
                }
                // Decrypts with the key set in startSync. The result has the same layout as
                // buildFrame: prefix, tag, length, command, value.
                dataHexStr = BleCodec.decrypt(BleCodec.extractPayload(responseData), key)
                if(NiuLog.isPrinterSet()) NiuLog.error(TAG, "parseResponse read ride id: $cmdAction ,dataStr=$dataHexStr")
                if (RECENT_RIDE_ID_ACTION == cmdAction) {
                    // Accepts tag 88 with length 03 and the echoed command 34, or tag 88 with
                    // length 00. A zero-length reply means no id and yields "0".
                    if (dataHexStr.startsWith(addHeader("880334")) || dataHexStr.startsWith(addHeader("8800"))) {
                        if (dataHexStr.startsWith(addHeader("8800"))) {
                            return "0"
                        } else {
                            // Hex characters 14–17 are the two id bytes that follow the command
                            // byte at 12–13.
                            val hexStr = dataHexStr.substring(14, 18)
                            val bytes = HexUtils.formatStringToBytes(hexStr)
                            if (bytes.size == 0) {
                                return "0"
                            }
                            // Removes the per-byte offset before reading the big-endian value;
                            // bytes 0x33 0x3E come back as 0x00 0x0B, returned as "11".
                            removeOffset(bytes)
                            val value = readField(bytes, 0, "U16")
                            return value.toString() + ""
                        }
                    }
                }
                if (READ_RIDE_ID_ACTION == cmdAction) {
                    if (dataHexStr.startsWith(addHeader("880335")) || dataHexStr.startsWith(addHeader("8800"))) {
                        if (dataHexStr.startsWith(addHeader("8800"))) {
                            return "0"
                        } else {
                            val hexStr = dataHexStr.substring(14, 18)
                            val bytes = HexUtils.formatStringToBytes(hexStr)
                            if (bytes.size == 0) {
                                return "0"
                            }
                            removeOffset(bytes)
                            val value = readField(bytes, 0, "U16")
                            return value.toString() + ""
                        }
                    }
                }
                // Reached when the decrypted payload matches neither accepted prefix for the
                // requested action.
                throw NiuBleException("Data error in read recent/read record id response frame!", "1013")
            }
        } else if ((RECENT_FAULT_ID_ACTION == cmdAction || READ_FAULT_ID_ACTION == cmdAction)) {
            if (!BleCodec.verifyChecksum(responseData)) {
                throw NiuBleException("verify read fault record id response failure with cs!", "1021")
            } else {
                val commandFlag = BleCodec.getCommandCode(responseData)
                if ("01e1".equals(commandFlag, ignoreCase = true) || "01c1".equals(commandFlag, ignoreCase = true)) { //异常帧回复
                    val errorCode = BleCodec.getErrorCode(responseData, key)
                    throw NiuBleException("Header error in read response frame! errorCode=$errorCode", errorCode)
                }
                dataHexStr = BleCodec.decrypt(BleCodec.extractPayload(responseData), key)
                if(NiuLog.isPrinterSet()) NiuLog.error(TAG, "parseResponse read fault id: $cmdAction ,dataStr=$dataHexStr")
                if (RECENT_FAULT_ID_ACTION == cmdAction) {
                    if (dataHexStr.startsWith(addHeader("870334")) || dataHexStr.startsWith(addHeader("8700"))) {
                        if (dataHexStr.startsWith(addHeader("8700"))) {
                            return "0"
                        } else {
                            val hexStr = dataHexStr.substring(14, 18)
                            val bytes = HexUtils.formatStringToBytes(hexStr)
                            if (bytes.size == 0) {
                                return "0"
                            }
                            removeOffset(bytes)
                            val value = readField(bytes, 0, "U16")
                            return value.toString() + ""
                        }
                    }
                }
                if (READ_FAULT_ID_ACTION == cmdAction) {
                    if (dataHexStr.startsWith(addHeader("870335")) || dataHexStr.startsWith(addHeader("8700"))) {
                        if (dataHexStr.startsWith(addHeader("8700"))) {
                            return "0"
                        } else {
                            val hexStr = dataHexStr.substring(14, 18)
                            val bytes = HexUtils.formatStringToBytes(hexStr)
                            if (bytes.size == 0) {
                                return "0"
                            }
                            removeOffset(bytes)
                            val value = readField(bytes, 0, "U16")
                            return value.toString() + ""
                        }
                    }
                }
                throw NiuBleException("Data error in read recent/read fault id response frame!", "1013")
            }
        } else if ((WRITE_READ_RIDE_ID_ACTION == cmdAction || WRITE_READ_FAULT_ID_ACTION == cmdAction)) {
            if (!BleCodec.verifyChecksum(responseData)) {
                throw NiuBleException("verify write read ride id response failure with cs!", "1021")
            } else {
                val commandFlag = BleCodec.getCommandCode(responseData)
                if ("01e1".equals(commandFlag, ignoreCase = true) || "01c1".equals(commandFlag, ignoreCase = true)) { //异常帧回复
                    val errorCode = BleCodec.getErrorCode(responseData, key)
                    throw NiuBleException("Header error in read response frame! errorCode=$errorCode", errorCode)
                }
                dataHexStr = BleCodec.decrypt(BleCodec.extractPayload(responseData), key)
                if(NiuLog.isPrinterSet()) NiuLog.error(TAG, "parseResponse write ride/fault id: $cmdAction ,dataStr=$dataHexStr")
                if (WRITE_READ_RIDE_ID_ACTION == cmdAction) {
                    if (dataHexStr.startsWith(addHeader("880336"))) {
                        val hexStr = dataHexStr.substring(14, 18)
                        val bytes = HexUtils.formatStringToBytes(hexStr)
                        if (bytes.size == 0) {
                            return "0"
                        }
                        removeOffset(bytes)
                        val value = readField(bytes, 0, "U16")
                        return value.toString() + ""
                    }
                }
                if (WRITE_READ_FAULT_ID_ACTION == cmdAction) {
                    if (dataHexStr.startsWith(addHeader("870336"))) {
                        val hexStr = dataHexStr.substring(14, 18)
                        val bytes = HexUtils.formatStringToBytes(hexStr)
                        if (bytes.size == 0) {
                            return "0"
                        }
                        removeOffset(bytes)
                        val value = readField(bytes, 0, "U16")
                        return value.toString() + ""
                    }
                }
                throw NiuBleException("Data error in write read ride/fault id response frame!", "1013")
            }
        } else if (READ_RIDE_DATA_ACTION == cmdAction) {
            // A record reply arrives as several 20-byte frames joined together, so it is cut into
            // 40-character pieces. A shorter leftover at the end is dropped.
            val totalDataFrameHexList: MutableList<String> = ArrayList()
            var i = 0
            while (i + 40 <= responseData.length) {
                val subStr = responseData.substring(i, i + 40)
                totalDataFrameHexList.add(subStr)
                i += 40
            }
            if (totalDataFrameHexList.isEmpty()) {
                throw NiuBleException("responseData list is empty!", "1001")
            }
            val totalDataFrameCount = totalDataFrameHexList.size
            // Each decrypted payload adds about 32 hex characters, which sets the initial
            // capacity.
            val bufferDataFrameHex = StringBuilder(totalDataFrameCount * 32)
            var actuallyDataFrameCount = 0
            //应收到的有效数据帧
            var receivableDataFrameCount = 0
            // Checks every frame's checksum, then collects the decrypted payloads in arrival
            // order. A header frame and continuation frames count as received; an "ff" frame is
            // skipped.
            for (dataFrameHex in totalDataFrameHexList) {
                NiuLog.debug(TAG, "readRideDataById: $dataFrameHex")
                if (!BleCodec.verifyChecksum(dataFrameHex)) {
                    reportError("CS校验失败",responseData)
                    throw NiuBleException("verify read ride record response failure with cs!", "1021")
                } else {
                    val commandCode = BleCodec.getCommandCode(dataFrameHex)
                    val dataByte = BleCodec.getDataByte(dataFrameHex)
                    // A data byte of ff marks a frame with no data; it is neither counted nor
                    // decrypted.
                    if (dataByte.equals("ff", ignoreCase = true)) { // 无数据
                        continue
                    } else {
                        if (commandCode.equals("01a1", ignoreCase = true)) {
                            // The header frame's data byte is the number of continuation frames,
                            // so "02" means three frames are expected, this one included.
                            receivableDataFrameCount = try {
                                dataByte.toInt(16) + 1
                            } catch (e1: NumberFormatException) {
                                reportError("数据格式化失败[" + (e1.message) + "]",responseData)
                                throw NiuBleException(e1.message, "1012")
                            }
                            // Fails early if fewer frames arrived than the header announces.
                            if (totalDataFrameCount < receivableDataFrameCount) {
                                reportError("收到的总帧数量，小于正确的帧数量",responseData)
                                throw NiuBleException("The total number of frames received is inconsistent with the total number of frames correctly returned! receivableDataFrameCount = " + receivableDataFrameCount + ", totalFrameCount " + totalDataFrameCount, "1000")
                            }
                            val ride = BleCodec.extractPayload(dataFrameHex)
                            bufferDataFrameHex.append(BleCodec.decrypt(ride, key))
                            actuallyDataFrameCount++
                        } else if (commandCode.equals("0181", ignoreCase = true)) {
                            val psd = BleCodec.extractPayload(dataFrameHex)
                            val decryptedPsd = BleCodec.decrypt(psd, key)
                            bufferDataFrameHex.append(decryptedPsd)
                            actuallyDataFrameCount++
                        } else if (commandCode.equals("01e1", ignoreCase = true) || commandCode.equals("01c1", ignoreCase = true)) { //异常帧回复
                            val codeType = BleCodec.getErrorCode(dataFrameHex, key)
                            reportError("异常帧回复[$codeType]",responseData)
                            throw NiuBleException("Header error in read response frame! errorCode=$codeType", codeType)
                        } else {
                            reportError("异常帧回复",responseData)
                            throw NiuBleException("Header error in read response frame!", "1009")
                        }
                    }
                }
            }
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "readRideDataById, receivableDataFrameCount: " + receivableDataFrameCount + ", actuallyDataFrameCount: " + actuallyDataFrameCount)
            }
            // Catches lost or extra frames. If no header frame came, the expected count stays 0,
            // so any continuation frame leads to code 1000 here.
            if (receivableDataFrameCount != actuallyDataFrameCount) {
                throw NiuBleException("Response data with frame loss! The number of data frames that should be received is not consistent with the actual number of frames received. " +
                    "receivableDataFrameCount = " + receivableDataFrameCount + ", actuallyDataFrameCount = " + actuallyDataFrameCount, "1000")
            }
            dataHexStr = bufferDataFrameHex.toString()
            if(NiuLog.isPrinterSet()) NiuLog.info(TAG, "readRideDataById, dataHexStr: $dataHexStr")
            var rideHexStr = ""
            // Tag 88 with length 00 means the device has no record for this id; "" is returned,
            // and readDataById then skips the upload.
            if (dataHexStr.startsWith(addHeader("8800"))) {
                reportError("数据格式错误",dataHexStr)
                return ""
            } else if (!dataHexStr.startsWith(addHeader("88")) || dataHexStr[12] != '3' || dataHexStr[13] != '9') {
                reportError("数据格式错误",dataHexStr)
            } else {
                // Hex characters 10–11 hold the length byte, which a ride record must set to 37.
                val dataLengthStr = dataHexStr.substring(10, 12)
                val dataLength = dataLengthStr.toInt(16)
                NiuLog.info(TAG, "readRideDataById, dataLength = $dataLength")
                if (dataLength != 37) {
                    reportError("数据格式错误",dataHexStr)
                    return ""
                }
                // With length 37 the body covers characters 12–85 and the checksum 86–87, so the
                // trailer byte 16 must sit at 88–89. The buffer must also be at least 22 + 74 = 96
                // characters long.
                if (dataHexStr.length < 22 + dataLength * 2 || dataHexStr[88] != '1' || dataHexStr[89] != '6') {
                    reportError("数据格式错误",dataHexStr)
                    return ""
                }
                // Keeps the 37 body bytes, starting at the command byte, so the field offsets
                // below count from that byte.
                rideHexStr = dataHexStr.substring(12, 12 + dataLength * 2)
            }
            if (rideHexStr.isEmpty()) {
                throw NiuBleException("Read ride record by id response frame!", "1013")
            } else {
                var bytes = HexUtils.formatStringToBytes(rideHexStr)
                bytes = removeOffset(bytes)
                // Adds bytes 3 to 34 modulo 256 and compares the result with byte 35. For bytes
                // 3..34 adding up to 300, the sum becomes 44, and byte 35 must be 44.
                if (checksumEnabled) {
                    var sum = 0
                    var i = 3
                    while (i < 35 && i < bytes.size) {
                        sum += toUnsigned(bytes[i].toInt())
                        if (sum > 255) {
                            sum %= 256
                        }
                        i++
                    }
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.info(TAG, "readRideDataById, sum=" + sum + "  retSum=" + toUnsigned(bytes[35].toInt()))
                    }
                    if (sum != toUnsigned(bytes[35].toInt())) {
                        reportError("数据格式错误，SUM校验不通过",dataHexStr)
                        throw NiuBleException("Read ride record by id! SUM check failed.", "1013")
                    }
                }
                // Fields are read at fixed offsets into the offset-free body: a two-byte id, six
                // one-byte time parts, then four-byte duration and mileages, one-byte battery
                // levels, and two-byte speeds and currents.
                val id = readField(bytes, 5, "U16")
                val y = readField(bytes, 7, "U8")
                val m = readField(bytes, 8, "U8")
                val d = readField(bytes, 9, "U8")
                val h = readField(bytes, 10, "U8")
                val mi = readField(bytes, 11, "U8")
                val s = readField(bytes, 12, "U8")
                var ride_time = readField(bytes, 13, "U32")
                var s_mileage = readField(bytes, 17, "U32")
                var e_mileage = readField(bytes, 21, "U32")
                val s_electricity = readField(bytes, 25, "U8")
                val e_electricity = readField(bytes, 26, "U8")
                val avg_speed = readField(bytes, 27, "U16")
                val cur_speed = readField(bytes, 29, "U16")
                var avg_electric_current = readField(bytes, 31, "U16")
                var cur_electric_current = readField(bytes, 33, "U16")
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(TAG, "readRideDataById, y-m-d h:m:s = $y-$m-$d $h:$mi:$s")
                    NiuLog.info(TAG, "readRideDataById, duration=" + ride_time + ", " + s_mileage + " --> " + e_mileage)
                }
                val map = HashMap<String, Any>()
                map["id"] = id
                // An all-zero time is stored as 0, not parsed as a date.
                if (y == 0 && m == 0 && d == 0 && h == 0 && mi == 0 && s == 0) {
                    map["start_time"] = 0
                } else {
                    // Builds the year as y + 2000 and pads each part to two digits (month 3
                    // becomes "03"), then passes the text to DateUtils.parseMillis with the
                    // matching pattern.
                    val sb = StringBuilder(20)
                    map["start_time"] = DateUtils.parseMillis(sb.append(y + 2000).append("-").append(if (m < 10) "0$m" else m.toString())
                            .append("-").append(if (d < 10) "0$d" else d.toString()).append(" ").append(if (h < 10) "0$h" else h.toString())
                            .append(":").append(if (mi < 10) "0$mi" else mi.toString()).append(":").append(if (s < 10) "0$s" else s.toString()).toString(), "yyyy-MM-dd HH:mm:ss")
                }
                map["duration"] = ride_time
                // The two protocols scale differently. New-protocol mileages are multiplied by 10
                // and speeds divided by 100; old-protocol mileages are kept and speeds divided by
                // 10. A raw speed of 1234 is 12.34 in the new protocol and 123.4 in the old.
                if (newProtocol) {
                    s_mileage *= 10
                    e_mileage *= 10
                    map["start_mileage"] = s_mileage
                    map["end_mileage"] = e_mileage
                    map["average_speed"] = avg_speed / 100f
                    map["max_speed"] = cur_speed / 100f
                } else {
                    map["start_mileage"] = s_mileage
                    map["end_mileage"] = e_mileage
                    map["average_speed"] = avg_speed / 10f
                    map["max_speed"] = cur_speed / 10f
                }
                map["start_battery"] = s_electricity
                map["end_battery"] = e_electricity
                // Currents are divided by 10 in both protocols, so 56 becomes 5.6.
                map["average_electric_current"] = avg_electric_current / 10f
                map["max_electric_current"] = cur_electric_current / 10f
                // The JSON keys set here are what readDataById's upload receives.
                return JsonParser2.toJSONString(map)
            }
        } else if (READ_FAULT_DATA_ACTION == cmdAction) {
            // Fault records use the same multi-frame steps as ride records, but with tag 87, and
            // they make no error reports.
            val totalDataFrameHexList: MutableList<String> = ArrayList()
            var i = 0
            while (i + 40 <= responseData.length) {
                val subStr = responseData.substring(i, i + 40)
                totalDataFrameHexList.add(subStr)
                i += 40
            }
            if (totalDataFrameHexList.isEmpty()) {
                throw NiuBleException("responseData list is empty!", "1001")
            }
            val totalDataFrameCount = totalDataFrameHexList.size
            val bufferDataFrameHex = StringBuilder(totalDataFrameCount * 32)
            //应收到的有效数据帧
            var receivableDataFrameCount = 0
            var actuallyDataFrameCount = 0
            for (dataFrameHex in totalDataFrameHexList) {
                NiuLog.debug(TAG, "readFaultDataById: $dataFrameHex")
                if (!BleCodec.verifyChecksum(dataFrameHex)) {
                    throw NiuBleException("verify read fault record response failure with cs!", "1021")
                } else {
                    val commandCode = BleCodec.getCommandCode(dataFrameHex)
                    val dataByte = BleCodec.getDataByte(dataFrameHex)
                    if (dataByte.equals("ff", ignoreCase = true)) { // 无数据
                        continue
                    } else {
                        if (commandCode.equals("01a1", ignoreCase = true)) {
                            receivableDataFrameCount = try {
                                dataByte.toInt(16) + 1
                            } catch (e1: NumberFormatException) {
                                throw NiuBleException(e1.message, "1012")
                            }
                            if (totalDataFrameCount < receivableDataFrameCount) {
                                throw NiuBleException("The total number of frames received is inconsistent with the total number of frames correctly returned! receivableDataFrameCount = " + receivableDataFrameCount + ", totalFrameCount " + totalDataFrameCount, "1000")
                            }
                            val ride = BleCodec.extractPayload(dataFrameHex)
                            bufferDataFrameHex.append(BleCodec.decrypt(ride, key))
                            actuallyDataFrameCount++
                        } else if (commandCode.equals("0181", ignoreCase = true)) {
                            val psd = BleCodec.extractPayload(dataFrameHex)
                            val decryptedPsd = BleCodec.decrypt(psd, key)
                            bufferDataFrameHex.append(decryptedPsd)
                            actuallyDataFrameCount++
                        } else if (commandCode.equals("01e1", ignoreCase = true) || commandCode.equals("01c1", ignoreCase = true)) { //异常帧回复
                            val codeType = BleCodec.getErrorCode(dataFrameHex, key)
                            throw NiuBleException("Header error in read response frame! errorCode=$codeType", codeType)
                        } else {
                            throw NiuBleException("Header error in read response frame!", "1009")
                        }
                    }
                }
            }
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "readFaultDataById, receivableDataFrameCount: " + receivableDataFrameCount + ", actuallyDataFrameCount: " + actuallyDataFrameCount)
            }
            if (receivableDataFrameCount != actuallyDataFrameCount) {
                throw NiuBleException("Response data with frame loss! The number of data frames that should be received is not consistent with the actual number of frames received. receivableDataFrameCount = " +
                    receivableDataFrameCount + ", actuallyDataFrameCount = " + actuallyDataFrameCount, "1000")
            }
            dataHexStr = bufferDataFrameHex.toString()
            if(NiuLog.isPrinterSet()) NiuLog.info(TAG, "readFaultDataById, dataHexStr: $dataHexStr")
            var faultHexStr = ""
            // A wrong tag or command goes to an empty branch, leaving faultHexStr empty, so the
            // check below throws 1013.
            if (dataHexStr.startsWith(addHeader("8700"))) {
                return ""
            } else if (!dataHexStr.startsWith(addHeader("87")) || dataHexStr[12] != '3' || dataHexStr[13] != '9') {
            } else {
                val dataLengthStr = dataHexStr.substring(10, 12)
                val dataLength = dataLengthStr.toInt(16)
                NiuLog.info(TAG, "readFaultDataById, dataLength = $dataLength")
                // A fault record must declare a length of 29 bytes; any other length returns ""
                // without an error.
                if (dataLength != 29) {
                    return ""
                }
                // Body characters 12–69 and checksum 70–71 put the trailer byte 16 at 72–73. The
                // buffer must be at least 22 + 58 = 80 characters long.
                if (dataHexStr.length < 22 + dataLength * 2 || dataHexStr[72] != '1' || dataHexStr[73] != '6') {
                    return ""
                }
                faultHexStr = dataHexStr.substring(12, 12 + dataLength * 2)
            }
            if (faultHexStr.isEmpty()) {
                throw NiuBleException("Read fault record by id response frame!", "1013")
            } else {
                var bytes = HexUtils.formatStringToBytes(faultHexStr)
                bytes = removeOffset(bytes)
                // Same modulo-256 sum as for rides, over bytes 3 to 26, compared with byte 27.
                if (checksumEnabled) {
                    var sum = 0
                    var i = 3
                    while (i < 27 && i < bytes.size) {
                        sum += toUnsigned(bytes[i].toInt())
                        if (sum > 255) {
                            sum %= 256
                        }
                        i++
                    }
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.info(TAG, "readFaultDataById, sum=" + sum + "  retSum=" + toUnsigned(bytes[27].toInt()))
                    }
                    if (sum != toUnsigned(bytes[27].toInt())) {
                        throw NiuBleException("Read fault record by id! SUM check failed.", "1013")
                    }
                }
                // Shares the id and time offsets with ride records, then holds two four-byte fault
                // codes, two-byte speed and current, and a one-byte battery level.
                val id = readField(bytes, 5, "U16")
                val y = readField(bytes, 7, "U8")
                val m = readField(bytes, 8, "U8")
                val d = readField(bytes, 9, "U8")
                val h = readField(bytes, 10, "U8")
                val mi = readField(bytes, 11, "U8")
                val s = readField(bytes, 12, "U8")
                var fault_code1 = readField(bytes, 13, "U32")
                var fault_code2 = readField(bytes, 17, "U32")
                val cur_speed = readField(bytes, 21, "U16")
                val cur_electric_current = readField(bytes, 23, "U16")
                val cur_electricity = readField(bytes, 25, "U8")
                val map = HashMap<String, Any>()
                map["id"] = id
                if (y == 0 && m == 0 && d == 0 && h == 0 && mi == 0 && s == 0) {
                    map["date"] = 0
                } else {
                    val sb = StringBuilder(20)
                    map["date"] = DateUtils.parseMillis(sb.append(y + 2000).append("-").append(if (m < 10) "0$m" else m.toString())
                        .append("-").append(if (d < 10) "0$d" else d.toString()).append(" ").append(if (h < 10) "0$h" else h.toString())
                        .append(":").append(if (mi < 10) "0$mi" else mi.toString()).append(":").append(if (s < 10) "0$s" else s.toString()).toString(), "yyyy-MM-dd HH:mm:ss")
                }
                map["fault_code_1"] = fault_code1
                map["fault_code_2"] = fault_code2
                // Speed and current are divided by 10 whatever the protocol; for example, 250
                // becomes 25.0.
                map["cur_speed"] = cur_speed / 10f
                map["electric_current"] = cur_electric_current / 10f
                map["cur_battery"] = cur_electricity
                return JsonParser2.toJSONString(map)
            }
        } else if (SET_BMS_CALENDAR_ACTION == cmdAction) {
            // The calendar write reply is one frame. It uses its own error command codes,
            // different from the record requests.
            if (!BleCodec.verifyChecksum(responseData)) {
                throw NiuBleException("verify write calendar response failure with cs!", "1021")
            } else {
                val commandFlag = BleCodec.getCommandCode(responseData)
                if ("01e2".equals(commandFlag, ignoreCase = true) || "01c2".equals(commandFlag, ignoreCase = true)) { //异常帧回复
                    val errorCode = BleCodec.getErrorCode(responseData, key)
                    throw NiuBleException("Header error in write calendar response frame! errorCode=$errorCode", errorCode)
                }
                dataHexStr = BleCodec.decrypt(BleCodec.extractPayload(responseData), key)
                if(NiuLog.isPrinterSet()) NiuLog.error(TAG, "parseResponse write calendar: $cmdAction ,dataStr=$dataHexStr")
                // Only a payload that starts with this fixed echo of the calendar command is
                // accepted.
                if (!dataHexStr.startsWith("6831ce680604369439")) {
                    throw NiuBleException("Response data error in write calendar response frame!", "1013")
                } else {
                    // Returns the single byte right after the 18-character prefix, as two hex
                    // characters.
                    return dataHexStr.substring(18, 20)
                }
            }
        }
        // Unknown actions return "" without error.
        return ""
    }

    /**
     * Sends the message, the related hex and the device address to CarManager's BLE error log
     * under deviceId; no callback is passed.
     */
    private fun reportError(message: String?, hex: String) {
        val params = HashMap<String, String?>()
        params["message"] = message
        params["hex"] = hex
        params["mac"] = mac
        CarManager.uploadBleErrLog(deviceId, params, null)
    }

    /**
     * Posts the next read after 200 ms, so each record's write-back finishes before the next read
     * starts. Once cancelSync has run, nothing is posted.
     */
    private fun scheduleNext(isRide: Boolean) {
        NiuLog.info(TAG, "=======prepareReadNext=======ride=$isRide, toCancel=$cancelled")
        if (cancelled) {
            return
        }
        handler.sendEmptyMessageDelayed(if (isRide) MSG_READ_RIDE else MSG_READ_FAULT, 200)
    }

    /**
     * Reads the next record of one kind. When that kind has no ids left it moves on to faults, and
     * after faults it reports success. Otherwise it sends one read and lets the callback continue
     * the chain.
     */
    private fun readDataById(isRide: Boolean) {
        var toReadId: Int
        // The counter moves forward before the request is sent. If readRideId is 3 and
        // recentRideId is 5, this call reads 4, the next reads 5, and the one after that moves on
        // to faults.
        if (isRide) {
            toReadId = readRideId + 1
            readRideId = toReadId
        } else {
            toReadId = readFaultId + 1
            readFaultId = toReadId
        }
        NiuLog.info(TAG, "=======readDataById=======ride=$isRide, toReadId=$toReadId")
        if (isRide) {
            // Moves to fault reading right away, in the same call; faults use the readFaultId and
            // recentFaultId loaded earlier.
            if (toReadId > recentRideId) {
                NiuLog.warn(TAG, "=======readDataById=======骑行记录同步完成，去同步故障记录")
                this.readDataById(false)
                return
            }
        } else if (toReadId > recentFaultId) {
            // Once the fault id passes recentFaultId, nothing is left to read. If recentFaultId is
            // 0, the first fault read ends the sync.
            handler.sendEmptyMessage(MSG_SYNC_SUCCESS)
            return
        }
        // Stops the sync with code 1008 instead of sending a read while the device is not
        // connected.
        if (!BleManager2.getInstance().isConnectedTo(deviceId)) {
            handler.sendMessage(handler.obtainMessage(MSG_SYNC_FAILED, NiuBleException("disconnect!", "1008")))
            return
        }
        val cmdAction = if (isRide) READ_RIDE_DATA_ACTION else READ_FAULT_DATA_ACTION
        val data = StringBuilder(16)
        data.append(buildReadRecordCmd(isRide, toReadId))
        // Wraps the body with the same fixed codes and key that sendCommand uses. This request,
        // unlike those from sendCommand, sets no timeout.
        val frame = BleCodec.encodeFrame("0121", "0101", data.toString(), key)
        // Kept in a val so the callback reports the id this request asked for.
        val id = toReadId
        val callback: CommandRequest.ResultCallback = object : CommandRequest.ResultCallback {
            override fun onError(e: NiuBleException) {
                handler.sendMessage(handler.obtainMessage(MSG_SYNC_FAILED, e))
            }

            override fun onSuccess(responseData: String) {
                NiuLog.info(TAG, "readDataById: $responseData")
                // The write-back is queued before the checks below, so the read position moves
                // forward even for an empty record or an unknown deviceId.
                handler.sendMessage(handler.obtainMessage(if (isRide) MSG_SET_RIDE_ID else MSG_SET_FAULT_ID, id, 0))
                if (deviceId.isEmpty()) return

                // An empty result means parseResponse found no record to upload.
                if (responseData == "") return

                // Ride records go to uploadTracks; fault records go to uploadBatteryFault with no
                // callback.
                val obj = JsonParser2.parseJsonObject(responseData)
                if (obj != null) {
                    if (isRide) {
                        val recordId: Int = JsonParser2.getIntValue(obj, "id")
                        CarManager.uploadTracks(deviceId, obj, object : HttpCallback<String>() {
                            override fun onError(msg: String, code: Int) {
                                // When the upload fails, the raw JSON is saved in SkateRecordCache
                                // by device and record id, so the record is kept even though the
                                // device read position has already moved on.
                                SkateRecordCache.saveRecord(deviceId, recordId, responseData)
                            }

                            override fun onResult(result: ApiResult<String>) {

                            }

                        })
                    } else {
                        CarManager.uploadBatteryFault(deviceId, obj, null)
                    }
                }
            }
        }
        //设置一个CmdAction
        val commandRequest = CommandRequest()
            .setCmdAction(cmdAction)
            .setLabel(frame)
            .setChecksum(true)
            .markReady()
            .setCallback(object : CommandRequest.ResultCallback {
                override fun onError(e: NiuBleException) {
                    callback.onError(e)
                }

                override fun onSuccess(responseData: String) {
                    // Parsing happens inside the BLE success callback, and a NiuBleException is
                    // routed to onError, so a bad reply stops the sync through MSG_SYNC_FAILED.
                    val result = try {
                        parseResponse(cmdAction, responseData)
                    } catch (e: NiuBleException) {
                        onError(e)
                        return
                    }
                    callback.onSuccess(result)
                }
            })
        //发送指令
        BleConnectionManager.getInstance().sendCommandWithCallback(mac, commandRequest, false, ReplyCmd())
    }

    /**
     * Fetches recentFaultId and then the device's read fault id, in that order. afterRide is true
     * when ride records are waiting; in that case any failure still starts the ride loop instead
     * of failing the sync.
     */
    private fun syncFaultIds(afterRide: Boolean) {
        val readCallback: CommandRequest.ResultCallback = object : CommandRequest.ResultCallback {
            override fun onError(e: NiuBleException) {
                // Error path when afterRide is true: ride reading goes on. If the recent id was
                // fetched but the read id was not, readFaultId stays at its reset value 0, so
                // fault reads later start from id 1.
                if (afterRide) {
                    scheduleNext(true)
                } else {
                    handler.sendMessage(handler.obtainMessage(MSG_SYNC_FAILED, e))
                }
            }

            override fun onSuccess(responseData: String) {
                // -1 marks a reply that is not a number; it goes down the same error path.
                val readId = toIntOrMinus(responseData)
                if (readId == -1) {
                    onError(NiuBleException("", "NON"))
                    return
                }
                // The clamp keeps the read id from passing the recent id: recent 10 and read 12
                // give 10, so nothing is read for this kind.
                readFaultId = min(recentFaultId, readId)
                NiuLog.info(TAG, "mReadFaultId=$readFaultId")
                scheduleNext(afterRide)
            }
        }
        // The read id request is sent only from inside the recent id callback, so recentFaultId is
        // set before the clamp above runs.
        sendCommand(buildRecentIdCmd(false), RECENT_FAULT_ID_ACTION, object : CommandRequest.ResultCallback {
            override fun onError(e: NiuBleException) {
                if (afterRide) {
                    scheduleNext(true)
                } else {
                    handler.sendMessage(handler.obtainMessage(MSG_SYNC_FAILED, e))
                }
            }

            override fun onSuccess(responseData: String) {
                val recentId = toIntOrMinus(responseData)
                if (recentId == -1) {
                    onError(NiuBleException("", "NON"))
                    return
                }
                recentFaultId = recentId
                NiuLog.info(TAG, "mRecentFaultId=$recentFaultId")
                sendCommand(buildReadIdCmd(false), READ_FAULT_ID_ACTION, readCallback)
            }
        })
    }

    /**
     * Without the ride flag only the fault ids are fetched, and failures end the sync. If both
     * flags are false, faults are still synced.
     */
    private fun syncRideOrFault(syncRide: Boolean, syncFault: Boolean) {
        if (syncRide) {
            syncRideIds(syncFault)
        } else {
            syncFaultIds(false)
        }
    }

    /**
     * Fetches recentRideId and then the read ride id. When syncFault is set, it also loads the
     * fault ids before the first read, so the one read loop can pass from rides to faults.
     */
    private fun syncRideIds(syncFault: Boolean) {
        val readCallback: CommandRequest.ResultCallback = object : CommandRequest.ResultCallback {
            override fun onError(e: NiuBleException) {
                // A ride id failure with faults requested skips rides and syncs faults instead.
                if (syncFault) {
                    syncFaultIds(false)
                } else {
                    handler.sendMessage(handler.obtainMessage(MSG_SYNC_FAILED, e))
                }
            }

            override fun onSuccess(responseData: String) {
                val readId = toIntOrMinus(responseData)
                if (readId == -1) {
                    onError(NiuBleException("", "NON"))
                    return
                }
                readRideId = min(recentRideId, readId)
                NiuLog.info(TAG, "mReadRideId=$readRideId")
                if (syncFault) {
                    // With no ride records pending, syncFaultIds starts the fault loop directly;
                    // otherwise it starts the ride loop.
                    val afterRide = recentRideId > readRideId
                    syncFaultIds(afterRide)
                } else {
                    // Only rides were requested, so recentFaultId stays 0. After the last ride,
                    // the first fault read sees 1 > 0 and reports success.
                    scheduleNext(true)
                }
            }
        }
        sendCommand(buildRecentIdCmd(true), RECENT_RIDE_ID_ACTION, object : CommandRequest.ResultCallback {
            override fun onError(e: NiuBleException) {
                if (syncFault) {
                    syncFaultIds(false)
                } else {
                    handler.sendMessage(handler.obtainMessage(MSG_SYNC_FAILED, e))
                }
            }

            override fun onSuccess(responseData: String) {
                val recentId = toIntOrMinus(responseData)
                if (recentId == -1) {
                    onError(NiuBleException("", "NON"))
                    return
                }
                recentRideId = recentId
                NiuLog.info(TAG, "mRecentRideId=$recentRideId")
                sendCommand(buildReadIdCmd(true), READ_RIDE_ID_ACTION, readCallback)
            }

        })
    }


    /**
     * Ends a sync: drops all pending handler messages, clears ids and connection fields,
     * unregisters the connect listener and clears the syncing flag. It does not set cancelled,
     * which cancelSync handles.
     */
    private fun reset() {
        NiuLog.debug(TAG, "reset")
        // Passing null removes every pending read, write-back and result message.
        handler.removeCallbacksAndMessages(null)
        syncing.set(false)
        recentRideId = 0
        readRideId   = 0
        recentFaultId = 0
        readFaultId   = 0
        cancelled     = false
        BleManager2.getInstance().removeConnectListener(this)
        mac = ""
        key = ""
        newProtocol = true
    }

    /**
     * Sends one id request. The action string travels with the request so parseResponse can choose
     * the right branch, and parse errors reach the caller's onError.
     */
    private fun sendCommand(cmd: String, cmdActionStr: String, callback: CommandRequest.ResultCallback) {
        val label = BleCodec.encodeFrame("0121", "0101", cmd, key)
        val cmdAction = cmdActionStr
        val commandRequest = CommandRequest()
        commandRequest.setCmdAction(cmdAction)
                .setLabel(label)
                .setChecksum(true)
                .markReady()
                .setCallback(object : CommandRequest.ResultCallback {
                    override fun onError(e: NiuBleException) {
                        callback.onError(e)
                    }

                    override fun onSuccess(responseData: String) {
                        // The caller's onSuccess gets the parsed string, such as "11", not the raw
                        // reply.
                        val result = try {
                            parseResponse(cmdAction, responseData)
                        } catch (e: NiuBleException) {
                            onError(e)
                            return
                        }
                        callback.onSuccess(result)
                    }
                }).setTimeout(1000)
        //发送指令
        BleConnectionManager.getInstance().sendCommandWithCallback(mac, commandRequest, false, ReplyCmd())
    }

    /**
     * Stores the read position for one kind on the device. Success and failure both continue with
     * scheduleNext, so a failed write-back does not stop the sync.
     */
    private fun setReadRecordId(isRide: Boolean, id: Int) {
        NiuLog.info(TAG, "setReadRecordId: ride=$isRide  id=$id")
        val data = StringBuilder(16)
        val cmdAction = if (isRide) WRITE_READ_RIDE_ID_ACTION else WRITE_READ_FAULT_ID_ACTION
        val cmd = buildSetReadIdCmd(isRide, id)
        data.append(cmd)
        val protocol = BleCodec.encodeFrame("0121", "0101", data.toString(), key)
        val commandRequest = CommandRequest()
        commandRequest.setCmdAction(cmdAction)
                .setLabel(protocol)
                .setChecksum(true)
                .markNotReady()
                .setCallback(object : CommandRequest.ResultCallback {
                    override fun onError(e: NiuBleException) {
                        scheduleNext(isRide)
                    }

                    override fun onSuccess(responseData: String) {
                        try {
                            // Only checks the echoed reply; the parsed id itself is discarded.
                            parseResponse(cmdAction, responseData)
                        } catch (e: NiuBleException) {
                            onError(e)
                            return
                        }
                        scheduleNext(isRide)
                    }
                }).setTimeout(1000)
        //发送指令
        BleConnectionManager.getInstance().sendCommandWithCallback(mac, commandRequest, false, ReplyCmd())
    }


    /**
     * Returns -1 for empty or non-numeric text. "0" stays a valid id of 0.
     */
    private fun toIntOrMinus(data: String): Int {
        if (data.isEmpty()) {
            return -1
        }
        return try {
            data.toInt()
        } catch (ignored: Exception) {
            -1
        }
    }

    /**
     * Adds CHECKSUM_OFFSET to each byte in place, wrapping modulo 256, and returns the same array;
     * for example, 0xF0 becomes 0x23.
     */
    private fun addOffset(bytes: ByteArray): ByteArray {
        for (i in bytes.indices) {
            bytes[i] = (bytes[i] + CHECKSUM_OFFSET).toByte()
        }
        return bytes
    }

    /**
     * Undoes addOffset in place: 0x33 becomes 0x00 and 0x23 becomes 0xF0.
     */
    private fun removeOffset(bytes: ByteArray): ByteArray {
        for (i in bytes.indices) {
            bytes[i] = (bytes[i] - CHECKSUM_OFFSET).toByte()
        }
        return bytes
    }

    /**
     * Reads one value from a byte array at a given index. Unknown type names return 0, and the
     * caller must make sure the bytes from index onward exist.
     */
    private fun readField(bytes: ByteArray, index: Int, type: String): Int {
        return when (type) {
            "S8" -> {
                val b = bytes[index].toInt()
                if (b > 127) b - 256 else b
            }
            "U8" -> {
                toUnsigned(bytes[index].toInt())
            }
            "U16" -> {
                // Big-endian, with each byte made unsigned first: 0x01 0x2C gives 256 + 44 = 300.
                toUnsigned(bytes[index].toInt()) * 256 + toUnsigned(bytes[index + 1].toInt())
            }
            "S16" -> {
                val value = bytes[index].toInt() * 256 + bytes[index + 1]
                if (value > 32767) value - 65536 else value
            }
            "U32" -> {
                // Copies four bytes and leaves the byte order to ByteUtils.readInt.
                val value = ByteArray(4)
                value[0] = bytes[index]
                value[1] = bytes[index + 1]
                value[2] = bytes[index + 2]
                value[3] = bytes[index + 3]
                ByteUtils.readInt(value, 0)
            }
            else -> 0
        }
    }

    /**
     * 是否正在同步
     */
    val isSyncing: Boolean
        get() = syncing.get()

    /**
     * 设置BMS日历时间
     */
    fun setBmsCalendar() {
        // Runs apart from the sync state: the address and key come straight from BleManager2, not
        // from the fields set by startSync, and it sends even when no sync is running.
        NiuLog.info(TAG, "setBmsCalendar isInSyncData=$isSyncing")
        val c = TimeUtils.getCalendar(System.currentTimeMillis())
        val hex = StringBuilder(12)
        // The year is stored as years since 2000, clamped at 0. Calendar months start at 0, so 1
        // is added to the month; each part becomes one hex byte.
        hex.append(HexUtils.intToByteHex(Math.max(c[Calendar.YEAR] - 2000, 0)))
            .append(HexUtils.intToByteHex(c[Calendar.MONTH] + 1))
            .append(HexUtils.intToByteHex(c[Calendar.DAY_OF_MONTH]))
            .append(HexUtils.intToByteHex(c[Calendar.HOUR_OF_DAY]))
            .append(HexUtils.intToByteHex(c[Calendar.MINUTE]))
            .append(HexUtils.intToByteHex(c[Calendar.SECOND]))
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "setBmsCalendar: $hex")
        }
        // The six time bytes are offset in place before being written out as hex.
        val data = HexUtils.formatStringToBytes(hex.toString())
        addOffset(data)
        val cmd = StringBuilder(34)
        // A fixed prefix, then the shifted time bytes. The checksum is taken over what has been
        // appended so far, and the trailer byte 16 ends the frame.
        cmd.append("6831CE680609369439")
            .append(HexUtils.formatBytesToString(data))
            .append(BleCodec.checksumOf(cmd.toString()))
            .append("16")
        // These locals shadow the class fields; bleDeviceId is used as the key, as startSync does
        // for the key field.
        val sn: String = BleManager2.getInstance().bleDeviceId
        val mac: String = BleManager2.getInstance().currentMac
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "setBmsCalendar: $cmd")
        }
        // Uses different fixed codes in encodeFrame from those of the record requests.
        val protocol = BleCodec.encodeFrame("0122", "0102", cmd.toString(), sn)
        val commandRequest = CommandRequest()
        val cmdAction: String = SET_BMS_CALENDAR_ACTION
        commandRequest.setCmdAction(cmdAction)
            .setLabel(protocol)
            .setChecksum(true)
            .markNotReady()
            .setCallback(object : CommandRequest.ResultCallback {
                // Errors, including parse errors passed on from onSuccess, are silently dropped.
                override fun onError(e: NiuBleException) {
                }

                override fun onSuccess(responseData: String) {
                    try {
                        parseResponse(cmdAction, responseData)
                    } catch (e: NiuBleException) {
                        onError(e)
                    }
                }
            }).setTimeout(500)
        //发送指令
        BleConnectionManager.getInstance().sendCommandWithCallback(mac, commandRequest, false, ReplyCmd())
    }

    /**
     * 开始同步数据
     */
    fun startSync(sn: String, useNewProtocol: Boolean, syncRide: Boolean, syncFault: Boolean) {
        NiuLog.info(TAG, "=======start=======$useNewProtocol")
        // A second start while a sync is running is ignored, without telling the caller.
        if (syncing.get()) {
            NiuLog.warn(TAG, "=======start=======in syncing")
            return
        }
        // The sn argument is used only for this connection check; the stored deviceId comes from
        // carSn.
        if(!BleManager2.getInstance().isConnectedTo(sn)){
            NiuLog.warn(TAG, "=======start=======device connect fail")
            return
        }
        newProtocol = useNewProtocol
        cancelled = false
        deviceId = BleManager2.getInstance().carSn
        mac = BleManager2.getInstance().currentMac
        key = BleManager2.getInstance().bleDeviceId
        // Registered before the sync starts so a state change can cancel it; reset removes the
        // listener again.
        BleManager2.getInstance().addConnectListener(this)
        // Set before the first request so isSyncing is already true while the id requests are
        // running.
        syncing.set(true)
        syncRideOrFault(syncRide, syncFault)
    }

    /**
     * Runs on the main looper and turns posted messages into the next sync step; both final
     * outcomes end in reset.
     */
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            MSG_READ_RIDE -> readDataById(true)
            MSG_READ_FAULT -> readDataById(false)
            // arg1 holds the record id that readDataById put into the message.
            MSG_SET_RIDE_ID -> setReadRecordId(true, msg.arg1)
            MSG_SET_FAULT_ID -> setReadRecordId(false, msg.arg1)
            // The attached exception is only used by its sender here; the handler logs and resets.
            MSG_SYNC_FAILED -> {
                NiuLog.verbose(TAG, "=======SYNC_FAILED=======")
                reset()
            }
            MSG_SYNC_SUCCESS -> {
                NiuLog.verbose(TAG, "=======SUCCESS=======")
                reset()
            }
        }
    }

    override fun onConnectErrorStateCallback(mac: String, state: Short, error: NiuBleException?, errorInfo: ConnectStateListener.ConnectErrorInfo?) {}
    /**
     * State 6 cancels a running sync; other states are only logged.
     */
    override fun onConnectStateChanged(mac: String, state: Short, prevState: Short, extra: ConnectStateListener.ConnectStateInfo) {
        NiuLog.info(TAG, "onConnectStateChanged, state=$state")
        if (state.toInt() == 6) {
            val syncing = isSyncing
            NiuLog.debug(TAG, "onConnectStateChanged, syncing=$syncing")
            if (syncing) {
                cancelSync()
            }
        }
    }

    /**
     * 取消数据同步
     */
    fun cancelSync() {
        // Stops the sync from any thread and blocks later rescheduling.
        NiuLog.info(TAG, "=======cancel=======")
        reset()
        // Must follow reset, since reset sets cancelled back to false.
        cancelled = true
    }

    companion object {
        private val TAG = BleRecordSyncer::class.java.simpleName

        /**
         * Action keys attached to each request. parseResponse compares them by equality to pick
         * its branch, so every one must be distinct.
         */
        private val RECENT_RIDE_ID_ACTION       = "innerDSync.readRecentRideId"
        private val READ_RIDE_ID_ACTION         = "innerDSync.readReadRideId"
        private val WRITE_READ_RIDE_ID_ACTION   = "innerDSync.writeReadRideId"
        private val READ_RIDE_DATA_ACTION       = "innerDSync.readRideDataById"
        private val RECENT_FAULT_ID_ACTION      = "innerDSync.readRecentFaultId"
        private val READ_FAULT_ID_ACTION        = "innerDSync.readReadFaultId"
        private val WRITE_READ_FAULT_ID_ACTION  = "innerDSync.writeReadFaultId"
        private val READ_FAULT_DATA_ACTION      = "innerDSync.readFaultDataById"
        private val SET_BMS_CALENDAR_ACTION     = "innerDSync.setBmsCalendar"


        /**
         * Added to each numeric byte sent and removed from each received record or id byte.
         */
        private const val CHECKSUM_OFFSET = 51

        /**
         * Handler message codes for handleMessage. Read and write-back messages move the loop
         * forward, and the last two end it.
         */
        private const val MSG_READ_RIDE         = 1
        private const val MSG_READ_FAULT        = 2
        private const val MSG_SET_RIDE_ID       = 3
        private const val MSG_SET_FAULT_ID      = 4
        private const val MSG_SYNC_FAILED       = 5
        private const val MSG_SYNC_SUCCESS      = 6

        /**
         * The only instance, created on first use by Kotlin's lazy and shared by every caller,
         * since the constructor is private.
         */
        val instance by lazy { BleRecordSyncer() }
    }


}
