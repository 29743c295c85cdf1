/*
 * Gives typed, final references to the twenty-eight child views of the
 * link_riding_real_times_widget layout, so callers can update them without repeated id lookups.
 * inflate expands the layout directly into a caller-supplied parent and then calls bind on that
 * parent. As a result the parent, not a view created by the layout, becomes the root that getRoot
 * returns. bind finds each required child by id in a fixed order and calls the private constructor
 * only when all are present. Otherwise it throws, naming the first missing id, and no binding is
 * produced.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.cycling.view.TrackThumbnailView;
import com.vallaren.cloud.modules.riding.view.RidingDataTextView;
import com.vallaren.cloud.modules.riding.widget.RealTimesSpeedWidget;

public final class LinkRidingRealTimesWidgetBinding implements ViewBinding {
  /**
   * The view bind was given; after inflate this is the caller's parent, so getRoot hands back that
   * parent rather than a view built from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RidingDataTextView aveSpeedValueTv;

  @NonNull
  public final TextView batteryConsumptionLabelTv;

  @NonNull
  public final RidingDataTextView batteryConsumptionValueTv;

  @NonNull
  public final TextView batteryLevelLabelTv;

  @NonNull
  public final RidingDataTextView batteryLevelValueTv;

  @NonNull
  public final RidingDataTextView durationValueTv;

  /**
   * The lookup result is cast to the declared field type, so the view under this id must be a
   * TrackThumbnailView or subclass, or bind fails with ClassCastException instead of the
   * missing-view message.
   */
  @NonNull
  public final TrackThumbnailView fullModeAccelerView;

  /**
   * Declared only as View, so a view of any class under this id satisfies bind, and callers must
   * cast to use type-specific methods.
   */
  @NonNull
  public final View fullModeAltitudeBg;

  @NonNull
  public final RidingDataTextView fullModeAltitudeValueTv;

  @NonNull
  public final View fullModeAveSpeedBgView;

  @NonNull
  public final RidingDataTextView fullModeAveSpeedValueTv;

  @NonNull
  public final ConstraintLayout fullModeInfoLayout;

  @NonNull
  public final View fullModeMaxAccerBg;

  @NonNull
  public final RidingDataTextView fullModeMaxAccerValueTv;

  @NonNull
  public final View fullModeMaxSpeedBgView;

  @NonNull
  public final RidingDataTextView fullModeMaxSpeedValueTv;

  /**
   * This and realTimesSpeedWidget are two separate RealTimesSpeedWidget instances under different
   * ids; updating one leaves the other unchanged.
   */
  @NonNull
  public final RealTimesSpeedWidget fullModeSpeedWidget;

  @NonNull
  public final RidingDataTextView maxSpeedValueTv;

  @NonNull
  public final RidingDataTextView mileageValueTv;

  /**
   * Both Guideline fields are required just like visible views, so removing either guide from the
   * layout makes bind throw.
   */
  @NonNull
  public final Guideline realTimesFullModeMiddleLine;

  @NonNull
  public final Guideline realTimesFullModeTopLine;

  @NonNull
  public final RealTimesSpeedWidget realTimesSpeedWidget;

  @NonNull
  public final TextView simpleDurationLabelTv;

  @NonNull
  public final RidingDataTextView simpleDurationValueTv;

  /**
   * The lookup searches below rootView rather than only its direct children, so views nested
   * inside this container and smallLayout are found as well.
   */
  @NonNull
  public final FrameLayout simpleLayout;

  @NonNull
  public final TextView simpleMileageLabelTv;

  @NonNull
  public final RidingDataTextView simpleMileageValueTv;

  @NonNull
  public final FrameLayout smallLayout;

  /**
   * Private, so bind is the only way to create an instance, and every instance therefore has all
   * twenty-eight views present.
   */
  private LinkRidingRealTimesWidgetBinding(@NonNull View rootView,
      @NonNull RidingDataTextView aveSpeedValueTv, @NonNull TextView batteryConsumptionLabelTv,
      @NonNull RidingDataTextView batteryConsumptionValueTv,
      @NonNull TextView batteryLevelLabelTv, @NonNull RidingDataTextView batteryLevelValueTv,
      @NonNull RidingDataTextView durationValueTv,
      @NonNull TrackThumbnailView fullModeAccelerView, @NonNull View fullModeAltitudeBg,
      @NonNull RidingDataTextView fullModeAltitudeValueTv, @NonNull View fullModeAveSpeedBgView,
      @NonNull RidingDataTextView fullModeAveSpeedValueTv,
      @NonNull ConstraintLayout fullModeInfoLayout, @NonNull View fullModeMaxAccerBg,
      @NonNull RidingDataTextView fullModeMaxAccerValueTv, @NonNull View fullModeMaxSpeedBgView,
      @NonNull RidingDataTextView fullModeMaxSpeedValueTv,
      @NonNull RealTimesSpeedWidget fullModeSpeedWidget,
      @NonNull RidingDataTextView maxSpeedValueTv, @NonNull RidingDataTextView mileageValueTv,
      @NonNull Guideline realTimesFullModeMiddleLine, @NonNull Guideline realTimesFullModeTopLine,
      @NonNull RealTimesSpeedWidget realTimesSpeedWidget, @NonNull TextView simpleDurationLabelTv,
      @NonNull RidingDataTextView simpleDurationValueTv, @NonNull FrameLayout simpleLayout,
      @NonNull TextView simpleMileageLabelTv, @NonNull RidingDataTextView simpleMileageValueTv,
      @NonNull FrameLayout smallLayout) {
    this.rootView = rootView;
    this.aveSpeedValueTv = aveSpeedValueTv;
    this.batteryConsumptionLabelTv = batteryConsumptionLabelTv;
    this.batteryConsumptionValueTv = batteryConsumptionValueTv;
    this.batteryLevelLabelTv = batteryLevelLabelTv;
    this.batteryLevelValueTv = batteryLevelValueTv;
    this.durationValueTv = durationValueTv;
    this.fullModeAccelerView = fullModeAccelerView;
    this.fullModeAltitudeBg = fullModeAltitudeBg;
    this.fullModeAltitudeValueTv = fullModeAltitudeValueTv;
    this.fullModeAveSpeedBgView = fullModeAveSpeedBgView;
    this.fullModeAveSpeedValueTv = fullModeAveSpeedValueTv;
    this.fullModeInfoLayout = fullModeInfoLayout;
    this.fullModeMaxAccerBg = fullModeMaxAccerBg;
    this.fullModeMaxAccerValueTv = fullModeMaxAccerValueTv;
    this.fullModeMaxSpeedBgView = fullModeMaxSpeedBgView;
    this.fullModeMaxSpeedValueTv = fullModeMaxSpeedValueTv;
    this.fullModeSpeedWidget = fullModeSpeedWidget;
    this.maxSpeedValueTv = maxSpeedValueTv;
    this.mileageValueTv = mileageValueTv;
    this.realTimesFullModeMiddleLine = realTimesFullModeMiddleLine;
    this.realTimesFullModeTopLine = realTimesFullModeTopLine;
    this.realTimesSpeedWidget = realTimesSpeedWidget;
    this.simpleDurationLabelTv = simpleDurationLabelTv;
    this.simpleDurationValueTv = simpleDurationValueTv;
    this.simpleLayout = simpleLayout;
    this.simpleMileageLabelTv = simpleMileageLabelTv;
    this.simpleMileageValueTv = simpleMileageValueTv;
    this.smallLayout = smallLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Always attaches the layout to parent; there is no overload here that inflates without
   * attaching.
   */
  @NonNull
  public static LinkRidingRealTimesWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at run time, so this guard fails with a clear "parent" message
    // before the inflater is called.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, so they are already its
    // descendants when bind searches it.
    inflater.inflate(R.layout.link_riding_real_times_widget, parent);
    // bind is given parent rather than the inflated view, so all lookups run over parent's
    // descendants.
    return bind(parent);
  }

  /**
   * Works on any root that already contains the layout's views, whether it came from inflate or
   * was inflated elsewhere.
   */
  @NonNull
  public static LinkRidingRealTimesWidgetBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    // A labeled block lets each failed lookup break straight past the constructor call to the
    // error code below it. For example, if batteryLevelLabelTv is absent, the lookups for
    // aveSpeedValueTv through batteryConsumptionValueTv succeed, the fourth returns null, and
    // control leaves with id still set to R.id.batteryLevelLabelTv.
    missingId: {
      // id is assigned before each lookup so that, after a break, it still names the view that was
      // not found; the fixed lookup order decides which id is reported when several are missing.
      id = R.id.aveSpeedValueTv;
      RidingDataTextView aveSpeedValueTv = ViewBindings.findChildViewById(rootView, id);
      if (aveSpeedValueTv == null) {
        break missingId;
      }

      id = R.id.batteryConsumptionLabelTv;
      TextView batteryConsumptionLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryConsumptionLabelTv == null) {
        break missingId;
      }

      id = R.id.batteryConsumptionValueTv;
      RidingDataTextView batteryConsumptionValueTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryConsumptionValueTv == null) {
        break missingId;
      }

      id = R.id.batteryLevelLabelTv;
      TextView batteryLevelLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryLevelLabelTv == null) {
        break missingId;
      }

      id = R.id.batteryLevelValueTv;
      RidingDataTextView batteryLevelValueTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryLevelValueTv == null) {
        break missingId;
      }

      id = R.id.durationValueTv;
      RidingDataTextView durationValueTv = ViewBindings.findChildViewById(rootView, id);
      if (durationValueTv == null) {
        break missingId;
      }

      id = R.id.fullModeAccelerView;
      TrackThumbnailView fullModeAccelerView = ViewBindings.findChildViewById(rootView, id);
      if (fullModeAccelerView == null) {
        break missingId;
      }

      id = R.id.fullModeAltitudeBg;
      View fullModeAltitudeBg = ViewBindings.findChildViewById(rootView, id);
      if (fullModeAltitudeBg == null) {
        break missingId;
      }

      id = R.id.fullModeAltitudeValueTv;
      RidingDataTextView fullModeAltitudeValueTv = ViewBindings.findChildViewById(rootView, id);
      if (fullModeAltitudeValueTv == null) {
        break missingId;
      }

      id = R.id.fullModeAveSpeedBgView;
      View fullModeAveSpeedBgView = ViewBindings.findChildViewById(rootView, id);
      if (fullModeAveSpeedBgView == null) {
        break missingId;
      }

      id = R.id.fullModeAveSpeedValueTv;
      RidingDataTextView fullModeAveSpeedValueTv = ViewBindings.findChildViewById(rootView, id);
      if (fullModeAveSpeedValueTv == null) {
        break missingId;
      }

      id = R.id.fullModeInfoLayout;
      ConstraintLayout fullModeInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (fullModeInfoLayout == null) {
        break missingId;
      }

      id = R.id.fullModeMaxAccerBg;
      View fullModeMaxAccerBg = ViewBindings.findChildViewById(rootView, id);
      if (fullModeMaxAccerBg == null) {
        break missingId;
      }

      id = R.id.fullModeMaxAccerValueTv;
      RidingDataTextView fullModeMaxAccerValueTv = ViewBindings.findChildViewById(rootView, id);
      if (fullModeMaxAccerValueTv == null) {
        break missingId;
      }

      id = R.id.fullModeMaxSpeedBgView;
      View fullModeMaxSpeedBgView = ViewBindings.findChildViewById(rootView, id);
      if (fullModeMaxSpeedBgView == null) {
        break missingId;
      }

      id = R.id.fullModeMaxSpeedValueTv;
      RidingDataTextView fullModeMaxSpeedValueTv = ViewBindings.findChildViewById(rootView, id);
      if (fullModeMaxSpeedValueTv == null) {
        break missingId;
      }

      id = R.id.fullModeSpeedWidget;
      RealTimesSpeedWidget fullModeSpeedWidget = ViewBindings.findChildViewById(rootView, id);
      if (fullModeSpeedWidget == null) {
        break missingId;
      }

      id = R.id.maxSpeedValueTv;
      RidingDataTextView maxSpeedValueTv = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedValueTv == null) {
        break missingId;
      }

      id = R.id.mileageValueTv;
      RidingDataTextView mileageValueTv = ViewBindings.findChildViewById(rootView, id);
      if (mileageValueTv == null) {
        break missingId;
      }

      id = R.id.realTimesFullModeMiddleLine;
      Guideline realTimesFullModeMiddleLine = ViewBindings.findChildViewById(rootView, id);
      if (realTimesFullModeMiddleLine == null) {
        break missingId;
      }

      id = R.id.realTimesFullModeTopLine;
      Guideline realTimesFullModeTopLine = ViewBindings.findChildViewById(rootView, id);
      if (realTimesFullModeTopLine == null) {
        break missingId;
      }

      id = R.id.realTimesSpeedWidget;
      RealTimesSpeedWidget realTimesSpeedWidget = ViewBindings.findChildViewById(rootView, id);
      if (realTimesSpeedWidget == null) {
        break missingId;
      }

      id = R.id.simpleDurationLabelTv;
      TextView simpleDurationLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (simpleDurationLabelTv == null) {
        break missingId;
      }

      id = R.id.simpleDurationValueTv;
      RidingDataTextView simpleDurationValueTv = ViewBindings.findChildViewById(rootView, id);
      if (simpleDurationValueTv == null) {
        break missingId;
      }

      id = R.id.simpleLayout;
      FrameLayout simpleLayout = ViewBindings.findChildViewById(rootView, id);
      if (simpleLayout == null) {
        break missingId;
      }

      id = R.id.simpleMileageLabelTv;
      TextView simpleMileageLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (simpleMileageLabelTv == null) {
        break missingId;
      }

      id = R.id.simpleMileageValueTv;
      RidingDataTextView simpleMileageValueTv = ViewBindings.findChildViewById(rootView, id);
      if (simpleMileageValueTv == null) {
        break missingId;
      }

      id = R.id.smallLayout;
      FrameLayout smallLayout = ViewBindings.findChildViewById(rootView, id);
      if (smallLayout == null) {
        break missingId;
      }

      // Reached only when all twenty-eight lookups succeeded, so the constructor never receives
      // null.
      return new LinkRidingRealTimesWidgetBinding(rootView, aveSpeedValueTv,
          batteryConsumptionLabelTv, batteryConsumptionValueTv, batteryLevelLabelTv,
          batteryLevelValueTv, durationValueTv, fullModeAccelerView, fullModeAltitudeBg,
          fullModeAltitudeValueTv, fullModeAveSpeedBgView, fullModeAveSpeedValueTv,
          fullModeInfoLayout, fullModeMaxAccerBg, fullModeMaxAccerValueTv, fullModeMaxSpeedBgView,
          fullModeMaxSpeedValueTv, fullModeSpeedWidget, maxSpeedValueTv, mileageValueTv,
          realTimesFullModeMiddleLine, realTimesFullModeTopLine, realTimesSpeedWidget,
          simpleDurationLabelTv, simpleDurationValueTv, simpleLayout, simpleMileageLabelTv,
          simpleMileageValueTv, smallLayout);
    }
    // getResourceName turns the numeric id into the "package:type/entry" form, making the message
    // readable; it throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, so callers catching a different
    // exception type will not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
