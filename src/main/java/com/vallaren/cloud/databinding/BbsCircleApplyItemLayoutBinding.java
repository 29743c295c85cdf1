/*
 * Binds the views of the bbs_circle_apply_item_layout layout: a RelativeLayout root with an image,
 * a title, a content text, the niuLogo image and the circleThrough and circleNoThrough text views.
 * Inflation creates the root detached, optionally adds it to a parent, and binds it. bind checks
 * six children by id in a fixed order and reports the first one missing. The root is also exposed
 * as applyOfUser, so that field and getRoot return the same view.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.view.CircleImageView;

public final class BbsCircleApplyItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout applyOfUser;

  @NonNull
  public final CircleImageView circleRecommendImage;

  @NonNull
  public final TextView circleNoThrough;

  @NonNull
  public final TextView circleThrough;

  @NonNull
  public final TextView circleRecommendTitle;

  @NonNull
  public final ImageView niuLogo;

  @NonNull
  public final TextView recommendContent;

  /**
   * Parameter names follow the layout ids, while some fields use other names: for example, the
   * view with id circle_img_recommend is stored in circleRecommendImage.
   */
  private BbsCircleApplyItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout applyOfUser, @NonNull CircleImageView circleImgRecommend,
      @NonNull TextView circleNoThrough, @NonNull TextView circleThrough,
      @NonNull TextView circleTvRecommendTitle, @NonNull ImageView niuLogo,
      @NonNull TextView tvRecommendContent) {
    this.rootView = rootView;
    this.applyOfUser = applyOfUser;
    this.circleRecommendImage = circleImgRecommend;
    this.circleNoThrough = circleNoThrough;
    this.circleThrough = circleThrough;
    this.circleRecommendTitle = circleTvRecommendTitle;
    this.niuLogo = niuLogo;
    this.recommendContent = tvRecommendContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsCircleApplyItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving the caller to place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsCircleApplyItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params from parent without attaching it;
    // attachment is left to the addView below.
    View root = inflater.inflate(R.layout.bbs_circle_apply_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsCircleApplyItemLayoutBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id is missing.
    int id;
    missingId: {
      // Taken from the root before any id is set; because it needs no lookup, it can never be the
      // cause of the missing-view error.
      RelativeLayout applyOfUser = (RelativeLayout) rootView;

      // Lookups run in this order. If several views are absent, only the first is reported: for
      // example, with both circle_through and niu_logo missing, the message names circle_through.
      id = R.id.circle_img_recommend;
      CircleImageView circleImgRecommend = ViewBindings.findChildViewById(rootView, id);
      if (circleImgRecommend == null) {
        break missingId;
      }

      id = R.id.circle_no_through;
      TextView circleNoThrough = ViewBindings.findChildViewById(rootView, id);
      if (circleNoThrough == null) {
        break missingId;
      }

      id = R.id.circle_through;
      TextView circleThrough = ViewBindings.findChildViewById(rootView, id);
      if (circleThrough == null) {
        break missingId;
      }

      id = R.id.circle_tv_recommend_title;
      TextView circleTvRecommendTitle = ViewBindings.findChildViewById(rootView, id);
      if (circleTvRecommendTitle == null) {
        break missingId;
      }

      id = R.id.niu_logo;
      ImageView niuLogo = ViewBindings.findChildViewById(rootView, id);
      if (niuLogo == null) {
        break missingId;
      }

      id = R.id.tv_recommend_content;
      TextView tvRecommendContent = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendContent == null) {
        break missingId;
      }

      // Three arguments fill fields with different names: circleImgRecommend,
      // circleTvRecommendTitle and tvRecommendContent become circleRecommendImage,
      // circleRecommendTitle and recommendContent.
      return new BbsCircleApplyItemLayoutBinding((RelativeLayout) rootView, applyOfUser,
          circleImgRecommend, circleNoThrough, circleThrough, circleTvRecommendTitle, niuLogo,
          tvRecommendContent);
    }
    // Resolves the id of the failed lookup to its resource name so the exception identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
