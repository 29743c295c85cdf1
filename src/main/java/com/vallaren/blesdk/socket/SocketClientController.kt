/*
 * Runs request–response commands over one TCP or UDP socket, one at a time, on the main looper.
 * Commands wait in a CommandQueue, and each new entry or finished command triggers
 * onNewCmdDataAdded. That call moves the next queued command into currentCmd and hands the byte
 * sending to a small thread pool. Replies arrive through the SocketCallback methods and are posted
 * to the main thread. There they are checked against the running command, collected across frames,
 * and turned into a result. Handler messages carry write failures, reply timeouts and finished
 * results back to the main thread, and only then is the command's callback called and the next
 * command started.
 */
package com.vallaren.blesdk.socket

import android.os.Looper
import android.os.Message
import android.os.SystemClock
import com.vallaren.blesdk.ble.BleCodec
import com.vallaren.blesdk.ble.CommandQueue
import com.vallaren.blesdk.ble.protocol.CmdData
import com.vallaren.blesdk.ble.protocol.ProtocolCodec
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.blesdk.socket.lib.NioTcpConnection
import com.vallaren.blesdk.socket.lib.NioUdpConnection
import com.vallaren.blesdk.socket.lib.SocketCallback
import com.vallaren.blesdk.socket.lib.SocketConnection
import com.vallaren.blesdk.socket.protocol.DefaultProtocolCodec
import com.vallaren.blesdk.socket.protocol.FrameParser
import com.vallaren.blesdk.socket.protocol.NetCtrlCmdDataValue
import com.vallaren.blesdk.socket.protocol.NetFileCmdDataValue
import com.vallaren.blesdk.socket.protocol.NetStrCmdDataValue
import com.vallaren.blesdk.socket.SocketCallback as SocketDataHandler
import com.vallaren.log.NiuLog
import app.codec.HexUtils
import app.codec.MessageHandler
import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.max

/**
 *
 * 通过TCP或者UDP发送指令请求的控制类
 **/
