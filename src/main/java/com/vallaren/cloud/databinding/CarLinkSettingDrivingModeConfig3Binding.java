/*
 * Wraps a configuration row with a LinearLayout root containing a TabLayout, a label, and a third
 * child typed as a plain View. inflate builds the row and passes it to bind. bind resolves the tab
 * layout, label and line by ID in that order and throws naming the first ID not found.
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

import com.google.android.material.tabs.TabLayout;
import com.vallaren.cloud.R;

public final class CarLinkSettingDrivingModeConfig3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tlMode;

  @NonNull
  public final TextView tvConfigLabel;

  /**
   * Typed as View, so findChildViewById accepts any view class under that ID.
   */
  @NonNull
  public final View tvConfigLine;

  private CarLinkSettingDrivingModeConfig3Binding(@NonNull LinearLayout rootView,
      @NonNull TabLayout tlMode, @NonNull TextView tvConfigLabel, @NonNull View tvConfigLine) {
    this.rootView = rootView;
    this.tlMode = tlMode;
    this.tvConfigLabel = tvConfigLabel;
    this.tvConfigLine = tvConfigLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkSettingDrivingModeConfig3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkSettingDrivingModeConfig3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only contributes layout params; the addView below attaches the row, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.car_link_setting_driving_mode_config3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkSettingDrivingModeConfig3Binding bind(@NonNull View rootView) {
    // id holds the view ID looked up last, which is reported if that view is missing.
    int id;
    missingId: {
      id = R.id.tlMode;
      TabLayout tlMode = ViewBindings.findChildViewById(rootView, id);
      if (tlMode == null) {
        break missingId;
      }

      id = R.id.tvConfigLabel;
      TextView tvConfigLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigLabel == null) {
        break missingId;
      }

      id = R.id.tvConfigLine;
      View tvConfigLine = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigLine == null) {
        break missingId;
      }

      // All three children were found here; the root cast still throws ClassCastException if the
      // layout's top element is not a LinearLayout.
      return new CarLinkSettingDrivingModeConfig3Binding((LinearLayout) rootView, tlMode,
          tvConfigLabel, tvConfigLine);
    }
    // id is the lookup that returned null, for example the tvConfigLine ID when tlMode and
    // tvConfigLabel were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
