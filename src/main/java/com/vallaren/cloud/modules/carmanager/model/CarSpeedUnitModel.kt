/*
 * Reads and writes a vehicle's speed unit over the command layer, then mirrors the boolean result
 * to the server as a machine parameter. Each call checks isBleEnabledStatus once and uses
 * vcu_cfg/vcu_cmd when it is true, db_status/db_cmd otherwise. A successful read or write ends in
 * uploadSpeedUnit with flag true and no caller callback, so the caller learns only the device
 * result, never the upload result.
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
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.utils.JsonParser2
import com.vallaren.log.NiuLog
import com.vallaren.utils.NumberUtils
import toast.ToastUtils as ToastHelper
class CarSpeedUnitModel constructor(application: Application) : BaseViewModel(application) {

    private var tag: String = "CarSpeedUnitModel"

    fun getSpeedUnit(sn: String, callback: ValueCallback2<Boolean>? = null) {
        // isBle is captured once and reused inside onSuccess, so the JSON key read always matches
        // the field that was requested.
        val isBle = CarBleController.getInstance().isBleEnabledStatus
        val dataFieldList = ArrayList<DataField>(1)
        if (isBle) {
            dataFieldList.add(BleFieldRegistry.requireByName("vcu_cfg"))
        } else {
            dataFieldList.add(BleField.getField("db_status"))
        }
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(tag, "getSpeedUnit dataFieldList=$dataFieldList")
        }

        BleDeviceCommands.readDataFields("read.speedUnit", dataFieldList, object : CommandRequest.ResultCallback {
            // On error, and also when the reply does not parse, callback is never invoked, so
            // callers must not rely on it to signal completion.
            override fun onError(e: NiuBleException) {
                NiuLog.info(tag, "getSpeedUnit error=${e.code}")
            }

            override fun onSuccess(responseData: String) {
                NiuLog.info(tag, "getSpeedUnit response=$responseData")
                val jsonObject = JsonParser2.parseJsonObject(responseData)
                if (jsonObject != null) {
                    val value = if (isBle) {
                        jsonObject.getLongValue("vcu_cfg")
                    } else {
                        jsonObject.getLongValue("db_status")
                    }
                    // The result inverts the flag test: a vcu_cfg value for which
                    // hasLongFlag(value, 4) is false gives true, and the same holds for db_status
                    // with 64.
                    val speedUnit = if (isBle) {
                        !NumberUtils.hasLongFlag(value, 4)
                    } else {
                        !NumberUtils.hasLongFlag(value, 64)
                    }
                    uploadSpeedUnit(true, sn, speedUnit)
                    if (callback != null) {
                        callback.accept(speedUnit)
                    }
                }
            }
        })
    }

    fun setSpeedUnit(sn: String, unitFlag: Boolean, callback: ValueCallback2<Boolean>? = null) {
        val isBle = CarBleController.getInstance().isBleEnabledStatus
        val dataFieldList = ArrayList<DataField>(1)
        if (isBle) {
            // unitFlag true writes 15 here, or 0x2000 on the other path; false writes 16, or
            // 0x4000.
            val value = if (unitFlag) 15 else 16
            dataFieldList.add(BleFieldRegistry.requireByNameWithDefault("vcu_cmd", value.toString()))
        } else {
            val value = if (unitFlag) 0x2000 else 0x4000
            dataFieldList.add(BleField.getFieldOrDefault("db_cmd", value.toString()))
        }
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(tag, "setSpeedUnit dataFieldList=$dataFieldList")
        }

        BleDeviceCommands.writeDataFields("write.speedUnit", dataFieldList, object : CommandRequest.ResultCallback {
            override fun onError(e: NiuBleException) {
                ToastHelper.showError(BleDeviceCommands.getBleErrorMessage(getAppInstance(), e))
                NiuLog.info(tag, "setSpeedUnit error=${e.code}")
                if (callback != null) {
                    callback.accept(false)
                }
            }

            override fun onSuccess(responseData: String) {
                NiuLog.info(tag, "setSpeedUnit response=$responseData")
                // The caller hears true as soon as the device write succeeds; the upload that
                // follows has no caller callback, and with flag true its errors are not toasted
                // either.
                if (callback != null) {
                    callback.accept(true)
                }

                uploadSpeedUnit(true, sn, unitFlag)
            }
        })
    }

    /**
     * flag true sends "0" as the first setMachineParam argument and makes SpeedUnitCallback skip
     * the error toast; flag false sends "1" and toasts. metric true is sent as "0", false as "1".
     */
    fun uploadSpeedUnit(flag: Boolean, sn: String, metric: Boolean, callback: ValueCallback2<Boolean>? = null) {
        CarManager.setMachineParam(if (flag) "0" else "1", sn, "dashboard_speed_units_value", if (metric) "0" else "1", SpeedUnitCallback(callback, flag))
    }
}
