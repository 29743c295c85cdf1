/*
 * Fetches the novice course list for a serial number and publishes it to observers, showing a
 * loading state while the request runs. The callback dismisses loading on both paths, and an error
 * is shown to the user as a message.
 */
package com.vallaren.cloud.modules.course.model

import android.app.Application
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.imageurl.CarManager
import com.vallaren.cloud.modules.carmanager.bean.NoviceCourseBean
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult

class CommonNoviceCourseModel(application: Application) : BaseViewModel(application) {
    val courseItems = SingleLiveEvent<List<NoviceCourseBean.Item>>()


    fun loadNoviceCourses(sn: String) {
        showLoading()

        CarManager.getNoviceCourse(sn, object : ResponseCallback<NoviceCourseBean>() {
            override fun onError(msg: String, status: Int) {
                dismissLoading()
                showMessage(msg)

            }

            override fun onSuccess(result: ApiResult<NoviceCourseBean>) {
                dismissLoading()
                val bean = result.getData()
                val items = bean?.items
                // A null bean or an empty list sets nothing, so observers get no event and keep
                // whatever they last showed.
                if (!items.isNullOrEmpty()) {
                    courseItems.value = items
                }
            }
        })

    }
}
