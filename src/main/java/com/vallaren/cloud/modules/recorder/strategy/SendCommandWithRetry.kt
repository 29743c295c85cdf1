/*
 * Sends one command and reports its result on the main thread; when the send fails and retryOnce
 * is set, it first waits and re-initialises the commander.
 */
package com.vallaren.cloud.modules.recorder.strategy

import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandBean
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class SendCommandWithRetry(
    private val commandBean: DrivingRecorderCommandBean, private val retryOnce: Boolean,
    private val commander: DrivingRecorderCommander, private val auth: String,
    private val callback: ValueCallback2<DrivingRecorderCommandResultBean>
) {
    suspend fun execute() {
        val resultBean: DrivingRecorderCommandResultBean =
            DvrWifiManager.suspendSendCommand(commandBean)
        // Both conditions must hold: a failed send with retryOnce false, or any successful send,
        // goes straight to the report.
        if (!resultBean.isCmdSuccess() && retryOnce) {
            delay(500)
            // The same callback is handed to init, with false as the second argument, and the
            // first reply is still reported afterwards rather than a retried one.
            commander.init(auth, false, callback)
        }
        withContext(Dispatchers.Main) { callback.accept(resultBean) }
    }
}
