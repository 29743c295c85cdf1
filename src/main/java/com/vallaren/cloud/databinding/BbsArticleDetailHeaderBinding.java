/*
 * Holds three required views under the LinearLayout root of the bbs_article_detail_header layout:
 * a SimpleWebView and two bottom views, one an ArticleBottomView and one a
 * CircleDetailsBottomView. Both inflate overloads end in bind, which finds each child in turn and
 * either builds the instance or throws on the first one missing.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.common.browser.SimpleWebView;
import com.vallaren.cloud.modules.community.view.ArticleBottomView;
import com.vallaren.cloud.modules.community.view.CircleDetailsBottomView;

public final class BbsArticleDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArticleBottomView abvBottom;

  @NonNull
  public final CircleDetailsBottomView cbvBottom;

  @NonNull
  public final SimpleWebView wvContent;

  /**
   * Private; reached only from bind after all three lookups succeed.
   */
  private BbsArticleDetailHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ArticleBottomView abvBottom, @NonNull CircleDetailsBottomView cbvBottom,
      @NonNull SimpleWebView wvContent) {
    this.rootView = rootView;
    this.abvBottom = abvBottom;
    this.cbvBottom = cbvBottom;
    this.wvContent = wvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsArticleDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays unattached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsArticleDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params here; attaching is a separate
    // step below.
    View root = inflater.inflate(R.layout.bbs_article_detail_header, parent, false);
    // Needs a non-null parent when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsArticleDetailHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // If abv_bottom and cbv_bottom are found but wv_content is missing, id is left at
    // R.id.wv_content and the exception message names it.
    missingId: {
      id = R.id.abv_bottom;
      ArticleBottomView abvBottom = ViewBindings.findChildViewById(rootView, id);
      if (abvBottom == null) {
        break missingId;
      }

      id = R.id.cbv_bottom;
      CircleDetailsBottomView cbvBottom = ViewBindings.findChildViewById(rootView, id);
      if (cbvBottom == null) {
        break missingId;
      }

      id = R.id.wv_content;
      SimpleWebView wvContent = ViewBindings.findChildViewById(rootView, id);
      if (wvContent == null) {
        break missingId;
      }

      // Throws ClassCastException when the root passed in is not a LinearLayout.
      return new BbsArticleDetailHeaderBinding((LinearLayout) rootView, abvBottom, cbvBottom,
          wvContent);
    }
    // Only a break reaches here, so id holds the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
