/*
 * Runs a car driving recorder from the phone. Its info (Wi-Fi name and secret, auth string,
 * cameras, brand flags) is fetched from the server, with the stored copy as the fallback. From
 * that info it builds a command strategy, and every later recorder operation goes through that
 * strategy. `recorder` stays null until fetchDvrInfo, loadCachedDvrInfo or restoreRecorderDriver
 * has built it, and most commands return silently until then. Results reach the UI through the
 * SingleLiveEvent fields. A firmware update runs as follows: the init commands, then an upload URL
 * from queryStatus, then a whole or sliced multipart upload, then startUpgrade, with the outcome
 * posted on otaUpdateEvent.
 */
package com.vallaren.cloud.modules.recorder.model

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.cache.CacheManager
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.manager.FileManager
import com.vallaren.cloud.modules.carble.BleDeviceCommands
import com.vallaren.cloud.modules.carble.CarBleController as BleManager2
import com.vallaren.cloud.modules.ota.bean.DeviceOtaBean
import com.vallaren.cloud.modules.ota.bean.OtaDeviceType
import com.vallaren.cloud.modules.recorder.bean.DvrInfoBean
import com.vallaren.cloud.modules.recorder.bean.DvrVideoStates
import com.vallaren.cloud.modules.recorder.strategy.DrivingRecorderCommands
import com.vallaren.cloud.modules.recorder.strategy.DvrStrategyFactory
import com.vallaren.cloud.modules.recorder.util.DvrUrls
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean
import com.vallaren.cloud.store.AppDataShare
import com.vallaren.cloud.store.AppSettings
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.cloud.utils.DateTimeUtils
import com.vallaren.cloud.utils.JsonParser2
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.cloud.utils.http.NiuHttpClient
import com.vallaren.cloud.utils.http.parser.FastJsonObjectParser
import com.vallaren.log.NiuLog
import com.vallaren.utils.NetworkUtils
import kotlinx.coroutines.launch
import api.ApiResult
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlin.math.ceil
import kotlin.math.min

/**
 * 行车记录仪Model
 */
open class DrivingRecorderViewModel(mApplication: Application) : BaseViewModel(mApplication) {
    /**
     * Channel modes returned by getCameraMode and used by shouldSkipFile to filter the file list
     * while mirroring is active.
     */
    companion object {
        private val TAG: String = DrivingRecorderViewModel::class.java.simpleName
        private const val CAMERA_CHANNEL_FRONT = 0
        private const val CAMERA_CHANNEL_REAR = 1
        private const val CAMERA_CHANNEL_DUAL = 2
    }

    /**
     * Built by createRecorderStrategy and replaced each time saveDvrInfo runs. It stays null if
     * the factory returns null, in which case every method guarded by `recorder ?: return` does
     * nothing.
     */
    private var recorder: DrivingRecorderCommands? = null

    var wifiNameEvent = SingleLiveEvent<String>()
    /**
     * Wi-Fi name and secret, posted by updateDvrInfo each time recorder info is applied.
     */
    var wifiInfoEvent = SingleLiveEvent<Pair<String?, String?>>()
    /**
     * Set to the RTSP URL after a non-silent initDvr.
     */
    var displayLabelEvent = SingleLiveEvent<String?>()
    /**
     * Carries the mode passed to changeMode, and only after the recorder accepts it.
     */
    var modeEvent = SingleLiveEvent<Int>()
    /**
     * True after a successful deleteFile and after every downloadRecordedFiles run; false after a
     * failed deleteFile.
     */
    var dvrSwitchEvent = SingleLiveEvent<Boolean>()
    /**
     * True after a successful formatStorage reply; false after a successful stopMovieRecord reply.
     */
    var recordingEvent = SingleLiveEvent<Boolean>()
    /**
     * Set when the server fetch fails and nothing is stored, and also once for each failed item in
     * downloadRecordedFiles.
     */
    var errorEvent = SingleLiveEvent<String?>()
    /**
     * Set only when handleCmdFail is called with isToast true; other failures are only logged.
     */
    var cmdFailEvent = SingleLiveEvent<String?>()
    /**
     * Message from the card status reply when no card is mounted.
     */
    var cardErrorEvent = SingleLiveEvent<String?>()

    /**
     * Posted only when at least one normal file survives the filter, so an empty result posts
     * nothing.
     */
    var normalFileList = SingleLiveEvent<List<DrivingRecorderCommandResultBean.RecorderFile>>()

    /**
     * Same rule as normalFileList, for files whose isEmr() is true.
     */
    var emrFileList = SingleLiveEvent<List<DrivingRecorderCommandResultBean.RecorderFile>>()

    /**
     * Built by getCurrentStatus from the recorder's settings, with defaults filled in.
     */
    val dvrVideoStates = SingleLiveEvent<DvrVideoStates>()

    var liveViewEvent = SingleLiveEvent<Boolean>()

    /**
     * Set true by the 8009 branch of the init replies and by a successful queryRecorderStatus.
     */
    var formatEvent = SingleLiveEvent<Boolean>()

    /**
     * Posted with postValue after the recorder accepts a new picture-in-picture style.
     */
    var pipEvent = SingleLiveEvent<Boolean>()

    /**
     * Mirrors whether the 8099 entry of the init replies succeeded.
     */
    var micEvent = SingleLiveEvent<Boolean>()
    /**
     * The OTA result id (or "" if it has none) paired with one matching item, posted once per
     * matching item.
     */
    var otaItemEvent = SingleLiveEvent<Pair<String, DeviceOtaBean.Item>>()
    /**
     * (true, "") after startUpgrade succeeds; (false, "-10") on every failure along the update
     * path.
     */
    var otaUpdateEvent = SingleLiveEvent<Pair<Boolean, String>>()
    /** The recorder's device id once its info is read and the phone is on its Wi-Fi. */
    val snEvent = SingleLiveEvent<String>()
    /** The phone is on the recorder's Wi-Fi: the recorder page may open. */
    val gotoMainPageEvent = SingleLiveEvent<Boolean>()

