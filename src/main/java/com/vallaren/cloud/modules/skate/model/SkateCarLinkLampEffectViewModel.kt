/*
 * Manages a scooter's lamp settings over BLE and uploads changed lamp values to the server. A BLE
 * read requests two fields and posts the reply, parsed into a string map, to lampEffectLiveData. A
 * BLE write sends one field and posts true or false to lampSaveResultLiveData. The HTTP method
 * compares two MachineAlignBean instances and sends only the lamp values that changed.
 */
package com.vallaren.cloud.modules.skate.model

import android.app.Application
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carmanager.bean.MachineAlignBean
import com.vallaren.cloud.modules.carmanager.model.CarLinkSettingBaseViewModel
import com.vallaren.cloud.modules.skate.util.ProtocolConfig
import com.vallaren.cloud.utils.JsonParser2
import com.vallaren.log.NiuLog
import toast.ToastUtils as Toast
/**
 * 灯光效果设置
 */
class SkateCarLinkLampEffectViewModel(mApplication: Application) : CarLinkSettingBaseViewModel(mApplication) {
    /**
     * The map is keyed by the field names as they appear in the BLE reply. Values stay as strings
     * and are not decoded here.
     */
    val lampEffectLiveData = SingleLiveEvent<Map<String, String>>()

    /**
     * The value is true when the write succeeded, and false after the error toast on failure.
     */
    val lampSaveResultLiveData = SingleLiveEvent<Boolean>()

    private val logTag = javaClass.simpleName

    /**
     * 通过蓝牙请求灯光设置数据
     */
    fun getLampEffectByBle() {
        NiuLog.info(logTag, "getLampEffectByBle")
        val list = ArrayList<DataField>()
        list.add(ProtocolConfig.getEntry("db_k_function_status"))
        list.add(ProtocolConfig.getEntry("foc_k_decorative_light_mode"))
        // The read goes through BleDeviceCommands.readFields with the two fields in list order.
        BleDeviceCommands.readFields("read.lamp", list, object : CommandRequest.ResultCallback {
            override fun onSuccess(responseData: String) {
                NiuLog.info(logTag, "getLampEffectByBle  responseData =$responseData")
                val notifyValue = JsonParser2.parseStringMap(responseData)
                lampEffectLiveData.value = notifyValue

            }

            // On failure, a toast is shown but nothing is posted to lampEffectLiveData, so
            // observers keep their last value.
            override fun onError(e: NiuBleException) {
                NiuLog.error(logTag, "getLampEffectByBle fail ${e.code}")
                Toast.error(BleDeviceCommands.buildErrorMessage(getApplication<Application>(), e))
            }
        })
    }

    /**
     * 通过蓝牙设置灯光设置数据
     */
    fun setLampEffectByBle(fileName: String, fileValue: String) {
        NiuLog.error(logTag, "setLampEffectByBle  fileName=$fileName fileValue=$fileValue")

        // fileName is used as the protocol field name and fileValue as the value written to it.
        // Exactly one field is written per call.
        BleDeviceCommands.writeField("write.lamp", ProtocolConfig.getEntryOrDefault(fileName, fileValue), object : CommandRequest.ResultCallback {
            override fun onSuccess(responseData: String) {
                NiuLog.info(logTag, "setLampEffectByBle  responseData =$responseData")
                lampSaveResultLiveData.value = true
            }

            override fun onError(e: NiuBleException) {
                NiuLog.error(logTag, "getLampEffectByBle fail ${e.code}")
                Toast.error(BleDeviceCommands.buildErrorMessage(getApplication<Application>(), e))
                lampSaveResultLiveData.value = false
            }
        })
    }

    /**
     * 通过网络设置灯光设置数据
     */
    fun setLampEffectByHttp(sn: String, currentBean: MachineAlignBean, oldBean: MachineAlignBean) {

        // Only changed values are added. For example, if only diurnalLightValue differs, the map
        // holds just diurnal_light_value.
        val newParams = HashMap<String, Any>()
        if (currentBean.ambienceLampValue != oldBean.ambienceLampValue) {//氛围灯
            newParams["ambience_lamp_value"] = currentBean.ambienceLampValue
        }
        if (currentBean.diurnalLightValue != oldBean.diurnalLightValue) {//日间灯亮度
            newParams["diurnal_light_value"] = currentBean.diurnalLightValue
        }
        NiuLog.info(logTag, "setLampEffectByHttp currentBean=$currentBean oldBean=$oldBean map=$newParams")
        // There is no empty-map check here, so this request is sent even when neither lamp value
        // changed. No callback is passed, so the result is not reported.
        CarManager.postMachineAlign("0", sn, newParams, null)
    }
}
