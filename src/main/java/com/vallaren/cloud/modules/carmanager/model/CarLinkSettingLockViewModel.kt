/*
 * Reads and writes a vehicle's proximity-sensing settings (signal threshold, sensing type,
 * auto-off duration) over BLE and over HTTP, and reports every outcome through the SingleLiveEvent
 * fields for the UI to observe. BLE field names depend on CarBleController's isBleEnabledStatus:
 * BleFieldRegistry names when it is true, BleField "ecu_bt_*" names when it is false. A threshold
 * read over BLE is parsed by readThreshold and then mirrored to the server with byHttp false. A
 * successful BLE threshold write is mirrored the same way. fetchBleSensingConfig loads the server
 * config and falls back to a locally cached copy when the request fails.
 */
package com.vallaren.cloud.modules.carmanager.model

import com.vallaren.blesdk.ble.protocol.DataField
import android.app.Application
import api.ApiResult
import app.ble.field.BleField
import app.ble.field.BleFieldRegistry
import com.alibaba.fastjson.JSONObject
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.carlink.bean.BleSensingConfig
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingUtil
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.CommonUtils
import com.vallaren.utils.NumberUtils
import toast.ToastUtils

/**
 * Each public method starts one asynchronous BLE or HTTP request and reports back through the
 * event fields, toasts and logs rather than through return values.
 */
class CarLinkSettingLockViewModel(mApplication: Application) : BaseViewModel(mApplication) {

    private val tag = "CarLinkSettingLockViewModel"

    /**
     * 信号阈值
     */
    var signalThresholdEvent: SingleLiveEvent<Pair<Int, String>> = SingleLiveEvent()

    /**
     * 感应方式
     */
    var sensingTypeResult: SingleLiveEvent<String> = SingleLiveEvent()

    /**
     * 设置信号阈值
     */
    var signalUpdateResult: SingleLiveEvent<String> = SingleLiveEvent()

    /**
     * Holds success plus the value that was sent; it is posted only when
     * updateSignalThresholdByHttp runs with byHttp true.
     */
    var thresholdSaveResult: SingleLiveEvent<Pair<Boolean, Int>> = SingleLiveEvent()


    /**
     * Set from server data, or from the cached copy on HTTP error, or to null when there is no
     * cached copy.
     */
    var sensingConfig: SingleLiveEvent<BleSensingConfig> = SingleLiveEvent()

    /**
     * 保存感应设置是否成功
     */
    val saveResult: SingleLiveEvent<Boolean> = SingleLiveEvent()

    /**
     * In updateBleSignal's non-smart-range branch, an option equal to 10000 counts as no change,
     * so nothing is written.
     */
    val timeout = 10000

    /**
     * Maps the two status flags to the same codes saveSensingType accepts: both set gives "4",
     * only the 16 mask gives "2", only the 32 mask gives "3", neither gives "1".
     */
    private fun buildSensingType(bit16: Boolean, bit32: Boolean): String = when {
        bit16 && bit32 -> "4"
        bit16 -> "2"
        bit32 -> "3"
        else -> "1"
    }

    /**
     * Returns null when the JSON does not parse. Outside BLE mode it also returns null when
     * CarLinkSettingUtil.isBleConnectedForCar() is false. In BLE mode the sensing type is always
     * an empty string.
     */
    private fun readThreshold(isDm: Boolean, json: String, isBleMode: Boolean = false): Pair<Int, String>? {
        val jsonObject: JSONObject? = JsonUtils2.parseJsonObject(json)
        if (jsonObject != null) {
            if (isBleMode) {
                // fastjson's getIntValue yields 0 for a missing key, so an absent threshold reads
                // as 0 rather than failing.
                val value = if (isDm) jsonObject.getIntValue("ble_signal_threshold_dm") else jsonObject.getIntValue("ble_app_signal_threshold")
                return Pair(value, "")
            }
            val carStatus = jsonObject.getLongValue("ecu_bt_status")

            val value = if (isDm) jsonObject.getIntValue("ecu_bt_signal_threshold_dm")
            else jsonObject.getIntValue("ecu_bt_blekey_signal_threshold")
            if (CarLinkSettingUtil.isBleConnectedForCar()) {
                // the sensing type is encoded in bits 16 and 32 of the status
                val bit16 = NumberUtils.hasLongMask(carStatus, (1 shl 4).toLong())
                val bit32 = NumberUtils.hasLongMask(carStatus, (1 shl 5).toLong())
                val sensingType = buildSensingType(bit16, bit32)
                return Pair(value, sensingType)
            }
        }
        return null

    }

