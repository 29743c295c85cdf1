/*
 * Binds the views of the car_launch_setting_mgt_activity layout to typed final fields. The inflate
 * overloads create the tree and pass its root to bind. bind looks up fourteen IDs in field order
 * and casts the root for rootContentView before calling the private constructor. The first ID that
 * finds nothing ends the search and is reported by name in a NullPointerException.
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
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.ButtonLayout;
import com.vallaren.cloud.view.SimpleVideoView;

public final class CarLaunchSettingMgtActivityBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind requires it to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View autoColorLayoutLine;

  @NonNull
  public final TextView betaTv;

  @NonNull
  public final TextView bleSensingHelpTv;

  @NonNull
  public final ButtonLayout bleSensingState;

  @NonNull
  public final ImageView ivNormalMode;

  @NonNull
  public final ImageView ivSmartMode;

  @NonNull
  public final TextView launchModeTitle;

  /**
   * Kept in a field named launchMstVideo, but found under the snake-case ID launch_mst_video, so a
   * missing view is reported by that ID name.
   */
  @NonNull
  public final SimpleVideoView launchMstVideo;

  /**
   * A LinearLayout in this layout; the dashboard binding types its own menuLayout as
   * RelativeLayout, so each cast follows its own layout file.
   */
  @NonNull
  public final LinearLayout menuLayout;

  @NonNull
  public final TextView modeDescTv;

  @NonNull
  public final RelativeLayout normalLaunchModeLayout;

  @NonNull
  public final TextView normalLaunchModeName;

  /**
   * Same object as rootView, obtained by casting the root rather than by ID.
   */
  @NonNull
  public final LinearLayout rootContentView;

  @NonNull
  public final RelativeLayout smartLaunchModeLayout;

  @NonNull
  public final TextView smartLaunchModeName;

  /**
   * Private so that instances come only from bind, after every argument has been checked for null.
   */
  private CarLaunchSettingMgtActivityBinding(@NonNull LinearLayout rootView,
      @NonNull View autoColorLayoutLine, @NonNull TextView betaTv,
      @NonNull TextView bleSensingHelpTv, @NonNull ButtonLayout bleSensingState,
      @NonNull ImageView ivNormalMode, @NonNull ImageView ivSmartMode,
      @NonNull TextView launchModeTitle, @NonNull SimpleVideoView launchMstVideo,
      @NonNull LinearLayout menuLayout, @NonNull TextView modeDescTv,
      @NonNull RelativeLayout normalLaunchModeLayout, @NonNull TextView normalLaunchModeName,
      @NonNull LinearLayout rootContentView, @NonNull RelativeLayout smartLaunchModeLayout,
      @NonNull TextView smartLaunchModeName) {
    this.rootView = rootView;
    this.autoColorLayoutLine = autoColorLayoutLine;
    this.betaTv = betaTv;
    this.bleSensingHelpTv = bleSensingHelpTv;
    this.bleSensingState = bleSensingState;
    this.ivNormalMode = ivNormalMode;
    this.ivSmartMode = ivSmartMode;
    this.launchModeTitle = launchModeTitle;
    this.launchMstVideo = launchMstVideo;
    this.menuLayout = menuLayout;
    this.modeDescTv = modeDescTv;
    this.normalLaunchModeLayout = normalLaunchModeLayout;
    this.normalLaunchModeName = normalLaunchModeName;
    this.rootContentView = rootContentView;
    this.smartLaunchModeLayout = smartLaunchModeLayout;
    this.smartLaunchModeName = smartLaunchModeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLaunchSettingMgtActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the root's layout_ attributes are then ignored, and the caller
    // supplies layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLaunchSettingMgtActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout's own root while a given parent still supplies
    // layout params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.car_launch_setting_mgt_activity, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLaunchSettingMgtActivityBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that after a break it names the ID that failed.
    int id;
    missingId: {
      id = R.id.autoColorLayoutLine;
      // First lookup; plain View, so no cast can fail here, only the null check.
      View autoColorLayoutLine = rootView.findViewById(id);
      if (autoColorLayoutLine == null) {
        break missingId;
      }

      id = R.id.betaTv;
      TextView betaTv = (TextView) rootView.findViewById(id);
      if (betaTv == null) {
        break missingId;
      }

      id = R.id.bleSensingHelpTv;
      TextView bleSensingHelpTv = (TextView) rootView.findViewById(id);
      if (bleSensingHelpTv == null) {
        break missingId;
      }

      id = R.id.bleSensingState;
      ButtonLayout bleSensingState = (ButtonLayout) rootView.findViewById(id);
      if (bleSensingState == null) {
        break missingId;
      }

      id = R.id.ivNormalMode;
      ImageView ivNormalMode = (ImageView) rootView.findViewById(id);
      if (ivNormalMode == null) {
        break missingId;
      }

      id = R.id.ivSmartMode;
      ImageView ivSmartMode = (ImageView) rootView.findViewById(id);
      if (ivSmartMode == null) {
        break missingId;
      }

      id = R.id.launchModeTitle;
      TextView launchModeTitle = (TextView) rootView.findViewById(id);
      if (launchModeTitle == null) {
        break missingId;
      }

      id = R.id.launch_mst_video;
      // The cast throws ClassCastException if the view under this ID is not a SimpleVideoView.
      SimpleVideoView launchMstVideo = (SimpleVideoView) rootView.findViewById(id);
      if (launchMstVideo == null) {
        break missingId;
      }

      id = R.id.menuLayout;
      LinearLayout menuLayout = (LinearLayout) rootView.findViewById(id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.modeDescTv;
      TextView modeDescTv = (TextView) rootView.findViewById(id);
      if (modeDescTv == null) {
        break missingId;
      }

      id = R.id.normalLaunchModeLayout;
      RelativeLayout normalLaunchModeLayout = (RelativeLayout) rootView.findViewById(id);
      if (normalLaunchModeLayout == null) {
        break missingId;
      }

      id = R.id.normalLaunchModeName;
      TextView normalLaunchModeName = (TextView) rootView.findViewById(id);
      if (normalLaunchModeName == null) {
        break missingId;
      }

      // No ID lookup: the root is cast directly, and this fails if the layout's top element is not
      // a LinearLayout.
      LinearLayout rootContentView = (LinearLayout) rootView;

      id = R.id.smartLaunchModeLayout;
      RelativeLayout smartLaunchModeLayout = (RelativeLayout) rootView.findViewById(id);
      if (smartLaunchModeLayout == null) {
        break missingId;
      }

      id = R.id.smartLaunchModeName;
      TextView smartLaunchModeName = (TextView) rootView.findViewById(id);
      if (smartLaunchModeName == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed; arguments follow the constructor's
      // parameter order.
      return new CarLaunchSettingMgtActivityBinding((LinearLayout) rootView,
          autoColorLayoutLine, betaTv, bleSensingHelpTv, bleSensingState, ivNormalMode, ivSmartMode,
          launchModeTitle, launchMstVideo, menuLayout, modeDescTv, normalLaunchModeLayout,
          normalLaunchModeName, rootContentView, smartLaunchModeLayout, smartLaunchModeName);
    }
    // For a missing video view this yields a name ending in ":id/launch_mst_video".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID in lookup order is reported; the remaining lookups are skipped.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
