/*
 * Gives typed access to the six required child views of an inflated
 * activity_select_video_cover_layout tree, whose root must be a LinearLayout. inflate builds the
 * tree from the layout and passes it to bind. bind checks each id in order and either returns the
 * binding or throws a NullPointerException naming the first missing id.
 */
package me.nereo.multi_image_selector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.nereo.multi_image_selector.R;
import me.nereo.video_cover.MyImageView;

/**
 * All fields are final and set once by the private constructor, so a binding never changes which
 * views it points to after bind returns.
 */
public final class ActivitySelectVideoCoverLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout btnBack;

  @NonNull
  public final MyImageView ivVideoCover;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final SeekBar videoSeekbar;

  private ActivitySelectVideoCoverLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout btnBack, @NonNull MyImageView ivVideoCover,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvCancel, @NonNull TextView tvSure,
      @NonNull SeekBar videoSeekbar) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.ivVideoCover = ivVideoCover;
    this.recyclerView = recyclerView;
    this.tvCancel = tvCancel;
    this.tvSure = tvSure;
    this.videoSeekbar = videoSeekbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectVideoCoverLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the id just tried, which
    // skips the constructor and drops to the error path.
    missingId: {
      id = R.id.btn_back;
      RelativeLayout btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.iv_video_cover;
      MyImageView ivVideoCover = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoCover == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.videoSeekbar;
      SeekBar videoSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (videoSeekbar == null) {
        break missingId;
      }

      // The LinearLayout cast comes after every lookup, so a root of another type gets past the id
      // checks and fails here with ClassCastException instead.
      return new ActivitySelectVideoCoverLayoutBinding((LinearLayout) rootView, btnBack, ivVideoCover,
          recyclerView, tvCancel, tvSure, videoSeekbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivitySelectVideoCoverLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attach false, the root is inflated with no layout params from a
    // parent and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectVideoCoverLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_select_video_cover_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
