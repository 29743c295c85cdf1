/*
 * Wraps a coupon layout and keeps direct references to its thirteen child views, so callers use
 * fields instead of repeated lookups. Either inflate adds the layout's views under a
 * caller-supplied parent and binds against that parent, or bind is called on an existing view
 * tree. bind resolves every required id in a fixed order and builds the instance only when all are
 * found. The first absent id ends the search and raises an exception naming it.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.pocket.view.HalfCircleView;

import java.util.Objects;

public final class PocketBaseCouponViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout bottomContainer;

  @NonNull
  public final ImageView checkedImage;

  @NonNull
  public final TextView couponNameText;

  @NonNull
  public final ImageView couponStatusImage;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final HalfCircleView leftHalfCircle;

  @NonNull
  public final LinearLayout reasonLayout;

  @NonNull
  public final TextView reasonMessageText;

  @NonNull
  public final HalfCircleView rightHalfCircle;

  /**
   * Found under the id named rootView, which is a child LinearLayout and a separate object from
   * the private rootView field.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final TextView toUseButton;

  @NonNull
  public final RelativeLayout topContainer;

  @NonNull
  public final TextView validityText;

  private PocketBaseCouponViewBinding(@NonNull View rootView, @NonNull RelativeLayout bottomContainer,
      @NonNull ImageView checkedImage, @NonNull TextView couponNameText,
      @NonNull ImageView couponStatusImage, @NonNull ImageView logoImage,
      @NonNull HalfCircleView leftHalfCircle, @NonNull LinearLayout reasonLayout,
      @NonNull TextView reasonMessageText, @NonNull HalfCircleView rightHalfCircle,
      @NonNull LinearLayout rootContainer, @NonNull TextView toUseButton,
      @NonNull RelativeLayout topContainer, @NonNull TextView validityText) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.checkedImage = checkedImage;
    this.couponNameText = couponNameText;
    this.couponStatusImage = couponStatusImage;
    this.logoImage = logoImage;
    this.leftHalfCircle = leftHalfCircle;
    this.reasonLayout = reasonLayout;
    this.reasonMessageText = reasonMessageText;
    this.rightHalfCircle = rightHalfCircle;
    this.rootContainer = rootContainer;
    this.toUseButton = toUseButton;
    this.topContainer = topContainer;
    this.validityText = validityText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PocketBaseCouponViewBinding bind(@NonNull View rootView) {
    // Holds the id being looked up. After a break it still names the view that was not found, and
    // the code after the block turns it into the error message.
    int id;
    // Each failed lookup breaks out of this block and skips the constructor, so only the path
    // where all thirteen lookups return non-null reaches the return. For example, if ivLogo is
    // absent, the first four lookups succeed, id is left at R.id.ivLogo, and the exception names
    // that resource.
    missingId: {
      id = R.id.bottomContainer;
      RelativeLayout bottomContainer = rootView.findViewById(id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.checkedImgView;
      ImageView checkedImage = rootView.findViewById(id);
      if (checkedImage == null) {
        break missingId;
      }

      id = R.id.couponNameTv;
      TextView couponNameText = rootView.findViewById(id);
      if (couponNameText == null) {
        break missingId;
      }

      id = R.id.couponStatusImg;
      ImageView couponStatusImage = rootView.findViewById(id);
      if (couponStatusImage == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView logoImage = rootView.findViewById(id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.leftHalfCircle;
      HalfCircleView leftHalfCircle = rootView.findViewById(id);
      if (leftHalfCircle == null) {
        break missingId;
      }

      id = R.id.llReason;
      LinearLayout reasonLayout = rootView.findViewById(id);
      if (reasonLayout == null) {
        break missingId;
      }

      id = R.id.reasonMsgTv;
      TextView reasonMessageText = rootView.findViewById(id);
      if (reasonMessageText == null) {
        break missingId;
      }

      id = R.id.rightHalfCircle;
      HalfCircleView rightHalfCircle = rootView.findViewById(id);
      if (rightHalfCircle == null) {
        break missingId;
      }

      id = R.id.rootView;
      LinearLayout rootContainer = rootView.findViewById(id);
      if (rootContainer == null) {
        break missingId;
      }

      id = R.id.toUseBtn;
      TextView toUseButton = rootView.findViewById(id);
      if (toUseButton == null) {
        break missingId;
      }

      id = R.id.topContainer;
      RelativeLayout topContainer = rootView.findViewById(id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.validityTv;
      TextView validityText = rootView.findViewById(id);
      if (validityText == null) {
        break missingId;
      }

      return new PocketBaseCouponViewBinding(rootView, bottomContainer, checkedImage,
          couponNameText, couponStatusImage, logoImage, leftHalfCircle, reasonLayout,
          reasonMessageText, rightHalfCircle, rootContainer, toUseButton, topContainer,
          validityText);
    }
    // getResourceName gives the full package:type/entry name, so the message identifies the view
    // even though only its integer id was kept.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PocketBaseCouponViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout is inflated directly into it and the parent then
    // serves as the binding's root.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
    // parent, so the next line can find them there.
    inflater.inflate(R.layout.pocket_base_coupon_view, parent);
    // Binding against the parent means lookups cover all of its descendants, so each of the
    // thirteen ids must be unique within it for the fields to refer to the views just added.
    return PocketBaseCouponViewBinding.bind(parent);
  }
}
