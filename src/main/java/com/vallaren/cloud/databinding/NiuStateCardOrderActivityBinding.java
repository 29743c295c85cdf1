/*
 * Binds the card order screen's layout: a nested title bar, a RecyclerView, a StatusBarView, a
 * content LinearLayout and a drag ImageView. inflate reads the layout and calls bind. bind looks
 * up each child in a fixed order and wraps the title bar's view in its own
 * NiuStateCardOrderTitleBarBinding. The first id that bind cannot find is reported in a
 * NullPointerException.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.compat.StatusBarView;

/**
 * Holds the views of R.layout.niu_state_card_order_activity. Every field is non-null once bind succeeds.
 */
public final class NiuStateCardOrderActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Binding for the included title bar rather than a bare view, so its text views are reached as
   * titleBar.tvTitle and titleBar.tvRightTitle.
   */
  @NonNull
  public final NiuStateCardOrderTitleBarBinding titleBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StatusBarView statusBarView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView ivDragView;

  private NiuStateCardOrderActivityBinding(@NonNull LinearLayout rootView,
      @NonNull NiuStateCardOrderTitleBarBinding titleBar,
      @NonNull RecyclerView recyclerView, @NonNull StatusBarView statusBarView,
      @NonNull LinearLayout contentLayout, @NonNull ImageView ivDragView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.recyclerView = recyclerView;
    this.statusBarView = statusBarView;
    this.contentLayout = contentLayout;
    this.ivDragView = ivDragView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NiuStateCardOrderActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NiuStateCardOrderActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below so bind gets the inflated
    // root.
    View root = inflater.inflate(R.layout.niu_state_card_order_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NiuStateCardOrderActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.titleBar;
      // Found as a plain View because its children are bound next by the title bar's own binding.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // NiuStateCardOrderTitleBarBinding.bind throws its own NullPointerException if tvTitle or
      // tvRightTitle is missing, so such an error appears before recyclerView is ever checked.
      NiuStateCardOrderTitleBarBinding binding_titleBar = NiuStateCardOrderTitleBarBinding.bind(titleBar);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      StatusBarView statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.ivDragView;
      ImageView ivDragView = ViewBindings.findChildViewById(rootView, id);
      if (ivDragView == null) {
        break missingId;
      }

      // Cast to LinearLayout; any other root type throws ClassCastException.
      return new NiuStateCardOrderActivityBinding((LinearLayout) rootView, binding_titleBar, recyclerView,
          statusBarView, contentLayout, ivDragView);
    }
    // id holds the first id that was not found, for example R.id.ivDragView when only the drag
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
