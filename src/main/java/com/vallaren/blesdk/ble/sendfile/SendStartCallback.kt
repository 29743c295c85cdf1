package com.vallaren.blesdk.ble.sendfile

import com.vallaren.blesdk.ble.BleDeviceController
import com.vallaren.blesdk.ble.protocol.ResponseCallback
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.log.NiuLog

// Responses whose value no longer matches the sender's current sequence belong to a superseded transfer and are ignored.
class SendStartCallback(
    private val sender: NiuBleFileSender,
    private val label: String,
    private val retry: Boolean,
    private val device: BleDeviceController,
    private val appSettings: AppSettings,
    timeout: Int
) : ResponseCallback<Int>(timeout) {

    override fun onSuccess(responseData: String) {
        if (value != sender.currentSeq()) {
            NiuLog.warn(sender.tag(), "fileChanged.doStart.success $value -> ${sender.currentSeq()}")
            return
        }
        try {
            sender.handleResponse(label, responseData)
        } catch (e: NiuBleException) {
            // A reply that fails validation is handled like a transport error.
            onError(e)
            return
        }
        // Packet sending starts only after the start reply is validated.
        sender.sendFilePacs()
    }

    override fun onError(e: NiuBleException) {
        if (value != sender.currentSeq()) {
            NiuLog.warn(sender.tag(), "fileChanged.doStart.fail $value -> ${sender.currentSeq()}")
            return
        }
        if (retry && !e.isBleDisconnect) {
            if (NiuLog.isPrinterSet()) {
                NiuLog.warn(sender.tag(), "retry doStart. $e")
                sender.appendLog("send start fail. code=${e.code}，to retry")
            }
            sender.startSending(device, appSettings, false)
            return
        }

        sender.failSending(e, 1)
    }

}
