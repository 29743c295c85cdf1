/*
 * Sends command 2001 once and reports only its success flag through the optional callback.
 */
package com.vallaren.cloud.modules.recorder.strategy

import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandBean

//切换开关录像
suspend fun toggleRecorderCommand(callback: ValueCallback2<Boolean>?, isOpen:Boolean) {
    // isOpen true sends 0 with description "recorder stop"; false sends 1 with "recorder start".
    val result = DvrWifiManager.suspendSendCommand(
        DrivingRecorderCommandBean(
            "2001",
            if (isOpen) "recorder stop" else "recorder start",
            if (isOpen) 0 else 1
        )
    )
    callback?.accept(result.isCmdSuccess())
}
