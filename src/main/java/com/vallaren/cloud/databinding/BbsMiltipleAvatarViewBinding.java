/*
 * Inflates R.layout.bbs_miltiple_avatar_view into a required parent and wraps that parent as the
 * binding root. No child views are looked up, so bind cannot fail on a missing ID and only rejects
 * a null root.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.bbs_miltiple_avatar_view. Every field is non-null once bind succeeds.
 */
public final class BbsMiltipleAvatarViewBinding implements ViewBinding {
  /**
   * The only field: the container given to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final View rootView;


  private BbsMiltipleAvatarViewBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsMiltipleAvatarViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the layout's views directly to parent, which then becomes the root passed to bind.
    inflater.inflate(R.layout.bbs_miltiple_avatar_view, parent);
    return bind(parent);
  }

  @NonNull
  public static BbsMiltipleAvatarViewBinding bind(@NonNull View rootView) {
    // With no child lookups, nothing else here would touch rootView, so this check is the sole
    // guard against a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new BbsMiltipleAvatarViewBinding(rootView);
  }
}
