/*
 * Binds the family_update_key_name_activity layout into five required child views plus its
 * LinearLayout root. inflate creates the tree from the layout and hands it to bind, and bind can
 * also run on a tree inflated elsewhere. A lookup that comes back null ends binding with a
 * NullPointerException that names that view's resource.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.ClearBtnEditText;

/**
 * Holds the views of R.layout.family_update_key_name_activity. Every field is non-null once bind succeeds.
 */
public final class FamilyUpdateKeyNameActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ClearBtnEditText etName;

  /**
   * Typed as plain View, like titleBar, so bind accepts any view class under this id and callers
   * must cast to reach type-specific methods.
   */
  @NonNull
  public final View layoutRoot;

  @NonNull
  public final View titleBar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView btnConfirm;

  private FamilyUpdateKeyNameActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ClearBtnEditText etName, @NonNull View layoutRoot, @NonNull View titleBar,
      @NonNull TextView tvTitle, @NonNull TextView btnConfirm) {
    this.rootView = rootView;
    this.etName = etName;
    this.layoutRoot = layoutRoot;
    this.titleBar = titleBar;
    this.tvTitle = tvTitle;
    this.btnConfirm = btnConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyUpdateKeyNameActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyUpdateKeyNameActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating without attaching and then adding the root by hand gives one path for both cases;
    // passing parent still lets its layout params apply to the root.
    View root = inflater.inflate(R.layout.family_update_key_name_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyUpdateKeyNameActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.etName;
      // The generic lookup is cast to the declared type at this assignment, so a view under this
      // id that is not a ClassCastException-compatible ClearBtnEditText throws ClassCastException
      // here instead of being reported as missing.
      ClearBtnEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.layoutRoot;
      View layoutRoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoot == null) {
        break missingId;
      }

      id = R.id.titleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      return new FamilyUpdateKeyNameActivityBinding((LinearLayout) rootView, etName, layoutRoot,
          titleBar, tvTitle, btnConfirm);
    }
    // Reached only by a break, with id holding the lookup that failed; for example, a tree where
    // the first four views exist but btnConfirm does not produces a message ending in btnConfirm's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
