/*
 * Binds ten views of bbs_topic_details_activity, among them a PullRefreshLayout, an AppBarLayout
 * and a NiuTitleBar, into typed fields. inflate creates the tree, attaches it only when asked, and
 * then calls bind. bind resolves each id in a fixed order, stops at the first one that is absent
 * and throws a NullPointerException with its resource name. The constructor is private, so every
 * instance comes from bind and holds non-null references to views under a LinearLayout root.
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
import com.view.smart_refresh.PullRefreshLayout;
import com.view.NiuTitleBar;

/**
 * Holds the views of R.layout.bbs_topic_details_activity. Every field is non-null once bind succeeds.
 */
public final class BbsTopicDetailsActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout, which matches the cast done in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PullRefreshLayout refreshLayout;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NiuTitleBar titleBar;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView participateButton;

  @NonNull
  public final TextView postsCountText;

  @NonNull
  public final TextView pageViewsText;

  @NonNull
  public final ImageView topicImg;

  private BbsTopicDetailsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull PullRefreshLayout refreshLayout, @NonNull AppBarLayout appBarLayout, @NonNull TextView titleText,
      @NonNull RecyclerView recyclerView, @NonNull NiuTitleBar titleBar, @NonNull TextView descText,
      @NonNull TextView participateButton, @NonNull TextView postsCountText,
      @NonNull TextView pageViewsText, @NonNull ImageView topicImg) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.appBarLayout = appBarLayout;
    this.titleText = titleText;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.descText = descText;
    this.participateButton = participateButton;
    this.postsCountText = postsCountText;
    this.pageViewsText = pageViewsText;
    this.topicImg = topicImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsTopicDetailsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater cannot build layout params, so the root's layout attributes only
    // take effect once it is placed in a container that supplies its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsTopicDetailsActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params here. Attaching is left to the addView below, so both
    // paths return the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.bbs_topic_details_activity, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsTopicDetailsActivityBinding bind(@NonNull View rootView) {
    int id;
    // Same labeled-block pattern as the other bindings: a break skips the return and goes to the
    // throw, with id holding the last id tried.
    missingId: {
      id = R.id.refreshLayout;
      // Assigning the generic result to PullRefreshLayout casts it, so a view with this id but of
      // another class raises ClassCastException instead of counting as missing.
      PullRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      NiuTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.descText;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.participateButton;
      TextView participateButton = ViewBindings.findChildViewById(rootView, id);
      if (participateButton == null) {
        break missingId;
      }

      id = R.id.postsCountText;
      TextView postsCountText = ViewBindings.findChildViewById(rootView, id);
      if (postsCountText == null) {
        break missingId;
      }

      id = R.id.pageViewsText;
      TextView pageViewsText = ViewBindings.findChildViewById(rootView, id);
      if (pageViewsText == null) {
        break missingId;
      }

      id = R.id.topicImg;
      ImageView topicImg = ViewBindings.findChildViewById(rootView, id);
      if (topicImg == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. Several share the TextView
      // type, so swapping two of them would still compile and silently bind the wrong views.
      return new BbsTopicDetailsActivityBinding((LinearLayout) rootView, refreshLayout,
          appBarLayout, titleText, recyclerView, titleBar, descText, participateButton,
          postsCountText, pageViewsText, topicImg);
    }
    // Lookups after the missing one never run, so at most one missing id is reported per call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
