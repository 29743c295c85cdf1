/*
 * Runs two login-related requests through UserApi and hands their results to the screen through
 * two event fields. Each callback first checks whether the calling activity is finishing and drops
 * the outcome if so, so nothing is posted or toasted for a closing screen. Successful data goes to
 * messageEvent or loginEvent; failures only show the server message as a toast and post no event.
 */
package com.vallaren.cloud.common.model

import android.app.Application
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.bean.LoginBean
import com.vallaren.cloud.bean.user.LoginParam
import com.vallaren.cloud.manager.UserApi
import com.vallaren.cloud.utils.http.HttpCallback
import api.ApiResult
import toast.ToastUtils

class ScanQrCodeLoginViewModel(mApplication: Application) : BaseViewModel(mApplication) {

    var messageEvent: SingleLiveEvent<String?> = SingleLiveEvent()
    var loginEvent: SingleLiveEvent<LoginBean> = SingleLiveEvent()


    /**
     * Sends the scanned QR code and app id; the returned string, possibly null, becomes the next
     * messageEvent value.
     */
    fun loginByQrCode(activity: BaseActivityNew, qrCode: String, appId: String) {
        UserApi.getWatchToken(qrCode, appId, object : HttpCallback<String>() {
            override fun onResult(result: ApiResult<String>) {
                if (activity.isFinishing) {
                    return
                }
                messageEvent.value = result.data
            }

            override fun onError(msg: String, code: Int) {
                if (activity.isFinishing) {
                    return
                }
                ToastUtils.show(msg)
            }

        })
    }

    /**
     * Exchanges a watch code for login data by requesting a token with grant type watch_code.
     */
    fun loginWithWatchCode(activity: BaseActivityNew, code: String, appId: String) {
        val param = LoginParam()
        param.grantType = "watch_code"
        param.code = code
        param.appId = appId
        UserApi.requestToken(param, object : HttpCallback<LoginBean>() {
            override fun onResult(result: ApiResult<LoginBean>) {
                if (activity.isFinishing) {
                    return
                }
                loginEvent.value = result.data
            }

            override fun onError(msg: String, code: Int) {
                if (activity.isFinishing) {
                    return
                }
                ToastUtils.show(msg)
            }

        })
    }
}
