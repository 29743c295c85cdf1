/*
 * Binds the comment action dialog layout: its root LinearLayout, three text items and one plain
 * View, each found by id. inflate builds the tree, and bind looks up the four ids in a fixed
 * order. bind throws a NullPointerException naming the first id it cannot find.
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

import com.vallaren.cloud.R;

public final class RideBlogCommentOperateDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView copyTv;

  @NonNull
  public final TextView deleteTv;

  /**
   * Typed as plain View, so any view class at this id passes the lookup.
   */
  @NonNull
  public final View reportLine;

  @NonNull
  public final TextView reportTv;

  private RideBlogCommentOperateDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView copyTv, @NonNull TextView deleteTv, @NonNull View reportLine,
      @NonNull TextView reportTv) {
    this.rootView = rootView;
    this.copyTv = copyTv;
    this.deleteTv = deleteTv;
    this.reportLine = reportLine;
    this.reportTv = reportTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideBlogCommentOperateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideBlogCommentOperateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the root, not the parent, goes to bind; parent, when
    // given, only shapes the root's LayoutParams.
    View root = inflater.inflate(R.layout.ride_blog_comment_operate_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideBlogCommentOperateDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.copyTv;
      TextView copyTv = rootView.findViewById(id);
      if (copyTv == null) {
        break missingId;
      }

      id = R.id.deleteTv;
      TextView deleteTv = rootView.findViewById(id);
      if (deleteTv == null) {
        break missingId;
      }

      id = R.id.reportLine;
      View reportLine = rootView.findViewById(id);
      if (reportLine == null) {
        break missingId;
      }

      id = R.id.reportTv;
      TextView reportTv = rootView.findViewById(id);
      if (reportTv == null) {
        break missingId;
      }

      // The root is cast, not looked up, so the layout's top element must be a LinearLayout or
      // this line throws ClassCastException.
      return new RideBlogCommentOperateDialogBinding((LinearLayout) rootView, copyTv, deleteTv,
          reportLine, reportTv);
    }
    // Reached only through a break, with id holding the missing view; for example, reportLine is
    // named if copyTv and deleteTv were found but it was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
