/*
 * Pays and opens online service through one eagerly built instance. REQUEST_CODE and every call
 * come from the utils PayManager and AppNavigator2, so payment results arrive under that same
 * code.
 */
package com.vallaren.cloud.util

import android.app.Activity
import com.vallaren.cloud.utils.AppNavigator2

/** Payment of NIU Care coupons; the same payment as [com.vallaren.cloud.utils.PayManager]. */
class PayManager private constructor() {

    fun pay(activity: Activity, charge: String?) = com.vallaren.cloud.utils.PayManager.getInstance().pay(activity, charge)

    fun openOnlineService(activity: Activity) = AppNavigator2.getInstance().showFeedback(activity)

    companion object {
        const val REQUEST_CODE = com.vallaren.cloud.utils.PayManager.REQUEST_CODE

        private val instance = PayManager()

        @JvmStatic
        fun getInstance(): PayManager = instance
    }
}
