/*
 * Binds the comment-detail screen: a LinearLayout root that holds a comment input, a load-more
 * container and a comment list. inflate inflates the layout unattached, optionally attaches it,
 * and then calls bind. bind looks the three children up in a fixed order and builds the binding
 * only after all of them are found. The first one missing ends the lookup and is reported by id in
 * a NullPointerException.
 */
package com.vallaren.cloud.databinding;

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
import com.vallaren.cloud.modules.community.view.CommentInputView;
import com.view.smart_refresh.LoadMoreLayout;

public final class BbsCommentDetailActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final CommentInputView civInput;

  @NonNull
  public final LoadMoreLayout loadMore;

  @NonNull
  public final RecyclerView rvComment;

  private BbsCommentDetailActivityBinding(@NonNull LinearLayout rootView,
      @NonNull CommentInputView civInput, @NonNull LoadMoreLayout loadMore,
      @NonNull RecyclerView rvComment) {
    this.root = rootView;
    this.civInput = civInput;
    this.loadMore = loadMore;
    this.rvComment = rvComment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static BbsCommentDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsCommentDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately keeps the returned view equal to the
    // layout root, which bind expects.
    View root = inflater.inflate(R.layout.bbs_comment_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsCommentDetailActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each break stores the id of the first child not found and jumps past the return to the error
    // path below, so only one missing view is ever reported.
    missingId: {
      CommentInputView civInput = (CommentInputView) ViewBindings.findChildViewById(rootView,
          R.id.civ_input);
      if (civInput == null) {
        id = R.id.civ_input;
        break missingId;
      }
      LoadMoreLayout loadMore = (LoadMoreLayout) ViewBindings.findChildViewById(rootView,
          R.id.load_more);
      // For example, if civ_input is found but load_more is not, id becomes R.id.load_more,
      // rv_comment is never searched, and the message names load_more.
      if (loadMore == null) {
        id = R.id.load_more;
        break missingId;
      }
      RecyclerView rvComment = (RecyclerView) ViewBindings.findChildViewById(rootView,
          R.id.rv_comment);
      if (rvComment == null) {
        id = R.id.rv_comment;
        break missingId;
      }
      // The constructor is reached only when all three lookups returned non-null views, which is
      // what backs the NonNull fields.
      return new BbsCommentDetailActivityBinding((LinearLayout) rootView, civInput, loadMore,
          rvComment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
