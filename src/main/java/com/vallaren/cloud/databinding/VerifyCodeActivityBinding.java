/*
 * Exposes the five TextViews of the verify_code_activity layout as fields. The inflate overloads
 * create the tree and delegate to bind. bind finds switchTv, sendVerifyCodeTv, tipsTv,
 * accountTypeLabel and oldAccountTv in that order and throws NullPointerException naming the first
 * id it cannot find.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.verify_code_activity. Every field is non-null once bind succeeds.
 */
public final class VerifyCodeActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All five child fields are TextView, so a view with one of these ids must be a TextView or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView switchTv;

  @NonNull
  public final TextView sendVerifyCodeTv;

  @NonNull
  public final TextView tipsTv;

  @NonNull
  public final TextView accountTypeLabel;

  @NonNull
  public final TextView oldAccountTv;

  /**
   * Private, so an instance only comes from bind; all five TextView parameters share one type, and
   * their positions must match the call in bind, or a field silently gets the wrong view.
   */
  private VerifyCodeActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView switchTv,
      @NonNull TextView sendVerifyCodeTv, @NonNull TextView tipsTv,
      @NonNull TextView accountTypeLabel, @NonNull TextView oldAccountTv) {
    this.rootView = rootView;
    this.switchTv = switchTv;
    this.sendVerifyCodeTv = sendVerifyCodeTv;
    this.tipsTv = tipsTv;
    this.accountTypeLabel = accountTypeLabel;
    this.oldAccountTv = oldAccountTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerifyCodeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root is neither given parent layout params
    // nor attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerifyCodeActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root rather than the
    // parent, which keeps bind's argument the layout root in both branches.
    View root = inflater.inflate(R.layout.verify_code_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerifyCodeActivityBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides which id is reported when several views are missing: switchTv is
    // checked first, so its absence hides any later ones.
    missingId: {
      id = R.id.switchTv;
      TextView switchTv = ViewBindings.findChildViewById(rootView, id);
      if (switchTv == null) {
        break missingId;
      }

      id = R.id.sendVerifyCodeTv;
      TextView sendVerifyCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (sendVerifyCodeTv == null) {
        break missingId;
      }

      id = R.id.tipsTv;
      TextView tipsTv = ViewBindings.findChildViewById(rootView, id);
      if (tipsTv == null) {
        break missingId;
      }

      id = R.id.accountTypeLabel;
      TextView accountTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (accountTypeLabel == null) {
        break missingId;
      }

      id = R.id.oldAccountTv;
      TextView oldAccountTv = ViewBindings.findChildViewById(rootView, id);
      if (oldAccountTv == null) {
        break missingId;
      }

      // Only reached after all five lookups returned views; the root is cast to LinearLayout here.
      return new VerifyCodeActivityBinding((LinearLayout) rootView, switchTv, sendVerifyCodeTv,
          tipsTv, accountTypeLabel, oldAccountTv);
    }
    // getResourceName turns the integer in id into the package:type/entry form; a missing tipsTv,
    // for example, gives a message ending in id/tipsTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
