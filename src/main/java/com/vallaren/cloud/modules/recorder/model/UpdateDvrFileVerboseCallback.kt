/*
 * Turns an HTTP file-update response into a Boolean callback in the same way as
 * UpdateDvrFileCallback. The only difference is that progress lines are logged at verbose level.
 */
package com.vallaren.cloud.modules.recorder.model

import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import api.ApiResult

/**
 * 更新视频文件的回调 verbose
 *
 */

class UpdateDvrFileVerboseCallback(
    private val callback: ValueCallback2<Boolean>
) : ResponseCallback<String>() {

    override fun onError(msg: String, status: Int) {
        NiuLog.warn(
            DrivingRecorderViewModel.getTag(),
            "updateDvrFile fail status $${status}, msg $msg"
        )
        callback.accept(false)
    }

    override fun onProgress(progress: Float, totalLoad: Long) {
        super.onProgress(progress, totalLoad)
        // The printer check skips building a log string on every progress tick when nothing would
        // print it.
        if (NiuLog.isPrinterSet()) {
            NiuLog.verbose(
                DrivingRecorderViewModel.getTag(),
                "updateDvrFile $progress"
            )
        }

    }

    /**
     * The content of the result is not read; reaching onResult alone gives true.
     */
    override fun onResult(result: ApiResult<String?>) {
        NiuLog.debug(DrivingRecorderViewModel.getTag(), "updateDvrFile success")
        callback.accept(true)
    }

}
