/*
 * Holds typed references to the views of the store comments layout, so callers can use them
 * without looking each one up. The inflate overloads create the view tree and pass it to bind.
 * bind finds each required child by ID in a fixed order and stops at the first one it cannot find,
 * reporting it by resource name. On success the found views go to the private constructor, which
 * stores them in final fields.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.pulltorefresh.mainview.PullToRefreshLayout;
import com.vallaren.cloud.view.pulltorefresh.view.MeasurePullableListView;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private;
 * each field is set once and never reassigned.
 */
public final class LayoutStoreCommentsBinding implements ViewBinding {
  /**
   * The root of the tree, returned by getRoot and also exposed as layoutParent.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btnStoreCommentMore;

  @NonNull
  public final CheckBox cbStoreCommentValid;

  @NonNull
  public final Group groupStoreOptions;

  /**
   * Refers to the stub itself; once the stub is inflated it removes itself from the hierarchy, so
   * this field no longer points at a view on screen.
   */
  @NonNull
  public final ViewStub layoutCommentsBlank;

  @NonNull
  public final ConstraintLayout layoutParent;

  @NonNull
  public final LinearLayout layoutStoreCommentStars;

  @NonNull
  public final PullToRefreshLayout plCommentLayout;

  @NonNull
  public final MeasurePullableListView plCommentListview;

  @NonNull
  public final TextView storeCommentFullMark;

  @NonNull
  public final TextView storeCommentOrder;

  @NonNull
  public final TextView storeCommentScore;

  @NonNull
  public final TextView storeCommentSubtitle;

  @NonNull
  public final TextView tvOrdersNoMore;

  @NonNull
  public final View viewSeparation;

  /**
   * Parameters follow the alphabetical order of the fields, and many share a type, so a new view
   * has to go into the same position here, in the fields and in the call inside bind.
   */
  private LayoutStoreCommentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton btnStoreCommentMore, @NonNull CheckBox cbStoreCommentValid,
      @NonNull Group groupStoreOptions, @NonNull ViewStub layoutCommentsBlank,
      @NonNull ConstraintLayout layoutParent, @NonNull LinearLayout layoutStoreCommentStars,
      @NonNull PullToRefreshLayout plCommentLayout, @NonNull MeasurePullableListView plCommentListview,
      @NonNull TextView storeCommentFullMark, @NonNull TextView storeCommentOrder,
      @NonNull TextView storeCommentScore, @NonNull TextView storeCommentSubtitle,
      @NonNull TextView tvOrdersNoMore, @NonNull View viewSeparation) {
    this.rootView = rootView;
    this.btnStoreCommentMore = btnStoreCommentMore;
    this.cbStoreCommentValid = cbStoreCommentValid;
    this.groupStoreOptions = groupStoreOptions;
    this.layoutCommentsBlank = layoutCommentsBlank;
    this.layoutParent = layoutParent;
    this.layoutStoreCommentStars = layoutStoreCommentStars;
    this.plCommentLayout = plCommentLayout;
    this.plCommentListview = plCommentListview;
    this.storeCommentFullMark = storeCommentFullMark;
    this.storeCommentOrder = storeCommentOrder;
    this.storeCommentScore = storeCommentScore;
    this.storeCommentSubtitle = storeCommentSubtitle;
    this.tvOrdersNoMore = tvOrdersNoMore;
    this.viewSeparation = viewSeparation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStoreCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root gets no layout parameters from a parent and the
    // caller must add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStoreCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets the inflater build layout parameters from a
    // non-null parent; the view is then added explicitly below. Passing true with a null parent
    // fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.layout_store_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any addView, so when attaching is requested the binding is returned
    // with its root already in the parent.
    return bind(root);
  }

  @NonNull
  public static LayoutStoreCommentsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    // Success returns from inside this block, so the lines after it run only through a break, with
    // id holding the first lookup that came back null.
    missingId: {
      id = R.id.btn_store_comment_more;
      AppCompatImageButton btnStoreCommentMore = ViewBindings.findChildViewById(rootView, id);
      if (btnStoreCommentMore == null) {
        break missingId;
      }

      id = R.id.cb_store_comment_valid;
      CheckBox cbStoreCommentValid = ViewBindings.findChildViewById(rootView, id);
      if (cbStoreCommentValid == null) {
        break missingId;
      }

      id = R.id.group_store_options;
      Group groupStoreOptions = ViewBindings.findChildViewById(rootView, id);
      if (groupStoreOptions == null) {
        break missingId;
      }

      id = R.id.layout_comments_blank;
      ViewStub layoutCommentsBlank = ViewBindings.findChildViewById(rootView, id);
      if (layoutCommentsBlank == null) {
        break missingId;
      }

      // The root is taken by cast rather than looked up, because findChildViewById searches only
      // beneath rootView. A root that is not a ConstraintLayout fails here with
      // ClassCastException, not with the missing-view message.
      ConstraintLayout layoutParent = (ConstraintLayout) rootView;

      id = R.id.layout_store_comment_stars;
      LinearLayout layoutStoreCommentStars = ViewBindings.findChildViewById(rootView, id);
      if (layoutStoreCommentStars == null) {
        break missingId;
      }

      id = R.id.pl_comment_layout;
      PullToRefreshLayout plCommentLayout = ViewBindings.findChildViewById(rootView, id);
      if (plCommentLayout == null) {
        break missingId;
      }

      id = R.id.pl_comment_listview;
      MeasurePullableListView plCommentListview = ViewBindings.findChildViewById(rootView, id);
      if (plCommentListview == null) {
        break missingId;
      }

      id = R.id.store_comment_full_mark;
      TextView storeCommentFullMark = ViewBindings.findChildViewById(rootView, id);
      if (storeCommentFullMark == null) {
        break missingId;
      }

      id = R.id.store_comment_order;
      TextView storeCommentOrder = ViewBindings.findChildViewById(rootView, id);
      if (storeCommentOrder == null) {
        break missingId;
      }

      id = R.id.store_comment_score;
      TextView storeCommentScore = ViewBindings.findChildViewById(rootView, id);
      if (storeCommentScore == null) {
        break missingId;
      }

      id = R.id.store_comment_subtitle;
      TextView storeCommentSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (storeCommentSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_orders_no_more;
      TextView tvOrdersNoMore = ViewBindings.findChildViewById(rootView, id);
      if (tvOrdersNoMore == null) {
        break missingId;
      }

      id = R.id.view_separation;
      View viewSeparation = ViewBindings.findChildViewById(rootView, id);
      if (viewSeparation == null) {
        break missingId;
      }

      return new LayoutStoreCommentsBinding((ConstraintLayout) rootView, btnStoreCommentMore,
          cbStoreCommentValid, groupStoreOptions, layoutCommentsBlank, layoutParent,
          layoutStoreCommentStars, plCommentLayout, plCommentListview, storeCommentFullMark,
          storeCommentOrder, storeCommentScore, storeCommentSubtitle, tvOrdersNoMore,
          viewSeparation);
    }
    // getResourceName turns the numeric ID into a name of the form package:id/entry, so a layout
    // lacking tv_orders_no_more yields "Missing required view with ID:
    // package:id/tv_orders_no_more".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
