/*
 * Provides typed access to nine views of the battery_details_manager_widget resource, which is
 * inflated straight into a container the caller supplies. inflate adds the layout to parent and
 * calls bind on parent, so parent becomes the root that getRoot returns. bind resolves each
 * required id in a fixed order and throws a NullPointerException with the first missing id's
 * resource name; otherwise it hands all nine views to the private constructor. Field names drop
 * the battery prefix of their ids while constructor parameters keep it; for example, sn is found
 * by R.id.batterySn.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.riding.view.RidingDataTextView;
import com.vallaren.cloud.view.SwipeMenuLayout;

public final class BatteryDetailsManagerWidgetBinding implements ViewBinding {
  /**
   * Plain View, because bind does not cast it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout delLayout;

  @NonNull
  public final RidingDataTextView electricCurrentValue;

  @NonNull
  public final TextView firstUseDateLabel;

  @NonNull
  public final TextView firstUseDateTv;

  @NonNull
  public final TextView lastUseDateLabel;

  @NonNull
  public final TextView lastUseDateTv;

  @NonNull
  public final SwipeMenuLayout managerSwipeMenuLayout;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView sn;

  /**
   * Parameters are assigned to fields in the same order, and the renaming happens here; for
   * example, batteryDelLayout becomes delLayout.
   */
  private BatteryDetailsManagerWidgetBinding(@NonNull View rootView,
      @NonNull FrameLayout batteryDelLayout, @NonNull RidingDataTextView batteryElectricCurrentValue,
      @NonNull TextView batteryFirstUseDateLabel, @NonNull TextView batteryFirstUseDateTv,
      @NonNull TextView batteryLastUseDateLabel, @NonNull TextView batteryLastUseDateTv,
      @NonNull SwipeMenuLayout batteryManagerSwipeMenuLayout, @NonNull TextView batteryName,
      @NonNull TextView batterySn) {
    this.rootView = rootView;
    this.delLayout = batteryDelLayout;
    this.electricCurrentValue = batteryElectricCurrentValue;
    this.firstUseDateLabel = batteryFirstUseDateLabel;
    this.firstUseDateTv = batteryFirstUseDateTv;
    this.lastUseDateLabel = batteryLastUseDateLabel;
    this.lastUseDateTv = batteryLastUseDateTv;
    this.managerSwipeMenuLayout = batteryManagerSwipeMenuLayout;
    this.name = batteryName;
    this.sn = batterySn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * This is the only inflate overload, and it requires a container.
   */
  @NonNull
  public static BatteryDetailsManagerWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit check makes a null parent fail with the message "parent" before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent when parent is non-null, so repeated calls on
    // one parent add the content again.
    inflater.inflate(R.layout.battery_details_manager_widget, parent);
    // The lookups run over parent's descendants, including any views parent already held.
    return bind(parent);
  }

  @NonNull
  public static BatteryDetailsManagerWidgetBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The first absent view breaks to the throw with id set to that view, and later ids are not
    // checked.
    missingId: {
      id = R.id.batteryDelLayout;
      FrameLayout delLayout = ViewBindings.findChildViewById(rootView, id);
      if (delLayout == null) {
        break missingId;
      }

      id = R.id.batteryElectricCurrentValue;
      RidingDataTextView electricCurrentValue = ViewBindings.findChildViewById(rootView, id);
      if (electricCurrentValue == null) {
        break missingId;
      }

      id = R.id.batteryFirstUseDateLabel;
      TextView firstUseDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstUseDateLabel == null) {
        break missingId;
      }

      id = R.id.batteryFirstUseDateTv;
      TextView firstUseDateTv = ViewBindings.findChildViewById(rootView, id);
      if (firstUseDateTv == null) {
        break missingId;
      }

      id = R.id.batteryLastUseDateLabel;
      TextView lastUseDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (lastUseDateLabel == null) {
        break missingId;
      }

      id = R.id.batteryLastUseDateTv;
      TextView lastUseDateTv = ViewBindings.findChildViewById(rootView, id);
      if (lastUseDateTv == null) {
        break missingId;
      }

      id = R.id.batteryManagerSwipeMenuLayout;
      SwipeMenuLayout managerSwipeMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (managerSwipeMenuLayout == null) {
        break missingId;
      }

      id = R.id.batteryName;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.batterySn;
      TextView sn = ViewBindings.findChildViewById(rootView, id);
      if (sn == null) {
        break missingId;
      }

      return new BatteryDetailsManagerWidgetBinding(rootView, delLayout, electricCurrentValue,
          firstUseDateLabel, firstUseDateTv, lastUseDateLabel, lastUseDateTv,
          managerSwipeMenuLayout, name, sn);
    }
    // Reached only via break; the exception names the missing view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
