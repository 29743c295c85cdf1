/*
 * Runs firmware updates through a single shared instance, so every caller sees the same state. A
 * caller first binds an update with startConnect (or startOta), which reads the whole file into
 * memory and keeps the parameters, bytes and controller. startSend (or startOtaFlow) then hands
 * those bytes to the shared file sender and passes the sender's events on to callback. Sending
 * raises both busy and upgrading, and finishOta lowers both. reset drops the stored file, and
 * disconnectAll also ends the link and forgets the controller.
 */
package com.vallaren.blesdk.ble

import android.content.Context
import android.net.Uri
import app.util.callback.ResultCallback
import com.vallaren.blesdk.ble.sendfile.FileSendListener
import com.vallaren.blesdk.ble.sendfile.FileTypedData
import com.vallaren.blesdk.ble.sendfile.FuncRequest
import com.vallaren.blesdk.ble.sendfile.NiuBleFileSender
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.log.NiuLog

/**
 * Firmware update of a vehicle module over Bluetooth: the firmware file goes to the vehicle with
 * the file sender (function "F1", the module's type code), and its listener hears start, progress,
 * success and failure. The MAC it reports is "mac#typeCode".
 */
class BleManager2 private constructor() {

    /** Hears one firmware update. */
    interface OtaListener {
        fun onOtaStart(mac: String)
        fun onOtaProgress(mac: String, progress: Int)
        fun onOtaSuccess(macAndCode: String)
        fun onOtaFail(mac: String, error: NiuBleException, code: Int)
        fun otaLogForDebug(str: String) {}
    }

    /** The same listener under the kick scooters' name. */
    interface OtaMessageListener : OtaListener

    /** What to update: module type code, firmware file, file protocol version and check kind. */
    open class ConnectParams(val typeCode: String, val fileUri: Uri, val protocolVersion: Short, val checkKind: Short) {
        var extra = false
            private set
        /**
         * flag changes how startSend sends: for parameters that aren't an OtaParam it picks the
         * high check seed over the low one, and it makes the check kind 2 whenever checkKind isn't
         * 1.
         */
        var flag = false
            private set

        fun setExtra(extra: Boolean) {
            this.extra = extra
        }

        fun setFlag(flag: Boolean) {
            this.flag = flag
        }
    }

    /** The kick scooters' parameters: the check seed instead of the protocol version. */
    class OtaParam(typeCode: String, fileUri: Uri, val checkSeed: Long) : ConnectParams(typeCode, fileUri, 1, if (checkSeed == 1L) 1 else 0) {
        var specialModel = false
            private set
        var preparerUpgrade = false
            private set

        fun setSpecialModel(special: Boolean) {
            specialModel = special
        }

        fun setPreparerUpgrade(prepare: Boolean) {
            preparerUpgrade = prepare
        }
    }

    /**
     * Receives the events of the running update; while it is null, as after releaseCallback,
     * events are dropped.
     */
    var callback: OtaListener? = null
    /**
     * Raised by startSend and lowered by finishOta; setOtaBusy can also set it by hand, without
     * touching upgrading.
     */
    var isBusy = false
        private set
    private var preparing = false
    private var upgrading = false
    private var currentMac: String? = null
    private var params: ConnectParams? = null
    private var firmware: ByteArray? = null
    private var controller: BleDeviceController? = null
    private var connectListener: ConnectStateListener? = null
    /**
     * One sender serves every update; startConnect reuses it when it already belongs to the given
     * controller.
     */
    private val sender = NiuBleFileSender()

    /**
     * False while no controller is bound, that is before the first successful startConnect or
     * after disconnectAll.
     */
    val isConnected: Boolean
        get() = controller?.isConnectReady == true

    fun isPreparing(): Boolean = preparing

    fun isUpgrading(): Boolean = upgrading

    /**
     * True when either flag is raised, so a busy state set with setOtaBusy counts even before any
     * send.
     */
    fun isOtaRunning(): Boolean = isBusy || upgrading

    fun isOtaActive(): Boolean = isOtaRunning()

    fun setOtaBusy(busy: Boolean) {
        isBusy = busy
    }

    fun setOtaRunning(running: Boolean) = setOtaBusy(running)

    /**
     * Empty text, not null, when no MAC is known; startSend then builds a tag that begins with
     * "#".
     */
    fun getMacAddress(): String = currentMac ?: ""

    fun setCurrentMac(mac: String?) {
        currentMac = mac
    }

    fun setConnectStateListener(listener: ConnectStateListener?) {
        connectListener = listener
        // The listener replaces callback only when it is also an OtaListener; otherwise, and for
        // null, callback stays as it was.
        callback = listener as? OtaListener ?: callback
    }

    fun setOtaActivity(listener: OtaListener?) {
        callback = listener
    }

    fun releaseCallback() {
        callback = null
    }

