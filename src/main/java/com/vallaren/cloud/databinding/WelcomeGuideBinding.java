/*
 * Binds the welcome_guide layout, whose root must be a WelcomeGuideView, to its pager, indicator
 * and text fields. The inflate overloads create the tree and pass it to bind. bind finds the three
 * views in order, casts the root, and throws on the first missing ID.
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
import com.vallaren.cloud.launch.guide.WelcomeGuideIndicator;
import com.vallaren.cloud.launch.guide.WelcomeGuideView;
import com.view.DampViewPager;

public final class WelcomeGuideBinding implements ViewBinding {
  /**
   * bind casts its argument to WelcomeGuideView, so only a tree rooted in that type can be bound.
   */
  @NonNull
  private final WelcomeGuideView rootView;

  @NonNull
  public final DampViewPager viewPager;

  @NonNull
  public final WelcomeGuideIndicator indicator;

  @NonNull
  public final TextView goMainText;

  private WelcomeGuideBinding(@NonNull WelcomeGuideView rootView,
      @NonNull DampViewPager dampViewPager, @NonNull WelcomeGuideIndicator indicatorView,
      @NonNull TextView tvGoMain) {
    this.rootView = rootView;
    this.viewPager = dampViewPager;
    this.indicator = indicatorView;
    this.goMainText = tvGoMain;
  }

  @Override
  @NonNull
  public WelcomeGuideView getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here, so bind receives the layout's own root even when a parent is
    // supplied.
    View root = inflater.inflate(R.layout.welcome_guide, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeGuideBinding bind(@NonNull View rootView) {
    int id;
    // If a lookup comes back empty, the break skips construction, and id keeps the ID of that view
    // for the error message.
    missingId: {
      id = R.id.dampViewPager;
      DampViewPager viewPager = rootView.findViewById(R.id.dampViewPager);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.indicatorView;
      WelcomeGuideIndicator indicator = rootView.findViewById(R.id.indicatorView);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.tvGoMain;
      TextView goMainText = rootView.findViewById(R.id.tvGoMain);
      if (goMainText == null) {
        break missingId;
      }

      // The root cast runs only after all three children are found, so a wrong root type surfaces
      // as a ClassCastException here rather than as a missing-view error.
      return new WelcomeGuideBinding((WelcomeGuideView) rootView, viewPager, indicator, goMainText);
    }
    // For example, if tvGoMain is absent, the message ends in id/tvGoMain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
