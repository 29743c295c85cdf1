/*
 * Queues statistic events in the Room database and uploads them as JSON in batches of 20 to a
 * statistics endpoint. sendEvent builds a StatisRecord from the current user and device and saves
 * it through runAsync. Every 20 saves trigger tryUpload, which can also be called directly.
 * tryUpload lets only one upload loop run at a time and repeatedly calls uploadPendingRecords;
 * each call sends the records after the last uploaded id, stores the new last id and deletes what
 * was sent. setUser must run first, since uploads are skipped while the upload address is empty.
 */
package com.vallaren.cloud.statistic

import android.text.TextUtils
import android.webkit.URLUtil
import com.vallaren.cloud.db.NiuRoomDatabase
import com.vallaren.cloud.statistic.bean.StatisRecord
import com.vallaren.cloud.store.AppSettings
import com.vallaren.cloud.utils.JsonUtils2
import com.vallaren.cloud.utils.http.HttpClient
import com.vallaren.cloud.utils.http.ResponseParser
import com.vallaren.log.NiuLog as Logger
import com.vallaren.utils.ActivityStack
import com.vallaren.utils.ThreadUtils
import app.common.RuntimeHelper
import api.ApiResult
import java.util.concurrent.atomic.AtomicReference

/**
 * 数据统计管理器
 * 数据通过Room数据库进行存储，并记录上传位置以方便上传数据。
 */
object StatisticManager {

    @JvmField
    val instance: StatisticManager = this

    private val TAG = StatisticManager::class.java.simpleName

    /**
     * Stays "nologin" until a non-empty uid is given.
     */
    private var userId = "nologin"
    private var deviceId = ""
    private var uploadUrl = ""

    /**
     * Counts saves since the last upload attempt, including saves whose insert failed.
     */
    private var pendingRecordCount = 0

    /**
     * True while an upload loop runs, which keeps tryUpload from starting a second one.
     */
    private val uploading = AtomicReference(false)


    fun setUser(uid: String, deviceId: String) {
        userId = uid.ifEmpty { "nologin" }
        this.deviceId = deviceId
        // When isFeatureDisabled returns true the test endpoint is used, otherwise the production
        // one.
        uploadUrl = if(AppSettings.isFeatureDisabled()) {
            "https://statistics-test.example/sat.gif"
        } else {
            "https://statistics.example/sat.gif"
        }
    }

    fun setUserId(uid: String) {
        userId = uid.ifEmpty { "nologin" }
    }

    fun sendEvent(ty: String, url: String, c1: String, c2: String) {
        val sr = StatisRecord()

        sr.ty = ty
        sr.url = "SampleClient://$url"
        if(!TextUtils.isEmpty(c1)) sr.c1 = c1
        if(!TextUtils.isEmpty(c2)) sr.c2 = c2

        // Logged before uid, vid and time are filled in, so this output does not show their final
        // values.
        if(Logger.isPrinterSet()) {
            Logger.debug(TAG, "sendEvent:" + JsonUtils2.toJSONString(sr))
        }

        sr.uid = userId
        sr.vid = deviceId
        // The time is stored in seconds, not milliseconds.
        sr.time = System.currentTimeMillis() / 1000

        runAsync {
            saveRecord(sr)
        }
    }

    private fun saveRecord(sr: StatisRecord) {
        pendingRecordCount ++
        try {
            // 日志记录，录入Room数据库
            NiuRoomDatabase.getDatabase(ActivityStack.getApplication()).getStatisRecordDao().insert(sr)
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }

        // 达到20条，尝试上传
        if(pendingRecordCount >= 20 && !uploading.get()) {
            pendingRecordCount = 0

            tryUpload(1)
        }
    }

    fun tryUpload(loopCount: Int) {
        if(Logger.isPrinterSet()) {
            Logger.debug(TAG, "tryUpload. inUploading=${uploading.get()} loopCount=$loopCount")
        }

        // Any of these ends the call at once: an upload already running, an empty or non-network
        // upload address, or no network within the 2000 ms check.
        if(uploading.get() || !URLUtil.isNetworkUrl(uploadUrl) || !RuntimeHelper.getInstance().checkNetwork(2000L) ) return

        // compareAndSet closes the gap between the check above and this point, so two concurrent
        // callers cannot both start.
        if(!uploading.compareAndSet(false, true)) return

        runAsync {
            val now = System.currentTimeMillis()

            var i = 0
            var more: Boolean
            // At least one batch is always sent, and more only while the last one was full: with
            // loopCount 3 and 45 pending records, batches of 20, 20 and 5 go out and the short one
            // ends the loop.
            do {
                more = uploadPendingRecords()
                i++
            } while(more && i < loopCount)

            if(Logger.isPrinterSet()) {
                Logger.debug(TAG, "tryUpload end. t=${System.currentTimeMillis() - now}")
            }

            // Reset only after the loop finishes, which keeps other tryUpload calls out for its
            // whole length.
            uploading.set(false)
        }
    }

