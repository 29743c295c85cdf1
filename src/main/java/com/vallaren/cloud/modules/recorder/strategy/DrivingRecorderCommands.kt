/*
 * Declares the command set that every dash cam strategy exposes. Nearly every method has an empty
 * default body, so implementations override only what their device supports. A callback passed to
 * a method left unoverridden is never called. The boolean toggles instead answer true at once
 * without sending anything. The suspend upgrade and delete methods send command beans straight
 * through DvrWifiManager, using the codes in the companion object.
 */
package com.vallaren.cloud.modules.recorder.strategy

import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.recorder.bean.DvrInfoBean
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandBean
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean
import kotlinx.coroutines.CoroutineScope

/**
 * 行车记录仪命令接口
 * 定义行车记录仪的所有命令操作
 */
interface DrivingRecorderCommands {

    /**
     * 初始化
     */
    fun init(auth: String, isOtaMode: Boolean = true, callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
    }

    /**
     * 初始化, answering every command's result
     */
    fun initWithResults(
        auth: String,
        isOtaMode: Boolean = false,
        isSendDateTime: Boolean = true,
        callback: ValueCallback2<List<DrivingRecorderCommandResultBean>>
    ) {
    }

    /**
     * 查询行车记录仪状态
     */
    fun queryStatus(callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
    }

    /**
     * 查询录像文件列表（按日期）
     */
    fun queryByDate(date: String, callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
    }

    /**
     * 查询缩略图
     */
    fun queryThumbnails(callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
    }

    /**
     * 查询录像文件（按路径）
     */
    fun queryFile(filePath: String, callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
    }

    /**
     * 查询录像文件列表（按时间）
     */
    fun queryByTime(time: String, callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
    }

    /**
     * 查询录像状态
     */
    fun queryRecordStatus(callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
    }

    /**
     * Stores nothing by default; only strategies that need the device info override it.
     */
    fun setDvrInfo(dvrInfo: DvrInfoBean) {
    }

    /**
     * 查询录像回看信息
     */
    fun queryOverview(callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
    }

    /**
     * 设置录像级别
     */
    fun setRecordLevel(level: Int, callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
    }

    /**
     * 设置音量
     */
    fun setVolume(volume: Int, callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
    }

    /**
     * 复位
     */
    fun reset() {
    }

    /**
     * 查询 TF 卡容量
     */
    fun queryCapacity(callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
    }

    /**
     * 查询 TF 卡信息
     */
    fun queryCardInfo(callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
    }

    /**
     * 查询设备版本
     */
    fun queryVersion(callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
    }

    /**
     * 停止录像
     */
    fun stopRecording() {
    }

    /**
     * 绑定协程作用域到策略对象
     */
    fun attachScope(scope: CoroutineScope) {
    }

    /**
     * 设置录制状态
     */
    fun setRecordingEnabled(enabled: Boolean, callback: ValueCallback2<Boolean>?) {
        // By default this reports success at once and sends no command, so a caller cannot tell
        // whether the device actually changed.
        callback?.accept(true)
    }

    /**
     * 设置语音录制状态
     */
    fun setAudioEnabled(enabled: Boolean, callback: ValueCallback2<Boolean>?) {
        // Has the same unconditional true result as setRecordingEnabled; nothing reaches the
        // device unless this is overridden.
        callback?.accept(true)
    }

    /**
     * 设置循环录制
     */
    fun setCyclicRecord(mode: Int, callback: ValueCallback2<DrivingRecorderCommandResultBean>? = null) {
    }

    /**
     * 查询设备版本
     */
    fun queryDeviceVersion(callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
    }

    /**
     * 设置设备状态
     */
    fun changeDeviceState(isEnable: Int, callback: ValueCallback2<DrivingRecorderCommandResultBean>? = null) {
    }

    /**
     * 查询设备状态
     */
    fun getDeviceState(callback: ValueCallback2<DrivingRecorderCommandResultBean>? = null) {
    }

    /**
     * 查询录像模式
     */
    fun queryRecordMode(callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
    }

