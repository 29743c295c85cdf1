/*
 * Holds typed references to the views of the account security layout. inflate builds the layout
 * and passes its root to bind. bind finds each required child by id in a fixed order. If all are
 * present, it stores them through the private constructor; otherwise it throws, naming the first
 * id not found.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.ButtonLayout;
import com.vallaren.cloud.view.compat.StatusBarView;

public final class AccountSecurityActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ButtonLayout accountCancelBtn;

  @NonNull
  public final ButtonLayout accountEmailBtn;

  @NonNull
  public final ButtonLayout accountInfoBtn;

  @NonNull
  public final ButtonLayout accountPhoneBtn;

  @NonNull
  public final ButtonLayout accountPwBtn;

  @NonNull
  public final LinearLayout infoLayout;

  /**
   * This is the root view itself, not a child found by id, so it is the same object that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout rootContentView;

  @NonNull
  public final StatusBarView statusBarView;

  @NonNull
  public final ButtonLayout thirdAccountBtn;

  /**
   * This is the binding for the included title bar, created from the view found under titleLayout.
   */
  @NonNull
  public final BaseTitlebarV2Binding titleLayout;

  private AccountSecurityActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonLayout accountCancelBtn, @NonNull ButtonLayout accountEmailBtn,
      @NonNull ButtonLayout accountInfoBtn, @NonNull ButtonLayout accountPhoneBtn,
      @NonNull ButtonLayout accountPwBtn, @NonNull LinearLayout infoLayout,
      @NonNull LinearLayout rootContentView, @NonNull StatusBarView statusBarView,
      @NonNull ButtonLayout thirdAccountBtn, @NonNull BaseTitlebarV2Binding titleLayout) {
    this.root = rootView;
    this.accountCancelBtn = accountCancelBtn;
    this.accountEmailBtn = accountEmailBtn;
    this.accountInfoBtn = accountInfoBtn;
    this.accountPhoneBtn = accountPhoneBtn;
    this.accountPwBtn = accountPwBtn;
    this.infoLayout = infoLayout;
    this.rootContentView = rootContentView;
    this.statusBarView = statusBarView;
    this.thirdAccountBtn = thirdAccountBtn;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AccountSecurityActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // This convenience form passes no parent, so the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountSecurityActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, and attaching is done separately below so the method still
    // returns this layout's root. A parent, if given, only lends its layout parameters.
    View root = inflater.inflate(R.layout.account_security_activity, parent, false);
    // When this flag is true, parent must be non-null, because parent.addView is called without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountSecurityActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves its id in id and breaks out of this block. Falling through to the
    // end is only possible after all nine lookups succeed.
    missingId: {
      id = R.id.accountCancelBtn;
      ButtonLayout accountCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (accountCancelBtn == null) {
        break missingId;
      }

      id = R.id.accountEmailBtn;
      ButtonLayout accountEmailBtn = ViewBindings.findChildViewById(rootView, id);
      if (accountEmailBtn == null) {
        break missingId;
      }

      id = R.id.accountInfoBtn;
      ButtonLayout accountInfoBtn = ViewBindings.findChildViewById(rootView, id);
      if (accountInfoBtn == null) {
        break missingId;
      }

      id = R.id.accountPhoneBtn;
      ButtonLayout accountPhoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (accountPhoneBtn == null) {
        break missingId;
      }

      id = R.id.accountPwBtn;
      ButtonLayout accountPwBtn = ViewBindings.findChildViewById(rootView, id);
      if (accountPwBtn == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      // This value is taken from rootView by a cast rather than a lookup, so a root of another
      // type throws ClassCastException.
      LinearLayout rootContentView = (LinearLayout) rootView;

      id = R.id.statusBarView;
      StatusBarView statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.thirdAccountBtn;
      ButtonLayout thirdAccountBtn = ViewBindings.findChildViewById(rootView, id);
      if (thirdAccountBtn == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      BaseTitlebarV2Binding binding_titleLayout = BaseTitlebarV2Binding.bind(titleLayout);

      return new AccountSecurityActivityBinding((LinearLayout) rootView, accountCancelBtn,
          accountEmailBtn, accountInfoBtn, accountPhoneBtn, accountPwBtn, infoLayout,
          rootContentView, statusBarView, thirdAccountBtn, binding_titleLayout);
    }
    // id still holds the failing lookup's value, so the message gives the resource name of the
    // first missing view, for example thirdAccountBtn when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
