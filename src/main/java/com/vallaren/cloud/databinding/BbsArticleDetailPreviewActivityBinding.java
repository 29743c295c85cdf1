/*
 * Binds the bbs_article_detail_preview_activity layout. Its LinearLayout root contains a
 * pull-to-refresh container, a cover image, two title views, a FloatLayout, a title bar, an app
 * bar, a RecyclerView and a view held as layoutParams. Construction goes through inflate, which
 * creates the tree and optionally attaches it, and then through bind, which looks up nine ids one
 * after another. A missing id stops the lookups and is reported by name. A found view of the wrong
 * class, or a root that is not a LinearLayout, ends in a ClassCastException instead.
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

import com.google.android.material.appbar.AppBarLayout;
import com.vallaren.cloud.R;
import com.view.NiuTitleBar;
import com.view.smart_refresh.PullRefreshLayout;
import com.vallaren.cloud.utils.FloatLayout;
import com.vallaren.cloud.modules.community.view.ArticleTitleView;

/**
 * Holds the views of R.layout.bbs_article_detail_preview_activity. Every field is non-null once bind succeeds.
 */
public final class BbsArticleDetailPreviewActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PullRefreshLayout refreshLayout;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ArticleTitleView atvTitle;

  @NonNull
  public final FloatLayout floatLayout;

  @NonNull
  public final NiuTitleBar titleBar;

  /**
   * Holds the view found by R.id.layoutParams, not a ViewGroup.LayoutParams object.
   */
  @NonNull
  public final View layoutParams;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private BbsArticleDetailPreviewActivityBinding(@NonNull LinearLayout rootView,
      @NonNull PullRefreshLayout refreshLayout, @NonNull ImageView ivCover, @NonNull TextView tvTitle,
      @NonNull ArticleTitleView atvTitle, @NonNull FloatLayout floatLayout, @NonNull NiuTitleBar titleBar,
      @NonNull View layoutParams, @NonNull AppBarLayout appBarLayout,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.ivCover = ivCover;
    this.tvTitle = tvTitle;
    this.atvTitle = atvTitle;
    this.floatLayout = floatLayout;
    this.titleBar = titleBar;
    this.layoutParams = layoutParams;
    this.appBarLayout = appBarLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsArticleDetailPreviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsArticleDetailPreviewActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is applied through addView rather than passed to inflate, so parent only
    // supplies layout params during inflation. When attaching, parent must be non-null.
    View root = inflater.inflate(R.layout.bbs_article_detail_preview_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsArticleDetailPreviewActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.refreshLayout;
      PullRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The ids iv_cover and tvTitle are also looked up by the album list binding. Each lookup
      // searches only under the given root, so the shared names do not clash.
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.atvTitle;
      ArticleTitleView atvTitle = ViewBindings.findChildViewById(rootView, id);
      if (atvTitle == null) {
        break missingId;
      }

      id = R.id.floatLayout;
      FloatLayout floatLayout = ViewBindings.findChildViewById(rootView, id);
      if (floatLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      NiuTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // A null here means there is no view with this id under the root. The break leaves id set to
      // R.id.layoutParams for the error message.
      id = R.id.layoutParams;
      View layoutParams = ViewBindings.findChildViewById(rootView, id);
      if (layoutParams == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new BbsArticleDetailPreviewActivityBinding((LinearLayout) rootView, refreshLayout,
          ivCover, tvTitle, atvTitle, floatLayout, titleBar, layoutParams, appBarLayout,
          recyclerView);
    }
    // For example, if refreshLayout through floatLayout are found but titleBar is not, the last
    // three ids are never searched and the message carries the titleBar resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
