/*
 * Binds a comment list item whose LinearLayout root holds a content container and two text views.
 * The root is exposed both through getRoot and as the public itemView field. inflate builds the
 * tree and delegates to bind, which throws a NullPointerException naming the first of its three
 * ids that it cannot find.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class BbsMsgCommentLayoutItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Same object as root, because bind casts the root view once and passes that same reference for
   * both fields.
   */
  @NonNull
  public final LinearLayout itemView;

  @NonNull
  public final LinearLayout llContentView;

  @NonNull
  public final TextView tvCommentContent;

  @NonNull
  public final TextView tvMyComment;

  private BbsMsgCommentLayoutItemBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout itemView, @NonNull LinearLayout llContentView,
      @NonNull TextView tvCommentContent, @NonNull TextView tvMyComment) {
    this.root = root;
    this.itemView = itemView;
    this.llContentView = llContentView;
    this.tvCommentContent = tvCommentContent;
    this.tvMyComment = tvMyComment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static BbsMsgCommentLayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsMsgCommentLayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only provides layout params; with attachToParent
    // true, addView needs a non-null parent.
    View root = inflater.inflate(R.layout.bbs_msg_comment_layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast to LinearLayout comes before the lookups, so a root of the wrong class fails with a
   * ClassCastException before any id is checked.
   */
  @NonNull
  public static BbsMsgCommentLayoutItemBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing id is reported below.
    LinearLayout itemView = (LinearLayout) rootView;
    int id;
    // If ll_content_view and tv_comment_content resolve but tv_my_comment does not, id still holds
    // R.id.tv_my_comment when the break reaches the throw.
    missingId: {
      id = R.id.ll_content_view;
      LinearLayout llContentView = ViewBindings.findChildViewById(rootView, id);
      if (llContentView == null) {
        break missingId;
      }

      id = R.id.tv_comment_content;
      TextView tvCommentContent = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentContent == null) {
        break missingId;
      }

      id = R.id.tv_my_comment;
      TextView tvMyComment = ViewBindings.findChildViewById(rootView, id);
      if (tvMyComment == null) {
        break missingId;
      }

      return new BbsMsgCommentLayoutItemBinding((LinearLayout) rootView, itemView, llContentView,
          tvCommentContent, tvMyComment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
