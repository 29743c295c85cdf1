/*
 * Sends one novice check for a device to the server and tells the screen when the request ends.
 * submitSensing shows loading and calls uploadNoviceCheck with the given check index and sensing
 * type. On success and on error alike, it hides loading and fires resultLiveData through call();
 * errors also show the server message.
 */
package com.vallaren.cloud.modules.carmanager.model

import android.app.Application
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.manager.CarManager
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult

class NqiNoviceViewModel(mApplication: Application) : BaseViewModel(mApplication) {
    /**
     * Fired with no value after every request, whether it succeeded or failed, so observers cannot
     * tell the outcome from it.
     */
    var resultLiveData = SingleLiveEvent<Int?>()

    fun submitSensing(deviceSn: String?, checkIndex: Short, sensingType: String) {
        showLoading()
        // The result of the request is handled the same way for check index 2 and for every other
        // index.
        if (checkIndex == 2.toShort()) {
            CarManager.uploadNoviceCheck(
                deviceSn,
                checkIndex,
                (sensingType),
                object : ResponseCallback<String>() {
                    override fun onError(msg: String, code: Int) {
                        dismissLoading()
                        showMessage(msg)
                        resultLiveData.call()
                    }

                    override fun onSuccess(result: ApiResult<String>) {
                        dismissLoading()
                        resultLiveData.call()
                    }
                })
        }else{
            CarManager.uploadNoviceCheck(
                deviceSn,
                checkIndex,
                (sensingType),
                object : ResponseCallback<String>() {
                    override fun onError(msg: String, code: Int) {
                        dismissLoading()
                        showMessage(msg)
                        resultLiveData.call()
                    }

                    override fun onSuccess(result: ApiResult<String>) {
                        dismissLoading()
                        resultLiveData.call()
                    }
                })
        }
    }
}
