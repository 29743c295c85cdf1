/*
 * Feeds a list view with NiuCouponBean rows whose view class follows the mode given at
 * construction: pick rows, plain base rows for history, and item rows otherwise. setData keeps
 * only the NiuCouponBean entries of the list it gets, and the use listener is attached to each row
 * as it is bound. In history mode each row's action views are hidden and a stamp shows whether the
 * coupon was used or expired.
 */
package com.vallaren.cloud.modules.pocket.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.pocket.bean.NiuCouponBean
import com.vallaren.cloud.modules.pocket.view.BaseNiuCouponView
import com.vallaren.cloud.modules.pocket.view.CouponUseListener
import com.vallaren.cloud.modules.pocket.view.NiuCouponItemView
import com.vallaren.cloud.modules.pocket.view.NiuCouponPickItemView

/**
 * The care coupon lists: the user's coupons with a use button (default mode), the coupons to pick
 * for a booking (pick mode) and the used and expired ones with their stamp (history mode).
 */
class CouponListAdapter(private val context: Context, private val mode: CouponListAdapterMode) : BaseAdapter() {

    /**
     * The private constructor means the three factories below are the only way to make a mode.
     */
    class CouponListAdapterMode private constructor(val type: Int) {
        companion object {
            const val DEFAULT = 0
            const val PICK = 1
            const val HISTORY = 2

            fun defaultMode() = CouponListAdapterMode(DEFAULT)

            fun pickMode() = CouponListAdapterMode(PICK)

            fun historyMode() = CouponListAdapterMode(HISTORY)
        }
    }

    /**
     * Shortcuts for two of the three modes; history mode is made through
     * CouponListAdapterMode.historyMode().
     */
    companion object {
        fun defaultMode() = CouponListAdapterMode.defaultMode()

        fun pickMode() = CouponListAdapterMode.pickMode()
    }

    private val coupons = ArrayList<NiuCouponBean>()
    private var couponUseListener: CouponUseListener? = null

    fun setCouponUseListener(listener: CouponUseListener?) {
        couponUseListener = listener
        // Rows already on screen hold the old listener, so the refresh rebinds them with the new
        // one.
        notifyDataSetChanged()
    }

    fun setData(list: List<*>) {
        coupons.clear()
        // filterIsInstance drops nulls and entries of other types, so getCount can be smaller than
        // the size of the list passed in.
        coupons.addAll(list.filterIsInstance<NiuCouponBean>())
        notifyDataSetChanged()
    }

    override fun getCount(): Int = coupons.size

    override fun getItem(position: Int): Any = coupons[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val coupon = coupons[position]
        // Any recycled BaseNiuCouponView is reused. Because one adapter has a single mode, its
        // recycled rows are already of that mode's class.
        val view = (convertView as? BaseNiuCouponView) ?: when (mode.type) {
            CouponListAdapterMode.PICK -> NiuCouponPickItemView(context)
            CouponListAdapterMode.HISTORY -> BaseNiuCouponView(context)
            else -> NiuCouponItemView(context)
        }
        view.setCouponOperationListener(couponUseListener)
        view.bindCoupon(coupon)
        if (mode.type == CouponListAdapterMode.HISTORY) {
            // used or expired: the stamp instead of the use button
            val stamp = view.findViewById<android.widget.ImageView>(R.id.couponStatusImg)
            view.findViewById<View>(R.id.toUseBtn).visibility = View.GONE
            view.findViewById<View>(R.id.checkedImgView).visibility = View.GONE
            view.findViewById<View>(R.id.llReason).visibility = View.GONE
            stamp.visibility = View.VISIBLE
            // Status "2" gets the used stamp; any other status, null included, gets the expired
            // one.
            stamp.setImageResource(if ("2" == coupon.status) R.mipmap.niucoupon_status_used else R.mipmap.niucoupon_status_expired)
        }
        return view
    }
}
