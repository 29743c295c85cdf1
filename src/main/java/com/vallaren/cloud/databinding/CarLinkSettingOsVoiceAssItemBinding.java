/*
 * Binds a list item layout whose root is itself the TextView tvVoiceName, so no child lookup is
 * needed and getRoot and tvVoiceName return the same object.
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

public final class CarLinkSettingOsVoiceAssItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvVoiceName;

  private CarLinkSettingOsVoiceAssItemBinding(@NonNull TextView rootView,
      @NonNull TextView tvVoiceName) {
    this.rootView = rootView;
    this.tvVoiceName = tvVoiceName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkSettingOsVoiceAssItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkSettingOsVoiceAssItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.car_link_setting_os_voice_ass_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkSettingOsVoiceAssItemBinding bind(@NonNull View rootView) {
    // Without a findChildViewById call, nothing else dereferences rootView, and casting null would
    // succeed. This check is what turns a null root into an NPE with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    TextView tvVoiceName = (TextView) rootView;

    return new CarLinkSettingOsVoiceAssItemBinding((TextView) rootView, tvVoiceName);
  }
}
