/*
 * Base coupon card: it inflates pocket_base_coupon_view into itself and keeps references to its
 * children. bindCoupon fills the name, the validity line, the logo and the opacity from a
 * NiuCouponBean. Subclasses override initViews to choose which children are visible and whether
 * this view listens for clicks. onClick drops rapid repeat taps and passes the rest to the
 * onActionClick hook, which each subclass fills in. isAvailable decides the opacity and may be
 * overridden.
 */
package com.vallaren.cloud.modules.pocket.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.pocket.bean.NiuCouponBean;
import com.vallaren.view.ViewUtils;
/**
 * 卡券基类
 */

public class BaseNiuCouponView extends FrameLayout implements View.OnClickListener{

    protected LinearLayout rootView;
    protected ImageView logoView;
    protected RelativeLayout topContainer;
    protected RelativeLayout bottomContainer;
    protected HalfCircleView leftHalfCircle;
    protected HalfCircleView rightHalfCircle;
    protected TextView couponNameView;//卡券名称
    protected TextView validityView;//卡券有效期
    protected TextView useButton;
    protected ImageView checkedImageView;
    protected ImageView statusImageView;
    protected LinearLayout reasonContainer;
    protected TextView reasonView;

    protected NiuCouponBean coupon;
    /**
     * Set by setCouponOperationListener and read by subclasses when a click is handled.
     */
    protected CouponUseListener operationListener;

    public BaseNiuCouponView(Context context) {
        this(context, null);
    }

    public BaseNiuCouponView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // initViews runs inside the super constructor, before subclass field initialisers, so
        // overrides must not rely on subclass fields set in their declarations.
        initViews();
    }

    protected void initViews() {
        setBackgroundColor(getResources().getColor(R.color.color_e84c61));
        LayoutInflater.from(getContext()).inflate(R.layout.pocket_base_coupon_view, this, true);

        rootView = findViewById(R.id.rootView);
        logoView = findViewById(R.id.ivLogo);

        topContainer = findViewById(R.id.topContainer);
        bottomContainer = findViewById(R.id.bottomContainer);
        leftHalfCircle = findViewById(R.id.leftHalfCircle);
        rightHalfCircle = findViewById(R.id.rightHalfCircle);

        couponNameView = findViewById(R.id.couponNameTv);
        useButton = findViewById(R.id.toUseBtn);
        validityView = findViewById(R.id.validityTv);

        checkedImageView = findViewById(R.id.checkedImgView);
        statusImageView = findViewById(R.id.couponStatusImg);
        reasonContainer = findViewById(R.id.llReason);
        reasonView = findViewById(R.id.reasonMsgTv);
    }

    /**
     * Available only when status equals "1"; getStatus must not return null here.
     */
    protected boolean isAvailable(NiuCouponBean niuCoupon){
        return niuCoupon.getStatus().equals("1");
    }

    public void bindCoupon(NiuCouponBean couponBean){
        // Stored before the null check, so binding null also clears the previously bound coupon.
        this.coupon = couponBean;
        if(couponBean == null){
            return;
        }

        // The logo appears only for the feature "niu_care"; a null feature hides it.
        if(coupon.getFeature() != null && coupon.getFeature().equals("niu_care")){
            logoView.setVisibility(View.VISIBLE);
        }else{
            logoView.setVisibility(View.GONE);
        }

        // Unavailable coupons are dimmed to 45% opacity.
        setAlpha(isAvailable(coupon) ? 1.0F : 0.45f);

        //设置商品名称
        if(TextUtils.isEmpty(coupon.getSkuName())){
            // When the SKU name is empty it is filled from the sub-name, or set to "", and the
            // bean itself is changed.
            coupon.setSkuName(TextUtils.isEmpty(coupon.getSubName()) ? "" : coupon.getSubName());
        }
        // Without a SKU name a single line with the coupon name is shown.
        if(TextUtils.isEmpty(coupon.getSkuName())){
            couponNameView.setText(ViewUtils.safeText(coupon.getName()));
        }else {
            // The title becomes two lines, and the second line is scaled down; for name "Oil" and
            // SKU "Full" the text is "Oil\nFull", position is 3, and the span covers indices 3 to
            // 8.
            String oldName = TextUtils.isEmpty(coupon.getName()) ? "-" : coupon.getName();
            String newName = oldName+
                    "\n"+
                    (TextUtils.isEmpty(coupon.getSkuName()) ? "-" : coupon.getSkuName());
            SpannableString spannableString = new SpannableString(newName);
            int position = oldName.length();
            float r = 0.7647059f;//14/17
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(r);
            // The span starts at the newline and runs to the end, so only the SKU line, 14/17 of
            // the size, is smaller.
            spannableString.setSpan(sizeSpan, position, newName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            couponNameView.setText(spannableString);
        }
        //设置有效期
        StringBuilder builder = new StringBuilder(getResources().getString(R.string.C_130_C_24));
        // The label is followed by a space and the deadline; an empty deadline leaves the label
        // and a trailing space.
        builder.append(" ").append(TextUtils.isEmpty(coupon.getDeadline()) ? "" : coupon.getDeadline());
        validityView.setText(builder.toString());

    }

    @Override
    public void onClick(View v) {
        // Repeated taps within the ViewUtils interval are ignored.
        if(ViewUtils.isFastClick()){
            return;
        }
        if(v != null){
            onActionClick(v);
        }
    }

    /**
     * Empty here; subclasses put what a click does in this hook.
     */
    protected void onActionClick(View v) {

    }

    public void setCouponOperationListener(CouponUseListener listener){
        this.operationListener = listener;
    }

    /**
     * Both notch views get the same colour.
     */
    public void setHalfCircleBgColor(int bgColor){
        leftHalfCircle.setBgColor(bgColor);
        rightHalfCircle.setBgColor(bgColor);
    }
}