    /**
     * Taken from the recorder info. When it is empty, initDvr and updateFirmware stop early,
     * unless the recorder is on the bus.
     */
    private var authStr = ""
    /**
     * Filled from the 3012 init reply; getLocalDvrVersion falls back to the stored copy while this
     * is empty.
     */
    private var localDvrVersion = ""
    private var deviceId = ""
    /**
     * Comma-separated channel list parsed by getCameraMode. It is filled lazily from the stored
     * info when empty.
     */
    private var cameras = ""

    /**
     * Directory of the firmware slices, set by splitFileIntoSlices and removed in onCleared.
     */
    private var tmpOtaDir = ""
    /**
     * 1,048,576 bytes per slice. A 2.5 MiB file therefore gives ceil(2.5) = 3 slices.
     */
    private val sliceSize = 1024 * 1024

    /**
     * Copies the info into this model's fields and into the DvrWifiManager singleton, which
     * isWifiAuthReady, shouldSkipFile, checkCardStatus and updateFirmware read later. The Wi-Fi
     * name must be non-null because of the `!!`, which is why saveDvrInfo fills a missing name
     * before it calls this. Only deviceId, authStr and cameras are kept here. The secret only
     * travels in wifiInfoEvent.
     */
    open fun updateDvrInfo(dvrInfo: DvrInfoBean) {
        val dvrWifiName = dvrInfo.getWifiName()
        val dvrWifiSecret = dvrInfo.getWifiSecret()
        val dvrDeviceId = dvrInfo.getDeviceId()
        val isMirror = dvrInfo.isSingleCamera()
        val isSupBle = dvrInfo.isSupBle()
        wifiInfoEvent.value = (dvrWifiName to dvrWifiSecret)
        deviceId = dvrDeviceId
        authStr = dvrInfo.getAuthStr()
        cameras = dvrInfo.getCameras()
        DvrWifiManager.apply {
            setTargetNames(dvrWifiName!!)
            mirrorActive = isMirror
            setP2pEnabled(isSupBle)
            isOnBus = dvrInfo.isOnBus()
        }
    }

    /**
     * With silent false, the init runs with its second flag set and the RTSP label is posted
     * afterwards. With silent true, as resetRecorder uses it, the same init commands run without
     * the label. Nothing is sent when auth is missing or recorder is null, and the callback then
     * never fires.
     */
    fun initDvr(silent: Boolean = false) {
        if (!isWifiAuthReady()) {
            NiuLog.error(TAG, "dvr init: wifi auth is empty")
            return
        }
        recorder?.initWithResults(authStr, !silent, true, object : ValueCallback2<List<DrivingRecorderCommandResultBean>> {
            override fun accept(resultResponse: List<DrivingRecorderCommandResultBean>) {
                handlerInitCmdResponse(resultResponse)
                if (!silent) {
                    displayLabelEvent.value = DvrUrls.buildDvrRtspUrl(getApplication<Application>(), DvrWifiManager.isOnBus)
                }

            }
        })
    }

    /**
     * Walks the init replies in order and acts only on the commands listed below; any other cmd is
     * ignored. A null or empty list does nothing.
     */
    private fun handlerInitCmdResponse(resultResponse: List<DrivingRecorderCommandResultBean>?) {
        NiuLog.verbose(TAG, "handlerInitCmdResponse, resultResponse size is ${resultResponse?.size}")
        if (resultResponse.isNullOrEmpty()) return
        for (item in resultResponse) {
            val cmdValue = item.cmd
            when (cmdValue) {
                "3012" -> {
                    if (!item.isCmdSuccess()) continue
                    val dataValue = item.dataValue ?: continue
                    AppDataShare.getInstance().setDvrVersion(VehicleStore.getInstance().getSn(), dataValue)
                    localDvrVersion = dataValue
                }
                "8099" -> {
                    // Posted whether the command succeeded or failed, so the UI sees false on
                    // failure.
                    micEvent.value = (item.isCmdSuccess())
                }
                "8009" -> {
                    // Acts only on a successful reply whose data is exactly "0". Any other value,
                    // including null, moves on to the next entry.
                    if (!item.isCmdSuccess()) continue
                    val dataValue = item.dataValue ?: continue
                    if (dataValue != "0") continue
                    val localSn: String = VehicleStore.getInstance().getSn()
                    // Uses return, not continue. An invalid auth mode or a null recorder ends the
                    // whole loop, and entries after this one are not handled.
                    if (!hasValidAuthMode(localSn)) return
                    val commands = recorder ?: return
                    commands.queryVersion(object : ValueCallback2<DrivingRecorderCommandResultBean> {
                        override fun accept(queryVersionResponse: DrivingRecorderCommandResultBean) {
                            if (queryVersionResponse.isCmdSuccess()) {
                                formatEvent.value = true
                            }
                        }
                    })
                }
            }
        }
    }

    /**
     * False when no state is stored or the state is "2"; any other value, such as the "0" written
     * by initDvrAuthIfEmpty, gives true.
     */
    private fun hasValidAuthMode(sn: String): Boolean {
        val authMode = AppSettings.getDvrActivateState(sn)
        if (TextUtils.isEmpty(authMode)) return false
        return authMode != "2"
    }

    /**
     * The in-memory value wins. Otherwise the stored value for the current SN is used, which may
     * be empty; checkOta treats empty as "no version known".
     */
    fun getLocalDvrVersion(): String {
        if (!TextUtils.isEmpty(localDvrVersion)) return localDvrVersion
        val version: String = AppDataShare.getInstance().getDvrVersion(VehicleStore.getInstance().getSn())
        return version
    }

    /**
     * Reads the recorder's info (its Wi-Fi name and password) and checks whether the phone is on
     * its Wi-Fi; if so, posts its device id.
     */
    fun checkConnection() {
        val app = getApplication<Application>()
        fetchDvrInfo(object : ValueCallback2<DvrInfoBean> {
            override fun accept(value: DvrInfoBean) {
                DvrWifiManager.ensureDvrConnected(app) {
                    // The snEvent is posted only when connectStatus equals 1 after the check.
                    // Otherwise nothing is posted at all.
                    if (DvrWifiManager.connectStatus == 1) {
                        snEvent.value = value.getDeviceId() ?: ""
                    }
                }
            }
        })
    }

