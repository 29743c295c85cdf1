package com.vallaren.blesdk.ble.sendfile

import com.vallaren.blesdk.ble.BleDeviceController
import com.vallaren.blesdk.ble.protocol.ResponseCallback
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.log.NiuLog

// Responses whose value no longer matches the sender's current sequence belong to a superseded transfer and are ignored.
class SendFileInfoCallback(
        private val sender: NiuBleFileSender,
        private val label: String,
        private val retry: Boolean,
        private val device: BleDeviceController,
        private val appSettings: AppSettings,
        timeout: Int
): ResponseCallback<Int>(timeout) {

    override fun onSuccess(responseData: String) {
        if (value != sender.currentSeq()) {
            NiuLog.warn(sender.tag(), "fileChanged.doSendFileInfo.success $value -> ${sender.currentSeq()}")
            return
        }
        try {
            sender.handleResponse(label, responseData)
        } catch (e: NiuBleException) {
            // Parse failures take the same retry-or-fail path as transport errors.
            onError(e)
            return
        }
        // Stage is reset before packet sending begins.
        sender.setStage(0)
        sender.startSendingPacs()
    }

    override fun onError(e: NiuBleException) {
        if (value != sender.currentSeq()) {
            NiuLog.warn(sender.tag(), "fileChanged.doSendFileInfo.fail $value -> ${sender.currentSeq()}")
            return
        }
        if (retry && !e.isBleDisconnect) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.warn(sender.tag(), "retry doSendFileInfo. $e")
                sender.appendLog("send file info fail. code=${e.code}，to retry")
            }
            sender.sendFileInfo(device, appSettings, false)
            return
        }

        sender.failSending(e, 2)
    }

}
