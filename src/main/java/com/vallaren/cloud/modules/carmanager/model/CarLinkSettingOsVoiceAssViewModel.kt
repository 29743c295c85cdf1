/*
 * Backs a voice-assistant settings screen for a vehicle by reading and writing assistant settings
 * over the Bluetooth link or over HTTP, checking ignition state, and previewing voice samples with
 * a media player. Every Bluetooth write command here goes through writeVoiceAssByBle. HTTP saves
 * send only the fields that differ between a new and an old AiVoiceAssBean, as worked out by
 * buildChangeMap. readVoiceAssByBle decodes two state fields into a bean and pushes it to the
 * server without error toasts. saveVoiceAssInfo checks the server copy through a TaskLooper, with
 * one save job live at a time. initPlayer must run before playAudio.
 */
package com.vallaren.cloud.modules.carmanager.model

import android.app.Application
import app.ble.field.SpeBleField
import app.util.callback.ResultCallback
import com.vallaren.blesdk.ble.protocol.CommandRequest
import com.vallaren.blesdk.ble.protocol.DataField
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.R
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.manager.CarManager as CarManagerApi
import com.vallaren.cloud.manager.CarManager as CarManageApi
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.carmanager.bean.AiVoiceAssBean
import com.vallaren.cloud.modules.family.manager.FamilyManager
import com.vallaren.cloud.utils.JsonParser2
import com.vallaren.cloud.utils.MediaPlayerUtil
import com.vallaren.cloud.utils.TaskLooper
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import com.vallaren.utils.NumberUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import toast.ToastUtils as ToastHelper
import api.ApiResult
import java.io.IOException

class CarLinkSettingOsVoiceAssViewModel(mApplication: Application) : CarLinkSettingReviseViewModel(mApplication) {

    companion object {
        private const val TAG = "CarLinkSettingOsVoiceAssViewModel"
    }

    /**
     * Looper created by the latest saveVoiceAssInfo call; it is replaced on each call.
     */
    private var saveTask: TaskLooper? = null

    /**
     * Job of the latest save; cancelling it makes the callbacks of the superseded save skip
     * reporting, because they check job.isActive.
     */
    private var saveJob: Job? = null

    //普通交流
    val modeCommon = "1"

    //专业控制
    val modeSpecial = "2"

    /**
     * Owned by this view model; its listener is only installed by initPlayer.
     */
    private val voicePlayer = MediaPlayerUtil()

    /**
     * URL last passed to playAudio; it decides whether a second tap on the same URL stops playback
     * instead of restarting it.
     */
    private var currentUrl: String = ""

