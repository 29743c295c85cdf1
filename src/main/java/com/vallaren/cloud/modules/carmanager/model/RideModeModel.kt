/*
 * Sends a ride mode change for a device. Success is reported to the screen through
 * successLiveData; a failure only shows the server message and hides loading.
 */
package com.vallaren.cloud.modules.carmanager.model

import android.app.Application
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult

class RideModeModel(application: Application) : BaseViewModel(application) {
    /**
     * Only ever set to true, never false.
     */
    val successLiveData = SingleLiveEvent<Boolean>()
    val modeLiveData = SingleLiveEvent<Int>()

    fun setRideMode(mode: Int, deviceId: String?){
        showLoading()
        // The second argument is always passed as an empty string.
        CarManager.setRideMode(deviceId,"",mode,object :ResponseCallback<String>(){
            override fun onError(msg: String, code: Int) {
                showMessage(msg)
                dismissLoading()
            }

            override fun onSuccess(result: ApiResult<String>) {
                dismissLoading()
                successLiveData.value = true
            }

        })
    }
}
