/*
 * Holds the two required children of the bbs_article_detail_bottom_view layout, an
 * ArticleBottomActionView and a CommentInputView. inflate adds the layout's views straight into
 * the given parent and binds against it, so that parent is what getRoot returns. bind finds both
 * children or throws, naming the first one absent.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.community.view.ArticleBottomActionView;
import com.vallaren.cloud.modules.community.view.CommentInputView;

public final class BbsArticleDetailBottomViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ArticleBottomActionView articleAction;

  @NonNull
  public final CommentInputView commentInput;

  private BbsArticleDetailBottomViewBinding(@NonNull View rootView,
      @NonNull ArticleBottomActionView articleAction, @NonNull CommentInputView commentInput) {
    this.rootView = rootView;
    this.articleAction = articleAction;
    this.commentInput = commentInput;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsArticleDetailBottomViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not checked at runtime, so a null parent is rejected here with the message
    // "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to parent, which is why no attach flag is
    // offered.
    inflater.inflate(R.layout.bbs_article_detail_bottom_view, parent);
    return bind(parent);
  }

  @NonNull
  public static BbsArticleDetailBottomViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // If article_action is found but comment_input is not, the block breaks with id equal to
    // R.id.comment_input, so the message names that view.
    missingId: {
      id = R.id.article_action;
      ArticleBottomActionView articleAction = ViewBindings.findChildViewById(rootView, id);
      if (articleAction == null) {
        break missingId;
      }

      id = R.id.comment_input;
      CommentInputView commentInput = ViewBindings.findChildViewById(rootView, id);
      if (commentInput == null) {
        break missingId;
      }

      // rootView is stored as given, with no cast, because it is whatever parent was passed to
      // inflate.
      return new BbsArticleDetailBottomViewBinding(rootView, articleAction, commentInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
