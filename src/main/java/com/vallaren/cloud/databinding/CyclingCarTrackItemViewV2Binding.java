/*
 * Gives typed access to a track record item whose root is a TrackRecordItemLayout. Its nineteen
 * children include a RidingDataTextView, paired value and label TextViews, a SwipeMenuLayout and a
 * delete LinearLayout. Callers go through inflate or call bind on an existing root. bind checks
 * the nineteen ids in a fixed order and throws at the first missing one. Only a fully resolved
 * tree reaches the private constructor, so an instance has every field set. Several ids
 * (contentView, swipeMenuLayout, delLayout, trackThumbIv) share names with the other track item
 * layout but are checked in a different order here.
 */
package com.vallaren.cloud.databinding;

import com.vallaren.cloud.view.SwipeMenuLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.cycling.view.TrackRecordItemLayout;
import com.vallaren.cloud.modules.riding.view.RidingDataTextView;

/**
 * Holds the views of R.layout.cycling_car_track_item_view_v2. Every field is non-null once bind succeeds.
 */
public final class CyclingCarTrackItemViewV2Binding implements ViewBinding {
  /**
   * Typed as TrackRecordItemLayout, so getRoot returns that class and callers need no cast.
   */
  @NonNull
  private final TrackRecordItemLayout rootView;

  @NonNull
  public final ImageView trackSelectIv;

  /**
   * Declared as RidingDataTextView. bind assigns the lookup result to that type, so a plain
   * TextView with this id would throw ClassCastException.
   */
  @NonNull
  public final RidingDataTextView trackMileageTv;

  @NonNull
  public final View trackDivider;

  /**
   * trackDivider, trackBgView, trackStateView, goTrackTag and contentView are typed only as View
   * and accept any view class with their ids.
   */
  @NonNull
  public final View trackBgView;

  @NonNull
  public final View trackStateView;

  @NonNull
  public final ImageView trackThumbIv;

  @NonNull
  public final TextView trackTimeTv;

  @NonNull
  public final TextView trackRidingTimeTv;

  @NonNull
  public final TextView trackRidingTimeLabel;

  @NonNull
  public final TextView trackBatteryTv;

  @NonNull
  public final TextView trackAveSpeedTv;

  @NonNull
  public final TextView trackBatteryLabel;

  @NonNull
  public final TextView trackBrushPastTv;

  @NonNull
  public final TextView trackAveSpeedLabel;

  @NonNull
  public final TextView trackBrushPastLabel;

  @NonNull
  public final View goTrackTag;

  @NonNull
  public final View contentView;

  @NonNull
  public final SwipeMenuLayout swipeMenuLayout;

  @NonNull
  public final LinearLayout delLayout;

  private CyclingCarTrackItemViewV2Binding(@NonNull TrackRecordItemLayout rootView,
      @NonNull ImageView trackSelectIv, @NonNull RidingDataTextView trackMileageTv,
      @NonNull View trackDivider, @NonNull View trackBgView, @NonNull View trackStateView,
      @NonNull ImageView trackThumbIv, @NonNull TextView trackTimeTv,
      @NonNull TextView trackRidingTimeTv, @NonNull TextView trackRidingTimeLabel,
      @NonNull TextView trackBatteryTv, @NonNull TextView trackAveSpeedTv,
      @NonNull TextView trackBatteryLabel, @NonNull TextView trackBrushPastTv,
      @NonNull TextView trackAveSpeedLabel, @NonNull TextView trackBrushPastLabel,
      @NonNull View goTrackTag, @NonNull View contentView, @NonNull SwipeMenuLayout swipeMenuLayout,
      @NonNull LinearLayout delLayout) {
    this.rootView = rootView;
    this.trackSelectIv = trackSelectIv;
    this.trackMileageTv = trackMileageTv;
    this.trackDivider = trackDivider;
    this.trackBgView = trackBgView;
    this.trackStateView = trackStateView;
    this.trackThumbIv = trackThumbIv;
    this.trackTimeTv = trackTimeTv;
    this.trackRidingTimeTv = trackRidingTimeTv;
    this.trackRidingTimeLabel = trackRidingTimeLabel;
    this.trackBatteryTv = trackBatteryTv;
    this.trackAveSpeedTv = trackAveSpeedTv;
    this.trackBatteryLabel = trackBatteryLabel;
    this.trackBrushPastTv = trackBrushPastTv;
    this.trackAveSpeedLabel = trackAveSpeedLabel;
    this.trackBrushPastLabel = trackBrushPastLabel;
    this.goTrackTag = goTrackTag;
    this.contentView = contentView;
    this.swipeMenuLayout = swipeMenuLayout;
    this.delLayout = delLayout;
  }

