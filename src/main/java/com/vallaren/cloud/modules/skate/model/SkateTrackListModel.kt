/*
 * Loads the vehicle's ride track list and its details from the server and exposes each result
 * through a SingleLiveEvent. Both requests pass their payload straight through without caching or
 * fallback, so observers must handle null.
 */
package com.vallaren.cloud.modules.skate.model

import android.app.Application
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.bean.CarManageBean
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.cycling.bean.CyclingCarTrackListBean
import com.vallaren.cloud.utils.http.HttpCallback
import api.ApiResult
import toast.ToastUtils

/**
 * 极控板骑行轨迹的模型类
 *
 * @Description:  极控板骑行轨迹的模型类
 *
 */
class SkateTrackListModel(application: Application) : BaseViewModel(application) {

   val trackListEvent = SingleLiveEvent<CyclingCarTrackListBean>()

    val carDetailEvent: SingleLiveEvent<CarManageBean?> = SingleLiveEvent()

    /**
     * lastId and num are passed unchanged to CarManager for paging, and each call posts one page.
     */
    fun loadTrackList(sn: String, lastId: String, num: Int) = CarManager.getCyclingTrackList(sn, lastId, num, object : HttpCallback<CyclingCarTrackListBean>() {
        override fun onError(msg: String, code: Int) {
            ToastUtils.show(msg)
            // null is posted on error, and result.data may also be null on success, so observers
            // must accept a null list.
            trackListEvent.value = null
        }

        override fun onResult(result: ApiResult<CyclingCarTrackListBean>) {
            trackListEvent.value = result.data
        }
    })

    /** 加载车辆详情 */
    fun loadCarDetail(sn: String) = CarManager.requestCarDetail(sn, true, object : HttpCallback<CarManageBean>() {
        // Left empty, so a failed detail request posts nothing to carDetailEvent.
        override fun onError(msg: String, code: Int) {
        }

        override fun onResult(result: ApiResult<CarManageBean>) {
            // Posts even a null payload, so observers see null on a successful but empty response.
            carDetailEvent.value = result.data
        }
    })
}
