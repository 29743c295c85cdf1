/*
 * Binds the local ride track details screen: a scrolling content area with a map container, ride
 * statistics, two chart views, start and end addresses, and rider identity views. inflate passes
 * the inflated root to bind. bind looks up eighteen children one after another and returns an
 * instance only when every one exists. The first absent id ends the walk with a
 * NullPointerException naming it. Most fields are TextViews, and the constructor takes them
 * positionally, so the order of arguments carries the mapping from id to field.
 */
package com.vallaren.cloud.databinding;

import com.vallaren.cloud.modules.ride.view.TrackDetailsRidingDataChartView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.riding_local_riding_track_details_activity. Every field is non-null once bind succeeds.
 */
public final class RidingLocalRidingTrackDetailsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The scrolling area of the screen, found by id like every other child rather than taken as the
   * root.
   */
  @NonNull
  public final NestedScrollView contentScrollView;

  /**
   * An empty FrameLayout slot. Nothing in this binding adds a map or any other child to it.
   */
  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final TextView nicknameText;

  /**
   * A container that is separate from the root. Only its lookup is done here, and what it is used
   * for is decided by the caller.
   */
  @NonNull
  public final LinearLayout shareContentLayout;

  @NonNull
  public final TextView mileageValue;

  @NonNull
  public final TextView durationValue;

  /**
   * Paired with maxDipAngleTitle further down. The title and the value are separate TextViews with
   * separate ids.
   */
  @NonNull
  public final TextView maxDipAngleValue;

  @NonNull
  public final TextView maxSlopeValue;

  /**
   * Both charts share the TrackDetailsRidingDataChartView type and differ only by id, so each is
   * told apart purely by which lookup fills it.
   */
  @NonNull
  public final TrackDetailsRidingDataChartView speedChart;

  @NonNull
  public final TrackDetailsRidingDataChartView altitudeChart;

  @NonNull
  public final TextView rideTimeText;

  @NonNull
  public final TextView maxDipAngleTitle;

  @NonNull
  public final TextView maxSlopeTitle;

  @NonNull
  public final TextView startAddressText;

  @NonNull
  public final TextView endAddressText;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView rideDateText;

  @NonNull
  public final ImageView avatarImage;

  /**
   * Nineteen positional parameters, fourteen of them TextViews, so the compiler cannot catch two
   * TextView arguments being swapped at the call in bind.
   */
  private RidingLocalRidingTrackDetailsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull NestedScrollView contentScrollView, @NonNull FrameLayout mapContainer,
      @NonNull TextView nicknameText, @NonNull LinearLayout shareContentLayout,
      @NonNull TextView mileageValue, @NonNull TextView durationValue,
      @NonNull TextView maxDipAngleValue, @NonNull TextView maxSlopeValue, @NonNull TrackDetailsRidingDataChartView speedChart,
      @NonNull TrackDetailsRidingDataChartView altitudeChart, @NonNull TextView rideTimeText,
      @NonNull TextView maxDipAngleTitle, @NonNull TextView maxSlopeTitle,
      @NonNull TextView startAddressText, @NonNull TextView endAddressText,
      @NonNull LinearLayout titleLayout, @NonNull TextView rideDateText,
      @NonNull ImageView avatarImage) {
    this.rootView = rootView;
    this.contentScrollView = contentScrollView;
    this.mapContainer = mapContainer;
    this.nicknameText = nicknameText;
    this.shareContentLayout = shareContentLayout;
    this.mileageValue = mileageValue;
    this.durationValue = durationValue;
    this.maxDipAngleValue = maxDipAngleValue;
    this.maxSlopeValue = maxSlopeValue;
    this.speedChart = speedChart;
    this.altitudeChart = altitudeChart;
    this.rideTimeText = rideTimeText;
    this.maxDipAngleTitle = maxDipAngleTitle;
    this.maxSlopeTitle = maxSlopeTitle;
    this.startAddressText = startAddressText;
    this.endAddressText = endAddressText;
    this.titleLayout = titleLayout;
    this.rideDateText = rideDateText;
    this.avatarImage = avatarImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RidingLocalRidingTrackDetailsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RidingLocalRidingTrackDetailsActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only provides layout params. Attaching through addView needs parent to be non-null
    // when the flag is true.
    View root = inflater.inflate(R.layout.riding_local_riding_track_details_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RidingLocalRidingTrackDetailsActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each of the eighteen lookups, so on a break it holds the first
    // missing one. For example, if only avatarImage is absent, seventeen lookups pass and the
    // message names R.id.avatarImage.
    missingId: {
      id = R.id.contentScrollView;
      // The generic lookup type is inferred from each assignment, so any child declared with a
      // different class throws ClassCastException at its own line.
      NestedScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.nicknameText;
      TextView nicknameText = ViewBindings.findChildViewById(rootView, id);
      if (nicknameText == null) {
        break missingId;
      }

      id = R.id.shareContentLayout;
      LinearLayout shareContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareContentLayout == null) {
        break missingId;
      }

      id = R.id.mileageValue;
      TextView mileageValue = ViewBindings.findChildViewById(rootView, id);
      if (mileageValue == null) {
        break missingId;
      }

      id = R.id.durationValue;
      TextView durationValue = ViewBindings.findChildViewById(rootView, id);
      if (durationValue == null) {
        break missingId;
      }

      id = R.id.maxDipAngleValue;
      TextView maxDipAngleValue = ViewBindings.findChildViewById(rootView, id);
      if (maxDipAngleValue == null) {
        break missingId;
      }

      id = R.id.maxSlopeValue;
      TextView maxSlopeValue = ViewBindings.findChildViewById(rootView, id);
      if (maxSlopeValue == null) {
        break missingId;
      }

      id = R.id.speedChart;
      // The two chart lookups use distinct ids but the same type, so the layout's id assignment
      // alone decides which chart shows speed and which shows altitude.
      TrackDetailsRidingDataChartView speedChart = ViewBindings.findChildViewById(rootView, id);
      if (speedChart == null) {
        break missingId;
      }

      id = R.id.altitudeChart;
      TrackDetailsRidingDataChartView altitudeChart = ViewBindings.findChildViewById(rootView, id);
      if (altitudeChart == null) {
        break missingId;
      }

      id = R.id.rideTimeText;
      TextView rideTimeText = ViewBindings.findChildViewById(rootView, id);
      if (rideTimeText == null) {
        break missingId;
      }

      id = R.id.maxDipAngleTitle;
      TextView maxDipAngleTitle = ViewBindings.findChildViewById(rootView, id);
      if (maxDipAngleTitle == null) {
        break missingId;
      }

      id = R.id.maxSlopeTitle;
      TextView maxSlopeTitle = ViewBindings.findChildViewById(rootView, id);
      if (maxSlopeTitle == null) {
        break missingId;
      }

      id = R.id.startAddressText;
      TextView startAddressText = ViewBindings.findChildViewById(rootView, id);
      if (startAddressText == null) {
        break missingId;
      }

      id = R.id.endAddressText;
      TextView endAddressText = ViewBindings.findChildViewById(rootView, id);
      if (endAddressText == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.rideDateText;
      TextView rideDateText = ViewBindings.findChildViewById(rootView, id);
      if (rideDateText == null) {
        break missingId;
      }

      id = R.id.avatarImage;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      // The argument order must match the constructor exactly. Even if a TextView were passed in
      // the wrong slot, the code would compile and then show data in the wrong view.
      return new RidingLocalRidingTrackDetailsActivityBinding((LinearLayout) rootView,
          contentScrollView, mapContainer, nicknameText, shareContentLayout, mileageValue,
          durationValue, maxDipAngleValue, maxSlopeValue, speedChart, altitudeChart, rideTimeText,
          maxDipAngleTitle, maxSlopeTitle, startAddressText, endAddressText, titleLayout,
          rideDateText, avatarImage);
    }
    // Reached only through a break. A successful walk returns from inside the labeled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
