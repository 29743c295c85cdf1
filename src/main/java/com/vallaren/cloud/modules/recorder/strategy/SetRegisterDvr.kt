/*
 * Sets the recorder's register information by sending fixed command code 8009 with registerValue
 * as an extra argument, then passes the reply to the callback.
 */
package com.vallaren.cloud.modules.recorder.strategy

import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandBean
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean

/**
 * @Desc :         设置注册信息
 */
internal class SetRegisterDvr(private val callback: ValueCallback2<DrivingRecorderCommandResultBean?>, private val registerValue: Int) {
    suspend fun execute() {
        val commandBean = DrivingRecorderCommandBean("8009", "set register dvr", registerValue)
        // No success check is made; whatever result comes back reaches the callback on the
        // caller's dispatcher.
        callback.accept(DvrWifiManager.suspendSendCommand(commandBean))
    }
}
