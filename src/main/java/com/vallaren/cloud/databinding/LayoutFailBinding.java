/*
 * Binds layout_fail, a ConstraintLayout screen holding a back-button TextView, description and
 * subtitle TextViews, an icon and a StatusBarView. Both inflate methods end in bind, which looks
 * up each child by id and throws a NullPointerException naming the first one missing. The root
 * itself is exposed twice: privately through getRoot and publicly as parentRoot.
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

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.compat.StatusBarView;

public final class LayoutFailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Typed as TextView, so any TextView subclass under layout_fail_back_btn is accepted by bind.
   */
  @NonNull
  public final TextView layoutFailBackBtn;

  @NonNull
  public final TextView layoutFailDesc;

  @NonNull
  public final AppCompatImageView layoutFailIcon;

  @NonNull
  public final TextView layoutFailSubtitle;

  @NonNull
  public final ConstraintLayout parentRoot;

  @NonNull
  public final StatusBarView statusBar;

  private LayoutFailBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView layoutFailBackBtn, @NonNull TextView layoutFailDesc,
      @NonNull AppCompatImageView layoutFailIcon, @NonNull TextView layoutFailSubtitle,
      @NonNull ConstraintLayout parentRoot, @NonNull StatusBarView statusBar) {
    this.rootLayout = rootLayout;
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
    return rootLayout;
  }

  @NonNull
  public static LayoutFailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the layout root is returned; a parent only lends layout params, and it
    // must be non-null when attachToParent is true because of the addView below.
    View root = inflater.inflate(R.layout.layout_fail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_fail_back_btn;
      TextView layoutFailBackBtn = rootView.findViewById(id);
      if (layoutFailBackBtn == null) {
        break missingId;
      }

      id = R.id.layout_fail_desc;
      TextView layoutFailDesc = rootView.findViewById(id);
      if (layoutFailDesc == null) {
        break missingId;
      }

      id = R.id.layout_fail_icon;
      AppCompatImageView layoutFailIcon = rootView.findViewById(id);
      if (layoutFailIcon == null) {
        break missingId;
      }

      id = R.id.layout_fail_subtitle;
      TextView layoutFailSubtitle = rootView.findViewById(id);
      if (layoutFailSubtitle == null) {
        break missingId;
      }

      // Cast from the root rather than found by id, so id still holds layout_fail_subtitle here
      // and this step cannot break out; it is the same object getRoot returns.
      ConstraintLayout parentRoot = (ConstraintLayout) rootView;

      // The only lookup after the root cast: id is updated to statusBar before the check, so if
      // the status bar is missing the message names it.
      id = R.id.statusBar;
      StatusBarView statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      return new LayoutFailBinding((ConstraintLayout) rootView, layoutFailBackBtn, layoutFailDesc,
          layoutFailIcon, layoutFailSubtitle, parentRoot, statusBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
