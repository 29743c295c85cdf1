/*
 * Stand-in for the car Wi-Fi vendor SDK (OEM manager, hotspot-info protobuf ProtoKc1, constants, the
 * TCP event session CarWifiEvent, scene switches), which no registry serves. Only the members that
 * carwifi/helper/CarWifiHelper calls: the OEM requests go to the vehicle through the app's own BLE
 * commands (BleDeviceCommands), the session through CarWifiManager's TCP link, the hotspot info is
 * read from protobuf wire format.
 */
package com.vallaren.standin.carwifi

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.ble.field.BleField
import app.ble.field.FieldEncoder
import app.wifi.WifiListener
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.carwifi.CarWifiManager
import com.vallaren.cloud.carwifi.bean.NiuMsgBean
import com.vallaren.cloud.carwifi.bean.NiuWifiException
import com.vallaren.cloud.carwifi.helper.CarWifiHelper
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.utils.ActivityStack
import listener.WifiStateListener
import java.io.ByteArrayInputStream
import java.net.InetSocketAddress
import java.net.SocketAddress

/** The OEM layer: the vehicle's BLE requests, the main thread, the car service and the context. */
class OemManager private constructor() {

    /** Receives the vehicle's white-status list (functions still on) after a hotspot report. */
    interface IOemReInstrListener {
        fun postEnd(whiteStatus: ByteArray)
    }

    /** One request to the vehicle: fields written (or read) over BLE. */
    class OemRequest(private val action: String, private val fields: List<DataField>) {
        fun request(callback: CommandRequest.ResultCallback?) {
            BleDeviceCommands.sendFieldListToMac(action, fields, 0L, callback)
        }
    }

    /** Builds the vehicle's requests; null when no field can be built. */
    class OemBleProtocol {
        fun setWifiOnOff(carVin: String, isOpenWifi: Boolean): OemRequest? =
            FieldEncoder.encodeField(12, if (isOpenWifi) "1" else "0")?.let { OemRequest("write.wifiOnOff", listOf(toDataField(it))) }

        fun setWifiInfo(carVin: String): OemRequest? {
            val info = CarWifiHelper.wifiInfo
            val fields = listOf(FieldEncoder.encodeField(9, "1"), FieldEncoder.encodeField(10, info[0]), FieldEncoder.encodeField(11, info[1]))
            return if (fields.any { it == null }) null else OemRequest("write.wifiInfo", fields.map { toDataField(it!!) })
        }

        fun reStartInstrument(carVin: String): OemRequest =
            OemRequest("write.reStartInstrument", listOf(BleField.getFieldOrDefault(BleField.DB_DBCMD, "201")))

        fun getWifiInfo(carVin: String?): OemRequest =
            OemRequest("read.tcpHost", listOf(BleField.getField(BleField.DB_WIFI_PROJECTION_INFO)))

        private fun toDataField(field: com.vallaren.blesdk.ble.protocol.FieldData): DataField =
            DataField.createWithValue("wifi_${field.id}", "%06X".format(field.id), maxOf(field.length, 1), field.type, field.value)
    }

    /** The car service: the vehicle's TCP host and port, read from its projection info. */
    class CarServiceApi {
        fun getWifiHostAndPort(carVin: String?, carInfo: String?, callback: ValueCallback2<String?>?) {
            val field = BleField.getField(BleField.DB_WIFI_PROJECTION_INFO)
            val result = object : CommandRequest.ResultCallback {
                override fun onSuccess(status: String) {
                    callback?.accept(CarWifiHelper.parseTcpHost(status))
                }

                override fun onError(e: NiuBleException) {
                    callback?.accept("")
                }
            }
            if (carInfo.isNullOrEmpty()) {
                BleDeviceCommands.readSingleField("read.tcpHost", field, result)
            } else {
                BleDeviceCommands.readSingleField("read.tcpHost", field, result, mac = carInfo)
            }
        }
    }

    private val protocol = OemBleProtocol()

    /** The protocol while a vehicle is connected over BLE, else null. */
    val bleProtocol: OemBleProtocol?
        get() = if (CarBleController.getInstance().isConnectionActive()) protocol else null

    val mainHandler = Handler(Looper.getMainLooper())

    val carServiceApi = CarServiceApi()

    val nowContext: Context
        get() = ActivityStack.getTopActivity() ?: ActivityStack.getApplication()

    companion object {
        @get:JvmName("instanceProperty")
        private val instance by lazy { OemManager() }

        @JvmStatic
        fun getInstance(): OemManager = instance
    }
}

/** The BLE device of a vehicle: the MAC of the connected one (the app connects one at a time). */
object NiuBleHelper {
    fun getBleDeviceByVin(carVin: String?): String? = CarBleController.getInstance().getCurrentMac()
}

/** Constants of the SDK. */
object NiuConstants {
    object HotsInfoError {
        const val NONE: Short = 0
    }

    object HotsType {
        const val AP = "AP"
    }

    object NiuConnectState {
        const val CONNECTING = 1
        const val CONNECTED = 2
        const val CONNECT_ERROR = 3
    }
}

/** The car's TCP service: its port (also the session id of each message) and message types. */
object CarWifiConstant {
    const val SCID = 11119
    const val TYPE_LOGIN = 0
    const val TYPE_IMAGE_END = 3
    const val TYPE_VIDEO_START = 4
    const val TYPE_VIDEO_END = 6
    const val NAV_START = 7
}

/** Scenes the vehicle can switch off. */
object IPushMsgType {
    const val VOICE_CALL = "voice_call"
    const val VURL = "vurl"
    const val LOCATE = "locate"
    const val TODAY_ROUTE = "today_route"
}

