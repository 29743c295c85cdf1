/*
 * Binds the disconnected-battery layout, a RelativeLayout root with an image and a single-line
 * auto-fit label, to typed fields. It follows the same path as the other battery-details bindings
 * here: inflate builds the tree detached, optionally adds it to the parent, and bind resolves both
 * children by id or throws with the name of the missing one.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.view.autotextview.SingleLineAutoFitTextView;

/**
 * 连接断开时的电池详情
 */
public final class BatteryDetailsDisconnectLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView batteryDisconnectIv;

  @NonNull
  public final SingleLineAutoFitTextView batteryDisconnectLabel;

  private BatteryDetailsDisconnectLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView batteryDisconnectIv,
      @NonNull SingleLineAutoFitTextView batteryDisconnectLabel) {
    this.rootView = rootView;
    this.batteryDisconnectIv = batteryDisconnectIv;
    this.batteryDisconnectLabel = batteryDisconnectLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatteryDetailsDisconnectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatteryDetailsDisconnectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the returned view; the parent, if any, only supplies layout
    // params.
    View root = inflater.inflate(R.layout.battery_details_disconnect_layout, parent, false);
    // A true attachToParent with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatteryDetailsDisconnectLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.batteryDisconnectIv;
      AppCompatImageView batteryDisconnectIv = ViewBindings.findChildViewById(rootView, id);
      if (batteryDisconnectIv == null) {
        break missingId;
      }

      id = R.id.batteryDisconnectLabel;
      SingleLineAutoFitTextView batteryDisconnectLabel = ViewBindings.findChildViewById(rootView, id);
      if (batteryDisconnectLabel == null) {
        break missingId;
      }

      return new BatteryDetailsDisconnectLayoutBinding((RelativeLayout) rootView,
          batteryDisconnectIv, batteryDisconnectLabel);
    }
    // Yields the full resource name of the id that failed, for example the name of
    // R.id.batteryDisconnectLabel when only the label is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
