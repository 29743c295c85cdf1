/*
 * Binds the views of the zone_article_browse_activity layout to typed final fields, so callers
 * reach them without their own findViewById calls. Control enters through either inflate overload,
 * which inflates the layout and hands its root to bind, or through bind directly on a root
 * inflated elsewhere. bind resolves every required ID under the root and calls the private
 * constructor only when all are present, so a returned instance never holds a null view. The root
 * must be a FrameLayout, because bind casts it twice: once for the root field and once for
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
import com.vallaren.cloud.common.browser.SimpleWebView;
import com.vallaren.view.TopicTextView;

/**
 * Instances are immutable: every field is final and is set once by the private constructor, which
 * only bind calls.
 */
public final class ZoneArticleBrowseActivityBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, returned by getRoot; it is the same object as contentRootView.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton articleBrowseCloseBtn;

  @NonNull
  public final EditText articleCommentEditText;

  /**
   * After ViewStub.inflate() puts the real content in the stub's place, this field still points at
   * the detached stub, so callers must keep the view that inflate() returns.
   */
  @NonNull
  public final ViewStub articleCommentEmptyStubView;

  /**
   * Same rule as the empty-comment stub: the reference goes stale once the stub is replaced, so
   * keep the view that inflate() returns.
   */
  @NonNull
  public final ViewStub articleCommentListStubView;

  @NonNull
  public final NestedScrollView articleContentScrollView;

  @NonNull
  public final SimpleWebView articleContentWebView;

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
  public final TopicTextView articleTitleTv;

  @NonNull
  public final TextView articleToInputCommentTv;

  @NonNull
  public final TextView articleViewsCountTv;

  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * Not found by ID: bind assigns the root itself here, so this field and getRoot() return one
   * object, and a change to either shows on both.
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
   * Private so that only bind can build an instance, after it has checked that each argument is
   * non-null; the argument order must match the call in bind exactly, because runs of neighbouring
   * parameters share a type (several TextViews in a row) and a swap would compile silently.
   */
  private ZoneArticleBrowseActivityBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton articleBrowseCloseBtn, @NonNull EditText articleCommentEditText,
      @NonNull ViewStub articleCommentEmptyStubView, @NonNull ViewStub articleCommentListStubView,
      @NonNull NestedScrollView articleContentScrollView, @NonNull SimpleWebView articleContentWebView,
      @NonNull TextView articleDateTv, @NonNull ImageView articleMoreBtn,
      @NonNull TextView articlePoiTv, @NonNull TextView articlePraiseCountTv,
      @NonNull TextView articleSendCommentBtn, @NonNull TopicTextView articleTitleTv,
      @NonNull TextView articleToInputCommentTv, @NonNull TextView articleViewsCountTv,
      @NonNull ConstraintLayout bottomLayout, @NonNull FrameLayout contentRootView,
      @NonNull ImageView coverImage, @NonNull ImageView followBtn,
      @NonNull ConstraintLayout inputCommentContainer,
      @NonNull ConstraintLayout inputCommentLayout, @NonNull View lineView,
      @NonNull TextView rideBlogCommentCountTv, @NonNull FrameLayout rideBlogImageLayout,
      @NonNull ConstraintLayout titleBarLayout, @NonNull LinearLayout userNameAndIdLayout,
      @NonNull SimpleDraweeViewExt userTopHeadImgView, @NonNull TextView userTopNameTv,
      @NonNull TextView userTopSignatureTv) {
    this.rootView = rootView;
    this.articleBrowseCloseBtn = articleBrowseCloseBtn;
    this.articleCommentEditText = articleCommentEditText;
    this.articleCommentEmptyStubView = articleCommentEmptyStubView;
    this.articleCommentListStubView = articleCommentListStubView;
    this.articleContentScrollView = articleContentScrollView;
    this.articleContentWebView = articleContentWebView;
    this.articleDateTv = articleDateTv;
    this.articleMoreBtn = articleMoreBtn;
    this.articlePoiTv = articlePoiTv;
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
    this.rideBlogCommentCountTv = rideBlogCommentCountTv;
    this.rideBlogImageLayout = rideBlogImageLayout;
    this.titleBarLayout = titleBarLayout;
    this.userNameAndIdLayout = userNameAndIdLayout;
    this.userTopHeadImgView = userTopHeadImgView;
    this.userTopNameTv = userTopNameTv;
    this.userTopSignatureTv = userTopSignatureTv;
  }

  /**
   * Narrows the ViewBinding return type to FrameLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so LayoutInflater does not turn the XML root's layout_ attributes into
   * layout params; the caller attaches the root itself later.
   */
  @NonNull
  public static ZoneArticleBrowseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because the attach step calls
   * parent.addView without a check.
   */
  @NonNull
  public static ZoneArticleBrowseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so LayoutInflater returns the layout's own root rather
    // than parent and uses parent only to build matching layout params; the addView below does the
    // actual attaching.
    View root = inflater.inflate(R.layout.zone_article_browse_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if it throws for a missing view, the root has already been
    // added to parent.
    return bind(root);
  }

  /**
   * The lookups search rootView and its descendants, so rootView must contain every listed ID and
   * must itself be a FrameLayout; if an ID occurs more than once, whichever match findViewById
   * returns first is bound.
   */
  @NonNull
  public static ZoneArticleBrowseActivityBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn and reports the first one that is missing.
    int id;
    // The labeled block gives one exit for every failure: each failed lookup breaks out with id
    // still holding the ID it was looking for. For example, if articlePoiTv is absent, the eight
    // lookups before it succeed, id equals R.id.articlePoiTv at the break, and the exception names
    // that resource.
    missingId: {
      // id is assigned before each lookup, not after it, so it already holds the right value when
      // a break happens.
      id = R.id.articleBrowseCloseBtn;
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

      id = R.id.articleContentScrollView;
      NestedScrollView articleContentScrollView = rootView.findViewById(id);
      if (articleContentScrollView == null) {
        break missingId;
      }

      id = R.id.articleContentWebView;
      SimpleWebView articleContentWebView = rootView.findViewById(id);
      if (articleContentWebView == null) {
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

      id = R.id.articleTitleTv;
      TopicTextView articleTitleTv = rootView.findViewById(id);
      if (articleTitleTv == null) {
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

      // Taken from the root by cast rather than by lookup; a root that is not a FrameLayout fails
      // here with ClassCastException, but only if every earlier lookup succeeded.
      FrameLayout contentRootView = (FrameLayout) rootView;

      id = R.id.coverImage;
      ImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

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

      // Reached only when every lookup above found its view.
      return new ZoneArticleBrowseActivityBinding((FrameLayout) rootView, articleBrowseCloseBtn,
          articleCommentEditText, articleCommentEmptyStubView, articleCommentListStubView,
          articleContentScrollView, articleContentWebView, articleDateTv, articleMoreBtn,
          articlePoiTv, articlePraiseCountTv, articleSendCommentBtn, articleTitleTv,
          articleToInputCommentTv, articleViewsCountTv, bottomLayout, contentRootView, coverImage,
          followBtn, inputCommentContainer, inputCommentLayout, lineView, rideBlogCommentCountTv,
          rideBlogImageLayout, titleBarLayout, userNameAndIdLayout, userTopHeadImgView,
          userTopNameTv, userTopSignatureTv);
    }
    // getResourceName turns the int ID into its package:type/name form for the message; it throws
    // Resources.NotFoundException if the ID is unknown to the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers of inflate and bind get it without declaring it; no instance is
    // created on this path.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