/** Keeps the scenes the vehicle switched off. */
class NiuCarWifiManager private constructor() {
    private val disabledScenes = mutableSetOf<String>()

    fun setCarDisableSceneKey(key: String) {
        disabledScenes.add(key)
    }

    fun isCarDisableScene(key: String) = disabledScenes.contains(key)

    companion object {
        val instance by lazy { NiuCarWifiManager() }
    }
}

/**
 * A session with the car's TCP service: login connects and sends the login message, every message
 * asks for an answer, which goes to the notice listeners.
 */
class CarWifiEvent(private val host: String, private val port: Int) {
    private val noticeListeners = mutableListOf<WifiListener>()

    private val dispatcher = object : WifiListener {
        override fun onMessage(response: NiuMsgBean) {
            noticeListeners.toList().forEach { it.onMessage(response) }
        }

        override fun onError(e: NiuWifiException) {
            noticeListeners.toList().forEach { it.onError(e) }
        }
    }

    fun addNoticeListener(listener: WifiListener) {
        noticeListeners.add(listener)
    }

    fun login(bean: NiuMsgBean, address: SocketAddress, listener: WifiStateListener?) {
        val target = address as? InetSocketAddress
        CarWifiManager.instance.startClient(target?.hostString ?: host, target?.port ?: port, null, object : WifiStateListener {
            override fun onConnectStateChanged(niuWifiStateChange: com.vallaren.cloud.carwifi.bean.NiuWifiStateChange, socketAddress: SocketAddress?) {
                listener?.onConnectStateChanged(niuWifiStateChange, socketAddress)
                if (CarWifiManager.instance.isConnected) sendMsg(bean)
            }

            override fun onConnectErrorStateCallback(e: NiuWifiException, socketAddress: SocketAddress?) {
                listener?.onConnectErrorStateCallback(e, socketAddress)
            }
        })
    }

    fun sendMsg(bean: NiuMsgBean) {
        bean.needResp = true
        CarWifiManager.instance.sendMessage(bean, dispatcher)
    }
}

/** The hotspot report of the vehicle (protobuf message KcCarHotsInfo of ProtoKc1). */
object ProtoKc1 {
    class KcCarHotsInfo(val ip: String, val name: String, val pwd: String, val errorCode: ErrorCode, val whiteStatusList: WhiteStatus) {

        class ErrorCode(val number: Int)

        /** One function of the vehicle and whether it is on (1). */
        class Entry(val type: String, val value: Int)

        /** The list of the vehicle's functions (message WhiteStatus, field 1 repeated). */
        class WhiteStatus(private val bytes: ByteArray, val whiteStatusList: List<Entry>) {
            fun toByteArray(): ByteArray = bytes

            companion object {
                @JvmStatic
                fun parseFrom(data: ByteArray?): WhiteStatus? {
                    data ?: return null
                    val entries = ArrayList<Entry>()
                    val fields = readFields(data) ?: return null
                    for ((number, value) in fields) {
                        if (number != 1 || value !is ByteArray) continue
                        val entry = readFields(value) ?: return null
                        entries.add(Entry(entry.firstOrNull { it.first == 1 }?.second.asText(), (entry.firstOrNull { it.first == 2 }?.second as? Long)?.toInt() ?: 0))
                    }
                    return WhiteStatus(data, entries)
                }
            }
        }

        companion object {
            /** Fields: 1 ip, 2 name, 3 pwd, 4 error code, 5 white-status list. Null if not protobuf. */
            @JvmStatic
            fun parseFrom(data: ByteArray?): KcCarHotsInfo? {
                data ?: return null
                val fields = readFields(data) ?: return null
                fun field(n: Int) = fields.firstOrNull { it.first == n }?.second
                val white = (field(5) as? ByteArray)?.let { WhiteStatus.parseFrom(it) } ?: WhiteStatus(ByteArray(0), emptyList())
                return KcCarHotsInfo(field(1).asText(), field(2).asText(), field(3).asText(),
                    ErrorCode((field(4) as? Long)?.toInt() ?: 0), white)
            }
        }
    }

    private fun Any?.asText(): String = (this as? ByteArray)?.toString(Charsets.UTF_8) ?: ""

    /** Protobuf wire format: (field number, Long for varints and fixed, ByteArray for length-delimited). */
    private fun readFields(data: ByteArray): List<Pair<Int, Any>>? {
        val input = ByteArrayInputStream(data)
        fun varint(): Long? {
            var result = 0L
            var shift = 0
            while (shift < 64) {
                val b = input.read()
                if (b < 0) return null
                result = result or ((b and 0x7f).toLong() shl shift)
                if (b and 0x80 == 0) return result
                shift += 7
            }
            return null
        }
        val fields = ArrayList<Pair<Int, Any>>()
        while (input.available() > 0) {
            val key = varint() ?: return null
            val number = (key ushr 3).toInt()
            when ((key and 7).toInt()) {
                0 -> fields.add(number to (varint() ?: return null))
                1 -> { val b = ByteArray(8); if (input.read(b) != 8) return null; fields.add(number to b.foldRight(0L) { v, acc -> (acc shl 8) or (v.toLong() and 0xff) }) }
                2 -> {
                    val length = varint()?.toInt() ?: return null
                    if (length < 0 || length > input.available()) return null
                    val b = ByteArray(length)
                    input.read(b)
                    fields.add(number to b)
                }
                5 -> { val b = ByteArray(4); if (input.read(b) != 4) return null; fields.add(number to b.foldRight(0L) { v, acc -> (acc shl 8) or (v.toLong() and 0xff) }) }
                else -> return null
            }
        }
        return fields
    }
}
