/*
 * Binds the common_request_result_activity layout: a ConstraintLayout root, reused as parentRoot,
 * with a failure back button, description, icon, subtitle and a status bar view. bind finds each
 * child id in turn and aborts on the first missing one with a NullPointerException naming it;
 * otherwise it fixes all views in final fields. inflate creates the tree first, optionally adds it
 * to a parent, then calls bind.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.compat.StatusBarView;

public final class CommonRequestResultActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView layoutFailBackBtn;

  @NonNull
  public final TextView layoutFailDesc;

  /**
   * The view under layout_fail_icon must be an AppCompatImageView or a subclass, or the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView layoutFailIcon;

  @NonNull
  public final TextView layoutFailSubtitle;

  /**
   * Aliases root: bind casts rootView into it rather than looking it up.
   */
  @NonNull
  public final ConstraintLayout parentRoot;

  @NonNull
  public final StatusBarView statusBar;

  private CommonRequestResultActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView layoutFailBackBtn, @NonNull TextView layoutFailDesc,
      @NonNull AppCompatImageView layoutFailIcon, @NonNull TextView layoutFailSubtitle,
      @NonNull ConstraintLayout parentRoot, @NonNull StatusBarView statusBar) {
    this.root = rootView;
    this.layoutFailBackBtn = layoutFailBackBtn;
    this.layoutFailDesc = layoutFailDesc;
    this.layoutFailIcon = layoutFailIcon;
    this.layoutFailSubtitle = layoutFailSubtitle;
    this.parentRoot = parentRoot;
    this.statusBar = statusBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CommonRequestResultActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonRequestResultActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only contributes layout parameters at this point. The addView below is the only
    // attaching step, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.common_request_result_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonRequestResultActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.layout_fail_back_btn;
      TextView layoutFailBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (layoutFailBackBtn == null) {
        break missingId;
      }

      id = R.id.layout_fail_desc;
      TextView layoutFailDesc = ViewBindings.findChildViewById(rootView, id);
      if (layoutFailDesc == null) {
        break missingId;
      }

      id = R.id.layout_fail_icon;
      AppCompatImageView layoutFailIcon = ViewBindings.findChildViewById(rootView, id);
      if (layoutFailIcon == null) {
        break missingId;
      }

      id = R.id.layout_fail_subtitle;
      TextView layoutFailSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutFailSubtitle == null) {
        break missingId;
      }

      // The cast sits between lookups but cannot break out, so a root of another type throws
      // ClassCastException here instead of the missing-view error.
      ConstraintLayout parentRoot = (ConstraintLayout) rootView;

      // statusBar is checked last, so with the four fail views present and no statusBar, the
      // message names statusBar.
      id = R.id.statusBar;
      StatusBarView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      return new CommonRequestResultActivityBinding((ConstraintLayout) rootView, layoutFailBackBtn,
          layoutFailDesc, layoutFailIcon, layoutFailSubtitle, parentRoot, statusBar);
    }
    // getResourceName gives the package, type and entry of the id kept in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
