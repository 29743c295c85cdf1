/*
 * Binds the ride blog browse screen. inflate expands R.layout.ride_blog_browse_activity and hands
 * the root to bind, which finds twenty-four child views by id, checks each for null and passes
 * them with the root to the private constructor. The root itself fills two fields, rootView and
 * contentRootView, so the constructor takes twenty-six view arguments. Three of the fields are
 * ViewStubs, kept as the stubs rather than the views they would inflate. A constructed binding has
 * every field set, and an absent id ends bind with an exception naming it.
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
import com.vallaren.cloud.modules.rideblog.view.RideBlogBrowseImageView;

/**
 *  (骑行文章浏览页面) UI绑定类
 *
 */
public final class RideBlogBrowseActivityBinding implements ViewBinding {
  /**
   * Root returned by getRoot; it is the same object as contentRootView, so changes made through
   * either field act on one view.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   *  评论为空的stub视图 
   *
   */
  @NonNull
  public final ViewStub articleCommentEmptyStubView;

  /**
   *  评论列表的stub视图 
   *
   */
  @NonNull
  public final ViewStub articleCommentListStubView;

  /**
   *  底部布局 
   *
   */
  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   *  内容容器  
   *
   */
  @NonNull
  public final FrameLayout contentRootView;

  /**
   *  关注 
   *
   */
  @NonNull
  public final ImageView followBtn;

  /**
   *  评论输入容器 
   *
   */
  @NonNull
  public final ConstraintLayout inputCommentContainer;

  /**
   *  输入评论 
   *
   */
  @NonNull
  public final ConstraintLayout inputCommentLayout;

  /**
   *  分割线 
   *
   */
  @NonNull
  public final View lineView;

  /**
   *  关闭按钮 
   *
   */
  @NonNull
  public final ImageButton rideBlogBrowseCloseBtn;

  /**
   *  评论数 
   *
   */
  @NonNull
  public final TextView rideBlogCommentCountTv;

  /**
   *  评论输入框 
   *
   */
  @NonNull
  public final EditText rideBlogCommentEditText;

  /**
   *  图片容器  
   *
   */
  @NonNull
  public final FrameLayout rideBlogImageLayout;

  /**
   *  图片滑动区域  
   *
   */
  @NonNull
  public final NestedScrollView rideBlogImgScrollView;

  /**
   *  图片 
   *
   */
  @NonNull
  public final RideBlogBrowseImageView rideBlogImgView;

  /**
   *  更多 
   *
   */
  @NonNull
  public final ImageView rideBlogMoreBtn;

  /**
   *  点赞数 
   *
   */
  @NonNull
  public final TextView rideBlogPraiseCountTv;

  /**
   *  发送 
   *
   */
  @NonNull
  public final TextView rideBlogSendCommentBtn;

  /**
   *  分享 
   *
   */
  @NonNull
  public final ImageView rideBlogShareBtn;

  /**
   *  输入评论入口 
   *
   */
  @NonNull
  public final TextView rideBlogToInputCommentTv;

  /**
   *  标题栏  
   *
   */
  @NonNull
  public final ConstraintLayout titleBarLayout;

  /**
   *  宝箱 
   *
   */
  @NonNull
  public final ViewStub treasureBoxViewStub;

  /**
   *  用户名字和Id 
   *
   */
  @NonNull
  public final LinearLayout userNameAndIdLayout;

  /**
   *  用户头像 
   *
   */
  @NonNull
  public final SimpleDraweeViewExt userTopHeadImgView;

  /**
   *  用户名字 
   *
   */
  @NonNull
  public final TextView userTopNameTv;

  /**
   *  用户文字签名 
   *
   */
  @NonNull
  public final TextView userTopSignatureTv;

