/*
 * Connects the personalized sound screens to the server through CarManager and to the vehicle over
 * BLE through BleDeviceCommands. Server results come back in ResponseCallback objects that either
 * post to the SingleLiveEvent fields below or pass straight to a lambda or callback from the
 * caller. BLE reads and writes build a DataField list, choosing the field lookup by offline or
 * Bluetooth state, and post the raw response string to an event. Boolean arguments become "1" or
 * "0" strings before they reach CarManager. A sound list is fetched with fetchSoundList, which
 * sets versionEvent and then posts the list after filterSoundEffects.
 */
package com.vallaren.cloud.modules.carmanager.model

import android.app.Application
import app.ble.field.BleField
import app.ble.field.BleFieldRegistry
import app.vehicle.setting.SoundEffectUtils
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.carmanager.bean.PersonalitySoundInfoBean
import com.vallaren.cloud.modules.carmanager.bean.PersonalitySoundListInfoBean
import com.vallaren.cloud.modules.carmanager.bean.SoundEffectEventBean
import com.vallaren.cloud.modules.carmanager.bean.SoundPersonalitySettingBean
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import config.AppEnvironment
import toast.ToastUtils
import api.ApiResult

/**
 * 音效个性化相关的ViewModel
 *
 */
class SoundPersonalizedViewModel(mApplication: Application) : BaseViewModel(mApplication) {

    /**
     * Also read by SoundSwitchCallback through its view model reference, so its log lines use the
     * same tag.
     */
    private val logTag = "SoundPersonalizedViewModel"

    /**
     * 音效信息回调
     */
    val soundInfoEvent = SingleLiveEvent<PersonalitySoundInfoBean?>()

    /**
     * 音效列表回调
     */
    val soundListEvent = SingleLiveEvent<MutableList<SoundEffectEventBean>?>()

    /**
     * 发送音效更改的结果回调
     */
    val setResultEvent = SingleLiveEvent<Triple<Boolean, String, String>>()

    /**
     * 节日模式状态回调
     */
    val switchStateEvent = SingleLiveEvent<Boolean>()

    /**
     * 业务数据层音效信息回调
     */
    val soundDataEvent = SingleLiveEvent<String>()

    /**
     * 开关总开关回调
     */
    val switchEvent = SingleLiveEvent<String?>()

    /**
     * 音效切换回调
     */
    val soundEvent = SingleLiveEvent<String?>()

    /**
     * 节日模式回调
     */
    val festivalEvent = SingleLiveEvent<String?>()

    /**
     * 用于标记是国内/国外sound_version
     */
    val versionEvent = SingleLiveEvent<Boolean>()

    /**
     * 设置音效类型对应的字符串标识
     */
    private fun soundModeToCode(soundMode: Int): String {
        // The result goes to CarManager.getPersonalitySoundList as the position code. Any other
        // mode maps to an empty string, which is still sent.
        return when (soundMode) {
            SoundEffectEventBean.SOUND_MODE_POWER_ON -> "1"
            SoundEffectEventBean.SOUND_MODE_POWER_OFF -> "2"
            SoundEffectEventBean.SOUND_MODE_POWER_ALERT -> "3"
            else -> ""
        }
    }

    /**
     * 发送修改音效的请求
     * @param isCarOffline 是否是在离线状态下
     */
    fun sendSoundSetting(
        sn: String,
        model: Int,
        position: Int,
        soundType: String,
        soundId: String,
        isCarOffline: Boolean,
        callback: (Boolean, Pair<Int, String>?, Boolean) -> Unit
    ) {
        // The result reaches the caller only through OtaCheckCallback, which adapts the server
        // response to the three-argument lambda.
        CarManager.checkSoundOta(
            sn,
            model,
            position,
            soundType,
            soundId,
            if (isCarOffline) "1" else "0",
            OtaCheckCallback(callback)
        )
    }

