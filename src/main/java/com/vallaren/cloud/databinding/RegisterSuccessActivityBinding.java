/*
 * Binds the register_success_activity layout, a LinearLayout root holding a description TextView
 * and a Button. inflate and bind both produce an instance only after both children are found, so
 * neither field is null.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class RegisterSuccessActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final Button goInputMoreInfoBtn;

  private RegisterSuccessActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView descTv,
      @NonNull Button goInputMoreInfoBtn) {
    this.rootView = rootView;
    this.descTv = descTv;
    this.goInputMoreInfoBtn = goInputMoreInfoBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterSuccessActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterSuccessActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the layout root; attaching, if requested,
    // happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.register_success_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterSuccessActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // descTv is checked before goInputMoreInfoBtn. If both are missing, the exception names
    // descTv, since the first break ends the block.
    missingId: {
      id = R.id.descTv;
      TextView descTv = ViewBindings.findChildViewById(rootView, id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.goInputMoreInfoBtn;
      Button goInputMoreInfoBtn = ViewBindings.findChildViewById(rootView, id);
      if (goInputMoreInfoBtn == null) {
        break missingId;
      }

      // Requires a LinearLayout root; another root type throws ClassCastException here.
      return new RegisterSuccessActivityBinding((LinearLayout) rootView, descTv,
          goInputMoreInfoBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id holds the child that was not found, given by its resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
