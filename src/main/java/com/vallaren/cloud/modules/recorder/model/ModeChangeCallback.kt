/*
 * Handles the result of a work-mode switch to mode, which the KDoc gives as 2 for playback and 1
 * for recording. On success, mode 2 runs the optional callback, mode 1 sets liveViewEvent to true,
 * and any mode is then posted on modeEvent. On failure it shows a string-resource error with the
 * flag true.
 */
package com.vallaren.cloud.modules.recorder.model

import com.vallaren.cloud.R
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean
import com.vallaren.log.NiuLog

/**
 * 切换工作模式回调
 * @param model DrivingRecorderViewModel
 * @param mode 要设置的目标模式：2-回放模式，1-录像模式
 * @param callback ()->Unit? 要设置的目标模式为回放模式时，切换成功后的回调
 */
class ModeChangeCallback(
    private val mode: Int,
    private val callback: (() -> Unit)?,
    private val model: DrivingRecorderViewModel
) : ValueCallback2<DrivingRecorderCommandResultBean> {

    override fun accept(changeDeviceState: DrivingRecorderCommandResultBean) {
        if (changeDeviceState.isCmdSuccess()) {
            // Modes other than 1 or 2 get neither the callback nor live view, but are still posted
            // on modeEvent.
            if (mode == 2) {
                NiuLog.info(
                    DrivingRecorderViewModel.getTag(),
                    "mode changed, current mode is play back"
                )
                callback?.invoke()
            } else if (mode == 1) {
                model.liveViewEvent.value = true
                NiuLog.info(
                    DrivingRecorderViewModel.getTag(),
                    "mode changed, current mode is movie(record)"
                )
            }
            // Posted after the branch work, so a playback callback has already run before
            // observers see the new mode.
            model.modeEvent.value = mode
        } else {
            DrivingRecorderViewModel.showError(
                model,
                DrivingRecorderViewModel.getApplication(model).getString(R.string.E1_2_Text_03),
                true
            )
        }
        // Runs for both success and failure, so loading is always hidden.
        DrivingRecorderViewModel.hideLoading(model)
    }
}