    /**
     * Calls the lambda with (request succeeded, (status, message) on error, whether is_ota is
     * set). For example, a server error 500 "fail" gives (false, (500, "fail"), false).
     */
    private class OtaCheckCallback(private val callback: (Boolean, Pair<Int, String>?, Boolean) -> Unit) :
        ResponseCallback<String>() {
        override fun onError(msg: String, status: Int) {
            callback(false, Pair(status, msg), false)
        }

        override fun onResult(response: ApiResult<String>) {
            // When the response has no data, this returns without calling the lambda at all.
            response.data ?: return
            // is_ota is read from the JSON string in data and picks which of the two success calls
            // is made.
            val isOta = JsonUtils2.getBoolean(response.data, "is_ota")
            if (isOta) {
                callback(true, null, true)
            } else {
                callback(true, null, false)
            }
        }
    }

    /**
     * 设置音效个性化
     *
     * @param id 音效id
     */
    fun setSoundEnabled(sn: String, id: Int, isFirmwareUpgrage: Boolean = true) {
        // Goes through CarManager.deleteUserSound. The outcome is posted as a Triple of (success,
        // status as text, message), and a success always posts (true, "0", "").
        CarManager.deleteUserSound(
            sn, id,
            if (isFirmwareUpgrage) "1" else "0",
            object : ResponseCallback<Any>() {
                override fun onError(msg: String, status: Int) {
                    setResultEvent.value = Triple(false, status.toString(), msg)
                    NiuLog.error(logTag, "msg=$msg status=$status")
                }

                override fun onResult(response: ApiResult<Any>) {
                    setResultEvent.value = Triple(true, "0", "")
                }
            })
    }

    /**
     * 读取自定义音效信息
     *
     * @param isCarOffline true:离线状态 false:在线状态
     */
    fun readSoundInfoByBle(isCarOffline: Boolean) {
        NiuLog.info(logTag, "getPersonalitySoundInfoByBle")
        // 15 is only the starting capacity; the list grows to fit however many names
        // SoundEffectUtils returns.
        val dataFieldList = ArrayList<DataField>(15)
        // Offline, the VCU field names are resolved with BleFieldRegistry.requireByName. Online,
        // the DB names are resolved with BleField.getField.
        if (isCarOffline) {
            SoundEffectUtils.getCustomVcuNames().forEach {
                dataFieldList.add(BleFieldRegistry.requireByName(it))
            }
        } else {
            SoundEffectUtils.getCustomDbNames().forEach {
                dataFieldList.add(BleField.getField(it))
            }
        }
        // Only a successful read posts to soundDataEvent. An error is logged and posts nothing, so
        // observers get no signal on failure.
        BleDeviceCommands.sendFieldListForMac("read.sound", dataFieldList, object : CommandRequest.ResultCallback {
            override fun onError(ex: NiuBleException) {
                NiuLog.info(logTag, "getPersonalitySoundInfoByBle error=${ex.code}")
            }

            override fun onSuccess(response: String) {
                NiuLog.info(logTag, "getPersonalitySoundInfoByBle response=$response")
                soundDataEvent.value = response
            }
        })
    }

    /**
     * 获取音效列表
     *
     * @param position 启动/关闭/提示音
     * @param model car_model
     */
    fun fetchSoundList(sn: String, type: String, position: Int, model: Int) {
        // The position is turned into a server code first; for example, SOUND_MODE_POWER_OFF is
        // sent as "2".
        CarManager.getPersonalitySoundList(sn, type, model, soundModeToCode(position), object : ResponseCallback<PersonalitySoundListInfoBean>() {
            override fun onError(msg: String, status: Int) {
                NiuLog.error(logTag, "msg=$msg status=$status")
            }

            override fun onResult(response: ApiResult<PersonalitySoundListInfoBean>) {
                val listInfoBean = response.data
                // A response without data shows a toast and posts neither versionEvent nor
                // soundListEvent.
                if (listInfoBean == null) {
                    ToastUtils.showToast(getString2(R.string.E1_2_Text_03))
                    return
                }
                //新版
                val isNowVersion = AppEnvironment.IS_DOMESTIC && listInfoBean.version == "new"
                versionEvent.value = isNowVersion
                // versionEvent is posted before soundListEvent, so a list observer can rely on the
                // version flag already being set.
                soundListEvent.value = filterSoundEffects(isNowVersion, listInfoBean)
            }
        })
    }