    /** Refreshes the connection state: the current Wi-Fi, and the recorder page if it is the recorder's. */
    fun refreshStatus() {
        refreshWifiName()
        DvrWifiManager.checkValidDevice(getApplication<Application>()) { connected ->
            if (connected) {
                gotoMainPageEvent.value = true
            }
        }
    }

    fun refreshWifiName() {
        NiuLog.info(TAG, "getCurrentWifiName")
        // Posted as NetworkUtils returns it, with no filtering.
        val wifiName = NetworkUtils.getWifiName(getApplication<Application>())
        wifiNameEvent.value = wifiName
    }

    /**
     * A recorder on the bus needs no auth string. Every other recorder needs a non-empty authStr.
     */
    private fun isWifiAuthReady(): Boolean {
        val onBus: Boolean = DvrWifiManager.isOnBus
        if (onBus) return true
        return !TextUtils.isEmpty(authStr)
    }

    /**
     * Shows loading, queries the settings and posts a DvrVideoStates built from them. It may also
     * send correcting commands. An empty state becomes a toast and nothing is posted.
     */
    fun getCurrentStatus() {
        NiuLog.debug(TAG, "getCurrentStatus")
        val commands = recorder ?: return
        showLoadingDialog()
        commands.queryCurrentStatus(object : ValueCallback2<DrivingRecorderCommandResultBean> {
            override fun accept(queryCurrentStatus: DrivingRecorderCommandResultBean) {
                dismissLoading()
                if (queryCurrentStatus.isStateEmpty()) {
                    val errorMsg = getApplication<Application>().getString(R.string.E1_2_Text_02)
                    handleCmdFail(errorMsg, true)
                    return
                }
                if (NiuLog.isPrinterSet()) {
                    queryCurrentStatus.settingsMap?.let { settings ->
                        for ((k, v) in settings) {
                            NiuLog.info(TAG, "$k = $v")
                        }
                    }
                }
                // Defaults used when the reply lacks a value: record time "5", ratio "" and
                // sensitivity "2".
                var recordTimeV = "5"
                var emergencyTimeV = ""
                var sensitivityV = "2"
                // When needSetRecordTime is true, the default "5" is shown and startRecording is
                // sent afterwards, instead of using the reply's record time.
                val needSetRecordTime = queryCurrentStatus.needSetRecordTime()
                if (!needSetRecordTime) {
                    recordTimeV = queryCurrentStatus.getRecordTime() ?: recordTimeV
                }
                emergencyTimeV = queryCurrentStatus.getRatio() ?: emergencyTimeV
                val sensitivitySource = queryCurrentStatus.getSensitivity()
                // Sensitivity "0" is shown as "2", and setSensitivity(2) is sent. "3" is shown as
                // "3" and nothing is sent. With null, "2" is shown and nothing is sent.
                val needSetSensitivity: Boolean =
                    if (sensitivitySource == null) {
                        false
                    } else {
                        sensitivityV = if (sensitivitySource == "0") "2" else sensitivitySource
                        sensitivitySource == "0"
                    }

                dvrVideoStates.value = DvrVideoStates(emergencyTimeV, recordTimeV, sensitivityV)

                if (needSetRecordTime) {
                    startRecording()
                }
                if (needSetSensitivity) {
                    commands.setSensitivity(2)
                }

            }
        })
    }

    /**
     * Sends setupPipStyle(5) without a callback, so its result is never checked.
     */
    private fun startRecording() {
        val commands = recorder ?: return
        commands.setupPipStyle(5)
    }

    /**
     * Memory first, then the stored info JSON for the current SN, then "".
     */
    fun getDeviceId(): String {
        var id = deviceId
        if (id.isEmpty()) {
            val localSn = VehicleStore.getInstance().getSn()
            val dvrWifiInfo: DvrInfoBean? = JsonParser2.parseObjectOf(AppDataShare.getInstance().getDvrWifiInfo(localSn), DvrInfoBean::class.java)
            id = dvrWifiInfo?.getDeviceId() ?: ""
        }
        return id
    }

    /**
     * Sends the current local time as HH:mm:ss. A failure is only logged, because handleCmdFail is
     * called without isToast.
     */
    private fun syncRecorderTime() {
        val commands = recorder ?: return
        val fmt: String = DateTimeUtils.formatDateOrDash(System.currentTimeMillis(), "HH:mm:ss")
        commands.queryByTime(fmt, object : ValueCallback2<DrivingRecorderCommandResultBean> {
            override fun accept(correctingTime: DrivingRecorderCommandResultBean) {
                if (!correctingTime.isCmdSuccess()) {
                    handleCmdFail("recorder time correct ${correctingTime.desc}")
                }
            }
        })
    }

    /**
     * Returns false when nothing is stored for sn. Otherwise it applies the stored info offline
     * and hands it to the callback at once. It then refreshes from the server in the background,
     * and a successful refresh runs saveDvrInfo online, which rebuilds `recorder` again. Server
     * errors are ignored.
     */
    private fun loadCachedDvrInfo(sn: String, callback: ValueCallback2<DvrInfoBean>): Boolean {
        val cachedInfo: DvrInfoBean = JsonParser2.parseObjectOf(AppDataShare.getInstance().getDvrWifiInfo(sn), DvrInfoBean::class.java)
            ?: return false
        saveDvrInfo(sn, cachedInfo, true)
        callback.accept(cachedInfo)
        // Refresh the cached info from the server in the background
        CarManager.getDashCamWifiInfo(sn, object : HttpCallback<DvrInfoBean>() {

            override fun onResult(result: ApiResult<DvrInfoBean?>) {
                val value = result.getData() ?: return
                saveDvrInfo(sn, value)
            }

            override fun onError(msg: String, code: Int) {
            }
        })
        return true
    }

