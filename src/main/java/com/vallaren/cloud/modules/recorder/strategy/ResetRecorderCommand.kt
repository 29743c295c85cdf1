/*
 * Sends reset command 3011, with no parameter argument, through DvrWifiManager and hands the raw
 * result bean to the required callback once the suspending send returns.
 */
package com.vallaren.cloud.modules.recorder.strategy

import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandBean
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean

//重置默认设置
suspend fun resetRecorderCommand(callback: ValueCallback2<DrivingRecorderCommandResultBean>) {
    callback.accept(
        DvrWifiManager.suspendSendCommand(
            DrivingRecorderCommandBean(
                "3011",
                "reset"
            )
        )
    )
}
