package com.vallaren.cloud.utils

import android.app.Activity
import android.content.Context
import com.vallaren.cloud.R
import com.vallaren.cloud.bean.BindDeviceResult
import com.vallaren.cloud.modules.niucare.NiuCareReservationActivity
import com.vallaren.log.NiuLog
import toast.ToastUtils

/**
 * Payment of NIU Care orders and coupons, and the zone hooks that go with it.
 *
 * The payment SDK the result handlers expect (extras "pay_result", "error_msg", "extra_msg" under
 * [REQUEST_CODE]) is not among the app's dependencies, so [pay] cannot take a payment: it logs and
 * tells the user. Nothing here marks an order paid.
 */
class PayManager private constructor() {

    /** Starts the payment of [charge] (the order's pay info as JSON); the result comes to [activity]. */
    fun pay(activity: Activity, charge: String?) {
        NiuLog.warn(TAG, "pay: no payment SDK in this build; charge length ${charge?.length ?: 0}")
        // "支付失败，请重试"
        ToastUtils.show(R.string.C_152_L)
    }

    fun startPay(activity: Activity, charge: String?) = pay(activity, charge)

    /** The booking page again, to pay for the booking. */
    fun openPayment(activity: Activity) = NiuCareReservationActivity.start(activity)

    fun contactUser(context: Context, uid: String?) = AppNavigator2.getInstance().openChat(context, uid)

    fun openChat(context: Context, uid: String?) = AppNavigator2.getInstance().openChat(context, uid)

    fun openUserHomePage(context: Context, uid: String?) = Navigator.openUserZone(context, uid)

    fun previewImage(context: Context, url: String?, title: String?) = IntentUtils.previewImage(context, url ?: "", false)

    /** The trip list of the car. */
    fun openCyclingTrack(context: Context, sn: String?, productType: String?) =
        AppNavigator2.getInstance().openCarDetail(context, sn ?: "", productType ?: "")

    /** The help entry of the title bar: customer service. */
    fun onTitleRightClick(activity: Activity) = AppNavigator2.getInstance().showFeedback(activity)

    fun startOnlineService(activity: Activity) = AppNavigator2.getInstance().showFeedback(activity)

    /** A bind finished without a preferred store: the bind result page. */
    fun saveBindResult(context: Context, result: BindDeviceResult?) {
        if (result == null) return
        AppNavigator2.getInstance().openBindResult(context, result)
    }

    /** Hook after the own zone page showed; nothing to refresh in this build. */
    fun refresh() {
    }

    /** Hook after the user's profile changed ([what] the changed part); AccountUpdateEvent carries it. */
    fun notifyUserUpdated(what: Int) {
    }

    companion object {
        private const val TAG = "PayManager"

        /** Request code of a payment. */
        const val REQUEST_CODE = 1

        const val REQUEST_PAY = REQUEST_CODE

        private val instance = PayManager()

        @JvmStatic
        fun getInstance(): PayManager = instance
    }
}