    /**
     * Tries the server first. A null payload is sent through this callback's own onError, so it
     * takes the same stored-copy fallback as a network error. If both fail, the message goes to
     * errorEvent and the callback is not called. Loading is dismissed on every path.
     */
    fun fetchDvrInfo(callback: ValueCallback2<DvrInfoBean>) {
        val localSn = VehicleStore.getInstance().getSn()
        showLoadingDialog()
        CarManager.getDashCamWifiInfo(localSn, object : HttpCallback<DvrInfoBean>() {

            override fun onResult(result: ApiResult<DvrInfoBean?>) {
                dismissLoading()
                val value = result.getData()
                if (value == null) {
                    val resultMsg = getApplication<Application>().getString(R.string.E1_2_Text_03)
                    onError(resultMsg, -1)
                    return
                }
                // Saved before the callback runs, so `recorder` and authStr are ready for whatever
                // the callback does.
                saveDvrInfo(localSn, value)
                callback.accept(value)
            }


            override fun onError(msg: String, code: Int) {
                dismissLoading()
                val dvrWifiInfo: DvrInfoBean? = JsonParser2.parseObjectOf(AppDataShare.getInstance().getDvrWifiInfo(localSn), DvrInfoBean::class.java)
                if (dvrWifiInfo == null) {
                    errorEvent.value = msg
                    return
                }
                // Offline mode: the stored copy is applied but not written back, and the auth
                // state is left as it is.
                saveDvrInfo(localSn, dvrWifiInfo, true)
                callback.accept(dvrWifiInfo)
            }

        })
    }

    /**
     * Always applies the info and rebuilds the strategy. Only online (isOffline false) does it
     * also seed the auth state and persist the JSON. For a bus recorder, a missing name or secret
     * is filled from the BLE-provided pair. For example, with name "A", an empty secret and a pair
     * (x, y), the name stays "A" and the secret becomes y.
     */
    private fun saveDvrInfo(sn: String, dvrInfo: DvrInfoBean, isOffline: Boolean = false) {
        val wifiName: String? = dvrInfo.getWifiName()
        val wifiSecret: String? = dvrInfo.getWifiSecret()
        if (dvrInfo.isOnBus() && (TextUtils.isEmpty(wifiName) || TextUtils.isEmpty(wifiSecret))) {
            val localPair: Pair<String, String>? = DvrWifiManager.getBleWifiInfo()
            if (localPair != null) {
                if (TextUtils.isEmpty(wifiName)) {
                    dvrInfo.setWifiName(localPair.first)
                }
                if (TextUtils.isEmpty(wifiSecret)) {
                    dvrInfo.setWifiSecret(localPair.second)
                }
            }
        }
        // Must come after the fill-in above, because updateDvrInfo requires a non-null Wi-Fi name.
        updateDvrInfo(dvrInfo)
        createRecorderStrategy(dvrInfo)
        if (!isOffline) {
            initDvrAuthIfEmpty(sn, dvrInfo.isActivate())
            val dataShare = AppDataShare.getInstance()
            // For a single-camera recorder, a mirror flag already stored as true survives the
            // overwrite below, even when the fresh info lacks it.
            if (dvrInfo.isSingleCamera()) {
                val tempDvrInfo: DvrInfoBean? = JsonParser2.parseObjectOf(dataShare.getDvrWifiInfo(sn), DvrInfoBean::class.java)
                if (tempDvrInfo?.getMirror() == true) {
                    dvrInfo.setMirror(true)
                }
            }
            dataShare.setDvrWifiInfo(sn, JsonParser2.toJsonString(dvrInfo))
        }
    }

    /**
     * Seeds "0" only for a recorder that is not activated and has no stored state. An existing
     * state is never overwritten.
     */
    private fun initDvrAuthIfEmpty(sn: String, activate: Boolean) {
        if (activate) return
        val activateState = AppSettings.getDvrActivateState(sn)
        if (TextUtils.isEmpty(activateState)) {
            AppSettings.setDvrActivateState(sn, "0")
        }
    }

    /**
     * A recorder on the bus or with BLE support always gets BUS. Otherwise a brand equal to the
     * literal string gets its own type, and any other brand, including null, gets the default
     * type. The view model scope is attached for BUS and the default type but not for the
     * brand-matched type, so coroutine-based commands there are tied to this model's lifetime.
     */
    private fun createRecorderStrategy(dvrInfo: DvrInfoBean) {
        val dvrType: DvrStrategyFactory.DvrType
        val isBus = dvrInfo.isOnBus()
        val isSupBle = dvrInfo.isSupBle()
        if (isBus || isSupBle) {
            dvrType = DvrStrategyFactory.DvrType.BUS
        } else {
            val dvrBrand = dvrInfo.getDvrBrand()
            dvrType = if (dvrBrand == "AILU") {
                DvrStrategyFactory.DvrType.AILU
            } else {
                DvrStrategyFactory.DvrType.NOVATEK
            }
        }
        NiuLog.info(TAG, "dvrType $dvrType")
        // May be null, which leaves every later command a no-op.
        val commands: DrivingRecorderCommands? = DvrStrategyFactory.createStrategy(dvrType)
        this.recorder = commands
        if (DvrStrategyFactory.DvrType.NOVATEK == dvrType || DvrStrategyFactory.DvrType.BUS == dvrType) {
            commands?.attachScope(viewModelScope)
        }
    }

    fun switchLiveView(enabled: Boolean, cb: ValueCallback2<Boolean>?) {
        NiuLog.verbose(TAG, "switchLiveView")
        // When recorder is null, cb is never called.
        recorder?.setAudioEnabled(enabled, cb)
    }

    /**
     * On the bus, the card check is skipped and files are listed directly. Otherwise a mounted
     * card leads to the file list, with loading left up until the list reply dismisses it. An
     * unmounted card posts cardErrorEvent. A failed query is only logged.
     */
    fun checkCardStatus() {
        if (DvrWifiManager.isOnBus) {
            loadRecordedFiles()
            return
        }
        val commands = recorder ?: return
        showLoadingDialog()
        commands.queryAlarm(object : ValueCallback2<DrivingRecorderCommandResultBean> {
            override fun accept(cardStatusResponse: DrivingRecorderCommandResultBean) {
                if (!cardStatusResponse.isCmdSuccess()) {
                    dismissLoading()
                    handleCmdFail(cardStatusResponse.desc)
                    return
                }
                if (cardStatusResponse.isCardMounted()) {
                    loadRecordedFiles()
                } else {
                    dismissLoading()
                    cardErrorEvent.value = cardStatusResponse.getCardErrorMsg(getApplication<Application>())
                }
            }
        })
    }



