/*
 * Runs a foreground Android service that uploads a pet's optional background image and then its
 * action files over BLE through PetDataHandler. uploadPetTask resets per-task state, loads the
 * actions and cache counters, and sends the background first when one exists, otherwise the first
 * pending action. Each success reported to sendFileListener picks the next action, until PetHelper
 * counts every file as sent. Progress becomes PetUploadStateEvent posts on EventBus and is cached
 * per vehicle. Failures go to PetHelper.reportUploadError and may end the task. All counters are
 * instance fields shared between the listener callbacks and the send methods.
 */
package com.vallaren.cloud.modules.pet.service

import android.app.ActivityManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Binder
import android.os.IBinder
import com.vallaren.blesdk.ble.sendfile.FileData
import com.vallaren.blesdk.ble.sendfile.FileSendListener
import com.vallaren.blesdk.ble.sendfile.PetCacheData
import com.vallaren.blesdk.exception.NiuBleException
import com.vallaren.cloud.modules.carble.CarBleController
import com.vallaren.cloud.modules.pet.PetConfigActivity
import com.vallaren.cloud.modules.pet.helper.PetAction
import com.vallaren.cloud.modules.pet.helper.PetDataHandler
import com.vallaren.cloud.modules.pet.helper.PetHelper
import com.vallaren.cloud.modules.pet.helper.PetNotifyHelper
import com.vallaren.cloud.store.VehicleStore
import com.vallaren.log.NiuLog
import com.vallaren.utils.ActivityStack
import event.PetUpErrorEvent
import event.PetUploadStateEvent
import org.greenrobot.eventbus.EventBus

class PetUploadService : Service() {

    companion object {
        private const val TAG = "PetUploadService"
        private const val DEFAULT_RETRY_COUNT = 1 // 默认重试一次

        /**
         * Set in onCreate and cleared in onDestroy, so it is non-null only while the service
         * exists.
         */
        var instance: PetUploadService? = null
            private set

        /**
         * 启动服务
         */
        fun startService(context: Context) {
            //防止重复启动服务
            if (isServiceRunning(context)) {
                return
            }
            val intent = Intent(context, PetUploadService::class.java)
            // A service started this way must call startForeground soon after, which onCreate
            // does.
            context.startForegroundService(intent)
        }

        /**
         * Checks at most 100 running services for this class name and returns false when none
         * matches.
         */
        fun isServiceRunning(context: Context): Boolean {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningServices = activityManager.getRunningServices(100)
            return runningServices.any { it.service.className == PetUploadService::class.java.name }
        }
    }

    /**
     * Lets bound clients call uploadPetTask and the stop methods directly on this instance.
     */
    inner class LocalBinder : Binder() {
        // 返回当前服务的实例
        fun getService(): PetUploadService = this@PetUploadService
    }

    /**
     * Null until uploadPetTask runs, so the background helpers return 0 or false before that.
     */
    private var task: PetUploadTask? = null
    /**
     * False only after stopUploadPetTask(true); while it is false, reportUploadError shows no
     * hint.
     */
    private var isActive = true // 是否是活跃状态
    /**
     * Set in onSendFileStart and read in onSendFileSuccess to compute the transfer rate.
     */
    private var sendStartTime: Long = 0
    private var fileSize: Int = 0
    /**
     * Running sum of the actionIndex values already on the device. It is seeded from the cache and
     * grows with each action success.
     */
    private var exceptActions: Int = 0
    /**
     * Sum of actionIndex over all of the task's actions. Together with exceptActions, it lets
     * PetHelper count actions and pick the next one.
     */
    private var allActions: Int = 0
    private var sizeId: Int = 1
    private var petId: Int = 0
    /**
     * Decremented on each action failure, reset by uploadPetTask and set to zero by
     * stopUploadPetTask.
     */
    private var retryCount: Int = DEFAULT_RETRY_COUNT
    /**
     * Last raw file progress that triggered an update, on the 0–1000 scale that the update methods
     * divide by.
     */
    private var lastProgress = 0
    /**
     * Last overall percent that was posted. Posts gaining less than 1 over it are skipped unless
     * forced.
     */
    private var lastUploadProgress = 0


    /**
     * True while the background image is the file in flight. It decides how the send callbacks and
     * the file counts treat that file.
     */
    private var isUpPetBg = false

