/*
 * Binds the views of the driving_recorder_connection_activity layout to typed fields, so callers
 * reach each widget without their own lookups. Either inflate overload creates the view tree and
 * passes it to bind. bind looks up twenty-five child views by id in a fixed order and hands them,
 * with the root cast to LinearLayout, to the private constructor. The resulting object holds only
 * final references and keeps no other state. If the layout lacks any of these ids, bind throws a
 * NullPointerException naming the first absent one, so this class and the layout must change
 * together.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.compat.StatusBarView;

public final class DrivingRecorderConnectionActivityBinding implements ViewBinding {
  /**
   * The root handed to bind, kept private and exposed only through getRoot; it is the same object
   * bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dvrAlbumTv;

  @NonNull
  public final ImageButton dvrBackIcon;

  @NonNull
  public final FrameLayout dvrBottomLayout;

  @NonNull
  public final ImageView dvrConnBackgroundIv;

  @NonNull
  public final TextView dvrConnStateTv;

  @NonNull
  public final ScrollView dvrConnectLayout;

  @NonNull
  public final TextView dvrDescTv;

  @NonNull
  public final ImageView dvrDeviceIv;

  @NonNull
  public final TextView dvrLabelTv;

  @NonNull
  public final TextView dvrLiveViewLabel;

  @NonNull
  public final TextView dvrLiveViewStateTv;

  @NonNull
  public final ImageButton dvrSettingsIcon;

  @NonNull
  public final View dvrStateLayoutBg;

  @NonNull
  public final ImageButton dvrTipsIcon;

  @NonNull
  public final ImageFilterView dvrWifiIv;

  @NonNull
  public final Group liveVideoGroup;

  @NonNull
  public final StatusBarView statusBar;

  @NonNull
  public final AppCompatTextView tvCenterTitle;

  /**
   * The seven fields from btnConnect to tvWifiPassword follow the same rule as the rest: each is
   * non-null because bind refuses to build an instance when any lookup fails.
   */
  @NonNull
  public final TextView btnConnect;
  @NonNull
  public final LinearLayout layoutWifi;
  @NonNull
  public final TextView tvAddress;
  @NonNull
  public final TextView tvDescription;
  @NonNull
  public final TextView tvSn;
  @NonNull
  public final TextView tvWifiName;
  @NonNull
  public final TextView tvWifiPassword;
  /**
   * Parameters are positional and many share the TextView type, so bind must pass its locals in
   * exactly this order; swapping two TextView arguments still compiles but wires a field to the
   * wrong widget.
   */
  private DrivingRecorderConnectionActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dvrAlbumTv, @NonNull ImageButton dvrBackIcon,
      @NonNull FrameLayout dvrBottomLayout, @NonNull ImageView dvrConnBackgroundIv,
      @NonNull TextView dvrConnStateTv, @NonNull ScrollView dvrConnectLayout,
      @NonNull TextView dvrDescTv, @NonNull ImageView dvrDeviceIv, @NonNull TextView dvrLabelTv,
      @NonNull TextView dvrLiveViewLabel, @NonNull TextView dvrLiveViewStateTv,
      @NonNull ImageButton dvrSettingsIcon, @NonNull View dvrStateLayoutBg,
      @NonNull ImageButton dvrTipsIcon, @NonNull ImageFilterView dvrWifiIv,
      @NonNull Group liveVideoGroup, @NonNull StatusBarView statusBar,
      @NonNull AppCompatTextView tvCenterTitle,
      @NonNull TextView btnConnect,
      @NonNull LinearLayout layoutWifi,
      @NonNull TextView tvAddress,
      @NonNull TextView tvDescription,
      @NonNull TextView tvSn,
      @NonNull TextView tvWifiName,
      @NonNull TextView tvWifiPassword) {
    // Assignment order here has no effect, since each field simply takes its matching parameter;
    // only the parameter order above matters to callers.
    this.rootView = rootView;
    this.tvWifiPassword = tvWifiPassword;
    this.tvWifiName = tvWifiName;
    this.tvSn = tvSn;
    this.tvDescription = tvDescription;
    this.tvAddress = tvAddress;
    this.layoutWifi = layoutWifi;
    this.btnConnect = btnConnect;
    this.dvrAlbumTv = dvrAlbumTv;
    this.dvrBackIcon = dvrBackIcon;
    this.dvrBottomLayout = dvrBottomLayout;
    this.dvrConnBackgroundIv = dvrConnBackgroundIv;
    this.dvrConnStateTv = dvrConnStateTv;
    this.dvrConnectLayout = dvrConnectLayout;
    this.dvrDescTv = dvrDescTv;
    this.dvrDeviceIv = dvrDeviceIv;
    this.dvrLabelTv = dvrLabelTv;
    this.dvrLiveViewLabel = dvrLiveViewLabel;
    this.dvrLiveViewStateTv = dvrLiveViewStateTv;
    this.dvrSettingsIcon = dvrSettingsIcon;
    this.dvrStateLayoutBg = dvrStateLayoutBg;
    this.dvrTipsIcon = dvrTipsIcon;
    this.dvrWifiIv = dvrWifiIv;
    this.liveVideoGroup = liveVideoGroup;
    this.statusBar = statusBar;
    this.tvCenterTitle = tvCenterTitle;
  }

  /**
   * Returns the root stored at construction, which is the view passed to bind, whether it came
   * from inflate or from the caller.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Form for a standalone tree: with no parent, the inflated root gets no container-specific
   * layout parameters and is attached nowhere.
   */
  @NonNull
  public static DrivingRecorderConnectionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrivingRecorderConnectionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout parameters suited to it, but
    // attachment is left false and done by hand below, because inflating with false returns the
    // layout's own root, which is what bind must receive.
    View root = inflater.inflate(R.layout.driving_recorder_connection_activity, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated tree of this layout; rootView must be a LinearLayout, otherwise
   * the cast in the constructor call throws ClassCastException after every lookup has succeeded.
   */
  @NonNull
  public static DrivingRecorderConnectionActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The labeled block is a single exit for failures: each lookup that returns null breaks out,
    // skips the return, and falls through to the error path with id still set to the missing view.
    missingId: {
      // Lookups search the root's children; each result goes into a typed local, so a view of an
      // incompatible class under this id fails with ClassCastException rather than returning null.
      id = R.id.dvrAlbumTv;
      TextView dvrAlbumTv = ViewBindings.findChildViewById(rootView, id);
      if (dvrAlbumTv == null) {
        break missingId;
      }

      id = R.id.dvrBackIcon;
      ImageButton dvrBackIcon = ViewBindings.findChildViewById(rootView, id);
      if (dvrBackIcon == null) {
        break missingId;
      }

      id = R.id.dvrBottomLayout;
      FrameLayout dvrBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (dvrBottomLayout == null) {
        break missingId;
      }

      id = R.id.dvrConnBackgroundIv;
      ImageView dvrConnBackgroundIv = ViewBindings.findChildViewById(rootView, id);
      if (dvrConnBackgroundIv == null) {
        break missingId;
      }

      id = R.id.dvrConnStateTv;
      TextView dvrConnStateTv = ViewBindings.findChildViewById(rootView, id);
      if (dvrConnStateTv == null) {
        break missingId;
      }

      id = R.id.dvrConnectLayout;
      ScrollView dvrConnectLayout = ViewBindings.findChildViewById(rootView, id);
      if (dvrConnectLayout == null) {
        break missingId;
      }

      id = R.id.dvrDescTv;
      TextView dvrDescTv = ViewBindings.findChildViewById(rootView, id);
      if (dvrDescTv == null) {
        break missingId;
      }

      id = R.id.dvrDeviceIv;
      ImageView dvrDeviceIv = ViewBindings.findChildViewById(rootView, id);
      if (dvrDeviceIv == null) {
        break missingId;
      }

      id = R.id.dvrLabelTv;
      TextView dvrLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (dvrLabelTv == null) {
        break missingId;
      }

      id = R.id.dvrLiveViewLabel;
      TextView dvrLiveViewLabel = ViewBindings.findChildViewById(rootView, id);
      if (dvrLiveViewLabel == null) {
        break missingId;
      }

      id = R.id.dvrLiveViewStateTv;
      TextView dvrLiveViewStateTv = ViewBindings.findChildViewById(rootView, id);
      if (dvrLiveViewStateTv == null) {
        break missingId;
      }

      id = R.id.dvrSettingsIcon;
      ImageButton dvrSettingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (dvrSettingsIcon == null) {
        break missingId;
      }

      id = R.id.dvrStateLayoutBg;
      View dvrStateLayoutBg = ViewBindings.findChildViewById(rootView, id);
      if (dvrStateLayoutBg == null) {
        break missingId;
      }

      id = R.id.dvrTipsIcon;
      ImageButton dvrTipsIcon = ViewBindings.findChildViewById(rootView, id);
      if (dvrTipsIcon == null) {
        break missingId;
      }

      id = R.id.dvrWifiIv;
      ImageFilterView dvrWifiIv = ViewBindings.findChildViewById(rootView, id);
      if (dvrWifiIv == null) {
        break missingId;
      }

      id = R.id.liveVideoGroup;
      Group liveVideoGroup = ViewBindings.findChildViewById(rootView, id);
      if (liveVideoGroup == null) {
        break missingId;
      }

      id = R.id.statusBar;
      StatusBarView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tvCenterTitle;
      AppCompatTextView tvCenterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterTitle == null) {
        break missingId;
      }

      id = R.id.btnConnect;
      TextView btnConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnConnect == null) {
        break missingId;
      }

      id = R.id.layoutWifi;
      LinearLayout layoutWifi = ViewBindings.findChildViewById(rootView, id);
      if (layoutWifi == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvSn;
      TextView tvSn = ViewBindings.findChildViewById(rootView, id);
      if (tvSn == null) {
        break missingId;
      }

      id = R.id.tvWifiName;
      TextView tvWifiName = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiName == null) {
        break missingId;
      }

      id = R.id.tvWifiPassword;
      TextView tvWifiPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiPassword == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups returned non-null, so every field of the new
      // instance is set.
      return new DrivingRecorderConnectionActivityBinding((LinearLayout) rootView, dvrAlbumTv,
          dvrBackIcon, dvrBottomLayout, dvrConnBackgroundIv, dvrConnStateTv, dvrConnectLayout,
          dvrDescTv, dvrDeviceIv, dvrLabelTv, dvrLiveViewLabel, dvrLiveViewStateTv, dvrSettingsIcon,
          dvrStateLayoutBg, dvrTipsIcon, dvrWifiIv, liveVideoGroup, statusBar, tvCenterTitle, btnConnect, layoutWifi, tvAddress, tvDescription, tvSn, tvWifiName, tvWifiPassword);
    }
    // getResourceName turns the numeric id into its full resource name, of the form
    // package:id/entry, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id in lookup order is reported; for example, if both tvSn and
    // tvWifiName are absent, the message names tvSn because the block exits there.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
