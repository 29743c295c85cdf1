/*
 * Holds typed references to the views of the helmet_manager_main_activity layout so callers can
 * reach them without repeated lookups. Callers get an instance from inflate, which builds the
 * layout and then calls bind, or from bind directly on an already inflated root. bind resolves
 * each required child by id in a fixed order. It either returns an instance with every field set
 * or throws one exception naming the first id it could not find.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.hub.view.TitleBarBleStateView;
import com.vallaren.cloud.view.ButtonLayout;
import com.vallaren.cloud.view.compat.StatusBarView;
import com.vallaren.view.SwitchButton;

public final class HelmetManagerMainActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View autoConnectCarBottomLine;

  @NonNull
  public final SwitchButton autoConnectCarBtn;

  @NonNull
  public final TextView autoConnectCarTv;

  @NonNull
  public final ButtonLayout deviceBelongCarBtn;

  @NonNull
  public final ButtonLayout deviceIdBtn;

  @NonNull
  public final AppCompatImageView deviceImg;

  @NonNull
  public final ButtonLayout deviceNameBtn;

  @NonNull
  public final TitleBarBleStateView helmetBleBtn;

  @NonNull
  public final LinearLayout helmetDeviceInfoLL;

  @NonNull
  public final TextView helmetUnbindBtn;

  @NonNull
  public final ImageButton ivBackIcon;

  @NonNull
  public final ButtonLayout otaUpgradeBtn;

  /**
   * Same object as rootView: bind stores the cast layout root here instead of looking up a child,
   * so the root itself must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootLinearLayout;

  @NonNull
  public final StatusBarView statusBar;

  /**
   * Bound to the view with id tvCenterTitle, not an id matching this field's name.
   */
  @NonNull
  public final AppCompatTextView centerTitle;

  private HelmetManagerMainActivityBinding(@NonNull LinearLayout rootView,
      @NonNull View autoConnectCarBottomLine, @NonNull SwitchButton autoConnectCarBtn,
      @NonNull TextView autoConnectCarTv, @NonNull ButtonLayout deviceBelongCarBtn,
      @NonNull ButtonLayout deviceIdBtn, @NonNull AppCompatImageView deviceImg,
      @NonNull ButtonLayout deviceNameBtn, @NonNull TitleBarBleStateView helmetBleBtn,
      @NonNull LinearLayout helmetDeviceInfoLL, @NonNull TextView helmetUnbindBtn,
      @NonNull ImageButton ivBackIcon, @NonNull ButtonLayout otaUpgradeBtn,
      @NonNull LinearLayout rootLinearLayout, @NonNull StatusBarView statusBar,
      @NonNull AppCompatTextView centerTitle) {
    this.rootView = rootView;
    this.autoConnectCarBottomLine = autoConnectCarBottomLine;
    this.autoConnectCarBtn = autoConnectCarBtn;
    this.autoConnectCarTv = autoConnectCarTv;
    this.deviceBelongCarBtn = deviceBelongCarBtn;
    this.deviceIdBtn = deviceIdBtn;
    this.deviceImg = deviceImg;
    this.deviceNameBtn = deviceNameBtn;
    this.helmetBleBtn = helmetBleBtn;
    this.helmetDeviceInfoLL = helmetDeviceInfoLL;
    this.helmetUnbindBtn = helmetUnbindBtn;
    this.ivBackIcon = ivBackIcon;
    this.otaUpgradeBtn = otaUpgradeBtn;
    this.rootLinearLayout = rootLinearLayout;
    this.statusBar = statusBar;
    this.centerTitle = centerTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelmetManagerMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without a container's layout params and is left
    // detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelmetManagerMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded, so the parent only supplies layout params and the attach is
    // done by hand below. The returned view is therefore always the layout root, which is what
    // bind needs.
    View root = inflater.inflate(R.layout.helmet_manager_main_activity, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelmetManagerMainActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the single throw below. Lookups run
    // in order, so only the first missing id is reported.
    missingId: {
      id = R.id.autoConnectCarBottomLine;
      // findChildViewById searches rootView's descendants and returns null when no view has the
      // id. A view with the id but of another type makes the assignment's implicit cast throw
      // ClassCastException instead.
      View autoConnectCarBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (autoConnectCarBottomLine == null) {
        break missingId;
      }

      id = R.id.autoConnectCarBtn;
      SwitchButton autoConnectCarBtn = ViewBindings.findChildViewById(rootView, id);
      if (autoConnectCarBtn == null) {
        break missingId;
      }

      id = R.id.autoConnectCarTv;
      TextView autoConnectCarTv = ViewBindings.findChildViewById(rootView, id);
      if (autoConnectCarTv == null) {
        break missingId;
      }

      id = R.id.deviceBelongCarBtn;
      ButtonLayout deviceBelongCarBtn = ViewBindings.findChildViewById(rootView, id);
      if (deviceBelongCarBtn == null) {
        break missingId;
      }

      id = R.id.deviceIdBtn;
      ButtonLayout deviceIdBtn = ViewBindings.findChildViewById(rootView, id);
      if (deviceIdBtn == null) {
        break missingId;
      }

      id = R.id.deviceImg;
      AppCompatImageView deviceImg = ViewBindings.findChildViewById(rootView, id);
      if (deviceImg == null) {
        break missingId;
      }

      id = R.id.deviceNameBtn;
      ButtonLayout deviceNameBtn = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameBtn == null) {
        break missingId;
      }

      id = R.id.helmetBleBtn;
      TitleBarBleStateView helmetBleBtn = ViewBindings.findChildViewById(rootView, id);
      if (helmetBleBtn == null) {
        break missingId;
      }

      id = R.id.helmetDeviceInfoLL;
      LinearLayout helmetDeviceInfoLL = ViewBindings.findChildViewById(rootView, id);
      if (helmetDeviceInfoLL == null) {
        break missingId;
      }

      id = R.id.helmetUnbindBtn;
      TextView helmetUnbindBtn = ViewBindings.findChildViewById(rootView, id);
      if (helmetUnbindBtn == null) {
        break missingId;
      }

      id = R.id.ivBackIcon;
      ImageButton ivBackIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBackIcon == null) {
        break missingId;
      }

      id = R.id.otaUpgradeBtn;
      ButtonLayout otaUpgradeBtn = ViewBindings.findChildViewById(rootView, id);
      if (otaUpgradeBtn == null) {
        break missingId;
      }

      // No lookup happens here, so id still holds the otaUpgradeBtn id. A root that is not a
      // LinearLayout throws ClassCastException rather than the missing-view error.
      LinearLayout rootLinearLayout = (LinearLayout) rootView;

      id = R.id.statusBar;
      StatusBarView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tvCenterTitle;
      AppCompatTextView centerTitle = ViewBindings.findChildViewById(rootView, id);
      if (centerTitle == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded, so every argument is non-null.
      return new HelmetManagerMainActivityBinding((LinearLayout) rootView,
          autoConnectCarBottomLine, autoConnectCarBtn, autoConnectCarTv, deviceBelongCarBtn,
          deviceIdBtn, deviceImg, deviceNameBtn, helmetBleBtn, helmetDeviceInfoLL, helmetUnbindBtn,
          ivBackIcon, otaUpgradeBtn, rootLinearLayout, statusBar, centerTitle);
    }
    // getResourceName yields the package:type/entry form, so a missing otaUpgradeBtn is reported
    // by a name ending in id/otaUpgradeBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
