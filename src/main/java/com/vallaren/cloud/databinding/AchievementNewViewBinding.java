/*
 * Binds the achievement_new_view layout, whose single required child is an AchievementDetailView:
 * inflate builds the tree and defers to bind, which returns the LinearLayout root and that view
 * together, or throws a NullPointerException naming the detailView id when it is absent.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.achievement.AchievementDetailView;

/**
 * Holds the views of R.layout.achievement_new_view. Every field is non-null once bind succeeds.
 */
public final class AchievementNewViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AchievementDetailView detailView;

  private AchievementNewViewBinding(@NonNull LinearLayout rootView,
      @NonNull AchievementDetailView detailView) {
    this.rootView = rootView;
    this.detailView = detailView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AchievementNewViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AchievementNewViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Without attachToRoot the inflater still uses parent for the root's layout params but returns
    // the root itself; the later addView needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.achievement_new_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AchievementNewViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.detailView;
      AchievementDetailView detailView = ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }

      // The root is cast, not looked up, and must be a LinearLayout or this throws
      // ClassCastException.
      return new AchievementNewViewBinding((LinearLayout) rootView, detailView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
