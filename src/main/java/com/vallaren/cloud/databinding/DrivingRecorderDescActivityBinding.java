/*
 * Binds the driving_recorder_desc_activity layout: its root LinearLayout is exposed both by
 * getRoot and as drivingRecorderDescRoot, and two child views are found by id. inflate creates the
 * tree, bind resolves the children, and a missing id raises a NullPointerException naming it.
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

public final class DrivingRecorderDescActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout drivingRecorderDescRoot;

  @NonNull
  public final LinearLayout dvrDescContent;

  @NonNull
  public final TextView dvrDescSubtitle;

  private DrivingRecorderDescActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout drivingRecorderDescRoot, @NonNull LinearLayout dvrDescContent,
      @NonNull TextView dvrDescSubtitle) {
    this.rootView = rootView;
    this.drivingRecorderDescRoot = drivingRecorderDescRoot;
    this.dvrDescContent = dvrDescContent;
    this.dvrDescSubtitle = dvrDescSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrivingRecorderDescActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrivingRecorderDescActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.driving_recorder_desc_activity, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrivingRecorderDescActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The root itself fills drivingRecorderDescRoot with no lookup, so this field can never be
      // the missing one; the cast throws ClassCastException if rootView is not a LinearLayout.
      LinearLayout drivingRecorderDescRoot = (LinearLayout) rootView;

      id = R.id.dvrDescContent;
      LinearLayout dvrDescContent = ViewBindings.findChildViewById(rootView, id);
      if (dvrDescContent == null) {
        break missingId;
      }

      id = R.id.dvrDescSubtitle;
      TextView dvrDescSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (dvrDescSubtitle == null) {
        break missingId;
      }

      // The same LinearLayout is passed twice, so getRoot() and drivingRecorderDescRoot always
      // refer to one object.
      return new DrivingRecorderDescActivityBinding(drivingRecorderDescRoot,
          drivingRecorderDescRoot, dvrDescContent, dvrDescSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
