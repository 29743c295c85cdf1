/*
 * Wraps the bbs_search_user_item layout, whose root view is itself a UserListView, so the binding
 * holds only that root and does no child lookups.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.community.view.UserListView;

public final class BbsSearchUserItemBinding implements ViewBinding {
  @NonNull
  private final UserListView rootView;

  private BbsSearchUserItemBinding(@NonNull UserListView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public UserListView getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsSearchUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsSearchUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bbs_search_user_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsSearchUserItemBinding bind(@NonNull View rootView) {
    // There are no id lookups that could fail, so a null root is the only case reported, as a
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a UserListView; any other view type throws ClassCastException here.
    return new BbsSearchUserItemBinding((UserListView) rootView);
  }
}
