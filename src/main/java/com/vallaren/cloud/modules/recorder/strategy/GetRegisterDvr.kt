/*
 * Asks the recorder for its register information with fixed command code 8008 and passes the reply
 * to the callback.
 */
package com.vallaren.cloud.modules.recorder.strategy

import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandBean
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean

/**
 * @Desc :         获取注册信息
 */
internal class GetRegisterDvr(private val callback: ValueCallback2<DrivingRecorderCommandResultBean?>) {
    suspend fun execute() {
        val commandBean = DrivingRecorderCommandBean(
            "8008",
            "get register dvr"
        )
        // The result is not checked for success, and no dispatcher switch happens, so accept runs
        // on the caller's dispatcher.
        callback.accept(DvrWifiManager.suspendSendCommand(commandBean))
    }
}
