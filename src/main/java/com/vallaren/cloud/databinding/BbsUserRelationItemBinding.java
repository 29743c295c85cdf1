/*
 * Wraps the bbs_user_relation_item layout, whose root is a UserRelationView, and exposes no child
 * views. inflate builds the view, and bind only checks the root for null and casts it.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.community.view.UserRelationView;

public final class BbsUserRelationItemBinding implements ViewBinding {
  @NonNull
  private final UserRelationView rootView;

  private BbsUserRelationItemBinding(@NonNull UserRelationView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public UserRelationView getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsUserRelationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsUserRelationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater size the root from parent's layout
    // params. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.bbs_user_relation_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsUserRelationItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root given is not a UserRelationView.
    return new BbsUserRelationItemBinding((UserRelationView) rootView);
  }
}
