/*
 * Supplies helpers that classify where a Wi-Fi configuration screen was opened from, and a BLE
 * read that reports whether the vehicle is powered on. queryCarPowerOn chooses one of three fields
 * from its model flags, reads it through BleDeviceCommands, and interprets the reply with the bit
 * test that matches that field.
 */
package com.vallaren.cloud.modules.carmanager.model

import android.app.Application
import app.ble.field.BleField
import app.ble.field.BleFieldRegistry
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.skate.util.ProtocolConfig
import com.vallaren.cloud.utils.JsonParser2
import com.vallaren.log.NiuLog
import com.vallaren.utils.NumberUtils

class CarWifiConfigViewModel constructor(mApplication: Application) : BaseViewModel(mApplication) {

    private val tag = "CarWifiConfigViewModel"

    /**
     * True for "scanQC", "pickWifi" and "wifiOta"; the comparisons are exact and case-sensitive.
     */
    fun isWifiSetupSource(from: String) = isFromScanQC(from) || "pickWifi" == from || "wifiOta" == from

    fun isFromScanQC(from: String) = from == "scanQC"

    fun isFromConfigInfo(from: String) = from == "configInfo"

    fun isFromScanNearWifi(from: String): Boolean {
        return from == "scanNearWifi"
    }


    /**
     * 查看车辆是否处于点火状态
     * @param isDbDB 是否DB车型
     * @param isVcuL 是否VCU-L车型
     * @param callback 回调
     */
    fun queryCarPowerOn(isDbDB: Boolean = true, isVcuL: Boolean = false, callback: ValueCallback2<Boolean>? = null) {
        NiuLog.info(tag, "getCarPowerOnByBle")

        val dataField: DataField
        // isDbDB takes precedence over isVcuL; since isDbDB defaults to true, a caller must pass
        // isDbDB = false for the VCU-L or ecu_state branches to be reached.
        if (isDbDB) {
            dataField = ProtocolConfig.getEntry("db_k_realtime_status")
        } else if (isVcuL) {
            dataField = BleFieldRegistry.requireByName("vcu_car_state")
        } else {
            dataField = BleField.getField("ecu_state")
        }

        val resultCallback = object : CommandRequest.ResultCallback {
            override fun onSuccess(responseData: String) {
                NiuLog.info(tag, "getCarPowerOnByBle responseData=$responseData")
                val jsonObject = JsonParser2.parseJsonObject(responseData)
                if (jsonObject != null) {
                    val powerOn: Boolean
                    // The same parameters select the JSON key, so the key always matches the field
                    // that was read.
                    if (isDbDB) {
                        val value = jsonObject.getLongValue("db_k_realtime_status")
                        // The mask is 1L shifted by 0, that is 1, so only the lowest bit of
                        // db_k_realtime_status is tested.
                        powerOn = NumberUtils.hasLongMask(value, 0X0000000000000001L.shl(0))
                    } else if (isVcuL) {
                        val value = jsonObject.getLongValue("vcu_car_state")
                        powerOn = NumberUtils.hasLongFlag(value, 0x40000000)
                    } else {
                        val value = jsonObject.getLongValue("ecu_state")
                        powerOn = NumberUtils.hasLongFlag(value, 0x1000)
                    }
                    // If the reply does not parse, callback is not invoked at all, unlike onError,
                    // which reports false.
                    if (callback != null) {
                        callback.accept(powerOn)
                    }
                }
            }

            override fun onError(e: NiuBleException) {
                if (callback != null) {
                    callback.accept(false)
                }
            }
        }

        BleDeviceCommands.readDataField("read.car_power", dataField, resultCallback)
    }

}
