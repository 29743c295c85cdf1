/*
 * Binds the coupon shop screen, whose root is a FrameLayout. bind resolves eighteen child views by
 * id and takes rootContentView as the root itself. The private constructor stores all of them in
 * final public fields for callers to read and update. Either inflate overload inflates the shop
 * layout and ends in bind, so every binding has passed the same checks. A missing view stops
 * binding with NullPointerException naming its resource, and a root of another type stops it with
 * ClassCastException.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class NiucareCouponShopActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ImageView addIcon;

  /**
   * Typed as CheckBox, so the found view must be a CheckBox or a subclass of it. Its checked state
   * lives in the view and is not copied into this binding.
   */
  @NonNull
  public final CheckBox agreeNiuCareCheckbox;

  /**
   * The back control is an ImageButton here, unlike the two icons, which are plain ImageView
   * fields.
   */
  @NonNull
  public final ImageButton backIcon;

  @NonNull
  public final LinearLayout bottomBtnLayout;

  @NonNull
  public final FrameLayout carTypeLayout;

  @NonNull
  public final TextView countTv;

  @NonNull
  public final RelativeLayout discountLayout;

  @NonNull
  public final TextView discountMsgTv;

  @NonNull
  public final TextView niuCareServiceAgreementTv;

  @NonNull
  public final TextView niuCareServiceStoreTv;

  @NonNull
  public final TextView oriMoneyTv;

  @NonNull
  public final ImageView reduceIcon;

  @NonNull
  public final TextView resultMoneyTv;

  /**
   * Refers to the very same FrameLayout as root, so a change through either field affects one
   * view.
   */
  @NonNull
  public final FrameLayout rootContentView;

  @NonNull
  public final View scrollSpaceView;

  @NonNull
  public final FrameLayout serviceTypeLayout;

  @NonNull
  public final TextView shopDiscountTipTv;

  /**
   * The pay control is typed as TextView, so anything set on it goes through the TextView API.
   */
  @NonNull
  public final TextView toPayBtn;

  @NonNull
  public final LinearLayout topLayout;

  private NiucareCouponShopActivityBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView addIcon, @NonNull CheckBox agreeNiuCareCheckbox,
      @NonNull ImageButton backIcon, @NonNull LinearLayout bottomBtnLayout,
      @NonNull FrameLayout carTypeLayout, @NonNull TextView countTv,
      @NonNull RelativeLayout discountLayout, @NonNull TextView discountMsgTv,
      @NonNull TextView niuCareServiceAgreementTv, @NonNull TextView niuCareServiceStoreTv,
      @NonNull TextView oriMoneyTv, @NonNull ImageView reduceIcon,
      @NonNull TextView resultMoneyTv, @NonNull FrameLayout rootContentView,
      @NonNull View scrollSpaceView, @NonNull FrameLayout serviceTypeLayout,
      @NonNull TextView shopDiscountTipTv, @NonNull TextView toPayBtn,
      @NonNull LinearLayout topLayout) {
    this.root = rootView;
    this.addIcon = addIcon;
    this.agreeNiuCareCheckbox = agreeNiuCareCheckbox;
    this.backIcon = backIcon;
    this.bottomBtnLayout = bottomBtnLayout;
    this.carTypeLayout = carTypeLayout;
    this.countTv = countTv;
    this.discountLayout = discountLayout;
    this.discountMsgTv = discountMsgTv;
    this.niuCareServiceAgreementTv = niuCareServiceAgreementTv;
    this.niuCareServiceStoreTv = niuCareServiceStoreTv;
    this.oriMoneyTv = oriMoneyTv;
    this.reduceIcon = reduceIcon;
    this.resultMoneyTv = resultMoneyTv;
    this.rootContentView = rootContentView;
    this.scrollSpaceView = scrollSpaceView;
    this.serviceTypeLayout = serviceTypeLayout;
    this.shopDiscountTipTv = shopDiscountTipTv;
    this.toPayBtn = toPayBtn;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static NiucareCouponShopActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the layout params declared on the layout root are dropped and the
    // caller must place the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NiucareCouponShopActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build matching layout params without adding the
    // view. Attaching is done by the check below.
    View root = inflater.inflate(R.layout.niucare_coupon_shop_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NiucareCouponShopActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.addIcon;
      ImageView addIcon = rootView.findViewById(id);
      if (addIcon == null) {
        break missingId;
      }

      id = R.id.agreeNiuCareCheckbox;
      CheckBox agreeNiuCareCheckbox = rootView.findViewById(id);
      if (agreeNiuCareCheckbox == null) {
        break missingId;
      }

      id = R.id.backIcon;
      ImageButton backIcon = rootView.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.bottomBtnLayout;
      LinearLayout bottomBtnLayout = rootView.findViewById(id);
      if (bottomBtnLayout == null) {
        break missingId;
      }

      id = R.id.carTypeLayout;
      FrameLayout carTypeLayout = rootView.findViewById(id);
      if (carTypeLayout == null) {
        break missingId;
      }

      id = R.id.countTv;
      TextView countTv = rootView.findViewById(id);
      if (countTv == null) {
        break missingId;
      }

      id = R.id.discountLayout;
      RelativeLayout discountLayout = rootView.findViewById(id);
      if (discountLayout == null) {
        break missingId;
      }

      id = R.id.discountMsgTv;
      TextView discountMsgTv = rootView.findViewById(id);
      if (discountMsgTv == null) {
        break missingId;
      }

      id = R.id.niuCareServiceAgreementTv;
      TextView niuCareServiceAgreementTv = rootView.findViewById(id);
      if (niuCareServiceAgreementTv == null) {
        break missingId;
      }

      id = R.id.niuCareServiceStoreTv;
      TextView niuCareServiceStoreTv = rootView.findViewById(id);
      if (niuCareServiceStoreTv == null) {
        break missingId;
      }

      id = R.id.oriMoneyTv;
      TextView oriMoneyTv = rootView.findViewById(id);
      if (oriMoneyTv == null) {
        break missingId;
      }

      id = R.id.reduceIcon;
      ImageView reduceIcon = rootView.findViewById(id);
      if (reduceIcon == null) {
        break missingId;
      }

      id = R.id.resultMoneyTv;
      TextView resultMoneyTv = rootView.findViewById(id);
      if (resultMoneyTv == null) {
        break missingId;
      }

      // No lookup or null check: the root view is used as is, so a layout lacking a
      // rootContentView id still binds. This cast runs before the later lookups, so a root that is
      // not a FrameLayout throws ClassCastException even if a later view is also missing.
      FrameLayout rootContentView = (FrameLayout) rootView;

      id = R.id.scrollSpaceView;
      View scrollSpaceView = rootView.findViewById(id);
      if (scrollSpaceView == null) {
        break missingId;
      }

      id = R.id.serviceTypeLayout;
      FrameLayout serviceTypeLayout = rootView.findViewById(id);
      if (serviceTypeLayout == null) {
        break missingId;
      }

      // The field name differs from this resource name, so a missing view is reported by a name
      // ending in shop_discount_tip_tv, not shopDiscountTipTv.
      id = R.id.shop_discount_tip_tv;
      TextView shopDiscountTipTv = rootView.findViewById(id);
      if (shopDiscountTipTv == null) {
        break missingId;
      }

      id = R.id.toPayBtn;
      TextView toPayBtn = rootView.findViewById(id);
      if (toPayBtn == null) {
        break missingId;
      }

      id = R.id.topLayout;
      LinearLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      // The root is cast a second time. Both casts give the same object, passed once as root and
      // once as rootContentView.
      return new NiucareCouponShopActivityBinding((FrameLayout) rootView, addIcon,
          agreeNiuCareCheckbox, backIcon, bottomBtnLayout, carTypeLayout, countTv, discountLayout,
          discountMsgTv, niuCareServiceAgreementTv, niuCareServiceStoreTv, oriMoneyTv, reduceIcon,
          resultMoneyTv, rootContentView, scrollSpaceView, serviceTypeLayout, shopDiscountTipTv,
          toPayBtn, topLayout);
    }
    // id still holds the first absent view's id when the break fires. If addIcon is found but
    // agreeNiuCareCheckbox and backIcon are both absent, only agreeNiuCareCheckbox is named, and
    // no lookup after it runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
