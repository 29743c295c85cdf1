/*
 * Gives typed access to the views of R.layout.login_account_bind_activity, so callers avoid
 * repeated findViewById calls and casts. Either inflate overload builds the view tree and passes
 * its root to bind, and a tree built elsewhere can also go straight to bind. bind looks up
 * fourteen required ids in a fixed order and throws on the first one that is absent, so a binding
 * either comes back complete or not at all. After construction the object only holds final
 * references to views it does not create or release.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.login_account_bind_activity. Every field is non-null once bind succeeds.
 */
public final class LoginAccountBindActivityBinding implements ViewBinding {
  /**
   * The top-level view of the inflated layout, exposed only through getRoot; bind casts the given
   * root to LinearLayout before storing it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvFlag;

  @NonNull
  public final EditText phoneNumberEt;

  @NonNull
  public final TextView sendMobileVerificationCodeTv;

  @NonNull
  public final TextView sendEmailVerificationCodeTv;

  @NonNull
  public final EditText verificationCodeEt;

  /**
   * Found by id beneath the root like the other fields, so it is held apart from rootView even
   * though both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final FrameLayout phoneNumberContainer;

  @NonNull
  public final TextView lineTv;

  @NonNull
  public final FrameLayout passwordContainer;

  @NonNull
  public final TextView doLoginBtn;

  @NonNull
  public final TextView switchLoginMode;

  @NonNull
  public final TextView agreementTv;

  @NonNull
  public final LinearLayout flagLayout;

  /**
   * Private so instances come only from bind, which passes each view only after checking that the
   * lookup found it.
   */
  private LoginAccountBindActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView tvFlag,
      @NonNull EditText phoneNumberEt, @NonNull TextView sendMobileVerificationCodeTv,
      @NonNull TextView sendEmailVerificationCodeTv, @NonNull EditText verificationCodeEt,
      @NonNull LinearLayout rootLayout, @NonNull TextView titleTv,
      @NonNull FrameLayout phoneNumberContainer, @NonNull TextView lineTv,
      @NonNull FrameLayout passwordContainer, @NonNull TextView doLoginBtn,
      @NonNull TextView switchLoginMode, @NonNull TextView agreementTv, @NonNull LinearLayout flagLayout) {
    this.rootView = rootView;
    this.tvFlag = tvFlag;
    this.phoneNumberEt = phoneNumberEt;
    this.sendMobileVerificationCodeTv = sendMobileVerificationCodeTv;
    this.sendEmailVerificationCodeTv = sendEmailVerificationCodeTv;
    this.verificationCodeEt = verificationCodeEt;
    this.rootLayout = rootLayout;
    this.titleTv = titleTv;
    this.phoneNumberContainer = phoneNumberContainer;
    this.lineTv = lineTv;
    this.passwordContainer = passwordContainer;
    this.doLoginBtn = doLoginBtn;
    this.switchLoginMode = switchLoginMode;
    this.agreementTv = agreementTv;
    this.flagLayout = flagLayout;
  }

  /**
   * Returns the same view that was handed to bind; callers add this view, not an inner field, to a
   * window or parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a parent
   * and the caller decides where to place it.
   */
  @NonNull
  public static LoginAccountBindActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static LoginAccountBindActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent without adding
    // the view, so the root is added at most once, by the branch below.
    View root = inflater.inflate(R.layout.login_account_bind_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires an already inflated tree; throws if any required id is absent or if the root is not a
   * LinearLayout.
   */
  @NonNull
  public static LoginAccountBindActivityBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it still names the missing view.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path below; only reaching
    // its end returns a binding.
    missingId: {
      id = R.id.tvFlag;
      // Lookups run in field order; if tvFlag is found but phoneNumberEt is not, id is
      // R.id.phoneNumberEt when the block is left, and the message names that view.
      TextView tvFlag = ViewBindings.findChildViewById(rootView, id);
      if (tvFlag == null) {
        break missingId;
      }

      id = R.id.phoneNumberEt;
      EditText phoneNumberEt = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberEt == null) {
        break missingId;
      }

      id = R.id.sendMobileVerificationCodeTv;
      TextView sendMobileVerificationCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (sendMobileVerificationCodeTv == null) {
        break missingId;
      }

      id = R.id.sendEmailVerificationCodeTv;
      TextView sendEmailVerificationCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (sendEmailVerificationCodeTv == null) {
        break missingId;
      }

      id = R.id.verificationCodeEt;
      EditText verificationCodeEt = ViewBindings.findChildViewById(rootView, id);
      if (verificationCodeEt == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.phoneNumberContainer;
      FrameLayout phoneNumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberContainer == null) {
        break missingId;
      }

      id = R.id.lineTv;
      TextView lineTv = ViewBindings.findChildViewById(rootView, id);
      if (lineTv == null) {
        break missingId;
      }

      id = R.id.passwordContainer;
      FrameLayout passwordContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordContainer == null) {
        break missingId;
      }

      id = R.id.doLoginBtn;
      TextView doLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (doLoginBtn == null) {
        break missingId;
      }

      id = R.id.switchLoginMode;
      TextView switchLoginMode = ViewBindings.findChildViewById(rootView, id);
      if (switchLoginMode == null) {
        break missingId;
      }

      id = R.id.agreementTv;
      TextView agreementTv = ViewBindings.findChildViewById(rootView, id);
      if (agreementTv == null) {
        break missingId;
      }

      id = R.id.flagLayout;

      LinearLayout flagLayout = ViewBindings.findChildViewById(rootView, id);

      if (flagLayout == null) {

        break missingId;

      }


      // The cast throws ClassCastException if the root is not a LinearLayout, even after all
      // fourteen lookups have succeeded.
      return new LoginAccountBindActivityBinding((LinearLayout) rootView, tvFlag, phoneNumberEt,
          sendMobileVerificationCodeTv, sendEmailVerificationCodeTv, verificationCodeEt, rootLayout,
          titleTv, phoneNumberContainer, lineTv, passwordContainer, doLoginBtn, switchLoginMode,
          agreementTv, flagLayout);
    }
    // Turns the numeric id into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned, so a caller can never hold one with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