    /**
     * 通过HTTP获取语音助理信息
     * @param sn String
     * @param callback ValueCallback2<AiVoiceAssBean>?
     */
    fun fetchAiVoiceAssInfoByHttp(
        sn: String, callback: ValueCallback2<AiVoiceAssBean>? = null
    ) {
        // Fetches the assistant settings from the server and hands a non-null bean to callback. On
        // any error, including a null payload, the callback is never invoked and only a toast is
        // shown, so callers waiting on it get no reply.
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "getAiVoiceAssInfoByHttp sn=$sn")
        }
        CarManageApi.getAiVoiceInfo(sn, object : HttpCallback<AiVoiceAssBean>() {
            override fun onError(msg: String, status: Int) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.error(TAG, "getAiVoiceAssInfoByHttp onError=$msg,status=$status")
                }
                ToastHelper.showToast(msg)
            }

            override fun onResult(result: ApiResult<AiVoiceAssBean>) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(TAG, "getAiVoiceAssInfoByHttp onSuccess=${result.data}")
                }
                val bean = result.data
                if (bean == null) {
                    // A missing payload is routed through this callback's own onError with status
                    // 0, so it is toasted like a server error.
                    this.onError(getApplication<Application>().getString(R.string.N_247_L), 0)
                    return
                }
                callback?.accept(bean)
            }
        })
    }

    /**
     * 获取车点火状态
     * @param sn String
     * @param callback ValueCallback2<Boolean>?
     */
    fun readCarPowerOn(sn: String, callback: ValueCallback2<Boolean>? = null) {
        // Picks one of three sources in order: the live Bluetooth link, then HTTP for the master
        // account, then the cached status. Every path answers callback with a Boolean, and an
        // unknown state becomes false.
        if (CarBleController.getInstance().isConnectionActive) {
            //蓝牙
            BleDeviceCommands.checkPowerOn(callback = ResultCallback<Int> {
                // The Bluetooth reply is an Int; handlePowerOnResult maps only 1 to true.
                handlePowerOnResult(callback, it)
            })
            return
        }
        //远程控制的话只限主账号
        if (CacheManager.getCarManageBean(sn)?.isMaster == true) {
            //HTTP
            FamilyManager.getPowerStatus(sn, object : HttpCallback<Boolean>() {
                override fun onError(msg: String, status: Int) {
                    ToastHelper.showToast(msg)
                    NiuLog.error(TAG, "status $status, msg $msg")
                    // A failed HTTP query reports ignition off after toasting the message.
                    callback?.accept(false)
                }

                override fun onResult(result: ApiResult<Boolean>) {
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.info(TAG, "getCarPowerOn result=${result.data}")
                    }
                    callback?.accept(result.data == true)
                }
            })
        } else {
            //缓存
            val cacheBean = CacheManager.getCurrentStatus()
            // This branch reads the current cached status and does not use sn; a null cache or a
            // null isAccOn both give false.
            val powerOn = cacheBean?.isAccOn
            if (NiuLog.isPrinterSet()) {
                NiuLog.info(TAG, "getCarPowerOn accOn=$powerOn")
            }
            callback?.accept(powerOn == true)
        }
    }

    private fun handlePowerOnResult(callback: ValueCallback2<Boolean>?, it: Int) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "getCarPowerOn powerOn=$it")
        }
        // Only the exact value 1 means powered on; 0, 2 or any other code gives false.
        callback?.accept(it == 1)
    }

    /**
     * AI唤醒命令(蓝牙)
     * @param wakeUp Boolean
     * @param callback ValueCallback2<Boolean>?
     */
    fun setWakeUpCommand(wakeUp: Boolean, callback: ValueCallback2<Boolean>? = null) {
        // The raw command codes are sent as decimal text, "18" to wake and "17" otherwise, in the
        // same field that setChatModeCommand writes.
        val cmdValue = if (wakeUp) 18 else 17
        writeVoiceAssByBle("spe_vcb_response_cmd1", cmdValue.toString(), callback)
    }

    /**
     * 聆听时间命令(蓝牙)
     * @param listenTime Int
     * @param callback ValueCallback2<Boolean>?
     */
    fun setListenTimeCommand(listenTime: Int, callback: ValueCallback2<Boolean>? = null) {
        // Integer division turns seconds into the device unit: 30 becomes "3" and 45 becomes "4",
        // with the remainder dropped.
        val value = listenTime / 10
        writeVoiceAssByBle("spe_vcb_response_cmd2", value.toString(), callback)
    }

    /**
     * 查找聆听时间
     * @param listenTimeList List<Int>
     * @param listenTime Int
     * @return Int
     */
    fun findListenTimeLevel(listenTimeList: List<Int>, listenTime: Int): Int {
        // Returns the index of an exact match. Otherwise it picks a level from strict thresholds:
        // with list [10, 20, 30, 60] and 45, indexOf gives -1, 45 > 30, so the level is 2. Values
        // 16–30 give 1, 15 or less gives 0, and more than 50 gives 3, whatever the list length.
        var level = listenTimeList.indexOf(listenTime)
        if (level == -1) {
            //没找到时按时长区间取档位
            when {
                listenTime > 50 -> {
                    level = 3
                }

                listenTime > 30 -> {
                    level = 2
                }

                listenTime > 15 -> {
                    level = 1
                }

                else -> level = 0
            }
        }
        return level
    }

    /**
     * 初始化播放器
     */
    fun initPlayer() {
        // The listener returns the player to a reset state after an error or after playback
        // finishes, and playback only begins from onPrepared, so play() below does not start sound
        // by itself.
        voicePlayer.init()
        voicePlayer.setListener(
            object : MediaPlayerUtil.PlayerListener {
                override fun onError(): Boolean {
                    voicePlayer.reset()
                    return true
                }

                override fun onProgress(percent: Int) {

                }

                override fun onCompletion() {
                    voicePlayer.reset()
                }

                override fun onPrepared() {
                    voicePlayer.start()
                }
            },
        )
    }

    /**
     * 播放音频
     * @param url String
     */
    fun playAudio(url: String) {
        try {
            // Acts as a toggle: a second call with the URL that is still playing stops it. Any
            // other URL resets the player and plays the new source.
            if (url == currentUrl && voicePlayer.isPlaying()) {
                voicePlayer.stop()
                return
            }
            // Stored before play() runs, so it already holds the new URL even if play() throws.
            currentUrl = url
            voicePlayer.reset()
            voicePlayer.play(url)
        } catch (e: IOException) {
            // An IOException from reset or play is only printed; the caller gets no signal.
            e.printStackTrace()
        }
    }

    /**
     * 停止播放器
     */
    fun stopPlayer() {
        voicePlayer.stop()
    }

    /**
     * 设置交流模式
     * @param bIsCommon Boolean
     * @param callback ValueCallback2<Boolean>?
     */
    fun setChatModeCommand(bIsCommon: Boolean, callback: ValueCallback2<Boolean>? = null) {
        // 0xB and 0xC are written as their decimal text, "11" for common mode and "12" for the
        // other mode.
        val cmdValue = if (bIsCommon) 0xB else 0xC
        writeVoiceAssByBle("spe_vcb_response_cmd1", cmdValue.toString(), callback)
    }

    /**
     * 写入语音助理信息（蓝牙）
     * @param filedName String
     * @param fileValue String
     * @param callback ValueCallback2<Boolean>?
     */
    fun writeVoiceAssByBle(
        filedName: String, fileValue: String, callback: ValueCallback2<Boolean>? = null
    ) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "setAiVoiceAssInfoByBle filedName=$filedName,fileValue=$fileValue")
        }
        // Builds the data field from its name and the value text. The request is sent under the
        // tag "write.aiVoiceAss".
        val field = SpeBleField.getFieldOrDefault(filedName, fileValue)
        BleDeviceCommands.sendField(
            "write.aiVoiceAss", field,
            object : CommandRequest.ResultCallback {
                override fun onError(e: NiuBleException) {
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.info(TAG, "setAiVoiceAssInfoByBle e=$e")
                    }
                    // The failure is shown to the user, and the callback then receives false;
                    // success always gives true whatever responseData holds.
                    ToastHelper.showToast(BleDeviceCommands.buildErrorMessage(getApplication<Application>(), e))
                    callback?.accept(false)
                }

                override fun onSuccess(responseData: String) {
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.info(TAG, "setAiVoiceAssInfoByBle responseData=$responseData")
                    }
                    callback?.accept(true)
                }
            },
        )
    }

    /**
     * Adds a key only when the new value differs from the old one and is not null. A change to
     * null is therefore dropped. Example: if only listenTime goes from 20 to 30, the map is
     * {listen_time=30}. Equal beans give an empty map.
     */
    private fun buildChangeMap(
        newBean: AiVoiceAssBean,
        oldBean: AiVoiceAssBean,
    ): HashMap<String, Any> {
        val changeMap = hashMapOf<String, Any>()
        val weakUp = if (newBean.isWeakUp != oldBean.isWeakUp) {
            newBean.isWeakUp
        } else {
            null
        }
        weakUp?.let {
            changeMap["weakup"] = it
        }
        val listenTime = if (newBean.listenTime != oldBean.listenTime) {
            newBean.listenTime
        } else {
            null
        }
        listenTime?.let {
            changeMap["listen_time"] = it
        }
        val selVoiceName = if (newBean.selVoice?.voiceName != oldBean.selVoice?.voiceName) {
            newBean.selVoice?.voiceName
        } else {
            null
        }
        selVoiceName?.let {
            changeMap["volice_name"] = it
        }
        val chatModeValue = if (newBean.chatModeValue != oldBean.chatModeValue) {
            newBean.chatModeValue
        } else {
            null
        }
        chatModeValue?.let {
            changeMap["chat_mode_value"] = it
        }
        return changeMap
    }

    /**
     * 保存语音助理信息
     * @param sn String
     * @param newBean AiVoiceAssBean
     * @param oldBean AiVoiceAssBean
     * @param onlySync Boolean
     * @param callback ValueCallback2<Boolean>?
     */
    fun saveVoiceAssByHttp(
        sn: String,
        newBean: AiVoiceAssBean,
        oldBean: AiVoiceAssBean,
        onlySync: Boolean = false,
        callback: ValueCallback2<Boolean>? = null,
    ) {
        // An empty change map answers false at once without a request, so false means either
        // nothing to save or a failure.
        val changeMap = buildChangeMap(newBean, oldBean)
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(
                TAG, "setAiVoiceAssInfoByHttp sn=$sn,changeMap=$changeMap,onlySync=$onlySync",
            )
        }
        if (changeMap.isEmpty()) {
            callback?.accept(false)
            return
        }
        CarManager.setAiInfo(sn, onlySync, changeMap, object : HttpCallback<Any>() {
            override fun onResult(result: ApiResult<Any>) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.info(TAG, "setAiVoiceAssInfoByHttp onSuccess=${result.data}")
                }
                if (result.data == null) {
                    // A null payload counts as failure: it goes through onError with status 0 and
                    // yields false.
                    onError(getApplication<Application>().getString(R.string.N_247_L), 0)
                    return
                }
                callback?.accept(true)
            }

            override fun onError(msg: String, status: Int) {
                if (NiuLog.isPrinterSet()) {
                    NiuLog.error(TAG, "setAiVoiceAssInfoByHttp onError=$msg,$status")
                }
                // onlySync marks a background sync, so its errors are logged but not toasted.
                if (!onlySync) {
                    ToastHelper.showToast(msg)
                }
                callback?.accept(false)
            }
        })
    }

    /**
     * 读取语音助理信息（蓝牙）
     * @param sn String
     * @param newBean AiVoiceAssBean
     * @param oldBean AiVoiceAssBean
     * @param callback ValueCallback2<AiVoiceAssBean>?
     */
    fun readVoiceAssByBle(
        sn: String,
        newBean: AiVoiceAssBean,
        oldBean: AiVoiceAssBean,
        callback: ValueCallback2<AiVoiceAssBean>? = null
    ) {
        // Mutates newBean in place with the decoded values, then starts an HTTP sync of the
        // differences against oldBean. It hands newBean to callback without waiting for that sync.
        // A Bluetooth error or an unparsable reply only logs, and callback is not called.
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(TAG, "getAiVoiceAssInfoByBle sn=$sn,bean=$newBean,oldBean=$oldBean")
        }
        val fields = mutableListOf<DataField>().apply {
            this.add(SpeBleField.getField("spe_vcb_state1"))
            this.add(SpeBleField.getField("spe_vcb_state2"))
        }
        BleDeviceCommands.readFieldList(
            "read.aiVoiceAss", fields,
            object : CommandRequest.ResultCallback {
                override fun onError(e: NiuBleException) {
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.info(TAG, "getAiVoiceAssInfoByBle e=$e")
                    }
                }

                override fun onSuccess(responseData: String) {
                    if (NiuLog.isPrinterSet()) {
                        NiuLog.info(TAG, "getAiVoiceAssInfoByBle responseData=$responseData")
                    }
                    // Both state fields are read as Long from the parsed JSON object.
                    JsonParser2.parseJsonObject(responseData)?.let { jsonObject ->
                        val spe_vcb_state1 = jsonObject.getLongValue("spe_vcb_state1")
                        val spe_vcb_state2 = jsonObject.getLongValue("spe_vcb_state2")
                        //AI唤醒
                        val isWakeup = NumberUtils.hasLongFlag(spe_vcb_state1, 1 shl 1)

                        //第9位，读取后未使用
                        val isAgreeRecord = NumberUtils.hasLongFlag(spe_vcb_state1, 1 shl 9)

                        //交流模式
                        //第10位
                        val isChatMode = NumberUtils.hasLongFlag(spe_vcb_state1, 1 shl 10)

                        //聆听时间
                        //3-6位
                        var listenTime =
                            ((spe_vcb_state2 ushr 3) and 0xFL).toInt()

                        // Example: 4 bits of value 2 give (2+1)*10 = 30 seconds. Raw 0 gives 10,
                        // and raw 7 gives 80, which the clamp below cuts to 60.
                        listenTime = (listenTime + 1) * 10
                        listenTime = listenTime.coerceIn(10, 60)
                        newBean.apply {
                            this.isWeakUp = isWakeup
                            this.listenTime = listenTime
                            // A set bit 10 selects modeSpecial ("2"); a clear bit selects
                            // modeCommon ("1").
                            this.chatModeValue = if (isChatMode) modeSpecial else modeCommon
                        }
                        // The sync's result is not observed, and onlySync=true keeps its errors
                        // silent.
                        saveVoiceAssByHttp(sn, newBean, oldBean, true)
                        callback?.accept(newBean)
                    }
                }
            },
        )
    }

    /**
     * 保存语音助理信息
     * @param coroutineScope CoroutineScope
     * @param sn String
     * @param bean AiVoiceAssBean
     */
    fun saveVoiceAssInfo(
        coroutineScope: CoroutineScope, sn: String, bean: AiVoiceAssBean,
        callback: ValueCallback2<Boolean>? = null
    ) {
        // Any earlier save job is cancelled first, so only the newest call can report through its
        // callback.
        saveJob?.cancel()
        // The new Job is a child of the scope's Job: cancelling the scope cancels this save, while
        // cancelling this save leaves the scope running.
        val job = Job(coroutineScope.coroutineContext[Job])
        saveJob = job
        saveTask = TaskLooper(
            CoroutineScope(coroutineScope.coroutineContext + job), "setAiVoiceAssInfo", onLoopFunction = { step ->
                fetchAiVoiceAssInfoByHttp(sn, object : ValueCallback2<AiVoiceAssBean> {
                    override fun accept(t: AiVoiceAssBean) {
                        // Each pass fetches the server copy and gives step true when bean shows no
                        // change against it. If the fetch fails, fetchAiVoiceAssInfoByHttp never
                        // calls back, so step is not called for that pass.
                        val isChange = bean.isChange(t)
                        if (NiuLog.isPrinterSet()) {
                            NiuLog.info(
                                TAG,
                                "change=$isChange bean=$bean,t=$t",
                            )
                        }
                        step(!isChange)
                    }
                })
            }, onComplete = { result ->
                if (job.isActive) handleSaveResult(coroutineScope, callback, result)
            }, onError = {
                if (job.isActive) handleSaveError(coroutineScope, callback, it)
            },
        )
        // Nothing runs until start; the looper's scope carries the child job created above.
        saveTask?.start()
    }

    private fun handleSaveResult(
        coroutineScope: CoroutineScope,
        callback: ValueCallback2<Boolean>?,
        result: Int,
    ) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(
                TAG,
                "onComplete result=$result",
            )
        }
        // Only a result of exactly 1 counts as success; the callback is delivered in a coroutine
        // launched on the caller's scope.
        coroutineScope.launch {
            callback?.accept(1 == result)
        }
    }

    private fun handleSaveError(
        coroutineScope: CoroutineScope,
        callback: ValueCallback2<Boolean>?,
        it: Throwable,
    ) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.info(
                TAG,
                "onError e=$it",
            )
        }
        // Any looper error is reported as false, again via the caller's scope.
        coroutineScope.launch {
            callback?.accept(false)
        }
    }


}
