/*
 * Turns the route page layout into one object whose final fields point at its child views. Both
 * inflate overloads end in bind, which looks up each required id below the root in a fixed order.
 * It stops at the first id that is absent and converts that id to its resource name for a
 * NullPointerException. Because only bind calls the private constructor, a returned binding has
 * all its views present.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.riding_map_route_activity (the route page). Every field is non-null
 * once bind succeeds.
 */
public final class RidingMapRouteActivityBinding implements ViewBinding {
  /**
   * The layout's own root, taken as passed rather than found by id. getRoot returns it typed as
   * LinearLayout instead of the plain View that ViewBinding declares.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout routeTitleLayout;

  @NonNull
  public final ImageView routeBackIv;

  @NonNull
  public final TextView routeDestNameTv;

  @NonNull
  public final TextView routeSettingsTv;

  @NonNull
  public final TextView routeDestAddressTv;

  @NonNull
  public final FrameLayout routeMapContainer;

  @NonNull
  public final TextView routeStateTv;

  @NonNull
  public final RecyclerView routePathRv;

  @NonNull
  public final TextView routeGoBtn;

  /**
   * Stores references without checks, since bind has already rejected nulls. The argument order in
   * bind must match the field each parameter feeds.
   */
  private RidingMapRouteActivityBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout routeTitleLayout, @NonNull ImageView routeBackIv, @NonNull TextView routeDestNameTv, @NonNull TextView routeSettingsTv, @NonNull TextView routeDestAddressTv, @NonNull FrameLayout routeMapContainer, @NonNull TextView routeStateTv, @NonNull RecyclerView routePathRv, @NonNull TextView routeGoBtn) {
    this.rootView = rootView;
    this.routeTitleLayout = routeTitleLayout;
    this.routeBackIv = routeBackIv;
    this.routeDestNameTv = routeDestNameTv;
    this.routeSettingsTv = routeSettingsTv;
    this.routeDestAddressTv = routeDestAddressTv;
    this.routeMapContainer = routeMapContainer;
    this.routeStateTv = routeStateTv;
    this.routePathRv = routePathRv;
    this.routeGoBtn = routeGoBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RidingMapRouteActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RidingMapRouteActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced false so the call returns the layout's root, not the parent, while
    // the parent still shapes its layout params. Attaching is done below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.riding_map_route_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RidingMapRouteActivityBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to the single throw after it. id is assigned
    // before each lookup, so after a break it holds the missing one.
    missingId: {
      id = R.id.routeTitleLayout;
      FrameLayout routeTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (routeTitleLayout == null) {
        break missingId;
      }

      // Example: if routeTitleLayout is found but this returns null, the break leaves id at
      // R.id.routeBackIv. The message then ends with a name of the form package:id/routeBackIv,
      // and the seven later lookups never run.
      id = R.id.routeBackIv;
      ImageView routeBackIv = ViewBindings.findChildViewById(rootView, id);
      if (routeBackIv == null) {
        break missingId;
      }

      id = R.id.routeDestNameTv;
      TextView routeDestNameTv = ViewBindings.findChildViewById(rootView, id);
      if (routeDestNameTv == null) {
        break missingId;
      }

      id = R.id.routeSettingsTv;
      TextView routeSettingsTv = ViewBindings.findChildViewById(rootView, id);
      if (routeSettingsTv == null) {
        break missingId;
      }

      id = R.id.routeDestAddressTv;
      TextView routeDestAddressTv = ViewBindings.findChildViewById(rootView, id);
      if (routeDestAddressTv == null) {
        break missingId;
      }

      id = R.id.routeMapContainer;
      FrameLayout routeMapContainer = ViewBindings.findChildViewById(rootView, id);
      if (routeMapContainer == null) {
        break missingId;
      }

      id = R.id.routeStateTv;
      TextView routeStateTv = ViewBindings.findChildViewById(rootView, id);
      if (routeStateTv == null) {
        break missingId;
      }

      id = R.id.routePathRv;
      RecyclerView routePathRv = ViewBindings.findChildViewById(rootView, id);
      if (routePathRv == null) {
        break missingId;
      }

      id = R.id.routeGoBtn;
      TextView routeGoBtn = ViewBindings.findChildViewById(rootView, id);
      if (routeGoBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view handed to bind is not a LinearLayout, even
      // when all ids were found.
      return new RidingMapRouteActivityBinding((LinearLayout) rootView, routeTitleLayout, routeBackIv, routeDestNameTv, routeSettingsTv, routeDestAddressTv, routeMapContainer, routeStateTv, routePathRv, routeGoBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
