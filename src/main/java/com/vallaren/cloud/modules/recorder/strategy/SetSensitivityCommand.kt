/*
 * Sends sensitivity command 2011 with sensitivity as its parameter through DvrWifiManager.
 */
package com.vallaren.cloud.modules.recorder.strategy

import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandBean
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean

//设置录制敏感度
suspend fun setSensitivityCommand(callback: ValueCallback2<DrivingRecorderCommandResultBean>?, sensitivity:Int) {
    val result =
        DvrWifiManager.suspendSendCommand(
            DrivingRecorderCommandBean(
                "2011",
                "set sensitivity $sensitivity",
                sensitivity
            )
        )
    // Skipped when callback is null, but the command has already been sent; the caller receives
    // the full result bean rather than a Boolean.
    callback?.accept(result)
}
