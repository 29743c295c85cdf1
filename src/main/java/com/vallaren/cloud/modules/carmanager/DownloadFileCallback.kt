/*
 * Receives the progress and result of an OTA package download and forwards them to
 * FotaUpdateActivity as customizeHandler messages: what 1 for progress, 2 for success and 3 for
 * failure, with arg1 as a reason code. It also sets item.state to 3 when the file is usable and to
 * 4 on any failure.
 */
package com.vallaren.cloud.modules.carmanager

import com.vallaren.cloud.modules.carmanager.bean.DeviceOtaBean
import com.vallaren.log.NiuLog as Logger
import com.vallaren.net.http.okhttp.callback.FileCallBack
import java.io.File

/**
 * 下载文件回调
 */
internal class DownloadFileCallback(name: String?, private val item: DeviceOtaBean.Item, private val activity: FotaUpdateActivity, private val file: File, destDir: String)
    : FileCallBack(destDir, name) {
    override fun onResponse(response: File?, id: Int, extra: Int) {
        if (response != null && response.exists()) {
            // A file whose byte length differs from item.size is rejected with reason 3; for
            // example, 1000 bytes against an expected 1024 fails.
            if (response.length() != item.size) { //文件长度不一样
                Logger.warn("FotaUpdateActivityTag", "----" + item.devicetype + " downloadFile, pac file length not eq. " + response.length() + " -- " + item.size)
                item.state = 4
                activity.customizeHandler.obtainMessage(3, 3, 0, item)
                        .sendToTarget()
                return
            }
            // The stored path comes from the file given at construction, not from the response
            // file.
            item.localFilePath = file.getAbsolutePath()
            Logger.debug("FotaUpdateActivityTag", "-----" + item.devicetype + " downloadFile.onResponse :" + item.localFilePath)
            item.state = 3

            activity.customizeHandler.obtainMessage(2, item)
                    .sendToTarget()
        } else {
            // A null or missing response uses reason 2, the same as onError.
            Logger.warn("FotaUpdateActivityTag", "---" + item.devicetype + " -downloadFile, pac file not exists------------------")
            item.state = 4
            activity.customizeHandler.obtainMessage(3, 2, 0, item)
                    .sendToTarget()
        }
    }

    override fun inProgress(progress: Float, total: Long, id: Int) {
        Logger.debug("FotaUpdateActivityTag", "----" + item.devicetype + " downloadFile.inProgress------------------")
        // progress is multiplied by 1000 and truncated into arg1, so 0.4257 is sent as 425.
        activity.customizeHandler.obtainMessage(1, (progress * 1000).toInt(), 0).sendToTarget()
    }

    override fun onError(e: Exception, id: Int) {
        Logger.warn("FotaUpdateActivityTag", "----" + item.devicetype + " downloadFile.onError------------------")
        // A partially written file is removed before failure reason 2 is posted.
        if (file.exists()) {
            file.delete()
        }
        item.state = 4
        activity.customizeHandler.obtainMessage(3, 2, 0, item)
                .sendToTarget()
    }

}
