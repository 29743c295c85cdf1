/*
 * Queries the recorder's card status with command 3024, which takes no arguments, through
 * DvrWifiManager and hands whatever result comes back straight to the callback without inspecting
 * it.
 */
package com.vallaren.cloud.modules.recorder.strategy

import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandBean
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean

class GetCardStatusCommand(private val callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
    suspend operator fun invoke() {
        val result = DvrWifiManager.suspendSendCommand(DrivingRecorderCommandBean("3024", "get card status"))
        callback.accept(result)
    }
}
