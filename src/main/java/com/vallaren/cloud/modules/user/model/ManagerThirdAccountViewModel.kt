/*
 * Wraps UserApi calls for listing, binding and unbinding third-party accounts, and reports each
 * outcome through its own SingleLiveEvent. Listing publishes the returned ThirdAccountBean, while
 * binding and unbinding publish true on success and false on error. Errors are toasted inside each
 * callback, so the UI only has to observe the live data. The three operations are independent and
 * share no state beyond the application used for strings.
 */
package com.vallaren.cloud.modules.user.model

import android.app.Application
import com.vallaren.cloud.R
import com.vallaren.cloud.base.mvvm.BaseViewModel
import com.vallaren.cloud.base.mvvm.SingleLiveEvent
import com.vallaren.cloud.bean.ThirdAccountBean
import com.vallaren.cloud.manager.UserApi
import com.vallaren.cloud.utils.http.ResponseCallback
import com.vallaren.cloud.wxapi.WxUtil
import toast.ToastUtils as TUtil
import api.ApiResult

class ManagerThirdAccountViewModel(mApplication: Application) : BaseViewModel(mApplication) {

    val thirdAccountLiveData: SingleLiveEvent<ThirdAccountBean> = SingleLiveEvent()
    val bindResultLiveData:SingleLiveEvent<Boolean> = SingleLiveEvent()
    val unbindResultLiveData:SingleLiveEvent<Boolean> = SingleLiveEvent()

    companion object {
        // 微信登录
        const val THIRD_TYPE_WECHAT = "wechat"
    }

    fun loadThirdAccount() {
        UserApi.getThirdBindList(object : ResponseCallback<ThirdAccountBean>() {
            override fun onError(msg: String, status: Int) {
                TUtil.showToast(msg)
            }

            override fun onResult(result: ApiResult<ThirdAccountBean>) {
                // An empty payload counts as a failure: the N_247_L message is toasted through
                // onError and thirdAccountLiveData is left unchanged.
                if (result.data == null) {
                    onError(mApplication.getString(R.string.N_247_L), 0)
                    return
                }
                thirdAccountLiveData.value = result.data
            }
        })
    }

    fun bindThirdAccount(thirdType: String, code: String) {
        // For THIRD_TYPE_WECHAT the WeChat program id from WxUtil is sent with the code; any other
        // type sends an empty string in that slot.
        UserApi.bindThirdAccount(
            thirdType,
            if (thirdType == THIRD_TYPE_WECHAT) WxUtil.getWxProgramId() else "",
            code,
            "",
            object : ResponseCallback<Any>() {
                override fun onError(msg: String, status: Int) {
                    bindResultLiveData.value = false
                    TUtil.showToast(msg)
                }

                override fun onResult(result: ApiResult<Any>) {
                    bindResultLiveData.value = true
                }
            })
    }

    fun unbindThirdAccount(thirdType: String) {
        UserApi.unbindThirdAccount(thirdType,  object : ResponseCallback<Any>() {
            override fun onError(msg: String, status: Int) {
                unbindResultLiveData.value = false
                TUtil.showToast(msg)
            }

            override fun onResult(result: ApiResult<Any>) {
                unbindResultLiveData.value = true
            }
        })
    }
}