    /**
     * With saveConfig true, a successful result is cached via saveCarSettingInfo, which is what
     * getSensingConfigInfo returns on a later HTTP error.
     */
    fun fetchBleSensingConfig(mSn: String, saveConfig: Boolean = false) {
        NiuLog.debug(tag, "getBleSensingConfig")

        CarManager.getDistanceSensingConfig(mSn, object : ResponseCallback<BleSensingConfig>() {
            override fun onError(msg: String, code: Int) {

                val sensingConfigInfo = CarLinkSettingUtil.getSensingConfigInfo(mSn)

                if (sensingConfigInfo != null) {
                    sensingConfig.value = sensingConfigInfo
                    return
                }
                // Posting null still notifies observers when neither the server nor the cache has
                // a config.
                sensingConfig.value = null
            }

            override fun onResult(result: ApiResult<BleSensingConfig>) {
                // A success with null data posts nothing, so observers get no callback in that
                // case.
                if (result.data != null) {
                    sensingConfig.value = result.data
                    if (result.data != null && saveConfig) {
                        CarLinkSettingUtil.saveCarSettingInfo(mSn, result.data as BleSensingConfig)
                    }
                }
            }
        })
    }


    /**
     * The field list must match the keys readThreshold looks up. BLE mode reads one threshold key.
     * Otherwise it reads ecu_bt_status as well, because readThreshold derives the sensing type
     * from it.
     */
    fun readBleSensingConfigByBle(mSn: String, isDm: Boolean) {
        val dataFieldList = ArrayList<DataField>(2)
        val bleModeEnable = CarBleController.getInstance().isBleEnabledStatus
        if (bleModeEnable) {
            if (isDm) dataFieldList.add(BleFieldRegistry.requireByName("ble_signal_threshold_dm")) else dataFieldList.add(BleFieldRegistry.requireByName("ble_app_signal_threshold"))
        } else {
            dataFieldList.add(BleField.getField("ecu_bt_status"))
            if (isDm) dataFieldList.add(BleField.getField("ecu_bt_signal_threshold_dm"))
            else dataFieldList.add(BleField.getField("ecu_bt_blekey_signal_threshold"))
        }
        if (NiuLog.isDebug()) NiuLog.i(tag, "getBleSensingConfigByBle dataFieldList=$dataFieldList")

        BleDeviceCommands.readBleData("read.btStatus_signal_threshold", dataFieldList, object : CommandRequest.ResultCallback {
            override fun onError(e: NiuBleException) {
                NiuLog.i(tag, "getBleSensingConfigByBle error=" + e.code)
                ToastUtils.showError(BleDeviceCommands.getBleErrorMessage(getApplication<Application>(), e))
            }

            override fun onSuccess(response: String) {
                NiuLog.i(tag, "getBleSensingConfigByBle response=$response")
                // A null parse drops the response silently: no event is posted and no server sync
                // happens.
                val readThreshold = readThreshold(isDm, response, bleModeEnable) ?: return
                signalThresholdEvent.value = readThreshold
                // byHttp false updates the server copy without posting thresholdSaveResult or
                // toasting on failure.
                updateSignalThresholdByHttp(mSn, isDm, readThreshold.first, false)
            }

        })
    }

    /**
     * Maps "2" to "14", "3" to "15" and "4" to "16". Any other input, including "1", sends "20".
     * The command goes to the current MAC with the controller's protocol version.
     */
    fun saveSensingType(mOptionSensingType: String) {
        NiuLog.i(tag, "saveSensingTypeByBle mOptionSensingType=$mOptionSensingType")
        var typeCmd = "20"
        when (mOptionSensingType) {
            "2" -> {
                typeCmd = "14"
            }
            "3" -> {
                typeCmd = "15"
            }
            "4" -> {
                typeCmd = "16"
            }
        }
        val mac = CarBleController.getInstance().currentMac
        BleDeviceCommands.sendEcuCommand(mac, CarBleController.getInstance().isBleEnabledStatus, typeCmd, object : CommandRequest.ResultCallback {
            override fun onError(e: NiuBleException) {
                ToastUtils.showError(BleDeviceCommands.getBleErrorMessage(getApplication<Application>(), e))
                NiuLog.i(tag, "saveSensingTypeByBle error=" + e.code)
            }

            override fun onSuccess(responseData: String) {

                // The raw response is posted on success; on error only a toast is shown and
                // nothing is posted.
                sensingTypeResult.value = responseData
                NiuLog.i(tag, "saveSensingTypeByBle responseData=$responseData")
            }

        }, CarBleController.getInstance().protocolVersion)
    }

