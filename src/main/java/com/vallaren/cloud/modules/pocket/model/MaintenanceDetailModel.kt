/*
 * View model that requests maintenance detail for a serial number and publishes the returned bean
 * to detail; request errors are passed to showMessage.
 */
package com.vallaren.cloud.modules.pocket.model

import android.app.Application
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.manager.NiuCouponApi
import com.vallaren.cloud.modules.pocket.bean.MaintenanceDetailBean
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult

class MaintenanceDetailModel(mApplication: Application) : BaseViewModel(mApplication) {

    var detail = SingleLiveEvent<MaintenanceDetailBean>()

    fun loadDetail(sn: String) {
        NiuCouponApi.getMaintenanceDetail(sn, object : ResponseCallback<MaintenanceDetailBean>() {
            override fun onError(msg: String, status: Int) {
                showMessage(msg)
            }

            override fun onSuccess(result: ApiResult<MaintenanceDetailBean>) {
                val bean = result.data
                // A successful response that carries no data emits nothing, so observers of detail
                // receive no update.
                if (null != bean) {
                    detail.setValue(bean)
                }
            }
        })
    }
}
