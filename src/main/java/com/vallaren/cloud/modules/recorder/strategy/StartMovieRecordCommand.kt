/*
 * Sends command 2001 with parameter 1 through DvrWifiManager and gives the result bean to the
 * required callback; stopRecorderCommand sends the same command with parameter 0.
 */
package com.vallaren.cloud.modules.recorder.strategy

import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandBean
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean

//启动录像
suspend fun startMovieRecordCommand(callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
    callback.accept(
        DvrWifiManager.suspendSendCommand(
            DrivingRecorderCommandBean(
                "2001",
                "recorder start movie record",
                1
            )
        )
    )
}
