/*
 * Wraps a tab item whose root is a LinearLayoutCompat with an icon and a name label. inflate
 * builds the item and delegates to bind. bind looks up the icon, reuses the root as layoutTab,
 * then looks up the label, and throws with the first missing ID.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class CarLinkSettingDrivingModeConfig2Binding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView ivTabIcon;

  /**
   * Holds the same object as the private root, giving callers typed access under a layout name.
   */
  @NonNull
  public final LinearLayoutCompat layoutTab;

  @NonNull
  public final TextView tvTabName;

  private CarLinkSettingDrivingModeConfig2Binding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView ivTabIcon, @NonNull LinearLayoutCompat layoutTab,
      @NonNull TextView tvTabName) {
    this.rootView = rootView;
    this.ivTabIcon = ivTabIcon;
    this.layoutTab = layoutTab;
    this.tvTabName = tvTabName;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkSettingDrivingModeConfig2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkSettingDrivingModeConfig2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only sets layout params; attaching happens through addView, so a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.car_link_setting_driving_mode_config2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkSettingDrivingModeConfig2Binding bind(@NonNull View rootView) {
    // id holds the view ID looked up last, which is reported if that view is missing.
    int id;
    missingId: {
      id = R.id.ivTabIcon;
      ImageView ivTabIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTabIcon == null) {
        break missingId;
      }

      // No lookup is done for layoutTab; a root of another type throws ClassCastException instead
      // of the missing-view exception.
      LinearLayoutCompat layoutTab = (LinearLayoutCompat) rootView;

      id = R.id.tvTabName;
      TextView tvTabName = ViewBindings.findChildViewById(rootView, id);
      if (tvTabName == null) {
        break missingId;
      }

      return new CarLinkSettingDrivingModeConfig2Binding((LinearLayoutCompat) rootView, ivTabIcon,
          layoutTab, tvTabName);
    }
    // id is the ID whose lookup returned null, either ivTabIcon or tvTabName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