  /**
   * Private and called only from bind, which passes the root for both rootView and
   * contentRootView.
   */
  private RideBlogBrowseActivityBinding(@NonNull FrameLayout rootView,
      @NonNull ViewStub articleCommentEmptyStubView,
      @NonNull ViewStub articleCommentListStubView, @NonNull ConstraintLayout bottomLayout,
      @NonNull FrameLayout contentRootView, @NonNull ImageView followBtn,
      @NonNull ConstraintLayout inputCommentContainer,
      @NonNull ConstraintLayout inputCommentLayout, @NonNull View lineView,
      @NonNull ImageButton rideBlogBrowseCloseBtn, @NonNull TextView rideBlogCommentCountTv,
      @NonNull EditText rideBlogCommentEditText, @NonNull FrameLayout rideBlogImageLayout,
      @NonNull NestedScrollView rideBlogImgScrollView,
      @NonNull RideBlogBrowseImageView rideBlogImgView, @NonNull ImageView rideBlogMoreBtn,
      @NonNull TextView rideBlogPraiseCountTv, @NonNull TextView rideBlogSendCommentBtn,
      @NonNull ImageView rideBlogShareBtn, @NonNull TextView rideBlogToInputCommentTv,
      @NonNull ConstraintLayout titleBarLayout, @NonNull ViewStub treasureBoxViewStub,
      @NonNull LinearLayout userNameAndIdLayout,
      @NonNull SimpleDraweeViewExt userTopHeadImgView, @NonNull TextView userTopNameTv,
      @NonNull TextView userTopSignatureTv) {
    this.rootView = rootView;
    this.articleCommentEmptyStubView = articleCommentEmptyStubView;
    this.articleCommentListStubView = articleCommentListStubView;
    this.bottomLayout = bottomLayout;
    this.contentRootView = contentRootView;
    this.followBtn = followBtn;
    this.inputCommentContainer = inputCommentContainer;
    this.inputCommentLayout = inputCommentLayout;
    this.lineView = lineView;
    this.rideBlogBrowseCloseBtn = rideBlogBrowseCloseBtn;
    this.rideBlogCommentCountTv = rideBlogCommentCountTv;
    this.rideBlogCommentEditText = rideBlogCommentEditText;
    this.rideBlogImageLayout = rideBlogImageLayout;
    this.rideBlogImgScrollView = rideBlogImgScrollView;
    this.rideBlogImgView = rideBlogImgView;
    this.rideBlogMoreBtn = rideBlogMoreBtn;
    this.rideBlogPraiseCountTv = rideBlogPraiseCountTv;
    this.rideBlogSendCommentBtn = rideBlogSendCommentBtn;
    this.rideBlogShareBtn = rideBlogShareBtn;
    this.rideBlogToInputCommentTv = rideBlogToInputCommentTv;
    this.titleBarLayout = titleBarLayout;
    this.treasureBoxViewStub = treasureBoxViewStub;
    this.userNameAndIdLayout = userNameAndIdLayout;
    this.userTopHeadImgView = userTopHeadImgView;
    this.userTopNameTv = userTopNameTv;
    this.userTopSignatureTv = userTopSignatureTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideBlogBrowseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is not attached and its layout params are not generated from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideBlogBrowseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; addView below does it, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.ride_blog_browse_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideBlogBrowseActivityBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its id.
    int id;
    // Each findViewById result is assigned to a typed local, so a view found under the right id
    // but of another class throws ClassCastException at that assignment rather than taking the
    // missing-id path.
    missingId: {
      // bind looks for the stubs themselves, so it expects them still in the hierarchy;
      // ViewStub.inflate removes a stub from its parent, after which these fields refer to the
      // detached stub.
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

      id = R.id.bottomLayout;
      ConstraintLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      // The content container is the root itself, not a looked-up child. The cast sits after the
      // first three lookups: a non-FrameLayout root that lacks bottomLayout reports the missing
      // bottomLayout, while one that has the first three views fails here with ClassCastException.
      FrameLayout contentRootView = (FrameLayout) rootView;

      // Lookups resume after the cast; each missing view from here on still leaves id set to its
      // own R.id value when the block is left.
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

      // lineView is typed as plain View, so any view class carrying this id passes the check.
      id = R.id.lineView;
      View lineView = rootView.findViewById(id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.rideBlogBrowseCloseBtn;
      ImageButton rideBlogBrowseCloseBtn = rootView.findViewById(id);
      if (rideBlogBrowseCloseBtn == null) {
        break missingId;
      }

      id = R.id.rideBlogCommentCountTv;
      TextView rideBlogCommentCountTv = rootView.findViewById(id);
      if (rideBlogCommentCountTv == null) {
        break missingId;
      }

      id = R.id.rideBlogCommentEditText;
      EditText rideBlogCommentEditText = rootView.findViewById(id);
      if (rideBlogCommentEditText == null) {
        break missingId;
      }

      id = R.id.rideBlogImageLayout;
      FrameLayout rideBlogImageLayout = rootView.findViewById(id);
      if (rideBlogImageLayout == null) {
        break missingId;
      }

      id = R.id.rideBlogImgScrollView;
      NestedScrollView rideBlogImgScrollView = rootView.findViewById(id);
      if (rideBlogImgScrollView == null) {
        break missingId;
      }

      // Typed as RideBlogBrowseImageView, so a view of another class under this id fails at the
      // assignment, not at the null check.
      id = R.id.rideBlogImgView;
      RideBlogBrowseImageView rideBlogImgView = rootView.findViewById(id);
      if (rideBlogImgView == null) {
        break missingId;
      }

      id = R.id.rideBlogMoreBtn;
      ImageView rideBlogMoreBtn = rootView.findViewById(id);
      if (rideBlogMoreBtn == null) {
        break missingId;
      }

      id = R.id.rideBlogPraiseCountTv;
      TextView rideBlogPraiseCountTv = rootView.findViewById(id);
      if (rideBlogPraiseCountTv == null) {
        break missingId;
      }

      id = R.id.rideBlogSendCommentBtn;
      TextView rideBlogSendCommentBtn = rootView.findViewById(id);
      if (rideBlogSendCommentBtn == null) {
        break missingId;
      }

      id = R.id.rideBlogShareBtn;
      ImageView rideBlogShareBtn = rootView.findViewById(id);
      if (rideBlogShareBtn == null) {
        break missingId;
      }

      id = R.id.rideBlogToInputCommentTv;
      TextView rideBlogToInputCommentTv = rootView.findViewById(id);
      if (rideBlogToInputCommentTv == null) {
        break missingId;
      }

      id = R.id.titleBarLayout;
      ConstraintLayout titleBarLayout = rootView.findViewById(id);
      if (titleBarLayout == null) {
        break missingId;
      }

      // The third stub, held as a ViewStub like the two comment stubs at the top of the block.
      id = R.id.treasureBoxViewStub;
      ViewStub treasureBoxViewStub = rootView.findViewById(id);
      if (treasureBoxViewStub == null) {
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

        // Last lookup: if userTopSignatureTv alone is missing, twenty-three lookups succeed and
        // the exception still names only this id.
        id = R.id.userTopSignatureTv;
        TextView userTopSignatureTv = rootView.findViewById(id);
        if (userTopSignatureTv == null) {
          break missingId;
        }
        // Only reached when all twenty-four lookups succeed; contentRootView is passed first as
        // the root and again in the contentRootView slot.
        return new RideBlogBrowseActivityBinding(contentRootView, articleCommentEmptyStubView,
              articleCommentListStubView, bottomLayout, contentRootView, followBtn,
              inputCommentContainer, inputCommentLayout, lineView, rideBlogBrowseCloseBtn,
              rideBlogCommentCountTv, rideBlogCommentEditText, rideBlogImageLayout,
              rideBlogImgScrollView, rideBlogImgView, rideBlogMoreBtn, rideBlogPraiseCountTv,
              rideBlogSendCommentBtn, rideBlogShareBtn, rideBlogToInputCommentTv, titleBarLayout,
              treasureBoxViewStub, userNameAndIdLayout, userTopHeadImgView, userTopNameTv,
              userTopSignatureTv);
    }
    // Reached only through a break; getResourceName turns id into a package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
