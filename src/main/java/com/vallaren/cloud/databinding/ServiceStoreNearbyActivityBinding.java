/*
 * Binds the service_store_nearby_activity layout, rooted at a LinearLayout, to five plain views
 * and one nested binding for a title bar. Inflation goes through the three-argument inflate, which
 * attaches via addView only when asked, and then calls bind. bind resolves each id in a fixed
 * order. For title_nearby_niu_site, the found view is passed to BaseTitlebarNewBinding.bind, and
 * the resulting object, not the view, is stored. Any missing id ends the lookups and throws with
 * that id's resource name.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class ServiceStoreNearbyActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flNearbyNiuFragment;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final RelativeLayout rlSearchFrame;

  @NonNull
  public final ImageView searchNewIv;

  /**
   * Holds the nested binding built from the view under R.id.title_nearby_niu_site. Reach that area
   * through this object rather than through a View field.
   */
  @NonNull
  public final BaseTitlebarNewBinding titleNearbyNiuSite;

  @NonNull
  public final View viewNearbyNiuSite;

  private ServiceStoreNearbyActivityBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flNearbyNiuFragment, @NonNull LinearLayout llSearch,
      @NonNull RelativeLayout rlSearchFrame, @NonNull ImageView searchNewIv,
      @NonNull BaseTitlebarNewBinding titleNearbyNiuSite, @NonNull View viewNearbyNiuSite) {
    this.rootView = rootView;
    this.flNearbyNiuFragment = flNearbyNiuFragment;
    this.llSearch = llSearch;
    this.rlSearchFrame = rlSearchFrame;
    this.searchNewIv = searchNewIv;
    this.titleNearbyNiuSite = titleNearbyNiuSite;
    this.viewNearbyNiuSite = viewNearbyNiuSite;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceStoreNearbyActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate(inflater, null, false), giving a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceStoreNearbyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent only supplies layout params.
    View root = inflater.inflate(R.layout.service_store_nearby_activity, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceStoreNearbyActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_nearby_niu_fragment;
      FrameLayout flNearbyNiuFragment = ViewBindings.findChildViewById(rootView, id);
      if (flNearbyNiuFragment == null) {
        break missingId;
      }

      id = R.id.ll_search;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.rl_search_frame;
      RelativeLayout rlSearchFrame = ViewBindings.findChildViewById(rootView, id);
      if (rlSearchFrame == null) {
        break missingId;
      }

      id = R.id.search_new_iv;
      ImageView searchNewIv = ViewBindings.findChildViewById(rootView, id);
      if (searchNewIv == null) {
        break missingId;
      }

      id = R.id.title_nearby_niu_site;
      // Only the existence of this view is checked here. Its inner structure is left to
      // BaseTitlebarNewBinding.bind.
      View titleNearbyNiuSite = ViewBindings.findChildViewById(rootView, id);
      if (titleNearbyNiuSite == null) {
        break missingId;
      }
      // Runs before view_nearby_niu_site is looked up, so whatever the nested bind does happens
      // first. The outer exception below covers only ids this method looks up itself.
      BaseTitlebarNewBinding binding_titleNearbyNiuSite = BaseTitlebarNewBinding.bind(titleNearbyNiuSite);

      id = R.id.view_nearby_niu_site;
      View viewNearbyNiuSite = ViewBindings.findChildViewById(rootView, id);
      if (viewNearbyNiuSite == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new ServiceStoreNearbyActivityBinding((LinearLayout) rootView, flNearbyNiuFragment,
          llSearch, rlSearchFrame, searchNewIv, binding_titleNearbyNiuSite, viewNearbyNiuSite);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
