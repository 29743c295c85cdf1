/*
 * Reads and writes a vehicle's sound settings over two channels, a BLE field command and an HTTP
 * API, and publishes each result through one-shot live events. A BLE read asks for a list of data
 * fields, and parseSoundBean turns the JSON reply into a SoundListBean using key names chosen by
 * the isBle flag. An HTTP read returns a bean directly and falls back to a locally cached copy on
 * error. An HTTP write compares the edited bean with the previous one and sends only the changed
 * keys, while a BLE write sends one named field per call. Failures set null on the matching event.
 */
package com.vallaren.cloud.modules.carmanager.model

import android.app.Application
import android.text.TextUtils
import app.ble.field.BleField
import app.ble.field.BleFieldRegistry
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carmanager.bean.SoundListBean
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingUtil
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.NumberUtils
import api.ApiResult
import toast.ToastUtils

/**
 * <p>Description  : 车联声音设置。</p>
 */
class CarLinkSettingSoundViewModel(mApplication: Application) : BaseViewModel(mApplication) {
    private val TAG = "CarLinkSettingSoundActivity"

    /**
     * Receives the server bean, the cached bean after an HTTP error, or null when neither exists.
     */
    var httpReadEvent = SingleLiveEvent<SoundListBean>()
    var httpWriteEvent = SingleLiveEvent<Any>()

    /**
     * The BLE events carry the parsed bean or the raw response string, or null after any BLE
     * error.
     */
    var bleReadEvent = SingleLiveEvent<SoundListBean?>()
    var bleWriteEvent = SingleLiveEvent<Any?>()

    /**
     * 比较某个字段是否需要提交
     * @param hashMap HashMap<String, Any>
     * @param filedName String
     * @param oldValue String
     * @param newValue String
     */
    private fun compareFiled(
        hashMap: HashMap<String, Any>,
        filedName: String,
        oldValue: String,
        newValue: String
    ) {
        // A key is added only when its text changed and the new text is non-empty, so a cleared
        // value is never sent; for example, old "1" and new "" adds nothing.
        if (oldValue != newValue && !TextUtils.isEmpty(newValue)) {
            hashMap[filedName] = newValue
        }
    }

    /**
     * The returned map holds only settings that differ between the two beans, so an empty map
     * means there is nothing to save.
     */
    private fun buildChangedParams(newBean: SoundListBean, oldBean: SoundListBean) :HashMap<String, Any> {
        val hashMap = HashMap<String, Any>()

        compareFiled(hashMap,"cur_sound_type",oldBean.getCurType(),newBean.getCurType())

        // 音量超过最大值时不提交
        if (newBean.getCurVolume() <= newBean.getVolumeMax()) {
            // For example, with a max of 7, a volume of 9 is skipped, while a change from 5 to 7
            // adds "7".
            compareFiled(hashMap,"cur_sound_volume",oldBean.getCurVolume().toString(),newBean.getCurVolume().toString())
        }

        compareFiled(hashMap,"cur_voice_box",oldBean.getCurVoiceBox(),newBean.getCurVoiceBox())

        compareFiled(hashMap,"dynamic_driving_sound_value",
            oldBean.getDynamicDrivingSoundValue(),newBean.getDynamicDrivingSoundValue())

        // The level is an Int and is compared directly instead of through compareFiled, so any
        // change is sent; for example, 3 becoming 5 adds "5".
        if(oldBean.getDynamicDrivingSoundLevel() != newBean.getDynamicDrivingSoundLevel()){
            hashMap.put("dynamic_driving_sound_level",newBean.getDynamicDrivingSoundLevel().toString())
        }

        return hashMap
    }

