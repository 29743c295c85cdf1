/*
 * Binds the eleven children of car_track_detail_track_info_layout, which is inflated straight into
 * a parent the caller supplies, so that parent becomes the binding's root. inflate adds the
 * layout's views to the parent and then binds the parent itself, and bind searches it for each id
 * in a fixed order. The first id not found is reported by resource name in a NullPointerException.
 * Because the root is the caller's container, getRoot returns a view that this layout does not
 * own.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.cycling.view.TrackStartEndLocationView;

public final class CarTrackDetailTrackInfoLayoutBinding implements ViewBinding {
  /**
   * Plain View because the root is whatever parent was passed to inflate or whatever view was
   * passed to bind, not an element of this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView batteryConsumeTv;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final TextView distanceTv;

  @NonNull
  public final TextView drivingTv;

  @NonNull
  public final TextView endAddress;

  @NonNull
  public final TextView speedTv;

  @NonNull
  public final TextView startAddress;

  @NonNull
  public final TrackStartEndLocationView startAndEndView;

  @NonNull
  public final TextView timeConsumeTv;

  @NonNull
  public final TextView timeTv;

  /**
   * Bound as a plain View, so callers get no narrower type for it.
   */
  @NonNull
  public final View titleLine;

  private CarTrackDetailTrackInfoLayoutBinding(@NonNull View rootView,
      @NonNull TextView batteryConsumeTv, @NonNull TextView dateTv, @NonNull TextView distanceTv,
      @NonNull TextView drivingTv, @NonNull TextView endAddress, @NonNull TextView speedTv,
      @NonNull TextView startAddress, @NonNull TrackStartEndLocationView startAndEndView,
      @NonNull TextView timeConsumeTv, @NonNull TextView timeTv, @NonNull View titleLine) {
    this.rootView = rootView;
    this.batteryConsumeTv = batteryConsumeTv;
    this.dateTv = dateTv;
    this.distanceTv = distanceTv;
    this.drivingTv = drivingTv;
    this.endAddress = endAddress;
    this.speedTv = speedTv;
    this.startAddress = startAddress;
    this.startAndEndView = startAndEndView;
    this.timeConsumeTv = timeConsumeTv;
    this.timeTv = timeTv;
    this.titleLine = titleLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CarTrackDetailTrackInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime; this check makes a null parent fail with
    // the message "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent because parent is non-null;
    // its return value is not needed since parent is bound next.
    inflater.inflate(R.layout.car_track_detail_track_info_layout, parent);
    // Binding the parent means any descendant of parent with a matching id can satisfy a lookup,
    // including views that were already in parent before this inflation.
    return bind(parent);
  }

  @NonNull
  public static CarTrackDetailTrackInfoLayoutBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Order matters for the error: with dateTv and timeTv both missing, dateTv is the one named.
      id = R.id.batteryConsumeTv;
      TextView batteryConsumeTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryConsumeTv == null) {
        break missingId;
      }

      id = R.id.dateTv;
      TextView dateTv = ViewBindings.findChildViewById(rootView, id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.distanceTv;
      TextView distanceTv = ViewBindings.findChildViewById(rootView, id);
      if (distanceTv == null) {
        break missingId;
      }

      id = R.id.drivingTv;
      TextView drivingTv = ViewBindings.findChildViewById(rootView, id);
      if (drivingTv == null) {
        break missingId;
      }

      id = R.id.endAddress;
      TextView endAddress = ViewBindings.findChildViewById(rootView, id);
      if (endAddress == null) {
        break missingId;
      }

      id = R.id.speedTv;
      TextView speedTv = ViewBindings.findChildViewById(rootView, id);
      if (speedTv == null) {
        break missingId;
      }

      id = R.id.startAddress;
      TextView startAddress = ViewBindings.findChildViewById(rootView, id);
      if (startAddress == null) {
        break missingId;
      }

      id = R.id.startAndEndView;
      TrackStartEndLocationView startAndEndView = ViewBindings.findChildViewById(rootView, id);
      if (startAndEndView == null) {
        break missingId;
      }

      id = R.id.timeConsumeTv;
      TextView timeConsumeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeConsumeTv == null) {
        break missingId;
      }

      id = R.id.timeTv;
      TextView timeTv = ViewBindings.findChildViewById(rootView, id);
      if (timeTv == null) {
        break missingId;
      }

      id = R.id.titleLine;
      View titleLine = ViewBindings.findChildViewById(rootView, id);
      if (titleLine == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any View type works as root here.
      return new CarTrackDetailTrackInfoLayoutBinding(rootView, batteryConsumeTv, dateTv,
          distanceTv, drivingTv, endAddress, speedTv, startAddress, startAndEndView,
          timeConsumeTv, timeTv, titleLine);
    }
    // Only reached by a break, so id holds the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
