/*
 * Reads and writes a battery charging setting over BLE, and loads and saves machine alignment
 * settings over HTTP, for one vehicle serial number. Results reach the UI through the three
 * SingleLiveEvent fields, except for the BLE read, which hands its value to a caller-supplied
 * callback. The HTTP read can fall back to a cached MachineAlignBean stored through
 * CarLinkSettingUtil. The HTTP save sends only the fields that changed, and it posts its outcome
 * only when byHttp is true.
 */
package com.vallaren.cloud.modules.battery.model

import android.app.Application
import android.text.TextUtils
import api.ApiResult
import app.ble.field.BleField
import app.ble.field.BleFieldRegistry
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carmanager.bean.MachineAlignBean
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingUtil
import com.vallaren.cloud.utils.JsonParser2
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog as Logger2
import toast.ToastUtils

/**
 * 充电设置
 */
class BatteryChargingSettingsViewModel(mApplication: Application) : BaseViewModel(mApplication) {

    private val logTag = BatteryChargingSettingsViewModel::class.java.simpleName

    /** 电机信息设置返回 */
    val machineAlignEvent = SingleLiveEvent<MachineAlignBean>()

    /** 电机信息设置网络返回 */
    val httpSetResultEvent = SingleLiveEvent<Boolean>()

    /** 蓝牙信息设置返回 */
    val bleSetResultEvent = SingleLiveEvent<Boolean>()

    /**
     * 通过 ble 获取运行参数配置
     */
    fun getSettingsInfoByBle(isVcu: Boolean, callback: ValueCallback2<String>?) {
        Logger2.info(logTag, "getSettingsInfoByBle")
        // isVcu picks both the lookup (BleFieldRegistry or BleField) and the field name, and the
        // response below is parsed with the same name.
        val field = if (isVcu) {
            BleFieldRegistry.requireByName("vcu_bms_end_soc_set")
        } else {
            BleField.getField("emcu_bms_end_soc_set")
        }
        BleDeviceCommands.readSingleField(
            "read.chargingSettings",
            field,
            object : CommandRequest.ResultCallback {
                override fun onSuccess(responseData: String) {
                    Logger2.info(logTag, "getSettingsInfoByBle response=$responseData")
                    val jsonObject = JsonParser2.parseJsonObject(responseData)
                    // If the response does not parse to a JSON object, the chain is null and the
                    // method returns without calling callback. For example, a parsed value of 80
                    // reaches the caller as "80".
                    val value = if (isVcu) {
                        jsonObject?.getLongValue("vcu_bms_end_soc_set")
                    } else {
                        jsonObject?.getLongValue("emcu_bms_end_soc_set")
                    } ?: return
                    callback?.accept(value.toString())
                }

                // On failure only a toast is shown and callback is never invoked, so a caller
                // cannot rely on the callback to learn that the read failed.
                override fun onError(e: NiuBleException) {
                    Logger2.info(logTag, "getSettingsInfoByBle fail=${e.code}")
                    ToastUtils.show(BleDeviceCommands.buildExceptionMessage(getAppInstance(), e))
                }
            }
        )
    }

    /**
     * 通过 http 获取运行参数配置
     */
    fun readSettingsByHttp(sn: String, useCache: Boolean = true) {
        Logger2.info(logTag, "getSettingsInfoByHttp sn=$sn")
        val callback: HttpCallback<MachineAlignBean> = object : HttpCallback<MachineAlignBean>() {
            override fun onError(msg: String, code: Int) {
                // With useCache, a bean cached for this sn is published as if it were fresh, and
                // the toast appears only when no cache exists. Without useCache, every error shows
                // the toast.
                if (useCache) {
                    val carSettingInfo = CarLinkSettingUtil.getMachineAlignInfo(sn)
                    if (carSettingInfo != null) {
                        machineAlignEvent.value = carSettingInfo
                        return
                    }
                    ToastUtils.show(msg)
                } else {
                    ToastUtils.show(msg)
                }
            }

            override fun onResult(result: ApiResult<MachineAlignBean>) {
                // A success with no data is routed through onError with code 0, so it gets the
                // same cache fallback and toast.
                if (result.data == null) {
                    val errorMsg: String = getAppInstance().getString(R.string.N_247_L)
                    onError(errorMsg, 0)
                    return
                }
                // The cache is written only when useCache is true, so a read with useCache false
                // neither reads nor updates it.
                if (useCache) {
                    CarLinkSettingUtil.saveCarSettingInfo(sn, result.data!!)
                }
                machineAlignEvent.value = result.data
            }
        }
        CarManager.getMachineAlign(sn, callback)
    }

