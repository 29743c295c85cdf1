/*
 * Wraps the family_pwd_create_success_activity layout, holding nine required child views: seven
 * TextViews and two LinearLayouts. inflate creates the layout and calls bind. bind resolves each
 * id in the order the fields are declared. A missing view stops the sequence and produces a
 * NullPointerException naming that id. The private constructor is reached only when every lookup
 * succeeded, so held instances never have unset references.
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

/**
 * Holds the views of R.layout.family_pwd_create_success_activity. Every field is non-null once bind succeeds.
 */
public final class FamilyPwdCreateSuccessActivityBinding implements ViewBinding {
  /**
   * The view given to bind, exposed by getRoot. Its cast to LinearLayout throws ClassCastException
   * for any other root class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView keyNameText;

  @NonNull
  public final TextView pwdText;

  @NonNull
  public final TextView carNameText;

  @NonNull
  public final TextView expireText;

  @NonNull
  public final TextView shareBtn;

  /**
   * One of two LinearLayout children here; bind requires R.id.cardLayout to resolve to a
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout cardLayout;

  /**
   * A child found under R.id.rootLayout, separate from rootView, and required to be present under
   * it.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView closeBtn;

  private FamilyPwdCreateSuccessActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView keyNameText, @NonNull TextView pwdText, @NonNull TextView carNameText,
      @NonNull TextView expireText, @NonNull TextView shareBtn, @NonNull LinearLayout cardLayout,
      @NonNull LinearLayout rootLayout, @NonNull TextView titleText, @NonNull TextView closeBtn) {
    this.rootView = rootView;
    this.keyNameText = keyNameText;
    this.pwdText = pwdText;
    this.carNameText = carNameText;
    this.expireText = expireText;
    this.shareBtn = shareBtn;
    this.cardLayout = cardLayout;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.closeBtn = closeBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyPwdCreateSuccessActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyPwdCreateSuccessActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout's own root, which bind needs.
    // Attaching is left to the addView step below.
    View root = inflater.inflate(R.layout.family_pwd_create_success_activity, parent, false);
    // Calling with attachToParent true and a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyPwdCreateSuccessActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before the search, so the break carries the failing id out of the
    // block. With keyNameText present and pwdText absent, pwdText is reported and the remaining
    // seven lookups are skipped.
    missingId: {
      id = R.id.keyNameText;
      // The generic lookup result is cast to TextView on assignment; a different view class under
      // this id throws ClassCastException rather than reaching the missing-view path.
      TextView keyNameText = ViewBindings.findChildViewById(rootView, id);
      if (keyNameText == null) {
        break missingId;
      }

      id = R.id.pwdText;
      TextView pwdText = ViewBindings.findChildViewById(rootView, id);
      if (pwdText == null) {
        break missingId;
      }

      id = R.id.carNameText;
      TextView carNameText = ViewBindings.findChildViewById(rootView, id);
      if (carNameText == null) {
        break missingId;
      }

      id = R.id.expireText;
      TextView expireText = ViewBindings.findChildViewById(rootView, id);
      if (expireText == null) {
        break missingId;
      }

      id = R.id.shareBtn;
      TextView shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.cardLayout;
      LinearLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      TextView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view; rootView is cast last.
      return new FamilyPwdCreateSuccessActivityBinding((LinearLayout) rootView, keyNameText,
          pwdText, carNameText, expireText, shareBtn, cardLayout, rootLayout, titleText, closeBtn);
    }
    // Reached only by a break; getResourceName yields a full name such as package:id/closeBtn for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
