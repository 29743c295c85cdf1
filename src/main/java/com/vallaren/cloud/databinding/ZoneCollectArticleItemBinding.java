/*
 * Inflates the collected article item layout, a FrameLayout holding an EventDetailActive view and
 * an ArticleView, and returns a binding with typed references to both. Each inflate path ends in
 * bind, which requires both children and reports the first missing one by its resource name.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.community.bbs.circle.view.EventDetailActive;
import com.vallaren.cloud.modules.community.view.ArticleView;

public final class ZoneCollectArticleItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final EventDetailActive activeItem;

  @NonNull
  public final ArticleView atcView;

  private ZoneCollectArticleItemBinding(@NonNull FrameLayout rootView,
      @NonNull EventDetailActive activeItem, @NonNull ArticleView atcView) {
    this.root = rootView;
    this.activeItem = activeItem;
    this.atcView = atcView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ZoneCollectArticleItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created without a container's layout params and left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneCollectArticleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root here; addView below does so only when attachToParent is
    // true, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.zone_collect_article_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneCollectArticleItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run active_item, then atc_view, so if both are absent the exception names
      // active_item only.
      id = R.id.active_item;
      EventDetailActive activeItem = ViewBindings.findChildViewById(rootView, id);
      if (activeItem == null) {
        break missingId;
      }

      id = R.id.atc_view;
      ArticleView atcView = ViewBindings.findChildViewById(rootView, id);
      if (atcView == null) {
        break missingId;
      }

      // rootView must be a FrameLayout, or this cast throws ClassCastException.
      return new ZoneCollectArticleItemBinding((FrameLayout) rootView, activeItem, atcView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
