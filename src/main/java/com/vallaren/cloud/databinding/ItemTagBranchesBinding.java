/*
 * Wraps the item_tag_branches layout, whose root view is itself a TextView, in a binding object:
 * inflate builds the view tree and passes it to bind, which casts the root once and exposes that
 * same view both as getRoot() and as the tag field.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class ItemTagBranchesBinding implements ViewBinding {
  @NonNull
  private final TextView root;

  @NonNull
  public final TextView tag;

  private ItemTagBranchesBinding(@NonNull TextView rootView, @NonNull TextView tag) {
    this.root = rootView;
    this.tag = tag;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return root;
  }

  @NonNull
  public static ItemTagBranchesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTagBranchesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater take layout parameters from it without
    // attaching, so a true flag needs a non-null parent because addView is called on it directly.
    View root = inflater.inflate(R.layout.item_tag_branches, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTagBranchesBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed: tag and root are the same instance, and a root that is not a
    // TextView throws ClassCastException here.
    TextView tag = (TextView) rootView;
    return new ItemTagBranchesBinding((TextView) rootView, tag);
  }
}
