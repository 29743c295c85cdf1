/*
 * Sends one file to the socket's peer as a chain of framed hex commands. setSendParams picks the
 * mode (1 to 5), main command, packet size and packet count, and start sends a file-info command
 * whose reply starts the packets; mode 2 skips that command. sendFilePac sends one packet at a
 * time, and each reply triggers the next, until finish sends the end command. Lost packets
 * reported in replies go from parseResponse through handleRetransmit into resendFilePac before the
 * flow resumes; abortSend reports success and sendFail reports failure. Queued callbacks share
 * mState, mPacketIndex, buffer, the resend queue and mInTransit, and they compare their captured
 * mSequence to ignore replies meant for an earlier file. Calls must come in the order init,
 * setSendParams, start.
 */
package com.vallaren.blesdk.socket.sendfile

import app.codec.ByteHexEncoder
import app.codec.HexUtils
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.ble.protocol.ProtocolCodec
import com.vallaren.blesdk.ble.protocol.ResponseCallback
import com.vallaren.blesdk.ble.sendfile.FileSendListener
import com.vallaren.blesdk.exception.NiuBleErrorCode
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.blesdk.socket.NetStrProtocolUtil
import com.vallaren.blesdk.socket.SocketClientController
import com.vallaren.blesdk.socket.SocketCommandSender
import com.vallaren.blesdk.socket.protocol.NetFileCmdDataValue
import com.vallaren.log.NiuLog
import java.util.LinkedList

class SendFileSender {
    /**
     * Generation number for the current file. setSendParams increments it, wrapping from
     * Int.MAX_VALUE to 0 before the increment so the next value is 1. Callbacks built on
     * ResponseCallback capture it and drop any reply whose seq no longer matches.
     */
    private var mSequence: Int = 0

    // 文件分包顺序
    private var mPacketIndex = 0

    /**
     * Only ever set to true, by setSendParams for every mode except 2. It is then passed as the
     * retry-once flag for the start command, each data packet and the normal end command.
     */
    private var useResponse = false

    // 包缓存区
    private var buffer: ByteArray? = null

    // 是否正在发送文件包的标志
    private var mInTransit = false

    /**
     * Set by init and cleared by stop. Every send path copies it into a local first and fails with
     * code "3700" when it is null.
     */
    private var mSocketController: SocketClientController? = null

    /**
     * Receives notifyStart, notifyProgress, notifySuccess and notifyError with mState.socketId.
     * Each call goes through ?., so a null listener only silences the reports.
     */
    private var mListener: FileSendListener? = null
    private val TAG: String = SendFileSender::class.java.simpleName

    /**
     * Holds the per-file settings. clearState, called from reset, drops only dataInfo and
     * packetCount, so socketId, timeout, mode, action and the reply flags stay until the next
     * setSendParams or init.
     */
    private val mState: SenderState = SenderState()

    //构建分包协议编码器
    private val mCmdCodec: FileCmdCodec = FileCmdCodec()

    //补包索引列表
    private val mPendingPacIndexes = LinkedList<Int>()

    /**
     * These four names tag each CommandRequest by stage. parseResponse chooses its branch by
     * comparing against them, and release turns off listening for them. The hashCode suffix ties
     * the names to this sender's state object.
     */
    private val mStartAction: String = "inFile-Start" + mState.hashCode()
    private val mDataAction: String = "inFile-PacData" + mState.hashCode()
    private val mEndAction: String = "inFile-End" + mState.hashCode()
    private val mResendAction: String = "inFile-RePacData" + mState.hashCode()

    private class SenderState {
        var socketId: String = ""

        // 发送指令超时时间
        var timeout: Long = 3000

        // Copied from FileSendSlot.index in setSendParams. It chooses the framing of the start,
        // packet and end commands and the sub-command each of them uses.
        var mode: Int = 1 // 文件发送方式

        // Main command written into every NetFileCmdDataValue: "01" for mode 1, "03" for mode 2,
        // "07" for modes 3 and 4, and "09" for mode 5.
        var action: String = "00" // 发送文件的控制
        // False only in mode 2. Then start skips the file-info command, and finish skips the end
        // command and reports success directly.
        var needReply: Boolean = true

        // True for modes 1 and 2, false for modes 3 to 5. When true, no packet reply is read, and
        // lost packets come from the end command's reply. When false, selected packets ask for a
        // reply, and lost packets are resent before the next new packet.
        var ready: Boolean = true

        // Set in setSendParams to the file size divided by packetSize, rounded up. clearState sets
        // it to zero, and the send paths treat zero as a terminated sender.
        var packetCount: Int = 0 // 总包数
        // 1024 for mode 1, 4096 for mode 2 and 1400 for modes 3 to 5. It is also the stride used
        // to find each packet's offset in fileData.
        var packetSize: Int = 1024 // 包长度
        var dataInfo: SendFileBase? = null

        // Passed as the last argument of addCmdData for packet, resend and end commands; the start
        // command always passes false.
        val isSingleShot: Boolean
            get() = mode == 1 || mode == 2

        fun clearState() {
            dataInfo = null
            packetCount = 0
        }
    }

    /**
     * 构建补包索引列表
     *
     * @param responseHexData 响应数据，前4个字符为状态与丢包数
     * @param indexSkipCount 每个包索引占用的字节数
     * @param maxPacNum 最多读取的索引数量
     * @return 以逗号分隔的包索引
     */
    private fun buildPacIndexList(
        responseHexData: String, indexSkipCount: Int, maxPacNum: Int
    ): String {
        // Skips the first 4 hex characters (2 bytes of status and lost count), then cuts
        // fixed-width slices of indexSkipCount bytes each. Example with indexSkipCount 2 and
        // maxPacNum 2: "00020003000a" gives "0003" and "000a", returned as "0003,000a".
        val pacIndexList = StringBuilder()
        val indexHexLength = indexSkipCount * 2
        var start = 4
        var j = 0
        while (true) {
            val end = start + indexHexLength
            // A partial slice at the end of the reply is dropped, so fewer than maxPacNum indexes
            // can come back.
            if (end > responseHexData.length) {
                break
            }
            val pacIndex = responseHexData.substring(start, end)
            // 添加包在待补包队列
            if (!pacIndexList.contains(pacIndex)) {
                pacIndexList.append(pacIndex)
                pacIndexList.append(",")
            }
            // j counts every slice read, including duplicates that were not appended, so maxPacNum
            // limits the slices read rather than the distinct indexes.
            j++ // 记录索引数量
            if (j == maxPacNum) {
                break
            }
            start = end
        }
        // Removes the comma left by the last append, so handleRetransmit can split the result on
        // ",".
        if (pacIndexList[pacIndexList.length - 1] == ',') pacIndexList.deleteCharAt(
            pacIndexList.length - 1
        )
        return pacIndexList.toString()
    }