  /**
   * Narrows the ViewBinding return type to TrackRecordItemLayout.
   */
  @Override
  @NonNull
  public TrackRecordItemLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument inflate with a null parent. The root is left detached and
   * without container layout params.
   */
  @NonNull
  public static CyclingCarTrackItemViewV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes false to the inflater so that it returns the item root for bind instead of parent. A
   * given parent still supplies the root's layout params. With attachToParent true the view is
   * added by hand, which needs parent to be non-null.
   */
  @NonNull
  public static CyclingCarTrackItemViewV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.cycling_car_track_item_view_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CyclingCarTrackItemViewV2Binding bind(@NonNull View rootView) {
    int id;
    // All nineteen lookups share this block as their error exit. A null result breaks out with id
    // still naming that step.
    missingId: {
      // id is updated before each search so the message can name it. The order below is fixed:
      // only the earliest missing id is ever reported.
      id = R.id.trackSelectIv;
      ImageView trackSelectIv = ViewBindings.findChildViewById(rootView, id);
      if (trackSelectIv == null) {
        break missingId;
      }

      id = R.id.trackMileageTv;
      RidingDataTextView trackMileageTv = ViewBindings.findChildViewById(rootView, id);
      if (trackMileageTv == null) {
        break missingId;
      }

      id = R.id.trackDivider;
      View trackDivider = ViewBindings.findChildViewById(rootView, id);
      if (trackDivider == null) {
        break missingId;
      }

      id = R.id.trackBgView;
      View trackBgView = ViewBindings.findChildViewById(rootView, id);
      if (trackBgView == null) {
        break missingId;
      }

      id = R.id.trackStateView;
      View trackStateView = ViewBindings.findChildViewById(rootView, id);
      if (trackStateView == null) {
        break missingId;
      }

      id = R.id.trackThumbIv;
      ImageView trackThumbIv = ViewBindings.findChildViewById(rootView, id);
      if (trackThumbIv == null) {
        break missingId;
      }

      id = R.id.trackTimeTv;
      TextView trackTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (trackTimeTv == null) {
        break missingId;
      }

      id = R.id.trackRidingTimeTv;
      TextView trackRidingTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (trackRidingTimeTv == null) {
        break missingId;
      }

      id = R.id.trackRidingTimeLabel;
      TextView trackRidingTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (trackRidingTimeLabel == null) {
        break missingId;
      }

      id = R.id.trackBatteryTv;
      TextView trackBatteryTv = ViewBindings.findChildViewById(rootView, id);
      if (trackBatteryTv == null) {
        break missingId;
      }

      // Values and labels are interleaved in the check order. If trackAveSpeedTv and
      // trackBatteryLabel were both missing, the message would name trackAveSpeedTv, and
      // trackBatteryLabel would not be searched.
      id = R.id.trackAveSpeedTv;
      TextView trackAveSpeedTv = ViewBindings.findChildViewById(rootView, id);
      if (trackAveSpeedTv == null) {
        break missingId;
      }

      id = R.id.trackBatteryLabel;
      TextView trackBatteryLabel = ViewBindings.findChildViewById(rootView, id);
      if (trackBatteryLabel == null) {
        break missingId;
      }

      id = R.id.trackBrushPastTv;
      TextView trackBrushPastTv = ViewBindings.findChildViewById(rootView, id);
      if (trackBrushPastTv == null) {
        break missingId;
      }

      id = R.id.trackAveSpeedLabel;
      TextView trackAveSpeedLabel = ViewBindings.findChildViewById(rootView, id);
      if (trackAveSpeedLabel == null) {
        break missingId;
      }

      id = R.id.trackBrushPastLabel;
      TextView trackBrushPastLabel = ViewBindings.findChildViewById(rootView, id);
      if (trackBrushPastLabel == null) {
        break missingId;
      }

      id = R.id.goTrackTag;
      View goTrackTag = ViewBindings.findChildViewById(rootView, id);
      if (goTrackTag == null) {
        break missingId;
      }

      // contentView, swipeMenuLayout and delLayout come last here but first in the other track
      // item binding. With the same ids missing, the two bindings can name different views.
      id = R.id.contentView;
      View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.swipeMenuLayout;
      SwipeMenuLayout swipeMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeMenuLayout == null) {
        break missingId;
      }

      id = R.id.delLayout;
      LinearLayout delLayout = ViewBindings.findChildViewById(rootView, id);
      if (delLayout == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a TrackRecordItemLayout; any other root throws
      // ClassCastException even after all nineteen children were found.
      return new CyclingCarTrackItemViewV2Binding((TrackRecordItemLayout) rootView, trackSelectIv,
          trackMileageTv, trackDivider, trackBgView, trackStateView, trackThumbIv, trackTimeTv,
          trackRidingTimeTv, trackRidingTimeLabel, trackBatteryTv, trackAveSpeedTv,
          trackBatteryLabel, trackBrushPastTv, trackAveSpeedLabel, trackBrushPastLabel, goTrackTag,
          contentView, swipeMenuLayout, delLayout);
    }
    // Only a break reaches this point, so id names the failed lookup. getResourceName renders it
    // as package:id/name, for example "...:id/delLayout" when only the delete layout is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
