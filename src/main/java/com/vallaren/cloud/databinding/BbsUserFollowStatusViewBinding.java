/*
 * Binds the three views of bbs_user_follow_status_view: an ImageView, a LinearLayout and a
 * TextView. Unlike the attach-flag overloads elsewhere, inflate adds the layout's views straight
 * into the caller's parent and then binds that parent. As a result, the binding's root is the
 * parent view itself rather than a view made from the layout.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class BbsUserFollowStatusViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivEachFollow;

  @NonNull
  public final LinearLayout llFollowBg;

  @NonNull
  public final TextView tvFollowStatus;

  private BbsUserFollowStatusViewBinding(@NonNull View rootView, @NonNull ImageView ivEachFollow,
      @NonNull LinearLayout llFollowBg, @NonNull TextView tvFollowStatus) {
    this.rootView = rootView;
    this.ivEachFollow = ivEachFollow;
    this.llFollowBg = llFollowBg;
    this.tvFollowStatus = tvFollowStatus;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsUserFollowStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a caller from passing null, so parent is checked here to fail
    // with a named exception before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a root and no attach flag adds the layout's views under parent. That is why
    // bind is given parent and not a separate view made from the layout.
    inflater.inflate(R.layout.bbs_user_follow_status_view, parent);
    return bind(parent);
  }

  @NonNull
  public static BbsUserFollowStatusViewBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported
    int id;
    // Checks run ivEachFollow, then llFollowBg, then tvFollowStatus. The first one not found is
    // the one named in the exception.
    missingId: {
      id = R.id.ivEachFollow;
      ImageView ivEachFollow = ViewBindings.findChildViewById(rootView, id);
      if (ivEachFollow == null) {
        break missingId;
      }

      id = R.id.llFollowBg;
      LinearLayout llFollowBg = ViewBindings.findChildViewById(rootView, id);
      if (llFollowBg == null) {
        break missingId;
      }

      id = R.id.tvFollowStatus;
      TextView tvFollowStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowStatus == null) {
        break missingId;
      }

      return new BbsUserFollowStatusViewBinding(rootView, ivEachFollow, llFollowBg, tvFollowStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
