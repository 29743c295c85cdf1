/*
 * Sends a dashboard bind or unbind request for a serial number and name, shows a dialog while it
 * runs, and reports the outcome through one lazily created event: an empty string on success, the
 * failure message otherwise.
 */
package com.vallaren.cloud.modules.bind.model

import android.app.Application
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult

class DashboardBindViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Created on first access, so getEvent and both callbacks share one instance.
     */
    private val lazyEvent = lazy { SingleLiveEvent<String>() }

    fun bindDashboard(sn: String,name:String,dialogMsg: String =mApplication.getString(R.string.PN_108),bind: Boolean = true) {
        showDialog(dialogMsg, "", false)
        CarManager.requestDashboardBind(sn,name,if (bind) "bind" else "unbind", object : ResponseCallback<String>() {

            override fun onSuccess(result: ApiResult<String>) {
                dismissLoading()
                // An empty string means success, so observers treat any non-empty value as an
                // error message.
                getResultEvent().value = ""
            }

            override fun onFail(msg: String, status: Int) {
                dismissLoading()
                getResultEvent().value = msg
            }
        })
    }

    fun getEvent(): SingleLiveEvent<String> {
        return getResultEvent()
    }

    private fun getResultEvent(): SingleLiveEvent<String> = lazyEvent.value
}
