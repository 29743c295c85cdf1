/*
 * Builds a vertical list of payment rows (WeChat, then Alipay) and keeps exactly one row marked as
 * checked. setupLayout must be called to create the rows, and after that getPaymenType reports the
 * chosen method string. Selection is held twice: selectedItem is used for swapping the icons, and
 * paymentType is the tag string read back from the tapped row.
 */
package com.vallaren.cloud.modules.smartservice.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.vallaren.cloud.R
import com.vallaren.view.ViewUtils
import com.vallaren.utils.DensityUtils

/**
 * 支付方案view
 */
open class ChoosePaymentLayout : LinearLayout, View.OnClickListener {

    /**
     * The row currently showing the checked icon. It is null until setupLayout adds the first row.
     */
    private var selectedItem: View? = null
    /**
     * Stays "" until setupLayout runs; afterwards it is "wechat" until the user taps a different
     * row.
     */
    private var paymentType: String = ""

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Swaps the icons from the old row to the new one. Tapping the already-selected row returns
     * early, so nothing changes.
     */
    private fun updateSelection(itemView: View) {
        selectedItem?.run {
            if (this == itemView) return
            findViewById<ImageView>(R.id.checkedImgView).setImageResource(R.drawable.ic_cirque_red_middle)
        }
        selectedItem = itemView
        itemView.findViewById<ImageView>(R.id.checkedImgView).setImageResource(R.mipmap.ic_checked_red_middle)
    }

    private fun fillDiffPayment(payment: String, itemView: View, checked: Boolean = false) {
        val paymentIcon = itemView.findViewById<ImageView>(R.id.paymentTypeIcon)
        val nameView = itemView.findViewById<TextView>(R.id.paymentNameTv)
        val checkedView = itemView.findViewById<ImageView>(R.id.checkedImgView)

        // Any other payment string keeps the layout's default name and icon, but the check icon
        // below is still set.
        when (payment) {
            "alipay" -> {
                nameView.text = resources.getString(R.string.E_30_C_30)
                paymentIcon.setImageResource(R.mipmap.payment_alipay)
            }
            "wechat" -> {
                nameView.text = resources.getString(R.string.E_31_C_30)
                paymentIcon.setImageResource(R.mipmap.payment_wechat)
            }
        }
        checkedView.setImageResource(if (checked) R.mipmap.ic_checked_red_middle else R.drawable.ic_cirque_red_middle)
        if (checked) {
            paymentType = payment
            updateSelection(itemView)
        }

    }

    private fun addPaymentItems() {
        val itemHeight = DensityUtils.dp2pxInt(context, 60f)
        // Index 0 is "wechat", so WeChat starts checked and becomes the initial paymentType.
        listOf("wechat", "alipay").forEachIndexed { index, payType ->
            val item =
                LayoutInflater.from(context).inflate(R.layout.common_payment_item_view, null)
            fillDiffPayment(payType, item, index == 0)
            val lpm = LayoutParams(LayoutParams.MATCH_PARENT, itemHeight)
            item.layoutParams = lpm
            addView(item, lpm)
            // The tag is what onClick reads back to learn which method the row stands for.
            item.tag = payType
            item.setOnClickListener(this)
        }
    }

    fun setupLayout() {
        orientation = VERTICAL
        // The divider is drawn only between rows, not above the first or below the last.
        showDividers = SHOW_DIVIDER_MIDDLE
        dividerDrawable =
            ColorDrawable(ViewUtils.getColor(context, R.color.line_color))
        addPaymentItems()

    }

    fun getPaymenType(): String {
        return paymentType
    }

    override fun onClick(v: View?) {
        if (ViewUtils.isFastDoubleClick() || v == null) return
        val tagPaymentType = (v.tag ?: "").toString()
        // A tapped view without a tag is ignored, which leaves the current selection as it is.
        if ("" == tagPaymentType) return
        paymentType = tagPaymentType
        updateSelection(v)
    }

}
