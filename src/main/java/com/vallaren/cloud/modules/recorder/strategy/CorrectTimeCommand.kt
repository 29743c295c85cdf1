package com.vallaren.cloud.modules.recorder.strategy

import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandBean
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean

class CorrectTimeCommand(private val callback: ValueCallback2<DrivingRecorderCommandResultBean>, private val time: String) {
    suspend operator fun invoke() {
        // The time also travels in str, the same field the date command uses; it is not
        // validated here.
        val result = DvrWifiManager.suspendSendCommand(DrivingRecorderCommandBean("3006", "correcting time", str = time))
        callback.accept(result)
    }
}
