package com.vallaren.blesdk.ble.sendfile

import com.vallaren.blesdk.ble.BleDeviceController
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.ble.protocol.ResponseCallback
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.log.NiuLog

// Responses whose value no longer matches the sender's current sequence belong to a superseded transfer and are ignored.
class SendFilePacCallback(
        private val sender: NiuBleFileSender,
        private val callback: CommandRequest.ResultCallback,
        private val retry: Boolean,
        private val device: BleDeviceController,
        private val fileUtils: FileUtils,
        private val flag: Boolean,
        timeout: Int
) : ResponseCallback<Int>(timeout) {

    override fun onSuccess(responseData: String) {
        if (value != sender.currentSeq()) {
            NiuLog.warn(sender.tag(), "fileChanged.doSendFilePac.success $value -> ${sender.currentSeq()}")
            return
        }
        callback.onSuccess(responseData)
    }

    override fun onError(e: NiuBleException) {
        if (value != sender.currentSeq()) {
            NiuLog.warn(sender.tag(), "fileChanged.doSendFilePac.fail $value -> ${sender.currentSeq()}")
            return
        }
        if (retry && !e.isBleDisconnect) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.warn(sender.tag(), "retry doSendFilePac. $e")
                sender.appendLog("send pac fail. code=${e.code}，to retry")
            }
            sender.sendPac(device, fileUtils, flag, callback, false)
            return
        }

        // Unlike the other callbacks here, a final failure goes to the caller's callback instead
        // of failSending.
        callback.onError(e)
    }
}