    /**
     * 解析指令返回的响应数据
     * @param action 指令动作
     * @param cmdData cmd
     * @param responseHex 响应数据
     * @param isSkip 是否跳过
     * @return 业务指令等的响应数据
     * @throws NiuBleException if receive exception
     */
    @Throws(NiuBleException::class)
    private fun parseResponse(
        action: String,
        cmdData: NetFileCmdDataValue,
        responseHex: String,
        isSkip: Boolean
    ): String {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(
                TAG,
                "parseResponse, mInTransit=" + mInTransit + " cmdAction=" + action + " responseHexData = " + responseHex
            )
        }
        // This is checked before anything else, so a reply that arrives after reset or stop
        // becomes error "3705", even for a packet whose reply would be skipped.
        if (!mInTransit) {
            throw NiuBleException("Sender terminated!", "3705")
        }
        // isSkip is true for packets sent without a reply request. Their reply content is not
        // inspected and counts as success.
        if (isSkip) {
            return "00"
        }

        // The rest of the method reads the hex that NetStrProtocolUtil.preParseNetFrameResponse
        // returns for this frame's main command, sub-command and serial number; its first two
        // characters are the status byte.
        val respHex = NetStrProtocolUtil.preParseNetFrameResponse(
            cmdData.mainCmd,
            cmdData.subCmd,
            cmdData.serialNo,
            responseHex
        )

