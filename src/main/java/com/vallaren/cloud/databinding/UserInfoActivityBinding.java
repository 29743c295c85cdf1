/*
 * Binds the user_info_activity layout to typed fields so callers reach its views without repeated
 * lookups. Either inflate overload inflates the layout and passes the new tree to bind. bind looks
 * up each required view by ID, wraps the title bar's view in a BaseTitlebarNewBinding, and builds
 * an instance through the private constructor. If any lookup fails, bind stops at that view and
 * throws with its resource name rather than returning a partial binding. Instances hold only final
 * references and no other state.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.ButtonLayout;

public final class UserInfoActivityBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot; bind casts the root it is given to RelativeLayout,
   * so any other root type fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView updatePhoto;

  @NonNull
  public final RelativeLayout headPhotoLayout;

  @NonNull
  public final ButtonLayout signatureLayout;

  @NonNull
  public final ButtonLayout birthdayLayout;

  @NonNull
  public final ButtonLayout emailLayout;

  @NonNull
  public final ButtonLayout genderLayout;

  @NonNull
  public final ButtonLayout nickNameLayout;

  @NonNull
  public final ButtonLayout phoneLayout;

  @NonNull
  public final ButtonLayout realNameLayout;

  /**
   * Kept as a nested binding rather than a raw view, so the title bar's own children are reached
   * through it.
   */
  @NonNull
  public final BaseTitlebarNewBinding titleBar;

  /**
   * Arguments are positional and seven of them share the ButtonLayout type, so the argument order
   * in bind must match this parameter order exactly; a swap would still compile but wire fields to
   * the wrong views.
   */
  private UserInfoActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView cimMyInfoUpdatePhoto, @NonNull RelativeLayout rlUpdateHeadPhoto,
      @NonNull ButtonLayout signatureLayout, @NonNull ButtonLayout updateBirthdayLayout,
      @NonNull ButtonLayout updateEmailLayout, @NonNull ButtonLayout updateGenderLayout,
      @NonNull ButtonLayout updateNickNameLayout, @NonNull ButtonLayout updatePhoneLayout,
      @NonNull ButtonLayout updateRealNameLayout, @NonNull BaseTitlebarNewBinding updateUserTitle) {
    this.rootView = rootView;
    this.updatePhoto = cimMyInfoUpdatePhoto;
    this.headPhotoLayout = rlUpdateHeadPhoto;
    this.signatureLayout = signatureLayout;
    this.birthdayLayout = updateBirthdayLayout;
    this.emailLayout = updateEmailLayout;
    this.genderLayout = updateGenderLayout;
    this.nickNameLayout = updateNickNameLayout;
    this.phoneLayout = updatePhoneLayout;
    this.realNameLayout = updateRealNameLayout;
    this.titleBar = updateUserTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static UserInfoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserInfoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are resolved against it; attaching is
    // always false here and is done by hand below.
    View root = inflater.inflate(R.layout.user_info_activity, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserInfoActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each step records the ID before its lookup, so a break leaves id naming exactly the view
    // that was missing; the first missing view ends the search and later ones are not reported.
    missingId: {
      id = R.id.cim_my_info_update_photo;
      // findViewById searches rootView and its descendants and returns null when none carries the
      // ID.
      ImageView updatePhoto = rootView.findViewById(R.id.cim_my_info_update_photo);
      if (updatePhoto == null) {
        break missingId;
      }

      id = R.id.rl_update_head_photo;
      RelativeLayout headPhotoLayout = rootView.findViewById(R.id.rl_update_head_photo);
      if (headPhotoLayout == null) {
        break missingId;
      }

      id = R.id.signatureLayout;
      ButtonLayout signatureLayout = rootView.findViewById(R.id.signatureLayout);
      if (signatureLayout == null) {
        break missingId;
      }

      id = R.id.updateBirthdayLayout;
      ButtonLayout birthdayLayout = rootView.findViewById(R.id.updateBirthdayLayout);
      if (birthdayLayout == null) {
        break missingId;
      }

      id = R.id.updateEmailLayout;
      ButtonLayout emailLayout = rootView.findViewById(R.id.updateEmailLayout);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.updateGenderLayout;
      ButtonLayout genderLayout = rootView.findViewById(R.id.updateGenderLayout);
      if (genderLayout == null) {
        break missingId;
      }

      id = R.id.updateNickNameLayout;
      ButtonLayout nickNameLayout = rootView.findViewById(R.id.updateNickNameLayout);
      if (nickNameLayout == null) {
        break missingId;
      }

      id = R.id.updatePhoneLayout;
      ButtonLayout phoneLayout = rootView.findViewById(R.id.updatePhoneLayout);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.updateRealNameLayout;
      ButtonLayout realNameLayout = rootView.findViewById(R.id.updateRealNameLayout);
      if (realNameLayout == null) {
        break missingId;
      }

      id = R.id.update_user_title;
      View updateUserTitle = rootView.findViewById(R.id.update_user_title);
      if (updateUserTitle == null) {
        break missingId;
      }
      // Runs only after the view is found, and hands the title bar's own lookups to its binding.
      BaseTitlebarNewBinding titleBar = BaseTitlebarNewBinding.bind(updateUserTitle);

      return new UserInfoActivityBinding((RelativeLayout) rootView, updatePhoto, headPhotoLayout,
          signatureLayout, birthdayLayout, emailLayout, genderLayout, nickNameLayout, phoneLayout,
          realNameLayout, titleBar);
    }
    // getResourceName turns the numeric ID into a readable name; for example, a missing
    // signatureLayout gives a message ending in id/signatureLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
