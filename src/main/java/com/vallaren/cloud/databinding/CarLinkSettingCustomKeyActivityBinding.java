/*
 * Binds the car_link_setting_custom_key_activity layout to typed fields for two parallel groups of
 * views, custom keys and multimedia keys. Each group has a ButtonLayout, a CardSwitchLayout and a
 * container. Callers get an instance from an inflate overload, which inflates and then calls bind,
 * or from bind on an existing view. bind checks the six child views in a fixed order and throws on
 * the first one absent, so a returned binding has every field set. rootLayout and the private root
 * are the same view.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.ButtonLayout;
import com.vallaren.cloud.view.CardSwitchLayout;

public final class CarLinkSettingCustomKeyActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ButtonLayout customKeysBtnLayout;

  @NonNull
  public final CardSwitchLayout customKeysDescLayout;

  @NonNull
  public final LinearLayout customKeysLayout;

  @NonNull
  public final ButtonLayout multimediaKeysBtnsLayout;

  @NonNull
  public final CardSwitchLayout multimediaKeysDescLayout;

  @NonNull
  public final LinearLayoutCompat multimediaKeysLayout;

  /**
   * Holds the same object as rootView, because bind fills it from the root view rather than from a
   * child lookup.
   */
  @NonNull
  public final LinearLayout rootLayout;

  private CarLinkSettingCustomKeyActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonLayout customKeysBtnLayout, @NonNull CardSwitchLayout customKeysDescLayout,
      @NonNull LinearLayout customKeysLayout, @NonNull ButtonLayout multimediaKeysBtnsLayout,
      @NonNull CardSwitchLayout multimediaKeysDescLayout,
      @NonNull LinearLayoutCompat multimediaKeysLayout, @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.customKeysBtnLayout = customKeysBtnLayout;
    this.customKeysDescLayout = customKeysDescLayout;
    this.customKeysLayout = customKeysLayout;
    this.multimediaKeysBtnsLayout = multimediaKeysBtnsLayout;
    this.multimediaKeysDescLayout = multimediaKeysDescLayout;
    this.multimediaKeysLayout = multimediaKeysLayout;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkSettingCustomKeyActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given a parent's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkSettingCustomKeyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach. Attaching happens through addView below, which fails
    // on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.car_link_setting_custom_key_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkSettingCustomKeyActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // If several views are absent, only the first in this order is reported. For example, with
    // customKeysLayout and multimediaKeysLayout both missing, id is left at customKeysLayout.
    missingId: {
      id = R.id.customKeysBtnLayout;
      ButtonLayout customKeysBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (customKeysBtnLayout == null) {
        break missingId;
      }

      id = R.id.customKeysDescLayout;
      CardSwitchLayout customKeysDescLayout = ViewBindings.findChildViewById(rootView, id);
      if (customKeysDescLayout == null) {
        break missingId;
      }

      id = R.id.customKeysLayout;
      LinearLayout customKeysLayout = ViewBindings.findChildViewById(rootView, id);
      if (customKeysLayout == null) {
        break missingId;
      }

      id = R.id.multimediaKeysBtnsLayout;
      ButtonLayout multimediaKeysBtnsLayout = ViewBindings.findChildViewById(rootView, id);
      if (multimediaKeysBtnsLayout == null) {
        break missingId;
      }

      id = R.id.multimediaKeysDescLayout;
      CardSwitchLayout multimediaKeysDescLayout = ViewBindings.findChildViewById(rootView, id);
      if (multimediaKeysDescLayout == null) {
        break missingId;
      }

      id = R.id.multimediaKeysLayout;
      // The found view is cast to LinearLayoutCompat on assignment. A view with this id but
      // another class throws ClassCastException instead of the missing-view error.
      LinearLayoutCompat multimediaKeysLayout = ViewBindings.findChildViewById(rootView, id);
      if (multimediaKeysLayout == null) {
        break missingId;
      }

      // No lookup is made here, so this step cannot report a missing view. A root that is not a
      // LinearLayout throws ClassCastException.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new CarLinkSettingCustomKeyActivityBinding((LinearLayout) rootView,
          customKeysBtnLayout, customKeysDescLayout, customKeysLayout, multimediaKeysBtnsLayout,
          multimediaKeysDescLayout, multimediaKeysLayout, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
