/*
 * Binds a form screen whose root is a LinearLayout. The screen holds editable name, description
 * and reason fields, image views, a city row, owner details, separator views and a bottom button.
 * inflate builds a detached root, optionally adds it to a parent, then calls bind. bind resolves
 * twenty-nine children by id in a fixed order and aborts at the first absent one with a
 * NullPointerException that names it. On success, one object holds thirty final references into
 * that root, so a caller keeps the binding and reads views from it instead of searching the tree
 * again.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.bbs_create_circle_activity. Every field is non-null once bind succeeds.
 */
public final class BbsCreateCircleActivityBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root view. getRoot returns it without a further
   * cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bottomBtn;

  @NonNull
  public final TextView tvTextCount;

  @NonNull
  public final EditText etApplyReason;

  @NonNull
  public final EditText etCircleName;

  @NonNull
  public final EditText etCircleDesc;

  @NonNull
  public final ImageView ivCircleAvatar;

  @NonNull
  public final ImageView ivCircleBg;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final LinearLayout nameLayout;

  @NonNull
  public final LinearLayout ownerLayout;

  @NonNull
  public final TextView tvMobile;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final RelativeLayout rlCreateCity;

  @NonNull
  public final TextView tvCircleName;

  @NonNull
  public final LinearLayout nameTipLayout;

  @NonNull
  public final TextView tvOwnerName;

  @NonNull
  public final LinearLayout imagePickLayout;

  @NonNull
  public final TextView imagePickTitle;

  @NonNull
  public final LinearLayout descLayout;

  @NonNull
  public final TextView tvOwnerLabel;

  /**
   * The ownerLine views are plain View references. Their order here and in bind follows the lookup
   * sequence, not their numbering.
   */
  @NonNull
  public final View ownerLine5;

  @NonNull
  public final TextView tvMobileLabel;

  @NonNull
  public final View ownerLine2;

  @NonNull
  public final View ownerLine1;

  @NonNull
  public final View ownerLine3;

  @NonNull
  public final View ownerLine4;

  @NonNull
  public final View ownerLine6;

  @NonNull
  public final View ownerLine7;

  /**
   * Thirty positional parameters, many of the same type. A swapped pair of equal type, such as two
   * EditTexts or two Views, compiles and wires the wrong view. The call at the end of bind must
   * therefore match this order exactly.
   */
  private BbsCreateCircleActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bottomBtn, @NonNull TextView tvTextCount, @NonNull EditText etApplyReason,
      @NonNull EditText etCircleName, @NonNull EditText etCircleDesc,
      @NonNull ImageView ivCircleAvatar, @NonNull ImageView ivCircleBg, @NonNull TextView tvCity,
      @NonNull LinearLayout topLayout, @NonNull LinearLayout nameLayout,
      @NonNull LinearLayout ownerLayout, @NonNull TextView tvMobile, @NonNull TextView tvNickname,
      @NonNull RelativeLayout rlCreateCity, @NonNull TextView tvCircleName,
      @NonNull LinearLayout nameTipLayout, @NonNull TextView tvOwnerName,
      @NonNull LinearLayout imagePickLayout, @NonNull TextView imagePickTitle,
      @NonNull LinearLayout descLayout, @NonNull TextView tvOwnerLabel, @NonNull View ownerLine5,
      @NonNull TextView tvMobileLabel, @NonNull View ownerLine2, @NonNull View ownerLine1,
      @NonNull View ownerLine3, @NonNull View ownerLine4, @NonNull View ownerLine6,
      @NonNull View ownerLine7) {
    this.rootView = rootView;
    this.bottomBtn = bottomBtn;
    this.tvTextCount = tvTextCount;
    this.etApplyReason = etApplyReason;
    this.etCircleName = etCircleName;
    this.etCircleDesc = etCircleDesc;
    this.ivCircleAvatar = ivCircleAvatar;
    this.ivCircleBg = ivCircleBg;
    this.tvCity = tvCity;
    this.topLayout = topLayout;
    this.nameLayout = nameLayout;
    this.ownerLayout = ownerLayout;
    this.tvMobile = tvMobile;
    this.tvNickname = tvNickname;
    this.rlCreateCity = rlCreateCity;
    this.tvCircleName = tvCircleName;
    this.nameTipLayout = nameTipLayout;
    this.tvOwnerName = tvOwnerName;
    this.imagePickLayout = imagePickLayout;
    this.imagePickTitle = imagePickTitle;
    this.descLayout = descLayout;
    this.tvOwnerLabel = tvOwnerLabel;
    this.ownerLine5 = ownerLine5;
    this.tvMobileLabel = tvMobileLabel;
    this.ownerLine2 = ownerLine2;
    this.ownerLine1 = ownerLine1;
    this.ownerLine3 = ownerLine3;
    this.ownerLine4 = ownerLine4;
    this.ownerLine6 = ownerLine6;
    this.ownerLine7 = ownerLine7;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsCreateCircleActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, then binds the new root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsCreateCircleActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false lets the inflater derive the root's layout params from parent
    // without attaching it. The explicit addView below decides attachment.
    View root = inflater.inflate(R.layout.bbs_create_circle_activity, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsCreateCircleActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in constructor-parameter order. The first absent id ends the search, so later
      // views go unchecked and only one missing id is ever reported.
      id = R.id.bottomBtn;
      TextView bottomBtn = ViewBindings.findChildViewById(rootView, id);
      if (bottomBtn == null) {
        break missingId;
      }

      id = R.id.tvTextCount;
      TextView tvTextCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTextCount == null) {
        break missingId;
      }

      id = R.id.etApplyReason;
      // The typed assignment casts the found view. If the layout puts another class under this id,
      // bind fails with ClassCastException rather than the missing-view error.
      EditText etApplyReason = ViewBindings.findChildViewById(rootView, id);
      if (etApplyReason == null) {
        break missingId;
      }

      id = R.id.etCircleName;
      EditText etCircleName = ViewBindings.findChildViewById(rootView, id);
      if (etCircleName == null) {
        break missingId;
      }

      id = R.id.etCircleDesc;
      EditText etCircleDesc = ViewBindings.findChildViewById(rootView, id);
      if (etCircleDesc == null) {
        break missingId;
      }

      id = R.id.ivCircleAvatar;
      ImageView ivCircleAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivCircleAvatar == null) {
        break missingId;
      }

      id = R.id.ivCircleBg;
      ImageView ivCircleBg = ViewBindings.findChildViewById(rootView, id);
      if (ivCircleBg == null) {
        break missingId;
      }

      id = R.id.tvCity;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.topLayout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.nameLayout;
      LinearLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.ownerLayout;
      LinearLayout ownerLayout = ViewBindings.findChildViewById(rootView, id);
      if (ownerLayout == null) {
        break missingId;
      }

      id = R.id.tvMobile;
      TextView tvMobile = ViewBindings.findChildViewById(rootView, id);
      if (tvMobile == null) {
        break missingId;
      }

      // The id is spelled with underscores while the field is tvNickname. The lookup must use the
      // id exactly as the layout declares it.
      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      // Uses the underscore id rl_create_city for the field rlCreateCity. Renaming the id in the
      // layout means changing this line too.
      id = R.id.rl_create_city;
      RelativeLayout rlCreateCity = ViewBindings.findChildViewById(rootView, id);
      if (rlCreateCity == null) {
        break missingId;
      }

      id = R.id.tvCircleName;
      TextView tvCircleName = ViewBindings.findChildViewById(rootView, id);
      if (tvCircleName == null) {
        break missingId;
      }

      id = R.id.nameTipLayout;
      LinearLayout nameTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameTipLayout == null) {
        break missingId;
      }

      id = R.id.tvOwnerName;
      TextView tvOwnerName = ViewBindings.findChildViewById(rootView, id);
      if (tvOwnerName == null) {
        break missingId;
      }

      id = R.id.imagePickLayout;
      LinearLayout imagePickLayout = ViewBindings.findChildViewById(rootView, id);
      if (imagePickLayout == null) {
        break missingId;
      }

      id = R.id.imagePickTitle;
      TextView imagePickTitle = ViewBindings.findChildViewById(rootView, id);
      if (imagePickTitle == null) {
        break missingId;
      }

      // The id desc_layout feeds the field descLayout, matching the layout's spelling rather than
      // the field name.
      id = R.id.desc_layout;
      LinearLayout descLayout = ViewBindings.findChildViewById(rootView, id);
      if (descLayout == null) {
        break missingId;
      }

      id = R.id.tvOwnerLabel;
      TextView tvOwnerLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOwnerLabel == null) {
        break missingId;
      }

      // ownerLine5 is looked up before ownerLine2, ownerLine1 and the rest. Adding a separator
      // means keeping this order, the constructor parameters and the final call aligned by
      // position.
      id = R.id.ownerLine5;
      View ownerLine5 = ViewBindings.findChildViewById(rootView, id);
      if (ownerLine5 == null) {
        break missingId;
      }

      id = R.id.tvMobileLabel;
      TextView tvMobileLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMobileLabel == null) {
        break missingId;
      }

      id = R.id.ownerLine2;
      View ownerLine2 = ViewBindings.findChildViewById(rootView, id);
      if (ownerLine2 == null) {
        break missingId;
      }

      id = R.id.ownerLine1;
      View ownerLine1 = ViewBindings.findChildViewById(rootView, id);
      if (ownerLine1 == null) {
        break missingId;
      }

      id = R.id.ownerLine3;
      View ownerLine3 = ViewBindings.findChildViewById(rootView, id);
      if (ownerLine3 == null) {
        break missingId;
      }

      id = R.id.ownerLine4;
      View ownerLine4 = ViewBindings.findChildViewById(rootView, id);
      if (ownerLine4 == null) {
        break missingId;
      }

      id = R.id.ownerLine6;
      View ownerLine6 = ViewBindings.findChildViewById(rootView, id);
      if (ownerLine6 == null) {
        break missingId;
      }

      id = R.id.ownerLine7;
      View ownerLine7 = ViewBindings.findChildViewById(rootView, id);
      if (ownerLine7 == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, which assumes the layout's root element is one.
      return new BbsCreateCircleActivityBinding((LinearLayout) rootView, bottomBtn, tvTextCount,
          etApplyReason, etCircleName, etCircleDesc, ivCircleAvatar, ivCircleBg, tvCity, topLayout,
          nameLayout, ownerLayout, tvMobile, tvNickname, rlCreateCity, tvCircleName, nameTipLayout,
          tvOwnerName, imagePickLayout, imagePickTitle, descLayout, tvOwnerLabel, ownerLine5,
          tvMobileLabel, ownerLine2, ownerLine1, ownerLine3, ownerLine4, ownerLine6, ownerLine7);
    }
    // Reached only through a break. For example, if the first twenty-eight lookups succeed but
    // ownerLine7 is absent, id is R.id.ownerLine7 and the message ends with its name in
    // package:id/ownerLine7 form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
