/*
 * Queues files with the system DownloadManager, either one at a time or as a batch, and turns the
 * system's completion broadcasts into callbacks. Both enqueue paths create and register one shared
 * BroadcastReceiver when it is first needed. On each broadcast, that receiver looks up the
 * download's status by id and reports finished or failed downloads to whichever callbacks are set
 * at that moment. Batch ids are kept in submission order, so a success can be reported with its
 * position in the batch. A batch must be emptied with clearDownloadIds before another is accepted,
 * and unregisterReceiver2 releases the receiver.
 */
package com.vallaren.cloud.modules.recorder.util

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.common.DeleteCallback
import com.vallaren.cloud.common.PairCallback
import java.io.File

class DownManagerUtil constructor(var context: Context) {
    private val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    /**
     * Id of the latest download queued by enqueueDownload; it stays -1 until the first such call.
     */
    private var downloadId: Long = -1
    /**
     * Ids from enqueueDownloads in the same order as the urls array; null until the first batch,
     * and while non-empty it blocks further batches.
     */
    private var downloadIds: MutableList<Long>? = null
    private var receiver: BroadcastReceiver? = null
    /**
     * Set through setCallback and read by whichever receiver is active, for both single and batch
     * downloads.
     */
    private var statusCallback: DeleteCallback<Int>? = null
    /**
     * Set through setCallback2; receives the status together with the download's index in
     * downloadIds.
     */
    private var resultCallback: PairCallback<Int, Int>? = null
    /**
     * Set by enqueueDownload, only when its callback argument is non-null.
     */
    private var downloadCallback: DeleteCallback<Int>? = null


    companion object {
        const val TAG = "DownManagerUtil"
    }

    private fun registerReceiver() {
        // Created only when none is held. Whichever of registerReceiver or enqueueDownload runs first supplies
        // the onReceive that handles every later broadcast.
        if (receiver == null) {
            receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    Logger.info(TAG, "DownloadManager onReceive")
                    // An intent without the extra gives -1, and a null intent gives null, which
                    // the filter below also turns into -1.
                    val id = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                    val query = DownloadManager.Query()
                    query.setFilterById(id ?: -1)
                    val cursor = downloadManager.query(query)
                    // An id with no row in the DownloadManager table reports nothing; running,
                    // paused and pending states are only logged.
                    if (cursor.moveToFirst()) {
                        when (val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                            DownloadManager.STATUS_RUNNING -> {
                                //下载中
                                Logger.info(TAG, "download running")
                            }
                            DownloadManager.STATUS_PAUSED -> {
                                //暂停
                                Logger.info(TAG, "download pause")
                            }
                            DownloadManager.STATUS_PENDING -> {
                                //等待下载
                                Logger.info(TAG, "download pending")
                            }
                            DownloadManager.STATUS_SUCCESSFUL -> {
                                //下载完成
                                Logger.info(TAG, "download success")
                                statusCallback?.onResult(status)
                                downloadCallback?.onResult(status)
                                // The index is the id's position in downloadIds: with ids [10,
                                // 11], a broadcast for 11 reports index 1, while a download queued
                                // by enqueueDownload is not in the list and reports -1. Nothing is
                                // sent here while downloadIds is null.
                                resultCallback?.let { callback ->
                                    downloadIds?.let { ids ->
                                        callback.onResult(status, ids.indexOf(id))
                                    }
                                }
                            }
                            DownloadManager.STATUS_FAILED -> {
                                //下载失败
                                Logger.error(TAG, "download fail")
                                // Failures reach statusCallback and the single-download callback.
                                // resultCallback is told about successful downloads only.
                                statusCallback?.onResult(status)
                                downloadCallback?.onResult(status)
                            }
                        }
                    }
                    // Reached on every path, including when no row was found.
                    cursor.close()
                }
            }

