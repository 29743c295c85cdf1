/*
 * Fetches the recorder's version by sending a fixed command with code 3012 through DvrWifiManager
 * and forwarding the reply.
 */
package com.vallaren.cloud.modules.recorder.strategy

import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandBean
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * @Desc :     获取行车记录仪版本号
 */
internal class GetDvrVersionLauncher(private val callback: ValueCallback2<DrivingRecorderCommandResultBean?>) {
    suspend fun execute() {
        // 在 Main 的 dispatcher 上获取版本号 3012 并回调结果.
        withContext(Dispatchers.Main) {
            val commandBean = DrivingRecorderCommandBean(
                "3012",
                "get dvr version"
            )
            // The callback runs inside the Main block too, so execute returns only after accept
            // has finished on the main thread.
            callback.accept(DvrWifiManager.suspendSendCommand(commandBean))
        }
    }
}
