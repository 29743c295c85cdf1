/*
 * Holds references to the views of the speed_warning_sound_setting_activity layout. inflate builds
 * the tree, and bind checks for the one required child, the RecyclerView, before the private
 * constructor stores it with the root.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class SpeedWarningSoundSettingActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root itself cast to LinearLayout, not a separate child, so it and getRoot return the same
   * object.
   */
  @NonNull
  public final LinearLayout contentRootView;

  @NonNull
  public final RecyclerView recyclerView;

  private SpeedWarningSoundSettingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentRootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.contentRootView = contentRootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeedWarningSoundSettingActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // There is no lookup or null check here because the root is passed in; a root of another
      // type fails with ClassCastException before id is set.
      LinearLayout contentRootView = (LinearLayout) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      return new SpeedWarningSoundSettingActivityBinding((LinearLayout) rootView, contentRootView,
          recyclerView);
    }
    // recyclerView is the only lookup that can break out of the block, so this message always
    // names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SpeedWarningSoundSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpeedWarningSoundSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.speed_warning_sound_setting_activity, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, and bind runs only after the root is
      // added.
      parent.addView(root);
    }
    return bind(root);
  }
}
