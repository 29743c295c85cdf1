package com.vallaren.cloud.modules.riding

import api.ApiResult
import com.vallaren.cloud.common.ValueCallback2
import com.vallaren.cloud.utils.http.HttpCallback
import toast.ToastUtils

/**
 * Reports the request's outcome to [callback]; error code 3524 shows the one-button dialog instead,
 * other errors are toasted.
 */
class RouteRequestCallback internal constructor(
    private val callback: ValueCallback2<in Boolean>?,
    private val activity: RidingMapRouteActivity
) : HttpCallback<Any>() {
    override fun onError(msg: String, code: Int) {
        // On 3524 the callback is never invoked, so the caller gets no result.
        if (code == 3524) {
            activity.oneButtonDialog.show()
        } else {
            ToastUtils.showToast(msg)
            callback?.accept(false)
        }
    }

    override fun onResult(result: ApiResult<Any>) {
        // Any non-success result reports false; with a null callback the outcome is dropped.
        if (result.isSuccess()) {
            callback?.accept(true)
        } else {
            callback?.accept(false)
        }
    }
}
