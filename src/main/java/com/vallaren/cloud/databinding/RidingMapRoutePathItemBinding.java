/*
 * Binds one row of the riding_map_route_path_item layout: a check icon and text views for
 * distance, time and traffic lights. inflate turns the layout resource into a view tree and passes
 * its root to bind. bind resolves the four children by id and stores them, together with the root,
 * in a final holder. Binding fails with an exception that names the first id it cannot find.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class RidingMapRoutePathItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final AppCompatImageView checkedIcon;

  @NonNull
  public final TextView distanceTv;

  @NonNull
  public final TextView timeTv;

  @NonNull
  public final TextView trafficLightTv;

  private RidingMapRoutePathItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout parentLayout, @NonNull AppCompatImageView checkedIcon,
      @NonNull TextView distanceTv, @NonNull TextView timeTv, @NonNull TextView trafficLightTv) {
    this.rootView = rootView;
    this.parentLayout = parentLayout;
    this.checkedIcon = checkedIcon;
    this.distanceTv = distanceTv;
    this.timeTv = timeTv;
    this.trafficLightTv = trafficLightTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RidingMapRoutePathItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RidingMapRoutePathItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and attaching happens just below. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.riding_map_route_path_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RidingMapRoutePathItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // parentLayout is the root itself under a second name, not a separate child, so rootView and
      // parentLayout refer to the same object. The cast also requires the layout's root to be a
      // ConstraintLayout.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      // Lookups follow alphabetical order of id name. If both the icon and a text view are absent,
      // the icon's id is the one reported.
      id = R.id.ridingMapRouteChecked;
      AppCompatImageView ridingMapRouteChecked = ViewBindings.findChildViewById(rootView, id);
      if (ridingMapRouteChecked == null) {
        break missingId;
      }

      id = R.id.ridingMapRoutePathDistance;
      TextView ridingMapRoutePathDistance = ViewBindings.findChildViewById(rootView, id);
      if (ridingMapRoutePathDistance == null) {
        break missingId;
      }

      id = R.id.ridingMapRoutePathTime;
      TextView ridingMapRoutePathTime = ViewBindings.findChildViewById(rootView, id);
      if (ridingMapRoutePathTime == null) {
        break missingId;
      }

      id = R.id.ridingMapRouteTrafficLight;
      TextView ridingMapRouteTrafficLight = ViewBindings.findChildViewById(rootView, id);
      if (ridingMapRouteTrafficLight == null) {
        break missingId;
      }

      // Only reached when all four lookups returned non-null, so every field of the holder is set.
      return new RidingMapRoutePathItemBinding((ConstraintLayout) rootView, parentLayout,
          ridingMapRouteChecked, ridingMapRoutePathDistance, ridingMapRoutePathTime,
          ridingMapRouteTrafficLight);
    }
    // Reached only through a break, with id still set to the lookup that returned null.
    // getResourceName turns it into the readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
