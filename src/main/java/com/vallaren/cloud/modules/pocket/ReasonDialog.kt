/*
 * Shows a coupon's refund reasons as a single-choice list of each reason's desc and reports the
 * picked ReasonInfo to the listener. A null reasons list gives an empty list, and a position
 * outside the list reports null.
 */
package com.vallaren.cloud.modules.pocket

import android.content.Context
import com.vallaren.cloud.R
import com.vallaren.cloud.dialog.SingleChoiceDialog
import com.vallaren.cloud.modules.pocket.bean.RefundInfoBean

/**
 * The refund reasons of a coupon in a bottom list; the one picked goes to the listener.
 */
class ReasonDialog(
    private val reasons: List<RefundInfoBean.ReasonInfo>?,
    context: Context,
    private val listener: OnReasonChooseListener
) {

    interface OnReasonChooseListener {
        fun onReasonChoose(reason: RefundInfoBean.ReasonInfo?)
    }

    private val dialog = SingleChoiceDialog.Builder()
        .setContext(context)
        .setTitle(context.getString(R.string.E_77_C_40))
        .setItems(reasons?.map { it.desc } ?: emptyList())
        .build()

    init {
        dialog.setOnItemSelectedListener { _, position -> listener.onReasonChoose(reasons?.getOrNull(position)) }
    }

    fun show() {
        dialog.show()
    }
}
