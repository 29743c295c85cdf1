/*
 * Sends a third-party account-binding request through UserApi and publishes the returned login
 * data to observers through loginEvent. isMobile decides which contact fields are filled and which
 * bind type is sent. Failures are only shown as toasts and never reach the event.
 */
package com.vallaren.cloud.launch.model

import android.app.Application
import api.ApiResult
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.bean.LoginBean
import com.vallaren.cloud.manager.UserApi
import com.vallaren.cloud.utils.http.HttpCallback
import toast.ToastUtils as ToastHelper
/**
 * Description:第三方登录绑定账号
 */

class LoginAccountBindViewModel(mApplication: Application) : BaseViewModel(mApplication) {

    /**
     * Set only when the response data contains a non-null user, so observers never receive a
     * failed bind.
     */
    var loginEvent: SingleLiveEvent<LoginBean> = SingleLiveEvent()


    /**
     * 第三方登录绑定业务逻辑
     */
    fun bindAccount(isMobile: Boolean, areaCode: String?, mobile: String?, email: String?, code: String, sessionToken: String) {
        // The channel that is not in use is sent as empty strings. With isMobile true, email
        // becomes "" and the type is "mobile". Otherwise the area code and mobile become "" and
        // the type is "mail". The platform argument is always "wx".
        UserApi.bindAccount(
            if (isMobile) areaCode else "",
            if (isMobile) mobile else "",
            if (isMobile) "" else email,
            code,
            if (isMobile) "mobile" else "mail",
            sessionToken,
            "wx", object : HttpCallback<LoginBean>() {
                override fun onError(msg: String, status_code: Int) {
                    ToastHelper.show(msg)
                }

                override fun onSuccess(result: ApiResult<LoginBean>) {
                    // 响应数据
                    val data = result.data
                    // A response with null data, or data without a user, counts as a failure even
                    // though onSuccess was called.
                    if (null == data?.user) {
                        // 请求失败
                        ToastHelper.show(getString(R.string.A2_1_Title_08_10))
                        return
                    }

                    //登录成功
                    loginEvent.value = result.data
                }
            })

    }

}
