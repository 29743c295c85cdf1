/*
 * Wraps the family_nfc_add_scan_activity layout in one object holding typed, final references to
 * seven of its child views. Either inflate overload builds the layout and passes its root to bind.
 * bind looks the children up by id in a fixed order and throws at the first one that is absent.
 * The constructor is private and only bind calls it, so any instance that exists has every
 * reference set.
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
 * Holds the views of R.layout.family_nfc_add_scan_activity. Every field is non-null once bind succeeds.
 */
public final class FamilyNfcAddScanActivityBinding implements ViewBinding {
  /**
   * The view given to bind, reachable only through getRoot. bind casts it to LinearLayout, so a
   * root of another class throws ClassCastException, but only after all seven lookups succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout phoneScanLayout;

  @NonNull
  public final LinearLayout vehicleScanLayout;

  /**
   * A child found under R.id.rootLayout, separate from rootView; bind requires it to be present
   * under the root.
   */
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Typed as plain View, so callers get only the base View API here unless they cast.
   */
  @NonNull
  public final View titleBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView helpButton;

  private FamilyNfcAddScanActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull LinearLayout phoneScanLayout,
      @NonNull LinearLayout vehicleScanLayout, @NonNull LinearLayout rootLayout,
      @NonNull View titleBar, @NonNull TextView titleText, @NonNull TextView helpButton) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.phoneScanLayout = phoneScanLayout;
    this.vehicleScanLayout = vehicleScanLayout;
    this.rootLayout = rootLayout;
    this.titleBar = titleBar;
    this.titleText = titleText;
    this.helpButton = helpButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyNfcAddScanActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the new root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyNfcAddScanActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root rather than the
    // parent. The parent only supplies layout params, and attaching is done by the explicit
    // addView below.
    View root = inflater.inflate(R.layout.family_nfc_add_scan_activity, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyNfcAddScanActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so a break leaves id naming the absent view and skips
    // the remaining lookups. If several views are absent, only the first in this order is
    // reported.
    missingId: {
      id = R.id.contentLayout;
      // findChildViewById is generic, so the result is cast to the declared type on assignment. A
      // view of another class under this id throws ClassCastException instead of the missing-view
      // exception.
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.phoneScanLayout;
      LinearLayout phoneScanLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneScanLayout == null) {
        break missingId;
      }

      id = R.id.vehicleScanLayout;
      LinearLayout vehicleScanLayout = ViewBindings.findChildViewById(rootView, id);
      if (vehicleScanLayout == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.helpButton;
      TextView helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      return new FamilyNfcAddScanActivityBinding((LinearLayout) rootView, contentLayout,
          phoneScanLayout, vehicleScanLayout, rootLayout, titleBar, titleText, helpButton);
    }
    // Reached only through a break. getResourceName turns the int id into a full name such as
    // package:id/helpButton when that view is the first one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
