/*
 * Gives typed access to the views under a ConstraintLayout root: two LinearLayouts, an ImageView,
 * a TextView and one view kept as a plain View. Inflation always goes through bind, which finds
 * five children by ID in declaration order. It throws NullPointerException on the first one that
 * is absent.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.dvr_live_view_activity. Every field is non-null once bind succeeds.
 */
public final class DvrLiveViewActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout titleBar;

  /**
   * This field is typed as View, so any class carrying this ID is accepted. The other fields throw
   * ClassCastException in bind if the view under their ID is of another class.
   */
  @NonNull
  public final View surfaceView;

  @NonNull
  public final TextView fullScreenButton;

  @NonNull
  public final ImageView exitFullScreenButton;

  @NonNull
  public final LinearLayout portraitLayout;

  private DvrLiveViewActivityBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout titleBar,
      @NonNull View surfaceView, @NonNull TextView fullScreenButton,
      @NonNull ImageView exitFullScreenButton, @NonNull LinearLayout portraitLayout) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.surfaceView = surfaceView;
    this.fullScreenButton = fullScreenButton;
    this.exitFullScreenButton = exitFullScreenButton;
    this.portraitLayout = portraitLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DvrLiveViewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from a parent and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DvrLiveViewActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dvr_live_view_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DvrLiveViewActivityBinding bind(@NonNull View rootView) {
    int id;
    // ViewBindings.findChildViewById searches only beneath rootView, never rootView itself. A
    // rootView that is not a ViewGroup, or that has no children, therefore fails at titleBar, the
    // first ID tried.
    missingId: {
      id = R.id.titleBar;
      LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      View surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.fullScreenButton;
      TextView fullScreenButton = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenButton == null) {
        break missingId;
      }

      id = R.id.exitFullScreenButton;
      ImageView exitFullScreenButton = ViewBindings.findChildViewById(rootView, id);
      if (exitFullScreenButton == null) {
        break missingId;
      }

      id = R.id.portraitLayout;
      LinearLayout portraitLayout = ViewBindings.findChildViewById(rootView, id);
      if (portraitLayout == null) {
        break missingId;
      }

      // This is reached only when all five lookups succeed. The cast still throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new DvrLiveViewActivityBinding((ConstraintLayout) rootView, titleBar, surfaceView,
          fullScreenButton, exitFullScreenButton, portraitLayout);
    }
    // If the ID has no resource entry, getResourceName throws Resources.NotFoundException instead
    // of returning a name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
