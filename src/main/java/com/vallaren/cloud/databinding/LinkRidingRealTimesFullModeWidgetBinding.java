/*
 * Binds the link_riding_real_times_full_mode_widget layout, whose root is a FrameLayout, into
 * twenty-nine required child views. These include eight RidingDataTextView values, three
 * ConstraintLayout guidelines, four plain View backgrounds, a speed widget, a custom scroll view
 * and several LinearLayout panels. inflate creates the tree and hands it to bind. bind resolves
 * every id in declaration order and throws a NullPointerException naming the first one it cannot
 * find. getRoot returns the FrameLayout type, so callers need no cast.
 */
package com.vallaren.cloud.databinding;

import com.vallaren.cloud.modules.riding.view.RidingDataTextView;
import com.vallaren.cloud.modules.cycling.view.TrackThumbnailView;
import com.vallaren.cloud.modules.ride.view.NestedScrollViewCustom;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.riding.widget.RealTimesSpeedWidget;

/**
 * Holds the views of R.layout.link_riding_real_times_full_mode_widget. Every field is non-null once bind succeeds.
 */
public final class LinkRidingRealTimesFullModeWidgetBinding implements ViewBinding {
  /**
   * Set from the view passed to bind and typed as FrameLayout, so bind's cast fails for a root of
   * any other class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView fullModeCloseBtn;

  @NonNull
  public final TrackThumbnailView accelerationView;

  @NonNull
  public final RidingDataTextView mileageText;

  @NonNull
  public final RidingDataTextView rideTimeText;

  @NonNull
  public final RidingDataTextView batteryText;

  @NonNull
  public final RidingDataTextView batteryConsumptionText;

  @NonNull
  public final RidingDataTextView avgSpeedText;

  @NonNull
  public final RidingDataTextView maxSpeedText;

  @NonNull
  public final RidingDataTextView accelerationText;

  @NonNull
  public final RidingDataTextView altitudeText;

  @NonNull
  public final TextView startTimeText;

  @NonNull
  public final RealTimesSpeedWidget speedWidget;

  @NonNull
  public final NestedScrollViewCustom scrollView;

  /**
   * Guidelines are never drawn but are still views with ids, so this one, headerGuideline and
   * dataGuideline are required like any other child: removing one from the layout makes bind throw
   * even though nothing visible changes.
   */
  @NonNull
  public final Guideline statusBarGuideline;

  @NonNull
  public final Guideline headerGuideline;

  @NonNull
  public final Guideline dataGuideline;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView rideTimeLabel;

  @NonNull
  public final TextView batteryConsumptionLabel;

  @NonNull
  public final TextView switchModeBtn;

  @NonNull
  public final ImageView optionBtn;

  /**
   * Declared as plain View, as are maxSpeedBg, accelerationBg, altitudeBg and topEmptyView, so any
   * view class under these ids is accepted.
   */
  @NonNull
  public final View avgSpeedBg;

  @NonNull
  public final View maxSpeedBg;

  @NonNull
  public final View accelerationBg;

  @NonNull
  public final View altitudeBg;

  @NonNull
  public final LinearLayout topPanel;

  @NonNull
  public final View topEmptyView;

  @NonNull
  public final LinearLayout carInfoPanel;

  @NonNull
  public final LinearLayout bottomPanel;

