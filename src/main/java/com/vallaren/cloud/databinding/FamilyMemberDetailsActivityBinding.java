/*
 * Binds the family_member_details_activity layout to typed fields, with a LinearLayout root. bind
 * finds each child by id in a fixed order. For the memberPermissionLayout id, it runs
 * FamilyMemberAuthorityLayoutBinding.bind on the found view and stores that nested binding instead
 * of a plain view. A failure at either level ends in a NullPointerException naming the first
 * missing id. The root view is exposed twice, through getRoot and through rootContainer.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.ButtonLayout;

public final class FamilyMemberDetailsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView deleteBinderBtn;

  @NonNull
  public final ButtonLayout memberBindTimeTv;

  @NonNull
  public final ButtonLayout memberEmailTv;

  @NonNull
  public final ButtonLayout memberExpireTimeTv;

  @NonNull
  public final ImageFilterView memberHeadImgIv;

  @NonNull
  public final LinearLayout memberInfoLayout;

  @NonNull
  public final LinearLayout memberNameLayout;

  @NonNull
  public final AppCompatTextView memberNameTv;

  /**
   * This is a whole nested binding for the included section, so its switches and labels are
   * reached through this field's own fields, and its getRoot is the included view.
   */
  @NonNull
  public final FamilyMemberAuthorityLayoutBinding memberPermissionLayout;

  @NonNull
  public final ButtonLayout memberPhoneTv;

  /**
   * This is the same object as rootLayout: bind casts the root into it rather than looking it up.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final TextView shareBtn;

  @NonNull
  public final TextView updateNickNameBtn;

  /**
   * The constructor is private, and only bind calls it, after every lookup and the nested bind
   * have succeeded.
   */
  private FamilyMemberDetailsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deleteBinderBtn, @NonNull ButtonLayout memberBindTimeTv,
      @NonNull ButtonLayout memberEmailTv, @NonNull ButtonLayout memberExpireTimeTv,
      @NonNull ImageFilterView memberHeadImgIv, @NonNull LinearLayout memberInfoLayout,
      @NonNull LinearLayout memberNameLayout, @NonNull AppCompatTextView memberNameTv,
      @NonNull FamilyMemberAuthorityLayoutBinding memberPermissionLayout,
      @NonNull ButtonLayout memberPhoneTv, @NonNull LinearLayout rootContainer,
      @NonNull TextView shareBtn, @NonNull TextView updateNickNameBtn) {
    this.rootLayout = rootView;
    this.deleteBinderBtn = deleteBinderBtn;
    this.memberBindTimeTv = memberBindTimeTv;
    this.memberEmailTv = memberEmailTv;
    this.memberExpireTimeTv = memberExpireTimeTv;
    this.memberHeadImgIv = memberHeadImgIv;
    this.memberInfoLayout = memberInfoLayout;
    this.memberNameLayout = memberNameLayout;
    this.memberNameTv = memberNameTv;
    this.memberPermissionLayout = memberPermissionLayout;
    this.memberPhoneTv = memberPhoneTv;
    this.rootContainer = rootContainer;
    this.shareBtn = shareBtn;
    this.updateNickNameBtn = updateNickNameBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FamilyMemberDetailsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyMemberDetailsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation makes the returned view the layout root, while a non-null
    // parent still supplies its layout parameters.
    View root = inflater.inflate(R.layout.family_member_details_activity, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyMemberDetailsActivityBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break the throw below names the absent view.
    int id;
    missingId: {
      id = R.id.deleteBinderBtn;
      TextView deleteBinderBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBinderBtn == null) {
        break missingId;
      }

      id = R.id.memberBindTimeTv;
      ButtonLayout memberBindTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (memberBindTimeTv == null) {
        break missingId;
      }

      id = R.id.memberEmailTv;
      ButtonLayout memberEmailTv = ViewBindings.findChildViewById(rootView, id);
      if (memberEmailTv == null) {
        break missingId;
      }

      id = R.id.memberExpireTimeTv;
      ButtonLayout memberExpireTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (memberExpireTimeTv == null) {
        break missingId;
      }

      id = R.id.memberHeadImgIv;
      ImageFilterView memberHeadImgIv = ViewBindings.findChildViewById(rootView, id);
      if (memberHeadImgIv == null) {
        break missingId;
      }

      id = R.id.memberInfoLayout;
      LinearLayout memberInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (memberInfoLayout == null) {
        break missingId;
      }

      id = R.id.memberNameLayout;
      LinearLayout memberNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (memberNameLayout == null) {
        break missingId;
      }

      id = R.id.memberNameTv;
      AppCompatTextView memberNameTv = ViewBindings.findChildViewById(rootView, id);
      if (memberNameTv == null) {
        break missingId;
      }

      id = R.id.memberPermissionLayout;
      // Fetched as a plain View, because its class is checked by the nested bind, which casts it
      // to LinearLayout.
      View memberPermissionLayout = ViewBindings.findChildViewById(rootView, id);
      if (memberPermissionLayout == null) {
        break missingId;
      }
      // The nested bind does its own lookups and throws its own NullPointerException naming an id
      // from the authority layout, and that exception leaves this method directly. Example: if
      // familyMemberRemoteStartSwitch is absent inside the section, the message names it, and
      // memberPhoneTv is never checked.
      FamilyMemberAuthorityLayoutBinding binding_memberPermissionLayout = FamilyMemberAuthorityLayoutBinding.bind(memberPermissionLayout);

      id = R.id.memberPhoneTv;
      ButtonLayout memberPhoneTv = ViewBindings.findChildViewById(rootView, id);
      if (memberPhoneTv == null) {
        break missingId;
      }

      // The root is cast before shareBtn and updateNickNameBtn are looked up, so a root that is
      // not a LinearLayout throws ClassCastException even if those two views are also absent.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.shareBtn;
      TextView shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.updateNickNameBtn;
      TextView updateNickNameBtn = ViewBindings.findChildViewById(rootView, id);
      if (updateNickNameBtn == null) {
        break missingId;
      }

      return new FamilyMemberDetailsActivityBinding((LinearLayout) rootView, deleteBinderBtn,
          memberBindTimeTv, memberEmailTv, memberExpireTimeTv, memberHeadImgIv, memberInfoLayout,
          memberNameLayout, memberNameTv, binding_memberPermissionLayout, memberPhoneTv,
          rootContainer, shareBtn, updateNickNameBtn);
    }
    // Reached only through a break in the block above, so id holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
