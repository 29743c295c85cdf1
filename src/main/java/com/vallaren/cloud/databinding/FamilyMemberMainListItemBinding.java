/*
 * Binds family_member_main_list_item, a LinearLayout root with a ButtonLayout and an ImageView
 * found by id. bind looks up buttonLayout then memberHeadImg and throws naming the first missing
 * one; both inflate overloads delegate to it.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.ButtonLayout;

/**
 * Holds the views of R.layout.family_member_main_list_item. Every field is non-null once bind succeeds.
 */
public final class FamilyMemberMainListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ButtonLayout buttonLayout;

  @NonNull
  public final ImageView memberHeadImg;

  /**
   * Private; bind is the only caller, after both views were found.
   */
  private FamilyMemberMainListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonLayout buttonLayout, @NonNull ImageView memberHeadImg) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.memberHeadImg = memberHeadImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyMemberMainListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyMemberMainListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is passed as false and done separately below, so the inflater returns the item's root
    // for bind.
    View root = inflater.inflate(R.layout.family_member_main_list_item, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null; the item is appended after
      // existing children.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyMemberMainListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonLayout;
      ButtonLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.memberHeadImg;
      ImageView memberHeadImg = ViewBindings.findChildViewById(rootView, id);
      if (memberHeadImg == null) {
        break missingId;
      }

      // The item's root must be a LinearLayout or the cast throws ClassCastException.
      return new FamilyMemberMainListItemBinding((LinearLayout) rootView, buttonLayout,
          memberHeadImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException carries the missing id's name, e.g. one ending in id/memberHeadImg
    // when only that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