    /**
     * 获取音效信息
     */
    fun fetchSoundInfo(sn: String) {
        CarManager.getUserPersonalitySound(sn, object : ResponseCallback<PersonalitySoundInfoBean>() {
            override fun onError(msg: String, status: Int) {
                NiuLog.error(logTag, "msg=$msg status=$status")
            }

            override fun onResult(response: ApiResult<PersonalitySoundInfoBean>) {
                val soundInfoBean = response.data
                // Missing data shows the same toast as the list fetch and leaves soundInfoEvent
                // untouched.
                if (soundInfoBean == null) {
                    ToastUtils.showToast(getString2(R.string.E1_2_Text_03))
                    return
                }
                soundInfoEvent.value = soundInfoBean
            }
        })
    }

    /**
     * 保存音效修改的接口
     */
    fun saveSoundPersonalitySetting(sn: String, startupVoiceID: String? = null,
        shutDownVoiceID: String? = null, alertVoiceID: String? = null,
        soundId: String? = null, isSoundOpen: Int? = -1,
        speedSoundOpen: Int? = -1, speedCap: String? = null, festivalCode: Int? = -1,
        isFestivalOpen: Int? = -1, card: String? = null, stringArray: Array<out String>? = null,
        soundSource: String, version: Boolean, isCarOnline: Boolean = true,
        callback: ResponseCallback<SoundPersonalitySettingBean>) {
        // The nullable Int flags default to -1, and an explicit null is also turned into -1, so
        // CarManager always gets a number. The callback is handed on without being wrapped.
        CarManager.saveSoundPersonality(sn,startupVoiceID,shutDownVoiceID,alertVoiceID,
            soundId,isSoundOpen?:-1, speedSoundOpen?:-1, speedCap, festivalCode?:-1,
            isFestivalOpen?:-1, card, stringArray, version, if (isCarOnline) "1" else "0",
            soundSource, callback
        )
    }

    /**
     * 保存自定义音效: "1" asks the server to send the sound to the vehicle, "0" tells it the app has
     * already written it over Bluetooth.
     */
    fun saveSoundPersonalized(
        sn: String, id: String?, soundId: String?, soundType: String?, soundCfgName: String,
        cfgIndex: Int, soundIndex: Int?, soundName: String?, soundMode: Int?, soundSet: Int?,
        soundTime: String?, soundWeek: Array<String>?, soundSource: String, isEdit: Boolean,
        sendByServer: Boolean, callback: ResponseCallback<SoundPersonalitySettingBean>
    ) {
        // Calls a different saveSoundPersonality overload. A null index, mode or set becomes -1,
        // while a null id, name or time passes through as null.
        CarManager.saveSoundPersonality(
            sn, id, soundId, soundType, soundCfgName, cfgIndex, soundIndex ?: -1, soundName,
            soundMode ?: -1, soundSet ?: -1, soundTime, soundWeek, isEdit,
            if (sendByServer) "1" else "0", soundSource, callback
        )
    }

