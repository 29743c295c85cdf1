/*
 * Binds the operate label, status view and icon of niu_state_card_child_ble_sensing_layout, using
 * the custom types CarBleSensingLabelTv and NiuStateCardBleSensingStatusView. inflate attaches the
 * layout's views into the caller's parent and binds from it, so getRoot returns that parent. bind
 * checks the three IDs in order and throws NullPointerException naming the first one not found.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.main.niustatus.cardview.NiuStateCardBleSensingStatusView;
import com.vallaren.cloud.main.niustatus.cardview.NiuStateCardBleSensingView.CarBleSensingLabelTv;

import java.util.Objects;

public final class NiuStateCardChildBleSensingLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * CarBleSensingLabelTv is nested in NiuStateCardBleSensingView. The view under
   * bleSensingOperateTv must be an instance of that nested class or the cast in bind fails.
   */
  @NonNull
  public final CarBleSensingLabelTv bleSensingOperateTv;

  @NonNull
  public final NiuStateCardBleSensingStatusView bleSensingStatusView;

  /**
   * Uses the same ID as the icon in the other state-card bindings. Each binding searches only
   * beneath the view it is bound to.
   */
  @NonNull
  public final AppCompatImageView niuStateCardIcon;

  private NiuStateCardChildBleSensingLayoutBinding(@NonNull View rootView,
      @NonNull CarBleSensingLabelTv bleSensingOperateTv,
      @NonNull NiuStateCardBleSensingStatusView bleSensingStatusView,
      @NonNull AppCompatImageView niuStateCardIcon) {
    this.rootView = rootView;
    this.bleSensingOperateTv = bleSensingOperateTv;
    this.bleSensingStatusView = bleSensingStatusView;
    this.niuStateCardIcon = niuStateCardIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NiuStateCardChildBleSensingLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order sets which ID is reported when more than one is missing: bleSensingOperateTv,
      // then bleSensingStatusView, then niuStateCardIcon.
      id = R.id.bleSensingOperateTv;
      CarBleSensingLabelTv bleSensingOperateTv = rootView.findViewById(id);
      if (bleSensingOperateTv == null) {
        break missingId;
      }

      id = R.id.bleSensingStatusView;
      NiuStateCardBleSensingStatusView bleSensingStatusView = rootView.findViewById(id);
      if (bleSensingStatusView == null) {
        break missingId;
      }

      id = R.id.niuStateCardIcon;
      AppCompatImageView niuStateCardIcon = rootView.findViewById(id);
      if (niuStateCardIcon == null) {
        break missingId;
      }

      return new NiuStateCardChildBleSensingLayoutBinding(rootView, bleSensingOperateTv,
          bleSensingStatusView, niuStateCardIcon);
    }
    // id still holds the lookup that returned null; getResourceName turns it into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static NiuStateCardChildBleSensingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The inflated views join parent directly, and bind searches from parent, so lookups can also
    // reach parent's other children.
    inflater.inflate(R.layout.niu_state_card_child_ble_sensing_layout, parent);
    return bind(parent);
  }
}
