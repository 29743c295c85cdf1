/*
 * Binds community_enrollment_select_img, a ConstraintLayout root holding a GridViewForScrollView
 * and two AppCompatTextViews. Either inflate overload builds the tree and hands the root to bind,
 * which finds the grid and the two text views by id. searchEmpty is not looked up; it is the root
 * itself.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.view.GridViewForScrollView;

public final class CommunityEnrollmentSelectImgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GridViewForScrollView gvSendMoments;

  /**
   * Same object as the root and as getRoot's result, so changes to it, such as visibility, affect
   * the whole layout.
   */
  @NonNull
  public final ConstraintLayout searchEmpty;

  @NonNull
  public final AppCompatTextView signupTips;

  @NonNull
  public final AppCompatTextView tvAttachmentsTitle;

  private CommunityEnrollmentSelectImgBinding(@NonNull ConstraintLayout rootView,
      @NonNull GridViewForScrollView gvSendMoments, @NonNull ConstraintLayout searchEmpty,
      @NonNull AppCompatTextView signupTips, @NonNull AppCompatTextView tvAttachmentsTitle) {
    this.rootView = rootView;
    this.gvSendMoments = gvSendMoments;
    this.searchEmpty = searchEmpty;
    this.signupTips = signupTips;
    this.tvAttachmentsTitle = tvAttachmentsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityEnrollmentSelectImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityEnrollmentSelectImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout params come from parent here. The root is attached afterwards when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.community_enrollment_select_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityEnrollmentSelectImgBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one can be reported
    int id;
    missingId: {
      // Checked first, so a missing grid is reported even if the text views are also absent.
      id = R.id.gv_send_moments;
      GridViewForScrollView gvSendMoments = ViewBindings.findChildViewById(rootView, id);
      if (gvSendMoments == null) {
        break missingId;
      }

      // There is no lookup and id does not change; the root is used as searchEmpty. A root that is
      // not a ConstraintLayout throws ClassCastException here, before the remaining lookups run.
      ConstraintLayout searchEmpty = (ConstraintLayout) rootView;

      id = R.id.signup_tips;
      AppCompatTextView signupTips = ViewBindings.findChildViewById(rootView, id);
      if (signupTips == null) {
        break missingId;
      }

      id = R.id.tv_attachments_title;
      AppCompatTextView tvAttachmentsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachmentsTitle == null) {
        break missingId;
      }

      return new CommunityEnrollmentSelectImgBinding((ConstraintLayout) rootView, gvSendMoments,
          searchEmpty, signupTips, tvAttachmentsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
