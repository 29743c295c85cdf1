package com.vallaren.cloud.databinding;

import com.vallaren.cloud.view.compat.StatusBarView;
import com.vallaren.cloud.modules.cycling.view.TrackThumbnailView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.cycling_share_activity. Every field is non-null once bind succeeds.
 */
public final class CyclingShareActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivShareMap;

  @NonNull
  public final ImageView ivSharePhoto;

  @NonNull
  public final ImageView ivShareMode;

  @NonNull
  public final RelativeLayout rlRideData;

  @NonNull
  public final RelativeLayout rlTreeData;

  @NonNull
  public final ImageView ivSharePhotoBg;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final LinearLayout dataPlaceholderLayout;

  @NonNull
  public final LinearLayout dataContentLayout;

  @NonNull
  public final LinearLayout tiLayout;

  @NonNull
  public final TextView tvCarbonInfo;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final StatusBarView statusBarView;

  @NonNull
  public final LinearLayout shareRootLayout;

  @NonNull
  public final TextView tvRideTab;

  @NonNull
  public final TextView tvTreeTab;

  @NonNull
  public final ImageView ivCarImage;

  @NonNull
  public final TextView tvCarName;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TrackThumbnailView accelerationView;

  @NonNull
  public final LinearLayout shareInfoLayout;

  @NonNull
  public final LinearLayout shareBottomLayout;

  @NonNull
  public final TextView tvShareTip;

  @NonNull
  public final LinearLayout shareContentLayout;

  private CyclingShareActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivShareMap,
      @NonNull ImageView ivSharePhoto, @NonNull ImageView ivShareMode,
      @NonNull RelativeLayout rlRideData, @NonNull RelativeLayout rlTreeData,
      @NonNull ImageView ivSharePhotoBg, @NonNull FrameLayout mapContainer,
      @NonNull LinearLayout dataPlaceholderLayout, @NonNull LinearLayout dataContentLayout,
      @NonNull LinearLayout tiLayout, @NonNull TextView tvCarbonInfo, @NonNull ImageView ivQrCode,
      @NonNull StatusBarView statusBarView, @NonNull LinearLayout shareRootLayout,
      @NonNull TextView tvRideTab, @NonNull TextView tvTreeTab, @NonNull ImageView ivCarImage,
      @NonNull TextView tvCarName, @NonNull ImageView ivAvatar, @NonNull TextView tvNickname,
      @NonNull TrackThumbnailView accelerationView, @NonNull LinearLayout shareInfoLayout,
      @NonNull LinearLayout shareBottomLayout, @NonNull TextView tvShareTip,
      @NonNull LinearLayout shareContentLayout) {
    this.rootView = rootView;
    this.ivShareMap = ivShareMap;
    this.ivSharePhoto = ivSharePhoto;
    this.ivShareMode = ivShareMode;
    this.rlRideData = rlRideData;
    this.rlTreeData = rlTreeData;
    this.ivSharePhotoBg = ivSharePhotoBg;
    this.mapContainer = mapContainer;
    this.dataPlaceholderLayout = dataPlaceholderLayout;
    this.dataContentLayout = dataContentLayout;
    this.tiLayout = tiLayout;
    this.tvCarbonInfo = tvCarbonInfo;
    this.ivQrCode = ivQrCode;
    this.statusBarView = statusBarView;
    this.shareRootLayout = shareRootLayout;
    this.tvRideTab = tvRideTab;
    this.tvTreeTab = tvTreeTab;
    this.ivCarImage = ivCarImage;
    this.tvCarName = tvCarName;
    this.ivAvatar = ivAvatar;
    this.tvNickname = tvNickname;
    this.accelerationView = accelerationView;
    this.shareInfoLayout = shareInfoLayout;
    this.shareBottomLayout = shareBottomLayout;
    this.tvShareTip = tvShareTip;
    this.shareContentLayout = shareContentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CyclingShareActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CyclingShareActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.cycling_share_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CyclingShareActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivShareMap;
      ImageView ivShareMap = ViewBindings.findChildViewById(rootView, id);
      if (ivShareMap == null) {
        break missingId;
      }

      id = R.id.ivSharePhoto;
      ImageView ivSharePhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivSharePhoto == null) {
        break missingId;
      }

      id = R.id.ivShareMode;
      ImageView ivShareMode = ViewBindings.findChildViewById(rootView, id);
      if (ivShareMode == null) {
        break missingId;
      }

      id = R.id.rlRideData;
      RelativeLayout rlRideData = ViewBindings.findChildViewById(rootView, id);
      if (rlRideData == null) {
        break missingId;
      }

      id = R.id.rlTreeData;
      RelativeLayout rlTreeData = ViewBindings.findChildViewById(rootView, id);
      if (rlTreeData == null) {
        break missingId;
      }

      id = R.id.ivSharePhotoBg;
      ImageView ivSharePhotoBg = ViewBindings.findChildViewById(rootView, id);
      if (ivSharePhotoBg == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.dataPlaceholderLayout;
      LinearLayout dataPlaceholderLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataPlaceholderLayout == null) {
        break missingId;
      }

      id = R.id.dataContentLayout;
      LinearLayout dataContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataContentLayout == null) {
        break missingId;
      }

      id = R.id.tiLayout;
      LinearLayout tiLayout = ViewBindings.findChildViewById(rootView, id);
      if (tiLayout == null) {
        break missingId;
      }

      id = R.id.tvCarbonInfo;
      TextView tvCarbonInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvCarbonInfo == null) {
        break missingId;
      }

      id = R.id.ivQrCode;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      StatusBarView statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.shareRootLayout;
      LinearLayout shareRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareRootLayout == null) {
        break missingId;
      }

      id = R.id.tvRideTab;
      TextView tvRideTab = ViewBindings.findChildViewById(rootView, id);
      if (tvRideTab == null) {
        break missingId;
      }

      id = R.id.tvTreeTab;
      TextView tvTreeTab = ViewBindings.findChildViewById(rootView, id);
      if (tvTreeTab == null) {
        break missingId;
      }

      id = R.id.ivCarImage;
      ImageView ivCarImage = ViewBindings.findChildViewById(rootView, id);
      if (ivCarImage == null) {
        break missingId;
      }

      id = R.id.tvCarName;
      TextView tvCarName = ViewBindings.findChildViewById(rootView, id);
      if (tvCarName == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.accelerationView;
      TrackThumbnailView accelerationView = ViewBindings.findChildViewById(rootView, id);
      if (accelerationView == null) {
        break missingId;
      }

      id = R.id.shareInfoLayout;
      LinearLayout shareInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareInfoLayout == null) {
        break missingId;
      }

      id = R.id.shareBottomLayout;
      LinearLayout shareBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareBottomLayout == null) {
        break missingId;
      }

      id = R.id.tvShareTip;
      TextView tvShareTip = ViewBindings.findChildViewById(rootView, id);
      if (tvShareTip == null) {
        break missingId;
      }

      id = R.id.shareContentLayout;
      LinearLayout shareContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareContentLayout == null) {
        break missingId;
      }

      return new CyclingShareActivityBinding((LinearLayout) rootView, ivShareMap, ivSharePhoto,
          ivShareMode, rlRideData, rlTreeData, ivSharePhotoBg, mapContainer, dataPlaceholderLayout,
          dataContentLayout, tiLayout, tvCarbonInfo, ivQrCode, statusBarView, shareRootLayout,
          tvRideTab, tvTreeTab, ivCarImage, tvCarName, ivAvatar, tvNickname, accelerationView,
          shareInfoLayout, shareBottomLayout, tvShareTip, shareContentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
