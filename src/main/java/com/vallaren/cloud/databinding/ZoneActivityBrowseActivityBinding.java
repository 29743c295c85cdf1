/*
 * Binds the views of the zone_activity_browse_activity layout to typed public fields, so callers
 * need no lookups of their own. The two inflate overloads turn the layout resource into a view
 * tree and hand its root to bind. bind finds each required child by ID, casts it to the declared
 * type and passes all of them to the private constructor. bind fails on the first ID it cannot
 * find, so a binding object only exists when every field refers to a real view. The root is held
 * as a FrameLayout and is also exposed as contentRootView.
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
import com.vallaren.cloud.common.browser.SimpleWebView;
import com.vallaren.view.TopicTextView;

/**
 * Instances cannot change: every field is final and set once in the private constructor, which
 * only bind calls.
 */
public final class ZoneActivityBrowseActivityBinding implements ViewBinding {
  /**
   * The top-level view of the inflated layout; getRoot returns it, and it is the same object as
   * contentRootView.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView activityAddressTv;

  @NonNull
  public final TextView activityCityTv;

  @NonNull
  public final NestedScrollView activityContentScrollView;

  @NonNull
  public final TextView activityDateTv;

  @NonNull
  public final TextView activityIntroduceTv;

  @NonNull
  public final SimpleWebView activityIntroduceWebView;

  @NonNull
  public final TextView activityNoticeTv;

  @NonNull
  public final SimpleWebView activityNoticeWebView;

  @NonNull
  public final TextView activityProgressStateTv;

  @NonNull
  public final ImageButton articleBrowseCloseBtn;

  @NonNull
  public final EditText articleCommentEditText;

  /**
   * Holds the ViewStub itself; once the stub is inflated, Android replaces it in the hierarchy, so
   * this field does not point at the views that take its place.
   */
  @NonNull
  public final ViewStub articleCommentEmptyStubView;

  /**
   * As with articleCommentEmptyStubView, this refers to the stub, not to whatever it inflates
   * into.
   */
  @NonNull
  public final ViewStub articleCommentListStubView;

  @NonNull
  public final TextView articleDateTv;

  @NonNull
  public final ImageView articleMoreBtn;

  @NonNull
  public final TextView articlePraiseCountTv;

  @NonNull
  public final TextView articleSendCommentBtn;

  @NonNull
  public final TopicTextView articleTitleTv;

  @NonNull
  public final TextView articleToInputCommentTv;

  @NonNull
  public final TextView articleViewsCountTv;

  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * Not looked up by ID: bind fills it with the root view itself, so this field and getRoot always
   * give the same FrameLayout.
   */
  @NonNull
  public final FrameLayout contentRootView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView followBtn;

  @NonNull
  public final ConstraintLayout inputCommentContainer;

  @NonNull
  public final ConstraintLayout inputCommentLayout;

  @NonNull
  public final View lineView;

