package com.vallaren.cloud.modules.recorder.strategy

import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandBean
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean

class RemoveFileCommand(private val callback: ValueCallback2<DrivingRecorderCommandResultBean>, private val filePath: String) {
    suspend operator fun invoke() {
        // The file path is sent in str rather than a dedicated field; this class does no path
        // checks.
        val result = DvrWifiManager.suspendSendCommand(DrivingRecorderCommandBean("4003", "remove file", str = filePath))
        callback.accept(result)
    }
}
