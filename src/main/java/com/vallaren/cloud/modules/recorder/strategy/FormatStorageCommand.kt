package com.vallaren.cloud.modules.recorder.strategy

import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandBean
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean

class FormatStorageCommand(private val callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
    suspend operator fun invoke() {
        // par is fixed at 1; callers cannot pass another value, and every invoke sends the
        // command again.
        val result = DvrWifiManager.suspendSendCommand(DrivingRecorderCommandBean("3010", "formatStorage", par = 1))
        callback.accept(result)
    }
}
