/*
 * Gives typed access to a time zone screen: a city text, a menu view and arrow, an
 * automatic-setting switch with its label and container, a content container, a settings label and
 * a divider. Inflating builds the tree and passes it to bind, which looks each child up by id in
 * declaration order and throws on the first miss. On success the private constructor stores all
 * references in final fields.
 */
package com.vallaren.cloud.databinding;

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
import com.vallaren.view.SwitchButton;

/**
 * Holds the views of R.layout.timezone_settings_activity. Every field is non-null once bind succeeds.
 */
public final class TimezoneSettingsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView timeZoneCity;

  /**
   * Typed plain View, so any view class under this id is accepted; the same holds for divider.
   */
  @NonNull
  public final View timeZoneSettingsMenu;

  /**
   * The lookup in bind must find a SwitchButton or subclass under this id, or the assignment there
   * throws ClassCastException.
   */
  @NonNull
  public final SwitchButton autoSetTimeZone;

  @NonNull
  public final ImageView timeZoneArrow;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout autoSetTimeZoneLayout;

  @NonNull
  public final TextView autoSetTimeZoneLabel;

  @NonNull
  public final TextView timeZoneSettingsLabel;

  @NonNull
  public final View divider;

  /**
   * Several parameters share a type, such as the TextViews and the LinearLayouts, so swapping two
   * of them would compile and bind the wrong view; the call in bind must keep this order.
   */
  private TimezoneSettingsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView timeZoneCity, @NonNull View timeZoneSettingsMenu,
      @NonNull SwitchButton autoSetTimeZone, @NonNull ImageView timeZoneArrow,
      @NonNull LinearLayout contentLayout, @NonNull LinearLayout autoSetTimeZoneLayout,
      @NonNull TextView autoSetTimeZoneLabel, @NonNull TextView timeZoneSettingsLabel,
      @NonNull View divider) {
    this.rootView = rootView;
    this.timeZoneCity = timeZoneCity;
    this.timeZoneSettingsMenu = timeZoneSettingsMenu;
    this.autoSetTimeZone = autoSetTimeZone;
    this.timeZoneArrow = timeZoneArrow;
    this.contentLayout = contentLayout;
    this.autoSetTimeZoneLayout = autoSetTimeZoneLayout;
    this.autoSetTimeZoneLabel = autoSetTimeZoneLabel;
    this.timeZoneSettingsLabel = timeZoneSettingsLabel;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout attributes get no parent to build layout params from
   * until a caller attaches it.
   */
  @NonNull
  public static TimezoneSettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimezoneSettingsActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params here; addView does the attaching, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.timezone_settings_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimezoneSettingsActivityBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.timeZoneCity;
      TextView timeZoneCity = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneCity == null) {
        break missingId;
      }

      id = R.id.timeZoneSettingsMenu;
      View timeZoneSettingsMenu = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneSettingsMenu == null) {
        break missingId;
      }

      // A view under this id that is not a SwitchButton throws here, before any later lookup runs.
      id = R.id.autoSetTimeZone;
      SwitchButton autoSetTimeZone = ViewBindings.findChildViewById(rootView, id);
      if (autoSetTimeZone == null) {
        break missingId;
      }

      id = R.id.timeZoneArrow;
      ImageView timeZoneArrow = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneArrow == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.autoSetTimeZoneLayout;
      LinearLayout autoSetTimeZoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoSetTimeZoneLayout == null) {
        break missingId;
      }

      id = R.id.autoSetTimeZoneLabel;
      TextView autoSetTimeZoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (autoSetTimeZoneLabel == null) {
        break missingId;
      }

      id = R.id.timeZoneSettingsLabel;
      TextView timeZoneSettingsLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneSettingsLabel == null) {
        break missingId;
      }

      // divider is the last lookup, so it is reported only when every earlier view was found.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails at this cast with ClassCastException.
      return new TimezoneSettingsActivityBinding((LinearLayout) rootView, timeZoneCity,
          timeZoneSettingsMenu, autoSetTimeZone, timeZoneArrow, contentLayout,
          autoSetTimeZoneLayout, autoSetTimeZoneLabel, timeZoneSettingsLabel, divider);
    }
    // getResourceName returns the full package:type/entry name, so a missing divider gives a
    // message ending in id/divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
