/*
 * Coupon card for a partner store offer. It is filled by bindPartnerCoupon from a
 * PartnerCouponBean instead of bindCoupon, and shows the brand name and deadline at full opacity
 * without a logo. The use button opens the partner coupon's URL through Navigator.
 */
package com.vallaren.cloud.modules.pocket.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.pocket.bean.PartnerCouponBean;
import com.vallaren.cloud.utils.Navigator;

/**
 * 发放的门点优惠等item
 */
public class NiuStoreCouponItemView extends BaseNiuCouponView {

    /**
     * Set only by bindPartnerCoupon; onActionClick reads it.
     */
    private PartnerCouponBean partnerCoupon;

    public NiuStoreCouponItemView(Context context) {
        super(context);
    }

    public NiuStoreCouponItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onActionClick(View v) {
        super.onActionClick(v);
        // Requires that bindPartnerCoupon has already stored a non-null bean before the button is
        // tapped.
        String url = partnerCoupon.getUrl();
        // An empty or missing URL makes the tap do nothing.
        if(TextUtils.isEmpty(url)){
            return;
        }
        Navigator.openUrl(getContext(), url);
    }

    @Override
    protected void initViews() {
        super.initViews();

        useButton.setVisibility(View.VISIBLE);
        checkedImageView.setVisibility(View.GONE);
        statusImageView.setVisibility(View.GONE);
        reasonContainer.setVisibility(View.GONE);

        useButton.setOnClickListener(this);

    }

    public void bindPartnerCoupon(PartnerCouponBean partnerCouponBean) {
        this.partnerCoupon = partnerCouponBean;
        // On null the stored bean is cleared and the views keep their previous content.
        if(partnerCoupon == null){
            return;
        }

        logoView.setVisibility(GONE);

        // Partner coupons always show at full opacity; there is no availability check.
        setAlpha(1f);

        //设置商品名称
        couponNameView.setText(TextUtils.isEmpty(partnerCoupon.getBrandName()) ? "" : partnerCoupon.getBrandName());
        //设置有效期
        StringBuilder builder = new StringBuilder(getResources().getString(R.string.C_130_C_24));
        // The validity line has the same label-space-deadline format as the base bindCoupon.
        builder.append(" ").append(TextUtils.isEmpty(partnerCoupon.getDeadline()) ? "" : partnerCoupon.getDeadline());
        validityView.setText(builder.toString());
    }
}
