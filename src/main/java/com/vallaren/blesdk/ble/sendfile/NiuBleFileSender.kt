/*
 * Runs one file transfer at a time to the bound BleDeviceController; each step is a command sent
 * through BleConnectionManager, and its JSON answer carries cmdState and dataHex. start bumps seq,
 * cuts the file into packets and sends the start command. The start and info answers go to
 * SendStartCallback and SendFileInfoCallback, built with this sender and the seq; the packet stage
 * then walks queue, which holds packet indices in send order. The end answer refills queue with
 * the missing indices, which resendPac sends again. seq, running and stage are shared by all
 * steps, and listeners hear start, progress, success, error and cancel.
 */
package com.vallaren.blesdk.ble.sendfile

import app.codec.ByteUtils
import app.codec.HexUtils
import app.util.callback.ResultCallback
import com.vallaren.blesdk.ble.BleConnectionManager
import com.vallaren.blesdk.ble.BleConstants
import com.vallaren.blesdk.ble.BleDeviceController
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.ble.protocol.CustomValue
import com.vallaren.blesdk.ble.protocol.ProtocolField
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.log.NiuLog
import org.json.JSONObject
import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The send parameters of one file: the function (what the file is for) and the file.
 */
class AppSettings(val request: FuncRequest, val data: FileData)

/**
 * One file cut into packets of packetSize bytes.
 */
class FileUtils(val bytes: ByteArray, val packetSize: Int) {
    /**
     * Division rounded up, with at least one packet: 1000 bytes at 231 per packet gives
     * (1000+230)/231 = 5 packets, and an empty file still gives 1 packet with no bytes.
     */
    val packetCount: Int = maxOf(1, (bytes.size + packetSize - 1) / packetSize)

    /**
     * The last packet is cut short at the file's end: in that example packet 4 covers bytes 924 to
     * 999, 76 bytes.
     */
    fun packet(index: Int): ByteArray =
        bytes.copyOfRange(index * packetSize, minOf(bytes.size, (index + 1) * packetSize))
}

/**
 * Sends a file to the vehicle over the Bluetooth link in Bluetooth-module commands: start (the
 * function and the file's type), file info (size, packet size, packet count and check value),
 * the packets, and end, whose answer lists the packets the vehicle misses; those are sent again.
 * The check value is the byte sum (seed 1), CRC-16 or CRC-32 (FuncRequest.timestamp is the seed,
 * FuncRequest.flag the kind: 0 CRC-16, 1 sum, 2 CRC-32).
 */
class NiuBleFileSender {

    private var device: BleDeviceController? = null
    private var deviceType: String = ""
    private var timeout: Long = 5000L
    /**
     * Bumped by start and cancelSend, sent in the start command and handed to each step's
     * callback, so answers of an older run can be recognised.
     */
    private var seq = 0
    /**
     * 1 start, 2 info, 3 packets, 4 end, and 0 after success; failSending writes it into the log.
     */
    private var stage = 0
    /**
     * True from start until success, failure or cancel; sendNextPac and the end answer stop when
     * it is false.
     */
    private var running = false
    private var settings: AppSettings? = null
    private var file: FileUtils? = null
    /**
     * The packet resent last, set by resendPac or setPendingPac.
     */
    private var pendingPac: Int? = null
    private val listeners = CopyOnWriteArrayList<FileSendListener>()
    private val log = StringBuilder()

    /** Packets still to send, in order. */
    val queue = LinkedList<Int>()

    /**
     * setMtu keeps it at 23 or more.
     */
    var mtu: Int = 23
        private set

    val packetSize: Int
        get() = mtu

    val isSenderReady: Boolean
        get() = device != null

    val isRunning: Boolean
        get() = running

    fun tag(): String = TAG

    fun currentSeq(): Int = seq

    fun currentFileData(): FileData? = settings?.data

    fun appendLog(msg: String) {
        // Once the log passes 4000 characters it is emptied before the new line is added, so only
        // recent lines are kept.
        if (log.length > 4000) log.setLength(0)
        log.append(msg).append('\n')
        listeners.forEach { it.notifyLog(msg) }
    }

