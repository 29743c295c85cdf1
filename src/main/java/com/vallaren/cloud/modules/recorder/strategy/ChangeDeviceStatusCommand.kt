/*
 * Sends command 3001 carrying the caller's mode through DvrWifiManager when invoked from a
 * coroutine, then passes the result to the optional callback.
 */
package com.vallaren.cloud.modules.recorder.strategy

import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandBean
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean

/**
 * mode goes unchecked into the bean's third argument.
 */
class ChangeDeviceStatusCommand(private val callback: ValueCallback2<DrivingRecorderCommandResultBean>?, private val mode: Int) {
    suspend operator fun invoke() {
        // A null callback still sends the command but discards its result.
        val result = DvrWifiManager.suspendSendCommand(DrivingRecorderCommandBean("3001", "changed device status", mode))
        callback?.accept(result)
    }
}
