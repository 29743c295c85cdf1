/*
 * Reads the recorder mode with command 3037 and delivers the result to a nullable callback.
 */
package com.vallaren.cloud.modules.recorder.strategy

import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandBean
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean

class GetRecorderModeCommand(private val callback: ValueCallback2<DrivingRecorderCommandResultBean>?) {
    suspend operator fun invoke() {
        // Unlike the status-change command, a null callback skips sending entirely, so nothing
        // reaches the recorder.
        if (callback != null) {
            val result = DvrWifiManager.suspendSendCommand(DrivingRecorderCommandBean("3037", "recorder get mode"))
            callback.accept(result)
        }
    }
}
