/*
 * Coupon card for the wallet list. It shows the use button and routes taps on it to
 * CouponUseHandler together with the current coupon and the operation listener.
 */
package com.vallaren.cloud.modules.pocket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.pocket.CouponUseHandler;

/**
 * 卡券item
 */
public class NiuCouponItemView extends BaseNiuCouponView {

    /**
     * Created on the first use tap and reused for later taps.
     */
    private CouponUseHandler couponUseHelper;

    public NiuCouponItemView(Context context) {
        super(context);
    }

    public NiuCouponItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onActionClick(View v) {
        super.onActionClick(v);
        // Without an operation listener, taps do nothing.
        if(operationListener == null){
            return;
        }

        if(v.getId() == R.id.toUseBtn) {// 使用
            if(couponUseHelper == null) {
                couponUseHelper = new CouponUseHandler();
            }
            couponUseHelper.useCoupon(getContext(), coupon, operationListener);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Only the use button is shown among the status elements; with this view as its listener,
        // taps go through the base fast-click filter to onActionClick.
        useButton.setVisibility(View.VISIBLE);
        checkedImageView.setVisibility(View.GONE);
        statusImageView.setVisibility(View.GONE);
        reasonContainer.setVisibility(View.GONE);

        useButton.setOnClickListener(this);

    }
}