    /**
     * This generic toggle also answers true at once by default and takes no action.
     */
    fun setEnabled(enabled: Boolean, callback: ValueCallback2<Boolean>?) {
        callback?.accept(true)
    }

    /**
     * 设置灵敏度
     */
    fun setSensitivity(sensitivity: Int, callback: ValueCallback2<DrivingRecorderCommandResultBean>? = null) {
    }

    /**
     * This is an alarm query whose default is empty, so its callback never fires unless a strategy
     * overrides it.
     */
    fun queryAlarm(callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
    }

    /**
     * 查询时间
     */
    fun queryTime(callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
    }

    /**
     * 设置分屏样式
     */
    fun setupPipStyle(style: Int, callback: ValueCallback2<DrivingRecorderCommandResultBean>? = null) {
    }

    /**
     * 释放资源
     */
    fun release() {
    }

    /**
     * 查询当前状态
     */
    fun queryCurrentStatus(callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
    }

    /**
     * 设置循环录像时长 (the cyclic recording command)
     */
    fun setCyclicRecordLevel(level: Int, callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
        // Delegates to setCyclicRecord with the level as the mode, so overriding setCyclicRecord
        // changes both entry points.
        setCyclicRecord(level, callback)
    }

    /**
     * 开始固件升级; the dash cam's answer to the update command.
     */
    suspend fun startUpgrade(): DrivingRecorderCommandResultBean {
        // Suspends until DvrWifiManager returns the result of CMD_UPDATE, which is labeled
        // "update".
        return DvrWifiManager.suspendSendCommand(DrivingRecorderCommandBean(CMD_UPDATE, "update"))
    }

    /**
     * 删除文件; the dash cam's answer to the remove command for [filePath].
     */
    suspend fun deleteFile(filePath: String): DrivingRecorderCommandResultBean {
        // The target path travels in the bean's str field alongside CMD_REMOVE_FILE.
        return DvrWifiManager.suspendSendCommand(DrivingRecorderCommandBean(CMD_REMOVE_FILE, "remove file", str = filePath))
    }

    /**
     * 批量删除时的单个文件删除
     */
    suspend fun deleteFileAsync(filePath: String): DrivingRecorderCommandResultBean {
        // Just awaits deleteFile, so an override of deleteFile also changes this call. Deleting a
        // batch this way runs one file after another inside the caller's coroutine.
        return deleteFile(filePath)
    }

    /**
     * The dash cam's Wi-Fi command codes (the cmd parameter of its HTTP interface), as the single
     * command classes of this package send them.
     */
    companion object {
        /**
         * Each constant here is sent as a string, not a number.
         */
        const val CMD_DEVICE_STATE = "3001"
        /**
         * CMD_CORRECTING_TIME and CMD_TIME further down both hold "3006", so either name sends the
         * same code.
         */
        const val CMD_CORRECTING_DATE = "3005"
        const val CMD_CORRECTING_TIME = "3006"
        const val CMD_FORMAT_STORAGE = "3010"
        const val CMD_DEV_VERSION = "3012"
        const val CMD_UPDATE = "3013"
        const val CMD_OVERVIEW = "3014"
        const val CMD_THUMBNAILS = "3015"
        const val CMD_CAPACITY = "3017"
        const val CMD_ALARM = "3024"
        const val CMD_GET_UPLOAD_URL = "3026"
        const val CMD_SETUP_PIP_START = "3028"
        const val CMD_RECORDER_MODE = "3037"
        const val CMD_SWITCH_SETTINGS = "2001"
        const val CMD_SET_RECORD_LEVEL = "2002"
        const val CMD_CYCLE = "2003"
        const val CMD_SENSITIVITY = "2011"
        const val CMD_RECORD_STATUS = "2016"
        const val CMD_TIME = "3006"
        const val CMD_QUERY_FILE = "4001"
        const val CMD_REMOVE_FILE = "4003"
        const val CMD_QUERY_REGISTER = "8008"
        const val CMD_SET_REGISTER_DVR = "8009"
    }
}