    /**
     * The action last chosen for sending; on success its actionIndex is added to exceptActions.
     */
    private var curPetAction: PetAction? = null
    private var petActions: List<PetAction> = arrayListOf()

    //发送图片数据的发送回调
    private val sendFileListener = object : FileSendListener {
        // Example: with lastProgress 0, a progress of 150 posts and stores 150; a later 220 is
        // only 70 more, so nothing is posted.
        override fun onSendFileProgress(deviceAddress: String, progress: Int) {
            if (lastProgress > progress) { //新一个文件开始传输，progress值新旧一定小于旧的值
                lastProgress = progress
                return
            }
            //进度增加超过100时才更新状态
            if (progress - lastProgress > 100) {
                lastProgress = progress
                updateUploadStateEvent(1, progress)
            }
        }

        override fun onSendFileCancel(deviceAddress: String) {
        }

        override fun onSendFileError(deviceAddress: String, e: NiuBleException, reason: Int) {
            if (NiuLog.isLogEnabled()) {
                NiuLog.info(TAG,"onSendFileFail e=$e,reason=$reason,isUpPetBg=$isUpPetBg")
            }
            // These two exception codes each post their own PetUpErrorEvent and end the task, with
            // no retry and no reportUploadError.
            if (e.code == "0011") {
                EventBus.getDefault().post(PetUpErrorEvent(1))
                stopUploadPetTask()
                return
            }

            if (e.code == "0015") {
                EventBus.getDefault().post(PetUpErrorEvent(2))
                stopUploadPetTask()
                return
            }

            // A background failure always ends the task. An action failure is retried only while
            // BLE is connected and retryCount has not dropped below 0. With the default of 1, one
            // retry is allowed.
            if (isUpPetBg) {
                isUpPetBg = false
                reportUploadError("N0101", reason.toString(), e)
                stopUploadPetTask()
            } else {
                // A lost connection ends the task even when a retry is still left.
                val bleReady = CarBleController.getInstance().isConnectionActive
                retryCount--
                if (NiuLog.isLogEnabled()) {
                    NiuLog.error(TAG,"onSendFileFail bleReady=$bleReady,retryCount=$retryCount")
                }
                if (!bleReady || (retryCount < 0)) {
                    reportUploadError("N0107", reason.toString(), e)
                    stopUploadPetTask()
                    return
                }
                // The retry goes through getNextSendPetAction, which picks the first still-pending
                // action or the one after curPetAction.
                sendNextPetAction()
            }
        }

        //文件发送成功
        override fun onSendFileSuccess(deviceAddress: String, callbackRespHex: String) {
            // Time is in seconds and rate in KB/s. For example, 204800 bytes over 4 s gives
            // 50.
            val fileSendTime = (System.currentTimeMillis() - sendStartTime).coerceAtLeast(1) / 1000f
            // fileSize is 0 when onSendFileStart found no current data, which gives a rate of 0.
            val sendFileFileSize = fileSize
            val fileSendRate = sendFileFileSize / 1024f / fileSendTime
            PetHelper.savePetUpRate("2",fileSendRate)

            if (NiuLog.isLogEnabled()) {
                NiuLog.info(TAG,"onSendFileSuccess  isUpPetBg=$isUpPetBg,mCurPetAction=$curPetAction,fileSendTime=$fileSendTime,sendFileFileSize=$sendFileFileSize,fileSendRate=$fileSendRate")
            }

            // A background success either completes a background-only task with state 3, or
            // records the background and moves on to the actions.
            if (isUpPetBg) {
                isUpPetBg = false
                //只更新背景
                if (isOnlyUpPetBg()) {
                    updateOnlyUpPetBg(3)
                    return
                }
                PetHelper.onPetUpSuccess(petBgId = getBgId2())
                sendNextPetAction()
            } else {
                // Adding the index marks the action as sent, so the counts grow and the action is
                // not picked again.
                exceptActions += curPetAction?.actionIndex ?: 0
                sendNextPetAction()
            }
        }

        // Runs before each transfer and records the start time and the byte size of the sender's
        // current file.
        override fun onSendFileStart(deviceAddress: String) {
            if (NiuLog.isLogEnabled()) {
                NiuLog.info(TAG,"onSendFileStart")
            }
            sendStartTime = System.currentTimeMillis()
            val fileData: FileData? = PetDataHandler.getInstance().fileSender.currentFileData()
            fileSize = fileData?.let { it.fileData?.size } ?: 0
        }
    }

