/*
 * Holds typed references to the search history list, its delete icon and its container in the
 * search_shop_history_layout layout. Instances come only from bind, which inflate calls after
 * building the layout. bind finds the three views by id in order and throws at the first missing
 * one, naming its resource id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class SearchShopHistoryLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Comes from id search_history; this binding only holds the ListView, and nothing here sets its
   * adapter or items.
   */
  @NonNull
  public final ListView searchHistoryList;

  @NonNull
  public final ImageView searchHistoryDeleteIcon;

  /**
   * Comes from id search_history_rl; it is a descendant of the root and never the root itself,
   * because findChildViewById searches only below rootView.
   */
  @NonNull
  public final RelativeLayout searchHistoryLayout;

  private SearchShopHistoryLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView searchHistoryList, @NonNull ImageView searchHistoryDeleteIcon,
      @NonNull RelativeLayout searchHistoryLayout) {
    this.rootView = rootView;
    this.searchHistoryList = searchHistoryList;
    this.searchHistoryDeleteIcon = searchHistoryDeleteIcon;
    this.searchHistoryLayout = searchHistoryLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchShopHistoryLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, layout_ attributes on the layout's root RelativeLayout are not turned into
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchShopHistoryLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_shop_history_layout, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchShopHistoryLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.search_history;
      ListView searchHistory = ViewBindings.findChildViewById(rootView, id);
      if (searchHistory == null) {
        break missingId;
      }

      id = R.id.search_history_delete_iv;
      ImageView searchHistoryDeleteIv = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryDeleteIv == null) {
        break missingId;
      }

      id = R.id.search_history_rl;
      RelativeLayout searchHistoryRl = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryRl == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; this cast runs only after all three lookups have
      // succeeded.
      return new SearchShopHistoryLayoutBinding((RelativeLayout) rootView, searchHistory,
          searchHistoryDeleteIv, searchHistoryRl);
    }
    // Example: if search_history_delete_iv is missing, the message ends with
    // ':id/search_history_delete_iv'.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
