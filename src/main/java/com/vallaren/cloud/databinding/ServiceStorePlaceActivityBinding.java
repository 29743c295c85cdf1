/*
 * Inflates the service_store_place_activity layout and binds its root and six child views, holding
 * the root twice: as the private root and as rootContainer. Both inflate overloads go through
 * bind, which checks the child ids in order and throws, naming the first one absent. Only when all
 * are found does it build the binding through the private constructor.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.pulltorefresh.mainview.PullToRefreshLayout;
import com.vallaren.cloud.view.pulltorefresh.view.PullableListView;

public final class ServiceStorePlaceActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final PullableListView placeListView;

  @NonNull
  public final PullToRefreshLayout pullRefreshLayout;

  @NonNull
  public final RelativeLayout searchFrame;

  /**
   * Same object as the private root; both are the view passed to bind, cast to LinearLayout.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final ImageView searchNewImg;

  /**
   * Held only as a plain View, so no subtype is assumed for this element.
   */
  @NonNull
  public final View nearbyNiuSiteView;

  private ServiceStorePlaceActivityBinding(@NonNull LinearLayout rootLayout,
      @NonNull LinearLayout searchLayout, @NonNull PullableListView placeListView,
      @NonNull PullToRefreshLayout pullRefreshLayout, @NonNull RelativeLayout searchFrame,
      @NonNull LinearLayout rootContainer, @NonNull ImageView searchNewImg,
      @NonNull View nearbyNiuSiteView) {
    this.rootLayout = rootLayout;
    this.searchLayout = searchLayout;
    this.placeListView = placeListView;
    this.pullRefreshLayout = pullRefreshLayout;
    this.searchFrame = searchFrame;
    this.rootContainer = rootContainer;
    this.searchNewImg = searchNewImg;
    this.nearbyNiuSiteView = nearbyNiuSiteView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ServiceStorePlaceActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the XML root's layout parameters are not applied to a container, and
    // the caller must attach the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceStorePlaceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.service_store_place_activity, parent, false);
    // Needs a non-null parent when true, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceStorePlaceActivityBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // A failed lookup leaves this block through break, skipping the return, and id still holds the
    // id that was not found; for example, a missing rl_search_frame leaves id equal to
    // R.id.rl_search_frame.
    missingId: {
      id = R.id.ll_search;
      LinearLayout searchLayout = rootView.findViewById(id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.pl_place_listview;
      PullableListView placeListView = rootView.findViewById(id);
      if (placeListView == null) {
        break missingId;
      }

      id = R.id.pl_place_pull_layout;
      PullToRefreshLayout pullRefreshLayout = rootView.findViewById(id);
      if (pullRefreshLayout == null) {
        break missingId;
      }

      id = R.id.rl_search_frame;
      RelativeLayout searchFrame = rootView.findViewById(id);
      if (searchFrame == null) {
        break missingId;
      }

      // Cast instead of looked up; a root of another type throws ClassCastException here, after
      // the first four lookups have succeeded.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.search_new_iv;
      ImageView searchNewImg = rootView.findViewById(id);
      if (searchNewImg == null) {
        break missingId;
      }

      id = R.id.view_nearby_niu_site;
      View nearbyNiuSiteView = rootView.findViewById(id);
      if (nearbyNiuSiteView == null) {
        break missingId;
      }

      return new ServiceStorePlaceActivityBinding((LinearLayout) rootView, searchLayout,
          placeListView, pullRefreshLayout, searchFrame, rootContainer, searchNewImg,
          nearbyNiuSiteView);
    }
    // getResourceName turns the stored int back into a "package:type/entry" name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
