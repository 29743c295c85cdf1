/*
 * Sends command 3013 with no extra arguments through DvrWifiManager when invoked, then forwards
 * the result to the required callback.
 */
package com.vallaren.cloud.modules.recorder.strategy

import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandBean
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean

class UpdateRecorderCommand(private val callback: ValueCallback2<DrivingRecorderCommandResultBean>) {

    suspend operator fun invoke() {
        val result = DvrWifiManager.suspendSendCommand(DrivingRecorderCommandBean("3013", "update"))
        // Each invoke sends the command anew and calls the callback once.
        callback.accept(result)
    }
}
