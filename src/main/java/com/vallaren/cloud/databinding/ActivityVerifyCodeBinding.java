/*
 * Gives typed access to the code-entry layout: a send button and a PasswordInputEditText, both
 * found by id under a LinearLayout root. bind makes two lookups and throws a NullPointerException
 * naming the first missing id. The inflate overloads only create the view tree and call bind.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.PasswordInputEditText;

public final class ActivityVerifyCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button sendCodeButton;

  @NonNull
  public final PasswordInputEditText verifyCodeInput;

  /**
   * The same object as the root returned by getRoot, not a separate child view.
   */
  @NonNull
  public final LinearLayout parentLayout;

  private ActivityVerifyCodeBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnVerifiyCodeSend, @NonNull PasswordInputEditText editVerifyCodeInput,
      @NonNull LinearLayout parentLayout) {
    this.rootView = rootView;
    this.sendCodeButton = btnVerifiyCodeSend;
    this.verifyCodeInput = editVerifyCodeInput;
    this.parentLayout = parentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerifyCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerifyCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated view itself; with attachToParent true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.activity_verify_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerifyCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_verifiy_code_send;
      Button btnVerifiyCodeSend = ViewBindings.findChildViewById(rootView, id);
      if (btnVerifiyCodeSend == null) {
        break missingId;
      }

      id = R.id.edit_verify_code_input;
      PasswordInputEditText editVerifyCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (editVerifyCodeInput == null) {
        break missingId;
      }

      // No lookup here: the root itself serves as parentLayout, so this step can never break to
      // the error path.
      LinearLayout parentLayout = (LinearLayout) rootView;

      return new ActivityVerifyCodeBinding((LinearLayout) rootView, btnVerifiyCodeSend,
          editVerifyCodeInput, parentLayout);
    }
    // id holds btn_verifiy_code_send or edit_verify_code_input, whichever lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
