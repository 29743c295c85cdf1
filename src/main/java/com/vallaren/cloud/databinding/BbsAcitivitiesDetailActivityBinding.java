/*
 * Binds one inflated layout to typed fields for its 22 required child views and its LinearLayout
 * root. Several of those views are custom classes. inflate creates the view tree, and bind
 * resolves each id in a fixed order, stopping at the first absent view with a
 * NullPointerException. When all the ids resolve, the private constructor stores them in final
 * fields, and callers read them directly. getRoot hands back the root for placing in a window or
 * container.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.vallaren.cloud.R;
import com.vallaren.cloud.utils.FloatLayout;
import com.view.smart_refresh.PullRefreshLayout;
import com.vallaren.cloud.modules.community.view.ActivitiesDetailsMoreFriendView;
import com.vallaren.cloud.modules.community.view.ArticleDetailBottomView;
import com.view.NiuTitleBar;

/**
 * Holds the views of R.layout.bbs_acitivities_detail_activity. Every field is non-null once bind succeeds.
 */
public final class BbsAcitivitiesDetailActivityBinding implements ViewBinding {
  /**
   * Exposed through getRoot. bind casts the view it receives to LinearLayout, so the layout's top
   * element must be of that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final NiuTitleBar titleBar;

  @NonNull
  public final ImageView ivCover;

  /**
   * These custom view classes are built by the inflater while the layout is inflated. Any
   * exception from their construction surfaces from inflater.inflate before bind runs.
   */
  @NonNull
  public final ActivitiesDetailsMoreFriendView moreFriendView;

  @NonNull
  public final LinearLayout signUpUsersLayout;

  @NonNull
  public final PullRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvArticleComments;

  @NonNull
  public final TextView bottomBtn;

  @NonNull
  public final ArticleDetailBottomView detailBottomView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvActivityStatus;

  @NonNull
  public final FloatLayout topicFlowLayout;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final LinearLayout addressLayout;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final LinearLayout cityLayout;

  @NonNull
  public final TextView tvCity;

  /**
   * Declared as plain View, so any view class at this id satisfies the lookup, and callers only
   * get View methods without casting.
   */
  @NonNull
  public final View noSignUpView;

  @NonNull
  public final LinearLayout conditionsLayout;

  @NonNull
  public final TextView tvConditions;

