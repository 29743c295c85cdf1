/*
 * Runs a firmware upgrade over Bluetooth through one shared instance. loadFirmware reads a file
 * into memory on a background thread. start then creates a client of type b and passes it this
 * object and the device. Reports from that client arrive through the overrides a, b and c, are
 * turned into handler messages, and reach the OtaCallback on the main looper tagged with otaTag. A
 * connected state triggers MSG_START, which reads firmwareBytes at that moment, so loading must
 * finish first; stop and a failed load both call reset.
 */
package app.ota2

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Looper
import android.os.Message
import app.ota.GattTransferConfig
import app.ota.OtaStatus
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.log.NiuLog
import com.vallaren.utils.SoftHandler
import com.vallaren.utils.ThreadUtils
import com.telink.ota.ble.b
import java.io.File
import java.io.FileInputStream

/**
 * The overrides a, b and c implement b.b_2, and SoftHandler.MessageListener lets this object
 * receive its own handler messages; the private constructor leaves getInstance as the way to
 * obtain it.
 */
class OtaManager private constructor() : b.b_2,
    SoftHandler.MessageListener {
    interface OtaCallback {
        fun onTelinkOtaStart(tag: String? = null)
        fun onTelinkOtaProgress(progress: Int, tag: String? = null)
        fun onTelinkOtaSuccess(tag: String? = null)
        fun onTelinkOtaFail(code: Int, tag: String? = null)
    }

    /**
     * Created fresh in start and set to null by reset, so a later start never reuses an earlier
     * client.
     */
    private var otaClient: b? = null
    /**
     * Bound to the main looper, so messages posted from the listener overrides and from the loader
     * thread are handled on that looper's thread.
     */
    private val handler: SoftHandler = SoftHandler(this, Looper.getMainLooper())
    var finished = false
    /**
     * Set by start and cleared only in reset; it blocks a second start and gates MSG_START.
     */
    private var running = false
    private var firmwareBytes: ByteArray? = null
    var callback: OtaCallback? = null

    // passed back to every callback so the caller can tell which upgrade it belongs to
    var otaTag: String? = null

    /**
     * A failed status carries its code in msg.obj for MSG_FAIL, SUCCESS reaches the callback after
     * a 100 ms delay, and any other status is only logged.
     */
    override fun a(deviceOta: b, stateResult: OtaStatus) {
        NiuLog.verbose(TAG, "onOtaStateChanged $stateResult")
        if (stateResult.isFailed()) {
            // ota failed
            val msg: Message = handler.obtainMessage(
                MSG_FAIL, stateResult.getCode()
            )
            handler.sendMessage(msg)
        } else if (stateResult == OtaStatus.SUCCESS) {
            handler.sendEmptyMessageDelayed(MSG_SUCCESS, 100)
        }
    }

    /**
     * Only two states post messages: STATE_DISCONNECTED ends as onTelinkOtaFail with code -1, and
     * STATE_CONNECTED triggers MSG_START.
     */
    override fun b(deviceB: b, newState: Int) {
        when (newState) {
            BluetoothProfile.STATE_DISCONNECTED -> {
                NiuLog.warn(TAG, "STATE_DISCONNECTED")
                handler.sendEmptyMessage(MSG_DISCONNECTED)
            }

            BluetoothProfile.STATE_CONNECTING -> {
                NiuLog.warn(TAG, "STATE_CONNECTING")
            }

            BluetoothProfile.STATE_CONNECTED -> {
                NiuLog.warn(TAG, "STATE_CONNECTED")
                handler.sendEmptyMessage(MSG_START)
            }

            BluetoothProfile.STATE_DISCONNECTING -> {
                NiuLog.warn(TAG, "STATE_DISCONNECTING")
            }

            else -> {}
        }
    }

    override fun c(progress: Int) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.verbose(TAG, "onOtaProgressUpdate $progress")
        }
        // The progress value travels in arg1 and is read back from there in handleMessage.
        val msg: Message = handler.obtainMessage(MSG_PROGRESS, progress, 0)
        msg.sendToTarget()
    }

    override fun handleMessage(msg: Message) {
        when (msg.what) {
            MSG_START -> {
                // A connected report after stop, or after a failed load, is ignored here because
                // reset has cleared running and otaClient.
                if (running && otaClient != null) {
                    val config: GattTransferConfig = GattTransferConfig()
                    config.setData(firmwareBytes)
                    config.setPacketSize(0)
                    otaClient!!.z0(config)
                    callback?.onTelinkOtaStart(otaTag)
                }
            }

            MSG_SUCCESS -> {
                callback?.onTelinkOtaSuccess(otaTag)
            }

            MSG_FAIL -> {
                callback?.onTelinkOtaFail((msg.obj as Int), otaTag)
            }

            MSG_DISCONNECTED -> {
                // Code -1 is the value that isConnectionError and describeFailure treat as a plain
                // disconnect.
                callback?.onTelinkOtaFail(-1, otaTag)
            }

            MSG_PROGRESS -> {
                callback?.onTelinkOtaProgress(msg.arg1, otaTag)
            }
        }
    }

    /**
     * For example, the -1 from MSG_DISCONNECTED returns true, while a MSG_FAIL carrying
     * FAIL_PACKET_SENT_TIMEOUT's code returns false.
     */
    fun isConnectionError(code: Int): Boolean = code == -1 || code == OtaStatus.FAIL_UNCONNECTED.getCode()

    /**
     * Maps a code from onTelinkOtaFail to the matching OtaStatus info text; -1 becomes
     * DISCONNECTED and any unlisted code gets a generic string, while !! throws if a listed status
     * has null info.
     */
    fun describeFailure(failCode: Int): String = when (failCode) {
        OtaStatus.REBOOTING.getCode() -> OtaStatus.REBOOTING.getInfo()!!
        OtaStatus.FAIL_PARAMS_ERR.getCode() -> OtaStatus.FAIL_PARAMS_ERR.getInfo()!!
        OtaStatus.FAIL_CONNECTION_INTERRUPT.getCode() -> OtaStatus.FAIL_CONNECTION_INTERRUPT.getInfo()!!
        OtaStatus.FAIL_BATTERY_CHECK_ERR.getCode() -> OtaStatus.FAIL_BATTERY_CHECK_ERR.getInfo()!!
        OtaStatus.FAIL_VERSION_COMPARE_ERR.getCode() -> OtaStatus.FAIL_VERSION_COMPARE_ERR.getInfo()!!
        OtaStatus.FAIL_PACKET_SENT_ERR.getCode() -> OtaStatus.FAIL_PACKET_SENT_ERR.getInfo()!!
        OtaStatus.FAIL_PACKET_SENT_TIMEOUT.getCode() -> OtaStatus.FAIL_PACKET_SENT_TIMEOUT.getInfo()!!
        OtaStatus.FAIL_FLOW_TIMEOUT.getCode() -> OtaStatus.FAIL_FLOW_TIMEOUT.getInfo()!!
        OtaStatus.FAIL_RECONNECT_ERR.getCode() -> OtaStatus.FAIL_RECONNECT_ERR.getInfo()!!
        OtaStatus.FAIL_UNCONNECTED.getCode() -> OtaStatus.FAIL_UNCONNECTED.getInfo()!!
        OtaStatus.FAIL_SERVICE_NOT_FOUND.getCode() -> OtaStatus.FAIL_SERVICE_NOT_FOUND.getInfo()!!
        OtaStatus.FAIL_CHARACTERISTIC_NOT_FOUND.getCode() -> OtaStatus.FAIL_CHARACTERISTIC_NOT_FOUND.getInfo()!!
        -1 -> "DISCONNECTED"
        else -> "tellink fail"
    }

    /**
     * Both outcomes report through handler.post: success stores the bytes and passes true, and any
     * exception resets state and passes false.
     */
    fun loadFirmware(filePath: String, voidCallback: ValueCallback2<Boolean>) {
        NiuLog.debug(TAG, "init")
        ThreadUtils.executeAsync {
            try {
                val file = File(filePath)
                val fis = FileInputStream(file)
                //初始化固件数据
                val bytes = try {
                    val data = ByteArray(fis.available())
                    fis.read(data)
                    data
                } finally {
                    try {
                        fis.close()
                    } catch (ex: Exception) {
                        NiuLog.printStackTrace(ex)
                    }
                }
                // Assigning on the handler's thread means firmwareBytes is written on the same
                // thread where MSG_START reads it.
                handler.post {
                    firmwareBytes = bytes
                    voidCallback.accept(true)
                }
            } catch (ex: Exception) {
                NiuLog.printStackTrace(ex)
                handler.post {
                    // A failed load also clears running and otaClient, so an upgrade started
                    // meanwhile will ignore its MSG_START.
                    reset()
                    voidCallback.accept(false)
                }
            }
        }
    }

    /**
     * Stays true while finished is set, even after running has been cleared.
     */
    val isInProgress: Boolean
        get() = running || finished

    fun start(context: Context, device: BluetoothDevice) {
        // Calls made while running return at once; otherwise this object goes to v0, the device
        // goes to n, and the upgrade continues when STATE_CONNECTED is reported.
        if (running) {
            //正在升级中，点啥都无效
            return
        }
        NiuLog.debug(TAG, "start")
        //开始升级
        //获取升级协议b
        running = true
        otaClient = com.telink.ota.ble.b(context)
        otaClient!!.v0(this)
        otaClient!!.n(device)
    }

    /** Whether an upgrade has been started and not yet stopped. */
    fun isUpgrading(): Boolean = running

    //强制停止
    fun stop(force: Boolean = true) {
        // The same force flag goes to both A0 and f0 on the current client before reset drops it.
        otaClient?.let {
            it.A0(force)
            it.f0(force)
        }
        reset()
        // Unlike reset, stop also clears finished, so isInProgress becomes false.
        finished = false
    }

    private fun reset() {
        NiuLog.debug(TAG, "reset")
        running = false
        firmwareBytes = null
        otaClient = null
    }

    companion object {
        private val TAG: String = OtaManager::class.java.getSimpleName()
        /**
         * Message codes dispatched in handleMessage; they only need to be distinct.
         */
        private const val MSG_START = 1
        private const val MSG_SUCCESS = 2
        private const val MSG_FAIL = 3
        private const val MSG_DISCONNECTED = 4
        private const val MSG_PROGRESS = 5
        /**
         * Kotlin's lazy is synchronized by default, so concurrent first calls to getInstance share
         * one instance.
         */
        private val instanceLazy: Lazy<OtaManager> = lazy {
            OtaManager()
        }
        @JvmStatic
        fun getInstance(): OtaManager = instanceLazy.value
    }
}