    private fun parseSoundBean(
        response: String?,
        isBle: Boolean,
        containSound4: Boolean = false
    ): SoundListBean? {
        // Returns null when the response is not a JSON object, and the BLE read forwards that null
        // to bleReadEvent just as it does after an error.
        val jsonObject = JsonUtils2.parseJsonObject(response)
        if (jsonObject != null) {
            val bean = SoundListBean()
            if (isBle) {
                val bleMaxVolume = jsonObject.getIntValue("ble_volume_level_max")
                val bleCurVolume = jsonObject.getIntValue("ble_volume_level")
                val cfgStatus = jsonObject.getLongValue("ble_cfg")
                val mLeVolume = jsonObject.getIntValue("ble_motor_volume_level")

                // Both flags are masks on the same ble_cfg value. The voice box value is inverted,
                // "0" when mask 2 is set and "1" otherwise, while the dynamic sound value is "1"
                // when mask 256 is set.
                val ecuOpenStatus = NumberUtils.hasLongFlag(cfgStatus, 2)
                val dynamicOpenStatus = NumberUtils.hasLongFlag(cfgStatus, 256)


                bean.setVolumeMax(bleMaxVolume)
                bean.setCurVolume(bleCurVolume)
                bean.setCurVoiceBox(if (ecuOpenStatus) "0" else "1")
                bean.setCfgStatus(cfgStatus)
                bean.setDynamicDrivingSoundValue(if (dynamicOpenStatus) "1" else "0")
                bean.setDynamicDrivingSoundLevel(mLeVolume)
            } else {
                val maxVolume = jsonObject.getIntValue("db_volume_level_max")
                val curVolume = jsonObject.getIntValue("db_volume_level")
                val cfgStatus = jsonObject.getLongValue("db_cfg_status")

                // In this branch the voice box comes from ecu_bt_status rather than the cfg
                // status, with the same inversion.
                val btStatus = jsonObject.getLongValue("ecu_bt_status")
                // 蓝牙状态与值定义相反
                val ecuOpenStatus = NumberUtils.hasLongFlag(btStatus, 0x80000)


                bean.setVolumeMax(maxVolume)
                bean.setCurVolume(curVolume)
                bean.setCurVoiceBox(if (ecuOpenStatus) "0" else "1")
                bean.setCfgStatus(cfgStatus)
                // db_cfg_status2 is read only when the caller asked for it, which matches the
                // extra field requested in readSoundThemeByBle.
                if (containSound4) {
                    val cfgStatus2 = jsonObject.getLongValue("db_cfg_status2")
                    bean.setCfgStatus2(cfgStatus2)
                    bean.setContainSound4(true)
                }
            }
            return bean
        }
        return null
    }

    /**
     * 获取声音设置信息(BLE)
     */
    fun readSoundThemeByBle(
        bean: SoundListBean,
        isBle: Boolean = false,
        containSound4: Boolean = false
    ) {
        // isBle selects the ble_ field set, resolved by BleFieldRegistry, or else the db_ fields
        // from BleField. The callback reuses the same isBle and containSound4 values, so
        // parseSoundBean reads the reply with matching key names. The bean argument is used only
        // to check dynamic driving sound support.
        NiuLog.info(TAG, "getSoundThemeByBle")
        // 4 is only the starting capacity; the list grows to five entries when containSound4 adds
        // db_cfg_status2.
        val dataFieldList: MutableList<DataField> = ArrayList(4)
        if (isBle) {
            dataFieldList.add(BleFieldRegistry.requireByName("ble_volume_level_max"))
            dataFieldList.add(BleFieldRegistry.requireByName("ble_volume_level"))
            dataFieldList.add(BleFieldRegistry.requireByName("ble_cfg"))
            if (bean.isSupDynamicDrivingSound()) {
                //支持动态驾驶音
                dataFieldList.add(BleFieldRegistry.requireByName("ble_motor_volume_level"))
            }
        } else {
            dataFieldList.add(BleField.getField("db_volume_level_max"))
            dataFieldList.add(BleField.getField("db_volume_level"))
            dataFieldList.add(BleField.getField("db_cfg_status"))
            dataFieldList.add(BleField.getField("ecu_bt_status"))
            if (containSound4) {
                // 使用db_cfg_status2字段
                dataFieldList.add(BleField.getField("db_cfg_status2"))
            }
        }
        // The list is turned into a string only when a log printer is set.
        if(NiuLog.isPrinterSet()){
            NiuLog.info(TAG,"dataFieldList=${dataFieldList.toString()}")
        }

        BleDeviceCommands.sendFieldListForMac("read.sound_theme", dataFieldList,object: CommandRequest.ResultCallback {
            override fun onError(throwable: NiuBleException) {
                NiuLog.info(TAG, "getSoundThemeByBle error=" + throwable.code)
                ToastUtils.showToast(BleDeviceCommands.buildExceptionMessage(getAppInstance(),throwable))
                // The toast is shown first, then null tells observers the read failed.
                bleReadEvent.setValue(null)
            }

            override fun onSuccess(response: String) {
               NiuLog.info(TAG, "getSoundThemeByBle response=$response")
                bleReadEvent.setValue(parseSoundBean(response, isBle, containSound4))
            }
        })
    }

