/*
 * Receives the result of one file download for a DeviceInfo and reports it to the activity's
 * customizeHandler as messages. What 1 carries progress, what 3 carries a failure with a reason
 * code in arg1, and what 2 carries a checked file. DeviceInfo is updated before each final
 * message, so the handler reads its status and path from the same object it gets as obj. A
 * download counts as a success only if the file exists and its byte length equals
 * deviceInfo.timestamp.
 */
package com.vallaren.cloud.modules.skate

import com.vallaren.cloud.modules.skate.util.DeviceInfo
import com.vallaren.log.NiuLog
import com.vallaren.net.http.okhttp.callback.FileCallBack
import java.io.File

class DownloadCallback internal constructor(
    fileName: String,
    private val activity: SkateOtaActivity,
    private val tag: String,
    private val targetFile: File,
    private val deviceInfo: DeviceInfo,
    destDir: String
) :
    FileCallBack(destDir, fileName) {
    override fun inProgress(progress: Float, total: Long, id: Int) {
        NiuLog.debug(activity.logTag, "----" + tag + " downloadFile.inProgress" + "------------------")
        // The progress is multiplied by 1000 and truncated before it goes into arg1, so 0.4567 is
        // sent as 456.
        activity.customizeHandler
            .obtainMessage(1, (progress * 1000).toInt(), 0, deviceInfo).sendToTarget()
    }

    override fun onError(e: Exception, id: Int) {
        NiuLog.warn(
            activity.logTag,
            "--------" + tag + "-----downloadFile.onError" + "------------------"
        )
        // Deletes whatever was written, so the target path holds no partial file after a failed
        // download.
        if (targetFile.exists()) {
            targetFile.delete()
        }
        // Every failure path in this class sets status 1, and only the success path sets status 3.
        deviceInfo.status = 1
        val msg = activity.customizeHandler
            .obtainMessage(3, 2, 0, deviceInfo)
        activity.customizeHandler.sendMessage(msg)
    }

    override fun onResponse(response: File?, id: Int, code: Int) {
        if (response == null || !response.exists()) {
            NiuLog.warn(
                activity.logTag,
                "-----" + tag + "--------downloadFile, " + tag + " pac file not exists" + "------------------"
            )
            deviceInfo.status = 1
            val msg = activity.customizeHandler
                .obtainMessage(3, 2, 0, deviceInfo)
            activity.customizeHandler.sendMessage(msg)
        } else if (response.length() != deviceInfo.timestamp) {
            NiuLog.warn(
                activity.logTag,
                "------------downloadFile, pac file length not eq. " + response.length() + " -- " + deviceInfo.timestamp
            )
            deviceInfo.status = 1
            val msg = activity.customizeHandler
                .obtainMessage(3, 3, 0, deviceInfo)
            activity.customizeHandler.sendMessage(msg)
        } else {
            val path = response.absolutePath
            NiuLog.debug(activity.logTag, "$tag ----- downloadFile.onResponse :$path")
            deviceInfo.status = 3
            // The absolute path is stored on deviceInfo before message 2 is sent, so the handler
            // can find the file through obj.
            deviceInfo.setModel(path)
            activity.customizeHandler.obtainMessage(2, deviceInfo)
                .sendToTarget()
        }
    }
}
