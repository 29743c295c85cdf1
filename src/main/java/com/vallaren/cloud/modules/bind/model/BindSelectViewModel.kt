/*
 * Asks the server for the bind description and delivers it once through a single-fire event.
 * Failures only show a message.
 */
package com.vallaren.cloud.modules.bind.model

import android.app.Application

import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.utils.http.HttpCallback

import api.ApiResult

class BindSelectViewModel(mApplication: Application) : BaseViewModel(mApplication) {

    private val selectEvent = SingleLiveEvent<BindSelectBean>()
    fun getSelectEvent() = selectEvent

    fun loadBindableDevices() {
        CarManager.getBindDesc(object : HttpCallback<BindSelectBean?>() {
            override fun onError(msg: String, code: Int) {
                // Errors go through showMessage only. selectEvent is never fired on failure.
                showMessage(msg)
            }

            override fun onResult(result: ApiResult<BindSelectBean?>) {
                // A successful call with a null payload is dropped, so observers get nothing and
                // no message either.
                result.getData()?.let { selectEvent.value = it }
            }
        })
    }
}
