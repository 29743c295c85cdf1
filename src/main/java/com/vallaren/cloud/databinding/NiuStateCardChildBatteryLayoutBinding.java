/*
 * Binds the four views of niu_state_card_child_battery_layout: a percentage label, a card icon,
 * and name and message labels. inflate attaches the layout's views directly into the caller's
 * parent and binds from that parent, so getRoot returns the parent. bind checks the IDs in a fixed
 * order and throws NullPointerException naming the first one absent. A returned binding therefore
 * always holds all four views.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

import java.util.Objects;

public final class NiuStateCardChildBatteryLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * The one field this binding has beyond NiuStateCardChildSimpleLayoutBinding, which looks up the
   * other three IDs.
   */
  @NonNull
  public final TextView batteryPercentageTv;

  @NonNull
  public final AppCompatImageView niuStateCardIcon;

  @NonNull
  public final TextView niuStateCardMessageTv;

  @NonNull
  public final TextView niuStateCardNameTv;

  /**
   * Private; the only caller is bind, after every lookup has returned non-null.
   */
  private NiuStateCardChildBatteryLayoutBinding(@NonNull View rootView,
      @NonNull TextView batteryPercentageTv, @NonNull AppCompatImageView niuStateCardIcon,
      @NonNull TextView niuStateCardMessageTv, @NonNull TextView niuStateCardNameTv) {
    this.rootView = rootView;
    this.batteryPercentageTv = batteryPercentageTv;
    this.niuStateCardIcon = niuStateCardIcon;
    this.niuStateCardMessageTv = niuStateCardMessageTv;
    this.niuStateCardNameTv = niuStateCardNameTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NiuStateCardChildBatteryLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so if batteryPercentageTv and any other view are both absent, the error
      // names batteryPercentageTv.
      id = R.id.batteryPercentageTv;
      TextView batteryPercentageTv = rootView.findViewById(id);
      if (batteryPercentageTv == null) {
        break missingId;
      }

      // Must be an AppCompatImageView or a subclass; a plain ImageView under this ID would fail
      // the cast.
      id = R.id.niuStateCardIcon;
      AppCompatImageView niuStateCardIcon = rootView.findViewById(id);
      if (niuStateCardIcon == null) {
        break missingId;
      }

      id = R.id.niuStateCardMessageTv;
      TextView niuStateCardMessageTv = rootView.findViewById(id);
      if (niuStateCardMessageTv == null) {
        break missingId;
      }

      id = R.id.niuStateCardNameTv;
      TextView niuStateCardNameTv = rootView.findViewById(id);
      if (niuStateCardNameTv == null) {
        break missingId;
      }

      return new NiuStateCardChildBatteryLayoutBinding(rootView, batteryPercentageTv,
          niuStateCardIcon, niuStateCardMessageTv, niuStateCardNameTv);
    }
    // After a break, id names the lookup that returned null, and its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static NiuStateCardChildBatteryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the views are added to it and it becomes the binding's root.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.niu_state_card_child_battery_layout, parent);
    return bind(parent);
  }
}
