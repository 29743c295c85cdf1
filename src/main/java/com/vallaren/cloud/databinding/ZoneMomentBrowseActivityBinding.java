/*
 * Binds the views of the zone_moment_browse_activity layout to typed fields so callers can reach
 * them without repeated lookups. Callers either inflate the layout through one of the two inflate
 * methods or pass an already inflated root to bind, and both paths end in bind. bind looks up each
 * required child by ID in field order and passes them all to the private constructor. A missing
 * child stops the lookups at that point and raises a NullPointerException naming the missing
 * resource. The root must be a FrameLayout, and it is stored twice: as the value of getRoot and as
 * contentRootView.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeViewExt;
import com.vallaren.cloud.R;
import com.vallaren.view.TopicTextView;

/**
 * Every field is final and set once in the constructor, so a binding stays tied to the single view
 * tree it was built from; binding a fresh tree needs another inflate or bind call.
 */
public final class ZoneMomentBrowseActivityBinding implements ViewBinding {
  /**
   * Backs getRoot; bind fills it and contentRootView from the same root, so both fields hold one
   * object.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton articleBrowseCloseBtn;

  @NonNull
  public final EditText articleCommentEditText;

  /**
   * Holds the stub itself; once inflate() is called on a ViewStub it removes itself from the
   * hierarchy, so the inflated layout must be taken from the View that call returns, not from this
   * field.
   */
  @NonNull
  public final ViewStub articleCommentEmptyStubView;

  /**
   * Same rule as the empty stub: after inflation this field still points at the detached stub, not
   * at the layout that replaced it.
   */
  @NonNull
  public final ViewStub articleCommentListStubView;

  @NonNull
  public final TextView articleDateTv;

  @NonNull
  public final ImageView articleMoreBtn;

  @NonNull
  public final TextView articlePoiTv;

  @NonNull
  public final TextView articlePraiseCountTv;

  @NonNull
  public final TextView articleSendCommentBtn;

  @NonNull
  public final TextView articleToInputCommentTv;

  @NonNull
  public final TextView articleViewsCountTv;

  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * Not found by ID: bind casts the root to FrameLayout and stores it here, so this field and
   * getRoot always give back the same view.
   */
  @NonNull
  public final FrameLayout contentRootView;

  @NonNull
  public final ImageView followBtn;

  @NonNull
  public final ConstraintLayout inputCommentContainer;

  @NonNull
  public final ConstraintLayout inputCommentLayout;

  @NonNull
  public final View lineView;

  @NonNull
  public final NestedScrollView momentContentScrollView;

  @NonNull
  public final TopicTextView momentContentTv;

  @NonNull
  public final LinearLayout momentImageLayout;

  @NonNull
  public final TextView rideBlogCommentCountTv;

  @NonNull
  public final FrameLayout rideBlogImageLayout;

  @NonNull
  public final ConstraintLayout titleBarLayout;

  @NonNull
  public final LinearLayout userNameAndIdLayout;

  @NonNull
  public final SimpleDraweeViewExt userTopHeadImgView;

  @NonNull
  public final TextView userTopNameTv;

  @NonNull
  public final TextView userTopSignatureTv;

