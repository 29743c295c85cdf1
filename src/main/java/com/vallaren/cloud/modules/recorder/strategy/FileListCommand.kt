/*
 * Asks the recorder for its file list with command 3015, which carries no further arguments, and
 * passes the reply to the callback.
 */
package com.vallaren.cloud.modules.recorder.strategy

import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandBean
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean

class FileListCommand(private val callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
    suspend operator fun invoke() {
        val result = DvrWifiManager.suspendSendCommand(DrivingRecorderCommandBean("3015", "file list"))
        // Reached only after the send call returns.
        callback.accept(result)
    }
}