    /**
     * Reads the firmware and binds the update to the vehicle's controller; the callback gets
     * false when the file can't be read or the vehicle isn't ready.
     */
    fun startConnect(context: Context, params: ConnectParams, controller: BleDeviceController, result: ResultCallback<Boolean>) {
        // preparing is true only while the file is read on this thread, and it is false again
        // before result is called.
        preparing = true
        val bytes = try {
            // The whole file goes into memory; a null stream, or any exception while opening or
            // reading, leaves bytes null.
            context.contentResolver.openInputStream(params.fileUri)?.use { it.readBytes() }
        } catch (e: Exception) {
            NiuLog.warn(TAG, "firmware not readable: $e")
            null
        }
        preparing = false
        // On any failure nothing is stored, so the parameters, bytes and controller of an earlier
        // update stay bound.
        if (bytes == null || bytes.isEmpty() || !controller.isConnectReady) {
            result.accept(false)
            return
        }
        this.params = params
        this.firmware = bytes
        this.controller = controller
        this.currentMac = controller.mac
        // The sender is set up again only for a different controller, so repeated starts on one
        // vehicle reuse it.
        if (!sender.isSenderFor(controller)) sender.initSender(params.typeCode, controller, 5000L)
        result.accept(true)
    }

    fun startOta(context: Context, params: OtaParam, controller: BleDeviceController, result: ResultCallback<Boolean>) =
        startConnect(context, params, controller, result)

    /** Sends the firmware. */
    fun startSend() {
        // Without a successful startConnect, or after reset, there is nothing to send and the call
        // does nothing.
        val params = this.params ?: return
        val bytes = this.firmware ?: return
        // The tag is built once, so a later setCurrentMac doesn't change the MAC that this send's
        // events report.
        val tag = getMacAddress() + "#" + params.typeCode
        upgrading = true
        isBusy = true
        // Each send replaces the sender's listener, so only the latest send's events reach
        // callback.
        sender.setListener(object : FileSendListener {
            override fun onSendFileStart(pack: String) {
                callback?.onOtaStart(tag)
            }

            override fun onSendFileProgress(pack: String, percent: Int) {
                callback?.onOtaProgress(tag, percent)
            }

            override fun onSendFileError(pack: String, exception: NiuBleException, reason: Int) {
                // The flags are lowered before the listener hears the end, so isOtaRunning is
                // already false when onOtaFail or onOtaSuccess runs.
                finishOta()
                callback?.onOtaFail(tag, exception, reason)
            }

            override fun onSendFileSuccess(pack: String, playCode: String) {
                finishOta()
                callback?.onOtaSuccess(tag)
            }

            override fun onSendFileCancel(pack: String) {
                finishOta()
                // A cancel is reported as a failure with reason 0 and error code "1104".
                callback?.onOtaFail(tag, NiuBleException("Firmware update cancelled", "1104"), 0)
            }
        })
        // An OtaParam always gives its own check seed; other parameters pick the high seed when
        // flag is set and the low one otherwise.
        val seed = (params as? OtaParam)?.checkSeed ?: if (params.flag) BleConstants.CRC_SEED_HIGH else BleConstants.CRC_SEED_LOW
        // Example: an OtaParam with seed 1 has checkKind 1 and sends kind 1; with seed 7 its
        // checkKind is 0, so kind is 2 if flag is set and 0 if not.
        val kind: Short = when {
            params.checkKind.toInt() == 1 -> 1
            params.flag -> 2
            else -> 0
        }
        // The protocol version goes to the file data as an Int; for an OtaParam it is always 1.
        sender.sendFileSegments(FuncRequest(FIRMWARE_FUNC, seed, kind), FileTypedData(bytes, params.protocolVersion.toInt(), params.typeCode))
    }

    fun startOtaFlow() = startSend()

    /**
     * Shared by the end events and reset: both flags drop and the sender is finished.
     */
    private fun finishOta() {
        upgrading = false
        isBusy = false
        sender.finish()
    }

    /** Stops an update and forgets it. */
    fun reset() {
        // reset keeps the controller and the current MAC; only disconnectAll forgets the
        // controller.
        sender.cancelSend()
        finishOta()
        params = null
        firmware = null
        preparing = false
    }

    fun clearOta() = reset()

    /** Ends the update and the link it runs on. */
    fun disconnectAll() {
        reset()
        // The link is ended through the connection manager by the controller's MAC, then the
        // controller is dropped, so isConnected turns false.
        controller?.let { BleConnectionManager.getInstance().disconnect2(it.mac) }
        controller = null
    }

    companion object {
        private const val TAG = "BleOta"
        const val FIRMWARE_FUNC = "F1"
        /**
         * Created on first use; Kotlin's lazy is synchronized by default, so concurrent first
         * calls get one instance.
         */
        private val INSTANCE_ by lazy { BleManager2() }

        @JvmStatic
        fun getInstance(): BleManager2 = INSTANCE_
    }
}
