/*
 * Asks the recorder for an upload address with fixed command code 3026 and passes the reply to the
 * callback.
 */
package com.vallaren.cloud.modules.recorder.strategy

import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandBean
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean

/**
 * @Desc :         获取上传地址
 */
internal class GetUploadUrl(private val callback: ValueCallback2<DrivingRecorderCommandResultBean?>) {
    suspend fun execute() {
        val commandBean = DrivingRecorderCommandBean(
            "3026",
            "getUploadUrl"
        )
        // The result is not checked for success, and no dispatcher switch happens, so accept runs
        // on the caller's dispatcher.
        callback.accept(DvrWifiManager.suspendSendCommand(commandBean))
    }
}
