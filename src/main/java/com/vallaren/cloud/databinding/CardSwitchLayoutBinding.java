/*
 * Binds card_switch_layout, a ConstraintLayout with an ImageView, an AppCompatImageView, a nested
 * ConstraintLayout found by ID, a SwitchButton and four TextViews. The inflate overloads inflate
 * the layout unattached and pass the tree to bind, which fetches each child by ID and throws for
 * the first one not found. Because clRoot is the root cast directly, clRoot and getRoot() return
 * the same view.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.view.SwitchButton;

public final class CardSwitchLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final AppCompatImageView ivRightIcon;

  /**
   * Unlike clRoot, this ConstraintLayout comes from an ID lookup in bind, so if it is absent,
   * binding is aborted.
   */
  @NonNull
  public final ConstraintLayout llTitle;

  @NonNull
  public final SwitchButton sbBtn;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvSubContent;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  private CardSwitchLayoutBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout clRoot,
      @NonNull ImageView ivIcon, @NonNull AppCompatImageView ivRightIcon,
      @NonNull ConstraintLayout llTitle, @NonNull SwitchButton sbBtn, @NonNull TextView tvContent,
      @NonNull TextView tvSubContent, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.root = root;
    this.clRoot = clRoot;
    this.ivIcon = ivIcon;
    this.ivRightIcon = ivRightIcon;
    this.llTitle = llTitle;
    this.sbBtn = sbBtn;
    this.tvContent = tvContent;
    this.tvSubContent = tvSubContent;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CardSwitchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardSwitchLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching is left to the addView below, which
    // requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.card_switch_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSwitchLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The root cast comes first and involves no ID, so a wrong root type fails with
      // ClassCastException before any lookup runs.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivRightIcon;
      // The generic lookup result is cast to the variable's type on assignment, so a view with
      // this ID but of another class fails with ClassCastException rather than a break.
      AppCompatImageView ivRightIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRightIcon == null) {
        break missingId;
      }

      id = R.id.llTitle;
      ConstraintLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.sbBtn;
      SwitchButton sbBtn = ViewBindings.findChildViewById(rootView, id);
      if (sbBtn == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // Checks continue in field order. If tvSubContent alone is absent, every earlier lookup
      // succeeds and the message names R.id.tvSubContent.
      id = R.id.tvSubContent;
      TextView tvSubContent = ViewBindings.findChildViewById(rootView, id);
      if (tvSubContent == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new CardSwitchLayoutBinding((ConstraintLayout) rootView, clRoot, ivIcon, ivRightIcon,
          llTitle, sbBtn, tvContent, tvSubContent, tvSubTitle, tvTitle);
    }
    // getResourceName turns the held numeric id into its package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
