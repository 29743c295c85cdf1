/*
 * Handles the server reply to a request to use one partner coupon for PartnerCouponListActivity.
 * Both outcomes first check whether the activity is finishing and, if it is, only log. Otherwise
 * they dismiss the loading indicator and show a toast. On success the callback also posts a
 * CouponUsedEvent with the coupon's id and schedules a list reload one second later.
 */
package com.vallaren.cloud.modules.pocket

import com.vallaren.log.NiuLog as Logger
import com.vallaren.cloud.R
import com.vallaren.cloud.event.CouponUsedEvent
import com.vallaren.cloud.modules.pocket.bean.PartnerCouponBean
import com.vallaren.cloud.utils.http.HttpCallback as RequestCallback
import api.ApiResult as ResultData
import toast.ToastUtils as ToastUtil
import org.greenrobot.eventbus.EventBus

internal class CouponUseCallback(
        private val activity: PartnerCouponListActivity,
        private val couponBean: Any
) : RequestCallback<String>() {
    override fun onError(msg: String, status: Int) {
        Logger.error(activity.tag, "usePartnerCoupon, onError: $msg")
        if (activity.isFinishing) {
            return
        }
        activity.dismissLoading()
        ToastUtil.showToast(msg)
    }

    override fun onSuccess(result: ResultData<String>) {
        Logger.debug(activity.tag, "usePartnerCoupon, onSuccess")
        if (activity.isFinishing) {
            return
        }
        activity.dismissLoading()
        ToastUtil.showToastRes(R.string.E_92_L)
        // couponBean must be a PartnerCouponBean or this cast throws; useNiuCoupon only builds
        // this callback after checking that type.
        EventBus.getDefault().post(CouponUsedEvent(2, (couponBean as PartnerCouponBean).couponId))
        activity.binding.toClaimMoreBtn.postDelayed({ refreshIfActive(activity) }, 1000)
    }

    companion object {
        /**
         * This runs one second after success, so the activity is checked again here instead of
         * relying on the check made in onSuccess.
         */
        private fun refreshIfActive(activity: PartnerCouponListActivity) {
            if (!activity.isFinishing) {
                activity.loadPartnerCouponList()
            }
        }
    }
}
