/*
 * Wraps the bbs_search_result_fragment layout, whose root is a ConstraintLayout, and gives direct
 * references to its TabLayout and ViewPager2. Both inflate overloads end in bind, which looks up
 * each required child by id and either builds the wrapper or throws, so a caller gets a fully
 * filled object or an exception.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.vallaren.cloud.R;

public final class BbsSearchResultFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout tblSearch;

  @NonNull
  public final ViewPager2 vpSearch;

  private BbsSearchResultFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout tblSearch, @NonNull ViewPager2 vpSearch) {
    this.rootView = rootView;
    this.tblSearch = tblSearch;
    this.vpSearch = vpSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsSearchResultFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsSearchResultFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false, so the parent only supplies layout params,
    // and is then added by hand; parent must therefore be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.bbs_search_result_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsSearchResultFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id into id before the null check, so breaking out of this block
    // leaves id naming the first child not found; tbl_search is checked before vp_search.
    missingId: {
      id = R.id.tbl_search;
      TabLayout tblSearch = ViewBindings.findChildViewById(rootView, id);
      if (tblSearch == null) {
        break missingId;
      }

      id = R.id.vp_search;
      ViewPager2 vpSearch = ViewBindings.findChildViewById(rootView, id);
      if (vpSearch == null) {
        break missingId;
      }

      return new BbsSearchResultFragmentBinding((ConstraintLayout) rootView, tblSearch, vpSearch);
    }
    // Turns the numeric id into its resource name so the exception message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
