/*
 * Receives a device switch result as an untyped value and hides loading. On true it asks the view
 * model to run the update. On false it posts a failed pair with code "-10" on otaUpdateEvent.
 */
package com.vallaren.cloud.modules.recorder.model

import com.vallaren.cloud.common.ValueCallback2
import kotlin.Pair

internal class DvrSwitchCallback(private val model: DrivingRecorderViewModel) :
    ValueCallback2<Any?> {

    /**
     * @param any 为true时检测是否需要更新，否则直接通知更新失败
     */
    override fun accept(any: Any?) {
        // Only a Boolean is accepted; null or any other type makes the cast throw.
        handleSwitchResult(any as Boolean)
    }

    /**
     * 处理设备切换结果
     * @param switchResult 切换结果 true- 切换成功 false-切换失败
     */
    fun handleSwitchResult(switchResult: Boolean) {
        DrivingRecorderViewModel.hideLoading(model)
        if (switchResult) {
            DrivingRecorderViewModel.callExecuteUpdate(model)
        } else {
            model.otaUpdateEvent.setValue(Pair(false, "-10"))
        }
    }
}
