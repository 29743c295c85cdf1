/*
 * Feeds a list view with PartnerCouponBean rows. Each row is a PartnerCouponItemView, either
 * reused from a recycled row or inflated from pocket_partnercoupon_adapter_item. setDataList
 * replaces the whole list and refreshes it. The listener is fixed at construction and may be null;
 * it is set on every row before the coupon is bound.
 */
package com.vallaren.cloud.modules.pocket.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.pocket.bean.PartnerCouponBean
import com.vallaren.cloud.modules.pocket.view.CouponUseListener
import com.vallaren.cloud.modules.pocket.view.PartnerCouponItemView

/**
 * The partner coupon lists (usable ones, or the history); each row's use button reports to the
 * listener.
 */
class PartnerCouponAdapter(
    private val context: Context,
    private val couponUseListener: CouponUseListener? = null
) : BaseAdapter() {

    private val coupons = ArrayList<PartnerCouponBean>()

    fun setDataList(list: List<PartnerCouponBean>) {
        coupons.clear()
        coupons.addAll(list)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = coupons.size

    override fun getItem(position: Int): PartnerCouponBean = coupons[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // The cast needs the layout's root to be a PartnerCouponItemView. Inflating with the
        // parent and false gives the row the parent's layout params without attaching it.
        val view = convertView as? PartnerCouponItemView
            ?: LayoutInflater.from(context).inflate(R.layout.pocket_partnercoupon_adapter_item, parent, false) as PartnerCouponItemView
        view.setCouponOperationListener(couponUseListener)
        view.bindCoupon(coupons[position])
        return view
    }
}
