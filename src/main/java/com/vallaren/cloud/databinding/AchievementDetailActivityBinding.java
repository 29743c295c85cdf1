/*
 * Binds a layout whose root is an AchievementDetailView and that exposes no child views, so the
 * binding holds only that root.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.achievement.AchievementDetailView;

public final class AchievementDetailActivityBinding implements ViewBinding {
  @NonNull
  private final AchievementDetailView root;

  private AchievementDetailActivityBinding(@NonNull AchievementDetailView rootView) {
    this.root = rootView;
  }

  @Override
  @NonNull
  public AchievementDetailView getRoot() {
    return root;
  }

  @NonNull
  public static AchievementDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AchievementDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching. The next step adds the root to parent when asked,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.achievement_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AchievementDetailActivityBinding bind(@NonNull View rootView) {
    // This is the only check bind makes. No child lookups follow, and a root of another type
    // throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AchievementDetailActivityBinding((AchievementDetailView) rootView);
  }
}
