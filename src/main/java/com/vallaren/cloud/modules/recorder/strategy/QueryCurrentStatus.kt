/*
 * Queries the recorder's current status with fixed command code 3014 and passes the reply to the
 * callback.
 */
package com.vallaren.cloud.modules.recorder.strategy

import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandBean
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean

/**
 * @Desc :     查询当前状态
 */
internal class QueryCurrentStatus(private val callback: ValueCallback2<DrivingRecorderCommandResultBean?>) {
    suspend fun execute() {
        val commandBean = DrivingRecorderCommandBean(
            "3014",
            "query current status"
        )
        // The result is not checked for success, and no dispatcher switch happens, so accept runs
        // on the caller's dispatcher.
        callback.accept(DvrWifiManager.suspendSendCommand(commandBean))
    }
}
