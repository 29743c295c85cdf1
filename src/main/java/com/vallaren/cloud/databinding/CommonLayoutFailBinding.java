/*
 * Binds a layout whose ConstraintLayout root holds a status bar view, an image view, three text
 * views and a LinearLayout. bind checks five child ids, then takes the root as parentRoot, then
 * checks statusBar, so a missing status bar is reported only when the five earlier views were
 * found. On success every field is non-null; on the first missing id it throws with that id's
 * resource name.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.compat.StatusBarView;

public final class CommonLayoutFailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView layoutFailBackBtn;

  @NonNull
  public final TextView layoutFailDesc;

  @NonNull
  public final AppCompatImageView layoutFailIcon;

  @NonNull
  public final TextView layoutFailSubtitle;

  @NonNull
  public final LinearLayout layoutOptExpand;

  /**
   * Same object as rootView, because bind passes the cast root for both fields.
   */
  @NonNull
  public final ConstraintLayout parentRoot;

  @NonNull
  public final StatusBarView statusBar;

  /**
   * Private, so only bind creates instances, and it does so only after all six lookups returned
   * views.
   */
  private CommonLayoutFailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView layoutFailBackBtn, @NonNull TextView layoutFailDesc,
      @NonNull AppCompatImageView layoutFailIcon, @NonNull TextView layoutFailSubtitle,
      @NonNull LinearLayout layoutOptExpand, @NonNull ConstraintLayout parentRoot,
      @NonNull StatusBarView statusBar) {
    this.rootView = rootView;
    this.layoutFailBackBtn = layoutFailBackBtn;
    this.layoutFailDesc = layoutFailDesc;
    this.layoutFailIcon = layoutFailIcon;
    this.layoutFailSubtitle = layoutFailSubtitle;
    this.layoutOptExpand = layoutOptExpand;
    this.parentRoot = parentRoot;
    this.statusBar = statusBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonLayoutFailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonLayoutFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout's own root, which bind casts to ConstraintLayout;
    // parent supplies layout params only.
    View root = inflater.inflate(R.layout.common_layout_fail, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonLayoutFailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // For example, if layout_fail_icon and statusBar are both absent, the break after
    // layout_fail_icon leaves id as R.id.layout_fail_icon, and statusBar is never looked up.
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

      id = R.id.layout_opt_expand;
      LinearLayout layoutOptExpand = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptExpand == null) {
        break missingId;
      }

      // This cast runs before the statusBar lookup, so a root of another type throws
      // ClassCastException before statusBar is checked.
      ConstraintLayout parentRoot = (ConstraintLayout) rootView;

      id = R.id.statusBar;
      StatusBarView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      // The second cast yields the same object as parentRoot.
      return new CommonLayoutFailBinding((ConstraintLayout) rootView, layoutFailBackBtn,
          layoutFailDesc, layoutFailIcon, layoutFailSubtitle, layoutOptExpand, parentRoot,
          statusBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the first missing view rather than its numeric id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
