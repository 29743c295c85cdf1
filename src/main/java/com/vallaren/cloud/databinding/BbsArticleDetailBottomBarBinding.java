/*
 * Wraps the bbs_article_detail_bottom_bar layout, whose root is itself an ArticleBottomView and
 * which exposes no child views. Both inflate overloads end in bind, which only checks for null and
 * casts the root.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.community.view.ArticleBottomView;

public final class BbsArticleDetailBottomBarBinding implements ViewBinding {
  @NonNull
  private final ArticleBottomView rootView;

  private BbsArticleDetailBottomBarBinding(@NonNull ArticleBottomView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ArticleBottomView getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsArticleDetailBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root unattached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsArticleDetailBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; attaching, when requested, is done next and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.bbs_article_detail_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsArticleDetailBottomBarBinding bind(@NonNull View rootView) {
    // Guards against null at runtime because @NonNull is not enforced; there are no child ids to
    // look up or report.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not an ArticleBottomView.
    return new BbsArticleDetailBottomBarBinding((ArticleBottomView) rootView);
  }
}
