/*
 * Sends command 2001 with parameter 0, the same value changeDeviceStatusCommand2 and
 * toggleRecorderCommand send when isOpen is true, and passes the result bean to the required
 * callback.
 */
package com.vallaren.cloud.modules.recorder.strategy

import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandBean
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean

//关闭录像
suspend fun stopRecorderCommand(callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
    callback.accept(
        DvrWifiManager.suspendSendCommand(
            DrivingRecorderCommandBean(
                "2001",
                "recorder stop",
                0
            )
        )
    )
}
