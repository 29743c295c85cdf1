/*
 * Bridges one HTTP battery-info response to a channel: exactly one ApiResult is sent, then the
 * channel is closed. With saveOnSuccess, good data is cached by serial number, and a failure
 * becomes an empty bean with code 0 instead of an error message.
 */
package com.vallaren.cloud.modules.battery

import com.vallaren.cloud.modules.battery.bean.BatteryServiceInfoBean
import com.vallaren.cloud.modules.carmanager.setting.CarLinkSettingUtil
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog
import kotlinx.coroutines.channels.SendChannel
import api.ApiResult

class BatteryInfoCallback(
    private val saveOnSuccess: Boolean,
    private val sn: String,
    private val channel: SendChannel<ApiResult<BatteryServiceInfoBean>>
) : HttpCallback<BatteryServiceInfoBean>() {
    override fun onError(msg: String, status: Int) {
        NiuLog.error(BatteryDetailsActivityV2.TAG, "getBatteryInfo $status, $msg")
        // 构建默认返回结果
        val defaultResult = ApiResult<BatteryServiceInfoBean>()
        if (saveOnSuccess) {
            val data = BatteryServiceInfoBean()
            defaultResult.code = 0
            defaultResult.data = data
        } else {
            defaultResult.message = msg
            defaultResult.data = null
        }
        // Closing right after the single send lets the receiver finish once it has read this
        // value.
        channel.trySend(defaultResult)
        channel.close()
    }

    override fun onResult(result: ApiResult<BatteryServiceInfoBean>) {
        val data = result.data
        // Null data is still passed on, but it is never cached.
        if (saveOnSuccess && data != null) {
            CarLinkSettingUtil.saveBatteryServiceInfo(sn, data)
        }
        channel.trySend(result)
        channel.close()
    }
}
