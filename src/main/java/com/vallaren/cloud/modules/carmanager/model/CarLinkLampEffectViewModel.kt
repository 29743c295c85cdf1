/*
 * Reads and writes two lamp-effect settings of a connected vehicle over BLE. Each call picks one
 * of two sets of field names, depending on CarBleController's isBleEnabledStatus. The read path
 * requests two configuration values and reduces each one, through a single mask test, to a "1" or
 * "0" string in a MachineAlignBean. The write path sends one named field with the caller's value.
 * Both paths finish asynchronously and report only through optional callbacks.
 */
package com.vallaren.cloud.modules.carmanager.model

import android.app.Application
import app.ble.field.BleField
import app.ble.field.BleFieldRegistry
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.carmanager.bean.MachineAlignBean
import com.vallaren.cloud.utils.JsonParser2
import toast.ToastUtils as ToastHelper
import com.vallaren.log.NiuLog as Logger2
import com.vallaren.utils.NumberUtils

/**
 * Keeps no state of its own apart from the log tag, so every call reads the BLE status again
 * rather than relying on an earlier call.
 */
class CarLinkLampEffectViewModel(mApplication: Application) :
    CarLinkSettingReviseViewModel(mApplication) {

    private val logTag: String = CarLinkLampEffectViewModel::class.java.getSimpleName()

    /**
     * 通过BLE读取车辆灯效设置
     */
    fun readLampEffect(callback: ValueCallback2<MachineAlignBean?>?=null) {
        Logger2.info(logTag, "getLampEffectByBle")
        // The status is captured once and reused inside onSuccess. The parse branch therefore
        // always matches the field names that were requested, even if the status changes before
        // the response arrives.
        val bleStatus = CarBleController.getInstance().isBleEnabledStatus
        val dataFieldList: MutableList<DataField> = ArrayList(2)
        if (bleStatus) {
            dataFieldList.add(BleFieldRegistry.requireByName("vcu_cfg2"))
            dataFieldList.add(BleFieldRegistry.requireByName("vcu_cfg"))
        } else {
            dataFieldList.add(BleField.getField("db_cfg_status2"))
            dataFieldList.add(BleField.getField("ecu_cfg2"))
        }

        // The list's string form is built only inside this guard, so nothing is formatted when no
        // log printer is set.
        if (Logger2.isPrinterSet()) {
            Logger2.info(logTag, "getLampEffectByBle dataFieldList=$dataFieldList")
        }
        BleDeviceCommands.sendFieldListForMac("read.lampEffect", dataFieldList,
            object : CommandRequest.ResultCallback {
                // A failure hands the callback null, which callers can tell apart from a parsed
                // bean; unlike writeLampEffect, no toast is shown here.
                override fun onError(e: NiuBleException) {
                    Logger2.info(logTag, "getReverseHByBle error=" + e.code)
                    if (null != callback) {
                        callback.accept(null)
                    }
                }

                override fun onSuccess(response: String) {
                    Logger2.info(logTag, "getReverseHByBle response=" + response)
                    // If the response does not parse into a JSON object, neither branch runs and
                    // the callback is never invoked.
                    val jsonObject = JsonParser2.parseJsonObject(response)
                    if (null != jsonObject) {
                        val machineAlignBean = MachineAlignBean()
                        if (bleStatus) {
                            // A key missing from the response reads as 0 through fastjson
                            // getLongValue. Whatever hasLongFlag reports for mask 8192 on vcu_cfg2
                            // becomes ebwlValue, and its result for mask 8388608 on vcu_cfg
                            // becomes lowLedValue, with true mapping to "1".
                            val ebwl = jsonObject.getLongValue("vcu_cfg2")
                            val ledL = jsonObject.getLongValue("vcu_cfg")
                            val ebwlBool: Boolean =
                                NumberUtils.hasLongFlag(ebwl, 8192)
                            val ledLBool: Boolean =
                                NumberUtils.hasLongFlag(ledL, 8388608)
                            machineAlignBean.ebwlValue = if (ebwlBool) "1" else "0"
                            machineAlignBean.lowLedValue = if (ledLBool) "1" else "0"
                        } else {
                            val ebwl = jsonObject.getLongValue("db_cfg_status2")
                            val ledL = jsonObject.getLongValue("ecu_cfg2")
                            // In this branch db_cfg_status2 with mask 32 maps directly to
                            // ebwlValue. The ecu_cfg2 result for mask 16777216 maps the opposite
                            // way: a true result gives "0" and a false one gives "1".
                            val ebwlBool: Boolean = NumberUtils.hasLongFlag(ebwl, 32)
                            val ledLBool: Boolean =
                                NumberUtils.hasLongFlag(ledL, 16777216)
                            machineAlignBean.ebwlValue = if (ebwlBool) "1" else "0"
                            //该标志位取反后赋值
                            machineAlignBean.lowLedValue = if (ledLBool) "0" else "1"
                        }
                        if (null != callback) {
                            callback.accept(machineAlignBean)
                        }
                    }
                }
            })
    }

    /**
     * 通过BLE写入车辆灯效设置
     */
    fun writeLampEffect(type: String, value: String, eventKey:String="",
                        callback: ValueCallback2<Boolean?>?=null) {
        if (Logger2.isPrinterSet()) {
            Logger2.info(logTag, "setLampEffectByBle type=$type value=$value $eventKey")
        }
        val dataFieldList: MutableList<DataField> = ArrayList(1)
        val bleStatus = CarBleController.getInstance().isBleEnabledStatus
        if (bleStatus) {
            // type is used directly as the field name in both branches. It must therefore follow
            // the naming of the current status branch, for example vcu_cfg2 rather than
            // db_cfg_status2.
            dataFieldList.add(BleFieldRegistry.requireByNameWithDefault(type, value))
        } else {
            dataFieldList.add(BleField.getFieldOrDefault(type, value))
        }
        if (Logger2.isPrinterSet()) {
            Logger2.info(logTag, "dataFieldList=$dataFieldList")
        }
        // This uses the async send variant, unlike the read. eventKey appears only in the log line
        // above and is not sent.
        BleDeviceCommands.sendFieldListAsyncForMac(
            "write.lampEffect",
            dataFieldList,
            object : CommandRequest.ResultCallback {
                // An error toasts a message built with the Application context and reports false.
                // onSuccess reports true whatever the response content is.
                override fun onError(e: NiuBleException) {
                    ToastHelper.showError(
                        BleDeviceCommands.buildErrorMessage(
                            getApplication<Application>(),
                            e
                        )
                    )
                    Logger2.info(logTag, "setMachineByBle error=${e.code}")
                    if (null != callback) {
                        callback.accept(false)
                    }
                }

                override fun onSuccess(response: String) {
                    Logger2.info(logTag, "setLampEffectByBle response=$response")
                    if (null != callback) {
                        callback.accept(true)
                    }
                }
            })
    }
}
