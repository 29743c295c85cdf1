/*
 * Gives typed access to five views of R.layout.manager_third_account_activity under a LinearLayout
 * root. Either inflate overload builds the tree and passes its root to bind, which checks each id
 * in order and throws on the first missing one, naming it by resource name.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.manager_third_account_activity. Every field is non-null once bind succeeds.
 */
public final class ManagerThirdAccountActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as CheckBox, so its checked state and listeners can be used without a cast.
   */
  @NonNull
  public final CheckBox wechatSwitch;

  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Typed as plain View, so the lookup succeeds whatever view class the layout uses at this id.
   */
  @NonNull
  public final View titleBar;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView wechatText;

  private ManagerThirdAccountActivityBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox wechatSwitch, @NonNull LinearLayout rootLayout, @NonNull View titleBar,
      @NonNull LinearLayout contentLayout, @NonNull TextView wechatText) {
    this.rootView = rootView;
    this.wechatSwitch = wechatSwitch;
    this.rootLayout = rootLayout;
    this.titleBar = titleBar;
    this.contentLayout = contentLayout;
    this.wechatText = wechatText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManagerThirdAccountActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true; inflating with the parent but false gives
   * the root layout params, and addView then attaches it once.
   */
  @NonNull
  public static ManagerThirdAccountActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.manager_third_account_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManagerThirdAccountActivityBinding bind(@NonNull View rootView) {
    // Keeps the id last tried, so after a break it identifies which view was missing.
    int id;
    missingId: {
      id = R.id.wechatSwitch;
      CheckBox wechatSwitch = ViewBindings.findChildViewById(rootView, id);
      if (wechatSwitch == null) {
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

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.wechatText;
      TextView wechatText = ViewBindings.findChildViewById(rootView, id);
      if (wechatText == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new ManagerThirdAccountActivityBinding((LinearLayout) rootView, wechatSwitch,
          rootLayout, titleBar, contentLayout, wechatText);
    }
    // For example, if wechatText is absent, id is R.id.wechatText here and its full resource name
    // goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