    /**
     * Lists the recorder's files and splits them into normal and emergency lists. Skipped files,
     * and files that are neither normal nor emergency, are dropped. A null file list posts
     * nothing, and a failed reply shows a toast.
     */
    private fun loadRecordedFiles() {
        val commands = recorder ?: return
        // the file list (3015, FileListCommand's code): the recording mode (3037) lists no files
        commands.queryThumbnails(object : ValueCallback2<DrivingRecorderCommandResultBean> {
            override fun accept(fileListResponse: DrivingRecorderCommandResultBean) {
                dismissLoading()
                if (fileListResponse.isCmdSuccess()) {
                    NiuLog.info(TAG, "fileListResponse success, size ${fileListResponse.files?.size}")
                    fileListResponse.files?.also { files ->
                        val normalList = mutableListOf<DrivingRecorderCommandResultBean.RecorderFile>()
                        val warnList = mutableListOf<DrivingRecorderCommandResultBean.RecorderFile>()
                        for (i in files) {
                            if (shouldSkipFile(i)) {
                                continue
                            }
                            when {
                                i.isNormal() -> normalList.add(i)
                                i.isEmr() -> warnList.add(i)
                            }
                        }
                        if (normalList.isNotEmpty()) {
                            NiuLog.info(TAG, "post value normalList")
                            // postValue is used, so this is safe even if the reply arrives off the
                            // main thread.
                            normalFileList.postValue(normalList)
                        }
                        if (warnList.isNotEmpty()) {
                            NiuLog.info(TAG, "post value warnList")
                            emrFileList.postValue(warnList)
                        }
                    }
                } else {
                    handleCmdFail(getApplication<Application>().getString(R.string.E1_2_Text_03), true)
                }
            }
        })
    }

    /**
     * Filters only while mirroring is active. Front mode keeps only forward files, rear mode keeps
     * only non-forward files, and dual mode keeps all files.
     */
    private fun shouldSkipFile(file: DrivingRecorderCommandResultBean.RecorderFile): Boolean {
        if (DvrWifiManager.isMirrorActive()) {
            return when (getCameraMode()) {
                CAMERA_CHANNEL_FRONT -> {
                    !file.isForward()
                }
                CAMERA_CHANNEL_REAR -> {
                    file.isForward()
                }
                else -> false
            }
        }
        return false
    }

    /**
     * Maps the cameras string to a channel. "" gives rear, "1" gives front, "3" gives rear, any
     * other single value such as "2" gives front, and two or more entries such as "1,3" give dual.
     */
    private fun getCameraMode(): Int {
        // Fall back to the cached dvr info when cameras is not known yet
        if (TextUtils.isEmpty(cameras)) {
            val localSn = VehicleStore.getInstance().getSn()
            val dvrWifiInfo: DvrInfoBean? = JsonParser2.parseObjectOf(
                AppDataShare.getInstance().getDvrWifiInfo(localSn),
                DvrInfoBean::class.java
            )
            dvrWifiInfo?.also {
                cameras = it.getCameras()
            }
        }
        val cameraValue: String = cameras
        if (TextUtils.isEmpty(cameraValue)) return CAMERA_CHANNEL_REAR
        val split = cameraValue.split(",")
        val channelCount = split.size
        when (channelCount) {
            0 -> {
                return CAMERA_CHANNEL_REAR
            }
            1 -> {
                val firstChannel = split[0]
                return when (firstChannel) {
                    "1" -> {
                        CAMERA_CHANNEL_FRONT
                    }
                    "3" -> {
                        CAMERA_CHANNEL_REAR
                    }
                    else -> {
                        CAMERA_CHANNEL_FRONT
                    }
                }
            }
            else -> {
                return CAMERA_CHANNEL_DUAL
            }
        }
    }

    /**
     * Sends the whole file as the multipart field "file". Any result counts as success regardless
     * of the body; only onError reports false.
     */
    private fun uploadDvrFile(updateDvrFileUrl: String, updateFile: File, callback: ValueCallback2<Boolean>) {
        NiuLog.debug(TAG, "updateDvrFile $updateDvrFileUrl")
        val params = HashMap<String, Any>()
        params["file"] = updateFile
        NiuHttpClient.getInstance().postMultipart(updateDvrFileUrl, params, FastJsonObjectParser(String::class.java),
            object : HttpCallback<String>() {

                override fun onResult(result: ApiResult<String?>) {
                    callback.accept(true)
                }

                override fun onError(msg: String, code: Int) {
                    callback.accept(false)
                }
            })
    }

    /**
     * Same success rule as uploadDvrFile; the caller supplies the multipart params.
     */
    private fun uploadDvrFileSlices(updateDvrFileUrl: String, params: Map<String, Any>, callback: ValueCallback2<Boolean>) {
        NiuLog.debug(TAG, "updateDvrFileSlices")
        NiuHttpClient.getInstance().postMultipart(updateDvrFileUrl, params, FastJsonObjectParser(String::class.java),
            object : HttpCallback<String>() {

                override fun onResult(result: ApiResult<String?>) {
                    callback.accept(true)
                }

                override fun onError(msg: String, code: Int) {
                    callback.accept(false)
                }
            })
    }


    /**
     * Gives null when recorder is null or queryStatus fails. Otherwise it gives the reply's
     * dataValue, which updateFirmware uses as the upload URL.
     */
    private fun requestUploadToken(callback: (String?) -> Unit) {
        val commands = recorder
        if (commands == null) {
            callback.invoke(null)
            return
        }
        commands.queryStatus(object : ValueCallback2<DrivingRecorderCommandResultBean> {
            override fun accept(result: DrivingRecorderCommandResultBean) {
                callback.invoke(if (result.isCmdSuccess()) result.dataValue else null)
            }
        })
    }

    /**
     * Logs only when a log printer is set, and posts to cmdFailEvent only when isToast is true.
     */
    private fun handleCmdFail(cmdFailMsg: String, isToast: Boolean = false) {
        if (NiuLog.isPrinterSet()) {
            NiuLog.warn(TAG, "handleCmdFail: $cmdFailMsg")
        }
        if (isToast) cmdFailEvent.value = cmdFailMsg
    }