  /**
   * Private, so instances come only from bind after every lookup has passed; the constructor
   * itself stores references and checks nothing.
   */
  private ZoneMomentBrowseActivityBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton articleBrowseCloseBtn, @NonNull EditText articleCommentEditText,
      @NonNull ViewStub articleCommentEmptyStubView, @NonNull ViewStub articleCommentListStubView,
      @NonNull TextView articleDateTv, @NonNull ImageView articleMoreBtn,
      @NonNull TextView articlePoiTv, @NonNull TextView articlePraiseCountTv,
      @NonNull TextView articleSendCommentBtn, @NonNull TextView articleToInputCommentTv,
      @NonNull TextView articleViewsCountTv, @NonNull ConstraintLayout bottomLayout,
      @NonNull FrameLayout contentRootView, @NonNull ImageView followBtn,
      @NonNull ConstraintLayout inputCommentContainer,
      @NonNull ConstraintLayout inputCommentLayout, @NonNull View lineView,
      @NonNull NestedScrollView momentContentScrollView, @NonNull TopicTextView momentContentTv,
      @NonNull LinearLayout momentImageLayout, @NonNull TextView rideBlogCommentCountTv,
      @NonNull FrameLayout rideBlogImageLayout, @NonNull ConstraintLayout titleBarLayout,
      @NonNull LinearLayout userNameAndIdLayout,
      @NonNull SimpleDraweeViewExt userTopHeadImgView, @NonNull TextView userTopNameTv,
      @NonNull TextView userTopSignatureTv) {
    this.rootView = rootView;
    this.articleBrowseCloseBtn = articleBrowseCloseBtn;
    this.articleCommentEditText = articleCommentEditText;
    this.articleCommentEmptyStubView = articleCommentEmptyStubView;
    this.articleCommentListStubView = articleCommentListStubView;
    this.articleDateTv = articleDateTv;
    this.articleMoreBtn = articleMoreBtn;
    this.articlePoiTv = articlePoiTv;
    this.articlePraiseCountTv = articlePraiseCountTv;
    this.articleSendCommentBtn = articleSendCommentBtn;
    this.articleToInputCommentTv = articleToInputCommentTv;
    this.articleViewsCountTv = articleViewsCountTv;
    this.bottomLayout = bottomLayout;
    this.contentRootView = contentRootView;
    this.followBtn = followBtn;
    this.inputCommentContainer = inputCommentContainer;
    this.inputCommentLayout = inputCommentLayout;
    this.lineView = lineView;
    this.momentContentScrollView = momentContentScrollView;
    this.momentContentTv = momentContentTv;
    this.momentImageLayout = momentImageLayout;
    this.rideBlogCommentCountTv = rideBlogCommentCountTv;
    this.rideBlogImageLayout = rideBlogImageLayout;
    this.titleBarLayout = titleBarLayout;
    this.userNameAndIdLayout = userNameAndIdLayout;
    this.userTopHeadImgView = userTopHeadImgView;
    this.userTopNameTv = userTopNameTv;
    this.userTopSignatureTv = userTopSignatureTv;
  }

  /**
   * Declared as FrameLayout rather than View, so callers can use frame-layout methods on the root
   * without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has nothing to build layout params from, so the root's layout_
   * attributes are dropped and it has no layout params until it is added somewhere.
   */
  @NonNull
  public static ZoneMomentBrowseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and adds the root by hand, so the inflater returns the
   * layout's own root instead of the parent, while a non-null parent still supplies layout params
   * for it.
   */
  @NonNull
  public static ZoneMomentBrowseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.zone_moment_browse_activity, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing view throws only once the root is already inside
    // parent.
    return bind(root);
  }

  /**
   * Also works on a root inflated elsewhere, as long as its tree holds every listed ID;
   * findViewById matches the root and its descendants, and only one view per ID is bound even if
   * the tree repeats an ID.
   */
  @NonNull
  public static ZoneMomentBrowseActivityBinding bind(@NonNull View rootView) {
    // Breaks out at the first required view that is missing; its ID goes into the exception.
    int id;
    // id is set before each lookup so that after a break it still holds the ID that failed; for
    // example, if articleDateTv is absent, the first four lookups succeed, the fifth breaks, and
    // the exception names articleDateTv's resource.
    missingId: {
      id = R.id.articleBrowseCloseBtn;
      // findViewById casts its result to the local's type, so a view that has the right ID but a
      // different class throws ClassCastException here rather than the missing-view exception.
      ImageButton articleBrowseCloseBtn = rootView.findViewById(id);
      if (articleBrowseCloseBtn == null) {
        break missingId;
      }

      id = R.id.articleCommentEditText;
      EditText articleCommentEditText = rootView.findViewById(id);
      if (articleCommentEditText == null) {
        break missingId;
      }

      id = R.id.articleCommentEmptyStubView;
      ViewStub articleCommentEmptyStubView = rootView.findViewById(id);
      if (articleCommentEmptyStubView == null) {
        break missingId;
      }

      id = R.id.articleCommentListStubView;
      ViewStub articleCommentListStubView = rootView.findViewById(id);
      if (articleCommentListStubView == null) {
        break missingId;
      }

      id = R.id.articleDateTv;
      TextView articleDateTv = rootView.findViewById(id);
      if (articleDateTv == null) {
        break missingId;
      }

      id = R.id.articleMoreBtn;
      ImageView articleMoreBtn = rootView.findViewById(id);
      if (articleMoreBtn == null) {
        break missingId;
      }

      id = R.id.articlePoiTv;
      TextView articlePoiTv = rootView.findViewById(id);
      if (articlePoiTv == null) {
        break missingId;
      }

      id = R.id.articlePraiseCountTv;
      TextView articlePraiseCountTv = rootView.findViewById(id);
      if (articlePraiseCountTv == null) {
        break missingId;
      }

      id = R.id.articleSendCommentBtn;
      TextView articleSendCommentBtn = rootView.findViewById(id);
      if (articleSendCommentBtn == null) {
        break missingId;
      }

      id = R.id.articleToInputCommentTv;
      TextView articleToInputCommentTv = rootView.findViewById(id);
      if (articleToInputCommentTv == null) {
        break missingId;
      }

      id = R.id.articleViewsCountTv;
      TextView articleViewsCountTv = rootView.findViewById(id);
      if (articleViewsCountTv == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      // The root is cast without a lookup or null check, so a root that is not a FrameLayout fails
      // here with ClassCastException before followBtn and the views after it are searched.
      FrameLayout contentRootView = (FrameLayout) rootView;

      id = R.id.followBtn;
      ImageView followBtn = rootView.findViewById(id);
      if (followBtn == null) {
        break missingId;
      }

      id = R.id.inputCommentContainer;
      ConstraintLayout inputCommentContainer = rootView.findViewById(id);
      if (inputCommentContainer == null) {
        break missingId;
      }

      id = R.id.inputCommentLayout;
      ConstraintLayout inputCommentLayout = rootView.findViewById(id);
      if (inputCommentLayout == null) {
        break missingId;
      }

      id = R.id.lineView;
      View lineView = rootView.findViewById(id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.momentContentScrollView;
      NestedScrollView momentContentScrollView = rootView.findViewById(id);
      if (momentContentScrollView == null) {
        break missingId;
      }

      id = R.id.momentContentTv;
      TopicTextView momentContentTv = rootView.findViewById(id);
      if (momentContentTv == null) {
        break missingId;
      }

      id = R.id.momentImageLayout;
      LinearLayout momentImageLayout = rootView.findViewById(id);
      if (momentImageLayout == null) {
        break missingId;
      }

      id = R.id.rideBlogCommentCountTv;
      TextView rideBlogCommentCountTv = rootView.findViewById(id);
      if (rideBlogCommentCountTv == null) {
        break missingId;
      }

      id = R.id.rideBlogImageLayout;
      FrameLayout rideBlogImageLayout = rootView.findViewById(id);
      if (rideBlogImageLayout == null) {
        break missingId;
      }

      id = R.id.titleBarLayout;
      ConstraintLayout titleBarLayout = rootView.findViewById(id);
      if (titleBarLayout == null) {
        break missingId;
      }

      id = R.id.userNameAndIdLayout;
      LinearLayout userNameAndIdLayout = rootView.findViewById(id);
      if (userNameAndIdLayout == null) {
        break missingId;
      }

      id = R.id.userTopHeadImgView;
      SimpleDraweeViewExt userTopHeadImgView = rootView.findViewById(id);
      if (userTopHeadImgView == null) {
        break missingId;
      }

      id = R.id.userTopNameTv;
      TextView userTopNameTv = rootView.findViewById(id);
      if (userTopNameTv == null) {
        break missingId;
      }

      id = R.id.userTopSignatureTv;
      TextView userTopSignatureTv = rootView.findViewById(id);
      if (userTopSignatureTv == null) {
        break missingId;
      }

      // Reached only when all 26 ID lookups succeed; the root is cast a second time for rootView,
      // giving the same object as contentRootView.
      return new ZoneMomentBrowseActivityBinding((FrameLayout) rootView, articleBrowseCloseBtn,
          articleCommentEditText, articleCommentEmptyStubView, articleCommentListStubView,
          articleDateTv, articleMoreBtn, articlePoiTv, articlePraiseCountTv, articleSendCommentBtn,
          articleToInputCommentTv, articleViewsCountTv, bottomLayout, contentRootView, followBtn,
          inputCommentContainer, inputCommentLayout, lineView, momentContentScrollView,
          momentContentTv, momentImageLayout, rideBlogCommentCountTv, rideBlogImageLayout,
          titleBarLayout, userNameAndIdLayout, userTopHeadImgView, userTopNameTv,
          userTopSignatureTv);
    }
    // Runs only after a break; getResourceName turns the numeric ID into its full
    // package:type/entry name and throws Resources.NotFoundException if the ID is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
