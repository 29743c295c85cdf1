/*
 * Sends record size command 2002 carrying size unchanged, with the description embedding it too,
 * so size 3 yields "set record size 3"; the non-null callback then gets the result bean.
 */
package com.vallaren.cloud.modules.recorder.strategy

import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandBean
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean

//设置录像大小
suspend fun setRecordSizeCommand(callback: ValueCallback2<DrivingRecorderCommandResultBean>, size: Int) {
    callback.accept(
        DvrWifiManager.suspendSendCommand(
            DrivingRecorderCommandBean(
                "2002",
                "set record size $size",
                size
            )
        )
    )
}