    /**
     * True only when the task has a background with a positive bgId and a non-null bitmap.
     */
    private fun hasPetBg() = task?.petBgTask?.let { petBgTask ->
        petBgTask.petBg.bgId > 0 && petBgTask.petBgBitmap != null
    } ?: false

    /**
     * 是否只上传背景
     */
    private fun isOnlyUpPetBg() = hasPetBg() && !hasPetActions()


    /**
     * Sends the next pending action, or returns when getNextSendPetAction yields null, which also
     * covers completion. Success continues through onSendFileSuccess. The callback here reports
     * the error code, then stops the task on pause, tries the next action on sendNext, and
     * otherwise does nothing more.
     */
    private fun sendNextPetAction() {
        val petAction = getNextSendPetAction()
        if (NiuLog.isLogEnabled()) {
            NiuLog.info(TAG,"sendNextPetAction petAction=$petAction")
        }
        if (petAction == null) {
            return
        }
        // Forced so the UI sees the new file count even when the percent has not changed.
        updateUploadStateEvent(1, needRefresh = true)
        PetDataHandler.getInstance().sendPetAction(petId, sizeId, allActions, petAction, callback = {sendNext, pause, errorCode ->
            if (NiuLog.isLogEnabled()) {
                val info = "sendNext=$sendNext,pause=$pause,errorCode=$errorCode"
                NiuLog.info(TAG,"sendNextPetAction fail $info")
            }
            reportUploadError(errorCode)
            if (pause) {
                stopUploadPetTask()
            } else if (sendNext) {
                sendNextPetAction()
            }
        })
    }

    /**
     * Sends the background before any action. If the bitmap is null, it reports N0100 and returns
     * without sending. If the send fails, the callback reports the code with a hint and stops the
     * task.
     */
    private fun startSendPetBg() {
        val petBgBitmap = getPetBgBitmap()
        if (NiuLog.isLogEnabled()) {
            NiuLog.info(TAG,"startSendPetBg petBgBitmap is null=${petBgBitmap == null}")
        }
        if (petBgBitmap == null) {
            PetHelper.reportUploadError("N0100",null,true)
            return
        }
        isUpPetBg = true
        PetDataHandler.getInstance().sendPetBgData(petBgBitmap, petBgId = getBgId2(), callback = { errorCode ->
            NiuLog.info(TAG,"sendPetBg fail errorCode=$errorCode")
            PetHelper.reportUploadError(errorCode,null,true)
            isUpPetBg = false
            stopUploadPetTask()
        })
    }


    /**
     * Progress path for background-only tasks. State 3 completes through onPetUpSuccess. Other
     * states post an event with one file and the 0–1000 progress divided by 10, so 730 becomes 73.
     */
    private fun updateOnlyUpPetBg(upState: Int, progress: Int? = null) {
        val petBgId = getBgId2()
        if (NiuLog.isLogEnabled()) {
            NiuLog.info(TAG,"updateOnlyUpPetBg upState=$upState progress=$progress,petBgId=$petBgId,petId=$petId")
        }
        if (upState == 3) {
            PetHelper.onPetUpSuccess(petId, petBgId)
        } else {
            val upProgress = if (progress != null) progress / 10 else 0
            val event = PetUploadStateEvent(state = upState, needUploadCount = 1, uploadProgress = upProgress, petBgId = petBgId)
            EventBus.getDefault().post(event)
        }
    }