class SocketClientController(socketParam: SocketConfig): MessageHandler.MessageCallback,
    CommandQueue.QueueListener, SocketCallback {
    private val tag = "SocketClientController"
    private val handler: MessageHandler
    /**
     * Message codes for the main-looper handler; handleMessage dispatches on them, and
     * cancelPendingMessages removes all six at once.
     */
    private val HAS_NEW_CMD_DATA = 0x14
    private val WRITE_CMD_DATA = 0x15
    private val WRITE_FAILED = 0x16
    private val WRITE_RESPONSE_TIMEOUT = 0x17
    private val RECV_RESPONSE_SUCCESS = 0x1E
    private val RECV_NEXT_FRAME_TIMEOUT = 0x1F

    /**
     * The queue of write instructions.
     */
    private val cmdPool: CommandQueue

    /** The current write command operation.  */
    private val currentCmd: AtomicReference<CmdData> = AtomicReference<CmdData>()

    /**
     * Runs the socket writes (sendCmdBytes and the directSend variants) off the main thread; its
     * results come back through handler messages.
     */
    private val executor: ExecutorService

    /**
     * Codec that addCmdData stores with a command when the caller passes none.
     */
    private val defaultCallback: ProtocolCodec = DefaultProtocolCodec()

    private val host: String
    private val port: Int
    /**
     * The default is always replaced in init by the configured timeout, which is passed to
     * socketDriver.connect in start().
     */
    private var connectTimeout = 10_000
    private val isTcp: Boolean

    /**
     * Derived on each read from host, port and transport, so it stays equal for two controllers
     * built from the same endpoint.
     */
    val socketId: String get() = SocketConnectManager.buildSocketId(host, port, isTcp)
    private var stateListener: SocketStateListener? = null
    private var idleListener: SocketFlagsListener? = null
    private var dataHandler: SocketDataHandler? = null

    /**
     * 0 after a disconnect or a failed connect, 1 while connecting, 3 once connected, and 2 only
     * briefly inside disconnect(); commands are only written in state 3.
     */
    private var connectState: Short = 0

    /**
     * Reply wait used when a command's own timeout is not positive; init keeps it at 1000 ms or
     * more.
     */
    private var responseTimeout = 3000L

    /**
     * Milliseconds the handler waits before taking the next queued command; 0 means no wait.
     */
    private var pollDelay = 5L
    /**
     * Frames received so far for the running command, in arrival order; being a set, an identical
     * frame received twice is kept once.
     */
    private var recvHexStrings: LinkedHashSet<String> = LinkedHashSet()

    /**
     * Transport chosen in init from isTcp; every send, connect and disconnect goes through it.
     */
    private val socketDriver: SocketConnection

    init {
        host = socketParam.getHost()
        port = socketParam.getPort()
        isTcp = socketParam.isTcp()
        connectTimeout = socketParam.getTimeout()
        // A negative configured delay becomes 0, e.g. -5 gives 0 and 20 stays 20.
        pollDelay = max(socketParam.getPollDelay(), 0L)
        // Values below one second are raised, e.g. a configured 500 gives 1000 ms, while 5000
        // stays 5000.
        responseTimeout = max(socketParam.getResponseTimeout(), 1000L)
        stateListener = socketParam.getListener()
        idleListener = socketParam.getStatusListener()
        dataHandler = socketParam.getDataHandler()
        cmdPool = CommandQueue()
        cmdPool.setListener(this)
        // Bound to the main looper, so handleMessage and every posted runnable run on the main
        // thread, where currentCmd changes and recvHexStrings are mostly handled.
        handler = MessageHandler(this, Looper.getMainLooper())
        // With an unbounded LinkedBlockingQueue a ThreadPoolExecutor never grows past its two core
        // threads, so at most two sends run at once and the rest wait in order.
        executor = ThreadPoolExecutor(
            2, 4, 30, TimeUnit.MILLISECONDS,
            LinkedBlockingQueue()
        )

        socketDriver = if (isTcp) {
            NioTcpConnection()
        } else {
            NioUdpConnection()
        }
    }

    /**
     * Runs on the main thread. Failures and reply timeouts go to handleWriteFailure, and finished
     * replies and follow-up-frame timeouts go to deliverCmdResult; both paths then free the slot
     * and schedule the next command.
     */
    override fun handleMessage(msg: Message) {
        val what = msg.what
        if (what == HAS_NEW_CMD_DATA) {//可以准备下一条指令数据了
            NiuLog.debug(tag, "===========handleMessage===========, HAS_NEW_CMD_DATA")
            prepareNextCmd()
        } else if (what == WRITE_CMD_DATA) {
            NiuLog.debug(tag, "===========handleMessage===========, WRITE_CMD_DATA")
            writeCmdData()
        } else if (what == WRITE_FAILED) {
            NiuLog.warn(tag, "===========handleMessage===========, WRITE_FAILED")
            // WRITE_FAILED and WRITE_RESPONSE_TIMEOUT both carry a ready-made failed
            // CmdDataExecuteResult in msg.obj.
            val result = msg.obj as CmdDataExecuteResult
            handleWriteFailure(result)
        } else if (what == WRITE_RESPONSE_TIMEOUT) {
            NiuLog.warn(tag, "===========handleMessage===========, WRITE_RESPONSE_TIMEOUT")
            val result = msg.obj as CmdDataExecuteResult
            handleWriteFailure(result)
        } else if (what == RECV_RESPONSE_SUCCESS) {
            NiuLog.debug(tag, "===========handleMessage===========, RECV_RESPONSE_SUCCESS")
            val result = msg.obj as CmdDataExecuteResult
            deliverCmdResult(result)
        } else if (what == RECV_NEXT_FRAME_TIMEOUT) {
            NiuLog.warn(tag, "===========handleMessage===========, RECV_NEXT_FRAME_TIMEOUT")
            // This message carries the CmdData itself, so the failure result is built here with
            // the TCP or UDP reply-timeout code.
            val curCmd = msg.obj as CmdData
            val error = NiuBleException(
                "Receiving follow-up frame timeouts",
                if (isTcp) "3606" else "3625"
            )

            val result = buildFailResult(curCmd, error)
            deliverCmdResult(result)
        }
    }

    /**
     * A null result only moves on to the next command. Otherwise the command's callback gets
     * onError, and then currentCmd is cleared and the queue polled again.
     */
    private fun handleWriteFailure(result: CmdDataExecuteResult?) {
        if (null == result) {
            handleNextCmd()
            return
        }
        if (NiuLog.isPrinterSet()) {
            NiuLog.warn(tag, "---------handleWriteCmdFail------" + result.exception.code)
        }

        val cmdData = result.cmdData
        // Unlike deliverCmdResult, this path neither clears the callback nor checks mutedActions,
        // so a muted action still gets write failures and reply timeouts.
        cmdData.callback?.onError(result.exception)
        handleNextCmd()
    }

    /**
     * currentCmd is the single in-flight slot: while it holds a command nothing new is taken, and
     * the next poll happens when handleNextCmd clears it.
     */
    private fun prepareNextCmd() {
        if (currentCmd.get() != null) {//当前有指令在执行中，等待
            NiuLog.warn(
                tag,
                "---prepareNewCmdData---" + currentCmd.get()?.cmdAction + " is not finished, wait!!!"
            )
            return
        }
        //准备下一条指令数据
        val nextCmd = cmdPool.poll()
        if (nextCmd == null) {
            return
        }
        // The slot must be filled before writeCmdData, which reads the command from currentCmd
        // rather than taking a parameter.
        currentCmd.set(nextCmd)
        writeCmdData()
    }

    /**
     * Called by the queue when a command is added, and with null after a connect and after each
     * finished command. It decides whether to drop the new command, wait, discard a stuck running
     * command, or schedule the next poll.
     */
    override fun onNewCmdDataAdded(newCmd: CmdData?) {
        NiuLog.info(tag, "---onNewCmdDataAdded---mConnectState = $connectState")
        // In state 0 a newly added command is removed and failed at once. In states 1 and 2 it
        // stays queued until onSocketConnect calls back here with null.
        if (connectState.toInt() != 3) {//连接状态检查
            if (newCmd != null && connectState.toInt() == 0) {
                cmdPool.remove(newCmd)
                val error = if (isTcp) {
                    NiuBleException(
                        "Tcp not connect",
                        "3603"
                    )
                } else {
                    NiuBleException(
                        "udp not open",
                        "3622"
                    )
                }
                if (newCmd.callback != null) {
                    newCmd.callback!!.onError(error)
                }
            }
            return
        }

        // Nothing is queued, so there is nothing to schedule.
        if (cmdPool.isEmpty()) {
            NiuLog.warn(tag, "---onNewCmdDataAdded--- pool is empty")
            return
        }

        // A poll is already pending; sending a second one would only repeat prepareNextCmd.
        if (handler.hasMessages(HAS_NEW_CMD_DATA)) {//已经有消息在等着了，不能重复发
            NiuLog.warn(tag, "---onNewCmdDataAdded--- well prepare next, wait!!!")
            return
        }

        // An empty slot means the next command can be scheduled; a filled one is only checked for
        // staleness.
        val curCmdData = currentCmd.get()
        if (null == curCmdData) {
            //准备下一条指令数据
            handler.removeMessages(WRITE_CMD_DATA)
            handler.removeMessages(HAS_NEW_CMD_DATA)
            // A positive pollDelay spaces successive commands by that many milliseconds. Zero
            // dispatches inline on the main thread, or posts to it from any other thread.
            if (pollDelay > 0) {
                handler.sendEmptyMessageDelayed(HAS_NEW_CMD_DATA, pollDelay)
            } else {
                NiuLog.debug(tag, "===========onNewCmdDataAdded=========== Direct processing next")
                runOnMainThread(Runnable { prepareNextCmd() })
            }
        } else {
            // delayMillis holds the write start set in writeCmdData. The limit is the larger of
            // timeout+3000 and 6000 ms: with no command timeout and the default 3000 ms, that
            // gives max(6000, 6000) = 6000; with a 5000 ms timeout it gives 8000.
            val startTime = curCmdData.delayMillis
            val timeout = if (curCmdData.timeout > 0) curCmdData.timeout else responseTimeout
            if (startTime > 0 && System.currentTimeMillis() - startTime > max(
                    timeout + 3000,
                    6 * 1000L
                )
            ) { //当前指令等待写入的时间过长，则丢弃
                if (NiuLog.isPrinterSet()) {
                    NiuLog.warn(
                        tag,
                        (("---onNewCmdDataAdded---" + curCmdData.cmdAction).toString() +
                                " waiting time to call the write method is too long, so it is discarded")
                    )
                }
                val error: NiuBleException =
                    NiuBleException(
                        "Waiting time to call the write method is too long.",
                        "1011"
                    )
                val result: CmdDataExecuteResult = buildFailResult(curCmdData, error)
                // handleWriteFailure reports the error to the stuck command and then frees the
                // slot, which lets the queue move on.
                handleWriteFailure(result)
            } else {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.warn(
                        tag,
                        "---onNewCmdDataAdded---" + curCmdData.cmdAction + " is not finished, wait!!!"
                    )
                }
            }
        }
    }


    /**
     * Queue up the write instruction.
     */
    fun addCmdData(cmdData: CmdData, codec: ProtocolCodec? = null, toFirst: Boolean = false) {
        // toFirst puts the command at the head so it runs before the others already queued. A
        // NiuBleException thrown by the queue is passed to the command's callback, not rethrown.
        try {
            if (toFirst) {
                cmdPool.addFirst(cmdData, codec ?: defaultCallback)
            } else {
                cmdPool.addLast(cmdData, codec ?: defaultCallback)
            }
        } catch (e: NiuBleException) {
            NiuLog.warn(tag, "Add to cmdDataPool fail: $e")
            if (cmdData.callback != null) {
                cmdData.callback!!.onError(e)
            }
        }

    }

    /**
     * Write data.
     */
    private fun writeCmdData() {
        // Runs on the main thread. It resets the reply state for the command in currentCmd and
        // hands the bytes to the executor; the outcome comes back later as a handler message.
        NiuLog.info(tag, "---writeCmdData---mConnectState = $connectState")
        val nextCmd = currentCmd.get()
        if (nextCmd == null) {
            NiuLog.warn(tag, "---writeCmdData---mCurrentCmdData is null!")
            handleNextCmd()
            return
        }
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(
                tag,
                "-----writeCmdData----\n" +
                        "cmdAction=" + nextCmd.cmdAction +
                        (if (nextCmd.isRead) " READ" else " WRITE") + " hexDataValue=" + nextCmd.hexDataValue
            )
        }

        // Frames left over from the previous command must not be parsed as part of this command's
        // reply.
        clearRecvHexStrings() //清空接收缓存
        // Drops result and timeout messages still pending for an earlier command so they cannot
        // finish this one.
        handler.removeMessages(RECV_RESPONSE_SUCCESS)
        handler.removeMessages(RECV_NEXT_FRAME_TIMEOUT)
        handler.removeMessages(WRITE_RESPONSE_TIMEOUT)
        // Marks the write start that onNewCmdDataAdded compares against to discard a command stuck
        // too long.
        nextCmd.delayMillis = System.currentTimeMillis()
        executor.submit(Runnable { sendCmdBytes(nextCmd, this) })
    }

    /**
     * Runs on an executor thread. A failed send is reported through reportWriteFailure, and a
     * successful one through handleDataSent, which arms the reply wait.
     */
    private fun sendCmdBytes(cmd: CmdData, controller: SocketClientController) {
        var error: NiuBleException? = null
        // A NetStrCmdDataValue whose hex contains spaces is sent piece by piece, 5 ms apart, and
        // stops at the first error; for example "AA BB" gives two sends, and empty pieces from
        // doubled spaces are skipped.
        if (cmd.value is NetStrCmdDataValue && cmd.hexDataValue.contains(" ")) {
            val cmdStrings = cmd.hexDataValue
            val split = cmdStrings.split(" ")
            for (subCmdStr in split) {
                if (subCmdStr.isEmpty()) continue
                error = controller.socketDriver.sendData(HexUtils.formatStringToBytes(subCmdStr))
                if (null != error) break
                SystemClock.sleep(5)
            }
        } else {
            error = controller.socketDriver.sendData(HexUtils.formatStringToBytes(cmd.hexDataValue))
        }

        if (error != null) {
            controller.reportWriteFailure(cmd, error)
        } else {
            controller.handleDataSent(cmd)
        }
    }

    /**
     * Called from the executor thread, so the failure is posted as WRITE_FAILED and handled on the
     * main thread.
     */
    private fun reportWriteFailure(cmd: CmdData, e: NiuBleException) {
        NiuLog.printStackTrace(e)
        NiuLog.warn(tag, "---------writeCmdFail")
        if (NiuLog.isPrinterSet()) {
            NiuLog.warn(
                tag,
                "-->\n---------onSentFailure------" +
                        "\ncmdAction=" + cmd.cmdAction
            )
        }
        val failResult = buildFailResult(cmd, e)
        val msg = handler.obtainMessage(WRITE_FAILED)
        msg.obj = failResult
        handler.sendMessage(msg)
    }

    /**
     * Called from the executor thread after the bytes went out, so it only posts messages and does
     * not touch currentCmd.
     */
    private fun handleDataSent(nc: CmdData) {
        if (NiuLog.isPrinterSet()) {
            val curData = nc.hexDataValue
            NiuLog.info(
                tag,
                "-->\n---------onDataSent------" +
                        "\ncmdAction=" + nc.cmdAction +
                        "\nwriteData=" + curData
            )
        }
        // When isRetryOnFail is set, the command is reported as succeeded with "00" right after
        // sending, and no reply is waited for.
        if (nc.isRetryOnFail) {
            val successResult = buildSuccessResult(nc, "00")
            val msg = handler.obtainMessage(RECV_RESPONSE_SUCCESS)
            msg.obj = successResult
            handler.sendMessage(msg)
        } else {
            val error = NiuBleException(
                "Timeout of receiving response data",
                if (isTcp) "3606" else "3625"
            )
            val result = buildFailResult(nc, error)

            val msg = handler.obtainMessage(WRITE_RESPONSE_TIMEOUT)
            msg.obj = result
            // Otherwise a failure result is armed to fire after the command's timeout, or
            // responseTimeout if that is not positive; a matching reply frame removes it in
            // processReceivedData.
            handler.sendMessageDelayed(msg, if (nc.timeout > 0) nc.timeout else responseTimeout)
        }

    }

    /**
     * Failure results carry an empty response string; CmdDataExecuteResult supplies a placeholder
     * exception for success results.
     */
    private fun buildFailResult(
        curCmd: CmdData,
        error: NiuBleException
    ): CmdDataExecuteResult {
        return CmdDataExecuteResult(curCmd, "", false, error)
    }

    private fun buildSuccessResult(curCmd: CmdData, data: String): CmdDataExecuteResult {
        return CmdDataExecuteResult(curCmd, data, true, null)
    }

    /**
     * 响应处理流程的入口。
     */
    override fun onSocketReceived(read: Boolean, bytes: ByteArray) {
        // May be called on the driver's thread, so the bytes are handled on the main thread, in
        // order with the handler's other work.
        NiuLog.debug(tag, "---onSocketReceived---")
        runOnMainThread(Runnable {
            processReceivedData(read, bytes)
        })
    }

    /**
     * Filters out short, header-less and unexpected frames and hands them to dataHandler.onSend as
     * unsolicited data. It matches the rest to the running command, then finishes the command
     * through the data handler, the command's own parser, or the built-in rules. An unfinished
     * reply arms a 3000 ms wait for the next frame.
     */
    private fun processReceivedData(read: Boolean, bytes: ByteArray) {
        var receiveHexStr = HexUtils.formatBytesToString(bytes)
        // Hex strings shorter than 20 characters are dropped without notifying anyone.
        if (receiveHexStr.length < 20) {
            NiuLog.warn(tag, "onDataReceived 无效数据[$receiveHexStr]")
            return
        }
        // An exact match of the fixed frame the log calls a heartbeat is ignored.
        if ("5aa5000a060900000000011cd396" == receiveHexStr) {
            NiuLog.debug(tag, "onDataReceived 收到心跳")
            return
        }
        // When the fixed frame starts or ends the string, every copy of it is removed, and the
        // remainder must again reach 20 characters.
        if (receiveHexStr.startsWith("5aa5000a060900000000011cd396")
            || receiveHexStr.endsWith("5aa5000a060900000000011cd396")
        ) { //剔除心跳数据
            receiveHexStr = receiveHexStr.replace("5aa5000a060900000000011cd396", "")
            NiuLog.warn(tag, "onDataReceived 剔除心跳数据")
            if (receiveHexStr.length < 20) {
                NiuLog.warn(tag, "onDataReceived 剔除心跳数据后，为无效数据[$receiveHexStr]")
                return
            }
        }

        val frameHeader = BleCodec.getFrameHeader(receiveHexStr)

        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(
                tag,
                "---------onDataReceived" + ", frameHeader=" + frameHeader + ", receiveHexStr:" + receiveHexStr
            )
        }

        val notifyListener = dataHandler

        // Frames without the expected header are passed on as unsolicited data.
        if (!"5aa5".equals(frameHeader, ignoreCase = true)) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.warn(tag, "---------onDataReceived, Socket主动发送的数据未知桢头")
            }
            if (notifyListener != null) {
                handler.post { notifyListener.onSend(receiveHexStr, bytes, frameHeader, false) }
            }
            return
        }

        //先检查是否是主动发送的数据帧
        val netFrameType = FrameParser.getNetFrameType(receiveHexStr)
        // Send-type frames are dropped silently, while unknown types are still passed to the data
        // handler.
        if (FrameParser.isSendFrameType(netFrameType)) {
            NiuLog.warn(tag, "---------onDataReceived, 发送类型桢，app不处理")
            return
        } else if (!FrameParser.isKnownFrameType(netFrameType)) {
            NiuLog.warn(tag, "---------onDataReceived, 不识别类型桢，app不处理")
            if (notifyListener != null) {
                handler.post { notifyListener.onSend(receiveHexStr, bytes, frameHeader, false) }
            }
            return
        }

        val curCmd = currentCmd.get()
        // With no running command, any reply timers are cancelled and the frame is treated as
        // unsolicited.
        if (null == curCmd) {
            handler.removeMessages(WRITE_RESPONSE_TIMEOUT)
            handler.removeMessages(RECV_NEXT_FRAME_TIMEOUT)
            if (NiuLog.isPrinterSet()) {
                NiuLog.warn(tag, "---------onDataReceived, cmdData is null!")
            }
            if (notifyListener != null) {
                handler.post { notifyListener.onSend(receiveHexStr, bytes, frameHeader, false) }
            }
            return
        }

        if (NiuLog.isPrinterSet()) {
            NiuLog.verbose(tag, "onDataReceived, cmdAction:" + curCmd.cmdAction)
        }

        // The three value kinds are checked the same way: the network frame type must match first,
        // then the message type, compared without case. Other value kinds skip the check.
        var frameValue = curCmd.value
        val frameType = if (frameValue != null) frameValue.length else 0
        if (NiuLog.isPrinterSet()) {
            NiuLog.verbose(
                tag,
                "onDataReceived, cmdDataValue.type=" + (if (frameValue != null) frameValue.javaClass.simpleName else "null") + ", frameType=" + frameType
            )
        }

        //把接收到的包和请求的包的帧类型、报文类型比对
        val isNetFileCmd = frameValue is NetFileCmdDataValue
        var specialMatch = false

        if (frameValue is NetFileCmdDataValue) {
            val respMsgType = FrameParser.getMsgType(receiveHexStr)
            if (NiuLog.isPrinterSet()) {
                NiuLog.debug(
                    tag,
                    ("onDataReceived, NetFileCmdDataValue" +
                            ", send netFrameType=" + frameValue.netFrameType +
                            "  respNetFrameType=" + netFrameType +
                            " , send msgType=" + frameValue.msgType +
                            " respMsgType=" + respMsgType)
                )
            }

            if (!FrameParser.isNetFrameTypeMatch(frameValue.netFrameType, netFrameType)) {
                specialMatch = true
                NiuLog.warn(tag, "onDataReceived, NetFileCmdDataValue 网络桢类型不应对")
            } else if (!respMsgType.equals(frameValue.msgType, ignoreCase = true)) {
                specialMatch = true
                NiuLog.warn(tag, "onDataReceived, NetFileCmdDataValue 报文类型不应对")
            }
        } else if (frameValue is NetCtrlCmdDataValue) {
            val respMsgType = FrameParser.getMsgType(receiveHexStr)
            if (NiuLog.isPrinterSet()) {
                NiuLog.debug(
                    tag,
                    (("onDataReceived, NetCtrlCmdDataValue" +
                            ", send netFrameType=" + frameValue.netFrameType +
                            " respNetFrameType=" + netFrameType +
                            " , send msgType=" + frameValue.msgType +
                            " respMsgType=" + respMsgType))
                )
            }

            if (!FrameParser.isNetFrameTypeMatch(frameValue.netFrameType, netFrameType)) {
                specialMatch = true
                NiuLog.warn(tag, "onDataReceived, NetCtrlCmdDataValue 网络桢类型不应对")
            } else if (!respMsgType.equals(frameValue.msgType, ignoreCase = true)) {
                specialMatch = true
                NiuLog.warn(tag, "onDataReceived, NetCtrlCmdDataValue 报文类型不应对")
            }
        } else if (frameValue is NetStrCmdDataValue) {
            val respMsgType = FrameParser.getMsgType(receiveHexStr)
            if (NiuLog.isPrinterSet()) {
                NiuLog.debug(
                    tag,
                    (("onDataReceived, NetStrCmdDataValue" +
                            ", send netFrameType=" + frameValue.netFrameType +
                            " respNetFrameType=" + netFrameType +
                            " , send msgType=" + frameValue.msgType +
                            " respMsgType=" + respMsgType))
                )
            }

            if (!FrameParser.isNetFrameTypeMatch(frameValue.netFrameType, netFrameType)) {
                specialMatch = true
                NiuLog.warn(tag, "onDataReceived, NetStrCmdDataValue 网络桢类型不应对")
            } else if (!respMsgType.equals(frameValue.msgType, ignoreCase = true)) {
                specialMatch = true
                NiuLog.warn(tag, "onDataReceived, NetStrCmdDataValue 报文类型不应对")
            }
        }

        // A mismatched frame goes to the data handler. The running command's timers are left as
        // they are, so it still times out if no matching frame follows.
        if (specialMatch) {
            //匹配不上，则告知主动发送的数据
            if (notifyListener != null) {
                handler.post { notifyListener.onSend(receiveHexStr, bytes, frameHeader, false) }
            }
            return
        }

        //帧匹配，进行帧数据处理
        handler.removeMessages(WRITE_RESPONSE_TIMEOUT)
        // Any matching frame cancels both timers; an unfinished reply re-arms the 3000 ms
        // follow-up wait below, so the window restarts with each frame.
        handler.removeMessages(RECV_NEXT_FRAME_TIMEOUT)

        // First strategy: when the data handler claims the command, its onFrame decides when the
        // reply is complete and parseResponse builds the result from all collected frames.
        if (notifyListener != null && notifyListener.isResponseComplete(curCmd)) {
            recvHexStrings.add(receiveHexStr)
            val completed = notifyListener.onFrame(curCmd, receiveHexStr, bytes)
            if (completed) {
                val msg = handler.obtainMessage(RECV_RESPONSE_SUCCESS)
                var result: CmdDataExecuteResult
                // Taking the frames empties recvHexStrings, so a later command starts with no
                // leftover frames.
                val hexStringList = takeRecvHexStrings()
                try {
                    val data = notifyListener.parseResponse(
                        curCmd, hexStringList
                    )
                    result = buildSuccessResult(curCmd, data)
                } catch (e: NiuBleException) {
                    result = buildFailResult(curCmd, e)
                } finally {
                    hexStringList.clear()
                }
                msg.obj = result
                handler.sendMessage(msg)
            } else {
                // Not complete yet: if no further matching frame arrives within 3000 ms,
                // handleMessage fails the command with the reply-timeout code.
                val delayMsg = handler.obtainMessage(RECV_NEXT_FRAME_TIMEOUT)
                delayMsg.obj = curCmd
                handler.sendMessageDelayed(delayMsg, 3000)
            }
            return
        }

        // Second strategy: the command's own responseParser decides when the reply is complete and
        // parses the collected frames; a thrown NiuBleException becomes a failed result.
        val resolver = curCmd.responseParser
        if (resolver != null) {
            recvHexStrings.add(receiveHexStr)
            if (resolver.accepts(receiveHexStr, null)) {
                val msg = handler.obtainMessage(RECV_RESPONSE_SUCCESS)
                val hexStringList = takeRecvHexStrings()
                var result: CmdDataExecuteResult
                try {
                    val data = resolver.parse(hexStringList)
                    result = buildSuccessResult(curCmd, data)
                } catch (e: NiuBleException) {
                    result = buildFailResult(curCmd, e)
                } finally {
                    hexStringList.clear()
                }
                msg.obj = result
                handler.sendMessage(msg)
            } else {
                val delayMsg = handler.obtainMessage(RECV_NEXT_FRAME_TIMEOUT)
                delayMsg.obj = curCmd
                handler.sendMessageDelayed(delayMsg, 3000)
            }
            return
        }

        // Third strategy: built-in rules chosen by the command's value kind.
        recvHexStrings.add(receiveHexStr)
        //解析响应包数据
        var success = false
        // Control commands finish on their first matching frame. With isChecksum the raw reply
        // packet is returned; otherwise the frames are pre-parsed against the sent frame type,
        // message type and payload.
        if (frameValue is NetCtrlCmdDataValue) {
            success = true
            val msg = handler.obtainMessage(RECV_RESPONSE_SUCCESS)
            val hexStringList = takeRecvHexStrings()
            var result: CmdDataExecuteResult
            try {
                if (curCmd.isChecksum) {
                    val data = NetStrProtocolUtil.getRespHexPacket(hexStringList)
                    result = buildSuccessResult(curCmd, data)
                } else {
                    val data = NetStrProtocolUtil.preParseFirstFrame(
                        frameValue.netFrameType, frameValue.msgType, frameValue.payload,
                        hexStringList
                    )
                    result = buildSuccessResult(curCmd, data)
                }
            } catch (e: NiuBleException) {
                result = buildFailResult(curCmd, e)
            } finally {
                hexStringList.clear()
            }
            msg.obj = result
            handler.sendMessage(msg)
        } else if (isNetFileCmd) {
            success = true
            val msg = handler.obtainMessage(RECV_RESPONSE_SUCCESS)
            val hexStringList = takeRecvHexStrings()
            val data = NetStrProtocolUtil.getRespHexPacket(hexStringList)
            val result = buildSuccessResult(curCmd, data)
            hexStringList.clear()
            msg.obj = result
            handler.sendMessage(msg)
        } else if (frameValue !is NetStrCmdDataValue) {
            if (BleCodec.isCompletePacket(receiveHexStr)) {
                success = true
                val msg = handler.obtainMessage(RECV_RESPONSE_SUCCESS)
                val hexStringList = takeRecvHexStrings()
                val data = NetStrProtocolUtil.getRespHexPacket(hexStringList)
                val result = buildSuccessResult(curCmd, data)
                hexStringList.clear()
                msg.obj = result
                handler.sendMessage(msg)
            }
        } else if (NetStrProtocolUtil.isAckFrame(receiveHexStr)) {
            success = true
            val msg = handler.obtainMessage(RECV_RESPONSE_SUCCESS)
            val hexStringList = takeRecvHexStrings()
            var result: CmdDataExecuteResult
            try {
                val data = NetStrProtocolUtil.parseNetStrCmdResponse(
                    frameValue, hexStringList
                )
                result = buildSuccessResult(curCmd, data)
            } catch (e: NiuBleException) {
                result = buildFailResult(curCmd, e)
            } finally {
                hexStringList.clear()
            }
            msg.obj = result
            handler.sendMessage(msg)
        }

        if (success) {
            return
        }

        //数据未完成，等待后续数据
        val delayMsg = handler.obtainMessage(RECV_NEXT_FRAME_TIMEOUT)
        // Reached only when no built-in rule finished the reply, so the 3000 ms follow-up wait is
        // armed.
        delayMsg.obj = curCmd
        handler.sendMessageDelayed(delayMsg, 3000)
    }

    /**
     * Returns the frames in arrival order and empties the live set, so the caller can clear the
     * copy without affecting new frames.
     */
    private fun takeRecvHexStrings(): ArrayList<String> {
        val copyList = ArrayList<String>(recvHexStrings)
        clearRecvHexStrings()
        return copyList
    }

    /**
     * Acts only if the state is not already 0. updateConnectState closes the driver and cancels
     * messages, then every running and queued command is failed on the main thread.
     */
    override fun onSocketDisconnect(tcp: Boolean, exception: NiuBleException?) {
        NiuLog.debug(tag, "---onSocketDisconnect--- mConnectState=$connectState")
        NiuLog.printStackTrace(exception)
        if (connectState.toInt() != 0) {
            val oldState = connectState
            updateConnectState(0, exception)
            runOnMainThread(Runnable { releaseOnDisconnect(oldState) })
        }
    }

    override fun onSocketConnect(
        udp: Boolean,
        success: Boolean,
        exception: NiuBleException?
    ) {
        NiuLog.debug(tag, "---onSocketConnect---success=$success")
        // On success the state becomes 3, and the queue is polled so commands added while
        // connecting are written.
        if (success) {
            updateConnectState(3)
            runOnMainThread(Runnable { onNewCmdDataAdded(null) })
        } else {
            NiuLog.printStackTrace(exception)
            // The old state is read before the update so releaseOnDisconnect knows whether there
            // were commands to fail.
            val oldState = connectState
            updateConnectState(0, exception)
            runOnMainThread(Runnable { releaseOnDisconnect(oldState) })
        }
    }

    /**
     * Forwards canWrite as the second argument; the first is always true.
     */
    override fun onSocketIdleStateReceived(udp: Boolean, canWrite: Boolean) {
        NiuLog.debug(tag, "---onSocketIdleStateReceived---read=$canWrite")
        if (this.idleListener != null) {
            this.idleListener!!.onFlagsChanged(true, canWrite)
        }
    }

    /**
     * State 1 keeps commands added while connecting in the queue instead of failing them.
     */
    override fun onSocketConnecting(udp: Boolean) {
        NiuLog.debug(tag, "---onSocketConnecting---")
        updateConnectState(1)
    }

    /**
     * Setting the current state again does nothing. Entering 0 closes the driver and cancels every
     * pending message; any change is reported to the state listener on the main thread.
     */
    private fun updateConnectState(state: Short, exception: NiuBleException? = null) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(tag, "updateConnectState state=$state e=$exception")
        }
        val oldState = connectState
        if (oldState == state) return
        connectState = state
        if (connectState.toInt() == 0) {
            socketDriver.disconnect()
            cancelPendingMessages()
        }
        if (stateListener != null) {
            runOnMainThread(Runnable { notifyStateChange(this, state, oldState, exception) })
        }
    }

    /**
     * Builds a fresh SocketStateListenerTypes for each change and passes it to the listener along
     * with the transport, new state, old state and exception.
     */
    private fun notifyStateChange(
        controller: SocketClientController,
        newState: Short,
        oldState: Short,
        exception: NiuBleException?
    ) {
        val reusable = SocketStateListener.SocketStateListenerTypes()
        if (controller.stateListener != null) {
            controller.stateListener!!.onSocketConnectStateChange(
                controller.isTcp,
                newState,
                oldState,
                exception,
                reusable
            )
        }
    }

    /** Actions whose answers are no longer wanted (their sender was released). */
    private val mutedActions: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()

    /**
     * Stops ([enabled] false) or resumes delivering answers to commands of [cmdAction]. Stopping
     * also drops the queued commands of that action without calling them back.
     */
    fun setListenEnabled(cmdAction: String, enabled: Boolean) {
        // Muting stays in force for later commands of that action until it is enabled again. A
        // command of that action already running is not stopped; only its success or error through
        // deliverCmdResult is dropped.
        if (enabled) {
            mutedActions.remove(cmdAction)
            return
        }
        mutedActions.add(cmdAction)
        // Each loop removes queued entries of the action until takeMatching returns null; the
        // removed commands get no callback.
        while (cmdPool.takeMatching(cmdAction, true) != null) { /* dropped */ }
        while (cmdPool.takeMatching(cmdAction, false) != null) { /* dropped */ }
    }

    /**
     * The command of [cmdAction] that is running or queued, reading ([isRead] true) or writing,
     * without taking it from the queue.
     */
    fun findResponse(cmdAction: String, isRead: Boolean): CmdData? {
        // The running command is checked first, then a snapshot of the queue, which may be null.
        val cur = currentCmd.get()
        if (cur != null && cur.cmdAction == cmdAction && cur.isRead == isRead) return cur
        return cmdPool.snapshot()?.firstOrNull { it.cmdAction == cmdAction && it.isRead == isRead }
    }

    /**
     * Removes and returns a queued command of that action, passing resetState through to the
     * queue.
     */
    fun takeMatchingCmd(cmdAction: String, resetState: Boolean): CmdData? {
        return cmdPool.takeMatching(cmdAction, resetState)
    }

    /**
     * The callback must be set before connect so the connect results reach this controller.
     */
    fun start() {
        socketDriver.setCallback(this)
        socketDriver.connect(host, port, connectTimeout)
    }

    /**
     * Bypasses the queue and the reply tracking: the hex is sent on the executor, and the outcome
     * is only logged under the given tag.
     */
    fun directSend(tag: String, hexString: String) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(this.tag, "directSend: " + hexString)
        }
        executor.submit(Runnable { directSendHex(this, hexString, tag) })
    }

    fun directSendArray(tag: String, bytes: ByteArray) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(this.tag, "directSendArray: " + HexUtils.formatBytesToString(bytes))
        }
        executor.submit(Runnable { directSendBytes(this, bytes, tag) })
    }

    /**
     * Sends on the caller's thread and blocks for as long as sendData does; the result is only
     * logged.
     */
    fun directSendByteArraySync(tag: String, bytes: ByteArray) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(this.tag, "directSendByteArraySync: " + HexUtils.formatBytesToString(bytes) + " thread=" + Thread.currentThread().name)
        }
        val error = socketDriver.sendData(bytes)
        if (error != null) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.warn(this.tag, "directSend $tag fail. $error")
            }
        } else {
            if (NiuLog.isPrinterSet()) {
                NiuLog.debug(this.tag, "directSend $tag success.")
            }
        }
    }

    /**
     * Clears the slot, queue, listeners and frame buffer and cancels all handler work. Queued and
     * running commands get no callback, and the connection is not closed here.
     */
    fun release() {
        currentCmd.set(null)
        cmdPool.clear()
        cmdPool.setListener(null)
        stateListener = null
        idleListener = null
        dataHandler = null
        clearRecvHexStrings()
        socketDriver.setCallback(null)
        handler.removeCallbacksAndMessages(null)
        // shutdown() stops new sends, but sends already submitted still run.
        executor.shutdown()
    }

    /**
     * Reads the controller's own state; isSocketConnected asks the driver instead.
     */
    fun isConnecting(): Boolean {
        return connectState.toInt() == 1
    }

    fun isSocketConnected(): Boolean {
        return socketDriver.isConnected()
    }

    fun isTcp(): Boolean {
        return isTcp
    }

    /**
     * For example a TCP controller for host h and port 9000 returns "TCP:h:9000".
     */
    fun getEndpoint(): String {
        return (if (isTcp) "TCP" else "UDP") + ":" + host + ":" + port
    }

    /**
     * From state 3 or 1 the listener sees two changes, first to 2 and then to 0. The driver is
     * closed both here and inside updateConnectState(0).
     */
    fun disconnect() {
        socketDriver.disconnect()
        val oldState = connectState
        if (oldState.toInt() == 3 || oldState.toInt() == 1)
        {
            updateConnectState(2, null)
        }
        if (oldState.toInt() != 0) {
            updateConnectState(0, null)
        }
        // Runs on the caller's thread. From state 0 it only cancels messages; otherwise it fails
        // the running and queued commands with the disconnect code.
        releaseOnDisconnect(oldState)
    }

    /**
     * Always cancels pending messages. When the old state was not 0, the running command and every
     * queued one get onError with the TCP or UDP disconnect code.
     */
    private fun releaseOnDisconnect(oldState: Short) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(tag, "---releaseOnDisconnect---, connectState=$oldState")
        }
        cancelPendingMessages()
        if (oldState.toInt() == 0) {
            return
        }
        val error = if (isTcp) {
            NiuBleException(
                "tcp disconnect",
                "3604"
            )
        } else {
            NiuBleException(
                "udp closed",
                "3623"
            )
        }
        val currentCmdTemp = currentCmd.get()
        if (null != currentCmdTemp) {
            NiuLog.info(
                tag,
                "---releaseOnDisconnect---, Currently callback cmd， curCmdData.Action = "
                        + currentCmdTemp.cmdAction
            )
            //上一条指令回调
            currentCmd.set(null)
            // The slot is cleared before the callback, and each callback is wrapped in a catch, so
            // a throwing callback cannot stop the queued ones from being failed.
            try {
                currentCmdTemp.callback?.onError(error)
            } catch (e: Exception) {
                NiuLog.warn(tag, "Currently callback cmd，" + currentCmdTemp.cmdAction + "---" + e)
            }
        }
        //缓冲队列里面的指令回调
        val cmdsInQueue = cmdPool.snapshot()
        // The snapshot is taken before clearing the queue, so the callbacks run on a copy.
        if (cmdsInQueue != null && cmdsInQueue.isNotEmpty()) {
            cmdPool.clear()
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(
                    tag,
                    "---releaseOnDisconnect---, Callback cmds in buffer queue, cmdDataList=$cmdsInQueue"
                )
            }
            for (nc in cmdsInQueue) {
                try {
                    if (nc.callback != null) {
                        nc.callback!!.onError(error)
                    }
                } catch (e: Exception) {
                    NiuLog.printStackTrace(e)
                    NiuLog.warn(tag, "Callback cmds in buffer queue，" + nc?.cmdAction + "---" + e)
                }
            }
            cmdsInQueue.clear()
        }

        //清除接收缓存数据
        clearRecvHexStrings()
    }

    /**
     * Frees the in-flight slot and lets onNewCmdDataAdded decide whether to schedule the next
     * command.
     */
    private fun handleNextCmd() {
        NiuLog.info(tag, "---toHandleNextCmd----")
        currentCmd.set(null)
        onNewCmdDataAdded(null)
    }

    /**
     * Runs on the executor; checkStr is only used as a label in the log lines.
     */
    private fun directSendHex(controller: SocketClientController, hexData: String, checkStr: String?) {
        val error = controller.socketDriver.sendData(HexUtils.formatStringToBytes(hexData))
        if (error != null) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.warn(controller.tag, "directSend $checkStr fail. $error")
            }
        } else {
            if (NiuLog.isPrinterSet()) {
                NiuLog.debug(controller.tag, "directSend $checkStr success.")
            }
        }
    }

    /**
     * Byte-array counterpart of directSendHex; it also runs on the executor and only logs the
     * outcome.
     */
    private fun directSendBytes(controller: SocketClientController, data: ByteArray, checkStr: String?) {
        val error = controller.socketDriver.sendData(data)
        if (error != null) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.warn(controller.tag, "directSend $checkStr fail. $error")
            }
        } else {
            if (NiuLog.isPrinterSet()) {
                NiuLog.debug(controller.tag, "directSend $checkStr success.")
            }
        }
    }


    /**
     * Above ten entries a fresh set replaces the old one; at ten or fewer the set is cleared in
     * place.
     */
    private fun clearRecvHexStrings() {
        if (recvHexStrings.size > 10) {
            recvHexStrings = LinkedHashSet()
        } else {
            recvHexStrings.clear()
        }
    }

    /**
     * Removes every message code, so no timer or result from before a disconnect can finish a
     * later command.
     */
    private fun cancelPendingMessages() {
        handler.removeMessages(HAS_NEW_CMD_DATA)
        handler.removeMessages(WRITE_CMD_DATA)
        handler.removeMessages(WRITE_FAILED)
        handler.removeMessages(WRITE_RESPONSE_TIMEOUT)
        handler.removeMessages(RECV_RESPONSE_SUCCESS)
        handler.removeMessages(RECV_NEXT_FRAME_TIMEOUT)
    }

    /**
     * Runs on the main thread. The slot is freed first, then the callback is detached, and the
     * answer is skipped for muted actions.
     */
    private fun deliverCmdResult(result: CmdDataExecuteResult) {
        val nc: CmdData = result.cmdData
        if (NiuLog.isPrinterSet()) {
            val logBuilder = StringBuilder(256)
            logBuilder.append("-----handleReceiveNotifyResult------")
            logBuilder.append("\ncmdAction=")
                .append(nc.cmdAction)
                .append(" isRead=")
                .append(nc.isRead)
                .append(" success=")
                .append(result.isSuccess)

            if (result.isSuccess) {
                logBuilder.append("\nresponseData=")
                    .append(result.responseData)
            } else {
                logBuilder.append("\nexception=")
                    .append(result.exception)
            }

            NiuLog.verbose(tag, logBuilder.toString())
        }

        // The next command is scheduled before this callback runs. With pollDelay 0 on the main
        // thread its write is already submitted by the time the callback is called.
        handleNextCmd()

        val cb = nc.callback
        // Detaching the callback means a late duplicate result for the same CmdData finds no
        // callback to call.
        nc.setCallback(null)
        // a sender that stopped listening for this action gets no answer
        if (mutedActions.contains(nc.cmdAction)) return

        if (result.isSuccess) {
            cb?.onSuccess(result.responseData)
        } else {
            cb?.onError(result.exception)
        }
    }

    /**
     * Runs at once when already on the main thread; otherwise it posts to the main-looper handler
     * and runs later.
     */
    private fun runOnMainThread(runnable: Runnable) {
        if (Looper.getMainLooper().thread === Thread.currentThread()) {
            runnable.run()
        } else {
            handler.post(runnable)
        }
    }

    /**
     * Carries a command's outcome through handler messages. Success results have the response
     * data, failure results have an empty string and the error.
     */
    inner class CmdDataExecuteResult internal constructor(
        val cmdData: CmdData,
        val responseData: String,
        val isSuccess: Boolean,
        exception: NiuBleException? = null
    ) {
        /**
         * exception is never null: success results get this placeholder, so check isSuccess before
         * using it.
         */
        private val emptyException: NiuBleException = NiuBleException("EMPTY", "")
        val exception: NiuBleException = exception ?: emptyException
    }
}
