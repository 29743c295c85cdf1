/*
 * Reads and writes a scooter's power-mode settings over BLE, and syncs them with the server over
 * HTTP. A BLE read requests the protocol fields, decodes the JSON reply into a DynamicModeBean and
 * posts it to dynamicModeLiveData. A BLE write sends one field and reports that item's success or
 * failure through writeResultLiveData. The HTTP fetch posts the server copy to httpModeLiveData.
 * The HTTP upload compares a new bean with an old one and sends only the fields that differ.
 */
package com.vallaren.cloud.modules.skate.model

import android.app.Application
import api.ApiResult
import com.alibaba.fastjson.JSONObject
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.skate.bean.DynamicModeBean
import com.vallaren.cloud.modules.skate.util.ProtocolConfig
import com.vallaren.cloud.modules.skate.util.SkateBleHelper
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.cloud.utils.JsonParser2
import com.vallaren.log.NiuLog
import com.vallaren.utils.NumberUtils
import toast.ToastUtils as Toast
/**
 *    desc   : 滑板车动力模式
 */
class SkateCarLinkDynamicModeViewModel(mApplication: Application) : BaseViewModel(mApplication) {
    private val logTag = javaClass.simpleName

    /**
     * Only modeConstraint, supAccelerationMore, acceleration, maxSpeedDef and maxSpeedCar are
     * filled on the beans posted here. Other fields keep DynamicModeBean's defaults.
     */
    val dynamicModeLiveData = SingleLiveEvent<DynamicModeBean>()
    /**
     * The first value is the item key the caller passed in, so an observer can tell which
     * setting's write succeeded or failed.
     */
    val writeResultLiveData = SingleLiveEvent<Pair<String, Boolean>>()
    /**
     * Receives only non-null server data. A null payload goes to the error toast instead.
     */
    val httpModeLiveData = SingleLiveEvent<DynamicModeBean>()

    /**
     * 通过蓝牙获取动力模式
     */
    fun getDynamicModeInfoByBle(currentBean: DynamicModeBean) {
        NiuLog.info(logTag, "getDynamicModeInfoByBle")
        // A capacity of 4 covers the three fixed fields plus the optional throttle-mode field.
        val list = ArrayList<DataField>(4)
        list.add(ProtocolConfig.getEntry("foc_k_function_status1"))
        list.add(ProtocolConfig.getEntry("foc_k_max_speed"))
        list.add(ProtocolConfig.getEntry("foc_k_def_max_speed"))
        // The throttle field is requested only when supAcceleration is exactly "1". Otherwise it
        // is absent from the reply, fastjson's getIntValue yields 0, and acceleration decodes to
        // "0".
        if (currentBean.supAcceleration == "1") {
            //支持加速度
            list.add(ProtocolConfig.getEntry("foc_k_throttle_mode_set"))
        }
        SkateBleHelper.sendCommandsWithDelay("read.dynamic", list, object : CommandRequest.ResultCallback {
            override fun onSuccess(response: String) {
                NiuLog.info(logTag, "getDynamicModeInfoByBle response=$response")
                // If the reply cannot be parsed, the method returns silently and observers receive
                // nothing.
                val jsonObject: JSONObject = JsonParser2.parseJsonObject(response) ?: return
                val foc_k_function_status1: Long = jsonObject.getLongValue("foc_k_function_status1")
                val foc_k_max_speed: Int = jsonObject.getIntValue("foc_k_max_speed")
                val foc_k_def_max_speed: Int = jsonObject.getIntValue("foc_k_def_max_speed")
                val foc_k_throttle_mode_set: Int = jsonObject.getIntValue("foc_k_throttle_mode_set")
                //范围约束模式 状态标志位（滑板）0-关闭 1-打开
                val modeConstraint: Boolean = NumberUtils.hasLongFlag(foc_k_function_status1, 2048)
                //加速度支持大于1级模式 0-不支持 1-支持
                val supMoreAcceleration: Boolean = NumberUtils.hasLongFlag(foc_k_function_status1, 262144)
                val bean = DynamicModeBean()
                bean.modeConstraint = if (modeConstraint) "1" else "0"
                bean.supAccelerationMore = if (supMoreAcceleration) "1" else "0"
                // With the multi-level flag set, the level passes through unchanged, so a throttle
                // mode of 3 gives "3". Without the flag, only 1 maps to "1" and any other value,
                // such as 2, becomes "0".
                if (supMoreAcceleration) {//支持加速度具体等级
                    bean.acceleration = foc_k_throttle_mode_set.toString()
                } else {
                    bean.acceleration = if (1 == foc_k_throttle_mode_set) "1" else "0"
                }
                bean.maxSpeedDef = foc_k_def_max_speed.toString()
                bean.maxSpeedCar = foc_k_max_speed.toString()

                dynamicModeLiveData.value = bean
            }

            // A read failure is only logged, and only when debug logging is on. No LiveData is
            // posted.
            override fun onError(e: NiuBleException) {
                if (NiuLog.isDebugEnabled()) {
                    NiuLog.info(logTag, "getDynamicModeInfoByBle onCmdDataExecuteFail e=$e")
                }
            }
        })
    }

