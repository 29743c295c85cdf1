/*
 * Binds the coupon name, partner logo and shop name views of the
 * car_location_partner_coupon_layout layout, whose root is a
 * CarLocationBusinessPartnerCouponLayout. The inflate overloads create the tree and pass its root
 * to bind. bind looks up the three children in order and fails on the first one missing.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeViewExt;
import com.vallaren.cloud.R;
import com.vallaren.cloud.main.carlocation.CarLocationBusinessPartnerCouponLayout;

public final class CarLocationPartnerCouponLayoutBinding implements ViewBinding {
  /**
   * Typed as the custom layout class, so getRoot hands callers that type without a cast.
   */
  @NonNull
  private final CarLocationBusinessPartnerCouponLayout rootView;

  @NonNull
  public final TextView couponNameTv;

  @NonNull
  public final SimpleDraweeViewExt partnerLogo;

  @NonNull
  public final TextView shopNameTv;

  private CarLocationPartnerCouponLayoutBinding(
      @NonNull CarLocationBusinessPartnerCouponLayout rootView, @NonNull TextView couponNameTv,
      @NonNull SimpleDraweeViewExt partnerLogo, @NonNull TextView shopNameTv) {
    this.rootView = rootView;
    this.couponNameTv = couponNameTv;
    this.partnerLogo = partnerLogo;
    this.shopNameTv = shopNameTv;
  }

  @Override
  @NonNull
  public CarLocationBusinessPartnerCouponLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLocationPartnerCouponLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLocationPartnerCouponLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given. The view is added separately below
    // only when attachToParent is set, and parent must then be non-null.
    View root = inflater.inflate(R.layout.car_location_partner_coupon_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLocationPartnerCouponLayoutBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // A null lookup jumps past the return with id still set, so the code after the block knows
    // which view was absent.
    missingId: {
      id = R.id.couponNameTv;
      TextView couponNameTv = rootView.findViewById(id);
      if (couponNameTv == null) {
        break missingId;
      }

      id = R.id.partnerLogo;
      SimpleDraweeViewExt partnerLogo = rootView.findViewById(id);
      if (partnerLogo == null) {
        break missingId;
      }

      id = R.id.shopNameTv;
      TextView shopNameTv = rootView.findViewById(id);
      if (shopNameTv == null) {
        break missingId;
      }

      // The cast requires the root to be a CarLocationBusinessPartnerCouponLayout. Binding any
      // other view whose children carry these ids fails here with ClassCastException.
      return new CarLocationPartnerCouponLayoutBinding((CarLocationBusinessPartnerCouponLayout) rootView, couponNameTv, partnerLogo, shopNameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