    /**
     * Sends setRecordLevel. A failure becomes a PN_110 toast.
     */
    fun setParkingMode(level: Int) {
        val commands = recorder ?: return
        showLoadingDialog()
        commands.setRecordLevel(level, object : ValueCallback2<DrivingRecorderCommandResultBean> {
            override fun accept(cyclicRecord: DrivingRecorderCommandResultBean) {
                dismissLoading()
                if (!cyclicRecord.isCmdSuccess()) {
                    val failMsg = getApplication<Application>().getString(R.string.PN_110)
                    handleCmdFail(failMsg, true)
                }
            }
        })
    }

    /**
     * Sends setCyclicRecordLevel. A failure becomes a PN_110 toast.
     */
    fun setCyclicRecord(level: Int) {
        val commands = recorder ?: return
        showLoadingDialog()
        commands.setCyclicRecordLevel(level, object : ValueCallback2<DrivingRecorderCommandResultBean> {
            override fun accept(cyclicRecord: DrivingRecorderCommandResultBean) {
                dismissLoading()
                if (!cyclicRecord.isCmdSuccess()) {
                    val failMsg = getApplication<Application>().getString(R.string.PN_110)
                    handleCmdFail(failMsg, true)
                }
            }
        })
    }

    fun setPipStyle() {
        val commands: DrivingRecorderCommands = recorder ?: return
        showLoadingDialog()
        // The next mirror state is taken from DvrWifiManager before the command is sent, and that
        // value is what the recorder receives.
        val newMirror = DvrWifiManager.cycleMirrorState()
        commands.setupPipStyle(newMirror, object : ValueCallback2<DrivingRecorderCommandResultBean> {
            override fun accept(setupPipStyleResponse: DrivingRecorderCommandResultBean) {
                dismissLoading()
                if (setupPipStyleResponse.isCmdSuccess()) {
                    pipEvent.postValue(true)
                } else {
                    val failMsg = getApplication<Application>().getString(R.string.E1_2_Text_03)
                    handleCmdFail(failMsg, true)
                }

            }
        })
    }


    @Deprecated("目前没有对应设备")
    fun updateBleDvrInfo(sn: String, bleDvrWifiInfo: DvrInfoBean) {
        val raw = AppDataShare.getInstance().getDvrWifiInfo(sn)
        val existed: DvrInfoBean? = JsonParser2.parseObjectOf(raw, DvrInfoBean::class.java)
        if (existed != null) {
            existed.setWifiName(bleDvrWifiInfo.getWifiName())
            existed.setWifiSecret(bleDvrWifiInfo.getWifiSecret())
            existed.setNums(bleDvrWifiInfo.getNums())
        }
        AppDataShare.getInstance().setDvrWifiInfo(sn, JsonParser2.toJsonString(existed))
        updateDvrInfo(bleDvrWifiInfo)
    }

    /**
     * Sends queryTime. Success sets recordingEvent to true, and a failure is only logged.
     */
    fun formatStorage() {
        val commands = recorder ?: return
        showLoadingDialog()
        commands.queryTime(object : ValueCallback2<DrivingRecorderCommandResultBean> {
            override fun accept(dstResponse: DrivingRecorderCommandResultBean) {
                dismissLoading()
                if (dstResponse.isCmdSuccess()) {
                    recordingEvent.value = true
                } else {
                    handleCmdFail(dstResponse.desc)
                }
            }
        })
    }

    /**
     * Sends queryThumbnails. On success, the callback runs before recordingEvent becomes false. A
     * failure becomes a toast.
     */
    fun stopMovieRecord(callback: (() -> Unit)? = null) {
        val commands = recorder ?: return
        showLoadingDialog()
        commands.queryThumbnails(object : ValueCallback2<DrivingRecorderCommandResultBean> {
            override fun accept(finishActivityResponse: DrivingRecorderCommandResultBean) {
                dismissLoading()
                if (finishActivityResponse.isCmdSuccess()) {
                    callback?.invoke()
                    recordingEvent.value = false
                } else {
                    val failMsg = getApplication<Application>().getString(R.string.E1_2_Text_03)
                    handleCmdFail(failMsg, true)
                }
            }
        })
    }

    /**
     * Sends setRecordingEnabled. The wrapper dismisses loading before it passes the result on to
     * cb.
     */
    fun setMicrophone(enabled: Boolean, cb: ValueCallback2<Boolean>?) {
        showLoadingDialog()
        recorder?.setRecordingEnabled(enabled, object : ValueCallback2<Boolean> {
            override fun accept(value: Boolean) {
                dismissLoading()
                cb?.accept(value)
            }
        })
    }

    /**
     * Sends setEnabled, with the same loading and callback handling as setMicrophone.
     */
    fun setSoundRecording(enabled: Boolean, cb: ValueCallback2<Boolean>?) {
        showLoadingDialog()
        recorder?.setEnabled(enabled, object : ValueCallback2<Boolean> {
            override fun accept(value: Boolean) {
                dismissLoading()
                cb?.accept(value)
            }
        })
    }

    /**
     * With an active BLE link, the answer comes asynchronously from the BLE query, and only the
     * reply 0x01 gives true. Without a link, the cached vehicle status is used, and a missing
     * status gives false.
     */
    fun checkAccOn(callback: (Boolean) -> Unit) {
        val isConnectionActive = BleManager2.getInstance().isConnectionActive()
        if (isConnectionActive) {
            BleDeviceCommands.queryPowerOn { result: Int ->
                if (result == 0x01) {
                    callback.invoke(true)
                } else {
                    callback.invoke(false)
                }
            }
            return
        }
        val currentStatus = CacheManager.getCurrentStatus()
        callback.invoke(currentStatus?.isAccOn() == true)
    }

    /**
     * Sends queryOverview. On success the recorder is re-initialised silently, so no RTSP label is
     * posted. A failure becomes a PN_110 toast.
     */
    fun resetRecorder() {
        val commands = recorder ?: return
        showLoadingDialog()
        commands.queryOverview(object : ValueCallback2<DrivingRecorderCommandResultBean> {
            override fun accept(finishActivityResponse: DrivingRecorderCommandResultBean) {
                dismissLoading()
                if (!finishActivityResponse.isCmdSuccess()) {
                    handleCmdFail(getApplication<Application>().getString(R.string.PN_110), true)
                    return
                }
                initDvr(true)
            }
        })
    }

