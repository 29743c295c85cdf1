/*
 * Deletes one recorder file. It normalizes the path, sends it through queryFile, and in the result
 * callback posts true or false on dvrSwitchEvent, showing the status as an error on failure. It is
 * a plain function, not a suspend one.
 */
package com.vallaren.cloud.modules.recorder.model

import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.recorder.strategy.DrivingRecorderCommands
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean
import com.vallaren.log.NiuLog

internal fun DeleteFileCoroutine(
    filePath: String,
    dvrCmdStrategy: DrivingRecorderCommands,
    model: DrivingRecorderViewModel
) {
    // A single backslash becomes a forward slash, so DCIM\Movie\a.mp4 is sent as DCIM/Movie/a.mp4.
    val fileActuallyPath = filePath.replace("\\", "/")
    NiuLog.info(
        DrivingRecorderViewModel.getTag(),
        "del file fileActuallyPath $fileActuallyPath"
    )
    dvrCmdStrategy.queryFile(
        fileActuallyPath,
        ValueCallback2 { delFile: DrivingRecorderCommandResultBean ->
            if (delFile.isCmdSuccess()) {
                model.dvrSwitchEvent.setValue(true)
            } else {
                model.dvrSwitchEvent.setValue(false)
                DrivingRecorderViewModel.showError(
                    model,
                    "del file fail " + delFile.status
                )
            }
            // Runs after both branches, so loading is hidden whatever the outcome.
            DrivingRecorderViewModel.hideLoading(model)
        })
}
