/*
 * Wraps the car track list screen: it gets that layout's root, looks up eight required child views
 * by id and keeps them as final fields. Both inflate overloads end in bind, and bind is the only
 * caller of the private constructor, so every instance holds a full set of views. A missing view
 * stops bind with a NullPointerException naming the first absent id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.view.refresh.SwipeRefreshLayout;

/**
 * Holds the views of R.layout.cycling_car_track_list_activity. Every field is non-null once bind succeeds.
 */
public final class CyclingCarTrackListActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is a separate reference from the rootLayout field, which bind finds by
   * id beneath this root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView createCyclingText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final LinearLayout createCyclingLayout;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView createCyclingIcon;

  /**
   * Reached only from bind after all eight lookups succeed, so no argument is null.
   */
  private CyclingCarTrackListActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView createCyclingText, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull ImageView backIcon,
      @NonNull LinearLayout createCyclingLayout, @NonNull LinearLayout rootLayout,
      @NonNull TextView titleText, @NonNull ImageView createCyclingIcon) {
    this.rootView = rootView;
    this.createCyclingText = createCyclingText;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.backIcon = backIcon;
    this.createCyclingLayout = createCyclingLayout;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.createCyclingIcon = createCyclingIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CyclingCarTrackListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false leave the view detached, so the caller must add getRoot to its own
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CyclingCarTrackListActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false here and parent only supplies layout params. With true,
    // LayoutInflater would return the parent instead of the layout root, and bind would search the
    // wrong view.
    View root = inflater.inflate(R.layout.cycling_car_track_list_activity, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CyclingCarTrackListActivityBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id that was missing.
    int id;
    // Each null result breaks out of this block, so the first missing id in the order below is the
    // one reported. The return inside runs only when every lookup succeeds.
    missingId: {
      id = R.id.createCyclingText;
      TextView createCyclingText = ViewBindings.findChildViewById(rootView, id);
      if (createCyclingText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.backIcon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.createCyclingLayout;
      LinearLayout createCyclingLayout = ViewBindings.findChildViewById(rootView, id);
      if (createCyclingLayout == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.createCyclingIcon;
      ImageView createCyclingIcon = ViewBindings.findChildViewById(rootView, id);
      if (createCyclingIcon == null) {
        break missingId;
      }

      // Throws ClassCastException if the view given to bind is not a LinearLayout.
      return new CyclingCarTrackListActivityBinding((LinearLayout) rootView, createCyclingText,
          recyclerView, refreshLayout, backIcon, createCyclingLayout, rootLayout, titleText,
          createCyclingIcon);
    }
    // Turns the int id into its resource name, in the form package:id/entry, so the message names
    // the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
