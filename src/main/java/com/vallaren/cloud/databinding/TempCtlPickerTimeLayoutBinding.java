/*
 * Binds the time picker layout into one object. inflate loads the layout resource and passes its
 * root to bind. bind finds six WheelView children and four plain View children by id and stores
 * them in final fields. The root must be a ConstraintLayout and every listed id must exist, or
 * bind throws before any binding object is made, so callers never get a partly filled one.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.view.wheelview.view.WheelView;

public final class TempCtlPickerTimeLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WheelView day;

  @NonNull
  public final WheelView hour;

  @NonNull
  public final WheelView min;

  @NonNull
  public final WheelView month;

  @NonNull
  public final WheelView second;

  @NonNull
  public final View viewBg;

  @NonNull
  public final View viewBgDay;

  @NonNull
  public final View viewBgMonth;

  @NonNull
  public final View viewBgYear;

  @NonNull
  public final WheelView year;

  /**
   * The constructor is private, so bind is the only way to build an instance. It stores the
   * references without checking them and relies on bind having found each view.
   */
  private TempCtlPickerTimeLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull WheelView day,
      @NonNull WheelView hour, @NonNull WheelView min, @NonNull WheelView month,
      @NonNull WheelView second, @NonNull View viewBg, @NonNull View viewBgDay,
      @NonNull View viewBgMonth, @NonNull View viewBgYear, @NonNull WheelView year) {
    this.rootView = rootView;
    this.day = day;
    this.hour = hour;
    this.min = min;
    this.month = month;
    this.second = second;
    this.viewBg = viewBg;
    this.viewBgDay = viewBgDay;
    this.viewBgMonth = viewBgMonth;
    this.viewBgYear = viewBgYear;
    this.year = year;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TempCtlPickerTimeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // This form has no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TempCtlPickerTimeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root from it, while false keeps
    // the root detached so it is attached only when asked. If attachToParent is true and parent is
    // null, parent.addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.temp_ctl_picker_time_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TempCtlPickerTimeLayoutBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block and its id is reported.
    int id;
    // Lookups run in field order, from day through year. The first null stops the search, so only
    // the earliest missing id is reported even when several are missing.
    missingId: {
      id = R.id.day;
      WheelView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      id = R.id.hour;
      WheelView hour = ViewBindings.findChildViewById(rootView, id);
      if (hour == null) {
        break missingId;
      }

      id = R.id.min;
      WheelView min = ViewBindings.findChildViewById(rootView, id);
      if (min == null) {
        break missingId;
      }

      id = R.id.month;
      WheelView month = ViewBindings.findChildViewById(rootView, id);
      if (month == null) {
        break missingId;
      }

      id = R.id.second;
      WheelView second = ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }

      id = R.id.viewBg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      id = R.id.viewBgDay;
      View viewBgDay = ViewBindings.findChildViewById(rootView, id);
      if (viewBgDay == null) {
        break missingId;
      }

      id = R.id.viewBgMonth;
      View viewBgMonth = ViewBindings.findChildViewById(rootView, id);
      if (viewBgMonth == null) {
        break missingId;
      }

      id = R.id.viewBgYear;
      View viewBgYear = ViewBindings.findChildViewById(rootView, id);
      if (viewBgYear == null) {
        break missingId;
      }

      id = R.id.year;
      WheelView year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a root that is not a ConstraintLayout throws
      // ClassCastException only once every child has been found.
      return new TempCtlPickerTimeLayoutBinding((ConstraintLayout) rootView, day, hour, min, month,
          second, viewBg, viewBgDay, viewBgMonth, viewBgYear, year);
    }
    // id still holds the lookup that failed. For a missing hour wheel, getResourceName gives a
    // name of the form package:id/hour, and that name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
