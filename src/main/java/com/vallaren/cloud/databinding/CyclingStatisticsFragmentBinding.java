/*
 * Binds the cycling statistics fragment layout, whose root is a LinearLayout, to thirty-five typed
 * public fields: containers, icons, labels, SubTextView values, plain View lines, scale texts and
 * one FadingRecyclerView. Both inflate overloads inflate R.layout.cycling_statistics_fragment,
 * optionally attach the result to a parent, and pass the root to bind. bind runs one id lookup per
 * field and stops at the first miss with an exception that names that id. Only when every lookup
 * succeeds does it call the private constructor, which stores the views as final fields.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.FadingRecyclerView;
import com.vallaren.cloud.view.SubTextView;

public final class CyclingStatisticsFragmentBinding implements ViewBinding {
  /**
   * Holds the root passed to bind after its cast to LinearLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout aveSpeedLayout;

  /**
   * The only FadingRecyclerView in this binding, looked up under id bar_chart.
   */
  @NonNull
  public final FadingRecyclerView barChart;

  @NonNull
  public final RelativeLayout cyclingContentLayout;

  @NonNull
  public final ImageView iconCyclingAverageSpeed;

  @NonNull
  public final ImageView iconCyclingMaxSpeed;

  @NonNull
  public final ImageView iconCyclingMileage;

  @NonNull
  public final ImageView iconCyclingTime;

  @NonNull
  public final TextView labelCyclingAverageSpeed;

  @NonNull
  public final TextView labelCyclingMaxSpeed;

  @NonNull
  public final TextView labelCyclingMileage;

  @NonNull
  public final TextView labelCyclingTime;

  @NonNull
  public final TextView labelCyclingTotalMileage;

  @NonNull
  public final TextView labelCyclingTotalTime;

  /**
   * The six line fields are typed as plain View, so bind accepts any view class under their ids;
   * their lookups can fail only because a view is missing, never on a cast.
   */
  @NonNull
  public final View lineBottom;

  @NonNull
  public final View lineCenter;

  @NonNull
  public final View lineQuarter;

  @NonNull
  public final View lineThreeQuarter;

  @NonNull
  public final View lineTop;

  @NonNull
  public final View lineVertical;

  @NonNull
  public final RelativeLayout maxSpeedContentLayout;

  @NonNull
  public final ConstraintLayout maxSpeedLayout;

  @NonNull
  public final RelativeLayout mileContentLayout;

  @NonNull
  public final RelativeLayout rlScaleLine;

  @NonNull
  public final RelativeLayout speedContentLayout;

  /**
   * The seven fields from here through tvCyclingTotalTime are SubTextView; a plain TextView under
   * one of these ids passes the null check in bind but then fails the cast.
   */
  @NonNull
  public final SubTextView tvCyclingAverageSpeed;

  @NonNull
  public final SubTextView tvCyclingMaxSpeed;

  @NonNull
  public final SubTextView tvCyclingMileage;

  /**
   * tvCyclingTime1 and tvCyclingTime2 come from two distinct ids, tv_cycling_time_1 and
   * tv_cycling_time_2, and both are required.
   */
  @NonNull
  public final SubTextView tvCyclingTime1;

  @NonNull
  public final SubTextView tvCyclingTime2;

  @NonNull
  public final SubTextView tvCyclingTotalMileage;

  @NonNull
  public final SubTextView tvCyclingTotalTime;

  /**
   * tvDateSelect and the three tvScale fields are plain TextView, so a view of TextView or any
   * subclass under their ids satisfies them.
   */
  @NonNull
  public final TextView tvDateSelect;

  @NonNull
  public final TextView tvScaleBottom;

  @NonNull
  public final TextView tvScaleCenter;

  @NonNull
  public final TextView tvScaleTop;

  /**
   * Takes the root plus thirty-five views positionally, and many share a type: ten TextView, seven
   * SubTextView, six View, four ImageView, four RelativeLayout. An argument moved to the wrong
   * slot still compiles and binds one view under another's field, so the parameter order, the
   * assignments below and the argument list in bind must stay aligned.
   */
  private CyclingStatisticsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout aveSpeedLayout, @NonNull FadingRecyclerView barChart,
      @NonNull RelativeLayout cyclingContentLayout, @NonNull ImageView iconCyclingAverageSpeed,
      @NonNull ImageView iconCyclingMaxSpeed, @NonNull ImageView iconCyclingMileage,
      @NonNull ImageView iconCyclingTime, @NonNull TextView labelCyclingAverageSpeed,
      @NonNull TextView labelCyclingMaxSpeed, @NonNull TextView labelCyclingMileage,
      @NonNull TextView labelCyclingTime, @NonNull TextView labelCyclingTotalMileage,
      @NonNull TextView labelCyclingTotalTime, @NonNull View lineBottom,
      @NonNull View lineCenter, @NonNull View lineQuarter, @NonNull View lineThreeQuarter,
      @NonNull View lineTop, @NonNull View lineVertical,
      @NonNull RelativeLayout maxSpeedContentLayout, @NonNull ConstraintLayout maxSpeedLayout,
      @NonNull RelativeLayout mileContentLayout, @NonNull RelativeLayout rlScaleLine,
      @NonNull RelativeLayout speedContentLayout, @NonNull SubTextView tvCyclingAverageSpeed,
      @NonNull SubTextView tvCyclingMaxSpeed, @NonNull SubTextView tvCyclingMileage,
      @NonNull SubTextView tvCyclingTime1, @NonNull SubTextView tvCyclingTime2,
      @NonNull SubTextView tvCyclingTotalMileage, @NonNull SubTextView tvCyclingTotalTime,
      @NonNull TextView tvDateSelect, @NonNull TextView tvScaleBottom,
      @NonNull TextView tvScaleCenter, @NonNull TextView tvScaleTop) {
    this.rootView = rootView;
    this.aveSpeedLayout = aveSpeedLayout;
    this.barChart = barChart;
    this.cyclingContentLayout = cyclingContentLayout;
    this.iconCyclingAverageSpeed = iconCyclingAverageSpeed;
    this.iconCyclingMaxSpeed = iconCyclingMaxSpeed;
    this.iconCyclingMileage = iconCyclingMileage;
    this.iconCyclingTime = iconCyclingTime;
    this.labelCyclingAverageSpeed = labelCyclingAverageSpeed;
    this.labelCyclingMaxSpeed = labelCyclingMaxSpeed;
    this.labelCyclingMileage = labelCyclingMileage;
    this.labelCyclingTime = labelCyclingTime;
    this.labelCyclingTotalMileage = labelCyclingTotalMileage;
    this.labelCyclingTotalTime = labelCyclingTotalTime;
    this.lineBottom = lineBottom;
    this.lineCenter = lineCenter;
    this.lineQuarter = lineQuarter;
    this.lineThreeQuarter = lineThreeQuarter;
    this.lineTop = lineTop;
    this.lineVertical = lineVertical;
    this.maxSpeedContentLayout = maxSpeedContentLayout;
    this.maxSpeedLayout = maxSpeedLayout;
    this.mileContentLayout = mileContentLayout;
    this.rlScaleLine = rlScaleLine;
    this.speedContentLayout = speedContentLayout;
    this.tvCyclingAverageSpeed = tvCyclingAverageSpeed;
    this.tvCyclingMaxSpeed = tvCyclingMaxSpeed;
    this.tvCyclingMileage = tvCyclingMileage;
    this.tvCyclingTime1 = tvCyclingTime1;
    this.tvCyclingTime2 = tvCyclingTime2;
    this.tvCyclingTotalMileage = tvCyclingTotalMileage;
    this.tvCyclingTotalTime = tvCyclingTotalTime;
    this.tvDateSelect = tvDateSelect;
    this.tvScaleBottom = tvScaleBottom;
    this.tvScaleCenter = tvScaleCenter;
    this.tvScaleTop = tvScaleTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CyclingStatisticsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the root of the returned binding has no parent and no layout
    // params taken from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CyclingStatisticsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever the caller asked, so the inflater returns the layout
    // root itself, which is what bind needs; attaching, if wanted, happens just below.
    View root = inflater.inflate(R.layout.cycling_statistics_fragment, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true but parent is null, before any
      // lookup runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CyclingStatisticsFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Labeled block: each of the thirty-five checks below breaks out to the throw after the block,
    // leaving id on the view that failed; the return inside is reached only when no check broke.
    missingId: {
      // Lookups run in the constructor's parameter order, so the reported id is the first missing
      // one in this sequence, wherever the views sit in the tree.
      id = R.id.aveSpeedLayout;
      // findChildViewById returns null when no view with this id is found under rootView; the
      // assignment also casts, so a view of another class under this id ends bind with
      // ClassCastException.
      ConstraintLayout aveSpeedLayout = ViewBindings.findChildViewById(rootView, id);
      if (aveSpeedLayout == null) {
        break missingId;
      }

      id = R.id.bar_chart;
      FadingRecyclerView barChart = ViewBindings.findChildViewById(rootView, id);
      if (barChart == null) {
        break missingId;
      }

      id = R.id.cyclingContentLayout;
      RelativeLayout cyclingContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (cyclingContentLayout == null) {
        break missingId;
      }

      id = R.id.icon_cycling_average_speed;
      ImageView iconCyclingAverageSpeed = ViewBindings.findChildViewById(rootView, id);
      if (iconCyclingAverageSpeed == null) {
        break missingId;
      }

      id = R.id.icon_cycling_max_speed;
      ImageView iconCyclingMaxSpeed = ViewBindings.findChildViewById(rootView, id);
      if (iconCyclingMaxSpeed == null) {
        break missingId;
      }

      id = R.id.icon_cycling_mileage;
      ImageView iconCyclingMileage = ViewBindings.findChildViewById(rootView, id);
      if (iconCyclingMileage == null) {
        break missingId;
      }

      id = R.id.icon_cycling_time;
      ImageView iconCyclingTime = ViewBindings.findChildViewById(rootView, id);
      if (iconCyclingTime == null) {
        break missingId;
      }

      id = R.id.label_cycling_average_speed;
      TextView labelCyclingAverageSpeed = ViewBindings.findChildViewById(rootView, id);
      if (labelCyclingAverageSpeed == null) {
        break missingId;
      }

      id = R.id.label_cycling_max_speed;
      TextView labelCyclingMaxSpeed = ViewBindings.findChildViewById(rootView, id);
      if (labelCyclingMaxSpeed == null) {
        break missingId;
      }

      id = R.id.label_cycling_mileage;
      TextView labelCyclingMileage = ViewBindings.findChildViewById(rootView, id);
      if (labelCyclingMileage == null) {
        break missingId;
      }

      id = R.id.label_cycling_time;
      TextView labelCyclingTime = ViewBindings.findChildViewById(rootView, id);
      if (labelCyclingTime == null) {
        break missingId;
      }

      id = R.id.label_cycling_total_mileage;
      TextView labelCyclingTotalMileage = ViewBindings.findChildViewById(rootView, id);
      if (labelCyclingTotalMileage == null) {
        break missingId;
      }

      id = R.id.label_cycling_total_time;
      TextView labelCyclingTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (labelCyclingTotalTime == null) {
        break missingId;
      }

      // These line lookups ask only for View, so only a view's absence can stop them.
      id = R.id.line_bottom;
      View lineBottom = ViewBindings.findChildViewById(rootView, id);
      if (lineBottom == null) {
        break missingId;
      }

      id = R.id.line_center;
      View lineCenter = ViewBindings.findChildViewById(rootView, id);
      if (lineCenter == null) {
        break missingId;
      }

      id = R.id.line_quarter;
      View lineQuarter = ViewBindings.findChildViewById(rootView, id);
      if (lineQuarter == null) {
        break missingId;
      }

      id = R.id.line_three_quarter;
      View lineThreeQuarter = ViewBindings.findChildViewById(rootView, id);
      if (lineThreeQuarter == null) {
        break missingId;
      }

      id = R.id.line_top;
      View lineTop = ViewBindings.findChildViewById(rootView, id);
      if (lineTop == null) {
        break missingId;
      }

      id = R.id.line_vertical;
      View lineVertical = ViewBindings.findChildViewById(rootView, id);
      if (lineVertical == null) {
        break missingId;
      }

      id = R.id.maxSpeedContentLayout;
      RelativeLayout maxSpeedContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedContentLayout == null) {
        break missingId;
      }

      id = R.id.maxSpeedLayout;
      ConstraintLayout maxSpeedLayout = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedLayout == null) {
        break missingId;
      }

      id = R.id.mileContentLayout;
      RelativeLayout mileContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (mileContentLayout == null) {
        break missingId;
      }

      id = R.id.rl_scale_line;
      RelativeLayout rlScaleLine = ViewBindings.findChildViewById(rootView, id);
      if (rlScaleLine == null) {
        break missingId;
      }

      id = R.id.speedContentLayout;
      RelativeLayout speedContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (speedContentLayout == null) {
        break missingId;
      }

      // The SubTextView lookups start here; the null check tests presence and the typed assignment
      // tests class.
      id = R.id.tv_cycling_average_speed;
      SubTextView tvCyclingAverageSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvCyclingAverageSpeed == null) {
        break missingId;
      }

      id = R.id.tv_cycling_max_speed;
      SubTextView tvCyclingMaxSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvCyclingMaxSpeed == null) {
        break missingId;
      }

      id = R.id.tv_cycling_mileage;
      SubTextView tvCyclingMileage = ViewBindings.findChildViewById(rootView, id);
      if (tvCyclingMileage == null) {
        break missingId;
      }

      id = R.id.tv_cycling_time_1;
      SubTextView tvCyclingTime1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCyclingTime1 == null) {
        break missingId;
      }

      id = R.id.tv_cycling_time_2;
      SubTextView tvCyclingTime2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCyclingTime2 == null) {
        break missingId;
      }

      id = R.id.tv_cycling_total_mileage;
      SubTextView tvCyclingTotalMileage = ViewBindings.findChildViewById(rootView, id);
      if (tvCyclingTotalMileage == null) {
        break missingId;
      }

      id = R.id.tv_cycling_total_time;
      SubTextView tvCyclingTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCyclingTotalTime == null) {
        break missingId;
      }

      id = R.id.tv_date_select;
      TextView tvDateSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvDateSelect == null) {
        break missingId;
      }

      id = R.id.tv_scale_bottom;
      TextView tvScaleBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvScaleBottom == null) {
        break missingId;
      }

      id = R.id.tv_scale_center;
      TextView tvScaleCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvScaleCenter == null) {
        break missingId;
      }

      id = R.id.tv_scale_top;
      TextView tvScaleTop = ViewBindings.findChildViewById(rootView, id);
      if (tvScaleTop == null) {
        break missingId;
      }

      // Reached only after all thirty-five views were found; the cast requires the root to be a
      // LinearLayout, otherwise ClassCastException is thrown and no binding is returned.
      return new CyclingStatisticsFragmentBinding((LinearLayout) rootView, aveSpeedLayout, barChart,
          cyclingContentLayout, iconCyclingAverageSpeed, iconCyclingMaxSpeed, iconCyclingMileage,
          iconCyclingTime, labelCyclingAverageSpeed, labelCyclingMaxSpeed, labelCyclingMileage,
          labelCyclingTime, labelCyclingTotalMileage, labelCyclingTotalTime, lineBottom, lineCenter,
          lineQuarter, lineThreeQuarter, lineTop, lineVertical, maxSpeedContentLayout,
          maxSpeedLayout, mileContentLayout, rlScaleLine, speedContentLayout, tvCyclingAverageSpeed,
          tvCyclingMaxSpeed, tvCyclingMileage, tvCyclingTime1, tvCyclingTime2, tvCyclingTotalMileage,
          tvCyclingTotalTime, tvDateSelect, tvScaleBottom, tvScaleCenter, tvScaleTop);
    }
    // For example, if every view up to tv_date_select is found but tv_scale_bottom is absent, id
    // still holds R.id.tv_scale_bottom, the message ends with that id's full resource name, and
    // the tv_scale_center and tv_scale_top lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying the id name, and no partially
    // filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
