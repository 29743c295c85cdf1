/*
 * Wraps the common_one_button_dialog layout, a LinearLayout root holding a title, a content area,
 * a divider and one button. inflate creates the view tree and, if asked, adds it to a parent, then
 * hands it to bind. bind looks up the four required children in a fixed order and either builds
 * the binding or throws naming the first child it could not find.
 */
package com.vallaren.cloud.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.widget.R;

public final class CommonOneButtonDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Not looked up: bind assigns the root itself, so this is the same view getRoot() returns.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatTextView tvBtn;

  @NonNull
  public final TextView tvTitle;

  private CommonOneButtonDialogBinding(@NonNull LinearLayout rootView, @NonNull View bottomLine,
      @NonNull LinearLayout contentLayout, @NonNull LinearLayout container,
      @NonNull AppCompatTextView tvBtn, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.contentLayout = contentLayout;
    this.container = container;
    this.tvBtn = tvBtn;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonOneButtonDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonOneButtonDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the manual addView below does, and it throws if attachToParent
    // is true but parent is null.
    View root = inflater.inflate(R.layout.common_one_button_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonOneButtonDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    // Lookups run bottom_line, content_layout, tv_btn, tv_title; if bottom_line and tv_btn are
    // both absent, only bottom_line is reported.
    missingId: {
      id = R.id.bottom_line;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      LinearLayout container = (LinearLayout) rootView;

      id = R.id.tv_btn;
      // The found view is cast to the declared type on assignment, so a view with this id that is
      // not an AppCompatTextView throws ClassCastException instead of taking the missing-view
      // path.
      AppCompatTextView tvBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvBtn == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new CommonOneButtonDialogBinding((LinearLayout) rootView, bottomLine, contentLayout,
          container, tvBtn, tvTitle);
    }
    // Reached only through a break, with id still holding the child that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
