/*
 * Bottom sheet that offers the payment types "alipay" and "wechat" as tappable rows. init sets the
 * title, hides the subtitle, builds a vertical container with dividers, fills it through
 * addPaymentOptions and installs it as the content. A row click dismisses the sheet and hands that
 * row's type string, kept in its tag, to the PaymentSelectListener.
 */
package com.vallaren.cloud.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.LinearLayout.LayoutParams
import androidx.appcompat.widget.AppCompatTextView
import com.vallaren.cloud.R
import com.vallaren.cloud.utils.CommonUtils
import com.vallaren.utils.DensityUtil

class ChoosePaymentDialog(context: Context, val choosePaymentCallback: PaymentSelectListener) :
    BaseBottomDialog(context), View.OnClickListener {

    private val paymentContainer: LinearLayout

    interface PaymentSelectListener {
        fun onPaymentSelected(paymentType: String)
    }

    init {
        setTitle(R.string.E_29_C_40)
        subTitleView.visibility = View.GONE

        paymentContainer = LinearLayout(context)
        paymentContainer.orientation = LinearLayout.VERTICAL
        // SHOW_DIVIDER_MIDDLE draws the line_color divider only between rows, not above the first
        // row or below the last.
        paymentContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        val padding = DensityUtil.dpToPx(context, 15f)
        paymentContainer.setPadding(padding, 0, padding, 0)

        paymentContainer.dividerDrawable = ColorDrawable(
            CommonUtils.getColor(
                context,
                R.color.line_color
            )
        )

        addPaymentOptions()
        setContentWithParams(paymentContainer, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

    }

    private fun addPaymentOptions() {
        val height = DensityUtil.dpToPx(context, 60f)
        val textColor = CommonUtils.getColor(context, R.color.color_292929)
        // Each type string becomes the view tag that onClick reports. A new option needs a
        // matching branch in bindPaymentOption and a listener that understands the string.
        for (type in listOf("alipay", "wechat")) {
            val textView = AppCompatTextView(context)
            textView.gravity = Gravity.CENTER_VERTICAL
            textView.setTextColor(textColor)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            textView.compoundDrawablePadding = DensityUtil.dpToPx(context, 15f)
            // Sets the row's label and left icon. A type with no branch keeps an empty row.
            bindPaymentOption(type, textView)
            val layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            textView.layoutParams = layoutParams
            paymentContainer.addView(textView, layoutParams)
            textView.tag = type
            textView.setOnClickListener(this)
        }
    }

    private fun bindPaymentOption(
        type: String,
        textView: AppCompatTextView
    ) {
        if ("alipay" == type) {
            textView.text = context.resources.getString(R.string.E_30_C_30)
            textView.setCompoundDrawablesWithIntrinsicBounds(
                CommonUtils.getDrawable(context, R.mipmap.payment_alipay),
                null,
                null,
                null
            )
        } else if ("wechat" == type) {
            textView.text = context.resources.getString(R.string.E_31_C_30)
            textView.setCompoundDrawablesWithIntrinsicBounds(
                CommonUtils.getDrawable(context, R.mipmap.payment_wechat),
                null,
                null,
                null
            )
        }
    }

    override fun onClick(view: View?) {
        // On tablets every click is ignored: the sheet stays open and no payment type is reported.
        if (CommonUtils.isTablet() || null == view) {
            return
        }

        // Dismissing comes first, so the listener runs with the sheet already closed.
        dismiss()
        // A missing tag becomes "" and is skipped. Rows built here always carry "alipay" or
        // "wechat".
        val tag = view.tag ?: ""
        if ("" != tag) {
            choosePaymentCallback.onPaymentSelected(tag.toString())
        }
    }
}
