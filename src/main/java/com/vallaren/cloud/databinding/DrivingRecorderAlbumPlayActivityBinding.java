/*
 * Binds a playback screen layout: a GSYVideoView player, an included operation bar, an info text
 * view, a ViewStub and a title bar. bind looks these up in that order. For the included bar it
 * delegates to DrivingRecorderOperationLayoutBinding.bind, so the returned object exposes the
 * bar's own fields through operationLayout. The first view found missing, here or inside the bar,
 * aborts binding with a NullPointerException.
 */
package com.vallaren.cloud.databinding;

import android.widget.TextView;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.driving_recorder_album_play_activity. Every field is non-null once bind succeeds.
 */
public final class DrivingRecorderAlbumPlayActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * GSYVideoView is a base player view class from the GSYVideoPlayer library. The field is typed
   * to that base class, so callers need a cast to use any subclass-specific methods.
   */
  @NonNull
  public final GSYVideoView videoPlayer;

  /**
   * Uses the same DrivingRecorderOperationLayoutBinding class as the album detail binding, so both
   * screens expose the same tvDelete and tvDownload fields.
   */
  @NonNull
  public final DrivingRecorderOperationLayoutBinding operationLayout;

  @NonNull
  public final TextView infoTextView;

  /**
   * Held as the stub. Once the stub is inflated it leaves the hierarchy, so callers reach the
   * inflated content through the value ViewStub.inflate returns, not through this field.
   */
  @NonNull
  public final ViewStub downloadStub;

  @NonNull
  public final LinearLayout titleBar;

  private DrivingRecorderAlbumPlayActivityBinding(@NonNull LinearLayout rootView,
      @NonNull GSYVideoView videoPlayer, @NonNull DrivingRecorderOperationLayoutBinding operationLayout, @NonNull TextView infoTextView,
      @NonNull ViewStub downloadStub, @NonNull LinearLayout titleBar) {
    this.rootView = rootView;
    this.videoPlayer = videoPlayer;
    this.operationLayout = operationLayout;
    this.infoTextView = infoTextView;
    this.downloadStub = downloadStub;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrivingRecorderAlbumPlayActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrivingRecorderAlbumPlayActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.driving_recorder_album_play_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrivingRecorderAlbumPlayActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.videoPlayer;
      // This is the first lookup, so a missing player is reported before anything else.
      GSYVideoView videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      id = R.id.operationLayout;
      // Found as a plain View. Its class is checked only by the LinearLayout cast inside the
      // nested bind.
      View operationLayout = ViewBindings.findChildViewById(rootView, id);
      if (operationLayout == null) {
        break missingId;
      }
      // The nested bind runs between the operationLayout and infoTextView lookups. If tvDelete is
      // missing, its exception is thrown before infoTextView is checked.
      DrivingRecorderOperationLayoutBinding binding_operationLayout = DrivingRecorderOperationLayoutBinding.bind(operationLayout);

      id = R.id.infoTextView;
      TextView infoTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoTextView == null) {
        break missingId;
      }

      id = R.id.downloadStub;
      ViewStub downloadStub = ViewBindings.findChildViewById(rootView, id);
      if (downloadStub == null) {
        break missingId;
      }

      id = R.id.titleBar;
      LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when all five lookups and the nested bind have succeeded.
      return new DrivingRecorderAlbumPlayActivityBinding((LinearLayout) rootView, videoPlayer,
          binding_operationLayout, infoTextView, downloadStub, titleBar);
    }
    // Only ids looked up directly in this method can appear here; ids inside the bar are named by
    // the nested bind's own exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