    private const val UPLOAD_RECORD_COUNT = 20

    private fun uploadPendingRecords(): Boolean {
        // 查找上一次上传的记录ID， 定位本次起始记录
        val startId = AppStatisStorage.INSTANCE.getLastUploadRecordId()

        // 查询，上传20条
        val dao: StatisRecordDao
        val list: List<StatisRecord>
        try {
            dao = NiuRoomDatabase.getDatabase(ActivityStack.getApplication()).getStatisRecordDao()
            list = dao.queryAfterId(startId, UPLOAD_RECORD_COUNT)
        } catch (e: Exception) {
            Logger.printStackTrace(e)
            return  false
        }

        if(Logger.isPrinterSet()) {
            Logger.debug(TAG, "doUpload. record, lastId=$startId count=${list.size}")
        }
        // No records after startId means nothing to send and no further batch.
        if(list.isEmpty()) return false

        // 组装记录
        val body = HashSet<Any>()
        for(r in list) {
            // 对ID再次进行筛选，只上传起始记录之后的数据
            if(r.id > startId) {
                body.add(r.toMap())
            }
        }

        // 进行数据上传
        try {
            val ret = HttpClient.doPost(uploadUrl, JsonUtils2.toJSONString(body), StringResponseCallback())
            if (ret.isSuccess) {
                // 成功后，更新上传记录位置（list不为空，last肯定不为null）
                val newLastId = list.last().id

                if(Logger.isPrinterSet()) {
                    Logger.debug(TAG, "post record success. count=${list.size} newLastId=$newLastId")
                }

                // The stored id moves before the delete, so if deleting fails the rows remain, but
                // later queries start after newLastId and do not send them again.
                AppStatisStorage.INSTANCE.setLastUploadRecordId(newLastId)

                // 删除已上传的记录
                try {
                    dao.deleteUpToId(newLastId)
                } catch (e: Exception) {
                    Logger.printStackTrace(e)
                }

                // 本次取出的条目数已达上限，可能存在更多条目
                return list.size == UPLOAD_RECORD_COUNT
            }

            Logger.warn(TAG, "post record fail. status=${ret.code}, ${ret.msg}")
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }

        // On any failure the stored id stays put, so the same records are sent again on the next
        // attempt.
        return false
    }

    /**
     * Hands the work to ThreadUtils.executeAsync; if that still runs it on the main thread,
     * runOnThread moves it to a new thread.
     */
    private fun runAsync(runnable: Runnable) {
        ThreadUtils.executeAsync {
            runOnThread(runnable)
        }
    }

    private fun runOnThread(runnable: Runnable) {
        if (ThreadUtils.isMainThread()) {
            // 将操作放到子线程执行
            Thread(runnable).start()
        } else {
            // 已经是子线程了，直接执行
            runnable.run()
        }
    }

    class StringResponseCallback : ResponseParser<String>() {
        /**
         * Accepts any body as code 0 with the raw text as data, without reading its content.
         */
        override fun parseResponse(body: String?, url: String?): ApiResult<String> {
            val result: ApiResult<String> = ApiResult()
            result.code = 0
            result.data = body
            return result
        }

        override fun parseData(data: String): String {
            return data
        }
    }

    const val TYPE_OPEN = "open"
    const val TYPE_EVENT = "event"
    const val TYPE_CLICK = "click"

    /** The device id set by [setUser]; "" before. */
    fun getDeviceId(): String = deviceId

    /** The statistics upload address set by [setUser]; "" before. */
    fun getUploadUrl(): String = uploadUrl

    /** Records a change of the car link (launch) mode of the car [sn]. */
    @JvmStatic
    fun carLinkModeChanged(type: String, mode: Number, from: Int, sn: String?) {
        sendEvent("car_link_mode", sn ?: "", type + "_" + mode, from.toString())
    }
}
