/*
 * Gives typed access to the car_manager_gps_menu_layout views: two text views and a SwitchButton
 * under a LinearLayout root. inflate creates the tree and calls bind. bind looks up the three
 * views in a fixed order and throws, naming the first missing one. Otherwise it builds an instance
 * whose fields are all non-null.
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

import com.vallaren.cloud.R;
import com.vallaren.view.SwitchButton;

public final class CarManagerGpsMenuLayoutBinding implements ViewBinding {
  /**
   * Unlike the activity bindings, the root here is a LinearLayout, and it is reachable only
   * through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView gpsMenuDesc;

  @NonNull
  public final TextView gpsMenuStatusTxt;

  @NonNull
  public final SwitchButton gpsMenuSwitchBtn;

  private CarManagerGpsMenuLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView gpsMenuDesc, @NonNull TextView gpsMenuStatusTxt,
      @NonNull SwitchButton gpsMenuSwitchBtn) {
    this.rootView = rootView;
    this.gpsMenuDesc = gpsMenuDesc;
    this.gpsMenuStatusTxt = gpsMenuStatusTxt;
    this.gpsMenuSwitchBtn = gpsMenuSwitchBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarManagerGpsMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarManagerGpsMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root itself when asked, so bind always receives the
    // inflated root, not the parent.
    View root = inflater.inflate(R.layout.car_manager_gps_menu_layout, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarManagerGpsMenuLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set to that view's id. With both
    // gpsMenuDesc and gpsMenuSwitchBtn absent, only gpsMenuDesc is reported.
    missingId: {
      id = R.id.gpsMenuDesc;
      TextView gpsMenuDesc = ViewBindings.findChildViewById(rootView, id);
      if (gpsMenuDesc == null) {
        break missingId;
      }

      id = R.id.gpsMenuStatusTxt;
      TextView gpsMenuStatusTxt = ViewBindings.findChildViewById(rootView, id);
      if (gpsMenuStatusTxt == null) {
        break missingId;
      }

      id = R.id.gpsMenuSwitchBtn;
      SwitchButton gpsMenuSwitchBtn = ViewBindings.findChildViewById(rootView, id);
      if (gpsMenuSwitchBtn == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayout.
      return new CarManagerGpsMenuLayoutBinding((LinearLayout) rootView, gpsMenuDesc,
          gpsMenuStatusTxt, gpsMenuSwitchBtn);
    }
    // Turns the saved id into its resource name, so the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
