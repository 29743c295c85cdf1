/*
 * Binds the driving recorder screen: album, full and normal buttons, a recording indicator, an
 * included title bar and a TextureView. inflate creates the layout, and bind resolves each child
 * by id in field order. The title bar is a nested binding built from its own included view, so its
 * children are checked by BaseTitlebarV2Binding rather than here. A view missing at this level
 * stops binding with an exception that names it.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class DrivingRecorderMainActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView albumButton;

  @NonNull
  public final AppCompatImageView fullButton;

  @NonNull
  public final AppCompatImageView normalButton;

  @NonNull
  public final AppCompatImageView recordingIcon;

  /**
   * Not a view but a second binding object wrapping the included title bar; its child views are
   * reached through that object's own fields.
   */
  @NonNull
  public final BaseTitlebarV2Binding titleBar;

  @NonNull
  public final TextureView textureView;

  private DrivingRecorderMainActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView drivingRecorderAlbumBtn,
      @NonNull AppCompatImageView drivingRecorderFullBtn,
      @NonNull AppCompatImageView drivingRecorderNormalBtn,
      @NonNull AppCompatImageView drivingRecorderRecordingIv,
      @NonNull BaseTitlebarV2Binding drivingRecorderTitle, @NonNull TextureView dvrTextureView) {
    this.root = rootView;
    this.albumButton = drivingRecorderAlbumBtn;
    this.fullButton = drivingRecorderFullBtn;
    this.normalButton = drivingRecorderNormalBtn;
    this.recordingIcon = drivingRecorderRecordingIv;
    this.titleBar = drivingRecorderTitle;
    this.textureView = dvrTextureView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DrivingRecorderMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrivingRecorderMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only. Attaching happens next when requested, and then it
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.driving_recorder_main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrivingRecorderMainActivityBinding bind(@NonNull View rootView) {
    // Breaks out to report the first required view that is missing.
    int id;
    // The id variable is updated before each lookup so that after a break it holds the id of the
    // missing view. For example, if driving_recorder_normal_btn is absent, the album and full
    // buttons are found first and the message names the normal button.
    missingId: {
      id = R.id.driving_recorder_album_btn;
      TextView drivingRecorderAlbumBtn = ViewBindings.findChildViewById(rootView, id);
      if (drivingRecorderAlbumBtn == null) {
        break missingId;
      }

      id = R.id.driving_recorder_full_btn;
      AppCompatImageView drivingRecorderFullBtn = ViewBindings.findChildViewById(rootView, id);
      if (drivingRecorderFullBtn == null) {
        break missingId;
      }

      id = R.id.driving_recorder_normal_btn;
      AppCompatImageView drivingRecorderNormalBtn = ViewBindings.findChildViewById(rootView, id);
      if (drivingRecorderNormalBtn == null) {
        break missingId;
      }

      id = R.id.driving_recorder_recording_iv;
      AppCompatImageView drivingRecorderRecordingIv = ViewBindings.findChildViewById(rootView, id);
      if (drivingRecorderRecordingIv == null) {
        break missingId;
      }

      id = R.id.driving_recorder_title;
      View drivingRecorderTitle = ViewBindings.findChildViewById(rootView, id);
      if (drivingRecorderTitle == null) {
        break missingId;
      }
      // The nested bind runs before the texture view is checked, so anything thrown while binding
      // the title bar comes from this call, before dvrTextureView is looked up.
      BaseTitlebarV2Binding titleBar = BaseTitlebarV2Binding.bind(drivingRecorderTitle);

      id = R.id.dvrTextureView;
      TextureView dvrTextureView = ViewBindings.findChildViewById(rootView, id);
      if (dvrTextureView == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; the cast throws ClassCastException otherwise.
      return new DrivingRecorderMainActivityBinding((ConstraintLayout) rootView,
          drivingRecorderAlbumBtn, drivingRecorderFullBtn, drivingRecorderNormalBtn,
          drivingRecorderRecordingIv, titleBar, dvrTextureView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
