/*
 * Runs the NextVPU init as a single batch. It builds a comma-separated parameter string from the
 * auth value and the current time, then hands it with a fixed list of command codes to
 * DvrWifiManager on the IO dispatcher. The non-null results are passed back.
 */
package com.vallaren.cloud.modules.recorder.strategy

import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.recorder.util.DvrWifiManager
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean
import com.vallaren.cloud.utils.DateUtils
import com.vallaren.log.NiuLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * NextVPU 命令策略实现
 */
class NextVpuCommandStrategy : DrivingRecorderCommands {

    /**
     * Stays null until attachScope is called; initWithResults then skips its launch and never
     * calls back.
     */
    private var scope: CoroutineScope? = null

    override fun attachScope(scope: CoroutineScope) { this.scope = scope }

    /**
     * 初始化
     */
    override fun initWithResults(
        auth: String,
        isOtaMode: Boolean,
        isSendDateTime: Boolean,
        callback: ValueCallback2<List<DrivingRecorderCommandResultBean>>
    ) {
        NiuLog.verbose("BusDvrCmd", "init")
        val datetime = DateUtils.formatDateOrDash(
            System.currentTimeMillis(),
            "yyyy-MM-dd HH:mm:ss"
        )
        // The string does not depend on isOtaMode or isSendDateTime; the same timestamp fills two
        // slots, and the remaining slots are fixed.
        val param = "$auth,,1,$datetime,$datetime,1,0"
        // Most of these codes match companion constants (3012, 8009, 3005, 3006, 3001, 3028),
        // while 8099 has no named constant.
        val cmds = "8099,3012,8009,3005,3006,3001,3028"
        NiuLog.isPrinterSet()
        scope?.launch(Dispatchers.IO) {
            // A null batch result becomes an empty list and null entries are dropped; the callback
            // runs on an IO thread, not the main thread.
            val result = DvrWifiManager.executeCommandsSuspend(cmds, param)?.filterNotNull() ?: emptyList()
            callback.accept(result)
        }
    }
}
