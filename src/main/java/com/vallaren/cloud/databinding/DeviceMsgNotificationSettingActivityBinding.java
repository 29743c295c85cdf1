/*
 * Binds the device message notification settings screen: it checks four required children of the
 * root layout and keeps them as final fields. inflate always hands this layout's root to bind, and
 * bind is the only caller of the private constructor. So callers get either a full set of non-null
 * views or a NullPointerException naming the first id that could not be found.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.device_msg_notification_setting_activity. Every field is non-null once bind succeeds.
 */
public final class DeviceMsgNotificationSettingActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView carNameTv;

  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Private; bind supplies every argument after its null checks.
   */
  private DeviceMsgNotificationSettingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backIcon, @NonNull RecyclerView recyclerView, @NonNull TextView carNameTv,
      @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.recyclerView = recyclerView;
    this.carNameTv = carNameTv;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceMsgNotificationSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so nothing is attached and no parent layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceMsgNotificationSettingActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Never attaches through the inflater, so the result is this layout's root; the optional
    // addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.device_msg_notification_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceMsgNotificationSettingActivityBinding bind(@NonNull View rootView) {
    int id;
    // Order of the checks: backIcon, recyclerView, carNameTv, rootLayout. Only the first missing
    // one is reported, because id keeps the value it had at the break.
    missingId: {
      id = R.id.backIcon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.carNameTv;
      TextView carNameTv = ViewBindings.findChildViewById(rootView, id);
      if (carNameTv == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout, otherwise ClassCastException.
      return new DeviceMsgNotificationSettingActivityBinding((LinearLayout) rootView, backIcon,
          recyclerView, carNameTv, rootLayout);
    }
    // Reached only via break, with id set to the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
