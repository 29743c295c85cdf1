/*
 * Binds the linked-favorites screen, which has a status bar spacer, a title bar and two
 * RecyclerViews for points of interest and shops. inflate delegates to bind. bind looks up the
 * four children in a fixed order and either returns a complete instance or throws a
 * NullPointerException naming the first id it could not find. The two lists are separate views
 * with separate fields, so each needs its own adapter from the caller.
 */
package com.vallaren.cloud.databinding;

import com.vallaren.cloud.view.compat.StatusBarView;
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
import com.vallaren.cloud.base.BaseTitleBarV2;

/**
 * Holds the views of R.layout.riding_link_favorite_activity. Every field is non-null once bind succeeds.
 */
public final class RidingLinkFavoriteActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * List for favorite points of interest. It is separate from the shop list, and no adapter is set
   * here.
   */
  @NonNull
  public final RecyclerView ridingFavoritePoiRv;

  /**
   * List for favorite shops. It has the same type as the field above, so the two must not be mixed
   * up when passed to the constructor.
   */
  @NonNull
  public final RecyclerView ridingFavoriteShopRv;

  /**
   * StatusBarView and BaseTitleBarV2 are app view types. The layout must declare exactly these
   * classes under their ids, or the typed lookups fail with ClassCastException.
   */
  @NonNull
  public final StatusBarView statusBarView;

  @NonNull
  public final BaseTitleBarV2 titleBar;

  private RidingLinkFavoriteActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView ridingFavoritePoiRv, @NonNull RecyclerView ridingFavoriteShopRv,
      @NonNull StatusBarView statusBarView, @NonNull BaseTitleBarV2 titleBar) {
    this.rootView = rootView;
    this.ridingFavoritePoiRv = ridingFavoritePoiRv;
    this.ridingFavoriteShopRv = ridingFavoriteShopRv;
    this.statusBarView = statusBarView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RidingLinkFavoriteActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RidingLinkFavoriteActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached. The explicit addView below then needs a non-null parent
    // whenever the flag is true.
    View root = inflater.inflate(R.layout.riding_link_favorite_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RidingLinkFavoriteActivityBinding bind(@NonNull View rootView) {
    int id;
    // id records each lookup in turn, so a break leaves it naming the first view that is missing,
    // in the order listed below.
    missingId: {
      id = R.id.ridingFavoritePoiRv;
      RecyclerView ridingFavoritePoiRv = ViewBindings.findChildViewById(rootView, id);
      if (ridingFavoritePoiRv == null) {
        break missingId;
      }

      id = R.id.ridingFavoriteShopRv;
      // If the shop list is missing but the POI list is present, the exception names
      // R.id.ridingFavoriteShopRv.
      RecyclerView ridingFavoriteShopRv = ViewBindings.findChildViewById(rootView, id);
      if (ridingFavoriteShopRv == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      StatusBarView statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      BaseTitleBarV2 titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Both RecyclerView arguments have the same type, so swapping them would compile and give
      // each field the other list.
      return new RidingLinkFavoriteActivityBinding((LinearLayout) rootView, ridingFavoritePoiRv,
          ridingFavoriteShopRv, statusBarView, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
