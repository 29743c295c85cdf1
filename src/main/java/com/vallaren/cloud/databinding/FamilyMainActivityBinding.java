/*
 * Binds the family_main_activity layout. inflate builds the tree and passes its root to bind,
 * which collects four CardSwitchLayout children and the included title bar and stores them in
 * final fields. The title bar is found as a plain View and wrapped in a BaseTitlebarNewBinding, so
 * callers reach its inner views through titleLayout. parentLayout is the root cast to
 * ConstraintLayout, the same object that getRoot() returns. A missing ID stops bind with a
 * NullPointerException that names that ID.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.CardSwitchLayout;

public final class FamilyMainActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardSwitchLayout familyMainNfc;

  @NonNull
  public final CardSwitchLayout familyMainPwd;

  @NonNull
  public final CardSwitchLayout familyMainUser;

  @NonNull
  public final CardSwitchLayout familyVivoNfc;

  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final BaseTitlebarNewBinding titleLayout;

  private FamilyMainActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardSwitchLayout familyMainNfc, @NonNull CardSwitchLayout familyMainPwd,
      @NonNull CardSwitchLayout familyMainUser, @NonNull CardSwitchLayout familyVivoNfc,
      @NonNull ConstraintLayout parentLayout, @NonNull BaseTitlebarNewBinding titleLayout) {
    this.rootView = rootView;
    this.familyMainNfc = familyMainNfc;
    this.familyMainPwd = familyMainPwd;
    this.familyMainUser = familyMainUser;
    this.familyVivoNfc = familyVivoNfc;
    this.parentLayout = parentLayout;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root, while parent still shapes the
    // root's layout parameters; attaching happens only through the explicit addView when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.family_main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyMainActivityBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when a lookup comes back null and breaks out of this
    // block, the exception below reports exactly that ID. No later lookups are tried after the
    // first failure.
    missingId: {
      id = R.id.familyMainNfc;
      CardSwitchLayout familyMainNfc = ViewBindings.findChildViewById(rootView, id);
      if (familyMainNfc == null) {
        break missingId;
      }

      id = R.id.familyMainPwd;
      CardSwitchLayout familyMainPwd = ViewBindings.findChildViewById(rootView, id);
      if (familyMainPwd == null) {
        break missingId;
      }

      id = R.id.familyMainUser;
      CardSwitchLayout familyMainUser = ViewBindings.findChildViewById(rootView, id);
      if (familyMainUser == null) {
        break missingId;
      }

      id = R.id.familyVivoNfc;
      CardSwitchLayout familyVivoNfc = ViewBindings.findChildViewById(rootView, id);
      if (familyVivoNfc == null) {
        break missingId;
      }

      // The root cast comes after the four card lookups, so a root of the wrong type fails with
      // ClassCastException only once those four views have been found.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      id = R.id.titleLayout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // The included layout's own children are resolved by its binding class, starting from the
      // include's root view, and only that binding is kept.
      BaseTitlebarNewBinding binding_titleLayout = BaseTitlebarNewBinding.bind(titleLayout);

      return new FamilyMainActivityBinding((ConstraintLayout) rootView, familyMainNfc,
          familyMainPwd, familyMainUser, familyVivoNfc, parentLayout, binding_titleLayout);
    }
    // getResourceName turns the numeric ID into readable text of the form <package>:id/titleLayout
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
