/*
 * Binds the common_title_bar_list layout: a LinearLayout root with an included title bar and a
 * RecyclerView. inflate builds the tree, attaches it on request, and calls bind. bind wraps the
 * include in a nested BaseTitlebarV2Binding and finds the list. The recyclerView field is looked
 * up under the rv_list id, so the field name and the id differ.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class CommonTitleBarListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BaseTitlebarV2Binding incTitleBar;

  @NonNull
  public final RecyclerView recyclerView;

  private CommonTitleBarListBinding(@NonNull LinearLayout rootView,
      @NonNull BaseTitlebarV2Binding incTitleBar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.incTitleBar = incTitleBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTitleBarListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTitleBarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is left to addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.common_title_bar_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonTitleBarListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.inc_title_bar;
      View incTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (incTitleBar == null) {
        break missingId;
      }
      // The include's root is bound on its own, so the title bar's children are reached through
      // incTitleBar.
      BaseTitlebarV2Binding binding_incTitleBar = BaseTitlebarV2Binding.bind(incTitleBar);

      // Order matters for the error text: if both views are missing, the message names
      // inc_title_bar because it is checked first.
      id = R.id.rv_list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new CommonTitleBarListBinding((LinearLayout) rootView, binding_incTitleBar, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
