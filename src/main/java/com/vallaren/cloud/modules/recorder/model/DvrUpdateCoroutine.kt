/*
 * Starts a device upgrade inside viewModelScope, so the function returns at once and the work is
 * cancelled along with the view model. The result goes to otaUpdateEvent as a pair of a success
 * flag and a message: (true, "") on success, or false with a formatted text on failure.
 */
package com.vallaren.cloud.modules.recorder.model

import androidx.lifecycle.viewModelScope
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.recorder.strategy.DrivingRecorderCommands
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean
import com.vallaren.log.NiuLog
import kotlinx.coroutines.launch
import kotlin.Pair

/**
 * 设备更新
 * @param dvrCmdStrategy DrivingRecorderCommands
 * @param model DrivingRecorderViewModel
 */
internal fun DvrUpdateCoroutine(
    dvrCmdStrategy: DrivingRecorderCommands,
    model: DrivingRecorderViewModel
) {
    model.viewModelScope.launch {
        // The command result comes straight back from startUpgrade, and the branch below depends
        // only on isCmdSuccess.
        val update: DrivingRecorderCommandResultBean = dvrCmdStrategy.startUpgrade()
        if (update.isCmdSuccess()) {
            // 更新成功
            NiuLog.debug(DrivingRecorderViewModel.getTag(), "dvr update success")
            model.otaUpdateEvent.setValue(Pair(true, ""))
        } else {
            // 更新失败
            val status: String = update.status
            NiuLog.error(DrivingRecorderViewModel.getTag(), "dvr update fail $status")
            // The device status is inserted into the string resource as its format argument.
            // setValue is usable here because viewModelScope dispatches on the main thread by
            // default.
            model.otaUpdateEvent.setValue(
                Pair(
                    false,
                    String.format(
                        DrivingRecorderViewModel.getApplication(model).getString(R.string.Text_2665_L),
                        status
                    )
                )
            )
        }
    }
}
