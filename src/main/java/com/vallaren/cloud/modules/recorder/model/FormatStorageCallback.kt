/*
 * Handles the result of a storage format command for device sn by storing an activation state in
 * AppSettingsStore. Success stores "2". Failure stores "1" and shows the command's desc as an
 * error. Neither branch hides loading or posts an event.
 */
package com.vallaren.cloud.modules.recorder.model

import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean
import com.vallaren.cloud.store.AppSettingsStore
import com.vallaren.log.NiuLog

/**
 * 存储格式化回调
 *
 */

class FormatStorageCallback(
    private val sn: String,
    private val model: DrivingRecorderViewModel,
) :
    ValueCallback2<DrivingRecorderCommandResultBean> {

    override fun accept(formatStorage: DrivingRecorderCommandResultBean) {
        if (formatStorage.isCmdSuccess()) {
            NiuLog.debug(
                DrivingRecorderViewModel.getTag(),
                "dvr prepare memory formatStorage"
            )
            AppSettingsStore.setDvrActivateState(sn, "2")
        } else {
            AppSettingsStore.setDvrActivateState(sn, "1")
            DrivingRecorderViewModel.showError(model, formatStorage.desc)
        }
    }

}
