/*
 * Binds the timeout shut-down settings screen: a RecyclerView, a save card and button, content and
 * root layouts, and an included title bar kept as a nested BaseTitlebarNewBinding. The inflate
 * overloads build the view tree and delegate to bind. bind looks up each id under the root in
 * order and throws a NullPointerException naming the first one missing. Only when all six are
 * present does it build the holder, whose fields never change afterwards.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.car_link_setting_timeout_shut_down_activity. Every field is non-null once bind succeeds.
 */
public final class CarLinkSettingTimeoutShutDownActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView saveBtn;

  @NonNull
  public final CardView saveCard;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * The binding supplies only the RecyclerView. No adapter or item views are attached here.
   */
  @NonNull
  public final RecyclerView timeRecyclerView;

  /**
   * Distinct from rootView: findChildViewById skips the root, so this is a descendant that carries
   * the rootLayout id.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final BaseTitlebarNewBinding titleBar;

  private CarLinkSettingTimeoutShutDownActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView saveBtn, @NonNull CardView saveCard, @NonNull LinearLayout contentLayout,
      @NonNull RecyclerView timeRecyclerView, @NonNull LinearLayout rootLayout,
      @NonNull BaseTitlebarNewBinding titleBar) {
    this.rootView = rootView;
    this.saveBtn = saveBtn;
    this.saveCard = saveCard;
    this.contentLayout = contentLayout;
    this.timeRecyclerView = timeRecyclerView;
    this.rootLayout = rootLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkSettingTimeoutShutDownActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkSettingTimeoutShutDownActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false defers attachment to the addView below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.car_link_setting_timeout_shut_down_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkSettingTimeoutShutDownActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run from saveBtn to titleBar, and the first absent one in this order is the one
      // reported.
      id = R.id.saveBtn;
      TextView saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.saveCard;
      CardView saveCard = ViewBindings.findChildViewById(rootView, id);
      if (saveCard == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.timeRecyclerView;
      RecyclerView timeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (timeRecyclerView == null) {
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
      // The include's root is wrapped in its own binding, and that binding, not the View, goes
      // into the titleBar field. The nested bind runs only after every other lookup has passed.
      BaseTitlebarNewBinding binding_titleBar = BaseTitlebarNewBinding.bind(titleBar);

      return new CarLinkSettingTimeoutShutDownActivityBinding((LinearLayout) rootView, saveBtn,
          saveCard, contentLayout, timeRecyclerView, rootLayout, binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
