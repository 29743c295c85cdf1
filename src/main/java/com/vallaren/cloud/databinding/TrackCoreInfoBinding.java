/*
 * Binds the eight text views of the track_core_info layout to public final fields under a
 * ConstraintLayout root. inflate builds the layout and passes its root to bind, and bind can also
 * be called on a tree built elsewhere. Lookups run in a fixed order and stop at the first missing
 * id, whose resource name becomes the exception message, so a returned object never holds a null
 * field.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class TrackCoreInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView aveSpeedTitleTv;

  @NonNull
  public final TextView aveSpeedValueTv;

  @NonNull
  public final TextView batteryConsumeTitleTv;

  @NonNull
  public final TextView batteryConsumeValueTv;

  /**
   * Named after the layout id R.id.distanceTittleTv that bind looks up; renaming only the field
   * leaves the lookup unchanged.
   */
  @NonNull
  public final TextView distanceTittleTv;

  @NonNull
  public final TextView distanceValueTv;

  @NonNull
  public final TextView timeConsumeTitleTv;

  @NonNull
  public final TextView timeConsumeValueTv;

  /**
   * Private: only bind creates instances, after every lookup has succeeded.
   */
  private TrackCoreInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView aveSpeedTitleTv,
      @NonNull TextView aveSpeedValueTv, @NonNull TextView batteryConsumeTitleTv,
      @NonNull TextView batteryConsumeValueTv, @NonNull TextView distanceTittleTv,
      @NonNull TextView distanceValueTv, @NonNull TextView timeConsumeTitleTv,
      @NonNull TextView timeConsumeValueTv) {
    this.rootView = rootView;
    this.aveSpeedTitleTv = aveSpeedTitleTv;
    this.aveSpeedValueTv = aveSpeedValueTv;
    this.batteryConsumeTitleTv = batteryConsumeTitleTv;
    this.batteryConsumeValueTv = batteryConsumeValueTv;
    this.distanceTittleTv = distanceTittleTv;
    this.distanceValueTv = distanceValueTv;
    this.timeConsumeTitleTv = timeConsumeTitleTv;
    this.timeConsumeValueTv = timeConsumeValueTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackCoreInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackCoreInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout root rather than the parent, which
    // is what bind must receive; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.track_core_info, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackCoreInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is updated before each lookup; for example, if the first four views exist but
    // distanceTittleTv does not, the break leaves id equal to R.id.distanceTittleTv.
    missingId: {
      id = R.id.aveSpeedTitleTv;
      TextView aveSpeedTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (aveSpeedTitleTv == null) {
        break missingId;
      }

      id = R.id.aveSpeedValueTv;
      TextView aveSpeedValueTv = ViewBindings.findChildViewById(rootView, id);
      if (aveSpeedValueTv == null) {
        break missingId;
      }

      id = R.id.batteryConsumeTitleTv;
      TextView batteryConsumeTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryConsumeTitleTv == null) {
        break missingId;
      }

      id = R.id.batteryConsumeValueTv;
      TextView batteryConsumeValueTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryConsumeValueTv == null) {
        break missingId;
      }

      id = R.id.distanceTittleTv;
      TextView distanceTittleTv = ViewBindings.findChildViewById(rootView, id);
      if (distanceTittleTv == null) {
        break missingId;
      }

      id = R.id.distanceValueTv;
      TextView distanceValueTv = ViewBindings.findChildViewById(rootView, id);
      if (distanceValueTv == null) {
        break missingId;
      }

      id = R.id.timeConsumeTitleTv;
      TextView timeConsumeTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (timeConsumeTitleTv == null) {
        break missingId;
      }

      id = R.id.timeConsumeValueTv;
      TextView timeConsumeValueTv = ViewBindings.findChildViewById(rootView, id);
      if (timeConsumeValueTv == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all eight lookups pass, so an absent child
      // is reported before a wrong root type, which then throws ClassCastException here.
      return new TrackCoreInfoBinding((ConstraintLayout) rootView, aveSpeedTitleTv, aveSpeedValueTv,
          batteryConsumeTitleTv, batteryConsumeValueTv, distanceTittleTv, distanceValueTv,
          timeConsumeTitleTv, timeConsumeValueTv);
    }
    // Maps the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
