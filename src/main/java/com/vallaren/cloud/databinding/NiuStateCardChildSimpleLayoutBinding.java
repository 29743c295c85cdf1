/*
 * Binds an icon, a name label and a message label from niu_state_card_child_simple_layout. inflate
 * adds the layout's views into the caller's parent and binds from that parent, so getRoot returns
 * the parent. It uses the same three IDs as NiuStateCardChildBatteryLayoutBinding, without
 * batteryPercentageTv.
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

public final class NiuStateCardChildSimpleLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView niuStateCardIcon;

  @NonNull
  public final TextView niuStateCardMessageTv;

  @NonNull
  public final TextView niuStateCardNameTv;

  /**
   * Private, so the only path to an instance is bind, after all three lookups succeed.
   */
  private NiuStateCardChildSimpleLayoutBinding(@NonNull View rootView,
      @NonNull AppCompatImageView niuStateCardIcon, @NonNull TextView niuStateCardMessageTv,
      @NonNull TextView niuStateCardNameTv) {
    this.rootView = rootView;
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
  public static NiuStateCardChildSimpleLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order decides which ID the exception reports. For example, with the message and name views
      // both absent it names niuStateCardMessageTv.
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

      return new NiuStateCardChildSimpleLayoutBinding(rootView, niuStateCardIcon,
          niuStateCardMessageTv, niuStateCardNameTv);
    }
    // Reached only through a break, so id is a real resource ID from R and getResourceName can
    // resolve it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static NiuStateCardChildSimpleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent" before any inflation.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.niu_state_card_child_simple_layout, parent);
    // The returned binding's getRoot is parent itself.
    return bind(parent);
  }
}
