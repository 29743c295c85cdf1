/*
 * Wraps the battery_bind_activity layout: a LinearLayout root holding text views, an edit field, a
 * clear icon, a device row and an included title bar. inflate builds the tree and passes it to
 * bind, which looks up each required view by id in a fixed order. The included title bar is then
 * handed to BaseTitlebarNewBinding.bind, so this binding holds a nested binding rather than a bare
 * view. A binding is only built after every lookup succeeds; the first missing view stops the
 * process with an exception naming its id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class BatteryBindActivityBinding implements ViewBinding {
  /**
   * The layout root; bind casts it to LinearLayout, so a root of any other type throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView batteryMasterDesc;

  @NonNull
  public final TextView batteryMasterTitle;

  /**
   * The editable name field; the other views here are plain TextViews, an ImageView and a
   * RelativeLayout.
   */
  @NonNull
  public final EditText batteryNameEt;

  @NonNull
  public final TextView batteryNumberTv;

  @NonNull
  public final TextView batteryTypeTv;

  @NonNull
  public final TextView bindTv;

  @NonNull
  public final ImageView clearInputIv;

  @NonNull
  public final RelativeLayout deviceLayout;

  @NonNull
  public final TextView deviceNameTv;

  @NonNull
  public final TextView deviceTypeTv;

  /**
   * A nested binding for the included title bar, giving access to its back button, title and
   * right-side views through titleLayout's fields.
   */
  @NonNull
  public final BaseTitlebarNewBinding titleLayout;

  /**
   * Takes every view already checked as non-null by bind, so the constructor stores them without
   * further checks.
   */
  private BatteryBindActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView batteryMasterDesc, @NonNull TextView batteryMasterTitle,
      @NonNull EditText batteryNameEt, @NonNull TextView batteryNumberTv,
      @NonNull TextView batteryTypeTv, @NonNull TextView bindTv, @NonNull ImageView clearInputIv,
      @NonNull RelativeLayout deviceLayout, @NonNull TextView deviceNameTv,
      @NonNull TextView deviceTypeTv, @NonNull BaseTitlebarNewBinding titleLayout) {
    this.rootView = rootView;
    this.batteryMasterDesc = batteryMasterDesc;
    this.batteryMasterTitle = batteryMasterTitle;
    this.batteryNameEt = batteryNameEt;
    this.batteryNumberTv = batteryNumberTv;
    this.batteryTypeTv = batteryTypeTv;
    this.bindTv = bindTv;
    this.clearInputIv = clearInputIv;
    this.deviceLayout = deviceLayout;
    this.deviceNameTv = deviceNameTv;
    this.deviceTypeTv = deviceTypeTv;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatteryBindActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatteryBindActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here; attaching is done by addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.battery_bind_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatteryBindActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Lookups go in a fixed order and stop at the first miss, so if batteryNameEt and titleLayout
    // were both absent, only batteryNameEt, the third lookup, is reported.
    missingId: {
      id = R.id.batteryMasterDesc;
      TextView batteryMasterDesc = ViewBindings.findChildViewById(rootView, id);
      if (batteryMasterDesc == null) {
        break missingId;
      }

      id = R.id.batteryMasterTitle;
      TextView batteryMasterTitle = ViewBindings.findChildViewById(rootView, id);
      if (batteryMasterTitle == null) {
        break missingId;
      }

      id = R.id.batteryNameEt;
      EditText batteryNameEt = ViewBindings.findChildViewById(rootView, id);
      if (batteryNameEt == null) {
        break missingId;
      }

      id = R.id.batteryNumberTv;
      TextView batteryNumberTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryNumberTv == null) {
        break missingId;
      }

      id = R.id.batteryTypeTv;
      TextView batteryTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryTypeTv == null) {
        break missingId;
      }

      id = R.id.bindTv;
      TextView bindTv = ViewBindings.findChildViewById(rootView, id);
      if (bindTv == null) {
        break missingId;
      }

      id = R.id.clearInputIv;
      ImageView clearInputIv = ViewBindings.findChildViewById(rootView, id);
      if (clearInputIv == null) {
        break missingId;
      }

      id = R.id.deviceLayout;
      RelativeLayout deviceLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceLayout == null) {
        break missingId;
      }

      id = R.id.deviceNameTv;
      TextView deviceNameTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameTv == null) {
        break missingId;
      }

      id = R.id.deviceTypeTv;
      TextView deviceTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeTv == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      // The included title bar is found as a plain View because its own binding class, not this
      // one, checks and types its children.
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // This inner bind can throw its own missing-view exception, for example for base_backIcon,
      // which passes through uncaught. It also throws ClassCastException if the included root is
      // not a ConstraintLayout.
      BaseTitlebarNewBinding binding_titleLayout = BaseTitlebarNewBinding.bind(titleLayout);

      return new BatteryBindActivityBinding((LinearLayout) rootView, batteryMasterDesc,
          batteryMasterTitle, batteryNameEt, batteryNumberTv, batteryTypeTv, bindTv, clearInputIv,
          deviceLayout, deviceNameTv, deviceTypeTv, binding_titleLayout);
    }
    // getResourceName turns the id into a package:type/entry name, so the message shows a readable
    // name such as one ending in id/bindTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
