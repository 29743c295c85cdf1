/*
 * Holds typed references to the views of one comment list row so callers skip repeated lookups.
 * Both inflate overloads build the row's view tree and hand its root to bind. bind looks up ten
 * child views by id and stops at the first one it cannot find. It then either builds the binding
 * or throws an exception naming that id. The fields are final and set once in the private
 * constructor, so an instance only comes from bind, called directly or through inflate.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class RideBlogCommentListItemBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the passed view to that class; a root of any
   * other class fails with ClassCastException once all lookups have passed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final TextView dateTv;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView likeTv;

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

  private RideBlogCommentListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contentTv, @NonNull TextView dateTv, @NonNull ImageView ivAvatar,
      @NonNull TextView likeTv, @NonNull TextView nameTv, @NonNull LinearLayout replyCommentLayout,
      @NonNull TextView replyCommentTv1, @NonNull TextView replyCommentTv2,
      @NonNull TextView replyCommentTv3, @NonNull TextView seeAllReplyTv) {
    this.rootView = rootView;
    this.contentTv = contentTv;
    this.dateTv = dateTv;
    this.ivAvatar = ivAvatar;
    this.likeTv = likeTv;
    this.nameTv = nameTv;
    this.replyCommentLayout = replyCommentLayout;
    this.replyCommentTv1 = replyCommentTv1;
    this.replyCommentTv2 = replyCommentTv2;
    this.replyCommentTv3 = replyCommentTv3;
    this.seeAllReplyTv = seeAllReplyTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_* attributes have nothing to build LayoutParams from, so the
   * returned root carries none until it is added to a container.
   */
  @NonNull
  public static RideBlogCommentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideBlogCommentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so that inflate returns the row's root rather than the parent; parent,
    // when given, only shapes the root's LayoutParams, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.ride_blog_comment_list_item, parent, false);
    // attachToParent true needs a non-null parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideBlogCommentListItemBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that after a break it still holds the id that was not found.
    int id;
    // Every failed lookup breaks out of this labelled block, so reaching its end means all ten
    // views were found.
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

      return new RideBlogCommentListItemBinding((ConstraintLayout) rootView, contentTv, dateTv,
          ivAvatar, likeTv, nameTv, replyCommentLayout, replyCommentTv1, replyCommentTv2,
          replyCommentTv3, seeAllReplyTv);
    }
    // Checks run in field order, so if dateTv and likeTv were both absent, the message names
    // dateTv, the first miss; getResourceName turns the int id into a package:type/entry string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
