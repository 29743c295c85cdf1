/*
 * Receives the OTA package download callbacks and forwards progress and outcome to
 * activity.downloadHandler as messages. What 1 carries progress in arg1. What 2 carries the item
 * on success. What 3 signals failure, with arg1 2 for a missing file or download error, or 3 for a
 * size mismatch. Before each message that carries the item, item.state is set: statusFailed on
 * failure, failStatus on success.
 */
package com.vallaren.cloud.modules.ota

import com.vallaren.cloud.modules.ota.bean.DeviceOtaBean
import com.vallaren.log.NiuLog
import com.vallaren.net.http.okhttp.callback.FileCallBack
import java.io.File

class OtaFileDownloadCallback(destFileName: String, private val activity: FotaUpdateActivity, private val item: DeviceOtaBean.Item, private val targetFile: File, destFileDir: String) : FileCallBack(destFileDir, destFileName) {
    override fun onResponse(file: File?, id: Int, index: Int) {
        // A null or missing file is reported as failure type 2, the same as a download error.
        if (file == null || !file.exists()) {
            NiuLog.warn(activity.otaLogTag, "---" + item.devicetype + " -downloadFile, pac file not exists------------------")
            //下载监听 回调: 上传state为3的失败的状态  传入type 为2失败的类型
            item.state = activity.statusFailed
            activity.downloadHandler.obtainMessage(3, 2, 0, item).sendToTarget()
        } else {
            // The downloaded length must equal the size declared on the item. For example, 1048000
            // bytes against 1048576 is reported as type 3. The file is not deleted here, unlike in
            // onError.
            if (file.length() != item.size) {
                NiuLog.warn(activity.otaLogTag, "----" + item.devicetype + " downloadFile, pac file length not eq. "
                        + file.length() + " -- " + item.size)
                //下载监听 回调: 上传state为3的失败的状态 传入type 为3安装包异常
                item.state = activity.statusFailed
                activity.downloadHandler.obtainMessage(3, 3, 0, item).sendToTarget()
                return
            }

            // 保存本地下载路径
            item.localFilePath = targetFile.absolutePath
            NiuLog.debug(activity.otaLogTag, "-----" + item.devicetype + " downloadFile.onResponse :" + item.localFilePath)

            item.state = activity.failStatus
            activity.downloadHandler.obtainMessage(2, item).sendToTarget()
        }
    }

    override fun inProgress(progress: Float, total: Long, id: Int) {
        NiuLog.debug(activity.otaLogTag, "----" + item.devicetype + " downloadFile.inProgress------------------")
        //上报百分比回调
        val percentage = progress * 1000
        activity.downloadHandler.obtainMessage(1, percentage.toInt(), 0).sendToTarget()
    }

    override fun onError(e: Exception, id: Int) {
        NiuLog.warn(activity.otaLogTag, "----" + item.devicetype + " downloadFile.onError------------------")
        // Removes a partial file before the failure is reported.
        if (targetFile.exists()) {
            targetFile.delete()
        }
        //下载监听 回调: 上传state为3的失败的状态 传入type 为2失败的类型
        item.state = activity.statusFailed
        activity.downloadHandler.obtainMessage(3, 2, 0, item).sendToTarget()
    }
}
