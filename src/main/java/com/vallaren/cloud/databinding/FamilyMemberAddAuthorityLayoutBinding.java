/*
 * Binds the family_member_add_authority_layout, a ConstraintLayout screen with a confirm button,
 * description and subtitle texts, a name, a portrait image and a nested authority layout. inflate
 * builds the tree and passes its root to bind. bind finds seven children by ID, wraps the nested
 * layout in a FamilyMemberAuthorityLayoutBinding, and takes the root itself as parentLayout. All
 * lookups are required: the first one that comes back null ends bind with a NullPointerException
 * naming that ID, and no binding is returned.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class FamilyMemberAddAuthorityLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView familyMemberAuthorityConfirmBtn;

  @NonNull
  public final TextView familyMembersAuthorityDesc;

  @NonNull
  public final TextView familyMembersAuthorityDescTv;

  /**
   * Holds the binding of the included authority layout rather than its root View, so that layout's
   * children are reached through this field's own members.
   */
  @NonNull
  public final FamilyMemberAuthorityLayoutBinding familyMembersAuthorityLayout;

  @NonNull
  public final TextView familyMembersAuthorityName;

  /**
   * ImageFilterView is a ConstraintLayout widget that extends ImageView, so ordinary image-setting
   * calls apply to the portrait.
   */
  @NonNull
  public final ImageFilterView familyMembersAuthorityPortrait;

  @NonNull
  public final TextView familyMembersAuthoritySubtitleTv;

  @NonNull
  public final ConstraintLayout parentLayout;

  private FamilyMemberAddAuthorityLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView familyMemberAuthorityConfirmBtn,
      @NonNull TextView familyMembersAuthorityDesc,
      @NonNull TextView familyMembersAuthorityDescTv,
      @NonNull FamilyMemberAuthorityLayoutBinding familyMembersAuthorityLayout,
      @NonNull TextView familyMembersAuthorityName,
      @NonNull ImageFilterView familyMembersAuthorityPortrait,
      @NonNull TextView familyMembersAuthoritySubtitleTv, @NonNull ConstraintLayout parentLayout) {
    this.rootView = rootView;
    this.familyMemberAuthorityConfirmBtn = familyMemberAuthorityConfirmBtn;
    this.familyMembersAuthorityDesc = familyMembersAuthorityDesc;
    this.familyMembersAuthorityDescTv = familyMembersAuthorityDescTv;
    this.familyMembersAuthorityLayout = familyMembersAuthorityLayout;
    this.familyMembersAuthorityName = familyMembersAuthorityName;
    this.familyMembersAuthorityPortrait = familyMembersAuthorityPortrait;
    this.familyMembersAuthoritySubtitleTv = familyMembersAuthoritySubtitleTv;
    this.parentLayout = parentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyMemberAddAuthorityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyMemberAddAuthorityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation lets parent supply layout parameters without adding the root;
    // the addView below attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.family_member_add_authority_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyMemberAddAuthorityLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its ID in id and then breaks out of this labeled block on null.
    // Control then falls through to the throw, which reports the ID that failed. For example, if
    // the confirm button and both description views exist but the include does not, the message
    // names familyMembersAuthorityLayout.
    missingId: {
      id = R.id.familyMemberAuthorityConfirmBtn;
      TextView familyMemberAuthorityConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (familyMemberAuthorityConfirmBtn == null) {
        break missingId;
      }

      id = R.id.familyMembersAuthorityDesc;
      TextView familyMembersAuthorityDesc = ViewBindings.findChildViewById(rootView, id);
      if (familyMembersAuthorityDesc == null) {
        break missingId;
      }

      id = R.id.familyMembersAuthorityDescTv;
      TextView familyMembersAuthorityDescTv = ViewBindings.findChildViewById(rootView, id);
      if (familyMembersAuthorityDescTv == null) {
        break missingId;
      }

      id = R.id.familyMembersAuthorityLayout;
      View familyMembersAuthorityLayout = ViewBindings.findChildViewById(rootView, id);
      if (familyMembersAuthorityLayout == null) {
        break missingId;
      }
      // The include's View is passed to its binding's bind and then dropped; this runs before the
      // name, portrait and subtitle lookups, so those are checked only after the nested binding
      // has been built.
      FamilyMemberAuthorityLayoutBinding binding_familyMembersAuthorityLayout = FamilyMemberAuthorityLayoutBinding.bind(familyMembersAuthorityLayout);

      id = R.id.familyMembersAuthorityName;
      TextView familyMembersAuthorityName = ViewBindings.findChildViewById(rootView, id);
      if (familyMembersAuthorityName == null) {
        break missingId;
      }

      id = R.id.familyMembersAuthorityPortrait;
      ImageFilterView familyMembersAuthorityPortrait = ViewBindings.findChildViewById(rootView, id);
      if (familyMembersAuthorityPortrait == null) {
        break missingId;
      }

      id = R.id.familyMembersAuthoritySubtitleTv;
      TextView familyMembersAuthoritySubtitleTv = ViewBindings.findChildViewById(rootView, id);
      if (familyMembersAuthoritySubtitleTv == null) {
        break missingId;
      }

      // parentLayout is not looked up but is the root cast to ConstraintLayout, taken after all
      // seven lookups, so it is the same object that getRoot() returns.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      return new FamilyMemberAddAuthorityLayoutBinding((ConstraintLayout) rootView,
          familyMemberAuthorityConfirmBtn, familyMembersAuthorityDesc, familyMembersAuthorityDescTv,
          binding_familyMembersAuthorityLayout, familyMembersAuthorityName,
          familyMembersAuthorityPortrait, familyMembersAuthoritySubtitleTv, parentLayout);
    }
    // The integer ID is converted to its resource name, such as
    // <package>:id/familyMembersAuthorityName, so the exception says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
