/*
 * Gives typed access to the thirty-six views of the ride blog preview screen. Inflation hands one
 * root LinearLayout to bind. bind resolves thirty-five children by id in a fixed order and reuses
 * the root itself as contentRootView. It then either returns a fully populated binding or throws
 * with the first missing id. Several fields use the app's own view classes, so the layout must
 * declare those classes, or subclasses, at the matching ids. One field is a ViewStub, which limits
 * when bind can succeed.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.rideblog.view.RideBlogPreviewImagesView;
import com.vallaren.view.AutoSplitFillTextView;
import com.vallaren.view.autotextview.SingleLineAutoFitTextView;

public final class RideBlogPreviewActivityBinding implements ViewBinding {
  /**
   * The same object as contentRootView; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoSplitFillTextView blogContentTv;

  @NonNull
  public final TextView blogDateTv;

  @NonNull
  public final TextView blogEndLocationTv;

  /**
   * A project view class, so a plain view declared at this id passes the null check but fails the
   * cast in bind.
   */
  @NonNull
  public final RideBlogPreviewImagesView blogImagesView;

  @NonNull
  public final TextView blogRidingTimeTv;

  @NonNull
  public final TextView blogStartLocationTv;

  @NonNull
  public final TextView blogTotalMileageTv;

  @NonNull
  public final TextView blogTrackCountTv;

  /**
   * A ViewStub removes itself from its parent once inflated, so this reference only serves to
   * inflate it; after that, a bind over the same tree cannot find this id and throws.
   */
  @NonNull
  public final ViewStub carInfoLayoutViewStub;

  /**
   * Not a child view: bind fills it with the root itself, so it and getRoot() are the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout contentRootView;

  @NonNull
  public final SingleLineAutoFitTextView currentSaveEmissionTextView;

  @NonNull
  public final View endPoint;

  @NonNull
  public final FrameLayout mapLayout;

  @NonNull
  public final ImageView mapScreenShotIv;

  @NonNull
  public final ImageView qrCodeIv;

  @NonNull
  public final TextView recommendationText;

  @NonNull
  public final FrameLayout rideBlogContentLayout;

  @NonNull
  public final ImageButton rideBlogPreviewBackBtn;

  @NonNull
  public final ImageView rideBlogPreviewSaveThumbBtn;

  @NonNull
  public final TextView rideBlogPublishBtn;

  @NonNull
  public final AutoSplitFillTextView rideBlogTitleTv;

  @NonNull
  public final TextView rideDataPlaceHolder1;

  @NonNull
  public final TextView rideDataPlaceHolder2;

  @NonNull
  public final TextView rideDataPlaceHolder3;

  @NonNull
  public final TextView rideDataPlaceHolderLabelTv1;

  @NonNull
  public final TextView rideDataPlaceHolderLabelTv2;

  @NonNull
  public final TextView rideDataPlaceHolderLabelTv3;

  @NonNull
  public final FrameLayout saveEmissionLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final View startPoint;

  @NonNull
  public final ConstraintLayout titleBarLayout;

  @NonNull
  public final TextView totalSaveEmissionTextView;

  @NonNull
  public final AppCompatImageView userBackgroundIv;

  @NonNull
  public final ImageView userHeadPortraitIv;

  @NonNull
  public final ImageView userHeadPortraitIv2;

  @NonNull
  public final TextView userNameTv;

  /**
   * Parameters follow field order, and bind passes each looked-up view in that same order.
   */
  private RideBlogPreviewActivityBinding(@NonNull LinearLayout rootView,
      @NonNull AutoSplitFillTextView blogContentTv, @NonNull TextView blogDateTv,
      @NonNull TextView blogEndLocationTv, @NonNull RideBlogPreviewImagesView blogImagesView,
      @NonNull TextView blogRidingTimeTv, @NonNull TextView blogStartLocationTv,
      @NonNull TextView blogTotalMileageTv, @NonNull TextView blogTrackCountTv,
      @NonNull ViewStub carInfoLayoutViewStub, @NonNull LinearLayout contentRootView,
      @NonNull SingleLineAutoFitTextView currentSaveEmissionTextView, @NonNull View endPoint,
      @NonNull FrameLayout mapLayout, @NonNull ImageView mapScreenShotIv,
      @NonNull ImageView qrCodeIv, @NonNull TextView recommendationText,
      @NonNull FrameLayout rideBlogContentLayout, @NonNull ImageButton rideBlogPreviewBackBtn,
      @NonNull ImageView rideBlogPreviewSaveThumbBtn, @NonNull TextView rideBlogPublishBtn,
      @NonNull AutoSplitFillTextView rideBlogTitleTv, @NonNull TextView rideDataPlaceHolder1,
      @NonNull TextView rideDataPlaceHolder2, @NonNull TextView rideDataPlaceHolder3,
      @NonNull TextView rideDataPlaceHolderLabelTv1, @NonNull TextView rideDataPlaceHolderLabelTv2,
      @NonNull TextView rideDataPlaceHolderLabelTv3, @NonNull FrameLayout saveEmissionLayout,
      @NonNull NestedScrollView scrollView, @NonNull View startPoint,
      @NonNull ConstraintLayout titleBarLayout, @NonNull TextView totalSaveEmissionTextView,
      @NonNull AppCompatImageView userBackgroundIv, @NonNull ImageView userHeadPortraitIv,
      @NonNull ImageView userHeadPortraitIv2, @NonNull TextView userNameTv) {
    this.rootView = rootView;
    this.blogContentTv = blogContentTv;
    this.blogDateTv = blogDateTv;
    this.blogEndLocationTv = blogEndLocationTv;
    this.blogImagesView = blogImagesView;
    this.blogRidingTimeTv = blogRidingTimeTv;
    this.blogStartLocationTv = blogStartLocationTv;
    this.blogTotalMileageTv = blogTotalMileageTv;
    this.blogTrackCountTv = blogTrackCountTv;
    this.carInfoLayoutViewStub = carInfoLayoutViewStub;
    this.contentRootView = contentRootView;
    this.currentSaveEmissionTextView = currentSaveEmissionTextView;
    this.endPoint = endPoint;
    this.mapLayout = mapLayout;
    this.mapScreenShotIv = mapScreenShotIv;
    this.qrCodeIv = qrCodeIv;
    this.recommendationText = recommendationText;
    this.rideBlogContentLayout = rideBlogContentLayout;
    this.rideBlogPreviewBackBtn = rideBlogPreviewBackBtn;
    this.rideBlogPreviewSaveThumbBtn = rideBlogPreviewSaveThumbBtn;
    this.rideBlogPublishBtn = rideBlogPublishBtn;
    this.rideBlogTitleTv = rideBlogTitleTv;
    this.rideDataPlaceHolder1 = rideDataPlaceHolder1;
    this.rideDataPlaceHolder2 = rideDataPlaceHolder2;
    this.rideDataPlaceHolder3 = rideDataPlaceHolder3;
    this.rideDataPlaceHolderLabelTv1 = rideDataPlaceHolderLabelTv1;
    this.rideDataPlaceHolderLabelTv2 = rideDataPlaceHolderLabelTv2;
    this.rideDataPlaceHolderLabelTv3 = rideDataPlaceHolderLabelTv3;
    this.saveEmissionLayout = saveEmissionLayout;
    this.scrollView = scrollView;
    this.startPoint = startPoint;
    this.titleBarLayout = titleBarLayout;
    this.totalSaveEmissionTextView = totalSaveEmissionTextView;
    this.userBackgroundIv = userBackgroundIv;
    this.userHeadPortraitIv = userHeadPortraitIv;
    this.userHeadPortraitIv2 = userHeadPortraitIv2;
    this.userNameTv = userNameTv;
  }

  /**
   * Returns the narrower LinearLayout type, which the ViewBinding interface permits as a covariant
   * return.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideBlogPreviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RideBlogPreviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so that inflate returns the screen's root rather than the parent;
    // parent, when given, only shapes the root's LayoutParams, and attaching happens by hand
    // below.
    View root = inflater.inflate(R.layout.ride_blog_preview_activity, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RideBlogPreviewActivityBinding bind(@NonNull View rootView) {
    // id is updated before each lookup so that after a break it still holds the id that was not
    // found.
    int id;
    // Each failed lookup breaks out of this labelled block, so falling through to the constructor
    // call means every required view was found.
    missingId: {
      id = R.id.blogContentTv;
      // findViewById casts its result to the declared type, so a different view class at this id
      // throws ClassCastException here instead of the missing-view exception.
      AutoSplitFillTextView blogContentTv = rootView.findViewById(id);
      if (blogContentTv == null) {
        break missingId;
      }

      id = R.id.blogDateTv;
      TextView blogDateTv = rootView.findViewById(id);
      if (blogDateTv == null) {
        break missingId;
      }

      id = R.id.blogEndLocationTv;
      TextView blogEndLocationTv = rootView.findViewById(id);
      if (blogEndLocationTv == null) {
        break missingId;
      }

      id = R.id.blogImagesView;
      RideBlogPreviewImagesView blogImagesView = rootView.findViewById(id);
      if (blogImagesView == null) {
        break missingId;
      }

      id = R.id.blogRidingTimeTv;
      TextView blogRidingTimeTv = rootView.findViewById(id);
      if (blogRidingTimeTv == null) {
        break missingId;
      }

      id = R.id.blogStartLocationTv;
      TextView blogStartLocationTv = rootView.findViewById(id);
      if (blogStartLocationTv == null) {
        break missingId;
      }

      id = R.id.blogTotalMileageTv;
      TextView blogTotalMileageTv = rootView.findViewById(id);
      if (blogTotalMileageTv == null) {
        break missingId;
      }

      id = R.id.blogTrackCountTv;
      TextView blogTrackCountTv = rootView.findViewById(id);
      if (blogTrackCountTv == null) {
        break missingId;
      }

      id = R.id.carInfoLayoutViewStub;
      // Found only while the stub has not yet been inflated, because an inflated stub is no longer
      // in the tree.
      ViewStub carInfoLayoutViewStub = rootView.findViewById(id);
      if (carInfoLayoutViewStub == null) {
        break missingId;
      }

      // The root doubles as contentRootView, so it is cast here instead of looked up. Because this
      // cast runs before the remaining checks, a non-LinearLayout root throws ClassCastException
      // even when one of the later ids is missing.
      LinearLayout contentRootView = (LinearLayout) rootView;

      id = R.id.currentSaveEmissionTextView;
      SingleLineAutoFitTextView currentSaveEmissionTextView = rootView.findViewById(id);
      if (currentSaveEmissionTextView == null) {
        break missingId;
      }

      id = R.id.endPoint;
      View endPoint = rootView.findViewById(id);
      if (endPoint == null) {
        break missingId;
      }

      id = R.id.mapLayout;
      FrameLayout mapLayout = rootView.findViewById(id);
      if (mapLayout == null) {
        break missingId;
      }

      id = R.id.mapScreenShotIv;
      ImageView mapScreenShotIv = rootView.findViewById(id);
      if (mapScreenShotIv == null) {
        break missingId;
      }

      id = R.id.qrCodeIv;
      ImageView qrCodeIv = rootView.findViewById(id);
      if (qrCodeIv == null) {
        break missingId;
      }

      id = R.id.recommendationText;
      TextView recommendationText = rootView.findViewById(id);
      if (recommendationText == null) {
        break missingId;
      }

      id = R.id.rideBlogContentLayout;
      FrameLayout rideBlogContentLayout = rootView.findViewById(id);
      if (rideBlogContentLayout == null) {
        break missingId;
      }

      id = R.id.rideBlogPreviewBackBtn;
      ImageButton rideBlogPreviewBackBtn = rootView.findViewById(id);
      if (rideBlogPreviewBackBtn == null) {
        break missingId;
      }

      id = R.id.rideBlogPreviewSaveThumbBtn;
      ImageView rideBlogPreviewSaveThumbBtn = rootView.findViewById(id);
      if (rideBlogPreviewSaveThumbBtn == null) {
        break missingId;
      }

      id = R.id.rideBlogPublishBtn;
      TextView rideBlogPublishBtn = rootView.findViewById(id);
      if (rideBlogPublishBtn == null) {
        break missingId;
      }

      id = R.id.rideBlogTitleTv;
      AutoSplitFillTextView rideBlogTitleTv = rootView.findViewById(id);
      if (rideBlogTitleTv == null) {
        break missingId;
      }

      // The three placeholder values and then their three labels are checked in numeric order, so
      // a missing rideDataPlaceHolder3 is reported before any missing label.
      id = R.id.rideDataPlaceHolder1;
      TextView rideDataPlaceHolder1 = rootView.findViewById(id);
      if (rideDataPlaceHolder1 == null) {
        break missingId;
      }

      id = R.id.rideDataPlaceHolder2;
      TextView rideDataPlaceHolder2 = rootView.findViewById(id);
      if (rideDataPlaceHolder2 == null) {
        break missingId;
      }

      id = R.id.rideDataPlaceHolder3;
      TextView rideDataPlaceHolder3 = rootView.findViewById(id);
      if (rideDataPlaceHolder3 == null) {
        break missingId;
      }

      id = R.id.rideDataPlaceHolderLabelTv1;
      TextView rideDataPlaceHolderLabelTv1 = rootView.findViewById(id);
      if (rideDataPlaceHolderLabelTv1 == null) {
        break missingId;
      }

      id = R.id.rideDataPlaceHolderLabelTv2;
      TextView rideDataPlaceHolderLabelTv2 = rootView.findViewById(id);
      if (rideDataPlaceHolderLabelTv2 == null) {
        break missingId;
      }

      id = R.id.rideDataPlaceHolderLabelTv3;
      TextView rideDataPlaceHolderLabelTv3 = rootView.findViewById(id);
      if (rideDataPlaceHolderLabelTv3 == null) {
        break missingId;
      }

      id = R.id.saveEmissionLayout;
      FrameLayout saveEmissionLayout = rootView.findViewById(id);
      if (saveEmissionLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.startPoint;
      View startPoint = rootView.findViewById(id);
      if (startPoint == null) {
        break missingId;
      }

      id = R.id.titleBarLayout;
      ConstraintLayout titleBarLayout = rootView.findViewById(id);
      if (titleBarLayout == null) {
        break missingId;
      }

      id = R.id.totalSaveEmissionTextView;
      TextView totalSaveEmissionTextView = rootView.findViewById(id);
      if (totalSaveEmissionTextView == null) {
        break missingId;
      }

      id = R.id.userBackgroundIv;
      // Requires an AppCompatImageView or subclass at this id, while the other image fields accept
      // any ImageView.
      AppCompatImageView userBackgroundIv = rootView.findViewById(id);
      if (userBackgroundIv == null) {
        break missingId;
      }

      id = R.id.userHeadPortraitIv;
      ImageView userHeadPortraitIv = rootView.findViewById(id);
      if (userHeadPortraitIv == null) {
        break missingId;
      }

      id = R.id.userHeadPortraitIv2;
      ImageView userHeadPortraitIv2 = rootView.findViewById(id);
      if (userHeadPortraitIv2 == null) {
        break missingId;
      }

      id = R.id.userNameTv;
      TextView userNameTv = rootView.findViewById(id);
      if (userNameTv == null) {
        break missingId;
      }

      // Passes the root twice, once as rootView and once as contentRootView, so the two fields
      // always refer to the same view.
      return new RideBlogPreviewActivityBinding((LinearLayout) rootView, blogContentTv, blogDateTv,
          blogEndLocationTv, blogImagesView, blogRidingTimeTv, blogStartLocationTv,
          blogTotalMileageTv, blogTrackCountTv, carInfoLayoutViewStub, contentRootView,
          currentSaveEmissionTextView, endPoint, mapLayout, mapScreenShotIv, qrCodeIv,
          recommendationText, rideBlogContentLayout, rideBlogPreviewBackBtn,
          rideBlogPreviewSaveThumbBtn, rideBlogPublishBtn, rideBlogTitleTv, rideDataPlaceHolder1,
          rideDataPlaceHolder2, rideDataPlaceHolder3, rideDataPlaceHolderLabelTv1,
          rideDataPlaceHolderLabelTv2, rideDataPlaceHolderLabelTv3, saveEmissionLayout, scrollView,
          startPoint, titleBarLayout, totalSaveEmissionTextView, userBackgroundIv, userHeadPortraitIv,
          userHeadPortraitIv2, userNameTv);
    }
    // Reached only via a break, with id naming the first miss in lookup order; for a layout
    // lacking both qrCodeIv and userNameTv, the message names qrCodeIv because it is checked
    // earlier. getResourceName turns the int into a package:type/entry string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
