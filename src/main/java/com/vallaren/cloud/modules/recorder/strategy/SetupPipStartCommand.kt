/*
 * Sends pip command 3028 carrying index as its parameter; the description stays fixed whatever the
 * index.
 */
package com.vallaren.cloud.modules.recorder.strategy

import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandBean
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean

//设置画中画
suspend fun setupPipStartCommand(callback: ValueCallback2<DrivingRecorderCommandResultBean>?, index:Int) {
    val result =
        DvrWifiManager.suspendSendCommand(
            DrivingRecorderCommandBean(
                "3028",
                "setup pip start",
                index
            )
        )
    // A null callback discards the result, so the caller then has no way to learn whether the
    // device accepted the index.
    callback?.accept(result)
}
