/*
 * Reads and writes a vehicle's anti-theft settings (shake alarm sensitivity, automatic power-off
 * time and push notification switches), either over BLE through BleDeviceCommands or over HTTP
 * through CarManager. Results reach the UI through the SingleLiveEvent fields or through a
 * ValueCallback2 supplied by the caller. HTTP reads can save the server value into the per-vehicle
 * SafetyBean held by CarLinkSettingUtil. When a request fails, they fall back to that cached copy.
 * Sensitivity values go through mapSensitivityCode in both directions, and its result depends on
 * legacyMode, so legacyMode must be set before any sensitivity read or write.
 */
package com.vallaren.cloud.modules.carmanager.model

import android.app.Application
import api.ApiResult
import app.ble.field.BleField
import app.ble.field.BleFieldRegistry
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.carmanager.bean.AutoCloseSettingSafetyBean
import com.vallaren.cloud.modules.carmanager.bean.PushSettingSafetyBean
import com.vallaren.cloud.modules.carmanager.bean.SafetyBean
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingUtil
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.cloud.utils.JsonParser2
import com.vallaren.log.NiuLog
import com.vallaren.utils.CommonUtils
import toast.ToastUtils as ToastHelper
class CarLinkSettingSafetyViewModel(
    mApplication: Application
) : BaseViewModel(mApplication) {

    private val tag: String? = CarLinkSettingSafetyViewModel::class.simpleName
    /**
     * Read by mapSensitivityCode on every call, so changing it changes how values already on the
     * device or server are translated.
     */
    var legacyMode = false
    /**
     * Posted by fetchPushSetting with either the server bean or the cached bean.
     */
    var pushSettingEvent = SingleLiveEvent<PushSettingSafetyBean>()
    /**
     * Posted by updatePushSetting after both success and failure; the bean's changeType tells the
     * two apart.
     */
    var pushSettingUpdateEvent = SingleLiveEvent<PushSettingSafetyBean>()
    /**
     * Sensitivity from the HTTP read; shakingLevelEvent carries the same kind of value from the
     * BLE read.
     */
    val alarmSensitivityEvent = SingleLiveEvent<Int>()
    val safetyRemindSetEvent = SingleLiveEvent<Boolean>()
    val shakingLevelEvent = SingleLiveEvent<Int>()
    val alarmSensitivitySetEvent = SingleLiveEvent<Boolean>()
    /**
     * True whenever the car detail request returns a result, even one with null data; false only
     * on error.
     */
    val carStatusEvent = SingleLiveEvent<Boolean>()


    /**
     * Mutates and returns the same bean that was passed in. Its changeType becomes key on a
     * change, or the empty string otherwise. Only the flag named by key is flipped, and only when
     * isChange is true. An unknown key changes nothing but changeType. Example: key
     * "steal_remind", isSteal_remind true, isChange true gives isSteal_remind false and changeType
     * "steal_remind".
     */
    private fun applyPushSettingChange(key: String, bean: PushSettingSafetyBean, isChange: Boolean): PushSettingSafetyBean {
        bean.changeType = if (isChange) key else ""
        when (key) {
            "safety_remind" -> {
                bean.isSafety_remind = if (isChange) (!bean.isSafety_remind) else bean.isSafety_remind
            }

            "steal_remind" -> {
                bean.isSteal_remind = if (isChange) (!bean.isSteal_remind) else bean.isSteal_remind
            }

            "status_monitor" -> {
                bean.isStatus_monitor = if (isChange) (!bean.isStatus_monitor) else bean.isStatus_monitor
            }

        }
        return bean
    }

    // Reverses the 1..5 sensitivity scale (out-of-range values become 3); legacy mode adds special codes.
    private fun mapSensitivityCode(value: Int, isWrite: Boolean = false): Int {
        // The legacy cases return early and skip the reversal. Writing 1 sends 0. Reading 0 gives
        // 1 and reading 5 gives 2; outside legacy mode, reading 5 would give 1.
        if (legacyMode) {
            if (isWrite) {
                if (value == 1) return 0
            } else {
                if (value == 0) {
                    return 1
                } else if (value == 5) {
                    return 2
                }
            }
        }
        var flag = value
        // Example: 0 or 7 is treated as 3, giving 3; in range, 2 gives 4 and 5 gives 1.
        if (value < 1 || value > 5) {
            flag = 3
        }
        return 6 - flag
    }


    /**
     * The field comes from the ECU registry when isBleEnabledStatus is true and from BleField
     * otherwise. Errors are only logged, so shakingLevelEvent gets no value on failure.
     */
    fun readAlarmSensitivityByBle() {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(tag, "getAlarmSensitivityByBle")
        }
        val field: DataField =
            if (CarBleController.getInstance().isBleEnabledStatus()) BleFieldRegistry.requireByName("ecu_shaking_value") else BleField.getField("shaking_value")

        BleDeviceCommands.sendSingleField("read.shaking_value", field, object : CommandRequest.ResultCallback {
            override fun onError(e: NiuBleException) {
                NiuLog.info(tag, "error=" + e.code)

            }

            override fun onSuccess(response: String) {
                NiuLog.info(tag, "response=$response")
                val jsonObject = JsonParser2.parseJsonObject(response)
                if (jsonObject != null) {
                    // The JSON key is the chosen field's own name, so it follows whichever field
                    // was selected above.
                    val level = jsonObject.getIntValue(field.name)
                    NiuLog.info(tag, "shakingLevel=$level")
                    shakingLevelEvent.value = mapSensitivityCode(level, false)
                }
            }

        })
    }

    /**
     * Posts the mapped level but caches the raw server level, so the cached value is mapped again
     * when it is read back on error.
     */
    fun fetchAlarmSensitivity(sn: String, saveToCache: Boolean = false) {
        CarManager.getMotorDataValue(sn, "shakingValue", object : HttpCallback<String>() {
            override fun onResult(result: ApiResult<String>) {
                if (result.data != null) {
                    val level = CommonUtils.parseInt(result.data)
                    alarmSensitivityEvent.setValue(mapSensitivityCode(level, false))
                    if (result.data != null && saveToCache) {
                        val safetyBean = CarLinkSettingUtil.getSafetyInfo(sn) ?: SafetyBean()
                        safetyBean.alarmSensitivity = level
                        CarLinkSettingUtil.saveCarSettingInfo(sn, safetyBean)
                    }
                }
            }

            override fun onError(msg: String, code: Int) {
                val safetyBean = CarLinkSettingUtil.getSafetyInfo(sn)
                if (safetyBean != null && safetyBean.alarmSensitivity != null) {
                    // The cached raw level is translated the same way as a fresh server reading.
                    alarmSensitivityEvent.setValue(mapSensitivityCode(safetyBean.alarmSensitivity!!.toInt(), false))
                } else {
                    // With no cached value the error message is shown and alarmSensitivityEvent is
                    // not posted.
                    ToastHelper.showMessage(msg)
                }
            }
        })
    }

    /**
     * On a BLE error a toast is shown and callback is never called.
     */
    fun readAutoCloseSettingByBle(callback: ValueCallback2<Int>) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(tag, "getAutoCloseSettingByBle")
        }
        val bleEnabledStatus = CarBleController.getInstance().isBleEnabledStatus()
        val field: DataField =
            if (bleEnabledStatus) BleFieldRegistry.requireByName("vcu_nospeed_auto_accoff_time") else BleField.getField("ecu_nospeed_auto_close_time")
        BleDeviceCommands.sendSingleField("read.auto_close_time", field, object : CommandRequest.ResultCallback {
            override fun onError(e: NiuBleException) {
                ToastHelper.showMessage(BleDeviceCommands.buildExceptionMessage(getApplication<Application>(), e))
            }

            override fun onSuccess(response: String) {
                NiuLog.info(tag, "getAutoCloseSettingByBle response=$response")
                val jsonObject = JsonParser2.parseJsonObject(response)
                if (jsonObject != null) {
                    // The key must match the field chosen from the same bleEnabledStatus value
                    // captured above.
                    val time = if (bleEnabledStatus) {
                        jsonObject.getLongValue("vcu_nospeed_auto_accoff_time")
                    } else {
                        jsonObject.getLongValue("ecu_nospeed_auto_close_time")
                    }
                    // Values that do not fit an Int are dropped without calling callback; for
                    // example 3000000000 is skipped. Negative values pass.
                    if (time <= Int.MAX_VALUE) {
                        callback.accept(time.toInt())
                    }
                }
            }

        })
    }

    /**
     * Caching and the cache fallback are handled inside AutoCloseSettingCallback.
     */
    fun fetchAutoCloseSetting(sn: String, saveToCache: Boolean = false, callback: ValueCallback2<AutoCloseSettingSafetyBean>) {
        CarManager.requestAutoCloseSetting(sn, AutoCloseSettingCallback(callback, saveToCache, sn))
    }

    /**
     * Null data posts nothing. Non-null data is posted and, with saveToCache, stored as
     * pushSetting in the vehicle's SafetyBean, which is created if absent.
     */
    fun fetchPushSetting(sn: String, saveToCache: Boolean = false) {
        CarManager.getPushSettingSafety(sn, object : HttpCallback<PushSettingSafetyBean?>() {
            override fun onResult(result: ApiResult<PushSettingSafetyBean?>) {
                val bean = result.data
                if (bean != null) {
                    pushSettingEvent.setValue(bean)
                    if (result.data != null && saveToCache) {
                        var safetyBean = CarLinkSettingUtil.getSafetyInfo(sn)
                        if (safetyBean == null) {
                            safetyBean = SafetyBean()
                        }
                        safetyBean.pushSetting = bean
                        CarLinkSettingUtil.saveCarSettingInfo(sn, safetyBean)
                    }
                }
            }

            override fun onError(msg: String, code: Int) {
                val safetyBean = CarLinkSettingUtil.getSafetyInfo(sn)
                if (safetyBean != null && safetyBean.pushSetting != null) {
                    pushSettingEvent.setValue(safetyBean.pushSetting)
                } else {
                    ToastHelper.showMessage(msg)
                }
            }
        })
    }

    fun refreshCarStatus(sn: String) {
        CarManager.requestCarDetail(sn, true, object : HttpCallback<CarManageBean?>() {
            override fun onError(msg: String, code: Int) {
                carStatusEvent.setValue(false)
            }

            override fun onResult(result: ApiResult<CarManageBean?>) {
                carStatusEvent.setValue(true)
            }
        })
    }

    /**
     * The level is translated for writing before it is sent. Example: outside legacy mode, 2 is
     * written as "4".
     */
    fun setAlarmSensitivityByBle(tempLevel: Int) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(tag, "setAlarmSensitivityByBle node=$tempLevel")
        }
        val level = mapSensitivityCode(tempLevel, true).toString()
        val field: DataField =
            if (CarBleController.getInstance().isBleEnabledStatus()) BleFieldRegistry.requireByNameWithDefault("ecu_shaking_value", level) else BleField.getFieldOrDefault("shaking_value", level)

        BleDeviceCommands.sendSingleFieldAsync("write.shaking_value", field, object : CommandRequest.ResultCallback {
            override fun onError(e: NiuBleException) {
                ToastHelper.showMessage(BleDeviceCommands.buildExceptionMessage(getApplication<Application>(), e))
                alarmSensitivitySetEvent.setValue(false)
            }

            override fun onSuccess(response: String) {
                NiuLog.info(tag, "setAlarmSensitivityByBle response=$response")
                alarmSensitivitySetEvent.setValue(true)
            }
        })
    }

    /**
     * Uses the same write translation as the BLE path. When silent is true, SafetyRemindCallback
     * shows no notice and posts no event.
     */
    fun setSafetyRemind(sn: String, level: Int, silent: Boolean = false) {
        CarManager.setAlarmLevel(silent, mapSensitivityCode(level, true), sn, SafetyRemindCallback(silent, this))
    }

    /**
     * The value is written unchanged as a string, to the same field that readAutoCloseSettingByBle
     * reads.
     */
    fun setAutoCloseSettingByBle(autoOffValue: Int, callback: ValueCallback2<Boolean>) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(tag, "setAutoCloseSettingByBle autoOffValue=$autoOffValue")
        }
        val field: DataField = if (CarBleController.getInstance().isBleEnabledStatus()) {
            BleFieldRegistry.requireByNameWithDefault("vcu_nospeed_auto_accoff_time", autoOffValue.toString())
        } else {
            BleField.getFieldOrDefault("ecu_nospeed_auto_close_time", autoOffValue.toString())
        }
        BleDeviceCommands.sendSingleFieldAsync("write.auto_close_time", field, object : CommandRequest.ResultCallback {
            override fun onError(e: NiuBleException) {
                ToastHelper.showMessage(BleDeviceCommands.buildExceptionMessage(getApplication<Application>(), e))
                callback.accept(false)
            }

            override fun onSuccess(response: String) {
                NiuLog.info(tag, "setAutoCloseSettingByBle response=$response")
                callback.accept(true)
            }
        })
    }

    fun setSafetyFlag(enabled: Boolean, sn: String, flag: Int, callback: ValueCallback2<Boolean>) {
        // enabled is sent as "1" or "0"; flag is passed through unchanged.
        CarManager.setAutoCloseSetting(sn, if (enabled) "1" else "0", flag, SafetyFlagCallback(callback))
    }

    /**
     * On success the flag named by type is flipped in bean. On failure the flag is left as it was
     * and changeType is cleared. Either way the same bean instance is posted.
     */
    fun updatePushSetting(sn: String, type: String, enabled: Boolean, bean: PushSettingSafetyBean) {
        CarManager.setAppPushSetting(sn, type, enabled, object : HttpCallback<String?>() {
            override fun onError(msg: String, code: Int) {
                ToastHelper.showNotice(msg)
                pushSettingUpdateEvent.setValue(applyPushSettingChange(type, bean, false))
            }

            override fun onResult(result: ApiResult<String?>) {
                pushSettingUpdateEvent.setValue(applyPushSettingChange(type, bean, true))
            }
        })
    }


    /**
     * Holds a reference to the view model only to post safetyRemindSetEvent.
     */
    class SafetyRemindCallback(private val silent: Boolean, private val model: CarLinkSettingSafetyViewModel) : HttpCallback<String?>() {

        override fun onError(msg: String, code: Int) {
            if (!silent) {
                ToastHelper.showNotice(msg)
                model.safetyRemindSetEvent.setValue(false)
            }
        }

        override fun onResult(result: ApiResult<String?>) {
            if (!silent) {
                model.safetyRemindSetEvent.setValue(true)
            }
        }
    }


    /**
     * Reports through the caller's callback instead of an event. On error it uses the cached
     * autoCloseSetting, or shows a toast if there is none.
     */
    class AutoCloseSettingCallback(private val callback: ValueCallback2<AutoCloseSettingSafetyBean>, private val saveToCache: Boolean, private val sn:String) : HttpCallback<AutoCloseSettingSafetyBean?>() {

        override fun onError(msg: String, code: Int) {
            val safetyBean = CarLinkSettingUtil.getSafetyInfo(sn)
            if (safetyBean != null && safetyBean.autoCloseSetting != null) {
                callback.accept(safetyBean.autoCloseSetting)
            } else {
                ToastHelper.showMessage(msg)
            }
        }

        override fun onResult(result: ApiResult<AutoCloseSettingSafetyBean?>) {
            // The callback also receives null data, but only non-null data is cached.
            callback.accept(result.data);
            if (result.data != null && saveToCache) {
                var safetyBean = CarLinkSettingUtil.getSafetyInfo(sn)
                if (safetyBean == null) {
                    safetyBean = SafetyBean()
                }
                safetyBean.autoCloseSetting = result.data
                CarLinkSettingUtil.saveCarSettingInfo(sn, safetyBean)
            }
        }
    }

    /**
     * Maps the HTTP outcome to true or false, with a toast on error.
     */
    class SafetyFlagCallback(private val callback: ValueCallback2<Boolean>) : HttpCallback<String?>() {

        override fun onError(msg: String, code: Int) {
            ToastHelper.showMessage(msg)
            callback.accept(false)
        }

        override fun onResult(result: ApiResult<String?>) {
            callback.accept(true)
        }
    }
}