  /**
   * Private, so only bind creates instances, after each argument has passed its null check; values
   * are stored in lookup order.
   */
  private LinkRidingRealTimesFullModeWidgetBinding(@NonNull FrameLayout rootView,
      @NonNull TextView fullModeCloseBtn, @NonNull TrackThumbnailView accelerationView,
      @NonNull RidingDataTextView mileageText, @NonNull RidingDataTextView rideTimeText, @NonNull RidingDataTextView batteryText,
      @NonNull RidingDataTextView batteryConsumptionText, @NonNull RidingDataTextView avgSpeedText,
      @NonNull RidingDataTextView maxSpeedText, @NonNull RidingDataTextView accelerationText,
      @NonNull RidingDataTextView altitudeText, @NonNull TextView startTimeText,
      @NonNull RealTimesSpeedWidget speedWidget, @NonNull NestedScrollViewCustom scrollView,
      @NonNull Guideline statusBarGuideline, @NonNull Guideline headerGuideline,
      @NonNull Guideline dataGuideline, @NonNull LinearLayout contentLayout,
      @NonNull TextView rideTimeLabel, @NonNull TextView batteryConsumptionLabel,
      @NonNull TextView switchModeBtn, @NonNull ImageView optionBtn, @NonNull View avgSpeedBg,
      @NonNull View maxSpeedBg, @NonNull View accelerationBg, @NonNull View altitudeBg,
      @NonNull LinearLayout topPanel, @NonNull View topEmptyView,
      @NonNull LinearLayout carInfoPanel, @NonNull LinearLayout bottomPanel) {
    this.rootView = rootView;
    this.fullModeCloseBtn = fullModeCloseBtn;
    this.accelerationView = accelerationView;
    this.mileageText = mileageText;
    this.rideTimeText = rideTimeText;
    this.batteryText = batteryText;
    this.batteryConsumptionText = batteryConsumptionText;
    this.avgSpeedText = avgSpeedText;
    this.maxSpeedText = maxSpeedText;
    this.accelerationText = accelerationText;
    this.altitudeText = altitudeText;
    this.startTimeText = startTimeText;
    this.speedWidget = speedWidget;
    this.scrollView = scrollView;
    this.statusBarGuideline = statusBarGuideline;
    this.headerGuideline = headerGuideline;
    this.dataGuideline = dataGuideline;
    this.contentLayout = contentLayout;
    this.rideTimeLabel = rideTimeLabel;
    this.batteryConsumptionLabel = batteryConsumptionLabel;
    this.switchModeBtn = switchModeBtn;
    this.optionBtn = optionBtn;
    this.avgSpeedBg = avgSpeedBg;
    this.maxSpeedBg = maxSpeedBg;
    this.accelerationBg = accelerationBg;
    this.altitudeBg = altitudeBg;
    this.topPanel = topPanel;
    this.topEmptyView = topEmptyView;
    this.carInfoPanel = carInfoPanel;
    this.bottomPanel = bottomPanel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkRidingRealTimesFullModeWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root's layout_ attributes are not applied until a caller
    // places it in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkRidingRealTimesFullModeWidgetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater only uses parent for layout params; when attachToParent is true, the root is
    // added by the addView below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.link_riding_real_times_full_mode_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkRidingRealTimesFullModeWidgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order decides which id the error names: with both fullModeCloseBtn and bottomPanel
      // missing, the message reports fullModeCloseBtn, since its lookup runs first.
      id = R.id.fullModeCloseBtn;
      TextView fullModeCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (fullModeCloseBtn == null) {
        break missingId;
      }

      id = R.id.accelerationView;
      // The result is cast to TrackThumbnailView at this assignment, so a view of another class
      // under this id throws ClassCastException instead of taking the missing-view path.
      TrackThumbnailView accelerationView = ViewBindings.findChildViewById(rootView, id);
      if (accelerationView == null) {
        break missingId;
      }

      id = R.id.mileageText;
      // This lookup and the seven after it, through altitudeText, need a RidingDataTextView or
      // subclass under each id; a plain TextView there fails with ClassCastException, not the
      // missing-view error.
      RidingDataTextView mileageText = ViewBindings.findChildViewById(rootView, id);
      if (mileageText == null) {
        break missingId;
      }

      id = R.id.rideTimeText;
      RidingDataTextView rideTimeText = ViewBindings.findChildViewById(rootView, id);
      if (rideTimeText == null) {
        break missingId;
      }

      id = R.id.batteryText;
      RidingDataTextView batteryText = ViewBindings.findChildViewById(rootView, id);
      if (batteryText == null) {
        break missingId;
      }

      id = R.id.batteryConsumptionText;
      RidingDataTextView batteryConsumptionText = ViewBindings.findChildViewById(rootView, id);
      if (batteryConsumptionText == null) {
        break missingId;
      }

      id = R.id.avgSpeedText;
      RidingDataTextView avgSpeedText = ViewBindings.findChildViewById(rootView, id);
      if (avgSpeedText == null) {
        break missingId;
      }

      id = R.id.maxSpeedText;
      RidingDataTextView maxSpeedText = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedText == null) {
        break missingId;
      }

