package com.vallaren.cloud.dialog

import android.content.Context

/**
 * Choosing how to pay (the payment dialog's "alipay" or "wechat"); the choice goes to the
 * listener.
 */
class PaymentChooseDialog(context: Context, private val listener: OnPaymentChooseListener) {

    interface OnPaymentChooseListener {
        fun onPaymentChoose(payment: String)
    }

    private val dialog = ChoosePaymentDialog(context, object : ChoosePaymentDialog.PaymentSelectListener {
        override fun onPaymentSelected(paymentType: String) {
            listener.onPaymentChoose(paymentType)
        }
    })

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }

    val isShowing: Boolean
        get() = dialog.isShowing
}