  @NonNull
  public final View lineView2;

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
   * Stores the views bind has already found and cast; it does no checks of its own, so the
   * non-null guarantee rests on bind.
   */
  private ZoneActivityBrowseActivityBinding(@NonNull FrameLayout rootView,
      @NonNull TextView activityAddressTv, @NonNull TextView activityCityTv,
      @NonNull NestedScrollView activityContentScrollView, @NonNull TextView activityDateTv,
      @NonNull TextView activityIntroduceTv, @NonNull SimpleWebView activityIntroduceWebView,
      @NonNull TextView activityNoticeTv, @NonNull SimpleWebView activityNoticeWebView,
      @NonNull TextView activityProgressStateTv, @NonNull ImageButton articleBrowseCloseBtn,
      @NonNull EditText articleCommentEditText, @NonNull ViewStub articleCommentEmptyStubView,
      @NonNull ViewStub articleCommentListStubView, @NonNull TextView articleDateTv,
      @NonNull ImageView articleMoreBtn, @NonNull TextView articlePraiseCountTv,
      @NonNull TextView articleSendCommentBtn, @NonNull TopicTextView articleTitleTv,
      @NonNull TextView articleToInputCommentTv, @NonNull TextView articleViewsCountTv,
      @NonNull ConstraintLayout bottomLayout, @NonNull FrameLayout contentRootView,
      @NonNull ImageView coverImage, @NonNull ImageView followBtn,
      @NonNull ConstraintLayout inputCommentContainer,
      @NonNull ConstraintLayout inputCommentLayout, @NonNull View lineView,
      @NonNull View lineView2, @NonNull TextView rideBlogCommentCountTv,
      @NonNull FrameLayout rideBlogImageLayout, @NonNull ConstraintLayout titleBarLayout,
      @NonNull LinearLayout userNameAndIdLayout,
      @NonNull SimpleDraweeViewExt userTopHeadImgView, @NonNull TextView userTopNameTv,
      @NonNull TextView userTopSignatureTv) {
    this.rootView = rootView;
    this.activityAddressTv = activityAddressTv;
    this.activityCityTv = activityCityTv;
    this.activityContentScrollView = activityContentScrollView;
    this.activityDateTv = activityDateTv;
    this.activityIntroduceTv = activityIntroduceTv;
    this.activityIntroduceWebView = activityIntroduceWebView;
    this.activityNoticeTv = activityNoticeTv;
    this.activityNoticeWebView = activityNoticeWebView;
    this.activityProgressStateTv = activityProgressStateTv;
    this.articleBrowseCloseBtn = articleBrowseCloseBtn;
    this.articleCommentEditText = articleCommentEditText;
    this.articleCommentEmptyStubView = articleCommentEmptyStubView;
    this.articleCommentListStubView = articleCommentListStubView;
    this.articleDateTv = articleDateTv;
    this.articleMoreBtn = articleMoreBtn;
    this.articlePraiseCountTv = articlePraiseCountTv;
    this.articleSendCommentBtn = articleSendCommentBtn;
    this.articleTitleTv = articleTitleTv;
    this.articleToInputCommentTv = articleToInputCommentTv;
    this.articleViewsCountTv = articleViewsCountTv;
    this.bottomLayout = bottomLayout;
    this.contentRootView = contentRootView;
    this.coverImage = coverImage;
    this.followBtn = followBtn;
    this.inputCommentContainer = inputCommentContainer;
    this.inputCommentLayout = inputCommentLayout;
    this.lineView = lineView;
    this.lineView2 = lineView2;
    this.rideBlogCommentCountTv = rideBlogCommentCountTv;
    this.rideBlogImageLayout = rideBlogImageLayout;
    this.titleBarLayout = titleBarLayout;
    this.userNameAndIdLayout = userNameAndIdLayout;
    this.userTopHeadImgView = userTopHeadImgView;
    this.userTopNameTv = userTopNameTv;
    this.userTopSignatureTv = userTopSignatureTv;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to FrameLayout, so callers can use
   * FrameLayout methods without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so no container supplies layout params and the root is not attached
   * anywhere; the caller must place it.
   */
  @NonNull
  public static ZoneActivityBrowseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * root.
   */
  @NonNull
  public static ZoneActivityBrowseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater build layout params from the
    // parent's type, and leaves attachment to the explicit addView below, so the root is added at
    // most once.
    View root = inflater.inflate(R.layout.zone_activity_browse_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs on the inflated root rather than on parent, so lookups stay inside this
    // layout's own tree even after attachment.
    return bind(root);
  }

  /**
   * Works on any view whose tree holds every required ID; the root must be a FrameLayout, or the
   * casts near the end throw ClassCastException. Example: if the layout lacked activityDateTv, the
   * first three lookups succeed, the fourth returns null, and the method throws naming that ID
   * without checking the rest.
   */
  @NonNull
  public static ZoneActivityBrowseActivityBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names exactly the view that was
    // missing.
    int id;
    // Labeled block used as a forward jump: each failed lookup breaks to the throw after the
    // block, and only the return at its end leaves it with a result.
    missingId: {
      id = R.id.activityAddressTv;
      // Casting null succeeds, so the cast before the null check is harmless for a missing view; a
      // view of the wrong class instead throws ClassCastException here, not the missing-ID error.
      TextView activityAddressTv = (TextView) rootView.findViewById(id);
      if (activityAddressTv == null) {
        break missingId;
      }

      id = R.id.activityCityTv;
      TextView activityCityTv = (TextView) rootView.findViewById(id);
      if (activityCityTv == null) {
        break missingId;
      }

      id = R.id.activityContentScrollView;
      NestedScrollView activityContentScrollView = (NestedScrollView) rootView.findViewById(id);
      if (activityContentScrollView == null) {
        break missingId;
      }

      id = R.id.activityDateTv;
      TextView activityDateTv = (TextView) rootView.findViewById(id);
      if (activityDateTv == null) {
        break missingId;
      }

      id = R.id.activityIntroduceTv;
      TextView activityIntroduceTv = (TextView) rootView.findViewById(id);
      if (activityIntroduceTv == null) {
        break missingId;
      }

      id = R.id.activityIntroduceWebView;
      SimpleWebView activityIntroduceWebView = (SimpleWebView) rootView.findViewById(id);
      if (activityIntroduceWebView == null) {
        break missingId;
      }

      id = R.id.activityNoticeTv;
      TextView activityNoticeTv = (TextView) rootView.findViewById(id);
      if (activityNoticeTv == null) {
        break missingId;
      }

      id = R.id.activityNoticeWebView;
      SimpleWebView activityNoticeWebView = (SimpleWebView) rootView.findViewById(id);
      if (activityNoticeWebView == null) {
        break missingId;
      }

      id = R.id.activityProgressStateTv;
      TextView activityProgressStateTv = (TextView) rootView.findViewById(id);
      if (activityProgressStateTv == null) {
        break missingId;
      }

      id = R.id.articleBrowseCloseBtn;
      ImageButton articleBrowseCloseBtn = (ImageButton) rootView.findViewById(id);
      if (articleBrowseCloseBtn == null) {
        break missingId;
      }

      id = R.id.articleCommentEditText;
      EditText articleCommentEditText = (EditText) rootView.findViewById(id);
      if (articleCommentEditText == null) {
        break missingId;
      }

      id = R.id.articleCommentEmptyStubView;
      ViewStub articleCommentEmptyStubView = (ViewStub) rootView.findViewById(id);
      if (articleCommentEmptyStubView == null) {
        break missingId;
      }

      id = R.id.articleCommentListStubView;
      ViewStub articleCommentListStubView = (ViewStub) rootView.findViewById(id);
      if (articleCommentListStubView == null) {
        break missingId;
      }

      id = R.id.articleDateTv;
      TextView articleDateTv = (TextView) rootView.findViewById(id);
      if (articleDateTv == null) {
        break missingId;
      }

      id = R.id.articleMoreBtn;
      ImageView articleMoreBtn = (ImageView) rootView.findViewById(id);
      if (articleMoreBtn == null) {
        break missingId;
      }

      id = R.id.articlePraiseCountTv;
      TextView articlePraiseCountTv = (TextView) rootView.findViewById(id);
      if (articlePraiseCountTv == null) {
        break missingId;
      }

      id = R.id.articleSendCommentBtn;
      TextView articleSendCommentBtn = (TextView) rootView.findViewById(id);
      if (articleSendCommentBtn == null) {
        break missingId;
      }

      id = R.id.articleTitleTv;
      TopicTextView articleTitleTv = (TopicTextView) rootView.findViewById(id);
      if (articleTitleTv == null) {
        break missingId;
      }

      id = R.id.articleToInputCommentTv;
      TextView articleToInputCommentTv = (TextView) rootView.findViewById(id);
      if (articleToInputCommentTv == null) {
        break missingId;
      }

      id = R.id.articleViewsCountTv;
      TextView articleViewsCountTv = (TextView) rootView.findViewById(id);
      if (articleViewsCountTv == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = (ConstraintLayout) rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      // The root doubles as the content container, so no ID is read and id keeps its previous
      // value; this cast throws ClassCastException if the root is not a FrameLayout.
      FrameLayout contentRootView = (FrameLayout) rootView;

      id = R.id.coverImage;
      ImageView coverImage = (ImageView) rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.followBtn;
      ImageView followBtn = (ImageView) rootView.findViewById(id);
      if (followBtn == null) {
        break missingId;
      }

      id = R.id.inputCommentContainer;
      ConstraintLayout inputCommentContainer = (ConstraintLayout) rootView.findViewById(id);
      if (inputCommentContainer == null) {
        break missingId;
      }

      id = R.id.inputCommentLayout;
      ConstraintLayout inputCommentLayout = (ConstraintLayout) rootView.findViewById(id);
      if (inputCommentLayout == null) {
        break missingId;
      }

      id = R.id.lineView;
      // Declared as plain View, so no cast is needed and any view class with this ID is accepted;
      // lineView2 below works the same way.
      View lineView = rootView.findViewById(id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.lineView2;
      View lineView2 = rootView.findViewById(id);
      if (lineView2 == null) {
        break missingId;
      }

      id = R.id.rideBlogCommentCountTv;
      TextView rideBlogCommentCountTv = (TextView) rootView.findViewById(id);
      if (rideBlogCommentCountTv == null) {
        break missingId;
      }

      id = R.id.rideBlogImageLayout;
      FrameLayout rideBlogImageLayout = (FrameLayout) rootView.findViewById(id);
      if (rideBlogImageLayout == null) {
        break missingId;
      }

      id = R.id.titleBarLayout;
      ConstraintLayout titleBarLayout = (ConstraintLayout) rootView.findViewById(id);
      if (titleBarLayout == null) {
        break missingId;
      }

      id = R.id.userNameAndIdLayout;
      LinearLayout userNameAndIdLayout = (LinearLayout) rootView.findViewById(id);
      if (userNameAndIdLayout == null) {
        break missingId;
      }

      id = R.id.userTopHeadImgView;
      SimpleDraweeViewExt userTopHeadImgView = (SimpleDraweeViewExt) rootView.findViewById(id);
      if (userTopHeadImgView == null) {
        break missingId;
      }

      id = R.id.userTopNameTv;
      TextView userTopNameTv = (TextView) rootView.findViewById(id);
      if (userTopNameTv == null) {
        break missingId;
      }

      id = R.id.userTopSignatureTv;
      TextView userTopSignatureTv = (TextView) rootView.findViewById(id);
      if (userTopSignatureTv == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The argument order must match the constructor's
      // parameter order exactly, since many adjacent parameters share the type TextView and a swap
      // would still compile.
      return new ZoneActivityBrowseActivityBinding((FrameLayout) rootView, activityAddressTv,
          activityCityTv, activityContentScrollView, activityDateTv, activityIntroduceTv,
          activityIntroduceWebView, activityNoticeTv, activityNoticeWebView,
          activityProgressStateTv, articleBrowseCloseBtn, articleCommentEditText,
          articleCommentEmptyStubView, articleCommentListStubView, articleDateTv, articleMoreBtn,
          articlePraiseCountTv, articleSendCommentBtn, articleTitleTv, articleToInputCommentTv,
          articleViewsCountTv, bottomLayout, contentRootView, coverImage, followBtn,
          inputCommentContainer, inputCommentLayout, lineView, lineView2, rideBlogCommentCountTv,
          rideBlogImageLayout, titleBarLayout, userNameAndIdLayout, userTopHeadImgView,
          userTopNameTv, userTopSignatureTv);
    }
    // Turns the numeric ID into its full resource name, in package:type/entry form, for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException rather than returning null, so callers never see a partly bound
    // object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