    /**
     * Puts only changed fields into the request. A power-off value of -1 means not set, and a null
     * or empty sensing type is skipped. The sensing type is sent when it differs from either
     * curSensingDevice or bleKeyType. For example, option "2" with cur "2" and key "3" still sends
     * 2.
     */
    fun saveBleSensingConfig(mSn: String, mOptionPowerOffSeconds: Int = -1, autoOffDuration: Int? = -1, mOptionSensingType: String? = "", curSensingDevice: String? = "", bleKeyType: String? = "", byHttp: Boolean = true) {
        if (NiuLog.isDebug()) {
            NiuLog.i(tag, "setBleSensingConfig mSn=$mSn mOptionPowerOffSeconds=$mOptionPowerOffSeconds autoOffDuration=$autoOffDuration mOptionSensingType=$mOptionSensingType curSensingDevice=$curSensingDevice bleKeyType=$bleKeyType byHttp=$byHttp")
        }
        val map = HashMap<String, Any>()
        if (mOptionPowerOffSeconds != -1) {
            // A null autoOffDuration counts as changed, so any set power-off value is sent.
            if (autoOffDuration == null || mOptionPowerOffSeconds != autoOffDuration) {
                map["auto_off_duration"] = mOptionPowerOffSeconds
            }
        }
        if (mOptionSensingType != null && mOptionSensingType.isNotEmpty()) {
            if (mOptionSensingType != curSensingDevice || mOptionSensingType != bleKeyType) {
                map["cur_sensing_device"] = CommonUtils.parseInt(mOptionSensingType)
            }
        }

        // When nothing changed, the method returns without a request and saveResult is not posted.
        if (map.isEmpty()) {
            NiuLog.w(tag, "save map is null")
            return
        }
        // sn and db_cmd_type are added after the emptiness check, so they alone never trigger a
        // request. byHttp gives "1", otherwise "0".
        map["sn"] = mSn
        map["db_cmd_type"] = if (byHttp) "1" else "0"

        CarManager.setDistanceSensingConfig(map, object : ResponseCallback<String>() {
            override fun onError(msg: String, code: Int) {
                ToastUtils.showMessage(msg)
                // With byHttp false, a failure still toasts but saveResult stays unposted.
                if (byHttp) {
                    saveResult.value = false
                }
            }

            override fun onResult(result: ApiResult<String>) {
                NiuLog.i(tag, "setBleSensingConfig save success")
                if (byHttp) {
                    saveResult.value = true
                }
            }
        })

    }


    /**
     * Writes the threshold over BLE only when it changed. For example, smartRangeNew false with
     * current 5000 and option 10000 writes nothing. With smartRangeNew true, any differing option
     * is written.
     */
    fun updateBleSignal(mSn: String, smartRangeNew: Boolean, current: Int, option: Int) {
        if (NiuLog.isDebug()) {
            NiuLog.i(tag, "updateSignal smartRangeNew=$smartRangeNew,current=$current option=$option")
        }
        var diff = false
        if (smartRangeNew) {
            if (current != option) {
                diff = true
            }
        } else {
            if (current != option) {
                if (option != timeout) {
                    diff = true
                }
            }
        }
        if (diff) {
            val bleEnabledStatus = CarBleController.getInstance().isBleEnabledStatus
            val writeFieldList = ArrayList<DataField>(1)

            if (bleEnabledStatus) {
                // The option is written as the field's string default value, under the key
                // matching the current BLE mode.
                if (smartRangeNew) writeFieldList.add(BleFieldRegistry.requireByNameWithDefault("ble_signal_threshold_dm", option.toString())) else writeFieldList.add(BleFieldRegistry.requireByNameWithDefault("ble_app_signal_threshold", option.toString()))
            } else {
                if (smartRangeNew) writeFieldList.add(BleField.getFieldOrDefault("ecu_bt_signal_threshold_dm", option.toString())) else writeFieldList.add(BleField.getFieldOrDefault("ecu_bt_blekey_signal_threshold", option.toString()))
            }
            BleDeviceCommands.writeBleData("write.updateSignal", writeFieldList, object : CommandRequest.ResultCallback {
                override fun onError(e: NiuBleException) {
                    ToastUtils.showError(BleDeviceCommands.getBleErrorMessage(getApplication<Application>(), e))
                    // Null on failure lets observers tell it apart from a response string.
                    signalUpdateResult.value = null
                    NiuLog.i(tag, "updateSignal error=" + e.code)
                }

                override fun onSuccess(response: String) {
                    signalUpdateResult.value = response
                    NiuLog.i(tag, "updateSignal response=$response")
                    // After a successful BLE write, the server is synced quietly with byHttp
                    // false.
                    updateSignalThresholdByHttp(mSn, smartRangeNew, option, false)
                }
            })
        } else {
            NiuLog.w(tag, "updateSignal：No difference")
        }
    }

    /**
     * smartRangeNew selects setSmartRangeValue, otherwise setSmartKeyRange. With the default
     * byHttp true, the outcome is posted to thresholdSaveResult and errors are toasted.
     */
    fun updateSignalThresholdByHttp(mSn: String, smartRangeNew: Boolean, value: Int, byHttp: Boolean = true) {
        if (NiuLog.isDebug()) {
            NiuLog.i(tag, "updateSignalThresholdByHttp smartRangeNew=$smartRangeNew,value=$value,byHttp=$byHttp")
        }

        val callback: ResponseCallback<String> = object : ResponseCallback<String>() {
            override fun onError(msg: String, code: Int) {
                NiuLog.w(tag, "updateSignalThresholdByHttp fail msg=$msg")
                if (byHttp) {
                    thresholdSaveResult.value = Pair(false, value)
                    ToastUtils.showMessage(msg)
                }
            }

            override fun onResult(result: ApiResult<String>) {
                NiuLog.i(tag, "updateSignalThresholdByHttp success value=$value")
                if (byHttp) {
                    thresholdSaveResult.value = Pair(true, value)
                }
            }
        }
        if (smartRangeNew) {
            CarManager.setSmartRangeValue(mSn, value, callback)
        } else {
            CarManager.setSmartKeyRange(mSn, value, callback)
        }
    }

}
