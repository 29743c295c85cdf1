/*
 * Deletes each file in list one at a time, launching each delete request in the view model's scope
 * and joining it before the next file starts. A failed delete only shows an error naming that path
 * and does not stop the loop. After the loop it runs the caller's callback, sets dvrSwitchEvent to
 * true and hides loading, in that order.
 */
package com.vallaren.cloud.modules.recorder.model

import androidx.lifecycle.viewModelScope
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.recorder.strategy.DrivingRecorderCommands
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean
import com.vallaren.log.NiuLog
import kotlinx.coroutines.launch

/**
 * 批量删除待删除文件列表内的文件
 * @param list 删除文件列表
 * @param callback ()-> Unit ，删除运行结束后回调
 */
internal suspend fun DeleteAllFilesCoroutine(
    list: List<DrivingRecorderCommandResultBean.RecorderFile>,
    model: DrivingRecorderViewModel,
    callback: () -> Unit, dvrCmdStrategy: DrivingRecorderCommands
) {
    for (file in list) {
        val job = model.viewModelScope.launch {
            val filePath = file.filePath //文件路径
            NiuLog.info(
                DrivingRecorderViewModel.getTag(),
                "del file fileActuallyPath $filePath"
            )
            // 根据文件信息删除文件
            dvrCmdStrategy.queryFile(filePath, ValueCallback2 { delFile: DrivingRecorderCommandResultBean ->
                // 删除出错时提示错误
                if (!delFile.isCmdSuccess()) {
                    DrivingRecorderViewModel.showError(
                        model,
                        "delFiles del fails : $filePath"
                    )
                }
            })
        }
        // Joining here keeps the requests sequential; with an empty list the loop is skipped and
        // the completion steps run at once.
        job.join()
    }
    callback()
    // Set to true even when some deletes failed, because failures only produced error messages.
    model.dvrSwitchEvent.setValue(true)
    DrivingRecorderViewModel.hideLoading(model)
}