    /**
     * 通过HTTP获取动力模式
     */
    fun getDynamicModeInfoByHttp(sn: String) {
        NiuLog.info(logTag, "getDynamicModeInfoByHttp sn=$sn")
        CarManager.getDynamicMode(sn, object : ResponseCallback<DynamicModeBean>() {
            override fun onResult(result: ApiResult<DynamicModeBean>) {
                // A missing payload is routed into the same onError as a request failure, so the
                // user sees the generic error string as a toast.
                if (result.data == null) {
                    onError(getString(R.string.N_247_L), 0)
                } else {
                    httpModeLiveData.value = result.data
                }
            }

            override fun onError(msg: String, code: Int) {
                Toast.error(msg)
            }
        })
    }

    /**
     * 通过蓝牙设置动力模式
     */
    fun setDynamicModeInfoByBle(item: String, fieldName: String, fieldValue: String, sendCmd: Boolean = true) {
        // Each call writes a single setting. sendCmd matters only for MAX_SPEED.
        NiuLog.info(logTag, "setDynamicModeInfoByBle item=$item fieldName=$fieldName fieldValue=$fieldValue")
        val list = ArrayList<DataField>(2)
        // For a speed change, foc_k_cmd with value "10" is put ahead of the speed field, and the
        // list order is the send order. Passing sendCmd = false writes the field value alone.
        if (MAX_SPEED == item && sendCmd) {//设置车速
            list.add(ProtocolConfig.getEntryOrDefault("foc_k_cmd", "10"))
        }
        list.add(ProtocolConfig.getEntryOrDefault(fieldName, fieldValue))

        SkateBleHelper.sendCommandsNow("write.dynamic", list, object : CommandRequest.ResultCallback {

            override fun onSuccess(responseData: String) {
                NiuLog.info(logTag, "setDynamicModeInfoByBle responseData=$responseData")
                writeResultLiveData.value = Pair(item, true)
            }

            // Posting false after the toast lets the screen restore the previous value for that
            // item.
            override fun onError(e: NiuBleException) {
                Toast.error(BleDeviceCommands.buildErrorMessage(getApplication<Application>(), e))
                //设置一个失败标识
                writeResultLiveData.value = Pair(item, false)
            }
        })
    }

    /**
     * 通过网络设置动力模式
     */
    fun setDynamicModeInfoByHttp(sn: String, bean: DynamicModeBean, old: DynamicModeBean) {
        // Fields are compared with Kotlin equality, and each changed one is mapped to its server
        // key. For example, if only acceleration goes from "0" to "1", the map is
        // {acceleration=1}.
        val map = HashMap<String, Any>()
        if (bean.modeConstraint != old.modeConstraint) {
            map["mode_constraint"] = bean.modeConstraint
        }
        if (bean.acceleration != old.acceleration) {
            map["acceleration"] = bean.acceleration
        }
        if (bean.maxSpeedCar != old.maxSpeedCar) {
            map["max_speed"] = bean.maxSpeedCar
        }
        if (bean.maxSpeedDef != old.maxSpeedDef) {
            map["max_speed_limit"] = bean.maxSpeedDef
        }
        NiuLog.info(logTag, "setDynamicModeInfoByHttp bean=$bean old=$old map=$map")
        // When nothing differs, no request is made. The upload passes no callback, so its outcome
        // is not reported to observers.
        if (map.isEmpty()) {
            return
        }
        //动力模式
        CarManager.alignDynamicModeInfo(sn, map, null)
    }

    /**
     * These are the item keys for writeResultLiveData. Only MAX_SPEED changes what
     * setDynamicModeInfoByBle sends.
     */
    companion object {
        const val MODE_CONSTRAINT = "MODE_CONSTRAINT"
        const val ACCELERATION = "ACCELERATION"
        const val MAX_SPEED = "MAX_SPEED"
    }
}
