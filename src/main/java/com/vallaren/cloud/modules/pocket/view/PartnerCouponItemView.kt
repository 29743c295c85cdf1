/*
 * A coupon row view whose child views must already exist in inflated XML. The fields are looked up
 * in onFinishInflate, so bindCoupon must not run before inflation finishes, or the lateinit fields
 * throw. bindCoupon stores the bean, dims the row unless the status is "1", loads the brand image,
 * fills the texts and chooses the status badge and button visibility. Taps on the use button are
 * debounced and passed on, with the stored bean, to the listener set through
 * setCouponOperationListener. The class is open, so subclasses can override bindCoupon.
 */
package com.vallaren.cloud.modules.pocket.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.vallaren.image.ImageLoader
import com.vallaren.cloud.R
import com.vallaren.cloud.modules.pocket.bean.PartnerCouponBean
import com.vallaren.view.ViewUtils
open class PartnerCouponItemView : FrameLayout, View.OnClickListener {
    private lateinit var partnerLogo: ImageView
    private lateinit var shopNameTv: TextView
    private lateinit var couponNameTv: TextView
    private lateinit var validityTv: TextView
    private lateinit var toUseBtn: TextView
    private lateinit var couponStatusImg: ImageView
    private var partnerCoupon: PartnerCouponBean? = null
    private var operationListener: CouponUseListener? = null
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    open fun bindCoupon(partnerCoupon: PartnerCouponBean) {
        this.partnerCoupon = partnerCoupon
        // Only status "1" is drawn fully opaque. Any other value, including null or an unknown
        // code, is drawn at 45% alpha.
        alpha = if ("1" == partnerCoupon.status) 1f else 0.45f
        if (TextUtils.isEmpty(partnerCoupon.brandImg)) {
            // Resource id 0 clears the logo, so a view that is bound again doesn't keep an earlier
            // brand image.
            partnerLogo.setImageResource(0)
        }else {
            ImageLoader.getInstance().loadImage(partnerLogo, partnerCoupon.brandImg)
        }
        shopNameTv.text = ViewUtils.safeText(partnerCoupon.brandName)
        couponNameTv.text = ViewUtils.safeText(partnerCoupon.name)
        // A null deadline leaves only the label followed by a single space.
        validityTv.text = context.resources.getString(R.string.C_130_C_24) +" "+(partnerCoupon.deadline ?: "")
        when(partnerCoupon.status) {
            "1" -> {
                couponStatusImg.visibility = GONE
                toUseBtn.visibility = VISIBLE
            }
            "2" -> {
                couponStatusImg.setImageResource(R.mipmap.niucoupon_status_used)
                couponStatusImg.visibility = VISIBLE
                // INVISIBLE keeps the button's layout space, unlike GONE.
                toUseBtn.visibility = INVISIBLE
            }
            "3" -> {
                couponStatusImg.setImageResource(R.mipmap.niucoupon_status_expired)
                couponStatusImg.visibility = VISIBLE
                toUseBtn.visibility = INVISIBLE
            }else -> {
                couponStatusImg.visibility = GONE
                toUseBtn.visibility = INVISIBLE
                }
        }
    }

    override fun onClick(v: View?) {
        // The tap is ignored when ViewUtils.isFastClick() reports true.
        if (!ViewUtils.isFastClick()) {
            if (v == toUseBtn) {
                // Nothing is sent before bindCoupon has stored a bean, and nothing is sent when no
                // listener is set.
                partnerCoupon?.let {
                    operationListener?.useNiuCoupon(it)
                }
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        partnerLogo = findViewById(R.id.partnerLogo)
        shopNameTv = findViewById(R.id.shopNameTv)
        couponNameTv = findViewById(R.id.couponNameTv)
        validityTv = findViewById(R.id.validityTv)
        toUseBtn = findViewById(R.id.toUseBtn)
        couponStatusImg = findViewById(R.id.couponStatusImg)
        // The view handles its own use-button clicks through onClick above.
        toUseBtn.setOnClickListener(this)

    }

    fun setCouponOperationListener(listener: CouponUseListener?) {
        this.operationListener = listener
    }

}
