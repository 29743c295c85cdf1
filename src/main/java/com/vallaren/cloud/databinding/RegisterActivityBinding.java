/*
 * Binds the register_activity layout to typed fields for the registration screen's views,
 * including two ClearBtnEditText inputs, a send button and a SoftwareLicenceLayout. inflate
 * inflates the layout and optionally attaches it to a parent, then calls bind. bind looks up
 * twelve required children in field order and casts the LinearLayout root for parentLayout. The
 * first missing id aborts the whole binding with an exception that names it.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.launch.SoftwareLicenceLayout;
import com.vallaren.cloud.view.ClearBtnEditText;

public final class RegisterActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same LinearLayout that parentLayout exposes.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Button btnRegisterSendVerifyCode;

  @NonNull
  public final ImageView countryFlagIv;

  @NonNull
  public final ClearBtnEditText editRegisterEmailInfo;

  @NonNull
  public final LinearLayout flagLayout;

  @NonNull
  public final LinearLayout llRegisterPhone;

  /**
   * parentLayout is filled from the root itself, not from a child id, so it is never null once
   * bind succeeds.
   */
  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final SoftwareLicenceLayout privacyTv;

  @NonNull
  public final RelativeLayout rlRegisterEmail;

  @NonNull
  public final TextView textRegisterAreaCode;

  @NonNull
  public final TextView textRegisterEmail;

  @NonNull
  public final FrameLayout textRegisterEmailLayout;

  @NonNull
  public final ClearBtnEditText textRegisterPhoneNumber;

  @NonNull
  public final TextView textRegisterTip;

  /**
   * Private and called only from bind, after every view has been found. Argument order must match
   * the field order used in bind's return statement.
   */
  private RegisterActivityBinding(@NonNull LinearLayout root,
      @NonNull Button btnRegisterSendVerifyCode, @NonNull ImageView countryFlagIv,
      @NonNull ClearBtnEditText editRegisterEmailInfo, @NonNull LinearLayout flagLayout,
      @NonNull LinearLayout llRegisterPhone, @NonNull LinearLayout parentLayout,
      @NonNull SoftwareLicenceLayout privacyTv, @NonNull RelativeLayout rlRegisterEmail,
      @NonNull TextView textRegisterAreaCode, @NonNull TextView textRegisterEmail,
      @NonNull FrameLayout textRegisterEmailLayout,
      @NonNull ClearBtnEditText textRegisterPhoneNumber, @NonNull TextView textRegisterTip) {
    this.root = root;
    this.btnRegisterSendVerifyCode = btnRegisterSendVerifyCode;
    this.countryFlagIv = countryFlagIv;
    this.editRegisterEmailInfo = editRegisterEmailInfo;
    this.flagLayout = flagLayout;
    this.llRegisterPhone = llRegisterPhone;
    this.parentLayout = parentLayout;
    this.privacyTv = privacyTv;
    this.rlRegisterEmail = rlRegisterEmail;
    this.textRegisterAreaCode = textRegisterAreaCode;
    this.textRegisterEmail = textRegisterEmail;
    this.textRegisterEmailLayout = textRegisterEmailLayout;
    this.textRegisterPhoneNumber = textRegisterPhoneNumber;
    this.textRegisterTip = textRegisterTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static RegisterActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent without attaching it. When attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.register_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterActivityBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below, naming its id.
    int id;
    // Each step sets id first and then looks the view up, so when a break runs, id names the view
    // that was not found.
    missingId: {
      // Several ids are snake_case, such as btn_register_send_verify_code, while their fields are
      // camelCase. The lookup uses the R.id name as written, not the field name.
      id = R.id.btn_register_send_verify_code;
      Button btnRegisterSendVerifyCode = ViewBindings.findChildViewById(rootView, id);
      if (btnRegisterSendVerifyCode == null) {
        break missingId;
      }

      id = R.id.countryFlagIv;
      ImageView countryFlagIv = ViewBindings.findChildViewById(rootView, id);
      if (countryFlagIv == null) {
        break missingId;
      }

      id = R.id.edit_register_email_info;
      ClearBtnEditText editRegisterEmailInfo = ViewBindings.findChildViewById(rootView, id);
      if (editRegisterEmailInfo == null) {
        break missingId;
      }

      id = R.id.flagLayout;
      LinearLayout flagLayout = ViewBindings.findChildViewById(rootView, id);
      if (flagLayout == null) {
        break missingId;
      }

      id = R.id.ll_register_phone;
      LinearLayout llRegisterPhone = ViewBindings.findChildViewById(rootView, id);
      if (llRegisterPhone == null) {
        break missingId;
      }

      // The root is cast between the ll_register_phone and privacyTv lookups. A root that is not a
      // LinearLayout throws ClassCastException here, even if all later children exist.
      LinearLayout parentLayout = (LinearLayout) rootView;

      id = R.id.privacyTv;
      SoftwareLicenceLayout privacyTv = ViewBindings.findChildViewById(rootView, id);
      if (privacyTv == null) {
        break missingId;
      }

      id = R.id.rl_register_email;
      RelativeLayout rlRegisterEmail = ViewBindings.findChildViewById(rootView, id);
      if (rlRegisterEmail == null) {
        break missingId;
      }

      id = R.id.text_register_area_code;
      TextView textRegisterAreaCode = ViewBindings.findChildViewById(rootView, id);
      if (textRegisterAreaCode == null) {
        break missingId;
      }

      id = R.id.text_register_email;
      TextView textRegisterEmail = ViewBindings.findChildViewById(rootView, id);
      if (textRegisterEmail == null) {
        break missingId;
      }

      id = R.id.text_register_email_layout;
      FrameLayout textRegisterEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (textRegisterEmailLayout == null) {
        break missingId;
      }

      id = R.id.text_register_phone_number;
      ClearBtnEditText textRegisterPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (textRegisterPhoneNumber == null) {
        break missingId;
      }

      id = R.id.text_register_tip;
      TextView textRegisterTip = ViewBindings.findChildViewById(rootView, id);
      if (textRegisterTip == null) {
        break missingId;
      }

      // The root is passed twice, once cast again for root and once as parentLayout, so both
      // fields refer to the same view.
      return new RegisterActivityBinding((LinearLayout) rootView, btnRegisterSendVerifyCode,
          countryFlagIv, editRegisterEmailInfo, flagLayout, llRegisterPhone, parentLayout,
          privacyTv, rlRegisterEmail, textRegisterAreaCode, textRegisterEmail,
          textRegisterEmailLayout, textRegisterPhoneNumber, textRegisterTip);
    }
    // getResourceName turns the saved id back into its package:id/name form. For example, a
    // missing text_register_tip gives a message ending in id/text_register_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