    /**
     * Requires auth (or the bus) and an existing file; otherwise it posts failure at once. It then
     * runs the init commands, gets the upload URL, and uploads either in slices (P2P ready) or
     * whole. Only after an upload succeeds does executeUpdate start the upgrade. Loading stays up
     * across the whole chain.
     */
    fun updateFirmware(updateFile: File) {
        NiuLog.verbose(TAG, "updateFirmware")
        if (!isWifiAuthReady() || !updateFile.exists()) {
            otaUpdateEvent.value = false to ("-10")
            return
        }
        showLoadingDialog()
        // The init outcome is ignored, so the URL request follows even if the last init reply
        // failed.
        executeInitCmd { _, _ ->
            requestUploadToken { uploadToken ->
                if (uploadToken == null) {
                    otaUpdateEvent.value = false to ("-10")
                    dismissLoading()
                    return@requestUploadToken
                }
                if (DvrWifiManager.isP2pReady()) {
                    prepareDvrFileSlices(uploadToken, updateFile)
                    return@requestUploadToken
                }
                uploadDvrFile(uploadToken, updateFile, object : ValueCallback2<Boolean> {
                    override fun accept(success: Boolean) {
                        if (success) {
                            executeUpdate()
                        } else {
                            dismissLoading()
                            otaUpdateEvent.value = false to ("-10")
                        }
                    }
                })

            }
        }
    }

    fun setRecordMode(mode: Int) {
        val commands = recorder ?: return
        showLoadingDialog()
        commands.setCyclicRecord(mode, object : ValueCallback2<DrivingRecorderCommandResultBean> {
            override fun accept(cyclicRecord: DrivingRecorderCommandResultBean) {
                if (!cyclicRecord.isCmdSuccess()) {
                    handleCmdFail(getApplication<Application>().getString(R.string.PN_110), true)
                }
                dismissLoading()
            }
        })
    }

    /**
     * Uploads slices one at a time. Each success callback sends the next slice with itself as the
     * callback, using the captured index. With 3 slices, a success on slice 0 sends slice 1, then
     * slice 2, and the third success makes index 3, which starts executeUpdate. Any failure stops
     * the chain and posts failure.
     */
    private fun prepareDvrFileSlices(updateDvrFileUrl: String, updateFile: File) {
        NiuLog.verbose(TAG, "prepareDvrFileSlices")
        val slices = splitFileIntoSlices(updateFile)
        // A missing source gives null and a zero-byte file gives an empty list. Both just dismiss
        // loading, without posting otaUpdateEvent.
        if (slices.isNullOrEmpty()) {
            dismissLoading()
            return
        }
        var index = 0
        val params = mutableMapOf<String, File>("file" to slices.first())
        // Uploads the slices one after another, then starts the update
        uploadDvrFileSlices(updateDvrFileUrl, params, object : ValueCallback2<Boolean> {
            override fun accept(success: Boolean) {
                if (!success) {
                    dismissLoading()
                    otaUpdateEvent.value = false to ("-10")
                    return
                }
                index++
                if (index < slices.size) {
                    uploadDvrFileSlices(updateDvrFileUrl, mutableMapOf<String, File>("file" to slices[index]), this)
                } else {
                    executeUpdate()
                }
            }
        })
    }

    /**
     * Removes the slice directory recorded by splitFileIntoSlices, first its contents and then the
     * directory itself. Nothing happens when no slicing ran.
     */
    private fun deleteTmpOtaFiles() {
        NiuLog.verbose(TAG, "deleteDvrOTATmpFiles")
        val otaDir: String = tmpOtaDir
        if (TextUtils.isEmpty(otaDir)) return
        val tmpFileDirectory: File = File(otaDir)
        if (tmpFileDirectory.exists()) {
            FileManager.deleteDirectoryRecursively(tmpFileDirectory)
            tmpFileDirectory.delete()
        }
    }

    /**
     * Copies the file into 1 MiB slice files in a dvrUpload directory next to it. Each slice holds
     * exactly the bytes one read returned, and reading stops once fileSize bytes are consumed or
     * the stream ends. For 2,621,440 bytes the total is 3, and the slices hold 1,048,576, then
     * 1,048,576, then 524,288 bytes.
     */
    private fun splitFileIntoSlices(file: File): List<File>? {
        NiuLog.verbose(TAG, "fileSlicing")
        if (!file.exists()) {
            NiuLog.warn(TAG, "source file does not exist")
            return null
        }
        val otaDirPath = "${file.parent}/dvrUpload/"
        val otaDir = File(otaDirPath)
        if (!otaDir.exists()) {
            otaDir.mkdirs()
        }
        // Recorded so that onCleared can delete the slices.
        tmpOtaDir = otaDirPath
        val fileSize = file.length()
        val totalSliceCount = ceil(fileSize.toDouble() / sliceSize.toDouble()).toInt()
        val sliceList = mutableListOf<File>()
        if (NiuLog.isPrinterSet()) {
            NiuLog.debug(TAG, "fileSize $fileSize, totalSliceCount $totalSliceCount")
        }
        var bytesRead = 0
        FileInputStream(file).use { inputStream ->
            val buffer = ByteArray(sliceSize)
            var chunkNumber = 0
            var remainingBytes = fileSize
            while (remainingBytes > 0 && inputStream.read(
                    buffer, 0, min(
                        remainingBytes, sliceSize.toLong()
                    ).toInt()
                ).also { bytesRead = it } != -1
            ) {

                // The file name carries the fixed firmware name, the zero-based chunk index and
                // the total, for example chunk=0;totalChunks=3.
                val sliceName = "fileName=nvp_fw.bin;chunk=$chunkNumber;totalChunks=$totalSliceCount"
                val slice = File(otaDirPath, sliceName)
                FileOutputStream(slice).use { outputStream ->
                    outputStream.write(buffer, 0, bytesRead)
                }
                sliceList.add(slice)
                remainingBytes -= bytesRead
                chunkNumber++
            }
        }
        return sliceList
    }

