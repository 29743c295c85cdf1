/*
 * Bridges one machine-align HTTP response to a channel that carries the bean or null, then closes
 * the channel after the single send. With saveOnSuccess, good data is cached by serial number, and
 * a failure sends the cached copy instead of null.
 */
package com.vallaren.cloud.modules.battery

import com.vallaren.cloud.modules.carmanager.bean.MachineAlignBean
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingUtil
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.log.NiuLog
import kotlinx.coroutines.channels.SendChannel
import api.ApiResult

class MachineAlignCallback(
    private val saveOnSuccess: Boolean,
    private val sn: String,
    private val channel: SendChannel<MachineAlignBean?>,
) : ResponseCallback<MachineAlignBean>() {
    override fun onError(msg: String, status: Int) {
        NiuLog.error(BatteryDetailsActivityV2.TAG, "getMachIneAlignInfo: $status, $msg")
        // 获取失败，返回缓存或 null
        val defaultValue = if (saveOnSuccess) CarLinkSettingUtil.getMachineAlignInfo(sn) else null
        channel.trySend(defaultValue)
        channel.close()
    }

    override fun onResult(result: ApiResult<MachineAlignBean>) {
        val info = result.data
        if (saveOnSuccess && info != null) {
            CarLinkSettingUtil.saveMachineAlignInfo(sn, info)
        }
        // Null data is sent as it is and is not cached.
        channel.trySend(info)
        channel.close()
    }
}
