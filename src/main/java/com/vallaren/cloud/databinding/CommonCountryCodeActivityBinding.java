/*
 * Wraps the views of the country code activity layout so callers reach them as typed fields
 * instead of repeated id lookups. Either inflate overload builds the layout and hands its root to
 * bind. bind looks up each required child in a fixed order, casts the root, wraps the title view
 * in its own binding, and then calls the private constructor once with every view it found. A
 * binding exists only when all lookups succeeded, so each public field is non-null from
 * construction on; if any view is absent, bind throws instead of returning.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.common.countrycode.SideBar;
import com.vallaren.cloud.view.compat.StatusBarView;

/**
 * Instances never change after construction, because every field is final and set once by the
 * constructor.
 */
public final class CommonCountryCodeActivityBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot(). bind casts the given view to RelativeLayout, so a
   * root of any other type fails with ClassCastException before a binding exists.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View countryAssistView;

  @NonNull
  public final ScrollView countryAssistViewScrollview;

  @NonNull
  public final TextView countryDialog;

  @NonNull
  public final View countryEdittextOver;

  @NonNull
  public final EditText countryEtSearch;

  @NonNull
  public final TextView countryIvCleartext;

  @NonNull
  public final RecyclerView countryRvList;

  @NonNull
  public final SideBar countrySidebar;

  @NonNull
  public final LinearLayout countrySidebarFather;

  @NonNull
  public final LinearLayout layoutContainer;

  /**
   * Refers to the same object as rootView, because bind passes the cast root for both, so a change
   * made through either field affects one view.
   */
  @NonNull
  public final RelativeLayout parentLayout;

  @NonNull
  public final ImageView searchSearchDrawing;

  @NonNull
  public final RelativeLayout searchSearchLl;

  @NonNull
  public final StatusBarView statusBar;

  /**
   * Holds a nested binding rather than a view: the title bar's own views are reached through its
   * fields, and its root is the view found under R.id.title.
   */
  @NonNull
  public final BaseTitlebarV2Binding title;

  @NonNull
  public final View viewAreaCodeLine;

  /**
   * Private, so bind is the only caller; it stores its arguments without checks and relies on bind
   * having verified each one. The parameter parnetLayout is stored in parentLayout.
   */
  private CommonCountryCodeActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull View countryAssistView, @NonNull ScrollView countryAssistViewScrollview,
      @NonNull TextView countryDialog, @NonNull View countryEdittextOver,
      @NonNull EditText countryEtSearch, @NonNull TextView countryIvCleartext,
      @NonNull RecyclerView countryRvList, @NonNull SideBar countrySidebar,
      @NonNull LinearLayout countrySidebarFather, @NonNull LinearLayout layoutContainer,
      @NonNull RelativeLayout parnetLayout, @NonNull ImageView searchSearchDrawing,
      @NonNull RelativeLayout searchSearchLl, @NonNull StatusBarView statusBar,
      @NonNull BaseTitlebarV2Binding title, @NonNull View viewAreaCodeLine) {
    this.rootView = rootView;
    this.countryAssistView = countryAssistView;
    this.countryAssistViewScrollview = countryAssistViewScrollview;
    this.countryDialog = countryDialog;
    this.countryEdittextOver = countryEdittextOver;
    this.countryEtSearch = countryEtSearch;
    this.countryIvCleartext = countryIvCleartext;
    this.countryRvList = countryRvList;
    this.countrySidebar = countrySidebar;
    this.countrySidebarFather = countrySidebarFather;
    this.layoutContainer = layoutContainer;
    this.parentLayout = parnetLayout;
    this.searchSearchDrawing = searchSearchDrawing;
    this.searchSearchLl = searchSearchLl;
    this.statusBar = statusBar;
    this.title = title;
    this.viewAreaCodeLine = viewAreaCodeLine;
  }

  /**
   * Returns the same RelativeLayout on every call, the root of the tree this binding was built
   * from.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and stays detached until
   * the caller adds it somewhere.
   */
  @NonNull
  public static CommonCountryCodeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonCountryCodeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which bind
    // needs for its RelativeLayout cast; parent, when given, still supplies the root's layout
    // params.
    View root = inflater.inflate(R.layout.common_country_code_activity, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it; with
    // false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere, as long as its root is a RelativeLayout and every
   * required child id is present.
   */
  @NonNull
  public static CommonCountryCodeActivityBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The labeled block lets any failed lookup jump past the return to the throw with id still
    // holding the failing id; for example, if country_dialog is absent, the two earlier lookups
    // succeed, id is left as R.id.country_dialog, and the message names that view.
    missingId: {
      id = R.id.country_assist_view;
      // findChildViewById searches the views below rootView and returns null when nothing matches;
      // the generic result is cast to the declared type on assignment, so a view of an unrelated
      // class under this id throws ClassCastException.
      View countryAssistView = ViewBindings.findChildViewById(rootView, id);
      if (countryAssistView == null) {
        break missingId;
      }

      id = R.id.country_assist_view_scrollview;
      ScrollView countryAssistViewScrollview = ViewBindings.findChildViewById(rootView, id);
      if (countryAssistViewScrollview == null) {
        break missingId;
      }

      id = R.id.country_dialog;
      TextView countryDialog = ViewBindings.findChildViewById(rootView, id);
      if (countryDialog == null) {
        break missingId;
      }

      id = R.id.country_edittext_over;
      View countryEdittextOver = ViewBindings.findChildViewById(rootView, id);
      if (countryEdittextOver == null) {
        break missingId;
      }

      id = R.id.country_et_search;
      EditText countryEtSearch = ViewBindings.findChildViewById(rootView, id);
      if (countryEtSearch == null) {
        break missingId;
      }

      id = R.id.country_iv_cleartext;
      TextView countryIvCleartext = ViewBindings.findChildViewById(rootView, id);
      if (countryIvCleartext == null) {
        break missingId;
      }

      id = R.id.country_rv_list;
      RecyclerView countryRvList = ViewBindings.findChildViewById(rootView, id);
      if (countryRvList == null) {
        break missingId;
      }

      id = R.id.country_sidebar;
      SideBar countrySidebar = ViewBindings.findChildViewById(rootView, id);
      if (countrySidebar == null) {
        break missingId;
      }

      id = R.id.country_sidebar_father;
      LinearLayout countrySidebarFather = ViewBindings.findChildViewById(rootView, id);
      if (countrySidebarFather == null) {
        break missingId;
      }

      id = R.id.layoutContainer;
      LinearLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      // Taken by cast instead of by lookup, so it has no id check and can never send control to
      // the throw below.
      RelativeLayout parentLayout = (RelativeLayout) rootView;

      id = R.id.search_search_drawing;
      ImageView searchSearchDrawing = ViewBindings.findChildViewById(rootView, id);
      if (searchSearchDrawing == null) {
        break missingId;
      }

      id = R.id.search_search_ll;
      RelativeLayout searchSearchLl = ViewBindings.findChildViewById(rootView, id);
      if (searchSearchLl == null) {
        break missingId;
      }

      id = R.id.statusBar;
      StatusBarView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.title;
      View title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // Any exception from BaseTitlebarV2Binding.bind propagates as is, and it happens before
      // view_area_code_line is looked up.
      BaseTitlebarV2Binding titleBinding = BaseTitlebarV2Binding.bind(title);

      id = R.id.view_area_code_line;
      View viewAreaCodeLine = ViewBindings.findChildViewById(rootView, id);
      if (viewAreaCodeLine == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field; both casts yield the same object that
      // parentLayout holds.
      return new CommonCountryCodeActivityBinding((RelativeLayout) rootView, countryAssistView,
          countryAssistViewScrollview, countryDialog, countryEdittextOver, countryEtSearch,
          countryIvCleartext, countryRvList, countrySidebar, countrySidebarFather, layoutContainer,
          parentLayout, searchSearchDrawing, searchSearchLl, statusBar, titleBinding,
          viewAreaCodeLine);
    }
    // Reached only through break. getResourceName turns the numeric id into a name such as
    // "com.vallaren.cloud:id/country_dialog" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException whichever view is missing, and its message
    // carries the resource name rather than the numeric id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
