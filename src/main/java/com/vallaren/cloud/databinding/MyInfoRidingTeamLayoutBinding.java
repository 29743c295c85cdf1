package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

/**
 * Holds no child references. Its root is the parent the layout was inflated into.
 */
public final class MyInfoRidingTeamLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private MyInfoRidingTeamLayoutBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MyInfoRidingTeamLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time, so a null parent is rejected explicitly.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate adds the content to parent, and the parent itself becomes the
    // binding root.
    inflater.inflate(R.layout.my_info_riding_team_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static MyInfoRidingTeamLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MyInfoRidingTeamLayoutBinding(rootView);
  }
}
