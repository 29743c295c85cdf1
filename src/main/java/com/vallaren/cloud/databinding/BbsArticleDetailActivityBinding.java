/*
 * Holds typed references to ten required views under the LinearLayout root of the
 * bbs_article_detail_activity layout, among them an AppBarLayout with a CollapsingToolbarLayout, a
 * PullRefreshLayout, a comment RecyclerView and an ArticleDetailBottomView. Both inflate overloads
 * end in bind, which checks the children in a set order and builds the instance only once all are
 * found. Any missing child aborts with a NullPointerException naming it, so a partly bound
 * instance never exists. The binding keeps no state beyond these final view references.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.community.view.ArticleDetailBottomView;
import com.vallaren.cloud.modules.community.view.ArticleTitleView;
import com.vallaren.cloud.utils.FloatLayout;
import com.vallaren.cloud.view.RadiuImageView;
import com.view.NiuTitleBar;
import com.view.smart_refresh.PullRefreshLayout;

public final class BbsArticleDetailActivityBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the view it is given to LinearLayout before it is
   * stored here.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ArticleTitleView atvTitle;

  @NonNull
  public final ArticleDetailBottomView bottomView;

  @NonNull
  public final FloatLayout floatLayout;

  @NonNull
  public final RadiuImageView ivCover;

  @NonNull
  public final PullRefreshLayout loadMore;

  @NonNull
  public final RecyclerView rvArticleComments;

  @NonNull
  public final NiuTitleBar titleBar;

  @NonNull
  public final CollapsingToolbarLayout toolBar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; reached only from bind once all ten lookups have succeeded.
   */
  private BbsArticleDetailActivityBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ArticleTitleView atvTitle,
      @NonNull ArticleDetailBottomView bottomView, @NonNull FloatLayout floatLayout,
      @NonNull RadiuImageView ivCover, @NonNull PullRefreshLayout loadMore,
      @NonNull RecyclerView rvArticleComments, @NonNull NiuTitleBar titleBar,
      @NonNull CollapsingToolbarLayout toolBar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.atvTitle = atvTitle;
    this.bottomView = bottomView;
    this.floatLayout = floatLayout;
    this.ivCover = ivCover;
    this.loadMore = loadMore;
    this.rvArticleComments = rvArticleComments;
    this.titleBar = titleBar;
    this.toolBar = toolBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsArticleDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root carries no layout params from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsArticleDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent, if given, only supplies layout params; attaching happens
    // in the next step and only on request.
    View root = inflater.inflate(R.layout.bbs_article_detail_activity, parent, false);
    // With attachToParent true, parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsArticleDetailActivityBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run in the same order as the fields are declared; if app_bar through load_more are
    // found but rv_article_comments is not, the block breaks with id set to
    // R.id.rv_article_comments and title_bar, tool_bar and tv_title are never searched.
    missingId: {
      id = R.id.app_bar;
      // ViewBindings.findChildViewById searches the descendants of rootView, not rootView itself,
      // and returns null when nothing matches.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.atv_title;
      ArticleTitleView atvTitle = ViewBindings.findChildViewById(rootView, id);
      if (atvTitle == null) {
        break missingId;
      }

      id = R.id.bottom_view;
      ArticleDetailBottomView bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.floatLayout;
      FloatLayout floatLayout = ViewBindings.findChildViewById(rootView, id);
      if (floatLayout == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      RadiuImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.load_more;
      PullRefreshLayout loadMore = ViewBindings.findChildViewById(rootView, id);
      if (loadMore == null) {
        break missingId;
      }

      id = R.id.rv_article_comments;
      RecyclerView rvArticleComments = ViewBindings.findChildViewById(rootView, id);
      if (rvArticleComments == null) {
        break missingId;
      }

      id = R.id.title_bar;
      NiuTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      CollapsingToolbarLayout toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout, so bind must
      // be passed the layout's own root, not a wrapper around it.
      return new BbsArticleDetailActivityBinding((LinearLayout) rootView, appBar, atvTitle,
          bottomView, floatLayout, ivCover, loadMore, rvArticleComments, titleBar, toolBar, tvTitle);
    }
    // Only a break reaches here, so id holds the first required view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