    /**
     * 设置个性音效信息
     */
    fun writeSoundFieldByBle(fieldName: String = "", fieldValue: String = "",
        switchesList: Boolean = false, switchesFestival: Boolean = false, dataFieldList: List<DataField>? = null) {
        // A list given by the caller is sent as it is, and fieldName and fieldValue then only
        // appear in the log. Without one, a single field is built from the name with fieldValue as
        // its value.
        val dataList = if (dataFieldList != null) {
            dataFieldList
        } else {
            val list = ArrayList<DataField>()
            // The Bluetooth-enabled state picks whether the field is resolved through
            // BleFieldRegistry or through BleField. Both use fieldValue as the default.
            if (CarBleController.getInstance().isBleEnabledStatus()) {
                list.add(BleFieldRegistry.requireByNameWithDefault(fieldName, fieldValue))
            } else {
                list.add(BleField.getFieldOrDefault(fieldName, fieldValue))
            }
            list
        }
        // The log string is built only when a printer is installed, which avoids the StringBuilder
        // work otherwise.
        if (NiuLog.isPrinterSet()) {
            val sb = StringBuilder()
            sb.append("setPersonalitySoundInfoByBle")
            sb.append(" fieldName=").append(fieldName)
            sb.append(" fieldValue=").append(fieldValue)
            sb.append(" switchFestival=").append(switchesFestival)
            sb.append(" switchList=").append(dataList.size)
            sb.append(" dataFieldList=").append(dataList)
            NiuLog.info(logTag, sb.toString())
        }
        BleDeviceCommands.sendFieldListForMacAsync("write.sound", dataList,
            object : CommandRequest.ResultCallback {
                override fun onError(ex: NiuBleException) {
                    // The toast text is built from the exception before any event is posted.
                    ToastUtils.showErrorToast(BleDeviceCommands.buildErrorMessage(getApplication<Application>(), ex))
                    NiuLog.info(logTag, "setPersonalitySoundInfoByBle error=${ex.code}")
                    // The checks run in order, so the festival flag wins when both flags are true.
                    // On error, null is posted to the chosen event so its observer can tell a
                    // failure from a response string.
                    when {
                        switchesFestival -> festivalEvent.value = null
                        switchesList -> switchEvent.value = null
                        else -> soundEvent.value = null
                    }
                }

                override fun onSuccess(response: String) {
                    NiuLog.info(logTag, "setPersonalitySoundInfoByBle response=$response")
                    when {
                        switchesFestival -> festivalEvent.value = response
                        switchesList -> switchEvent.value = response
                        else -> soundEvent.value = response
                    }
                }
            })
    }

    /**
     * 同步修改节日模式状态
     */
    fun setSoundSwitch(
        sn: String,
        status: Boolean,
        isCarOnline: Boolean = true
    ) {
        // isCarOnline is also passed as showResult, so an offline call updates no event and shows
        // no toast.
        CarManager.setFestivalSound(
            sn,
            status,
            if (isCarOnline) "1" else "0",
            SoundSwitchCallback(isCarOnline, this@SoundPersonalizedViewModel)
        )
    }

    /**
     * Keeps a reference to the view model so it can post to switchStateEvent and reuse logTag.
     */
    private class SoundSwitchCallback(private val showResult: Boolean, private val model: SoundPersonalizedViewModel) :
        ResponseCallback<Any>() {
        override fun onError(msg: String, status: Int) {
            if (showResult) {
                model.switchStateEvent.value = false
                ToastUtils.showErrorToast(msg)
                NiuLog.error(model.logTag, "msg=$msg status=$status")
            }
        }

        override fun onResult(response: ApiResult<Any>) {
            if (showResult) {
                model.switchStateEvent.value = true
            }
        }
    }

    /**
     * 非新版时只保留type为0的音效
     */
    private fun filterSoundEffects(version: Boolean, listInfoBean: PersonalitySoundListInfoBean): MutableList<SoundEffectEventBean>? {
        val soundEffectList = listInfoBean.list
        // The new version returns the server list as it is, which may be null or empty.
        if (version) {
            return soundEffectList
        }
        // Otherwise an empty or missing list becomes null rather than an empty list.
        if (soundEffectList.isNullOrEmpty()) {
            return null
        }
        val newList = mutableListOf<SoundEffectEventBean>()
        // Only entries with type 0 are kept; for example, types [0, 1, 0] leave two entries.
        soundEffectList.forEach {
            if (it.type == 0) newList.add(it)
        }
        return newList
    }
}
