/*
 * Wraps the common_base_bottom_dialog layout so callers reach its root and children through typed
 * fields instead of repeated lookups. Callers either inflate the layout, optionally attaching it
 * to a parent, or pass an already inflated root to bind. Both routes end in bind, which looks up
 * each required child in a fixed order and builds the instance only when every one is present. All
 * fields are final and set once in the private constructor.
 */
package com.vallaren.cloud.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.widget.R;

public final class CommonBaseBottomDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeDialogImg;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Not a separate child: bind fills this with the root view itself, so it and getRoot() return
   * the same LinearLayout.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final FrameLayout titleLayout;

  @NonNull
  public final View titleLine;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  private CommonBaseBottomDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeDialogImg, @NonNull LinearLayout contentLayout,
      @NonNull LinearLayout container, @NonNull FrameLayout titleLayout,
      @NonNull View titleLine, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.closeDialogImg = closeDialogImg;
    this.contentLayout = contentLayout;
    this.container = container;
    this.titleLayout = titleLayout;
    this.titleLine = titleLine;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonBaseBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonBaseBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the attach is done by hand below; the parent
    // still supplies layout params. If attachToParent is true while parent is null, addView throws
    // a NullPointerException.
    View root = inflater.inflate(R.layout.common_base_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonBaseBottomDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    // For example, if both tv_sub_title and tv_title are missing, the message names tv_sub_title
    // because it is checked first.
    missingId: {
      id = R.id.closeDialogImg;
      ImageView closeDialogImg = ViewBindings.findChildViewById(rootView, id);
      if (closeDialogImg == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, and that happens before
      // titleLayout is looked up.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.titleLayout;
      FrameLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.titleLine;
      View titleLine = ViewBindings.findChildViewById(rootView, id);
      if (titleLine == null) {
        break missingId;
      }

      id = R.id.tv_sub_title;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new CommonBaseBottomDialogBinding((LinearLayout) rootView, closeDialogImg,
          contentLayout, container, titleLayout, titleLine, tvSubTitle, tvTitle);
    }
    // getResourceName returns the package-qualified name, ending in id/ and the entry name, so the
    // message identifies the failed view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