    /**
     * 设置电池运行参数
     */
    fun writeSettingsByBle(isVcu: Boolean, fieldName: String, fieldValue: String) {
        Logger2.info(logTag, "setSettingsInfoByBle fieldName=$fieldName fieldValue=$fieldValue")
        // An empty field name returns before any command is sent, and no bleSetResultEvent value
        // is posted.
        if (TextUtils.isEmpty(fieldName)) return
        val field = if (isVcu) {
            BleFieldRegistry.requireByNameWithDefault(fieldName, fieldValue)
        } else {
            BleField.getFieldOrDefault(fieldName, fieldValue)
        }
        BleDeviceCommands.sendSingleField(
            "write.chargingSettings",
            field,
            object : CommandRequest.ResultCallback {
                override fun onSuccess(responseData: String) {
                    Logger2.info(logTag, "setSettingsInfoByBle response=$responseData")
                    bleSetResultEvent.value = true
                }

                // Unlike the BLE read, a failed write posts false after the toast, so observers
                // see both outcomes.
                override fun onError(e: NiuBleException) {
                    Logger2.info(logTag, "setSettingsInfoByBle fail=${e.code}")
                    ToastUtils.show(BleDeviceCommands.buildExceptionMessage(getAppInstance(), e))
                    bleSetResultEvent.value = false
                }
            }
        )
    }

    /**
     * http 方式设置电池运行参数
     */
    fun saveSettingsByHttp(
        sn: String,
        currentBean: MachineAlignBean,
        oldBean: MachineAlignBean,
        byHttp: Boolean
    ) {
        Logger2.info(logTag, "setSettingsInfoByHttp sn=$sn byHttp=$byHttp currentBean=$currentBean oldBean=$oldBean")
        // Only values that differ from oldBean are added. For example, if powerLimit is 80 in
        // oldBean and 90 in currentBean, only charging_limit_value=90 is sent. If nothing changed,
        // param is empty but the request is still posted.
        val param = HashMap<String, Any?>()
        if (currentBean.chargePowerSetValue.setValue != oldBean.chargePowerSetValue.setValue) {
            param["charge_power_set_value"] = currentBean.chargePowerSetValue.setValue
        }
        if (currentBean.powerLimit != oldBean.powerLimit) {
            param["charging_limit_value"] = currentBean.powerLimit
        }
        // byHttp is passed to the server as the string "1" or "0".
        val isShortConn = if (byHttp) "1" else "0"
        CarManager.postMachineAlign(isShortConn, sn, param, SettingsSaveCallback(byHttp, this))
    }

    /**
     * Holds the view model so it can post httpSetResultEvent. When byHttp is false, both success
     * and error are ignored entirely, with no event and no toast.
     */
    class SettingsSaveCallback(
        private val byHttp: Boolean,
        private val viewModel: BatteryChargingSettingsViewModel
    ) : HttpCallback<Any>() {
        override fun onError(msg: String, code: Int) {
            if (byHttp) {
                viewModel.httpSetResultEvent.value = false
                ToastUtils.show(msg)
            }
        }

        override fun onResult(result: ApiResult<Any>) {
            if (byHttp) {
                viewModel.httpSetResultEvent.value = true
            }
        }
    }
}
