/*
 * Binds driving_recorder_video_option_layout, a ConstraintLayout root holding two TextViews. Their
 * snake_case ids, driving_recorder_album_delete_btn and driving_recorder_album_download_btn, map
 * to camelCase fields. inflate builds the tree and calls bind, which checks both ids in order and
 * throws a NullPointerException naming the first one missing.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class DrivingRecorderVideoOptionLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView drivingRecorderAlbumDeleteBtn;

  @NonNull
  public final TextView drivingRecorderAlbumDownloadBtn;

  /**
   * Both child parameters are TextViews, so their order must match the call in bind or the delete
   * and download fields swap silently.
   */
  private DrivingRecorderVideoOptionLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView drivingRecorderAlbumDeleteBtn,
      @NonNull TextView drivingRecorderAlbumDownloadBtn) {
    this.rootView = rootView;
    this.drivingRecorderAlbumDeleteBtn = drivingRecorderAlbumDeleteBtn;
    this.drivingRecorderAlbumDownloadBtn = drivingRecorderAlbumDownloadBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrivingRecorderVideoOptionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrivingRecorderVideoOptionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is this layout's root; a true attachToParent needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.driving_recorder_video_option_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrivingRecorderVideoOptionLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.driving_recorder_album_delete_btn;
      TextView drivingRecorderAlbumDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (drivingRecorderAlbumDeleteBtn == null) {
        break missingId;
      }

      id = R.id.driving_recorder_album_download_btn;
      TextView drivingRecorderAlbumDownloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (drivingRecorderAlbumDownloadBtn == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException even though
      // both lookups succeeded.
      return new DrivingRecorderVideoOptionLayoutBinding((ConstraintLayout) rootView,
          drivingRecorderAlbumDeleteBtn, drivingRecorderAlbumDownloadBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