        // Data的第1字节为执行结果状态码
        if (action == mStartAction) { // 开始发送
            // Any start reply status other than "00" becomes an exception. Sub-commands "01" and
            // "04" have their own status tables. Any other sub-command, or a status missing from
            // those tables (left as ""), is converted by NiuBleErrorCode.convertNetErrCode.
            if (!respHex.startsWith("00")) { //指令执行失败
                val errCode = respHex.substring(0, 2)
                var bleErrorCode: String? = ""
                if (cmdData.subCmd == "01") {
                    when (errCode) {
                        "01" -> bleErrorCode = "3121"
                        "02" -> bleErrorCode = "3122"
                        "03" -> bleErrorCode = "3123"
                        "04" -> bleErrorCode = "3124"
                        "05" -> bleErrorCode = "3125"
                        else -> {}
                    }
                } else if (cmdData.subCmd == "04") {
                    when (errCode) {
                        "01" -> bleErrorCode = "3101"
                        "02" -> bleErrorCode = "3102"
                        "03" -> bleErrorCode = "3103"
                        "04" -> bleErrorCode = "3104"
                        else -> {}
                    }
                } else {
                    bleErrorCode = NiuBleErrorCode.convertNetErrCode(errCode)
                }
                if (bleErrorCode!!.isEmpty()) {
                    bleErrorCode = NiuBleErrorCode.convertNetErrCode(errCode)
                }
                throw NiuBleException(
                    "Received an abnormal reply! errCode=$errCode", bleErrorCode
                )
            }
            return "00"
        } else if (action == mEndAction) { // 结束发送
            // For sub-command "03", a lone status byte is an error, and "0000" means nothing was
            // lost. A reply longer than 8 characters holds a 4-character lost count followed by
            // 2-byte indexes: "00020003000a" returns "01,2,0003,000a". Any other shape falls
            // through to "00".
            if (cmdData.subCmd == "03") {
                if (respHex.length == 2) {
                    throw NiuBleException(
                        "Received an abnormal reply! errCode=" + respHex,
                        NiuBleErrorCode.convertNetErrCode(respHex)
                    )
                } else if (respHex.startsWith("0000")) {
                    return "00"
                } else if (respHex.length > 8) {
                    //包长度大于8为丢包状态
                    val lostSize = respHex.substring(0, 4) // 丢包数
                    val hexToInt = HexUtils.hexToInt(lostSize)
                    if (hexToInt != 0) {
                        // Up to 5 lost packets are returned for resending; 6 or more end the
                        // transfer with code "3706".
                        if (hexToInt < 6) {//丢包数小于6返回补包索引信息，否则抛出异常
                            return "01,$hexToInt," + buildPacIndexList(respHex, 2, hexToInt)
                        } else {
                            throw NiuBleException(
                                "Excessive packet loss causes unstable communication links!",
                                "3706"
                            )
                        }
                    }
                }
            } else if (cmdData.subCmd == "0c" || cmdData.subCmd == "0f") {
                // Sub-commands "0c" and "0f" check only the status byte. On failure the error code
                // is the whole reply when it is one byte long, and otherwise its first byte.
                if (!respHex.startsWith("00")) {
                    var statusCode = respHex
                    if (respHex.length != 2) statusCode = respHex.substring(0, 2)
                    throw NiuBleException(
                        "Received an abnormal reply! errCode=" + statusCode,
                        NiuBleErrorCode.convertNetErrCode(statusCode)
                    )
                } else { //文件发送成功
                    return "00"
                }
            } else if (cmdData.subCmd == "12") {
                // For "12", a good status returns the data after the status byte, which sendEndCmd
                // then passes to abortSend.
                if (!respHex.startsWith("00")) {
                    val errCode = respHex.substring(0, 2)
                    throw NiuBleException(
                        "Received an abnormal reply! errCode=$errCode",
                        NiuBleErrorCode.convertNetErrCode(errCode)
                    )
                } else {
                    return respHex.substring(2)
                }
            }
            return "00"
        } else if (action == mDataAction) {
            val packetAction = cmdData.subCmd
            // Only the packet sub-commands of modes 3 to 5 carry a lost-packet report; mode 1 and
            // mode 2 packets ("02" and "05") get "00" here.
            if (packetAction == "0b" || packetAction == "0e" || packetAction == "11") {
                if (!respHex.startsWith("00")) {
                    val errCode = respHex.substring(0, 2)
                    throw NiuBleException(
                        "Received an abnormal reply! errCode=$errCode",
                        NiuBleErrorCode.convertNetErrCode(errCode)
                    )
                } else {
                    // "000000" is a good status with nothing lost. Otherwise, a reply of at least
                    // 14 hex characters holds a 4-character count and 4-byte (8-character)
                    // indexes: "00010000000a00" gives "01,1,0000000a".
                    if (respHex.startsWith("000000")) {//文件发送成功
                        return "00"
                    } else if (respHex.length >= 14) {//文件发送丢包
                        val lostSize = respHex.substring(0, 4) // 丢包数量
                        val hexToInt = HexUtils.hexToInt(lostSize)
                        if (hexToInt != 0) {
                            // Up to 9 lost packets are returned as a resend list; 10 or more fail
                            // with code "3706". Other shapes, or a count of zero, fall through to
                            // "00".
                            if (hexToInt < 10) {//丢包数小于10返回补包索引信息，否则抛出异常
                                return "01," + hexToInt + "," + buildPacIndexList(
                                    respHex,
                                    4,
                                    hexToInt
                                )
                            } else {
                                throw NiuBleException(
                                    "Excessive packet loss causes unstable communication links!",
                                    "3706"
                                )
                            }
                        }
                    }
                }
            }
            return "00"
        } else if (action == mResendAction) {
            // Replies to resent packets are not inspected beyond the terminated check above.
            return "00"
        }
        // Reached only for an action that matches none of the four stage names.
        return ""
    }

    /*
     * 处理补包索引数据，respHex 格式为 "01,丢包数,索引1,索引2..."
     */
    private fun handleRetransmit(action: String, respHex: String) {
        // 添加丢包索引
        mPendingPacIndexes.clear()
        // respHex arrives from parseResponse as "01,<count>,<hex index>,...". Each index is parsed
        // from hex as a zero-based packet position and queued once, and reading stops when the
        // queue holds count entries. Example: "01,2,0003,000a" queues 3 and 10.
        val indexStr = respHex.split(",")
        // With fewer than three fields the queue stays empty, and resendFilePac then carries on as
        // if resending were complete.
        if (indexStr.size >= 3) {
            val lostSize = indexStr[1].toInt() // 丢包数
            for (i in 2..indexStr.size - 1) {
                val pacIndex = indexStr[i].toInt(16)
                if (!mPendingPacIndexes.contains(pacIndex)) {
                    mPendingPacIndexes.add(pacIndex)
                }
                if (mPendingPacIndexes.size == lostSize) {
                    break
                }
            }
        }
        if (NiuLog.isPrinterSet()) {
            val msg = "需要补包 respHex=" + respHex + " " + mPendingPacIndexes
            NiuLog.warn(TAG, msg)
            logDebug(msg)
        }
        // action becomes the sub-command of every resent frame in this round.
        resendFilePac(action, true)
    }

    /*
     * 补发待补包队列中的包
     */
    private fun resendFilePac(action: String, retryOnErr: Boolean) {
        // Peeks rather than polls, so the head stays queued until its resend succeeds. A failed
        // attempt can therefore resend the same index once more, with retryOnErr set to false.
        val pacIndex = mPendingPacIndexes.peekFirst()
        NiuLog.debug(TAG, "reSendFilePac, pacIndex=" + pacIndex + " retry=" + retryOnErr)
        // The queue is empty here. In modes 1 and 2, resending follows the end command, so the
        // transfer is complete. In modes 3 to 5, the interrupted sequence resumes at the next
        // index, or the end command is sent if the last packet had already gone out.
        if (pacIndex == null) { // 补包完成
            NiuLog.debug(TAG, "reSendFilePac, to sendFilePac")
            if (mState.ready) {
                abortSend("")
                return  // 终止
            }
            if (mPacketIndex < mState.packetCount - 1) {
                mPacketIndex++ // 发送完1包，索引加1
                sendFilePac()
            } else {
                finish(false)
            }
            return
        }
        val dataInfo = mState.dataInfo
        // Every failure in this method passes step 4 to sendFail. sendFilePac uses 3, the start
        // command 1, and the end command 5.
        if (dataInfo == null || dataInfo.fileData.isEmpty()) {
            sendFail(
                NiuBleException(
                    "Sender not init or already called stop!",
                    "3702"
                ), 4
            )
            return
        }
        if (!mInTransit) {
            sendFail(NiuBleException("Sender terminated.", "3705"), 4)
            return
        }
        val controller = mSocketController
        if (controller == null) {
            sendFail(
                NiuBleException(
                    "SocketClientController is null. Maybe already stopped.",
                    "3700"
                ), 4
            )
            return
        }

        val packetCount = mState.packetCount
        if (packetCount == 0) {
            sendFail(
                NiuBleException(
                    "Sender terminated. packetCount is 0", "3705"
                ), 4
            )
            return
        }
        val fileData: ByteArray = dataInfo.fileData
        val packetSize = mState.packetSize
        var bufferLength = packetSize

        // Only the last packet can be short. For 3000 bytes at 1400 per packet, packetCount is 3,
        // and index 2 copies 3000 - 2*1400 = 200 bytes. A file no larger than one packet is sent
        // whole.
        if (fileData.size > bufferLength) { // 不止1包
            if (pacIndex == packetCount - 1) {// 逻辑包下标从0开始
                if (fileData.size < (pacIndex + 1) * bufferLength) {
                    bufferLength = fileData.size - pacIndex * bufferLength
                }
            }
        } else {
            bufferLength = fileData.size
        }
        // The buffer is reused when its size matches and reallocated when a short last packet
        // needs a smaller one.
        var buff: ByteArray? = buffer
        if (buff == null || buff.size != bufferLength) {
            // 用不完全填满最后一个buff，需要重置buff的大小
            buff = ByteArray(bufferLength)
        }
        val fileDataLength = fileData.size
        val srcPos = pacIndex * packetSize

        // Stops an index from a reply that points past the file, such as index 5 in a 3-packet
        // file, and ends the transfer with "3704".
        if (srcPos + bufferLength > fileDataLength) { // 异常日志记录
            if (NiuLog.isPrinterSet()) {
                NiuLog.debug(
                    TAG,
                    "reSendFilePac, index=" + pacIndex + "/" + packetCount + " len=" + bufferLength
                )
            }
            sendFail(
                NiuBleException(
                    "Index out of bounds. srcLength=$fileDataLength, srcPos=$srcPos, buffLength=$bufferLength",
                    "3704"
                ), 4
            )
            return
        }
        System.arraycopy(fileData, srcPos, buff, 0, bufferLength)
        buffer = buff

        if (NiuLog.isPrinterSet()) {
            NiuLog.error(
                TAG,
                "reSendFilePac, index=" + pacIndex + "/" + packetCount + " len=" + bufferLength + " buff.size=" + buff.size
            )
        }
        val packetData = StringBuilder()
        // 构建协议报文
        when (mState.mode) {
            // Mode 1 framing matches the first send. In modes 3 to 5, resent packets always set
            // the flag byte to "01".
            1 -> {
                packetData.append(HexUtils.shortToHex(packetCount)) // 总包数
                packetData.append(HexUtils.shortToHex(pacIndex + 1)) // 包索引，协议的索引从1开始
                packetData.append(HexUtils.toHex(buff))
            }

            3, 4, 5 -> {
                // The packet number goes out 1-based, so queued index 3 is written as packet
                // number 4.
                packetData.append(HexUtils.unsignedLongToHex((pacIndex + 1).toLong(), 8))
                packetData.append("01")
                packetData.append(HexUtils.toHex(buff))
            }
        }
        val cmdData = NetFileCmdDataValue(mState.action, action, packetData.toString())
        val isLast = pacIndex == packetCount - 1
        // The callback captures mSequence when it is built, so a reply that arrives after
        // setSendParams has begun a new file is logged and ignored.
        val seqNo = mSequence
        val callback = object : ResponseCallback<Int>(seqNo) {
            override fun onError(e: NiuBleException) {
                if (seq == null || seq != mSequence) {
                    NiuLog.warn(TAG, "fileChanged.reSendFilePac.fail $seq -> $mSequence")
                    return
                }
                // A failed resend is retried once unless the error is a socket disconnect. The
                // retry resends the same head index with retryOnErr false, so a second failure
                // ends the transfer.
                if (retryOnErr && !e.isSocketDisconnect(controller.isTcp())) {
                    if (NiuLog.isPrinterSet()) {
                        val msg = "补发失败重试 pacIndex=$pacIndex"
                        NiuLog.warn(TAG, msg)
                        logDebug(msg)
                    }
                    resendFilePac(action, false)
                    return
                }
                buffer = null
                sendFail(e, 4)
            }

            override fun onSuccess(responseData: String) {
                if (seq == null || seq != mSequence) {
                    NiuLog.warn(TAG, "fileChanged.reSendFilePac.success $seq -> $mSequence")
                    return
                }
                if (!mInTransit) {
                    onError(NiuBleException("FileSender terminated!", "3705"))
                    return
                }
                // 当前补包完成，移出队列
                mPendingPacIndexes.pollFirst()

                // When the resent packet is the file's last one, the flow leaves resending here
                // without reading the next queued index. Modes 1 and 2 finish; the other modes
                // continue with new packets or send the end command.
                if (isLast) {
                    if (mState.ready) {
                        abortSend("")
                        return
                    }

                    if (mPacketIndex < mState.packetCount - 1) {
                        mPacketIndex++
                        sendFilePac()
                    } else {
                        finish(false)
                    }
                    return
                }

                // 补发下一个
                resendFilePac(action, true)
            }
        }
        // Resends use the resend action name, so parseResponse accepts any reply to them. The
        // request's own retry options are off because the callback handles its single retry.
        val cmd = CommandRequest().setCmdAction(mResendAction).setValue(cmdData)
            .setRetryOnFail(false).setAutoRetry(false).setChecksum(true)
            .setTimeout(mState.timeout).markNotReady()
            .setCallback(callback)
        controller.addCmdData(cmd, mCmdCodec, mState.isSingleShot)
    }


    /**
     * 发送文件的内容
     */
    private fun sendFilePac() {
        // Sends the packet at mPacketIndex. Each successful reply increments mPacketIndex and
        // calls this method again, so the file goes out as a chain of callbacks with one packet
        // outstanding at a time.
        val pacIndex = mPacketIndex
        NiuLog.debug(TAG, "sendFilePac, pacIndex=$pacIndex")
        val dataInfo = mState.dataInfo
        if (dataInfo == null || dataInfo.fileData.isEmpty()) {
            sendFail(
                NiuBleException(
                    "Sender not init or already called stop!",
                    "3702"
                ), 3
            )
            return
        }
        if (pacIndex < 0) {
            sendFail(NiuBleException("packetIndex < 0", "3704"), 3)
            return
        }
        if (!mInTransit) {
            sendFail(NiuBleException("Sender terminated.", "3705"), 3)
            return
        }
        val controller = mSocketController
        if (controller == null) {
            sendFail(
                NiuBleException(
                    "SocketClientController is null. Maybe already stopped.",
                    "3700"
                ), 3
            )
            return
        }

        val fileData: ByteArray = dataInfo.fileData
        val packetCount = mState.packetCount
        if (packetCount == 0) {
            sendFail(
                NiuBleException(
                    "Sender terminated. packetCount is 0", "3705"
                ), 3
            )
            return
        }
        // Reaching packetCount means every packet has gone out, so the end command follows.
        if (packetCount > 0 && pacIndex == packetCount) { // 全部都发完了
            finish(false)
            return
        }

        val bufferLength = mState.packetSize
        var buff: ByteArray? = buffer

        // 为true时该包无需应答
        var isResponse = true
        // Only modes 3 to 5 request replies. With 450 packets, indexes 199, 399 and 449 (the last)
        // get false. Those carry flag "01" and have their replies parsed for lost packets; all the
        // others carry "00" and their replies are skipped.
        if (!mState.ready) {
            // 最后一包及每200包需要应答
            isResponse = pacIndex != packetCount - 1 && (pacIndex + 1) % 200 != 0
        }

        var dataLength: Int

        if (fileData.size > bufferLength) { // 不止1包
            dataLength =
                if (pacIndex == packetCount - 1) {// 逻辑包下标从0开始
                    if (fileData.size < (pacIndex + 1) * bufferLength) {
                        fileData.size - pacIndex * bufferLength
                    } else {
                        bufferLength
                    }
                } else {
                    bufferLength
                }
        } else {
            dataLength = fileData.size
        }

        // The offset is always the index times the full packet size; for example, index 2 at 1400
        // bytes per packet starts at byte 2800.
        val srcPos = bufferLength * pacIndex
        if (srcPos + dataLength > fileData.size) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.debug(
                    TAG,
                    "sendFilePac, index=" + pacIndex + "/" + packetCount + " len=" + dataLength + " resp=" + (if (isResponse) "N" else "Y")
                )
            }
            sendFail(
                NiuBleException(
                    "Index out of bounds. srcLength=${fileData.size}, srcPos=$srcPos, buffLength=$dataLength",
                    "3704"
                ), 3
            )
            return
        }
        if (buff == null || buff.size != dataLength) {
            // 用不完全填满最后一个buff，需要重置buff的大小
            buff = ByteArray(dataLength)
        }
        System.arraycopy(fileData, srcPos, buff, 0, dataLength)
        buffer = buff

        if (NiuLog.isPrinterSet()) {
            NiuLog.error(
                TAG,
                "sendFilePac, index=" + pacIndex + "/" + packetCount + " len=" + dataLength + " buff.size=" + buff.size + " resp=" + if (isResponse) "N" else "Y"
            )
        }

        val packetData = StringBuilder()
        val cmdAction: String

        // 构建协议报文
        when (mState.mode) {
            1 -> {
                packetData.append(HexUtils.shortToHex(packetCount)) // 总包数
                packetData.append(HexUtils.shortToHex(pacIndex + 1)) // 包索引，协议的索引从1开始
                packetData.append(HexUtils.toHex(buff))
                cmdAction = "02"
            }

            2 -> {
                // Mode 2 frames carry the current time in seconds, the total file size, and the
                // number of packets still to come after this one; index 0 of 3 writes 2.
                packetData.append(
                    HexUtils.unsignedLongToHex(
                        System.currentTimeMillis() / 1000, 8
                    )
                ) // 时间戳（秒）
                packetData.append(
                    HexUtils.unsignedLongToHex(
                        dataInfo.fileData.size.toLong(), 8
                    )
                ) // 文件数据大小
                packetData.append(HexUtils.shortToHex(packetCount - pacIndex - 1)) // 剩余包数
                packetData.append(HexUtils.toHex(buff))
                cmdAction = "05"
            }

            3, 4, 5 -> {
                // Sub-commands pair up by mode: mode 3 sends "0b" and ends with "0c", mode 4 sends
                // "0e" and ends with "0f", and mode 5 sends "11" and ends with "12".
                cmdAction = if (mState.mode == 3) "0b" else if (mState.mode == 4) "0e" else "11"
                packetData.append(HexUtils.unsignedLongToHex((pacIndex + 1).toLong(), 8))//包序号
                packetData.append(if (isResponse) "00" else "01")//是否需要回复
                packetData.append(HexUtils.toHex(buff))
            }

            else -> cmdAction = ""
        }

        val cmdData = NetFileCmdDataValue(mState.action, cmdAction, packetData.toString())
        // The serial number cycles through 0 to 254, so index 255 gets 0 again. parseResponse
        // passes it to preParseNetFrameResponse together with the reply.
        cmdData.serialNo = pacIndex % 255// 包序号

        val isLast = pacIndex == packetCount - 1
        val callback = object : CommandRequest.ResultCallback {
            // This callback is reached only through sendPacket's wrapper, which has already
            // applied the sequence check and the single retry.
            override fun onError(e: NiuBleException) {
                buffer = null
                sendFail(e, 3)
            }

            override fun onSuccess(responseData: String) {
                if (!mInTransit) {
                    onError(NiuBleException("Sender terminated!", "3705"))
                    return
                }
                val respHex: String
                try {
                    // isResponse serves as isSkip, so a packet sent without a reply request
                    // succeeds without its reply being read.
                    respHex = parseResponse(mDataAction, cmdData, responseData, isResponse)
                } catch (e: NiuBleException) {
                    onError(e)
                    return
                }
                // Progress is reported as percent and per-mille of packets sent; index 0 of 3
                // gives 33 and 333.
                mListener?.notifyProgress(
                    mState.socketId,
                    (pacIndex + 1) * 100 / packetCount,
                    (pacIndex + 1) * 1000 / packetCount
                )

                // In modes 3 to 5, a lost-packet list is handled before moving on. mPacketIndex is
                // left unchanged so that resendFilePac can advance it once the queue is empty.
                if (!mState.ready) {
                    if (respHex.startsWith("01") && respHex.contains(",")) {
                        // 发送下个包前先补包
                        handleRetransmit(cmdData.subCmd, respHex)
                        return
                    }
                }

                if (isLast) {
                    finish(false)
                } else {
                    mPacketIndex++// 发送完1包，索引加1
                    sendFilePac() // 递归
                }
            }
        }
        // useResponse is passed as retryOnErr, which allows one resend of this packet after a
        // non-disconnect error.
        sendPacket(controller, cmdData, isResponse, callback, useResponse)
    }


    /**
     * Ends a failed transfer. Unless the error is a socket disconnect or the mode is 2, it first
     * sends an end command marked as exit, whose replies are ignored. It then resets the state and
     * reports the error with step, the stage that failed: 1 start, 3 packet, 4 resend, 5 end.
     */
    private fun sendFail(e: NiuBleException, step: Int) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.warn(TAG, "innerSendFail " + e)
        }
        val controller = mSocketController
        // With no controller, isTcp is taken as false for the disconnect check.
        if (!e.isSocketDisconnect(controller != null && controller.isTcp())) {
            if (mState.mode != 2) {
                // finish(true) runs before reset so it still sees mode, action and needReply.
                finish(true)
            }
        }
        reset()
        val socketId = mState.socketId
        mListener?.notifyError(socketId, e, step)
    }

    /**
     * This is also the normal completion path. It is called with "" or, for sub-command "12", with
     * the data that followed the status byte, and listeners get it as the success's playCode.
     */
    private fun abortSend(reason: String) {
        buffer = null
        // socketId would survive reset anyway, because clearState does not touch it. notifySuccess
        // runs after the state is cleared, so the sender is already idle when the listener hears
        // of success.
        val socketId = mState.socketId
        reset()
        mListener?.notifySuccess(socketId, reason)
    }

    /**
     * Returns the sender to idle. It drops the packet position, the queued resends, the buffer,
     * the file data and the packet count; the controller and listener stay bound. Later callbacks
     * for the same sequence see mInTransit as false and fail with "3705".
     */
    private fun reset() {
        mInTransit = false
        mPacketIndex = 0
        mPendingPacIndexes.clear()
        buffer = null
        mState.clearState()
    }

    /*
     * 初始化发送文件的参数
     */
    fun init(controller: SocketClientController, timeout: Long = 3000) {
        // The controller's endpoint becomes the socket id reported to listeners.
        mSocketController = controller
        mState.socketId = controller.getEndpoint()
        //约束timeout最小为500毫秒
        mState.timeout = if (timeout < 500) {
            500
        } else {
            timeout
        }
        if (NiuLog.isPrinterSet()) {
            val msg = "mSocketId=" + mState.socketId
            NiuLog.info(TAG, "initSenderParams $msg")
        }
    }

    /**
     * True from start until reset runs, whether that comes from success, failure or stop.
     */
    val isRunning: Boolean
        get() = mInTransit

    //控制器是否和自己绑定
    fun isBoundTo(controller: SocketClientController): Boolean {
        return mSocketController == controller
    }

    /**
     * 设置要发送的文件及其参数
     *
     * @param sParams  文件参数
     * @param dataInfo 文件数据
     * @throws NiuBleException 参数错误
     */
    @Throws(NiuBleException::class)
    fun setSendParams(sParams: FileSendSlot, dataInfo: SendFileBase) {
        // The sequence is bumped first, so callbacks still queued for a previous file ignore their
        // replies even if this call then throws.
        if (mSequence == Int.MAX_VALUE) mSequence = 0
        mSequence++

        mState.ready = true

        val fileData = dataInfo.fileData
        if (fileData.isEmpty()) {
            throw NiuBleException("file data is empty!", "3702")
        }

        /*
         * 校验参数
         */
        if (sParams.index == 1) {// 图片发送
            mState.action = "01"
            // Each cast requires dataInfo to match the slot index. Image and video files need a
            // positive endX and startY.
            if ((dataInfo as NetSendImgFile).endX <= 0 || dataInfo.startY <= 0) {
                throw NiuBleException("Image file info param fail!", "3703")
            }
        } else if (sParams.index == 2) {//视频发送
            mState.action = "03"
            if ((dataInfo as NetSendVideoFile).endX <= 0 || dataInfo.startY <= 0) {
                throw NiuBleException("Video file info param fail!", "3703")
            }
        } else if (sParams.index == 3 || sParams.index == 4) {
            //宠物文件发送
            mState.action = "07"
            // Pet files need a positive startX and a startY from 1 to 3.
            if ((dataInfo as NetSendPetFile).startX <= 0 || dataInfo.startY < 1 || dataInfo.startY > 3) {
                throw NiuBleException("Pet file info param fail!", "3703")
            }
            mState.ready = false
        } else if (sParams.index == 5) {//通用文件发送
            mState.action = "09"
            if ((dataInfo as NetSendCommonFile).endIndex <= 0) {
                throw NiuBleException(
                    "Common file info param fail! intentCode=" + dataInfo.endIndex,
                    "3703"
                )
            }
            // extraHexInfo is hex text, so 1024 characters matches the 512-byte limit named in the
            // message.
            if (dataInfo.extraHexInfo.length > 1024) {
                throw NiuBleException(
                    "Maximum size of extended information for file sending is 512 bytes.",
                    "3722"
                )
            }
            mState.ready = false
        } else {
            throw NiuBleException("Unsupported file type!", "3701")
        }

        // mode and the packet settings change only after validation passes. A rejected call leaves
        // them as they were, but action, ready and mSequence may already have changed.
        mState.mode = sParams.index

        if (sParams.index == 2) {
            mState.needReply = false
        } else {
            mState.needReply = true
            useResponse = true
        }

        val packetSize: Int //发包的长度
        if (sParams.index == 2) {
            packetSize = 4096
        } else if (sParams.index == 3 || sParams.index == 4 || sParams.index == 5) {
            packetSize = 1400
        } else {
            packetSize = 1024
        }

        val totalSize = fileData.size
        // Rounds up: 3000 bytes at 1400 per packet gives 3 packets, and 2800 bytes gives 2.
        val packetCount = if (totalSize % packetSize == 0) {
            totalSize / packetSize
        } else {
            1 + totalSize / packetSize
        }

        mState.packetSize = packetSize
        mState.packetCount = packetCount
        mState.dataInfo = dataInfo

        if (NiuLog.isPrinterSet()) {
            val sb = StringBuilder()
            sb.append("fileData.size=").append(totalSize).append("\nmPacketSize=")
                .append(mState.packetSize).append("\nmPacketCount=").append(mState.packetCount)
            if (dataInfo is NetSendImgFile) {
                sb.append("\nwidth x height=").append(dataInfo.startY).append("x")
                    .append(dataInfo.endX)
            } else if (dataInfo is NetSendVideoFile) {
                sb.append("\nwidth x height=").append(dataInfo.startY).append("x")
                    .append(dataInfo.endX)
            }
            NiuLog.info(TAG, "setSenderParams\n " + sb)
            logDebug(sb.toString())
        }
    }

    fun setSocketListener(listener: FileSendListener?) {
        this.mListener = listener
    }

    /**
     * Same as setSocketListener.
     */
    fun setListener(listener: FileSendListener?) = setSocketListener(listener)

    /*
     * 开始解析文件包，并和远端设备建立发送文件通道
     */
    fun start() {
        // A second call during a transfer returns without reporting anything.
        if (mInTransit) {
            return
        }
        val controller = mSocketController
        if (controller == null) {
            sendFail(
                NiuBleException(
                    "SocketClientController is null. Maybe already stopped.",
                    "3700"
                ), 1
            )
            return
        }

        NiuLog.debug(TAG, "start")

        // Set before notifyStart and before any command goes out, so callbacks and parseResponse
        // treat the transfer as live.
        mInTransit = true //设置流程状态

        val socketId = mState.socketId
        mListener?.notifyStart(socketId)

        if (!mState.needReply) {
            // 无需起始指令，直接发第1包
            mPacketIndex = 0
            sendFilePac()
            return
        }

        /*
         * 发送文件信息指令（包括总包数等信息），接收应答后发送文件包
         */
        val dataArea = StringBuilder()
        val responseTag: String
        when (mState.mode) {
            // The image header ends with SocketCommandSender.encodeU32Hex applied to the header
            // fields built so far.
            1 -> {
                val imgFile = mState.dataInfo as NetSendImgFile
                dataArea.append(HexUtils.intToByteHex(imgFile.startX))
                dataArea.append(HexUtils.shortToHex(imgFile.endX))
                dataArea.append(HexUtils.shortToHex(imgFile.startY))
                dataArea.append(HexUtils.unsignedLongToHex(imgFile.fileData.size.toLong(), 8))
                dataArea.append(HexUtils.shortToHex(mState.packetCount))
                dataArea.append(HexUtils.unsignedLongToHex(imgFile.endY.toLong(), 8))
                dataArea.append(SocketCommandSender.encodeU32Hex(dataArea.toString()))
                responseTag = "01"
            }

            2 -> {
                val videoFile = mState.dataInfo as NetSendVideoFile
                dataArea.append(HexUtils.intToByteHex(videoFile.startX))
                dataArea.append(HexUtils.shortToHex(videoFile.endX))
                dataArea.append(HexUtils.shortToHex(videoFile.startY))
                responseTag = "04"
            }

            3, 4 -> {
                // responseTag becomes the start frame's sub-command, and parseResponse reads the
                // reply with it.
                responseTag = if (mState.mode == 3) "0a" else "0d"
                val petFile = mState.dataInfo as NetSendPetFile
                dataArea.append(HexUtils.shortToHex(petFile.startX))
                dataArea.append(HexUtils.intToByteHex(petFile.startY))
                dataArea.append(HexUtils.unsignedLongToHex(petFile.fileData.size.toLong(), 8))
                dataArea.append(HexUtils.unsignedLongToHex(mState.packetCount.toLong(), 8))
            }

            5 -> {
                val commonFile = mState.dataInfo as NetSendCommonFile
                dataArea.append(HexUtils.intToByteHex(commonFile.startIndex))
                dataArea.append(HexUtils.shortToHex(commonFile.endIndex))
                dataArea.append(HexUtils.unsignedLongToHex(commonFile.fileData.size.toLong(), 8))//文件数据大小
                dataArea.append(HexUtils.unsignedLongToHex(mState.packetCount.toLong(), 8))//包的数量

                // Appended raw after the fixed fields; setSendParams has already limited it to
                // 1024 hex characters.
                if (commonFile.extraHexInfo.isNotEmpty()) { //额外信息
                    dataArea.append(commonFile.extraHexInfo)
                }
                responseTag = "10"
            }

            else -> {
                responseTag = ""
            }
        }

        if (NiuLog.isPrinterSet()) {
            NiuLog.error(TAG, "start dataArea=" + dataArea)
            logDebug("start dataArea=" + dataArea)
        }

        val cmdData = NetFileCmdDataValue(mState.action, responseTag, dataArea.toString())
        // useResponse allows one retry of the start command after a non-disconnect error.
        sendStart(controller, cmdData, useResponse)
    }

    /*
     * 停止发送，丢弃本次文件数据缓存，并解除与控制器的绑定
     */
    fun stop() {
        // Unlike sendFail, this sends no end command and notifies no listener.
        NiuLog.debug(TAG, "stop")
        reset()
        mSocketController = null
    }

    /*
     * 释放资源
     */
    fun release() {
        // Resets only while a transfer is running, and keeps the controller bound, but turns off
        // listening for all four action names on it.
        if (mInTransit) {
            reset()
        }

        if (mSocketController != null) {
            mSocketController!!.setListenEnabled(mDataAction, false)
        }
        if (mSocketController != null) {
            mSocketController!!.setListenEnabled(mResendAction, false)
        }
        if (mSocketController != null) {
            mSocketController!!.setListenEnabled(mStartAction, false)
        }
        if (mSocketController != null) {
            mSocketController!!.setListenEnabled(mEndAction, false)
        }
    }

    /**
     * 发送开始接收文件指令
     *
     * @param controller 控制器
     * @param cmdData 指令数据
     * @param retryOnErr 失败时是否重试一次
     */
    private fun sendStart(
        controller: SocketClientController, cmdData: NetFileCmdDataValue, retryOnErr: Boolean
    ) {
        // On a good reply, packets start from index 0. A bad status raised by parseResponse is
        // treated like a transport error, including the single retry.
        val action = mStartAction
        val cmd: CommandRequest =
            CommandRequest().setCmdAction(action).setValue(cmdData).setRetryOnFail(false)
                .setTimeout(mState.timeout).setChecksum(true).markNotReady()
                .setCallback(object : ResponseCallback<Int>(mSequence) {
                    override fun onError(e: NiuBleException) {
                        if (seq == null || seq != mSequence) {
                            NiuLog.warn(TAG, "fileChanged.doStart.fail $seq -> $mSequence")
                            return
                        }
                        if (retryOnErr && !e.isSocketDisconnect(controller.isTcp())) {
                            if (NiuLog.isPrinterSet()) {
                                NiuLog.warn(TAG, "retry doStart. $e")
                                logDebug("send start fail. code=" + e.code + "，to retry")
                            }
                            sendStart(controller, cmdData, false)
                            return
                        }
                        sendFail(e, 1)
                    }

                    override fun onSuccess(responseData: String) {
                        if (seq == null || seq != mSequence) {
                            NiuLog.warn(TAG, "fileChanged.doStart.success $seq -> $mSequence")
                            return
                        }
                        try {
                            parseResponse(action, cmdData, responseData, false)
                        } catch (e: NiuBleException) {
                            onError(e)
                            return
                        }
                        mPacketIndex = 0
                        sendFilePac()
                    }
                })
        // The start command is queued with false as the last addCmdData argument in every mode.
        controller.addCmdData(cmd, mCmdCodec, false)
    }

    /**
     * 发送文件通道停止请求指令
     *
     * @param controller 控制器
     * @param cmdData 指令数据
     * @param retry 失败时是否重试一次
     * @param fileChanged 为true时忽略响应
     */
    private fun sendEndCmd(
        controller: SocketClientController,
        cmdData: NetFileCmdDataValue,
        retry: Boolean,
        fileChanged: Boolean
    ) {
        // fileChanged is true for the exit end command sent from sendFail. Its replies and errors
        // are only logged, because the transfer has already been reset by then.
        val action = mEndAction
        val cmd: CommandRequest =
            CommandRequest().setCmdAction(action).setValue(cmdData).setRetryOnFail(false)
                .setTimeout(mState.timeout).setChecksum(true).markNotReady()
                .setCallback(object : ResponseCallback<Int>(mSequence) {
                    override fun onError(e: NiuBleException) {
                        if (fileChanged) {
                            NiuLog.warn(TAG, "fileChanged.doEnd.fail, to exit")
                            return
                        }
                        if (seq == null || seq != mSequence) {
                            NiuLog.warn(TAG, "fileChanged.doEnd.fail $seq -> $mSequence")
                            return
                        }
                        if (retry && !e.isSocketDisconnect(controller.isTcp())) {
                            if (NiuLog.isPrinterSet()) {
                                NiuLog.warn(TAG, "retry doEnd. $e")
                                logDebug("send end fail. code=" + e.code + "，to retry")
                            }
                            sendEndCmd(controller, cmdData, false, false)
                            return
                        }
                        sendFail(e, 5)
                    }

                    override fun onSuccess(responseData: String) {
                        if (fileChanged) {
                            NiuLog.warn(TAG, "fileChanged.doEnd.success, to exit")
                            return
                        }
                        if (seq == null || seq != mSequence) {
                            NiuLog.warn(TAG, "fileChanged.doEnd.success $seq -> $mSequence")
                            return
                        }
                        val respHex: String
                        try {
                            respHex = parseResponse(action, cmdData, responseData, false)
                        } catch (e: NiuBleException) {
                            onError(e)
                            return
                        }
                        // In modes 1 and 2 packet replies are never read, so the end reply is
                        // where lost packets are reported. After the resends, resendFilePac
                        // finishes with abortSend.
                        if (mState.ready) {
                            if (respHex.startsWith("01") && respHex.contains(",")) {// 需要补包
                                handleRetransmit(cmdData.subCmd, respHex)
                                return
                            }
                        }
                        var errCode = ""
                        // For sub-command "12", the reply data after the status byte is passed on
                        // as the success's playCode.
                        if (cmdData.subCmd == "12") errCode = respHex
                        abortSend(errCode)
                    }
                })
        controller.addCmdData(cmd, mCmdCodec, mState.isSingleShot)
    }

    /**
     * 发送文件包数据
     *
     * @param controller 控制器
     * @param cmdData 指令数据
     * @param useSerial 为true时该包无需应答
     * @param callback 结果回调
     * @param retryOnErr 失败时是否重试一次
     */
    private fun sendPacket(
        controller: SocketClientController,
        cmdData: NetFileCmdDataValue,
        useSerial: Boolean,
        callback: CommandRequest.ResultCallback,
        retryOnErr: Boolean
    ) {
        // setRetryOnFail receives useSerial, which is the packet's isResponse flag. The wrapper
        // adds the sequence check and one manual retry before passing the result to callback.
        val cmd = CommandRequest().setCmdAction(mDataAction)
            .setValue(cmdData).setRetryOnFail(useSerial)
            .setAutoRetry(false)
            .setTimeout(mState.timeout).setChecksum(true).markNotReady()
            .setCallback(object : ResponseCallback<Int>(mSequence) {
                override fun onError(e: NiuBleException) {
                    if (seq == null || seq != mSequence) {
                        NiuLog.warn(TAG, "fileChanged.doSendFilePac.fail $seq -> $mSequence")
                        return
                    }
                    if (retryOnErr && !e.isSocketDisconnect(controller.isTcp())) {
                        if (NiuLog.isPrinterSet()) {
                            NiuLog.warn(TAG, "retry doSendFilePac. $e")
                            logDebug("send pac fail. code=" + e.code + "，to retry")
                        }
                        sendPacket(controller, cmdData, useSerial, callback, false)
                        return
                    }
                    callback.onError(e)
                }

                override fun onSuccess(responseData: String) {
                    if (seq == null || seq != mSequence) {
                        NiuLog.warn(TAG, "fileChanged.doSendFilePac.success $seq -> $mSequence")
                        return
                    }
                    callback.onSuccess(responseData)
                }
            })
        controller.addCmdData(cmd, mCmdCodec, mState.isSingleShot)
    }

    /*
     * 发送结束指令
     *
     * @param toExit 是否因退出而结束
     */
    private fun finish(toExit: Boolean) {
        // toExit is true only when called from sendFail, and it marks the end frame as an abort.
        // false is the normal end after the last packet or the last resend.
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "end toExit=$toExit")
        }

        val controller = mSocketController
        // An exit with no controller is skipped silently, while a normal end without one is
        // reported as failure "3700" at step 5.
        if (toExit && controller == null) {
            return
        }
        if (controller == null) {
            sendFail(
                NiuBleException(
                    "SocketClientController is null. Maybe already stopped.",
                    "3700"
                ), 5
            )
            return
        }
        // Mode 2 has no end command, so success is reported as soon as the last packet is
        // acknowledged.
        if (!mState.needReply) {
            abortSend("")
            return
        }

        val fileData = StringBuilder()
        val cmdAction: String

        when (mState.mode) {
            1 -> {
                // Mode 1 end frames carry "02" on exit and "01" on a normal end, under sub-command
                // "03".
                fileData.append(if (toExit) "02" else "01")
                cmdAction = "03"
            }

            2 -> {
                fileData.append("01")
                cmdAction = "06"
            }

            3, 4, 5 -> {
                cmdAction = if (mState.mode == 3) "0c" else if (mState.mode == 4) "0f" else "12"
                if (toExit) {
                    fileData.append("01")
                    fileData.append("00000000000000000000000000000000")
                } else {
                    fileData.append("00")
                    // A normal end in modes 3 to 5 carries, as hex, the bytes last copied into
                    // buffer, which are the most recently sent or resent packet. If buffer is null
                    // or empty, 16 zero bytes take their place.
                    val buff = buffer
                    if (buff != null && buff.isNotEmpty()) {
                        fileData.append(ByteHexEncoder.encode(buff))
                    } else {
                        fileData.append("00000000000000000000000000000000")
                    }
                }
            }

            else -> cmdAction = ""
        }

        if (NiuLog.isPrinterSet()) {
            NiuLog.error(TAG, "end dataArea=" + fileData.toString())
            logDebug("end dataArea=$fileData")
        }
        val cmdData = NetFileCmdDataValue(mState.action, cmdAction, fileData.toString())

        // Only the normal end may retry once; the exit end never retries.
        sendEndCmd(controller, cmdData, if (!toExit) useResponse else false, toExit)
    }

    /**
     * The body is empty, so every logDebug call has no effect.
     */
    private fun logDebug(msg: String?) {
    }

    /**
     * 文件发送的数据构建器
     */
    inner class FileCmdCodec : ProtocolCodec() {
        /**
         * encode and decode both build an outgoing frame from the request's NetFileCmdDataValue
         * with NetStrProtocolUtil.packagingNetFrame. Any other value type fails with code "1017".
         */
        @Throws(NiuBleException::class)
        override fun encode(cmdData: CommandRequest): String {
            return decode(cmdData)
        }

        @Throws(NiuBleException::class)
        override fun decode(cmdData: CommandRequest): String {
            if (cmdData.value !is NetFileCmdDataValue) {
                throw NiuBleException(
                    "Unknown cmd data value!! cmdAction=" + cmdData.cmdAction,
                    "1017"
                )
            }

            val value = cmdData.value
            val cmdDataValue = value as NetFileCmdDataValue
            return NetStrProtocolUtil.packagingNetFrame(
                cmdDataValue.mainCmd, cmdDataValue.subCmd, cmdDataValue.data, cmdDataValue.serialNo
            )
        }
    }
}