    /**
     *
     * @param upState 上传状态
     * @param progress 文件传输进度
     */
    private fun updateUploadStateEvent(upState: Int, progress: Int? = null, needRefresh: Boolean = false) {
        //只上传背景
        if (isOnlyUpPetBg()) {
            updateOnlyUpPetBg(upState, progress)
            return
        }

        // Example: 3 actions plus a background give 4 files at 25% each. With 2 counted and
        // progress 500, 2×25 + 25×0.5 = 62.5, which is posted as 62.
        val info = getUpFileCount(isUpPetBg)
        val currentUpNum = info.first
        val fileTotalCount = info.second
        val isSend = info.third

        val perProgressPercent = 100f / fileTotalCount
        val perFileOffsetPercent = if (progress != null) perProgressPercent * (progress / 1000f) else 0f
        //当前上传进度
        val uploadProgress = (currentUpNum * perProgressPercent + perFileOffsetPercent).toInt()

        if (NiuLog.isLogEnabled()) {
            NiuLog.info(TAG,"updateUploadStateEvent filePer=$perProgressPercent,filePro=$perFileOffsetPercent,upProgress=$uploadProgress,progress=$progress,isUpPetBg=$isUpPetBg,needRefresh=$needRefresh")
        }
        // Once every file is counted, completion replaces the progress event.
        if (isSend) {
            PetHelper.onPetUpSuccess(petId, getBgId2())
            return
        }

        val event = PetUploadStateEvent(petId, sizeId, upState, currentUpNum, fileTotalCount, uploadProgress, getBgId2())
        //非强制刷新时，进度至少增加1才更新
        if (!needRefresh && (uploadProgress - lastUploadProgress < 1)) {
            return
        }

        EventBus.getDefault().post(event)
        // The posted event is also cached under the vehicle's serial number.
        PetHelper.savePetUpDataCache(VehicleStore.getInstance().sn, event)
        lastUploadProgress = uploadProgress
    }


    private fun reportUploadError(errorCode: String? = null, errorExceptionCode: String? = null, e: NiuBleException? = null) {
        // A hint is shown only while the service is active and PetConfigActivity is on top.
        val isFor = isActive && ActivityStack.getInstance().topActivity is PetConfigActivity
        PetHelper.reportUploadError(code = errorCode, msg = errorExceptionCode, showHint = isFor, bleEx = e)
    }


    /**
     * Prefers the action whose actionIndex equals PetHelper's available bit. Otherwise it
     * completes the task when all files are counted, or falls back to the first action or to the
     * one after curPetAction. The chosen action becomes curPetAction.
     */
    private fun getNextSendPetAction(): PetAction? {
        val availableBit = PetHelper.findAvailableBit(exceptActions, allActions, petActions.size)
        if (NiuLog.isLogEnabled()) {
            NiuLog.info(TAG,"getNextSendPetAction $exceptActions,$availableBit,${petActions.size}")
        }
        var nextPetAction:PetAction? = null
        if(availableBit != null) {
            nextPetAction = petActions.firstOrNull {
                it.actionIndex == availableBit
            }
        }
        if (nextPetAction == null) {
            val countInfo = getUpFileCount(isUpPetBg)
            val isSend = countInfo.third
            if (NiuLog.isLogEnabled()) {
                NiuLog.info(TAG,"getNextSendPetAction upSuccess=$isSend")
            }
            if (isSend) {
                PetHelper.onPetUpSuccess(petId, getBgId2())
                return null
            }
            nextPetAction = if (curPetAction == null) {
                petActions[0]
            } else {
                val index = curPetAction!!.actionIndex
                PetHelper.getNextAction(index, petActions)
            }
        }
        if (NiuLog.isLogEnabled()) {
            NiuLog.info(TAG,"getNextSendPetAction mCurPetAction=$curPetAction,nextPetAction=$nextPetAction")
        }
        curPetAction = nextPetAction
        return nextPetAction
    }


    /**
     * Returns null when there is no task or no background.
     */
    private fun getPetBgBitmap(): Bitmap? {
        task?.run {
            return petBgTask?.petBgBitmap
        }
        return null
    }

    /**
     * Returns 0 when there is no task or no background.
     */
    private fun getBgId2(): Int {
        task?.run {
            return petBgTask?.petBg?.bgId ?: 0
        }
        return 0
    }


