/*
 * Card that shows a business partner's brand logo, brand name and default coupon name, and opens
 * PartnerCouponDetailsActivity for that coupon when tapped. The child views are looked up in
 * onFinishInflate, so the card must be inflated from a layout holding those ids before
 * bindPartnerCoupon is called. The click listener is set while attached to a window and removed on
 * detach.
 */
package com.vallaren.cloud.main.carlocation

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.vallaren.image.ImageLoader
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.pocket.PartnerCouponDetailsActivity
import com.vallaren.cloud.modules.pocket.bean.BusinessPartnerBean
import com.vallaren.view.ViewUtils
/**
 * 运营合作伙伴卡片
 */
class CarLocationBusinessPartnerCouponLayout : FrameLayout, View.OnClickListener {

    private lateinit var partnerLogo: ImageView
    private lateinit var shopNameTv: TextView
    private lateinit var couponNameTv: TextView
    /**
     * Set by bindPartnerCoupon and sent as the couponSkuId extra; it stays null until the first
     * bind.
     */
    private var couponSkuId: String? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun bindPartnerCoupon(partnerCoupon: BusinessPartnerBean) {
        couponSkuId = partnerCoupon.defaultCoupon.couponSkuId
        if (TextUtils.isEmpty(partnerCoupon.brandImg)) {
            // Resource 0 clears the image, so a card rebound without a logo does not keep showing
            // the previous one.
            partnerLogo.setImageResource(0)
        } else {
            ImageLoader.getInstance().loadImage(partnerLogo, partnerCoupon.brandImg)
        }
        shopNameTv.text = ViewUtils.nullToEmpty(partnerCoupon.brandName)
        couponNameTv.text = ViewUtils.nullToEmpty(partnerCoupon.defaultCoupon.couponName)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Taps for which ViewUtils.isFastClick returns true are ignored.
        if (ViewUtils.isFastClick() || v == null) {
            return
        }

        Intent(context, PartnerCouponDetailsActivity::class.java).also {
            it.putExtra("couponSkuId", couponSkuId)
            context.startActivity(it)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        setOnClickListener(null)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The lateinit fields are assigned only here; bindPartnerCoupon called before this point
        // throws.
        partnerLogo = findViewById(R.id.partnerLogo)
        shopNameTv = findViewById(R.id.shopNameTv)
        couponNameTv = findViewById(R.id.couponNameTv)

    }
}