    // ------------------------------------------------------------------ binding

    fun initSender(deviceType: String, controller: BleDeviceController, timeout: Long) {
        this.deviceType = deviceType
        this.device = controller
        this.timeout = timeout
        setMtu(controller.retryCount)
    }

    fun init(deviceType: String, controller: BleDeviceController, timeout: Long) = initSender(deviceType, controller, timeout)

    /**
     * Compares by identity, so a different controller object for the same vehicle counts as not
     * bound.
     */
    fun isSenderFor(controller: BleDeviceController?): Boolean = controller != null && device === controller

    fun isBoundTo(controller: BleDeviceController?): Boolean = isSenderFor(controller)

    // The session names the wallpaper page uses for the same steps.
    fun isBound(controller: BleDeviceController?): Boolean = isSenderFor(controller)

    fun startSession(deviceType: String, controller: BleDeviceController, timeout: Long) = initSender(deviceType, controller, timeout)

    val isSending: Boolean
        get() = running

    fun setMtu(mtu: Int) {
        // For example, setMtu(0) leaves 23 and setMtu(247) keeps 247.
        this.mtu = maxOf(23, mtu)
    }

    fun setPacketSize(size: Int) = setMtu(size)

    fun addSendListener(listener: FileSendListener) {
        // Adding the same listener twice keeps one entry; the copy-on-write list lets events go
        // out while listeners change.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun setListener(listener: FileSendListener?) {
        // Replaces every listener added before.
        listeners.clear()
        if (listener != null) listeners.add(listener)
    }

    // ------------------------------------------------------------------ sending

    fun setSendParams(request: FuncRequest, data: FileData) {
        // Only stores the file; nothing is sent until start.
        settings = AppSettings(request, data)
    }

    /**
     * Like setSendParams, this sends nothing by itself.
     */
    fun sendFile(request: FuncRequest, data: FileData) = setSendParams(request, data)

    fun startSend() = start()

    fun sendFileSegments(request: FuncRequest, data: FileData) {
        setSendParams(request, data)
        start()
    }

    fun start() {
        // Both a device and send parameters are needed; without them start throws instead of
        // telling the listeners.
        val device = this.device ?: throw IllegalStateException("NiuBleFileSender has no device")
        val settings = this.settings ?: throw IllegalStateException("NiuBleFileSender has no file")
        // Each run gets a new seq, so callbacks that still hold the previous seq can tell their
        // answers are stale.
        seq++
        running = true
        stage = 1
        queue.clear()
        pendingPac = null
        // 16 bytes of each packet command go to its index and framing
        file = FileUtils(settings.data.fileData, maxOf(16, minOf(mtu, 512) - 16))
        // The packet size set just above is min(mtu, 512) - 16 but never under 16: mtu 247 gives
        // 231-byte packets, and mtu 23 gives 16.
        listeners.forEach { it.notifyStart(address()) }
        startSending(device, settings, true)
    }

    fun startSending(device: BleDeviceController, settings: AppSettings, retry: Boolean) {
        stage = 1
        // The type comes from a FileTypedData's own type, else the device type, else 00; hex1
        // keeps the last two hex digits, so 12A becomes 2A.
        val typeCode = when (val d = settings.data) {
            is FileTypedData -> d.fileType
            else -> deviceType.ifEmpty { "00" }
        }
        // funcCode is read as a hex string, so a funcCode of 1F becomes the value 31 before it is
        // written as one byte.
        val data = HexUtils.intToByteHex(settings.request.funcCode.toInt(16)) + hex1(typeCode) +
            HexUtils.intToByteHex(seq)
        send(FILE_START, data, SendStartCallback(this, "start", retry, device, settings, seq))
    }

    /** The file info after the start was taken. */
    fun sendFilePacs() {
        // Does nothing once the sender has lost its device or file, for example after release.
        val device = this.device ?: return
        val settings = this.settings ?: return
        sendFileInfo(device, settings, true)
    }

