/*
 * Sends command 3001 then command 2001 through DvrWifiManager and reports whether both succeeded.
 */
package com.vallaren.cloud.modules.recorder.strategy

import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandBean

//启动/关闭设备
suspend fun changeDeviceStatusCommand2(callback: ValueCallback2<Boolean>?, isOpen:Boolean) {
    val statusResult = DvrWifiManager.suspendSendCommand(
        DrivingRecorderCommandBean(
            "3001",
            "changed device status",
            if (isOpen) 2 else 1
        )
    )
    // Sent after the first reply returns, whatever its outcome; isOpen true gives 0 here and 2
    // above.
    val recordResult =  DvrWifiManager.suspendSendCommand(
        DrivingRecorderCommandBean(
            "2001",
            "recorder stop",
            if (isOpen) 0 else 1
        )
    )
    // A null callback still sends both commands.
    callback?.accept(statusResult.isCmdSuccess() && recordResult.isCmdSuccess())
}
