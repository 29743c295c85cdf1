/*
 * Coupon card for choosing a coupon: it has no use button and no click handling. Its dimming
 * follows isCanUse instead of the status string. After the base binding it shows a check mark for
 * selected coupons and a reason line for unusable ones.
 */
package com.vallaren.cloud.modules.pocket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.pocket.bean.NiuCouponBean;

/**
 * 可用的卡券列表
 */
public class NiuCouponPickItemView extends BaseNiuCouponView {

    public NiuCouponPickItemView(Context context) {
        super(context);
    }

    public NiuCouponPickItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The use button is hidden and no click listener is registered here.
        useButton.setVisibility(View.GONE);
        checkedImageView.setVisibility(View.GONE);
        statusImageView.setVisibility(View.GONE);
        reasonContainer.setVisibility(View.GONE);
    }

    @Override
    protected boolean isAvailable(NiuCouponBean couponBean) {
        // Reads the stored coupon rather than the argument; the base bindCoupon stores the bean
        // before calling this, so both refer to the same object.
        return coupon.isCanUse();
    }

    @Override
    public void bindCoupon(NiuCouponBean couponBean) {
        // The lines below read coupon, so the bean passed in must be non-null.
        super.bindCoupon(couponBean);

        // The image is cleared when the coupon is not selected, so a reused view does not show the
        // mark.
        if(coupon.isChecked){
            checkedImageView.setVisibility(VISIBLE);
            checkedImageView.setImageResource(R.mipmap.ic_checked_white);
        }else {
            checkedImageView.setVisibility(GONE);
            checkedImageView.setImageDrawable(null);
        }

        // The reason line is shown only when the coupon cannot be used.
        if(coupon.isCanUse()){ // 可用
            reasonContainer.setVisibility(GONE);
        }else { // 不可用
            reasonContainer.setVisibility(VISIBLE);
            reasonView.setText(coupon.getReason());
        }
    }
}
