/*
 * Wraps the common_two_button_dialog layout, a LinearLayout root with a title, a content area, two
 * divider views and left and right buttons. inflate builds the tree, optionally adds it to a
 * parent, and always finishes in bind. bind searches for six children in a fixed order, reuses the
 * root as container, and throws naming the first absent child.
 */
package com.vallaren.cloud.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.widget.R;

public final class CommonTwoButtonDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Plain View: bind only requires a view with id lineAboveOpt to exist, whatever its class.
   */
  @NonNull
  public final View lineAboveOpt;

  @NonNull
  public final View lineInOpt;

  /**
   * Filled from the root itself, not a child lookup, so it is the same view as getRoot().
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatTextView tvLeftBtn;

  @NonNull
  public final AppCompatTextView tvRightBtn;

  /**
   * Typed AppCompatTextView here, so bind requires the tv_title view to be one.
   */
  @NonNull
  public final AppCompatTextView tvTitle;

  private CommonTwoButtonDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull View lineAboveOpt, @NonNull View lineInOpt,
      @NonNull LinearLayout container, @NonNull AppCompatTextView tvLeftBtn,
      @NonNull AppCompatTextView tvRightBtn, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.lineAboveOpt = lineAboveOpt;
    this.lineInOpt = lineInOpt;
    this.container = container;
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
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTwoButtonDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below; with attachToParent true and a null parent it throws
    // a NullPointerException.
    View root = inflater.inflate(R.layout.common_two_button_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonTwoButtonDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    // Order is content_layout, lineAboveOpt, lineInOpt, tv_left_btn, tv_right_btn, tv_title; a
    // layout lacking both lineInOpt and tv_title reports lineInOpt.
    missingId: {
      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.lineAboveOpt;
      View lineAboveOpt = ViewBindings.findChildViewById(rootView, id);
      if (lineAboveOpt == null) {
        break missingId;
      }

      id = R.id.lineInOpt;
      View lineInOpt = ViewBindings.findChildViewById(rootView, id);
      if (lineInOpt == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout; lookups before this line have
      // already succeeded.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.tv_left_btn;
      AppCompatTextView tvLeftBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftBtn == null) {
        break missingId;
      }

      id = R.id.tv_right_btn;
      AppCompatTextView tvRightBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvRightBtn == null) {
        break missingId;
      }

      id = R.id.tv_title;
      // A tv_title view that is not an AppCompatTextView fails with ClassCastException here, not
      // with the missing-view message.
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new CommonTwoButtonDialogBinding((LinearLayout) rootView, contentLayout,
          lineAboveOpt, lineInOpt, container, tvLeftBtn, tvRightBtn, tvTitle);
    }
    // id holds the last lookup attempted, which is the one that broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
