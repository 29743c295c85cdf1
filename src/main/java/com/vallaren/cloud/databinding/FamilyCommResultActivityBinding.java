/*
 * Binds the required views of family_comm_result_activity to typed fields. bind checks seven child
 * ids in order and throws on the first absent one, naming it. The eighth field, parentRoot, is the
 * root itself and needs no lookup. Both inflate overloads create the layout detached, optionally
 * add it to a parent, and then call bind on the inflated root.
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

public final class FamilyCommResultActivityBinding implements ViewBinding {
  /**
   * Same object as parentRoot; both are set from the one root passed to bind.
   */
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

  /**
   * Filled from the root view itself rather than by lookup, so it cannot cause the missing-id
   * exception; only a root that is not a ConstraintLayout fails, with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout parentRoot;

  @NonNull
  public final StatusBarView statusBar;

  @NonNull
  public final TextView tvBottomBtn;

  @NonNull
  public final TextView tvBottomTxt;

  private FamilyCommResultActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView layoutFailBackBtn, @NonNull TextView layoutFailDesc,
      @NonNull AppCompatImageView layoutFailIcon, @NonNull TextView layoutFailSubtitle,
      @NonNull ConstraintLayout parentRoot, @NonNull StatusBarView statusBar,
      @NonNull TextView tvBottomBtn, @NonNull TextView tvBottomTxt) {
    this.rootView = rootView;
    this.layoutFailBackBtn = layoutFailBackBtn;
    this.layoutFailDesc = layoutFailDesc;
    this.layoutFailIcon = layoutFailIcon;
    this.layoutFailSubtitle = layoutFailSubtitle;
    this.parentRoot = parentRoot;
    this.statusBar = statusBar;
    this.tvBottomBtn = tvBottomBtn;
    this.tvBottomTxt = tvBottomTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyCommResultActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyCommResultActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; the separate addView keeps the return value as
    // the inflated root, which bind needs.
    View root = inflater.inflate(R.layout.family_comm_result_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyCommResultActivityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, with parentRoot taken between layout_fail_subtitle and
    // statusBar; that step does not touch id, so a later failure still reports the right id, for
    // example a missing statusBar leaves id equal to R.id.statusBar.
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

      // Cast rather than lookup: findChildViewById searches only below rootView, so the root
      // itself is taken directly.
      ConstraintLayout parentRoot = (ConstraintLayout) rootView;

      id = R.id.statusBar;
      StatusBarView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tvBottomBtn;
      TextView tvBottomBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomBtn == null) {
        break missingId;
      }

      id = R.id.tvBottomTxt;
      TextView tvBottomTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomTxt == null) {
        break missingId;
      }

      return new FamilyCommResultActivityBinding((ConstraintLayout) rootView, layoutFailBackBtn,
          layoutFailDesc, layoutFailIcon, layoutFailSubtitle, parentRoot, statusBar, tvBottomBtn,
          tvBottomTxt);
    }
    // The id is resolved to a name only on failure, so a successful bind never touches Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
