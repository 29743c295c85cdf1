/*
 * Binds the temp_ctl_picker_date_layout, whose ConstraintLayout root holds six WheelView fields
 * (year, month, day, hour, min and second) and three plain views named viewBgYear, viewBgMonth and
 * viewBgDay. inflate creates the root detached, adds it to a parent if asked, and hands it to
 * bind. bind resolves nine ids and throws a NullPointerException naming the first one missing.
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

public final class TempCtlPickerDateLayoutBinding implements ViewBinding {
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
  public final View viewBgDay;

  @NonNull
  public final View viewBgMonth;

  @NonNull
  public final View viewBgYear;

  @NonNull
  public final WheelView year;

  /**
   * Only bind calls this, after every lookup has produced a view.
   */
  private TempCtlPickerDateLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull WheelView day,
      @NonNull WheelView hour, @NonNull WheelView min, @NonNull WheelView month,
      @NonNull WheelView second, @NonNull View viewBgDay, @NonNull View viewBgMonth,
      @NonNull View viewBgYear, @NonNull WheelView year) {
    this.rootView = rootView;
    this.day = day;
    this.hour = hour;
    this.min = min;
    this.month = month;
    this.second = second;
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

  /**
   * Passing no parent means the root's layout_ attributes are not turned into LayoutParams.
   */
  @NonNull
  public static TempCtlPickerDateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TempCtlPickerDateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so parent only supplies LayoutParams.
    // Adding happens below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.temp_ctl_picker_date_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The nine ids are checked in field order, which here is alphabetical. If only R.id.month were
   * missing, day, hour and min would be found first, id would be left at R.id.month, and the
   * message would name it.
   */
  @NonNull
  public static TempCtlPickerDateLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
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

      // The cast to ConstraintLayout throws ClassCastException if rootView is another view type,
      // even when all lookups succeeded.
      return new TempCtlPickerDateLayoutBinding((ConstraintLayout) rootView, day, hour, min, month,
          second, viewBgDay, viewBgMonth, viewBgYear, year);
    }
    // If id is not a known resource, getResourceName throws Resources.NotFoundException instead of
    // returning a name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
