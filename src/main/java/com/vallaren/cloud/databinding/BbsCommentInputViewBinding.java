/*
 * Binds the comment input bar, whose views are inflated straight into a parent supplied by the
 * caller, so the binding's root is that parent rather than a view of its own. inflate attaches the
 * layout to the parent and then calls bind on the parent. bind searches its descendants for the
 * send button, the edit field, the send container and a line view. All four must be present, or it
 * throws, naming the first one it cannot find.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.DrawableEditText;

public final class BbsCommentInputViewBinding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final TextView btnSendComment;

  @NonNull
  public final DrawableEditText etComment;

  @NonNull
  public final RelativeLayout rlSendComment;

  @NonNull
  public final View viewLine;

  private BbsCommentInputViewBinding(@NonNull View rootView, @NonNull TextView btnSendComment,
      @NonNull DrawableEditText etComment, @NonNull RelativeLayout rlSendComment,
      @NonNull View viewLine) {
    this.root = rootView;
    this.btnSendComment = btnSendComment;
    this.etComment = etComment;
    this.rlSendComment = rlSendComment;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static BbsCommentInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a null at runtime, so the check turns a null parent into an
    // immediate NullPointerException with a short message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, and its return value is
    // not used, because the binding is built around parent itself.
    inflater.inflate(R.layout.bbs_comment_input_view, parent);
    // Binding the parent instead of an inflated root means the lookups below can also find any
    // other view in parent that has the same ids.
    return bind(parent);
  }

  @NonNull
  public static BbsCommentInputViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      TextView btnSendComment = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.btn_send_comment);
      if (btnSendComment == null) {
        id = R.id.btn_send_comment;
        break missingId;
      }
      DrawableEditText etComment = (DrawableEditText) ViewBindings.findChildViewById(rootView,
          R.id.et_comment);
      if (etComment == null) {
        id = R.id.et_comment;
        break missingId;
      }
      RelativeLayout rlSendComment = (RelativeLayout) ViewBindings.findChildViewById(rootView,
          R.id.rl_send_comment);
      if (rlSendComment == null) {
        id = R.id.rl_send_comment;
        break missingId;
      }
      // Only a View is needed for the line, so no cast is made, and any view class with this id is
      // accepted.
      View viewLine = ViewBindings.findChildViewById(rootView, R.id.viewLine);
      if (viewLine == null) {
        id = R.id.viewLine;
        break missingId;
      }
      // rootView is kept as a plain View because here it is the caller's container, whose class
      // this binding does not fix.
      return new BbsCommentInputViewBinding(rootView, btnSendComment, etComment, rlSendComment,
          viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
