/*
 * Binds the common_two_button_dialog layout: a title, a left and a right AppCompatTextView button,
 * two divider views and a content container, all under a LinearLayout root. The inflate methods
 * inflate the layout and call bind. bind resolves six ids in order and takes the root itself as
 * rootContentView without a lookup. The first missing id ends the search with a
 * NullPointerException naming it. On success every public field is non-null and fixed, and
 * rootContentView and getRoot give the same LinearLayout.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class CommonTwoButtonDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * A plain View, so any view type with the id lineAboveOpt satisfies bind; the same holds for
   * lineInOpt.
   */
  @NonNull
  public final View lineAboveOpt;

  @NonNull
  public final View lineInOpt;

  /**
   * The same object as rootView, exposed as a public field, while rootView itself is private
   * behind getRoot.
   */
  @NonNull
  public final LinearLayout rootContentView;

  @NonNull
  public final AppCompatTextView tvLeftBtn;

  @NonNull
  public final AppCompatTextView tvRightBtn;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private; bind is the only caller, and it passes rootView twice, once as the root and once as
   * rootContentView.
   */
  private CommonTwoButtonDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull View lineAboveOpt, @NonNull View lineInOpt,
      @NonNull LinearLayout rootContentView, @NonNull AppCompatTextView tvLeftBtn,
      @NonNull AppCompatTextView tvRightBtn, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.lineAboveOpt = lineAboveOpt;
    this.lineInOpt = lineInOpt;
    this.rootContentView = rootContentView;
    this.tvLeftBtn = tvLeftBtn;
    this.tvRightBtn = tvRightBtn;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTwoButtonDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTwoButtonDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the inflater only reads layout params from parent. The
    // addView below requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.common_two_button_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonTwoButtonDialogBinding bind(@NonNull View rootView) {
    // Order: content_layout, lineAboveOpt, lineInOpt, tv_left_btn, tv_right_btn, tv_title. If both
    // buttons are missing, only tv_left_btn is reported.
    int id;
    missingId: {
      id = R.id.content_layout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.lineAboveOpt;
      View lineAboveOpt = rootView.findViewById(id);
      if (lineAboveOpt == null) {
        break missingId;
      }

      id = R.id.lineInOpt;
      View lineInOpt = rootView.findViewById(id);
      if (lineInOpt == null) {
        break missingId;
      }

      // Cast rather than looked up, so a non-LinearLayout root throws ClassCastException here,
      // before any of the three text views is checked.
      LinearLayout rootContentView = (LinearLayout) rootView;

      id = R.id.tv_left_btn;
      AppCompatTextView tvLeftBtn = rootView.findViewById(id);
      if (tvLeftBtn == null) {
        break missingId;
      }

      id = R.id.tv_right_btn;
      AppCompatTextView tvRightBtn = rootView.findViewById(id);
      if (tvRightBtn == null) {
        break missingId;
      }

      id = R.id.tv_title;
      // Unlike the title in the one-button dialog, this title must be an AppCompatTextView or a
      // subclass. A plain TextView with this id fails with ClassCastException.
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new CommonTwoButtonDialogBinding((LinearLayout) rootView, contentLayout, lineAboveOpt,
          lineInOpt, rootContentView, tvLeftBtn, tvRightBtn, tvTitle);
    }
    // For example, a layout with no right button gives "Missing required view with ID:
    // com.vallaren.cloud:id/tv_right_btn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