  @NonNull
  public final TextView tvPeopleCount;

  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * Parameters are positional, and many share the TextView or LinearLayout type. The call in bind
   * must list them in exactly this order, or fields silently point at the wrong views.
   */
  private BbsAcitivitiesDetailActivityBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull NiuTitleBar titleBar, @NonNull ImageView ivCover,
      @NonNull ActivitiesDetailsMoreFriendView moreFriendView, @NonNull LinearLayout signUpUsersLayout,
      @NonNull PullRefreshLayout refreshLayout, @NonNull RecyclerView rvArticleComments,
      @NonNull TextView bottomBtn, @NonNull ArticleDetailBottomView detailBottomView, @NonNull TextView tvTitle,
      @NonNull TextView tvActivityStatus, @NonNull FloatLayout topicFlowLayout,
      @NonNull TextView tvTime, @NonNull LinearLayout addressLayout, @NonNull TextView tvAddress,
      @NonNull LinearLayout cityLayout, @NonNull TextView tvCity, @NonNull View noSignUpView,
      @NonNull LinearLayout conditionsLayout, @NonNull TextView tvConditions,
      @NonNull TextView tvPeopleCount, @NonNull LinearLayout bottomLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.titleBar = titleBar;
    this.ivCover = ivCover;
    this.moreFriendView = moreFriendView;
    this.signUpUsersLayout = signUpUsersLayout;
    this.refreshLayout = refreshLayout;
    this.rvArticleComments = rvArticleComments;
    this.bottomBtn = bottomBtn;
    this.detailBottomView = detailBottomView;
    this.tvTitle = tvTitle;
    this.tvActivityStatus = tvActivityStatus;
    this.topicFlowLayout = topicFlowLayout;
    this.tvTime = tvTime;
    this.addressLayout = addressLayout;
    this.tvAddress = tvAddress;
    this.cityLayout = cityLayout;
    this.tvCity = tvCity;
    this.noSignUpView = noSignUpView;
    this.conditionsLayout = conditionsLayout;
    this.tvConditions = tvConditions;
    this.tvPeopleCount = tvPeopleCount;
    this.bottomLayout = bottomLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsAcitivitiesDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsAcitivitiesDetailActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always passes false so that the inflater returns the layout root itself. A true
    // attachToParent is then handled by addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.bbs_acitivities_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsAcitivitiesDetailActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup. After a break, the code below reads it to report exactly
    // the view that was not found.
    missingId: {
      // Lookups follow field order, and the first null one ends the block. For example, with both
      // tvCity and bottomLayout absent, only tvCity appears in the message.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      NiuTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The resource id here is iv_cover while the field is ivCover. rv_article_comments and
      // tv_time below follow the same pattern, so a layout search must use the id spelling.
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.moreFriendView;
      ActivitiesDetailsMoreFriendView moreFriendView = ViewBindings.findChildViewById(rootView, id);
      if (moreFriendView == null) {
        break missingId;
      }

      id = R.id.signUpUsersLayout;
      LinearLayout signUpUsersLayout = ViewBindings.findChildViewById(rootView, id);
      if (signUpUsersLayout == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      PullRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_article_comments;
      RecyclerView rvArticleComments = ViewBindings.findChildViewById(rootView, id);
      if (rvArticleComments == null) {
        break missingId;
      }

      id = R.id.bottomBtn;
      TextView bottomBtn = ViewBindings.findChildViewById(rootView, id);
      if (bottomBtn == null) {
        break missingId;
      }

      id = R.id.detailBottomView;
      // The local variable type must match the class declared in the layout. The generic lookup
      // casts implicitly, so a different class throws a ClassCastException here rather than
      // breaking out.
      ArticleDetailBottomView detailBottomView = ViewBindings.findChildViewById(rootView, id);
      if (detailBottomView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvActivityStatus;
      TextView tvActivityStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityStatus == null) {
        break missingId;
      }

      id = R.id.topicFlowLayout;
      FloatLayout topicFlowLayout = ViewBindings.findChildViewById(rootView, id);
      if (topicFlowLayout == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.addressLayout;
      LinearLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.cityLayout;
      LinearLayout cityLayout = ViewBindings.findChildViewById(rootView, id);
      if (cityLayout == null) {
        break missingId;
      }

      id = R.id.tvCity;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.noSignUpView;
      // This check fails only when no view carries the id, since plain View accepts any view
      // class.
      View noSignUpView = ViewBindings.findChildViewById(rootView, id);
      if (noSignUpView == null) {
        break missingId;
      }

      id = R.id.conditionsLayout;
      LinearLayout conditionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (conditionsLayout == null) {
        break missingId;
      }

      id = R.id.tvConditions;
      TextView tvConditions = ViewBindings.findChildViewById(rootView, id);
      if (tvConditions == null) {
        break missingId;
      }

      id = R.id.tvPeopleCount;
      TextView tvPeopleCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPeopleCount == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // Reached only after all 22 lookups succeed. The cast then requires the given root view to
      // be a LinearLayout.
      return new BbsAcitivitiesDetailActivityBinding((LinearLayout) rootView, appBarLayout,
          titleBar, ivCover, moreFriendView, signUpUsersLayout, refreshLayout, rvArticleComments,
          bottomBtn, detailBottomView, tvTitle, tvActivityStatus, topicFlowLayout, tvTime,
          addressLayout, tvAddress, cityLayout, tvCity, noSignUpView, conditionsLayout,
          tvConditions, tvPeopleCount, bottomLayout);
    }
    // Converts the numeric id into its package:type/entry resource name for the message. That call
    // throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
