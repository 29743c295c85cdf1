/*
 * Holds references to the views of one user_follow_item row: a FrameLayout root with two
 * follow-state text views, a SimpleDraweeViewExt head image, a divider, and name and signature
 * text views. bind finds each view by id in a fixed order and passes them to the private
 * constructor, throwing NullPointerException with the first missing id. inflate builds the row
 * from the layout and calls bind.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeViewExt;
import com.vallaren.cloud.R;

public final class UserFollowItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as TextView despite its name, so bind accepts it only if the view at that id is a
   * TextView or a subclass.
   */
  @NonNull
  public final TextView followStateBtn;

  @NonNull
  public final TextView followStateTv;

  /**
   * The layout must declare SimpleDraweeViewExt or a subclass at this id; otherwise the assignment
   * from findViewById in bind fails with ClassCastException.
   */
  @NonNull
  public final SimpleDraweeViewExt headIv;

  @NonNull
  public final View lineView;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView signatureTv;

  private UserFollowItemBinding(@NonNull FrameLayout rootView, @NonNull TextView followStateBtn,
      @NonNull TextView followStateTv, @NonNull SimpleDraweeViewExt headIv,
      @NonNull View lineView, @NonNull TextView nameTv, @NonNull TextView signatureTv) {
    this.rootView = rootView;
    this.followStateBtn = followStateBtn;
    this.followStateTv = followStateTv;
    this.headIv = headIv;
    this.lineView = lineView;
    this.nameTv = nameTv;
    this.signatureTv = signatureTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserFollowItemBinding bind(@NonNull View rootView) {
    // Set before each lookup so that a null result leaves the block with id naming that view; for
    // example, a row without signatureTv produces a message ending with :id/signatureTv.
    int id;
    missingId: {
      id = R.id.followStateBtn;
      TextView followStateBtn = rootView.findViewById(R.id.followStateBtn);
      if (followStateBtn == null) {
        break missingId;
      }

      id = R.id.followStateTv;
      TextView followStateTv = rootView.findViewById(R.id.followStateTv);
      if (followStateTv == null) {
        break missingId;
      }

      id = R.id.headIv;
      SimpleDraweeViewExt headIv = rootView.findViewById(R.id.headIv);
      if (headIv == null) {
        break missingId;
      }

      id = R.id.lineView;
      View lineView = rootView.findViewById(R.id.lineView);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = rootView.findViewById(R.id.nameTv);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.signatureTv;
      TextView signatureTv = rootView.findViewById(R.id.signatureTv);
      if (signatureTv == null) {
        break missingId;
      }

      return new UserFollowItemBinding((FrameLayout) rootView, followStateBtn, followStateTv,
          headIv, lineView, nameTv, signatureTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static UserFollowItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row root's layout_ attributes that need a parent are not applied; the
    // three-argument overload applies them when given a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserFollowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.user_follow_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
