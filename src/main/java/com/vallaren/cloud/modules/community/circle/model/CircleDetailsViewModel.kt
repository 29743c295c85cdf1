/*
 * Requests one circle's details by group id through CircleApi and hands them to observers through
 * details. Errors are only logged, so observers see nothing when a request fails.
 */
package com.vallaren.cloud.modules.community.circle.model

import android.app.Application

import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.modules.community.bbs.bean.CircleDetailsBean
import com.vallaren.cloud.utils.http.HttpCallback
import com.vallaren.log.NiuLog as Logger
import api.CircleApi

import http.HttpResult

class CircleDetailsViewModel(mApplication: Application) : BaseViewModel(mApplication) {
    private val tag = CircleDetailsViewModel::class.java.simpleName
    var details = SingleLiveEvent<CircleDetailsBean>()

    fun loadDetails(groupId: Int) {
        val params = hashMapOf<String, Any>()
        params += "group_id" to groupId
        CircleApi.getCircleDetails(params, object : HttpCallback<CircleDetailsBean>() {
            override fun onError(error: String, errorCode: Int) {
                Logger.error(tag, "request${error}")
            }

            override fun onSuccess(result: HttpResult<CircleDetailsBean>) {
                // A success with no data still posts a default CircleDetailsBean, so observers are
                // notified on every success.
                details.postValue(result.data ?: CircleDetailsBean())
            }
        })
    }

}
