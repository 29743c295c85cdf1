/*
 * Gives typed, non-null references to the views of the navigation_search_view layout, so callers
 * need not look each one up. inflate adds the layout's views straight into a parent the caller
 * supplies, then passes that parent to bind. bind looks up all twenty view IDs under it in a fixed
 * order and stops at the first one it cannot find. The private constructor runs only after every
 * lookup succeeds, so a built instance never holds a null view. getRoot returns whatever view bind
 * was given, which after inflate is the parent itself rather than a separate root.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

import java.util.Objects;

public final class NavigationSearchViewBinding implements ViewBinding {
  /**
   * The view bind was called with; every field below was found at or beneath it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView dashboardItemAddress;

  @NonNull
  public final ImageView dashboardItemCancel;

  @NonNull
  public final TextView dashboardItemDistance;

  /**
   * ConstraintLayout Group for dashboard_item_group. A Group sets the visibility of every view it
   * references, so the views it covers are shown or hidden together through it.
   */
  @NonNull
  public final Group dashboardItemGroup;

  @NonNull
  public final ImageView dashboardItemLocationIcon;

  @NonNull
  public final TextView dashboardItemNavigation;

  @NonNull
  public final TextView dashboardItemTitle;

  @NonNull
  public final TextView dashboardSheetCancel;

  @NonNull
  public final ImageView dashboardSheetClear;

  /**
   * The only EditText in this binding, resolved from dashboard_sheet_edit.
   */
  @NonNull
  public final EditText dashboardSheetEdit;

  @NonNull
  public final TextView dashboardSheetRecentlyClear;

  /**
   * Group for dashboard_sheet_recently_group; changing its visibility changes every view it
   * references at once.
   */
  @NonNull
  public final Group dashboardSheetRecentlyGroup;

  /**
   * One of two separate RecyclerViews in this layout; each needs its own adapter before it can
   * show items.
   */
  @NonNull
  public final RecyclerView dashboardSheetRecentlyRecyclerView;

  @NonNull
  public final TextView dashboardSheetRecentlySearch;

  /**
   * Resolved independently of dashboard_sheet_recently_recycler_view; the two lists share no
   * adapter or state through this binding.
   */
  @NonNull
  public final RecyclerView dashboardSheetRecyclerView;

  /**
   * Found by ID like the other fields. Because findViewById also matches the view it is called on,
   * this could be the bound root itself.
   */
  @NonNull
  public final ConstraintLayout dashboardSheetRoot;

  @NonNull
  public final ImageView dashboardSheetSearch;

  /**
   * Typed only as View, so widget-specific methods on dashboard_sheet_search_bg need a cast.
   */
  @NonNull
  public final View dashboardSheetSearchBg;

  /**
   * Group for dashboard_sheet_search_group; hiding or showing it applies to all of its referenced
   * views.
   */
  @NonNull
  public final Group dashboardSheetSearchGroup;

  @NonNull
  public final ImageView dashboardSheetToggle;

  /**
   * Private, so every instance comes from bind, which checks each argument for null first.
   */
  private NavigationSearchViewBinding(@NonNull View rootView,
      @NonNull TextView dashboardItemAddress, @NonNull ImageView dashboardItemCancel,
      @NonNull TextView dashboardItemDistance, @NonNull Group dashboardItemGroup,
      @NonNull ImageView dashboardItemLocationIcon, @NonNull TextView dashboardItemNavigation,
      @NonNull TextView dashboardItemTitle, @NonNull TextView dashboardSheetCancel,
      @NonNull ImageView dashboardSheetClear, @NonNull EditText dashboardSheetEdit,
      @NonNull TextView dashboardSheetRecentlyClear, @NonNull Group dashboardSheetRecentlyGroup,
      @NonNull RecyclerView dashboardSheetRecentlyRecyclerView,
      @NonNull TextView dashboardSheetRecentlySearch, @NonNull RecyclerView dashboardSheetRecyclerView,
      @NonNull ConstraintLayout dashboardSheetRoot, @NonNull ImageView dashboardSheetSearch,
      @NonNull View dashboardSheetSearchBg, @NonNull Group dashboardSheetSearchGroup,
      @NonNull ImageView dashboardSheetToggle) {
    this.rootView = rootView;
    this.dashboardItemAddress = dashboardItemAddress;
    this.dashboardItemCancel = dashboardItemCancel;
    this.dashboardItemDistance = dashboardItemDistance;
    this.dashboardItemGroup = dashboardItemGroup;
    this.dashboardItemLocationIcon = dashboardItemLocationIcon;
    this.dashboardItemNavigation = dashboardItemNavigation;
    this.dashboardItemTitle = dashboardItemTitle;
    this.dashboardSheetCancel = dashboardSheetCancel;
    this.dashboardSheetClear = dashboardSheetClear;
    this.dashboardSheetEdit = dashboardSheetEdit;
    this.dashboardSheetRecentlyClear = dashboardSheetRecentlyClear;
    this.dashboardSheetRecentlyGroup = dashboardSheetRecentlyGroup;
    this.dashboardSheetRecentlyRecyclerView = dashboardSheetRecentlyRecyclerView;
    this.dashboardSheetRecentlySearch = dashboardSheetRecentlySearch;
    this.dashboardSheetRecyclerView = dashboardSheetRecyclerView;
    this.dashboardSheetRoot = dashboardSheetRoot;
    this.dashboardSheetSearch = dashboardSheetSearch;
    this.dashboardSheetSearchBg = dashboardSheetSearchBg;
    this.dashboardSheetSearchGroup = dashboardSheetSearchGroup;
    this.dashboardSheetToggle = dashboardSheetToggle;
  }

  /**
   * Returns the view passed to bind. After inflate that is the caller's parent, not a view owned
   * only by this layout.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Each findViewById searches rootView and its descendants and casts the match to the declared
   * type. A view of another class under a matching ID fails with ClassCastException instead of
   * taking the null path. The labeled block lets any failed lookup skip past the constructor call.
   */
  @NonNull
  public static NavigationSearchViewBinding bind(@NonNull View rootView) {
    // Declared outside the block so that, after a break, it still holds the ID whose lookup
    // returned null.
    int id;
    missingId: {
      // Lookups run in the constructor's argument order. Only the first missing ID is reported,
      // even if several are absent.
      id = R.id.dashboard_item_address;
      TextView dashboardItemAddress = rootView.findViewById(id);
      if (dashboardItemAddress == null) {
        break missingId;
      }

      id = R.id.dashboard_item_cancel;
      ImageView dashboardItemCancel = rootView.findViewById(id);
      if (dashboardItemCancel == null) {
        break missingId;
      }

      id = R.id.dashboard_item_distance;
      TextView dashboardItemDistance = rootView.findViewById(id);
      if (dashboardItemDistance == null) {
        break missingId;
      }

      id = R.id.dashboard_item_group;
      Group dashboardItemGroup = rootView.findViewById(id);
      if (dashboardItemGroup == null) {
        break missingId;
      }

      id = R.id.dashboard_item_location_icon;
      ImageView dashboardItemLocationIcon = rootView.findViewById(id);
      if (dashboardItemLocationIcon == null) {
        break missingId;
      }

      id = R.id.dashboard_item_navigation;
      TextView dashboardItemNavigation = rootView.findViewById(id);
      if (dashboardItemNavigation == null) {
        break missingId;
      }

      id = R.id.dashboard_item_title;
      TextView dashboardItemTitle = rootView.findViewById(id);
      if (dashboardItemTitle == null) {
        break missingId;
      }

      id = R.id.dashboard_sheet_cancel;
      TextView dashboardSheetCancel = rootView.findViewById(id);
      if (dashboardSheetCancel == null) {
        break missingId;
      }

      id = R.id.dashboard_sheet_clear;
      ImageView dashboardSheetClear = rootView.findViewById(id);
      if (dashboardSheetClear == null) {
        break missingId;
      }

      id = R.id.dashboard_sheet_edit;
      EditText dashboardSheetEdit = rootView.findViewById(id);
      if (dashboardSheetEdit == null) {
        break missingId;
      }

      id = R.id.dashboard_sheet_recently_clear;
      TextView dashboardSheetRecentlyClear = rootView.findViewById(id);
      if (dashboardSheetRecentlyClear == null) {
        break missingId;
      }

      id = R.id.dashboard_sheet_recently_group;
      Group dashboardSheetRecentlyGroup = rootView.findViewById(id);
      if (dashboardSheetRecentlyGroup == null) {
        break missingId;
      }

      id = R.id.dashboard_sheet_recently_recycler_view;
      RecyclerView dashboardSheetRecentlyRecyclerView = rootView.findViewById(id);
      if (dashboardSheetRecentlyRecyclerView == null) {
        break missingId;
      }

      id = R.id.dashboard_sheet_recently_search;
      TextView dashboardSheetRecentlySearch = rootView.findViewById(id);
      if (dashboardSheetRecentlySearch == null) {
        break missingId;
      }

      id = R.id.dashboard_sheet_recycler_view;
      RecyclerView dashboardSheetRecyclerView = rootView.findViewById(id);
      if (dashboardSheetRecyclerView == null) {
        break missingId;
      }

      id = R.id.dashboard_sheet_root;
      ConstraintLayout dashboardSheetRoot = rootView.findViewById(id);
      if (dashboardSheetRoot == null) {
        break missingId;
      }

      id = R.id.dashboard_sheet_search;
      ImageView dashboardSheetSearch = rootView.findViewById(id);
      if (dashboardSheetSearch == null) {
        break missingId;
      }

      id = R.id.dashboard_sheet_search_bg;
      View dashboardSheetSearchBg = rootView.findViewById(id);
      if (dashboardSheetSearchBg == null) {
        break missingId;
      }

      id = R.id.dashboard_sheet_search_group;
      Group dashboardSheetSearchGroup = rootView.findViewById(id);
      if (dashboardSheetSearchGroup == null) {
        break missingId;
      }

      id = R.id.dashboard_sheet_toggle;
      ImageView dashboardSheetToggle = rootView.findViewById(id);
      if (dashboardSheetToggle == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned non-null.
      return new NavigationSearchViewBinding(rootView, dashboardItemAddress, dashboardItemCancel,
          dashboardItemDistance, dashboardItemGroup, dashboardItemLocationIcon,
          dashboardItemNavigation, dashboardItemTitle, dashboardSheetCancel, dashboardSheetClear,
          dashboardSheetEdit, dashboardSheetRecentlyClear, dashboardSheetRecentlyGroup,
          dashboardSheetRecentlyRecyclerView, dashboardSheetRecentlySearch,
          dashboardSheetRecyclerView, dashboardSheetRoot, dashboardSheetSearch, dashboardSheetSearchBg,
          dashboardSheetSearchGroup, dashboardSheetToggle);
    }
    // Example: if dashboard_item_group is absent, id still equals R.id.dashboard_item_group here.
    // getResourceName then gives its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null; callers get either a complete binding or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * There is no attach flag: the layout's views are always added into parent.
   */
  @NonNull
  public static NavigationSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent" before the inflater runs.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root, this inflate overload attaches the inflated views to parent and
    // returns parent, so the result is not needed.
    inflater.inflate(R.layout.navigation_search_view, parent);
    // Binding against parent means lookups also see parent's other children. A matching ID earlier
    // in parent's tree could be found before this layout's view.
    return bind(parent);
  }
}
