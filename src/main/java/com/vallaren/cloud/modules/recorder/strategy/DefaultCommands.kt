/*
 * Exposes each dash cam command as a static function that hands its arguments to the one
 * DrivingRecorderCommander this object holds and returns whatever that call returns. Because the
 * object creates the commander once, every caller shares it, together with any scope or connection
 * state it keeps. Replies come back through the ValueCallback2 given to each call: a
 * DrivingRecorderCommandResultBean for most commands, a Boolean for the three switch commands, and
 * a List for initWithResults. @JvmStatic lets Java call every function as a plain static method.
 */
package com.vallaren.cloud.modules.recorder.strategy

import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.recorder.bean.DvrInfoBean
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandBean
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean
import kotlinx.coroutines.CoroutineScope

/**
 * The static command helpers that DrivingRecorderApiImpl forwards to (the commands instance first).
 * They run each command through the Wi-Fi recorder commander, which sends it to the recorder.
 */
object DefaultCommands {
    /**
     * Created once, on the object's first use, and kept for the life of the process; attachScope,
     * release and every command act on this same instance, whoever calls them.
     */
    private val commander = DrivingRecorderCommander()

    @JvmStatic
    fun queryOverview(commands: DrivingRecorderCommands, callback: ValueCallback2<DrivingRecorderCommandResultBean>) = commander.queryOverview(callback)

    @JvmStatic
    fun setRecordLevel(commands: DrivingRecorderCommands, level: Int, callback: ValueCallback2<DrivingRecorderCommandResultBean>) = commander.setRecordLevel(level, callback)

    @JvmStatic
    fun queryCapacity(commands: DrivingRecorderCommands, callback: ValueCallback2<DrivingRecorderCommandResultBean>) = commander.queryCapacity(callback)

    @JvmStatic
    fun queryVersion(commands: DrivingRecorderCommands, callback: ValueCallback2<DrivingRecorderCommandResultBean>) = commander.queryVersion(callback)

    @JvmStatic
    fun stopRecording(commands: DrivingRecorderCommands) = commander.stopRecording()

    /**
     * Hands the coroutine scope to the shared commander, so the scope is set for that one instance
     * and therefore for every later command sent through this object.
     */
    @JvmStatic
    fun attachScope(commands: DrivingRecorderCommands, scope: CoroutineScope) = commander.attachScope(scope)

    @JvmStatic
    fun init(commands: DrivingRecorderCommands, auth: String, isOtaMode: Boolean = true, callback: ValueCallback2<DrivingRecorderCommandResultBean>) = commander.init(auth, isOtaMode, callback)

    /**
     * Unlike most commands, the callback is nullable and receives a Boolean instead of a result
     * bean; the same holds for setAudioEnabled and setEnabled.
     */
    @JvmStatic
    fun setRecordingEnabled(commands: DrivingRecorderCommands, enabled: Boolean, callback: ValueCallback2<Boolean>?) = commander.setRecordingEnabled(enabled, callback)

    @JvmStatic
    fun queryStatus(commands: DrivingRecorderCommands, callback: ValueCallback2<DrivingRecorderCommandResultBean>) = commander.queryStatus(callback)

    @JvmStatic
    fun setDvrInfo(commands: DrivingRecorderCommands, dvrInfo: DvrInfoBean) = commander.setDvrInfo(dvrInfo)

    @JvmStatic
    fun queryTime(commands: DrivingRecorderCommands, callback: ValueCallback2<DrivingRecorderCommandResultBean>) = commander.queryTime(callback)

    @JvmStatic
    fun setSensitivity(commands: DrivingRecorderCommands, sensitivity: Int, callback: ValueCallback2<DrivingRecorderCommandResultBean>? = null) = commander.setSensitivity(sensitivity, callback)

    @JvmStatic
    fun setVolume(commands: DrivingRecorderCommands, volume: Int, callback: ValueCallback2<DrivingRecorderCommandResultBean>) = commander.setVolume(volume, callback)

