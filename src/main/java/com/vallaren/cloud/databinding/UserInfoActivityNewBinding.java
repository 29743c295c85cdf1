/*
 * Holds typed references to the thirty-one views of user_info_activity_new: a NestedScrollView,
 * text and image views, ButtonLayout rows, plain View lines, a StatusBarView and a nested title
 * binding. Both inflate overloads inflate the layout and pass its root to bind. bind fetches each
 * view by id in a fixed order, wraps update_user_title in a BaseTitlebarNewBinding, then hands
 * everything to the private constructor. If any view is absent, bind stops at the first gap and
 * throws, so it never returns a partly filled binding.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.ButtonLayout;
import com.vallaren.cloud.view.compat.StatusBarView;

public final class UserInfoActivityNewBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot. It is typed ConstraintLayout because bind casts the
   * view it receives.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Several ids are snake case while the fields are camel case, for example content_layout,
   * head_img_tv, status_bar, update_user_title and user_line1 to user_line10. Renaming an id in
   * the layout therefore also means changing the matching R.id reference in bind.
   */
  @NonNull
  public final NestedScrollView contentLayout;

  @NonNull
  public final TextView extraInfoTipsTv;

  @NonNull
  public final ButtonLayout goPurposeLayout;

  @NonNull
  public final ButtonLayout hasCarLayout;

  /**
   * headImgTopLine, the userLine fields and userSignatureBottomLine are plain View, so only View
   * methods such as visibility changes apply to them without a cast.
   */
  @NonNull
  public final View headImgTopLine;

  @NonNull
  public final TextView headImgTv;

  @NonNull
  public final ButtonLayout incomeLayout;

  @NonNull
  public final ButtonLayout professionLayout;

  @NonNull
  public final ButtonLayout signatureLayout;

  @NonNull
  public final StatusBarView statusBar;

  @NonNull
  public final ButtonLayout updateBirthdayLayout;

  @NonNull
  public final ButtonLayout updateEmailLayout;

  @NonNull
  public final ButtonLayout updateGenderLayout;

  @NonNull
  public final ButtonLayout updateNickNameLayout;

  @NonNull
  public final ButtonLayout updatePhoneLayout;

  @NonNull
  public final ButtonLayout updateRealNameLayout;

  /**
   * Holds the binding built from the included update_user_title view rather than the view itself.
   */
  @NonNull
  public final BaseTitlebarNewBinding updateUserTitle;

  @NonNull
  public final TextView userInfoPublicTipsTv;

  /**
   * userLine10 sits between userLine1 and userLine2 here, in the constructor and in bind,
   * following the string order of the names. Keep that order when adding a line so the positional
   * arguments stay aligned.
   */
  @NonNull
  public final View userLine1;

  @NonNull
  public final View userLine10;

  @NonNull
  public final View userLine2;

  @NonNull
  public final View userLine3;

  @NonNull
  public final View userLine4;

  @NonNull
  public final View userLine5;

  @NonNull
  public final View userLine6;

  @NonNull
  public final View userLine7;

  @NonNull
  public final View userLine8;

  @NonNull
  public final View userLine9;

  @NonNull
  public final ImageView userPhoto;

  @NonNull
  public final ImageView userPhotoArrow;

  @NonNull
  public final View userSignatureBottomLine;

  /**
   * Arguments are positional and many share a type: eleven are ButtonLayout and twelve are View. A
   * swap in the call from bind would compile but put views into the wrong fields.
   */
  private UserInfoActivityNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollView contentLayout, @NonNull TextView extraInfoTipsTv,
      @NonNull ButtonLayout goPurposeLayout, @NonNull ButtonLayout hasCarLayout,
      @NonNull View headImgTopLine, @NonNull TextView headImgTv, @NonNull ButtonLayout incomeLayout,
      @NonNull ButtonLayout professionLayout, @NonNull ButtonLayout signatureLayout,
      @NonNull StatusBarView statusBar, @NonNull ButtonLayout updateBirthdayLayout,
      @NonNull ButtonLayout updateEmailLayout, @NonNull ButtonLayout updateGenderLayout,
      @NonNull ButtonLayout updateNickNameLayout, @NonNull ButtonLayout updatePhoneLayout,
      @NonNull ButtonLayout updateRealNameLayout, @NonNull BaseTitlebarNewBinding updateUserTitle,
      @NonNull TextView userInfoPublicTipsTv, @NonNull View userLine1, @NonNull View userLine10,
      @NonNull View userLine2, @NonNull View userLine3, @NonNull View userLine4,
      @NonNull View userLine5, @NonNull View userLine6, @NonNull View userLine7,
      @NonNull View userLine8, @NonNull View userLine9, @NonNull ImageView userPhoto,
      @NonNull ImageView userPhotoArrow, @NonNull View userSignatureBottomLine) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.extraInfoTipsTv = extraInfoTipsTv;
    this.goPurposeLayout = goPurposeLayout;
    this.hasCarLayout = hasCarLayout;
    this.headImgTopLine = headImgTopLine;
    this.headImgTv = headImgTv;
    this.incomeLayout = incomeLayout;
    this.professionLayout = professionLayout;
    this.signatureLayout = signatureLayout;
    this.statusBar = statusBar;
    this.updateBirthdayLayout = updateBirthdayLayout;
    this.updateEmailLayout = updateEmailLayout;
    this.updateGenderLayout = updateGenderLayout;
    this.updateNickNameLayout = updateNickNameLayout;
    this.updatePhoneLayout = updatePhoneLayout;
    this.updateRealNameLayout = updateRealNameLayout;
    this.updateUserTitle = updateUserTitle;
    this.userInfoPublicTipsTv = userInfoPublicTipsTv;
    this.userLine1 = userLine1;
    this.userLine10 = userLine10;
    this.userLine2 = userLine2;
    this.userLine3 = userLine3;
    this.userLine4 = userLine4;
    this.userLine5 = userLine5;
    this.userLine6 = userLine6;
    this.userLine7 = userLine7;
    this.userLine8 = userLine8;
    this.userLine9 = userLine9;
    this.userPhoto = userPhoto;
    this.userPhotoArrow = userPhotoArrow;
    this.userSignatureBottomLine = userSignatureBottomLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout parameters from a container and is left
   * unattached for the caller to place.
   */
  @NonNull
  public static UserInfoActivityNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserInfoActivityNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the parent only supplies layout parameters. addView
    // attaches the root afterwards, which keeps the returned view equal to the layout root instead
    // of the parent.
    View root = inflater.inflate(R.layout.user_info_activity_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserInfoActivityNewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in the listed order, so a layout lacking both user_line3 and user_photo
      // produces a message naming only user_line3. Fixing that one may then reveal the next
      // missing view.
      id = R.id.content_layout;
      NestedScrollView contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.extraInfoTipsTv;
      TextView extraInfoTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (extraInfoTipsTv == null) {
        break missingId;
      }

      id = R.id.goPurposeLayout;
      ButtonLayout goPurposeLayout = ViewBindings.findChildViewById(rootView, id);
      if (goPurposeLayout == null) {
        break missingId;
      }

      id = R.id.hasCarLayout;
      ButtonLayout hasCarLayout = ViewBindings.findChildViewById(rootView, id);
      if (hasCarLayout == null) {
        break missingId;
      }

      id = R.id.headImgTopLine;
      View headImgTopLine = ViewBindings.findChildViewById(rootView, id);
      if (headImgTopLine == null) {
        break missingId;
      }

      id = R.id.head_img_tv;
      TextView headImgTv = ViewBindings.findChildViewById(rootView, id);
      if (headImgTv == null) {
        break missingId;
      }

      id = R.id.incomeLayout;
      ButtonLayout incomeLayout = ViewBindings.findChildViewById(rootView, id);
      if (incomeLayout == null) {
        break missingId;
      }

      id = R.id.professionLayout;
      ButtonLayout professionLayout = ViewBindings.findChildViewById(rootView, id);
      if (professionLayout == null) {
        break missingId;
      }

      id = R.id.signatureLayout;
      ButtonLayout signatureLayout = ViewBindings.findChildViewById(rootView, id);
      if (signatureLayout == null) {
        break missingId;
      }

      // The result is assigned to a StatusBarView, so the view with this id must be that type or a
      // subclass. A plain View would throw ClassCastException at this assignment instead of the
      // missing-view error.
      id = R.id.status_bar;
      StatusBarView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.updateBirthdayLayout;
      ButtonLayout updateBirthdayLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateBirthdayLayout == null) {
        break missingId;
      }

      id = R.id.updateEmailLayout;
      ButtonLayout updateEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateEmailLayout == null) {
        break missingId;
      }

      id = R.id.updateGenderLayout;
      ButtonLayout updateGenderLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateGenderLayout == null) {
        break missingId;
      }

      id = R.id.updateNickNameLayout;
      ButtonLayout updateNickNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateNickNameLayout == null) {
        break missingId;
      }

      id = R.id.updatePhoneLayout;
      ButtonLayout updatePhoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (updatePhoneLayout == null) {
        break missingId;
      }

      id = R.id.updateRealNameLayout;
      ButtonLayout updateRealNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateRealNameLayout == null) {
        break missingId;
      }

      // update_user_title is wrapped before the remaining lookups run. The nested binding is
      // therefore built even when a later lookup fails and the whole bind throws.
      id = R.id.update_user_title;
      View updateUserTitle = ViewBindings.findChildViewById(rootView, id);
      if (updateUserTitle == null) {
        break missingId;
      }
      BaseTitlebarNewBinding binding_updateUserTitle = BaseTitlebarNewBinding.bind(updateUserTitle);

      id = R.id.user_info_public_tips_tv;
      TextView userInfoPublicTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (userInfoPublicTipsTv == null) {
        break missingId;
      }

      id = R.id.user_line1;
      View userLine1 = ViewBindings.findChildViewById(rootView, id);
      if (userLine1 == null) {
        break missingId;
      }

      id = R.id.user_line10;
      View userLine10 = ViewBindings.findChildViewById(rootView, id);
      if (userLine10 == null) {
        break missingId;
      }

      id = R.id.user_line2;
      View userLine2 = ViewBindings.findChildViewById(rootView, id);
      if (userLine2 == null) {
        break missingId;
      }

      id = R.id.user_line3;
      View userLine3 = ViewBindings.findChildViewById(rootView, id);
      if (userLine3 == null) {
        break missingId;
      }

      id = R.id.user_line4;
      View userLine4 = ViewBindings.findChildViewById(rootView, id);
      if (userLine4 == null) {
        break missingId;
      }

      id = R.id.user_line5;
      View userLine5 = ViewBindings.findChildViewById(rootView, id);
      if (userLine5 == null) {
        break missingId;
      }

      id = R.id.user_line6;
      View userLine6 = ViewBindings.findChildViewById(rootView, id);
      if (userLine6 == null) {
        break missingId;
      }

      id = R.id.user_line7;
      View userLine7 = ViewBindings.findChildViewById(rootView, id);
      if (userLine7 == null) {
        break missingId;
      }

      id = R.id.user_line8;
      View userLine8 = ViewBindings.findChildViewById(rootView, id);
      if (userLine8 == null) {
        break missingId;
      }

      id = R.id.user_line9;
      View userLine9 = ViewBindings.findChildViewById(rootView, id);
      if (userLine9 == null) {
        break missingId;
      }

      id = R.id.user_photo;
      ImageView userPhoto = ViewBindings.findChildViewById(rootView, id);
      if (userPhoto == null) {
        break missingId;
      }

      id = R.id.user_photo_arrow;
      ImageView userPhotoArrow = ViewBindings.findChildViewById(rootView, id);
      if (userPhotoArrow == null) {
        break missingId;
      }

      id = R.id.userSignatureBottomLine;
      View userSignatureBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (userSignatureBottomLine == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless rootView is a ConstraintLayout, so bind must
      // receive this layout's own root.
      return new UserInfoActivityNewBinding((ConstraintLayout) rootView, contentLayout,
          extraInfoTipsTv, goPurposeLayout, hasCarLayout, headImgTopLine, headImgTv, incomeLayout,
          professionLayout, signatureLayout, statusBar, updateBirthdayLayout, updateEmailLayout,
          updateGenderLayout, updateNickNameLayout, updatePhoneLayout, updateRealNameLayout,
          binding_updateUserTitle, userInfoPublicTipsTv, userLine1, userLine10, userLine2,
          userLine3, userLine4, userLine5, userLine6, userLine7, userLine8, userLine9, userPhoto,
          userPhotoArrow, userSignatureBottomLine);
    }
    // Reached only through break missingId, with id still holding the lookup that failed.
    // getResourceName turns it into a package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
