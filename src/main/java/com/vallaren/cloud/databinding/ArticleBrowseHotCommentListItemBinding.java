/*
 * Holds typed references to the views of one hot-comment list item whose root is a
 * CommentItemView. Callers reach the avatar, name, date, content, like count, divider line and
 * three reply lines through its fields instead of repeated lookups. An instance comes from
 * inflate, which builds the item layout and passes it to bind, or from calling bind on a view that
 * already exists; the private constructor only stores what bind found. bind resolves every child
 * by id and throws if any is absent, so a returned binding never holds a null view.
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
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.zone.view.CommentItemView;

public final class ArticleBrowseHotCommentListItemBinding implements ViewBinding {
  @NonNull
  private final CommentItemView rootView;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView likeTv;

  @NonNull
  public final View lineView;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final LinearLayout replyCommentLayout;

  @NonNull
  public final TextView replyCommentTv1;

  @NonNull
  public final TextView replyCommentTv2;

  @NonNull
  public final TextView replyCommentTv3;

  @NonNull
  public final TextView seeAllReplyTv;

  private ArticleBrowseHotCommentListItemBinding(@NonNull CommentItemView rootView,
      @NonNull TextView contentTv, @NonNull TextView dateTv, @NonNull ImageView ivAvatar,
      @NonNull TextView likeTv, @NonNull View lineView, @NonNull TextView nameTv,
      @NonNull LinearLayout replyCommentLayout, @NonNull TextView replyCommentTv1,
      @NonNull TextView replyCommentTv2, @NonNull TextView replyCommentTv3,
      @NonNull TextView seeAllReplyTv) {
    this.rootView = rootView;
    this.contentTv = contentTv;
    this.dateTv = dateTv;
    this.ivAvatar = ivAvatar;
    this.likeTv = likeTv;
    this.lineView = lineView;
    this.nameTv = nameTv;
    this.replyCommentLayout = replyCommentLayout;
    this.replyCommentTv1 = replyCommentTv1;
    this.replyCommentTv2 = replyCommentTv2;
    this.replyCommentTv3 = replyCommentTv3;
    this.seeAllReplyTv = seeAllReplyTv;
  }

  @Override
  @NonNull
  public CommentItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static ArticleBrowseHotCommentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so layout_
    // attributes on the item's root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ArticleBrowseHotCommentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand below. With a parent and true, the inflater would
    // return the parent rather than the new item, but bind must receive the item root. The parent
    // is still passed so the root gets matching layout params. When attachToParent is true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.article_browse_hot_comment_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ArticleBrowseHotCommentListItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before looking it up, so breaking out of this block leaves id set to
    // the view that was not found. Checks run in field order, so only the first missing view is
    // reported.
    missingId: {
      id = R.id.contentTv;
      TextView contentTv = rootView.findViewById(id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.dateTv;
      TextView dateTv = rootView.findViewById(id);
      if (dateTv == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.likeTv;
      TextView likeTv = rootView.findViewById(id);
      if (likeTv == null) {
        break missingId;
      }

      id = R.id.lineView;
      View lineView = rootView.findViewById(id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = rootView.findViewById(id);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.replyCommentLayout;
      LinearLayout replyCommentLayout = rootView.findViewById(id);
      if (replyCommentLayout == null) {
        break missingId;
      }

      id = R.id.replyCommentTv1;
      TextView replyCommentTv1 = rootView.findViewById(id);
      if (replyCommentTv1 == null) {
        break missingId;
      }

      id = R.id.replyCommentTv2;
      TextView replyCommentTv2 = rootView.findViewById(id);
      if (replyCommentTv2 == null) {
        break missingId;
      }

      id = R.id.replyCommentTv3;
      TextView replyCommentTv3 = rootView.findViewById(id);
      if (replyCommentTv3 == null) {
        break missingId;
      }

      id = R.id.seeAllReplyTv;
      TextView seeAllReplyTv = rootView.findViewById(id);
      if (seeAllReplyTv == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CommentItemView; any other root type raises
      // ClassCastException here, not the NullPointerException below.
      return new ArticleBrowseHotCommentListItemBinding((CommentItemView) rootView, contentTv,
          dateTv, ivAvatar, likeTv, lineView, nameTv, replyCommentLayout, replyCommentTv1,
          replyCommentTv2, replyCommentTv3, seeAllReplyTv);
    }
    // getResourceName turns the int id into a readable name of the form package:type/entry, for
    // example one ending in id/dateTv, so the exception message names the view rather than a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