      id = R.id.accelerationText;
      RidingDataTextView accelerationText = ViewBindings.findChildViewById(rootView, id);
      if (accelerationText == null) {
        break missingId;
      }

      id = R.id.altitudeText;
      RidingDataTextView altitudeText = ViewBindings.findChildViewById(rootView, id);
      if (altitudeText == null) {
        break missingId;
      }

      id = R.id.startTimeText;
      TextView startTimeText = ViewBindings.findChildViewById(rootView, id);
      if (startTimeText == null) {
        break missingId;
      }

      id = R.id.speedWidget;
      RealTimesSpeedWidget speedWidget = ViewBindings.findChildViewById(rootView, id);
      if (speedWidget == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollViewCustom scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.statusBarGuideline;
      // Found only if the guideline keeps its id in the layout; guidelines are looked up like any
      // visible view.
      Guideline statusBarGuideline = ViewBindings.findChildViewById(rootView, id);
      if (statusBarGuideline == null) {
        break missingId;
      }

      id = R.id.headerGuideline;
      Guideline headerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (headerGuideline == null) {
        break missingId;
      }

      id = R.id.dataGuideline;
      Guideline dataGuideline = ViewBindings.findChildViewById(rootView, id);
      if (dataGuideline == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.rideTimeLabel;
      TextView rideTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (rideTimeLabel == null) {
        break missingId;
      }

      id = R.id.batteryConsumptionLabel;
      TextView batteryConsumptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (batteryConsumptionLabel == null) {
        break missingId;
      }

      id = R.id.switchModeBtn;
      TextView switchModeBtn = ViewBindings.findChildViewById(rootView, id);
      if (switchModeBtn == null) {
        break missingId;
      }

      id = R.id.optionBtn;
      ImageView optionBtn = ViewBindings.findChildViewById(rootView, id);
      if (optionBtn == null) {
        break missingId;
      }

      id = R.id.avgSpeedBg;
      View avgSpeedBg = ViewBindings.findChildViewById(rootView, id);
      if (avgSpeedBg == null) {
        break missingId;
      }

      id = R.id.maxSpeedBg;
      View maxSpeedBg = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedBg == null) {
        break missingId;
      }

      id = R.id.accelerationBg;
      View accelerationBg = ViewBindings.findChildViewById(rootView, id);
      if (accelerationBg == null) {
        break missingId;
      }

      id = R.id.altitudeBg;
      View altitudeBg = ViewBindings.findChildViewById(rootView, id);
      if (altitudeBg == null) {
        break missingId;
      }

      id = R.id.topPanel;
      LinearLayout topPanel = ViewBindings.findChildViewById(rootView, id);
      if (topPanel == null) {
        break missingId;
      }

      id = R.id.topEmptyView;
      View topEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (topEmptyView == null) {
        break missingId;
      }

      id = R.id.carInfoPanel;
      LinearLayout carInfoPanel = ViewBindings.findChildViewById(rootView, id);
      if (carInfoPanel == null) {
        break missingId;
      }

      id = R.id.bottomPanel;
      LinearLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      // Reached only when all twenty-nine lookups returned a view; the cast requires the root to
      // be a FrameLayout, unlike the LinearLayout roots elsewhere, and throws ClassCastException
      // otherwise.
      return new LinkRidingRealTimesFullModeWidgetBinding((FrameLayout) rootView, fullModeCloseBtn,
          accelerationView, mileageText, rideTimeText, batteryText, batteryConsumptionText,
          avgSpeedText, maxSpeedText, accelerationText, altitudeText, startTimeText, speedWidget,
          scrollView, statusBarGuideline, headerGuideline, dataGuideline, contentLayout,
          rideTimeLabel, batteryConsumptionLabel, switchModeBtn, optionBtn, avgSpeedBg, maxSpeedBg,
          accelerationBg, altitudeBg, topPanel, topEmptyView, carInfoPanel, bottomPanel);
    }
    // Only a break reaches this point, so id is the failing lookup's id; getResourceName gives its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
