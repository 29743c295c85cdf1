/*
 * Binds the views of the car_unusual_track_details_activity layout: start and end address texts,
 * an address line image, a date text and a time text, a view under R.id.line_id, and two
 * RelativeLayout sections. inflate creates the tree and passes its root to bind. bind looks up
 * eight children by id in order and builds the binding only if all are present. The root must be a
 * FrameLayout, because it is cast twice: once for rootView and once for rootContentView.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class CarUnusualTrackDetailsActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView addressLine;

  @NonNull
  public final TextView endAddress;

  @NonNull
  public final View lineId;

  @NonNull
  public final RelativeLayout rlGps;

  @NonNull
  public final RelativeLayout rlShowMapBottom;

  /**
   * Set from the root view itself rather than from a lookup, so it is the same FrameLayout that
   * getRoot returns.
   */
  @NonNull
  public final FrameLayout rootContentView;

  @NonNull
  public final TextView startAddress;

  @NonNull
  public final TextView vehicleTrajectoryDate;

  @NonNull
  public final TextView vehicleTrajectoryTime;

  private CarUnusualTrackDetailsActivityBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView addressLine, @NonNull TextView endAddress, @NonNull View lineId,
      @NonNull RelativeLayout rlGps, @NonNull RelativeLayout rlShowMapBottom,
      @NonNull FrameLayout rootContentView, @NonNull TextView startAddress,
      @NonNull TextView vehicleTrajectoryDate, @NonNull TextView vehicleTrajectoryTime) {
    this.rootView = rootView;
    this.addressLine = addressLine;
    this.endAddress = endAddress;
    this.lineId = lineId;
    this.rlGps = rlGps;
    this.rlShowMapBottom = rlShowMapBottom;
    this.rootContentView = rootContentView;
    this.startAddress = startAddress;
    this.vehicleTrajectoryDate = vehicleTrajectoryDate;
    this.vehicleTrajectoryTime = vehicleTrajectoryTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarUnusualTrackDetailsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given, it is used only for layout params during inflation. Attaching happens
   * afterwards, and attachToParent true with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static CarUnusualTrackDetailsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.car_unusual_track_details_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarUnusualTrackDetailsActivityBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // Eight ids are checked. A break leaves the block with id still set to the absent view and
    // skips the return, so the code after the block can name that view.
    missingId: {
      id = R.id.address_line;
      ImageView addressLine = rootView.findViewById(id);
      if (addressLine == null) {
        break missingId;
      }

      id = R.id.endAddress;
      TextView endAddress = rootView.findViewById(id);
      if (endAddress == null) {
        break missingId;
      }

      id = R.id.line_id;
      View lineId = rootView.findViewById(id);
      if (lineId == null) {
        break missingId;
      }

      id = R.id.rl_gps;
      RelativeLayout rlGps = rootView.findViewById(id);
      if (rlGps == null) {
        break missingId;
      }

      id = R.id.rl_show_map_bottom;
      RelativeLayout rlShowMapBottom = rootView.findViewById(id);
      if (rlShowMapBottom == null) {
        break missingId;
      }

      // The content view is the root itself, so it needs no lookup or null check. If the root is
      // not a FrameLayout, this cast throws ClassCastException, and only after the five lookups
      // above have already passed.
      FrameLayout rootContentView = (FrameLayout) rootView;

      id = R.id.startAddress;
      TextView startAddress = rootView.findViewById(id);
      if (startAddress == null) {
        break missingId;
      }

      id = R.id.vehicle_trajectory_date;
      TextView vehicleTrajectoryDate = rootView.findViewById(id);
      if (vehicleTrajectoryDate == null) {
        break missingId;
      }

      id = R.id.vehicle_trajectory_time;
      TextView vehicleTrajectoryTime = rootView.findViewById(id);
      if (vehicleTrajectoryTime == null) {
        break missingId;
      }

      return new CarUnusualTrackDetailsActivityBinding((FrameLayout) rootView, addressLine,
          endAddress, lineId, rlGps, rlShowMapBottom, rootContentView, startAddress,
          vehicleTrajectoryDate, vehicleTrajectoryTime);
    }
    // For example, if vehicle_trajectory_time is missing, id still holds
    // R.id.vehicle_trajectory_time, and the exception message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