    fun sendFileInfo(device: BleDeviceController, settings: AppSettings, retry: Boolean) {
        stage = 2
        // Without a cut file (start not run, or finish called) no info is sent; stage is already 2
        // at that point.
        val file = this.file ?: return
        // Fields in order: file size, packet size, packet count, and the check value chosen by
        // check().
        val data = HexUtils.unsignedLongToHex(file.bytes.size.toLong(), 8) + HexUtils.intToHex(file.packetSize, 4) +
            HexUtils.intToHex(file.packetCount, 4) + HexUtils.unsignedLongToHex(check(settings.request, file.bytes), 8)
        send(FILE_INFO, data, SendFileInfoCallback(this, "info", retry, device, settings, seq))
    }

    fun setStage(stage: Int) {
        this.stage = stage
    }

    fun setPendingPac(index: Int?) {
        pendingPac = index
    }

    /** Queues every packet and sends the first. */
    fun startSendingPacs() {
        val file = this.file ?: return
        stage = 3
        queue.clear()
        // The queue gets 0 to packetCount-1 in order, 0 to 4 for five packets, replacing whatever
        // it held.
        for (i in 0 until file.packetCount) queue.add(i)
        sendNextPac()
    }

    /** Sends the packet at the head of the queue, or ends the file when none is left. */
    fun sendNextPac() {
        // A cancel or failure ends the chain here, so an answer arriving afterwards sends nothing
        // more.
        if (!running) return
        val device = this.device ?: return
        val file = this.file ?: return
        if (queue.isEmpty()) {
            sendEnd(device)
            return
        }
        // The index is taken before sending so the answer is checked against this packet; the
        // packet leaves the queue only after its answer passes.
        val index = queue.first
        sendPac(device, file, queue.size == 1, object : CommandRequest.ResultCallback {
            override fun onSuccess(status: String) {
                try {
                    // last is read when the answer arrives, while this packet is still queued, so
                    // it matches the flag that was sent.
                    handlePacResponse(false, status, index, queue.size == 1)
                } catch (e: NiuBleException) {
                    onError(e)
                    return
                }
                queue.pollFirst()
                // Percent done from the packets left: 5 packets with 4 still queued gives
                // (5-4)*100/5 = 20, and the same number is passed as both progress values.
                val percent = (file.packetCount - queue.size) * 100 / file.packetCount
                listeners.forEach { it.notifyProgress(address(), percent, percent) }
                sendNextPac()
            }

            override fun onError(e: NiuBleException) {
                // Any packet error ends the whole transfer with reason 3.
                failSending(e, 3)
            }
        }, true)
    }

    fun sendPac(device: BleDeviceController, file: FileUtils, last: Boolean, callback: CommandRequest.ResultCallback, retry: Boolean) {
        // Always sends the queue head, not a passed index; with an empty queue nothing is sent and
        // the callback is never called.
        val index = queue.peekFirst() ?: return
        // Packet command: the index in hex, then 01 for the last packet or 00 otherwise, then the
        // packet's bytes.
        val data = HexUtils.intToHex(index, 4) + (if (last) "01" else "00") + HexUtils.toHex(file.packet(index))
        send(FILE_PAC, data, SendFilePacCallback(this, callback, retry, device, file, last, seq))
    }

    /** Sends the queued packets the vehicle asked for again. */
    fun sendPacs() {
        // With no missing packets queued, this goes straight to the end command.
        if (queue.isEmpty()) {
            device?.let { sendEnd(it) }
        } else {
            resendPac(true)
        }
    }

    fun resendPac(retry: Boolean) {
        val file = this.file ?: return
        val index = queue.peekFirst() ?: return
        // Remembered as pendingPac; a resend always carries the 00 flag, and ReSendFilePacCallback
        // is told whether more packets stay queued.
        pendingPac = index
        val data = HexUtils.intToHex(index, 4) + "00" + HexUtils.toHex(file.packet(index))
        send(FILE_PAC, data, ReSendFilePacCallback(this, index, queue.size > 1, retry, seq))
    }

