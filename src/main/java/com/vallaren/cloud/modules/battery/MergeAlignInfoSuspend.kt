/*
 * Attaches the align bean to the battery result's data in place, but only when both exist, and
 * returns that same result object.
 */
package com.vallaren.cloud.modules.battery

import com.vallaren.cloud.modules.battery.bean.BatteryServiceInfoBean
import com.vallaren.cloud.modules.carmanager.bean.MachineAlignBean
import api.ApiResult

internal fun BatteryDetailsActivityV2.mergeAlignInfoSuspend(
    result: ApiResult<BatteryServiceInfoBean>,
    info: MachineAlignBean?
): ApiResult<BatteryServiceInfoBean> {
    val data = result.data
    if (data != null && info != null) {
        data.machineAlignBean = info
    }
    // 无论 info 是否为 null 都赋值
    machineAlignBean = info

    return result
}
