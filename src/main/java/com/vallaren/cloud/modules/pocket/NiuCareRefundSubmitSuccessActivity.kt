/*
 * Confirmation screen shown after a refund is submitted. Both the close icon and the back key
 * close NiuCouponDetailsActivity through ActivityStack, post CouponEvent with code 4 and the
 * coupon id from the "id" extra, then leave.
 */
package com.vallaren.cloud.modules.pocket

import android.view.View
import com.vallaren.cloud.ActivityStack
import com.vallaren.cloud.R
import com.vallaren.cloud.base.BaseActivityNew
import com.vallaren.cloud.databinding.ActivityRefundSubmitSuccessBinding
import com.vallaren.cloud.event.CouponEvent
import org.greenrobot.eventbus.EventBus

class NiuCareRefundSubmitSuccessActivity : BaseActivityNew() {

    var couponId: String? = ""

    private val binding by lazy {
        ActivityRefundSubmitSuccessBinding.inflate(layoutInflater)
    }

    override fun getContentView(): View? {
        return binding.root
    }

    override fun getTitleText(): String {
        return getString(R.string.E_81_C_24)
    }

    override fun initData() {
        setTitleBarLeftIcon(R.mipmap.icon_close_white)
        // Stores an empty string when the extra is missing, so the posted event never carries null
        // from here.
        couponId = intent.getStringExtra("id").orEmpty()
    }

    override fun onTitleLeftClick(view: View?) {
        ActivityStack.finishActivity(NiuCouponDetailsActivity::class.java)
        EventBus.getDefault().post(CouponEvent(4, couponId))
        finish()
    }

    /**
     * Does the same as the close icon, but leaves through super.onBackPressed.
     */
    override fun onBackPressed() {
        ActivityStack.finishActivity(NiuCouponDetailsActivity::class.java)
        EventBus.getDefault().post(CouponEvent(4, couponId))
        super.onBackPressed()
    }
}
