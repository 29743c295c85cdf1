/*
 * Wraps the family_pwd_create_or_update_activity layout, holding six child views, one of them the
 * project's PasswordInputEditText. inflate builds the layout, optionally adds it to a parent, and
 * passes its root to bind. bind looks up the ids in order and stops at the first absent one. Only
 * a fully resolved lookup reaches the private constructor.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.PasswordInputEditText;

/**
 * Holds the views of R.layout.family_pwd_create_or_update_activity. Every field is non-null once bind succeeds.
 */
public final class FamilyPwdCreateOrUpdateActivityBinding implements ViewBinding {
  /**
   * The root passed to bind, reachable through getRoot. It must be a LinearLayout because bind
   * casts it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as PasswordInputEditText, so the view under R.id.pwdInput must be that class or a
   * subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final PasswordInputEditText pwdInput;

  @NonNull
  public final TextView nextBtn;

  @NonNull
  public final TextView validDaysText;

  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Held as LinearLayout, so the view registered under R.id.titleBar in this layout must be one.
   */
  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final TextView titleText;

  private FamilyPwdCreateOrUpdateActivityBinding(@NonNull LinearLayout rootView,
      @NonNull PasswordInputEditText pwdInput, @NonNull TextView nextBtn, @NonNull TextView validDaysText,
      @NonNull LinearLayout rootLayout, @NonNull LinearLayout titleBar, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.pwdInput = pwdInput;
    this.nextBtn = nextBtn;
    this.validDaysText = validDaysText;
    this.rootLayout = rootLayout;
    this.titleBar = titleBar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyPwdCreateOrUpdateActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is attached nowhere and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyPwdCreateOrUpdateActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false keeps the inflated root as the return value; the parent, if any, only
    // shapes its layout params.
    View root = inflater.inflate(R.layout.family_pwd_create_or_update_activity, parent, false);
    // A true flag requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyPwdCreateOrUpdateActivityBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each search means a break leaves id on the first missing view. For
    // example, if pwdInput and nextBtn exist but validDaysText does not, validDaysText is reported
    // and the last three are never looked up.
    missingId: {
      id = R.id.pwdInput;
      PasswordInputEditText pwdInput = ViewBindings.findChildViewById(rootView, id);
      if (pwdInput == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      TextView nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.validDaysText;
      TextView validDaysText = ViewBindings.findChildViewById(rootView, id);
      if (validDaysText == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Runs only when all six lookups returned a view; the cast of rootView comes last.
      return new FamilyPwdCreateOrUpdateActivityBinding((LinearLayout) rootView, pwdInput, nextBtn,
          validDaysText, rootLayout, titleBar, titleText);
    }
    // Resolves the int id into a full resource name so the exception names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
