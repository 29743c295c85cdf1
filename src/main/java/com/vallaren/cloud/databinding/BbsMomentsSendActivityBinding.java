/*
 * Binds a form screen whose ConstraintLayout root holds seventeen required children: text views
 * and buttons, an edit field, a RecyclerView, a FlexboxLayout, a grid, image views, nested layouts
 * and a plain divider view. Callers get a binding only through inflate or bind, because the
 * constructor is private. Both inflate overloads create the tree and pass it to bind. bind
 * resolves the children in a fixed order and either returns a binding with every field set or
 * throws a NullPointerException naming the first id it could not find. Every field is final and
 * assigned once, in the constructor.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.vallaren.cloud.R;
import com.vallaren.cloud.view.SimpleEditText;
import com.vallaren.view.GridViewForScrollView;

public final class BbsMomentsSendActivityBinding implements ViewBinding {
  /**
   * Root of the inflated tree, reachable only through getRoot; it is the same view object that was
   * passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addTopic;

  @NonNull
  public final RecyclerView addTopicRecyclerView;

  @NonNull
  public final TextView btnSendMoments;

  @NonNull
  public final TextView btnSendMomentsCancel;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout cslVideo;

  @NonNull
  public final SimpleEditText etSendMoments;

  @NonNull
  public final FlexboxLayout fblQaCategory;

  @NonNull
  public final GridViewForScrollView gvSendMoments;

  @NonNull
  public final ImageView ivDelVideo;

  @NonNull
  public final ImageView ivSelectCircle;

  @NonNull
  public final ImageView ivSelectVideo;

  @NonNull
  public final LinearLayout llChooseCircle;

  @NonNull
  public final TextView tvSelectCircleTitle;

  @NonNull
  public final TextView tvSelectTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Declared as plain View, so the lookup for this id accepts a view of any class and callers only
   * get View methods on it.
   */
  @NonNull
  public final View vBottomDivider;

  /**
   * References are stored as given, with no checks of their own; bind is the only caller and
   * passes only views it has already confirmed are non-null.
   */
  private BbsMomentsSendActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addTopic, @NonNull RecyclerView addTopicRecyclerView,
      @NonNull TextView btnSendMoments, @NonNull TextView btnSendMomentsCancel,
      @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout cslVideo,
      @NonNull SimpleEditText etSendMoments, @NonNull FlexboxLayout fblQaCategory,
      @NonNull GridViewForScrollView gvSendMoments, @NonNull ImageView ivDelVideo,
      @NonNull ImageView ivSelectCircle, @NonNull ImageView ivSelectVideo,
      @NonNull LinearLayout llChooseCircle, @NonNull TextView tvSelectCircleTitle,
      @NonNull TextView tvSelectTitle, @NonNull TextView tvTitle, @NonNull View vBottomDivider) {
    this.rootView = rootView;
    this.addTopic = addTopic;
    this.addTopicRecyclerView = addTopicRecyclerView;
    this.btnSendMoments = btnSendMoments;
    this.btnSendMomentsCancel = btnSendMomentsCancel;
    this.contentLayout = contentLayout;
    this.cslVideo = cslVideo;
    this.etSendMoments = etSendMoments;
    this.fblQaCategory = fblQaCategory;
    this.gvSendMoments = gvSendMoments;
    this.ivDelVideo = ivDelVideo;
    this.ivSelectCircle = ivSelectCircle;
    this.ivSelectVideo = ivSelectVideo;
    this.llChooseCircle = llChooseCircle;
    this.tvSelectCircleTitle = tvSelectCircleTitle;
    this.tvSelectTitle = tvSelectTitle;
    this.tvTitle = tvTitle;
    this.vBottomDivider = vBottomDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsMomentsSendActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is inflated without container layout params and is left
    // detached for the caller to place, for example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsMomentsSendActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so a non-null parent only supplies layout params; attaching
    // happens in the addView call below, and that call needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.bbs_moments_send_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsMomentsSendActivityBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing id is reported below.
    int id;
    // Each step sets id before its lookup, so a break carries the failing id out of the block. For
    // example, if add_topic through gv_send_moments all resolve but iv_del_video does not, id is
    // left at R.id.iv_del_video and none of the later lookups run.
    missingId: {
      id = R.id.add_topic;
      TextView addTopic = ViewBindings.findChildViewById(rootView, id);
      if (addTopic == null) {
        break missingId;
      }

      // Resource names must match the layout exactly, including case, so add_topic_RecyclerView
      // and content_Layout keep their mixed casing here and in the layout file.
      id = R.id.add_topic_RecyclerView;
      RecyclerView addTopicRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (addTopicRecyclerView == null) {
        break missingId;
      }

      id = R.id.btn_send_moments;
      TextView btnSendMoments = ViewBindings.findChildViewById(rootView, id);
      if (btnSendMoments == null) {
        break missingId;
      }

      id = R.id.btn_send_moments_cancel;
      TextView btnSendMomentsCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnSendMomentsCancel == null) {
        break missingId;
      }

      id = R.id.content_Layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.csl_video;
      ConstraintLayout cslVideo = ViewBindings.findChildViewById(rootView, id);
      if (cslVideo == null) {
        break missingId;
      }

      id = R.id.et_send_moments;
      SimpleEditText etSendMoments = ViewBindings.findChildViewById(rootView, id);
      if (etSendMoments == null) {
        break missingId;
      }

      id = R.id.fbl_qa_category;
      FlexboxLayout fblQaCategory = ViewBindings.findChildViewById(rootView, id);
      if (fblQaCategory == null) {
        break missingId;
      }

      id = R.id.gv_send_moments;
      GridViewForScrollView gvSendMoments = ViewBindings.findChildViewById(rootView, id);
      if (gvSendMoments == null) {
        break missingId;
      }

      id = R.id.iv_del_video;
      ImageView ivDelVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivDelVideo == null) {
        break missingId;
      }

      id = R.id.iv_select_circle;
      ImageView ivSelectCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectCircle == null) {
        break missingId;
      }

      id = R.id.iv_select_video;
      ImageView ivSelectVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectVideo == null) {
        break missingId;
      }

      id = R.id.ll_choose_circle;
      LinearLayout llChooseCircle = ViewBindings.findChildViewById(rootView, id);
      if (llChooseCircle == null) {
        break missingId;
      }

      id = R.id.tv_select_circle_title;
      TextView tvSelectCircleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectCircleTitle == null) {
        break missingId;
      }

      id = R.id.tv_select_title;
      TextView tvSelectTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This lookup is not tied to any widget class, so whatever view carries v_bottom_divider is
      // accepted as long as it exists.
      id = R.id.v_bottom_divider;
      View vBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (vBottomDivider == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all seventeen lookups succeed. A root of
      // another class therefore fails with a ClassCastException, not with the missing-view
      // message.
      return new BbsMomentsSendActivityBinding((ConstraintLayout) rootView, addTopic,
          addTopicRecyclerView, btnSendMoments, btnSendMomentsCancel, contentLayout, cslVideo,
          etSendMoments, fblQaCategory, gvSendMoments, ivDelVideo, ivSelectCircle, ivSelectVideo,
          llChooseCircle, tvSelectCircleTitle, tvSelectTitle, tvTitle, vBottomDivider);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the view rather than printing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
