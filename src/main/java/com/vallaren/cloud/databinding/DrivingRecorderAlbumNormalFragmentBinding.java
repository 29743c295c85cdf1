/*
 * Binds a layout whose only required child is a RecyclerView named rv. Either inflate overload
 * inflates the layout and passes its root to bind. bind returns a binding when rv is found and
 * throws otherwise. The binding holds no other state.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.driving_recorder_album_normal_fragment. Every field is non-null once bind succeeds.
 */
public final class DrivingRecorderAlbumNormalFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the view reference is held; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rv;

  private DrivingRecorderAlbumNormalFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.rv = rv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrivingRecorderAlbumNormalFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrivingRecorderAlbumNormalFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, only supplies LayoutParams here; attaching happens separately below.
    View root = inflater.inflate(R.layout.driving_recorder_album_normal_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrivingRecorderAlbumNormalFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv;
      // This is the only lookup, so the failure path can only ever report rv.
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // Casts rootView to LinearLayout. A root of any other class throws ClassCastException here,
      // after rv was found.
      return new DrivingRecorderAlbumNormalFragmentBinding((LinearLayout) rootView, rv);
    }
    // Example: a root whose tree lacks rv produces a message ending in id/rv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