    private fun sendEnd(device: BleDeviceController) {
        stage = 4
        // endSeq ties this answer to the run that sent it; a cancel or a new start changes seq,
        // and the answer is then ignored.
        val endSeq = seq
        send(FILE_END, "", object : CommandRequest.ResultCallback {
            override fun onSuccess(status: String) {
                if (!running || seq != endSeq) return
                val missing = try {
                    handleResponse("end", status)
                } catch (e: NiuBleException) {
                    failSending(e, 5)
                    return
                }
                // the count of missing packets (U16), then their indices (U16 each); the answer's
                // trailing zeros are cut, so indices past its end are 0
                val count = if (missing.length >= 4) missing.substring(0, 4).toInt(16) else 0
                if (count == 0) {
                    finishSending("")
                } else {
                    // Example: dataHex 00020003 gives count 2, is padded to 000200030000, and
                    // queues packets 3 and 0.
                    val list = missing.padEnd(4 + count * 4, '0')
                    for (i in 1..count) queue.add(list.substring(i * 4, i * 4 + 4).toInt(16))
                    appendLog("supplement ${queue.size} packets")
                    // resendPac sends the queue head; the other missing packets stay queued.
                    resendPac(true)
                }
            }

            override fun onError(e: NiuBleException) {
                if (seq != endSeq) return
                failSending(e, 5)
            }
        })
    }

    private fun finishSending(playCode: String) {
        // running turns false before listeners hear of success, so later answers of this run are
        // dropped.
        running = false
        stage = 0
        listeners.forEach { it.notifySuccess(address(), playCode) }
    }

    /**
     * Checks a command's answer (cmdState 1) and returns its data.
     */
    fun handleResponse(label: String, responseData: String): String {
        // The answer holds the two fields that send() declares, cmdState and dataHex.
        val json = JSONObject(responseData)
        val state = json.optInt("cmdState", 0)
        // Any state other than 1 throws code 1013, including a missing cmdState, which reads as 0.
        if (state != 1) {
            throw NiuBleException("File $label refused, cmdState=$state", "1013")
        }
        return json.optString("dataHex", "")
    }

    /**
     * Checks a packet's answer: the vehicle echoes the index it took.
     */
    fun handlePacResponse(resend: Boolean, responseData: String, pacIndex: Int?, last: Boolean) {
        val data = handleResponse(if (resend) "resend" else "pac", responseData)
        // An answer shorter than four hex digits is not checked; index 5 answered as 0006 throws
        // 1204.
        if (pacIndex != null && data.length >= 4 && data.substring(0, 4).toInt(16) != pacIndex) {
            throw NiuBleException("Packet index $pacIndex answered as ${data.substring(0, 4)}", "1204")
        }
        if (last && NiuLog.isPrinterSet()) NiuLog.debug(TAG, "last packet $pacIndex taken")
    }

    fun failSending(e: NiuBleException, reason: Int) {
        // Only the first failure is reported: running turns false, so a second error from the same
        // run is dropped.
        if (!running) return
        running = false
        appendLog("fail at stage $stage: ${e.code}")
        listeners.forEach { it.notifyError(address(), e, reason) }
    }

    // ------------------------------------------------------------------ stopping

    fun cancelSend() {
        if (running) {
            running = false
            // Bumping seq makes any end answer of the cancelled run fail its seq check.
            seq++
            listeners.forEach { it.onSendFileCancel(address()) }
        }
        // The queue is emptied even when nothing was running.
        queue.clear()
    }

    fun stopSend() = cancelSend()

    fun stop() = cancelSend()

    /** The file is done; the sender keeps its device. */
    fun finish() {
        // Keeps the device and listeners, so setSendParams and start can follow right away.
        settings = null
        file = null
        queue.clear()
    }

    fun release() {
        cancelSend()
        finish()
        // After release, isSenderReady is false and every send reports error 1008.
        device = null
        listeners.clear()
    }

    // ------------------------------------------------------------------ other commands

