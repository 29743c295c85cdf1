/*
 * Loads battery tips through CarManager and exposes them as tips; loadTips starts the request and
 * only its success callback writes the list.
 */
package com.vallaren.cloud.modules.battery.model

import android.app.Application
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.battery.bean.BatteryTipBean
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult

class BatteryTipViewModel(mApplication: Application) : BaseViewModel(mApplication) {

    val tips = SingleLiveEvent<List<BatteryTipBean>>()

    fun loadTips() {
        CarManager.getBatteryTips(object : ResponseCallback<List<BatteryTipBean>>() {

            override fun onSuccess(result: ApiResult<List<BatteryTipBean>>) {
                // Each success replaces the whole list, so after repeated loadTips calls the last
                // reply to succeed wins.
                tips.value = result.data
            }

            // An error leaves tips unchanged, and no error state is exposed.
            override fun onError(msg: String, status: Int) {
                // Failures are ignored; the tip list stays unchanged.
            }
        })
    }
}
