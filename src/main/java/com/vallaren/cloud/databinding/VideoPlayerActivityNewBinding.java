/*
 * Binds the video_player_activity_new layout, which exposes no child views, only its root. inflate
 * builds the tree and passes it to bind, and bind does no child lookups: it checks the root for
 * null and casts it to LinearLayout.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.video_player_activity_new. Every field is non-null once bind succeeds.
 */
public final class VideoPlayerActivityNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;


  /**
   * Private, so bind is the only way to obtain an instance.
   */
  private VideoPlayerActivityNewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerActivityNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerActivityNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so the returned root is the layout's own view, and attaching happens
    // only through the guarded addView.
    View root = inflater.inflate(R.layout.video_player_activity_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerActivityNewBinding bind(@NonNull View rootView) {
    // The only failure paths are a null root, which throws NullPointerException with the message
    // rootView, and a root that is not a LinearLayout, which makes the cast below throw
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new VideoPlayerActivityNewBinding((LinearLayout) rootView);
  }
}
