/*
 * Button listener for the coupon-not-usable dialog. The left button still opens the activity's
 * payment dialog; the right button does nothing.
 */
package com.vallaren.cloud.modules.pocket

import android.view.View
import com.vallaren.cloud.dialog.BaseDialog2

class PaymentChooseListener(private val activity: NiuCareCouponShopActivity) :
    BaseDialog2.DialogButtonListener {
    override fun onLeftButtonClick(v: View?) {
        activity.showChoosePaymentDialog()
    }

    override fun onRightButtonClick(v: View?) {
    }
}