    /**
     * Skips the check when no version is known. Otherwise it asks the server for updates of the
     * HUB_ADR device type and posts one otaItemEvent for each item of that type that has something
     * new and whose version differs from the local one. Errors only dismiss loading.
     */
    fun checkOta() {
        NiuLog.debug(TAG, "checkOta")
        val version = getLocalDvrVersion()
        if (TextUtils.isEmpty(version)) {
            NiuLog.verbose(TAG, "checkOta: localDvrVersion is empty")
            return
        }
        showLoadingDialog()
        val cloudParams = OtaDeviceType().apply {
            this.soft_version = (version)
            this.devicetype = ("HUB_ADR")
        }
        val sn = VehicleStore.getInstance().getSn()
        CarManager.queryDeviceOtaUpdates(
            sn, arrayListOf(cloudParams), "3", "HUB_ADR",
            object : HttpCallback<DeviceOtaBean>() {
                override fun onResult(result: ApiResult<DeviceOtaBean?>) {
                    dismissLoading()
                    val ota = result.getData() ?: return
                    val items = ota.getItems() ?: return
                    val localVersion = version
                    for (item in items) {
                        if ("HUB_ADR" == item.getDevicetype() && item.isHasnew() && item.getVersion() != localVersion) {
                            otaItemEvent.value = (result.getData()?.getId() ?: "") to item
                        }
                    }
                }


                override fun onError(msg: String, code: Int) {
                    dismissLoading()
                }

            })
    }

    /**
     * Runs startUpgrade in the view model scope, so it is cancelled with this model. Only a
     * non-null successful reply counts as success.
     */
    private fun executeUpdate() {
        val commands = recorder ?: return
        NiuLog.debug(TAG, "executeUpdate")
        viewModelScope.launch {
            // startUpgrade suspends. A failed reply counts as a failure.
            val json: DrivingRecorderCommandResultBean? = commands.startUpgrade()
            dismissLoading()
            if (json?.isCmdSuccess() == true) {
                otaUpdateEvent.value = true to ""
            } else {
                otaUpdateEvent.value = false to ("-10")
            }

        }
    }

    /**
     * Calls back at once with (false, "") when recorder is null. Otherwise it reports the last
     * init reply's success and desc. An empty reply list also gives (false, "").
     */
    private fun executeInitCmd(function: (Boolean, String) -> Unit) {
        NiuLog.debug(TAG, "executeInitCmd $recorder")
        val commands = recorder ?: return function(false, "")
        commands.initWithResults(authStr, true, true, object : ValueCallback2<List<DrivingRecorderCommandResultBean>> {
            override fun accept(result: List<DrivingRecorderCommandResultBean>) {
                val lastResult = result.lastOrNull()
                function.invoke(lastResult?.isCmdSuccess() == true, lastResult?.desc ?: "")
            }

        })
    }

    /**
     * Deletes one file in the view model scope. On success it signals the pages and reloads the
     * list. On failure it signals false and shows a toast.
     */
    fun deleteFile(filePath: String) {
        val commands = recorder ?: return
        showLoadingDialog()
        viewModelScope.launch {
            val json: DrivingRecorderCommandResultBean? = commands.deleteFile(filePath)
            dismissLoading()
            // dvrSwitchEvent carries the outcome to the album and player pages.
            if (json?.isCmdSuccess() == true) {
                dvrSwitchEvent.value = true
                loadRecordedFiles()
                return@launch
            }
            dvrSwitchEvent.value = false
            handleCmdFail(getApplication<Application>().getString(R.string.E1_2_Text_03), true)
        }
    }

    /**
     * Sends deleteFileAsync for each item in order. A failed item posts errorEvent but the loop
     * goes on. Afterwards the callback, dvrSwitchEvent true and a list reload always follow,
     * whatever the individual results were.
     */
    fun downloadRecordedFiles(list: List<DrivingRecorderCommandResultBean.RecorderFile>, callback: () -> Unit) {
        val commands = recorder ?: return
        showLoadingDialog()
        viewModelScope.launch {
            for (item in list) {
                val commandResultBean: DrivingRecorderCommandResultBean? = commands.deleteFileAsync(item.filePath)
                if (commandResultBean?.isCmdSuccess() != true) {
                    errorEvent.value = getApplication<Application>().getString(R.string.E1_2_Text_03)
                }
            }
            dismissLoading()
            callback.invoke()
            dvrSwitchEvent.value = true
            loadRecordedFiles()
        }
    }

    /**
     * Rebuilds `recorder` and authStr from the stored info for sn, but only when no strategy
     * exists yet. It does not call updateDvrInfo, so DvrWifiManager, deviceId and cameras keep
     * their current values.
     */
    fun restoreRecorderDriver(sn: String) {
        if (recorder == null) {
            val raw = AppDataShare.getInstance().getDvrWifiInfo(sn)
            val dvrInfo: DvrInfoBean? = JsonParser2.parseObjectOf(raw, DvrInfoBean::class.java)
            if (dvrInfo != null) {
                authStr = dvrInfo.getAuthStr()
                createRecorderStrategy(dvrInfo)
            }
        }
    }

    /**
     * Sends queryVersion. Success sets formatEvent to true, and a failure becomes an N_233_C
     * toast.
     */
    fun queryRecorderStatus() {
        val commands = recorder ?: return
        showLoadingDialog()
        commands.queryVersion(object : ValueCallback2<DrivingRecorderCommandResultBean> {
            override fun accept(dstResponse: DrivingRecorderCommandResultBean) {
                dismissLoading()
                if (!dstResponse.isCmdSuccess()) {
                    handleCmdFail(getApplication<Application>().getString(R.string.N_233_C), true)
                    return
                }
                formatEvent.value = true
            }
        })
    }

    /**
     * Sends changeDeviceState. On success the callback runs before modeEvent carries the mode. A
     * failure becomes a toast.
     */
    fun changeMode(mode: Int, callback: (() -> Unit)? = null) {
        val commands = recorder ?: return
        showLoadingDialog()
        commands.changeDeviceState(mode, object : ValueCallback2<DrivingRecorderCommandResultBean> {
            override fun accept(result: DrivingRecorderCommandResultBean) {
                dismissLoading()
                if (result.isCmdSuccess()) {
                    callback?.invoke()
                    modeEvent.value = mode
                    return
                }
                handleCmdFail(getApplication<Application>().getString(R.string.E1_2_Text_03), true)
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        NiuLog.verbose(TAG, "onCleared")
        // Removes any firmware slices still on disk before the recorder strategy is released.
        deleteTmpOtaFiles()
        recorder?.release()
    }

}
