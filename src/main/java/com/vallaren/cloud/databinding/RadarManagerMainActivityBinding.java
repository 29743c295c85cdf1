/*
 * Binds the radar_manager_main_activity layout: a ConstraintLayout root holding ButtonLayout rows,
 * several LinearLayout sections, text views, divider views and an included title bar. inflate
 * creates the tree detached, optionally adds it to the parent, then calls bind. bind resolves
 * every child by ID in a fixed order, stops at the first missing one and throws with its resource
 * name. The title bar view is wrapped by BaseTitlebarNewBinding.bind, so its own children are
 * resolved there rather than here. The result only holds view references for the caller to use.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.ButtonLayout;

public final class RadarManagerMainActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final View deviceNameBottomLine;

  @NonNull
  public final ButtonLayout deviceNameBtn;

  @NonNull
  public final ButtonLayout deviceNumBtn;

  @NonNull
  public final ButtonLayout otaUpgradeBtn;

  @NonNull
  public final LinearLayout radarConfigInfoLayout;

  @NonNull
  public final TextView radarConfigInfoLabel;

  @NonNull
  public final LinearLayout radarDeviceInfoLayout;

  @NonNull
  public final LinearLayout radarSettingsLayout;

  @NonNull
  public final TextView radarUnbindBtn;

  /**
   * Same object as rootLayout, since bind fills both from the one cast root view.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final View separateLine;

  @NonNull
  public final ButtonLayout snValueBtn;

  /**
   * Wraps the view found under R.id.titleLayout; the field name does not match that ID.
   */
  @NonNull
  public final BaseTitlebarNewBinding titleBar;

  private RadarManagerMainActivityBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull View deviceNameBottomLine, @NonNull ButtonLayout deviceNameBtn,
      @NonNull ButtonLayout deviceNumBtn, @NonNull ButtonLayout otaUpgradeBtn,
      @NonNull LinearLayout radarConfigInfoLayout, @NonNull TextView radarConfigInfoLabel,
      @NonNull LinearLayout radarDeviceInfoLayout, @NonNull LinearLayout radarSettingsLayout,
      @NonNull TextView radarUnbindBtn, @NonNull ConstraintLayout rootContainer,
      @NonNull View separateLine, @NonNull ButtonLayout snValueBtn,
      @NonNull BaseTitlebarNewBinding titleBar) {
    this.rootLayout = rootLayout;
    this.deviceNameBottomLine = deviceNameBottomLine;
    this.deviceNameBtn = deviceNameBtn;
    this.deviceNumBtn = deviceNumBtn;
    this.otaUpgradeBtn = otaUpgradeBtn;
    this.radarConfigInfoLayout = radarConfigInfoLayout;
    this.radarConfigInfoLabel = radarConfigInfoLabel;
    this.radarDeviceInfoLayout = radarDeviceInfoLayout;
    this.radarSettingsLayout = radarSettingsLayout;
    this.radarUnbindBtn = radarUnbindBtn;
    this.rootContainer = rootContainer;
    this.separateLine = separateLine;
    this.snValueBtn = snValueBtn;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The root returned here is also exposed publicly as rootContainer.
    return rootLayout;
  }

  @NonNull
  public static RadarManagerMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadarManagerMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added by hand, so attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.radar_manager_main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadarManagerMainActivityBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to report its ID.
    int id;
    missingId: {
      id = R.id.deviceNameBottomLine;
      // findChildViewById searches the root's descendants by ID and returns null when none
      // matches, which sends control to the throw below.
      View deviceNameBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameBottomLine == null) {
        break missingId;
      }

      id = R.id.deviceNameBtn;
      ButtonLayout deviceNameBtn = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameBtn == null) {
        break missingId;
      }

      id = R.id.deviceNumBtn;
      ButtonLayout deviceNumBtn = ViewBindings.findChildViewById(rootView, id);
      if (deviceNumBtn == null) {
        break missingId;
      }

      id = R.id.otaUpgradeBtn;
      ButtonLayout otaUpgradeBtn = ViewBindings.findChildViewById(rootView, id);
      if (otaUpgradeBtn == null) {
        break missingId;
      }

      // Several field names differ from their IDs, such as radarConfigInfoLL and titleLayout; the
      // exception reports the ID, so search the layout by that text, not by the field name.
      id = R.id.radarConfigInfoLL;
      LinearLayout radarConfigInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (radarConfigInfoLayout == null) {
        break missingId;
      }

      id = R.id.radarConfigInfoLabel;
      TextView radarConfigInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (radarConfigInfoLabel == null) {
        break missingId;
      }

      id = R.id.radarDeviceInfoLL;
      LinearLayout radarDeviceInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (radarDeviceInfoLayout == null) {
        break missingId;
      }

      id = R.id.radarSettingsLayout;
      LinearLayout radarSettingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (radarSettingsLayout == null) {
        break missingId;
      }

      id = R.id.radarUnbindBtn;
      TextView radarUnbindBtn = ViewBindings.findChildViewById(rootView, id);
      if (radarUnbindBtn == null) {
        break missingId;
      }

      // This cast sits between lookups, so a root that is not a ConstraintLayout fails with
      // ClassCastException before separateLine, snValueBtn and titleLayout are checked.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.separateLine;
      View separateLine = ViewBindings.findChildViewById(rootView, id);
      if (separateLine == null) {
        break missingId;
      }

      id = R.id.snValueBtn;
      ButtonLayout snValueBtn = ViewBindings.findChildViewById(rootView, id);
      if (snValueBtn == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // Only the presence of titleLayout is checked here; resolving the title bar's inner views is
      // left to BaseTitlebarNewBinding.bind.
      BaseTitlebarNewBinding titleBar = BaseTitlebarNewBinding.bind(titleLayout);

      return new RadarManagerMainActivityBinding((ConstraintLayout) rootView, deviceNameBottomLine,
          deviceNameBtn, deviceNumBtn, otaUpgradeBtn, radarConfigInfoLayout, radarConfigInfoLabel,
          radarDeviceInfoLayout, radarSettingsLayout, radarUnbindBtn, rootContainer, separateLine,
          snValueBtn, titleBar);
    }
    // id holds whichever lookup failed: for example, if separateLine is absent, id is
    // R.id.separateLine and the message ends with a name of the form package:id/separateLine.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
