/*
 * Starts the commander with the stored auth string and reset flag, then hands the result list it
 * returns to the callback unchanged, on whichever dispatcher called execute.
 */
package com.vallaren.cloud.modules.recorder.strategy

import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.recorder.util.bean.DrivingRecorderCommandResultBean

/**
 * @Desc :     发送全命令
 */
internal class GetCommandResultList(private val commander: DrivingRecorderCommander, private val auth: String, private val resetInit: Boolean, private val callback: ValueCallback2<List<DrivingRecorderCommandResultBean?>?>) {
    suspend fun execute() {
        val list = commander.startSuspend(auth, resetInit)
        callback.accept(list)
    }
}
