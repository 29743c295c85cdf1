package com.vallaren.cloud.modules.pocket

import android.content.Context
import com.vallaren.cloud.modules.pocket.bean.NiuCouponBean
import com.vallaren.cloud.modules.pocket.view.CouponUseListener

/**
 * The "use" button of a care coupon: only a usable coupon (status "1") goes on to the listener,
 * which checks the vehicles it suits and opens the booking.
 */
class CouponUseHandler {

    fun useCoupon(context: Context, coupon: NiuCouponBean?, listener: CouponUseListener?) {
        if (coupon == null || listener == null || "1" != coupon.status) {
            return
        }
        listener.useNiuCoupon(coupon)
    }
}
