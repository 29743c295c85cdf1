package com.vallaren.cloud.modules.recorder.strategy

import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandBean
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean

class CorrectDateCommand(private val callback: ValueCallback2<DrivingRecorderCommandResultBean>, private val date: String) {
    suspend operator fun invoke() {
        // The date is passed through str as given; it is neither validated nor reformatted
        // before sending.
        val result = DvrWifiManager.suspendSendCommand(DrivingRecorderCommandBean("3005", "correcting date", str = date))
        callback.accept(result)
    }
}
