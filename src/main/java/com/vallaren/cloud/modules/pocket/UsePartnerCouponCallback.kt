/*
 * Handles the reply to a partner-coupon use request for PocketMainActivity: success dismisses
 * loading, shows a confirmation toast and calls onCouponUsed, while an error dismisses loading and
 * toasts the message.
 */
package com.vallaren.cloud.modules.pocket

import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.http.ResponseCallback
import api.ApiResult
import toast.ToastUtils
class UsePartnerCouponCallback(private val activity: PocketMainActivity) :
    ResponseCallback<String?>() {
    override fun onSuccess(data: ApiResult<String?>) {
        Logger.d(activity.logTag, "usePartnerCoupon, onSuccess")
        // Both paths skip all UI work once the activity is finishing.
        if (activity.isFinishing) {
            return
        }
        activity.dismissLoading()
        ToastUtils.showToastRes(R.string.E_92_L)
        activity.onCouponUsed()
    }

    override fun onError(msg: String, status: Int) {
        Logger.e(activity.logTag, "usePartnerCoupon, onError: $msg")
        if (activity.isFinishing) {
            return
        }
        activity.dismissLoading()
        ToastUtils.showToast(msg)
    }
}
