/*
 * Binds the battery_details_manager_activity resource, whose root is a LinearLayout, to six typed
 * fields. Either inflate overload produces a root, attached to a parent or not, and passes it to
 * bind. bind checks the six required children in order and throws a NullPointerException with the
 * resource name of the first missing one. Only when all six are found does bind cast the root and
 * call the private constructor, so a built instance has no null fields.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class BatteryDetailsManagerActivityBinding implements ViewBinding {
  /**
   * Kept as LinearLayout so getRoot can return that type and callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView batteryManagerCurrentLabel;

  @NonNull
  public final LinearLayout batteryManagerCurrentLayout;

  @NonNull
  public final TextView batteryManagerDesc;

  @NonNull
  public final TextView batteryManagerHistoryLabel;

  @NonNull
  public final LinearLayout batteryManagerHistoryLayout;

  @NonNull
  public final View batteryManagerSeparatorLine;

  /**
   * Private, so bind is the only creator.
   */
  private BatteryDetailsManagerActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView batteryManagerCurrentLabel,
      @NonNull LinearLayout batteryManagerCurrentLayout, @NonNull TextView batteryManagerDesc,
      @NonNull TextView batteryManagerHistoryLabel,
      @NonNull LinearLayout batteryManagerHistoryLayout, @NonNull View batteryManagerSeparatorLine) {
    this.rootView = rootView;
    this.batteryManagerCurrentLabel = batteryManagerCurrentLabel;
    this.batteryManagerCurrentLayout = batteryManagerCurrentLayout;
    this.batteryManagerDesc = batteryManagerDesc;
    this.batteryManagerHistoryLabel = batteryManagerHistoryLabel;
    this.batteryManagerHistoryLayout = batteryManagerHistoryLayout;
    this.batteryManagerSeparatorLine = batteryManagerSeparatorLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatteryDetailsManagerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null and false yields a root with no parent and no layout params taken from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatteryDetailsManagerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned view is the layout root itself; a given
    // parent only provides layout params.
    View root = inflater.inflate(R.layout.battery_details_manager_activity, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatteryDetailsManagerActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A null lookup breaks out with id still naming that view, and the remaining ids are skipped.
    missingId: {
      id = R.id.batteryManagerCurrentLabel;
      TextView batteryManagerCurrentLabel = ViewBindings.findChildViewById(rootView, id);
      if (batteryManagerCurrentLabel == null) {
        break missingId;
      }

      id = R.id.batteryManagerCurrentLayout;
      LinearLayout batteryManagerCurrentLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryManagerCurrentLayout == null) {
        break missingId;
      }

      id = R.id.batteryManagerDesc;
      TextView batteryManagerDesc = ViewBindings.findChildViewById(rootView, id);
      if (batteryManagerDesc == null) {
        break missingId;
      }

      id = R.id.batteryManagerHistoryLabel;
      TextView batteryManagerHistoryLabel = ViewBindings.findChildViewById(rootView, id);
      if (batteryManagerHistoryLabel == null) {
        break missingId;
      }

      id = R.id.batteryManagerHistoryLayout;
      LinearLayout batteryManagerHistoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryManagerHistoryLayout == null) {
        break missingId;
      }

      id = R.id.batteryManagerSeparatorLine;
      View batteryManagerSeparatorLine = ViewBindings.findChildViewById(rootView, id);
      if (batteryManagerSeparatorLine == null) {
        break missingId;
      }

      // The cast happens after all lookups, so a root that is not a LinearLayout passes every
      // lookup and then fails here with ClassCastException.
      return new BatteryDetailsManagerActivityBinding((LinearLayout) rootView,
          batteryManagerCurrentLabel, batteryManagerCurrentLayout, batteryManagerDesc,
          batteryManagerHistoryLabel, batteryManagerHistoryLayout, batteryManagerSeparatorLine);
    }
    // Reached only via break; the message carries the missing view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
