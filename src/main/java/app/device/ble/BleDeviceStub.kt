/*
 * Stands in for a BLE device: every query returns a fixed 0 or null, and every command, including
 * connect and illumination, does nothing and never invokes its callback.
 */
package app.device.ble

import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.bean.ExtDeviceInfo
import com.vallaren.cloud.common.ValueCallback2

/**
 * BLE 设备替身，所有方法均为空实现
 */
object BleDeviceStub {

    fun getRssi(): Int {
        return 0
    }

    fun getBatteryLevel(): Int {
        return 0
    }

    fun getDeviceInfo(): ExtDeviceInfo? {
        return null
    }

    fun disconnect() {

    }

    fun clearConnection() {

    }

    fun setDeviceInfo(info: ExtDeviceInfo?) {

    }

    fun connect(mac: String, callback: ValueCallback2<NiuBleException>) {

    }

    fun illumination(mac: String, callback: ValueCallback2<NiuBleException?>) {

    }


}
