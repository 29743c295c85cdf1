/*
 * Binds the tab strip and the pager of one layout to typed fields. inflate produces the root view
 * and passes it to bind. bind finds tabLayout and then viewPager, and builds the binding only when
 * both exist; otherwise it throws, naming the first missing id. Nothing here links the tabs to the
 * pager; the binding only holds the two references.
 */
package com.vallaren.cloud.databinding;

import androidx.viewpager2.widget.ViewPager2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.driving_recorder_album_activity. Every field is non-null once bind succeeds.
 */
public final class DrivingRecorderAlbumActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * TabLayout comes from the Material Components library. A view of another class under this id
   * makes bind throw ClassCastException at the assignment.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private DrivingRecorderAlbumActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrivingRecorderAlbumActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrivingRecorderAlbumActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflated view is attached to parent only through the explicit addView below, never by
    // the inflater itself.
    View root = inflater.inflate(R.layout.driving_recorder_album_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrivingRecorderAlbumActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Both lookups passed, so neither field is null.
      return new DrivingRecorderAlbumActivityBinding((LinearLayout) rootView, tabLayout, viewPager);
    }
    // When tabLayout is missing, the message names tabLayout even if viewPager is also absent,
    // because the lookups stop at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
