/*
 * Fetches share statistics for a vehicle sn through FamilyManager's callback API. The result goes
 * either into shareStatisticsEvent or to a caller-supplied callback. Both paths handle failures
 * the same way. A request error toasts the server message. A response without data toasts a fixed
 * string resource. As a result, consumers only ever receive non-null statistics.
 */
package com.vallaren.cloud.modules.family.model

import android.app.Application
import api.ApiResult
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.modules.family.bean.ShareStatisticsBean
import com.vallaren.cloud.modules.family.manager.FamilyManager
import com.vallaren.cloud.utils.http.HttpCallback
import toast.ToastUtils
class FamilyMainViewModel(mApplication: Application) : BaseViewModel(mApplication) {
    var shareStatisticsEvent = SingleLiveEvent<ShareStatisticsBean>()

    fun loadShareStatistics(sn: String) {
        FamilyManager.getShareStatistics(sn, object : HttpCallback<ShareStatisticsBean>() {
            override fun onError(msg: String, error_code: Int) {
                ToastUtils.showError(msg)
            }

            override fun onResult(result: ApiResult<ShareStatisticsBean>) {
                val data = result.getData()
                // The return leaves onResult, so the event is not updated when the response
                // carries no data.
                data ?: let {
                    ToastUtils.showMessage(getString(R.string.E1_2_Text_03))
                    return
                }
                shareStatisticsEvent.value = data
            }

        })
    }

    //结果通过回调返回，不更新事件
    fun loadShareStatisticsWithCallback(sn: String,callback: ValueCallback2<ShareStatisticsBean>?) {
        FamilyManager.getShareStatistics(sn, object : HttpCallback<ShareStatisticsBean>() {
            override fun onError(msg: String, error_code: Int) {
                ToastUtils.showError(msg)
            }

            override fun onResult(result: ApiResult<ShareStatisticsBean>) {
                val data = result.getData()
                // The return skips the callback entirely, so the caller gets no notice of an empty
                // response or of an error.
                data ?: let {
                    ToastUtils.showMessage(getString(R.string.E1_2_Text_03))
                    return
                }
                // With a null callback the fetched data is simply dropped after the null check.
                callback?.accept(data)
            }

        })
    }
}
