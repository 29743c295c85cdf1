/*
 * Binds the header shown above a comment thread: a LinearLayout root with a CommentView for the
 * parent comment and a TextView beside it. inflate inflates the layout unattached, optionally
 * attaches it, and then calls bind. bind searches below the root for both ids in order and builds
 * the binding only if both are present.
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
import com.vallaren.cloud.modules.community.view.CommentView;

public final class BbsCommentDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final CommentView cvParent;

  @NonNull
  public final TextView tvShowParent;

  private BbsCommentDetailHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull CommentView cvParent, @NonNull TextView tvShowParent) {
    this.root = rootView;
    this.cvParent = cvParent;
    this.tvShowParent = tvShowParent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static BbsCommentDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsCommentDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root even when a parent is given; the
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.bbs_comment_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsCommentDetailHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      CommentView cvParent = (CommentView) ViewBindings.findChildViewById(rootView,
          R.id.cv_parent);
      if (cvParent == null) {
        id = R.id.cv_parent;
        break missingId;
      }
      TextView tvShowParent = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.tv_show_parent);
      // Reaching this check means cv_parent was already found, so a failure here always reports
      // tv_show_parent.
      if (tvShowParent == null) {
        id = R.id.tv_show_parent;
        break missingId;
      }
      // The cast assumes a LinearLayout root; a different root class throws ClassCastException.
      return new BbsCommentDetailHeaderBinding((LinearLayout) rootView, cvParent, tvShowParent);
    }
    // The int id is turned into a package:id/name string so the exception text names the view
    // instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
