/*
 * Exposes the content container, state container and RecyclerView of the zone_achievement_activity
 * layout. The inflate overloads inflate the layout and delegate to bind. bind resolves
 * contentLayout, stateLayout and recyclerView in that order and throws NullPointerException naming
 * the first one missing.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.zone_achievement_activity. Every field is non-null once bind succeeds.
 */
public final class ZoneAchievementActivityBinding implements ViewBinding {
  /**
   * getRoot returns this view, which is the same object bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Typed as FrameLayout, so the view with this id must be a FrameLayout or a subclass, or bind
   * throws ClassCastException at the assignment.
   */
  @NonNull
  public final FrameLayout stateLayout;

  /**
   * Typed as the AndroidX RecyclerView, so a view with this id from a different RecyclerView class
   * fails the cast in bind.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private ZoneAchievementActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull FrameLayout stateLayout,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.stateLayout = stateLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneAchievementActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the caller must place the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneAchievementActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so the view returned is the layout root, not the parent; with
    // attachToParent true the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.zone_achievement_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneAchievementActivityBinding bind(@NonNull View rootView) {
    int id;
    // With three lookups in sequence, a break from any of them leaves id naming the view that
    // failed and skips the remaining ones.
    missingId: {
      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      FrameLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when all three children exist; the root is cast to LinearLayout here.
      return new ZoneAchievementActivityBinding((LinearLayout) rootView, contentLayout,
          stateLayout, recyclerView);
    }
    // Example: a missing recyclerView makes id equal R.id.recyclerView, and the message ends with
    // id/recyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
