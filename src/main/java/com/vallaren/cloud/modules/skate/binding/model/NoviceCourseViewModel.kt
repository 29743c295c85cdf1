/*
 * Loads the novice course for a serial number and publishes it once through courseLiveData while a
 * loading dialog is shown. If the request fails or returns no data, the user sees a message, the
 * next page is started and the host activity is finished, so the observer only receives a real
 * course. clearCourse reports the getting-started process for the serial and ignores the outcome.
 */
package com.vallaren.cloud.modules.skate.binding.model

import android.app.Activity
import android.app.Application
import api.ApiResult
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.modules.carmanager.bean.NoviceCourseBean
import com.vallaren.cloud.utils.IntentUtils
import com.vallaren.cloud.utils.http.HttpCallback

class NoviceCourseViewModel(mApplication: Application) : BaseViewModel(mApplication) {

    val courseLiveData = SingleLiveEvent<NoviceCourseBean>()


    fun loadCourse(hostActivity: Activity, sn: String) {
        showLoadingDialog()
        CarManager.getNoviceCourse(sn, object : HttpCallback<NoviceCourseBean?>() {
            override fun onError(msg: String, code: Int) {
                dismissLoading()
                showToast(msg)
                IntentUtils.startNextPage(hostActivity)
                hostActivity.finish()
            }

            override fun onResult(result: ApiResult<NoviceCourseBean?>) {
                dismissLoading()
                result.data?.let {
                    courseLiveData.value = it
                } ?: run {
                    showToastResource(R.string.B44_Text_01)
                    IntentUtils.startNextPage(hostActivity)
                    hostActivity.finish()
                }
            }
        })
    }

    fun clearCourse(sn: String) {
        CarManager.reportGetStartedProcess(sn)
    }
}
