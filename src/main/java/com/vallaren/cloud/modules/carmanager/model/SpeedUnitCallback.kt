/*
 * Turns an HTTP reply for a machine parameter into one boolean for an optional callback: success
 * follows result.isSuccess, any error gives false, and flag true suppresses the error toast.
 */
package com.vallaren.cloud.modules.carmanager.model

import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.utils.http.HttpCallback
import api.ApiResult
import toast.ToastUtils as ToastHelper
class SpeedUnitCallback constructor(private val callback: ValueCallback2<Boolean>?, private val flag: Boolean):HttpCallback<Any>() {
    override fun onResult(result: ApiResult<Any>) {
        if (callback != null) {
            callback.accept(result.isSuccess())
        }
    }

    override fun onError(msg: String, code: Int) {
        if (!flag) {
            ToastHelper.showError(msg)
        }
        if (callback != null) {
            callback.accept(false)
        }
    }
}