    @JvmStatic
    fun queryRecordStatus(commands: DrivingRecorderCommands, callback: ValueCallback2<DrivingRecorderCommandResultBean>) = commander.queryRecordStatus(callback)

    @JvmStatic
    fun queryFile(commands: DrivingRecorderCommands, filePath: String, callback: ValueCallback2<DrivingRecorderCommandResultBean>) = commander.queryFile(filePath, callback)

    @JvmStatic
    fun queryByTime(commands: DrivingRecorderCommands, time: String, callback: ValueCallback2<DrivingRecorderCommandResultBean>) = commander.queryByTime(time, callback)

    @JvmStatic
    fun setAudioEnabled(commands: DrivingRecorderCommands, enabled: Boolean, callback: ValueCallback2<Boolean>?) = commander.setAudioEnabled(enabled, callback)

    @JvmStatic
    fun setCyclicRecord(commands: DrivingRecorderCommands, mode: Int, callback: ValueCallback2<DrivingRecorderCommandResultBean>? = null) = commander.setCyclicRecord(mode, callback)

    @JvmStatic
    fun queryDeviceVersion(commands: DrivingRecorderCommands, callback: ValueCallback2<DrivingRecorderCommandResultBean>) = commander.queryDeviceVersion(callback)

    /**
     * isEnable is an Int, not a Boolean, and is passed on to the commander unchanged.
     */
    @JvmStatic
    fun changeDeviceState(commands: DrivingRecorderCommands, isEnable: Int, callback: ValueCallback2<DrivingRecorderCommandResultBean>? = null) = commander.changeDeviceState(isEnable, callback)

    @JvmStatic
    fun getDeviceState(commands: DrivingRecorderCommands, callback: ValueCallback2<DrivingRecorderCommandResultBean>? = null) = commander.getDeviceState(callback)

    /**
     * Releases the shared commander, so the release reaches the instance that every caller of this
     * object uses.
     */
    @JvmStatic
    fun release(commands: DrivingRecorderCommands) = commander.release()

    /**
     * Defaults: not OTA mode, and the date and time are sent. The callback receives a whole List
     * of result beans instead of a single one.
     */
    @JvmStatic
    fun initWithResults(commands: DrivingRecorderCommands, auth: String,
        isOtaMode: Boolean = false,
        isSendDateTime: Boolean = true,
        callback: ValueCallback2<List<DrivingRecorderCommandResultBean>>) = commander.initWithResults(auth, isOtaMode, isSendDateTime, callback)

    @JvmStatic
    fun queryByDate(commands: DrivingRecorderCommands, date: String, callback: ValueCallback2<DrivingRecorderCommandResultBean>) = commander.queryByDate(date, callback)

    @JvmStatic
    fun queryThumbnails(commands: DrivingRecorderCommands, callback: ValueCallback2<DrivingRecorderCommandResultBean>) = commander.queryThumbnails(callback)

    @JvmStatic
    fun queryAlarm(commands: DrivingRecorderCommands, callback: ValueCallback2<DrivingRecorderCommandResultBean>) = commander.queryAlarm(callback)

    @JvmStatic
    fun queryRecordMode(commands: DrivingRecorderCommands, callback: ValueCallback2<DrivingRecorderCommandResultBean>) = commander.queryRecordMode(callback)

    @JvmStatic
    fun setEnabled(commands: DrivingRecorderCommands, enabled: Boolean, callback: ValueCallback2<Boolean>?) = commander.setEnabled(enabled, callback)

    @JvmStatic
    fun queryCardInfo(commands: DrivingRecorderCommands, callback: ValueCallback2<DrivingRecorderCommandResultBean>) = commander.queryCardInfo(callback)

    @JvmStatic
    fun setupPipStyle(commands: DrivingRecorderCommands, style: Int, callback: ValueCallback2<DrivingRecorderCommandResultBean>? = null) = commander.setupPipStyle(style, callback)
}