            // Besides the system's completion action, a second action string is accepted, and its
            // broadcasts go through the same id lookup.
            val intentFilter = IntentFilter().apply {
                addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                addAction("extra_click_download_ids")
            }
            context.registerReceiver(
                receiver,
                intentFilter
            )
        }
    }

    /**
     * Drops the receiver reference, so a later enqueue call registers a new receiver.
     */
    fun unregisterReceiver2(){
        // unregisterReceiver is called only when a receiver is held, so a call before any enqueue
        // or a second call just leaves the field null.
        receiver?.let {
            context.unregisterReceiver(it)
        }
        receiver = null
    }

    fun clearDownloadIds(){
        // Empties the batch list without nulling it, which lets enqueueDownloads accept a new
        // batch; before the first batch it does nothing.
        downloadIds?.clear()
    }
    
    //多文件下载
    fun enqueueDownloads(urls: Array<out String>, files: Array<File>,titles:Array<out String>) {
        // A previous batch that has not been cleared makes this call log a warning and queue
        // nothing.
        if(downloadIds.isNullOrEmpty().not()){
            Logger.warn(TAG,"download list is not empty")
            return
        }
        // files and titles are read at the same index as urls, so each must be at least as long as
        // urls; an empty urls array queues nothing and registers no receiver.
        for (index in urls.indices) {
            val url = urls[index]
            val request = DownloadManager.Request(Uri.parse(url)).apply {
                setAllowedOverRoaming(true)
                //通知栏 是否显示下载通知
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                setTitle(titles[index])
                val file = files[index]
                Logger.info(TAG, "download file path ${file.path}")
                //save to file
                setDestinationUri(Uri.fromFile(file))
            }
            // Ids are appended in loop order, which is what lets the receiver map a finished
            // download back to its index in urls.
            val id = downloadManager.enqueue(request)
            if(downloadIds == null){
                downloadIds = mutableListOf()
            }
            downloadIds?.add(id)
            // Runs on every iteration, but only the first call creates and registers a receiver.
            registerReceiver()
        }

    }

    fun enqueueDownload(
        url: String,
        title: String,
        file: File,
        callback: DeleteCallback<Int>? = null
    ) {
        val request = DownloadManager.Request(Uri.parse(url)).apply {
            setAllowedOverRoaming(true)
            //通知栏 是否显示下载通知
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            setTitle(title)
            Logger.info(TAG, "download file path ${file.path}")
            //save to file
            setDestinationUri(Uri.fromFile(file))
        }

        // The latest non-null callback argument is kept and used by the receiver, whichever call
        // created it.
        if (callback != null) downloadCallback = callback
        // Same status lookup as the receiver in registerReceiver, but a success handled here never
        // reaches resultCallback. Batch index reporting therefore depends on registerReceiver
        // having created the receiver first.
        if (receiver == null) {
            receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    Logger.info(TAG, "DownloadManager onReceive")
                    val id = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                    val query = DownloadManager.Query()
                    query.setFilterById(id ?: -1)
                    val cursor = downloadManager.query(query)
                    if (cursor.moveToFirst()) {
                        when (val status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                            DownloadManager.STATUS_RUNNING -> {
                                //下载中
                                Logger.info(TAG, "download running")
                            }
                            DownloadManager.STATUS_PAUSED -> {
                                //暂停
                                Logger.info(TAG, "download pause")
                            }
                            DownloadManager.STATUS_PENDING -> {
                                //等待下载
                                Logger.info(TAG, "download pending")
                            }
                            DownloadManager.STATUS_SUCCESSFUL -> {
                                //下载完成
                                Logger.info(TAG, "download success")
                                downloadCallback?.onResult(status)
                                statusCallback?.onResult(status)
                            }
                            DownloadManager.STATUS_FAILED -> {
                                //下载失败
                                Logger.error(TAG, "download fail")
                                downloadCallback?.onResult(status)
                                statusCallback?.onResult(status)
                            }
                        }
                    }
                    cursor.close()

                }
            }
            val intentFilter = IntentFilter().apply {
                addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                addAction("extra_click_download_ids")
            }
            context.registerReceiver(
                receiver,
                intentFilter
            )
        }


        // Queued only after the receiver is registered, so the receiver is already in place when
        // the download starts.
        downloadId = downloadManager.enqueue(request)
    }

    /**
     * Replaces the status callback. The receiver reads this field when a broadcast arrives, so it
     * can be set before or after enqueueing, and null stops these reports.
     */
    fun setCallback(callback: DeleteCallback<Int>?) {
        statusCallback = callback
    }

    /**
     * Replaces the batch callback, which hears only of successful downloads and only while
     * downloadIds is non-null.
     */
    fun setCallback2(callback2: PairCallback<Int, Int>) {
        resultCallback = callback2
    }
}