    /**
     * 获取声音设置信息(HTTP)
     */
    fun readSoundThemeByHttp(sn: String, saveToCache: Boolean = false) {
        // saveToCache controls whether fresh server data is also stored for later offline reads.
        NiuLog.info(TAG, "getSoundThemeByHttp")
        CarManager.getSoundThemes(sn, object : ResponseCallback<SoundListBean>() {
            override fun onResult(result: ApiResult<SoundListBean>) {
                // A successful response without data goes into onError with code -1, so it gets
                // the same cache fallback as a network failure.
                if (result.data == null) {
                    val error =
                        getAppInstance().getString(R.string.E1_2_Text_03)
                    onError(error, -1)
                } else {
                    httpReadEvent.setValue(result.data)
                    if (null != result.data && saveToCache) {
                        CarLinkSettingUtil.saveCarSettingInfo(sn, result.data)
                    }
                }
            }

            override fun onError(msg: String, responseCode: Int) {
                // A cached copy is published silently with no toast. The toast and null appear
                // only when no cache exists.
                val saveInfo = CarLinkSettingUtil.getSoundInfo(sn)
                if (null != saveInfo) {
                    httpReadEvent.setValue(saveInfo)
                } else {
                    ToastUtils.showToast(msg)
                    httpReadEvent.setValue(null)
                }
            }
        })
    }

    /**
     * 设置信息(BLE)
     *
     * @param filedName String
     * @param filedValue String
     */
    fun writeSoundThemeByBle(filedName: String, filedValue: String, isCan: Boolean = false) {
        // isCan picks which registry resolves the field name and wraps the value. Only one field
        // is sent per call, so changing several settings takes several calls.
        if(NiuLog.isPrinterSet()){
            NiuLog.info(TAG, "setSoundThemeByBle filedName=$filedName filedValue=$filedValue isCan=$isCan")
        }
        val dataField = if (isCan) {
            BleFieldRegistry.requireByNameWithDefault(filedName, filedValue)
        } else {
            BleField.getFieldOrDefault(filedName, filedValue)
        }
        BleDeviceCommands.sendSingleField("write.sound_theme", dataField, object : CommandRequest.ResultCallback {
            override fun onError(exception: NiuBleException) {
                NiuLog.info(TAG, "setSoundThemeByBle error=" + exception.code)
                ToastUtils.showToast(BleDeviceCommands.buildExceptionMessage(getAppInstance(),exception))
                bleWriteEvent.setValue(null)
            }

            override fun onSuccess(response: String) {
                NiuLog.info(TAG, "setSoundThemeByBle response=$response")
                // The raw response string is published unparsed.
                bleWriteEvent.setValue(response)
            }
        })
    }

    /**
     * When onlineStatus is false, both outcomes are ignored, so a background save produces no
     * toast and no event.
     */
    private class SoundSaveCallback(
        private val onlineStatus: Boolean,
        private val viewModel: CarLinkSettingSoundViewModel
    ) : ResponseCallback<Any?>() {

        override fun onResult(result: ApiResult<Any?>) {
            if (onlineStatus) {
                viewModel.httpWriteEvent.setValue(result.data)
            }
        }

        override fun onError(msg: String, responseCode: Int) {
            if (onlineStatus) {
                ToastUtils.showToast(msg)
                viewModel.httpWriteEvent.setValue(null)
            }
        }
    }

    /**
     * 设置声音设置信息(HTTP)
     *
     * @param onlineStatus 是否 设置成功要更新状态 为false不更新状态
     * @param sn String
     * @param bean SoundListBean
     */
    fun writeSoundThemeByHttp(
        onlineStatus: Boolean,
        sn: String,
        bean: SoundListBean,
        oldBean: SoundListBean
    ) {
        // onlineStatus is sent to the server as "1" or "0". It also decides whether the result
        // reaches httpWriteEvent.
        if(NiuLog.isPrinterSet()){
            NiuLog.info(TAG, "setSoundThemeByHttp byHttp=$onlineStatus bean=$bean oldBean=$oldBean")
        }
        val hashMap = buildChangedParams(bean, oldBean)
        // When nothing changed, no request is sent and httpWriteEvent never fires, so a caller
        // waiting on it must handle that case itself.
        if(hashMap.isEmpty()){
            return
        }
        CarManager.setSoundThemeByMap(if (onlineStatus) "1" else "0", sn, hashMap, SoundSaveCallback(onlineStatus, this))
    }
}
