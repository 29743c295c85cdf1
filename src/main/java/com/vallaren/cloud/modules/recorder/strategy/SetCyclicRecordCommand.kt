/*
 * Sends cyclic record command 2003 with the given time as both its parameter and part of its
 * description, then passes the result bean to the callback if one is given.
 */
package com.vallaren.cloud.modules.recorder.strategy

import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandBean
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean

// 设置循环录像时间
suspend fun setCyclicRecordCommand(callback: ValueCallback2<DrivingRecorderCommandResultBean>?, time:Int) {
    val result =
        DvrWifiManager.suspendSendCommand(
            DrivingRecorderCommandBean(
                "2003",
                "set cyclic record $time",
                time
            )
        )
    callback?.accept(result)
}
