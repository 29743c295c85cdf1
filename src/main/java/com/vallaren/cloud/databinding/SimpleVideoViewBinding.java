/*
 * Binds a layout whose views are inflated straight into a caller-supplied parent, so the parent
 * itself becomes the binding's root. It holds two ImageViews and a VideoView, each looked up by id
 * and required. inflate must run with a real parent, since the inflated children have no root of
 * their own and bind is called on that parent. Any absent child stops binding with a
 * NullPointerException that names its id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class SimpleVideoViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView simpleVideoBg;

  @NonNull
  public final ImageView simpleVideoClose;

  @NonNull
  public final VideoView simpleVideoView;

  private SimpleVideoViewBinding(@NonNull View rootView, @NonNull ImageView simpleVideoBg,
      @NonNull ImageView simpleVideoClose, @NonNull VideoView simpleVideoView) {
    this.rootView = rootView;
    this.simpleVideoBg = simpleVideoBg;
    this.simpleVideoClose = simpleVideoClose;
    this.simpleVideoView = simpleVideoView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleVideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check turns a null parent into an immediate NullPointerException labelled
    // "parent", since the @NonNull annotation itself enforces nothing at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the children to the non-null parent directly, and bind
    // then searches that same parent, so root and parent are one object.
    inflater.inflate(R.layout.simple_video_view, parent);
    return bind(parent);
  }

  @NonNull
  public static SimpleVideoViewBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.simple_video_bg;
      ImageView simpleVideoBg = ViewBindings.findChildViewById(rootView, id);
      if (simpleVideoBg == null) {
        break missingId;
      }

      // Children are checked in a fixed order; only the first absent one is reported, because the
      // break leaves id holding that lookup's value.
      id = R.id.simple_video_close;
      ImageView simpleVideoClose = ViewBindings.findChildViewById(rootView, id);
      if (simpleVideoClose == null) {
        break missingId;
      }

      id = R.id.simple_video_view;
      VideoView simpleVideoView = ViewBindings.findChildViewById(rootView, id);
      if (simpleVideoView == null) {
        break missingId;
      }

      return new SimpleVideoViewBinding(rootView, simpleVideoBg, simpleVideoClose, simpleVideoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
