/*
 * Binds lamp_settings_desc_item_view, whose whole layout is a single TextView, so the root and
 * lampNameTv are the same object. bind does no id lookups; it only checks the view for null and
 * casts it.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

import java.util.Objects;

public final class LampSettingsDescItemViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootText;

  @NonNull
  public final TextView lampNameTv;

  private LampSettingsDescItemViewBinding(@NonNull TextView rootText,
      @NonNull TextView lampNameTv) {
    this.rootText = rootText;
    this.lampNameTv = lampNameTv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootText;
  }

  @NonNull
  public static LampSettingsDescItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LampSettingsDescItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lamp_settings_desc_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LampSettingsDescItemViewBinding bind(@NonNull View rootView) {
    // This is the only guard against a null view. Casting null succeeds, so without it a null
    // would pass both casts and be stored in the @NonNull fields; with it the call fails at once
    // with a NullPointerException whose message is "rootView".
    Objects.requireNonNull(rootView, "rootView");

    // Any view that is not a TextView throws ClassCastException here.
    TextView lampNameTv = (TextView) rootView;
    return new LampSettingsDescItemViewBinding((TextView) rootView, lampNameTv);
  }
}
