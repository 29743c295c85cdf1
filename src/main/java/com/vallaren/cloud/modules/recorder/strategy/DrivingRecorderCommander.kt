/*
 * Wraps each driving recorder operation as a command bean, sends it through DvrWifiManager's
 * suspending send inside a coroutine launched on an attached scope, and hands the reply to the
 * caller's callback. attachScope must run first: without a scope, every send call except
 * initWithResults does nothing, and initWithResults calls back with an empty list. initWithResults
 * runs startSuspend, a fixed start-up sequence. That sequence authenticates, checks the version
 * and then either registration or storage format, syncs date and time, fixes the cycle length,
 * switches the mode, and may set picture-in-picture and start a movie. Only that sequence's job is
 * tracked, so release cancels it alone.
 */
package com.vallaren.cloud.modules.recorder.strategy

import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.recorder.bean.DvrInfoBean
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandBean
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.DateTimeUtils
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.log.NiuLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Sends driving recorder commands through DvrWifiManager, one coroutine per call, and passes each
 * reply to the callback given with that call. The coroutines run on the attached scope's own
 * dispatcher (the view model's main thread): the sends do not block, and the callbacks set the
 * view model's live data.
 */
class DrivingRecorderCommander : DrivingRecorderCommands {
    /**
     * Set by attachScope and never cleared; while it is null, the sends below skip their launch,
     * so their callbacks are never called.
     */
    private var scope: CoroutineScope? = null
    /**
     * Holds the latest start-up sequence job, so initWithResults can refuse a second run while it
     * is active and release can cancel it.
     */
    private var initJob: Job? = null
    /**
     * Camera info given by setDvrInfo; getCameraMode prefers it over the copy parsed from the
     * stored Wi-Fi info.
     */
    private var dvrInfo: DvrInfoBean? = null

    override fun attachScope(scope: CoroutineScope) {
        this.scope = scope
    }

    override fun release() {
        // Cancels only the start-up sequence; the other launched sends and the attached scope are
        // left as they are.
        initJob?.cancel()
    }

    override fun setDvrInfo(dvrInfo: DvrInfoBean) {
        this.dvrInfo = dvrInfo
    }

    override fun init(
        authCode: String,
        isRecordingEnabled: Boolean,
        callback: ValueCallback2<DrivingRecorderCommandResultBean>
    ) {
        NiuLog.verbose(TAG, "init")
        // Sends the start-up command with the auth code once, with no retry and none of the
        // follow-up steps that startSuspend performs.
        val command = DrivingRecorderCommandBean(
            "8099",
            "recorder start up",
            str = authCode
        )

        scope?.launch {
            callback.accept(DvrWifiManager.suspendSendCommand(command))
        }
    }

    override fun initWithResults(
        authCode: String,
        isRecordingEnabled: Boolean,
        forcePipSetup: Boolean,
        callback: ValueCallback2<List<DrivingRecorderCommandResultBean>>
    ) {
        val scope = scope
        // Without a scope the caller still gets an answer: an empty list, delivered at once on the
        // calling thread.
        if (scope == null) {
            callback.accept(emptyList())
            return
        }

        val activeJob = initJob
        // A second call while the sequence runs is dropped and its callback is never invoked, so
        // only the first caller receives the result list.
        if (activeJob != null && activeJob.isActive) {
            NiuLog.debug(TAG, "init is in progress")
            return
        }
        // Keeping the job lets the check above and release see it; the list passed on holds only
        // the start-up and version replies built by startSuspend.
        initJob = scope.launch {
            callback.accept(startSuspend(authCode, isRecordingEnabled))
        }
    }

    override fun queryOverview(callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
        // Builds the command inside the coroutine; the reply, success or not, goes to the callback
        // unchanged, as in the other query methods below.
        scope?.launch {
            val command = DrivingRecorderCommandBean(DrivingRecorderCommands.CMD_OVERVIEW)
            callback.accept(DvrWifiManager.suspendSendCommand(command))
        }
    }

    override fun queryThumbnails(callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
        scope?.launch {
            val command = DrivingRecorderCommandBean(DrivingRecorderCommands.CMD_THUMBNAILS)
            callback.accept(DvrWifiManager.suspendSendCommand(command))
        }
    }

    override fun queryCapacity(callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
        NiuLog.verbose(TAG, "getVersion")
        scope?.launch {
            val command = DrivingRecorderCommandBean(DrivingRecorderCommands.CMD_CAPACITY)
            callback.accept(DvrWifiManager.suspendSendCommand(command))
        }
    }

    override fun queryAlarm(callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
        scope?.launch {
            val command = DrivingRecorderCommandBean(DrivingRecorderCommands.CMD_ALARM)
            callback.accept(DvrWifiManager.suspendSendCommand(command))
        }
    }

    override fun queryRecordStatus(callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
        scope?.launch {
            val command = DrivingRecorderCommandBean(DrivingRecorderCommands.CMD_RECORD_STATUS)
            callback.accept(DvrWifiManager.suspendSendCommand(command))
        }
    }

    override fun queryCardInfo(callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
        NiuLog.verbose(TAG, "getRegisterState")
        scope?.launch {
            val command = DrivingRecorderCommandBean(DrivingRecorderCommands.CMD_QUERY_REGISTER)
            callback.accept(DvrWifiManager.suspendSendCommand(command))
        }
    }

    override fun setEnabled(enabled: Boolean, callback: ValueCallback2<Boolean>?) {
        NiuLog.verbose(TAG, "switchSettings")
        scope?.launch {
            // Maps the flag to the command parameter, true to 1 and false to 0, and reports only
            // whether the reply counts as success, not the reply itself.
            val value = if (enabled) 1 else 0
            val command = DrivingRecorderCommandBean(DrivingRecorderCommands.CMD_SWITCH_SETTINGS, par = value)
            callback?.accept(DvrWifiManager.suspendSendCommand(command).isCmdSuccess())
        }
    }

    override fun setRecordLevel(
        value: Int,
        callback: ValueCallback2<DrivingRecorderCommandResultBean>
    ) {
        scope?.launch {
            val command = DrivingRecorderCommandBean(
                DrivingRecorderCommands.CMD_SET_RECORD_LEVEL,
                par = value
            )
            callback.accept(DvrWifiManager.suspendSendCommand(command))
        }
    }

    override fun setSensitivity(
        value: Int,
        callback: ValueCallback2<DrivingRecorderCommandResultBean>?
    ) {
        // With a null callback the command is still sent and its reply is discarded.
        scope?.launch {
            val command = DrivingRecorderCommandBean(DrivingRecorderCommands.CMD_SENSITIVITY, par = value)
            val result = DvrWifiManager.suspendSendCommand(command)
            callback?.accept(result)
        }
    }

    override fun queryTime(callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
        scope?.launch {
            val command = DrivingRecorderCommandBean(DrivingRecorderCommands.CMD_TIME)
            callback.accept(DvrWifiManager.suspendSendCommand(command))
        }
    }

    override fun setVolume(value: Int, callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
        scope?.launch {
            val command = DrivingRecorderCommandBean(
                DrivingRecorderCommands.CMD_SET_REGISTER_DVR,
                par = value
            )
            callback.accept(DvrWifiManager.suspendSendCommand(command))
        }
    }

    override fun queryDeviceVersion(callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
        scope?.launch {
            val command = DrivingRecorderCommandBean(DrivingRecorderCommands.CMD_DEV_VERSION)
            callback.accept(DvrWifiManager.suspendSendCommand(command))
        }
    }

    override fun queryFile(filePath: String, callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
        scope?.launch {
            val command = DrivingRecorderCommandBean(
                DrivingRecorderCommands.CMD_QUERY_FILE,
                str = filePath
            )
            callback.accept(DvrWifiManager.suspendSendCommand(command))
        }
    }

    override fun changeDeviceState(deviceMode: Int, callback: ValueCallback2<DrivingRecorderCommandResultBean>?) {
        scope?.launch {
            // The mode number itself becomes the command code, so a deviceMode of 3001 sends
            // command "3001" with no parameter.
            val command = DrivingRecorderCommandBean(deviceMode.toString())
            callback?.accept(DvrWifiManager.suspendSendCommand(command))
        }
    }

    override fun setRecordingEnabled(enabled: Boolean, callback: ValueCallback2<Boolean>?) {
        // Returns at once with no callback when no scope is attached; the local called job holds
        // the scope itself.
        val job = scope ?: return
        job.launch {
            // Same code and description as the mode switch in startSuspend, with the flag as
            // parameter: 1 when enabled, 0 otherwise.
            val command = DrivingRecorderCommandBean(
                "3001",
                "changed device status",
                if (enabled) 1 else 0
            )
            callback?.accept(DvrWifiManager.suspendSendCommand(command).isCmdSuccess())
        }
    }

    override fun setCyclicRecord(cycleTime: Int, callback: ValueCallback2<DrivingRecorderCommandResultBean>?) {
        scope?.launch {
            // cycleTime is sent as the raw parameter; startSuspend sends 5 with its own cycle
            // command.
            val command = DrivingRecorderCommandBean(DrivingRecorderCommands.CMD_CYCLE, par = cycleTime)
            callback?.accept(DvrWifiManager.suspendSendCommand(command))
        }
    }

    override fun queryByTime(time: String, callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
        scope?.launch {
            val command = DrivingRecorderCommandBean(DrivingRecorderCommands.CMD_CORRECTING_TIME, str = time)
            callback.accept(DvrWifiManager.suspendSendCommand(command))
        }
    }

    override fun queryStatus(callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
        scope?.launch {
            val command = DrivingRecorderCommandBean(DrivingRecorderCommands.CMD_GET_UPLOAD_URL)
            callback.accept(DvrWifiManager.suspendSendCommand(command))
        }
    }

    override fun queryByDate(date: String, callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
        scope?.launch {
            val command = DrivingRecorderCommandBean(DrivingRecorderCommands.CMD_CORRECTING_DATE, str = date)
            callback.accept(DvrWifiManager.suspendSendCommand(command))
        }
    }

    override fun queryRecordMode(callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
        scope?.launch {
            val command = DrivingRecorderCommandBean(DrivingRecorderCommands.CMD_RECORDER_MODE)
            callback.accept(DvrWifiManager.suspendSendCommand(command))
        }
    }

    override fun setupPipStyle(
        style: Int,
        callback: ValueCallback2<DrivingRecorderCommandResultBean>?
    ) {
        scope?.launch {
            val command = DrivingRecorderCommandBean(
                DrivingRecorderCommands.CMD_SETUP_PIP_START,
                par = style
            )
            val result = DvrWifiManager.suspendSendCommand(command)
            callback?.accept(result)
        }
    }

    override fun queryVersion(callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
        NiuLog.verbose(TAG, "formatStorage")
        scope?.launch {
            val command = DrivingRecorderCommandBean(DrivingRecorderCommands.CMD_FORMAT_STORAGE)
            callback.accept(DvrWifiManager.suspendSendCommand(command))
        }
    }

    override fun queryCurrentStatus(callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
        scope?.launch {
            // Uses the same command code as queryOverview and differs only in the description
            // text.
            val command = DrivingRecorderCommandBean(DrivingRecorderCommands.CMD_OVERVIEW, "query current status")
            callback.accept(DvrWifiManager.suspendSendCommand(command))
        }
    }

    override fun getDeviceState(callback: ValueCallback2<DrivingRecorderCommandResultBean>?) {
        scope?.launch {
            val command = DrivingRecorderCommandBean(DrivingRecorderCommands.CMD_DEVICE_STATE)
            callback?.accept(DvrWifiManager.suspendSendCommand(command))
        }
    }

    private fun needsStorageFormat(sn: String): Boolean {
        // Reads the stored activation state for this serial; a format is needed only when some
        // state is stored and it is not "2".
        val dvrActivateState = AppSettingsStore.getDvrActivateState(sn)
        if (dvrActivateState.isNullOrEmpty()) {
            return false
        }
        // For example, null or empty gives false, "2" gives false and "1" gives true.
        return if (dvrActivateState == "2") {
            false
        } else {
            true
        }
    }

    private fun getCameraMode(): Int {
        // Takes the cameras from dvrInfo when it is set; otherwise it parses the stored Wi-Fi info
        // for the current vehicle serial into a DvrInfoBean. Either source may yield null.
        val dvrInfoData = (dvrInfo ?: JsonUtils2.parseObjectOf(
            AppDataShare.getInstance()
                .getDvrWifiInfo(
                    VehicleStore.getInstance().getSn()
                ),
            DvrInfoBean::class.java
        ))?.cameras
        // A missing or empty camera list falls back to DUAL_CAMERA, value 1.
        if (dvrInfoData.isNullOrEmpty()) {
            return DUAL_CAMERA
        }

        // The list is comma separated: "1" gives SINGLE_CAMERA (0), "3" gives DUAL_CAMERA (1), any
        // other single entry gives 0, and two or more entries such as "1,3" give 2.
        val cameras = dvrInfoData.split(',')

        if (cameras.isEmpty()) {
            return DUAL_CAMERA
        }

        if (cameras.size == 1) {
            return when (cameras[0]) {
                "1" -> SINGLE_CAMERA
                "3" -> DUAL_CAMERA
                else -> SINGLE_CAMERA
            }
        }

        // several cameras listed
        return 2
    }

    internal suspend fun startSuspend(
        authCode: String,
        isRecordingEnabled: Boolean
    ): MutableList<DrivingRecorderCommandResultBean> {
        // Collects only the start-up and version replies; the later steps send their commands but
        // drop the replies.
        val result: MutableList<DrivingRecorderCommandResultBean> = ArrayList()

        val command = DrivingRecorderCommandBean(
            "8099",
            "recorder start up",
            str = authCode
        )
        var resultBean = DvrWifiManager.suspendSendCommand(command)

        NiuLog.verbose(TAG, "cmd 初始化")
        // A failed start-up gets one more try after 500 ms; the second reply replaces the first,
        // so the list holds one start-up entry either way.
        if (!resultBean.isCmdSuccess()) {
            delay(500L)
            NiuLog.verbose(TAG, "init cmd fail, retry once")
            resultBean = DvrWifiManager.suspendSendCommand(command)
        }

        result.add(resultBean)
        // If start-up still fails, the sequence stops here and returns a one-entry list, and
        // nothing else is sent.
        if (!resultBean.isCmdSuccess()) {
            return result
        }
        // 获取版本
        val versionCommand = DrivingRecorderCommandBean("3012", "get dvr version")
        resultBean = DvrWifiManager.suspendSendCommand(versionCommand)
        result.add(resultBean)

        NiuLog.verbose(TAG, "cmd 获取版本")
        // The registration or format checks run only when the version query succeeds with a
        // non-empty value; either way the sequence goes on to the date sync.
        if (resultBean.isCmdSuccess()) {
            val dataValue = resultBean.dataValue
            if (!dataValue.isNullOrEmpty()) {
                // A version string that DvrWifiManager rejects leads to the registration path; an
                // accepted one leads to the storage format path instead.
                if (!DvrWifiManager.isVersionFormatValid(dataValue)) {
                    val registerDvrCmd = DrivingRecorderCommandBean("8008", "get register dvr")
                    resultBean = DvrWifiManager.suspendSendCommand(registerDvrCmd)
                    NiuLog.verbose(TAG, "cmd 获取注册状态")
                    if (resultBean.isCmdSuccess()) {
                        try {
                            val registerDvr = resultBean.stateValue
                            // A null state gives null, which is not 1, so registration is then
                            // sent. A non-numeric state throws NumberFormatException, which is
                            // caught below and skips registration.
                            val stateValue = registerDvr?.toInt()

                            if (stateValue != 1) {
                                // 注册
                                val setRegisterCmd = DrivingRecorderCommandBean("8009", "set register dvr", 1)
                                // The registration reply is neither checked nor added to the
                                // result.
                                DvrWifiManager.suspendSendCommand(setRegisterCmd)
                                NiuLog.verbose(TAG, "cmd 注册")
                            }
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    // The serial keys the stored activation state that needsStorageFormat reads
                    // and the format step below writes.
                    val sn = VehicleStore.getInstance().getSn()!!
                    // 强制格式化一下
                    if (needsStorageFormat(sn)) {
                        val formatStorageCmd = DrivingRecorderCommandBean("3010", "formatStorage", 1)
                        resultBean = DvrWifiManager.suspendSendCommand(formatStorageCmd)
                        NiuLog.verbose(TAG, "cmd 格式化内存卡")
                        if (resultBean.isCmdSuccess()) {
                            // Stores "2" for this serial after a successful format, so
                            // needsStorageFormat returns false on later start-ups.
                            val dvrActivateState = if (resultBean.isCmdSuccess()) "2" else "1"
                            AppSettingsStore.setDvrActivateState(sn, dvrActivateState)
                        }
                    }
                }
            }
        }
        // Date and time come from two separate clock readings and are sent as two commands,
        // yyyy-MM-dd then HH:mm:ss; their replies are not checked.
        var curDateStr = DateTimeUtils.getDateFormatString(System.currentTimeMillis(), "yyyy-MM-dd")
        DvrWifiManager.suspendSendCommand(
            DrivingRecorderCommandBean(
                "3005",
                "correcting date",
                str = curDateStr!!
            )
        )
        NiuLog.verbose(TAG, "cmd 同步日期")
        curDateStr = DateTimeUtils.getDateFormatString(System.currentTimeMillis(), "HH:mm:ss")
        DvrWifiManager.suspendSendCommand(
            DrivingRecorderCommandBean(
                "3006",
                "correcting time",
                str = curDateStr!!
            )
        )
        NiuLog.verbose(TAG, "cmd 同步时间")

        // This status reply is used only to decide whether the cycle length needs setting; it is
        // not added to the result.
        resultBean = DvrWifiManager.suspendSendCommand(
            DrivingRecorderCommandBean(
                "3014",
                "query current status"
            )
        )
        // The cycle is set to 5 only when the status reply has a state and reports that the record
        // time needs setting; a null from needSetRecordTime counts as no.
        if (!resultBean.isStateEmpty() && resultBean.needSetRecordTime() == true) {
            DvrWifiManager.suspendSendCommand(
                DrivingRecorderCommandBean(
                    "2003",
                    "set cyclic record 5 min",
                    5
                )
            )
            NiuLog.verbose(TAG, "cmd 矫正时间间隔")
        }

        //设置设备的模式为录制视频
        val changeDeviceStatusCmd = DrivingRecorderCommandBean(
            "3001",
            "changed device status",
            1
        )
        // Sends parameter 1 whatever isRecordingEnabled is, and its reply is ignored.
        DvrWifiManager.suspendSendCommand(changeDeviceStatusCmd)
        NiuLog.verbose(TAG, "cmd 设置设备模式为录制视频")
        // 镜像状态,
        if (DvrWifiManager.isMirrorActive()) {
            // Picture-in-picture is set up only while the mirror is active, with getCameraMode's
            // value (0, 1 or 2) as the parameter.
            val cameraMode = getCameraMode()
            val setPipStartCmd = DrivingRecorderCommandBean(
                "3028",
                "setup pip start",
                cameraMode
            )
            DvrWifiManager.suspendSendCommand(setPipStartCmd)
            NiuLog.verbose(TAG, "cmd 设置单摄像头直播流画面")
        }
        // 启动录制
        if (!isRecordingEnabled) {
            // Sent only when isRecordingEnabled is false; when it is true, the sequence ends after
            // the mode and picture-in-picture steps.
            val recordCmd = DrivingRecorderCommandBean(
                "2001",
                "recorder start movie record",
                1
            )
            DvrWifiManager.suspendSendCommand(recordCmd)
            NiuLog.verbose(TAG, "cmd 开始录制")
        }

        // On the full path this list has exactly two entries, start-up then version.
        return result
    }

    companion object {
        private val TAG = DrivingRecorderCommander::class.simpleName
        /**
         * Camera mode parameters for the picture-in-picture command; getCameraMode also returns 2
         * when several cameras are listed.
         */
        private const val SINGLE_CAMERA: Int = 0
        private const val DUAL_CAMERA: Int = 1
    }
}