    /**
     * Reads the pet animation the vehicle caches: pet id, size, actions held and all actions.
     */
    fun readCache(callback: ResultCallback<Pair<PetCacheData?, NiuBleException?>>) {
        send(READ_CACHE, "", object : CommandRequest.ResultCallback {
            override fun onSuccess(status: String) {
                val data = try {
                    handleResponse("cache", status)
                } catch (e: NiuBleException) {
                    onError(e)
                    return
                }
                // Fewer than 24 hex digits counts as no cache: both members of the pair are null,
                // which is not an error.
                if (data.length < 24) {
                    callback.accept(Pair(null, null))
                    return
                }
                // Pet id and size take 4 hex digits each and the two action fields 8 each; those
                // are read as Long and cut to Int, so FFFFFFFF becomes -1.
                callback.accept(Pair(PetCacheData(data.substring(0, 4).toInt(16), data.substring(4, 8).toInt(16),
                    data.substring(8, 16).toLong(16).toInt(), data.substring(16, 24).toLong(16).toInt()), null))
            }

            override fun onError(e: NiuBleException) {
                callback.accept(Pair(null, e))
            }
        })
    }

    /**
     * Asks the vehicle's display link to run at the fast baud rate.
     */
    fun setBaudRate(callback: ResultCallback<Pair<Boolean, NiuBleException?>>) {
        send(SET_BAUD, "01", object : CommandRequest.ResultCallback {
            override fun onSuccess(status: String) {
                // Success means only that cmdState was 1; the answer's data is not read.
                val ok = try {
                    handleResponse("baud", status); true
                } catch (e: NiuBleException) {
                    callback.accept(Pair(false, e)); return
                }
                callback.accept(Pair(ok, null))
            }

            override fun onError(e: NiuBleException) {
                callback.accept(Pair(false, e))
            }
        })
    }

    // ------------------------------------------------------------------ helpers

    private fun address(): String = device?.mac ?: ""

    private fun send(code: Int, dataHex: String, callback: CommandRequest.ResultCallback) {
        val device = this.device
        if (device == null) {
            // Without a device, onError runs at once on the caller's thread with code 1008.
            callback.onError(NiuBleException("FileSender has no device", "1008"))
            return
        }
        // The two fields describe the answer: a one-byte cmdState, then dataHex with length 0,
        // which takes the rest of the data.
        val value = CustomValue(dataHex, HexUtils.intToByteHex(code),
            listOf(ProtocolField("cmdState", 1, "U8", ""), ProtocolField("dataHex", 0, "HEX", "")))
        // The action name is file. followed by the command code written as a hex byte.
        val cmd = CommandRequest().setCmdAction("file.${HexUtils.intToByteHex(code)}").setValue(value).markReady()
            .setTimeout(timeout).setCallback(callback)
        BleConnectionManager.getInstance().sendCommand(device.mac, cmd, false)
    }

    private fun check(request: FuncRequest, bytes: ByteArray): Long = when (request.flag.toInt()) {
        // Flag 1 uses the byte sum. Flag 2 (CRC-32) and any other flag (CRC-16) seed with the
        // request's timestamp only when it is above 1, else with the BleConstants seeds.
        1 -> ByteUtils.checksum(bytes).toLong()
        2 -> ByteUtils.crc32(if (request.timestamp > 1) request.timestamp else BleConstants.CRC_SEED_HIGH, bytes)
        else -> ByteUtils.crc16((if (request.timestamp > 1) request.timestamp else BleConstants.CRC_SEED_LOW).toInt(), bytes).toLong()
    }

    /** A one-byte hex code, as its last two digits. */
    private fun hex1(code: String): String = if (code.length >= 2) code.substring(code.length - 2) else code.padStart(2, '0')

    companion object {
        private const val TAG = "NiuBleFileSender"
        // Codes 0x30 to 0x33 follow the transfer in order: start, info, packet, end; 0x34 reads
        // the cache and 0x35 sets the baud rate.
        const val FILE_START = 0x30
        const val FILE_INFO = 0x31
        const val FILE_PAC = 0x32
        const val FILE_END = 0x33
        const val READ_CACHE = 0x34
        const val SET_BAUD = 0x35
    }
}