    /**
     * @return Triple<Int,Int,Boolean>  当前传输进度,总的需要传输的,是否传输完成
     */
    private fun getUpFileCount(isUpPetBg: Boolean): Triple<Int, Int, Boolean> {
        // Actions count as done according to PetHelper. A background adds one to the total, and
        // one to done unless it is still in flight. Example: 2 of 3 actions done with the
        // background finished gives (3, 4, false).
        val sendCount: Int = PetHelper.countSelectedActions(exceptActions, allActions)
        var currentUpNum = sendCount
        var fileTotalCount = petActions.size
        var isSend = false
        if (hasPetBg()) {
            //有背景的话 +1 ，默认一个背景文件
            if (!this.isUpPetBg) {
                //正在上传背景,不增加进度
                currentUpNum += 1
            }
            fileTotalCount += 1
        }
        isSend = (currentUpNum == fileTotalCount)
        if (NiuLog.isLogEnabled()) {
            NiuLog.info(TAG,"getUpFileCount info=exceptActions=$exceptActions,allActions=$allActions,isUpPetBg=$isUpPetBg,hasUpCount=$currentUpNum,needUpCount=$fileTotalCount,upSuccess=$isSend")
        }
        return Triple(currentUpNum, fileTotalCount, isSend)
    }


    /**
     * Must run after petActions is assigned, because allActions is summed from it. exceptActions
     * is taken from the cache's downloadedActions.
     */
    private fun handlePetCache(cacheData: PetCacheData) {
        this.exceptActions = cacheData.downloadedActions
        allActions = 0
        petActions.forEach {
            allActions += it.actionIndex
        }
        this.petId = cacheData.petId
        this.sizeId = cacheData.petSize
        if (NiuLog.isLogEnabled()) {
            NiuLog.info(TAG,"handlePetCache petId=$petId,sizeId=$sizeId,allActions=$allActions,exceptActions=$exceptActions")
        }
    }

    /**
     * True when the task's action list is non-empty.
     */
    private fun hasPetActions() = task?.petActionTask?.petActionList?.isNotEmpty() ?: false


    /**
     * Always uses id 1001, so each call replaces the same notification.
     */
    fun startForegroundNotify(petId: Int = 0) {
        startForeground(1001, PetNotifyHelper.createPetUpNotification(this, petId, getBgId2()))
    }


    /**
     * Removes the notification, and calls stopSelf only when onlyStopForeground is false.
     */
    fun stopUploadService(onlyStopForeground: Boolean) {
        stopForeground(STOP_FOREGROUND_REMOVE)
        if (!onlyStopForeground) {
            stopSelf()
        }
    }


    /**
     * Cancels the transfer and posts a forced state 2. With onlyStopForeground, it marks the
     * service inactive and returns. Otherwise it drops the foreground notification without
     * stopping the service and posts a pet notification with false.
     */
    fun stopUploadPetTask(onlyStopForeground: Boolean = false) {
        isActive = !onlyStopForeground
        // Zero makes any later action failure end the task instead of retrying.
        retryCount = 0
        if (NiuLog.isLogEnabled()) {
            NiuLog.info(TAG,"stopUploadPetTask onlyStop=$onlyStopForeground")
        }
        PetDataHandler.getInstance().fileSender.cancelSend()
        updateUploadStateEvent(2, needRefresh = true)
        if (onlyStopForeground) {
            return
        }

        stopUploadService(true)
        PetNotifyHelper.sendPetNotification(ActivityStack.getInstance().application, false, petId, getBgId2())
    }

    /**
     * Resets the per-task state. petActions must be assigned before handlePetCache sums it. The
     * background is sent first when present, otherwise the first action.
     */
    fun uploadPetTask(task: PetUploadTask) {
        if (NiuLog.isLogEnabled()) {
            NiuLog.info(TAG,"uploadPetTask task=$task")
        }
        isActive = true
        lastUploadProgress = 0
        retryCount = DEFAULT_RETRY_COUNT
        this.task = task
        this.curPetAction = null
        petActions = task.petActionTask.petActionList ?: arrayListOf()
        this.handlePetCache(task.petActionTask.petCacheData)
        updateUploadStateEvent(1, needRefresh = true)
        if (hasPetBg()) {
            startSendPetBg()
        } else {
            sendNextPetAction()
        }
        // Replaces the notification from onCreate with one carrying the task's pet and background.
        startForegroundNotify(petId)
    }


    private val binder = LocalBinder()

    override fun onBind(intent: Intent): IBinder {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        startForegroundNotify()
        // All transfer results, for the background and for the actions, arrive through this
        // listener.
        PetDataHandler.getInstance().fileSender.addSendListener(sendFileListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        instance = null
        // The service is the only listener of this sender.
        PetDataHandler.getInstance().fileSender.setListener(null)
        stopForeground(STOP_FOREGROUND_REMOVE)
    }

}
