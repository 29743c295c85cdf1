package com.vallaren.blesdk.ble.sendfile

import com.vallaren.blesdk.ble.protocol.ResponseCallback
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.log.NiuLog

// Responses whose value no longer matches the sender's current sequence belong to a superseded transfer and are ignored.
class ReSendFilePacCallback(
        private val sender: NiuBleFileSender,
        private val pacIndex: Int?,
        private val hasMore: Boolean,
        private val retry: Boolean,
        timeout: Int
) : ResponseCallback<Int>(timeout) {

    override fun onSuccess(responseData: String) {
        if (value != sender.currentSeq()) {
            NiuLog.warn(sender.tag(), "fileChanged.reSendFilePac.success $value -> ${sender.currentSeq()}")
            return
        }
        // A stopped sender goes through onError, so the retry rule there may still apply.
        if (!sender.isRunning) {
            onError(NiuBleException("FileSender terminated!", "1208"))
            return
        }

        try {
            sender.handlePacResponse(true, responseData, pacIndex, false)
        } catch (e: NiuBleException) {
            onError(e)
            return
        }
        // Reached only after the reply is accepted, so a rejected pac stays queued here.
        sender.queue.pollFirst()
        if (hasMore) {
            sender.sendPacs()
        } else {
            sender.sendNextPac()
        }
    }

    override fun onError(e: NiuBleException) {
        if (value != sender.currentSeq()) {
            NiuLog.warn(sender.tag(), "fileChanged.reSendFilePac.fail $value -> ${sender.currentSeq()}")
            return
        }
        if (retry && !e.isBleDisconnect) {
            if (NiuLog.isPrinterSet()) {
                val msg = "补发失败重试 pacIndex=$pacIndex"
                NiuLog.warn(sender.tag(), msg)
                sender.appendLog(msg)
            }
            sender.resendPac(false)
            return
        }

        sender.setPendingPac(null)
        sender.failSending(e, 4)
    }
}
