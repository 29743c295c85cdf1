/*
 * Binds the input_user_moreinfo_step1 layout, exposing the birthday and gender text views under a
 * LinearLayout root. It is used on its own through inflate, or by InputUserMoreinfoActivityBinding
 * passing an included view to bind. In both cases bind returns only when both ids resolve, and
 * otherwise throws naming the first missing one.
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

public final class InputUserMoreinfoStep1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvBirthday;

  @NonNull
  public final TextView tvGender;

  private InputUserMoreinfoStep1Binding(@NonNull LinearLayout rootView,
      @NonNull TextView tvBirthday, @NonNull TextView tvGender) {
    this.rootView = rootView;
    this.tvBirthday = tvBirthday;
    this.tvGender = tvGender;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputUserMoreinfoStep1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputUserMoreinfoStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params. Attaching is done separately below and needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.input_user_moreinfo_step1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputUserMoreinfoStep1Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_birthday;
      // tv_birthday is checked before tv_gender, so if both are absent the error names
      // tv_birthday.
      TextView tvBirthday = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthday == null) {
        break missingId;
      }

      id = R.id.tv_gender;
      TextView tvGender = ViewBindings.findChildViewById(rootView, id);
      if (tvGender == null) {
        break missingId;
      }

      return new InputUserMoreinfoStep1Binding((LinearLayout) rootView, tvBirthday, tvGender);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
