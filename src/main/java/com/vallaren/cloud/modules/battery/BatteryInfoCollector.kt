/*
 * Renders a battery-info ApiResult on the details screen. It ignores results once the activity is
 * finishing, hides the loading indicator, and then shows either the data or an empty view. Shown
 * data can start follow-up work: a BLE low-power-mode query, and a charging-state load for powered
 * devices when AppEnvironment.IS_DOMESTIC is true.
 */
package com.vallaren.cloud.modules.battery

import com.vallaren.cloud.R
import com.vallaren.cloud.modules.battery.bean.BatteryServiceInfoBean
import app.common.DeviceType
import config.AppEnvironment
import kotlinx.coroutines.flow.FlowCollector
import api.ApiResult

class BatteryInfoCollector(
    private val activity: BatteryDetailsActivityV2
) : FlowCollector<ApiResult<BatteryServiceInfoBean>> {
    override suspend fun emit(result: ApiResult<BatteryServiceInfoBean>) {
        if (activity.isFinishing) {
            return
        }
        activity.dismissLoading()
        if (result.isSuccess) {
            val batteryInfo = result.data
            if (batteryInfo != null) {
                // 用获取到的电池信息显示界面
                activity.updateBatteryInfo(batteryInfo)
                // 如果车机支持低功耗模式，则通过蓝牙获取一次当前低功耗模式开关数据状态
                val machineAlignBean = batteryInfo.machineAlignBean
                // The BLE query runs only when the bean reports supLowPowerMode as exactly "1" and
                // the activity is in BLE mode; any other value or a missing bean skips it.
                if (machineAlignBean != null && machineAlignBean.supLowPowerMode == "1") {
                    if (activity.isBleMode()) {
                        activity.queryLowPowerModeByBle()
                    }
                }
                if (AppEnvironment.IS_DOMESTIC) {
                    val carManageBean = activity.carManageBean
                    if (DeviceType.isPowered(carManageBean?.productType)) {
                        val viewModel = activity.getChargingViewModel()
                        viewModel.loadChargingState(activity.deviceSn)
                    }
                }
            } else {
                // 没有获取到电池信息
                val empty = activity.getString(R.string.Text_1844_L)
                activity.showEmptyView(R.drawable.ic_no_data, empty)
            }
        } else {
            // If a failure has a null or empty message, the same default text used for missing
            // data is shown instead.
            val msg = result.message
            activity.showEmptyView(
                R.drawable.ic_no_data,
                if (msg.isNullOrEmpty()) activity.getString(R.string.Text_1844_L) else msg
            )
        }
    }
}
