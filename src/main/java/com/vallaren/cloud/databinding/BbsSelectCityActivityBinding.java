/*
 * Wraps the bbs_select_city_activity layout, rooted in a LinearLayout, and exposes its views plus
 * two nested bindings. For include_search and search_content_no, bind finds the view by id and
 * then hands it to that child's own binding class, BbsSelectCityBarBinding or
 * EmptySearchResultBinding, and stores the returned binding rather than the view. The other six
 * children are plain views. The object is built only after every lookup and both nested binds have
 * completed, otherwise an exception names the missing view.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.community.cityselect.view.SideIndexBa;

public final class BbsSelectCityActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a binding, not a view; its getRoot is the view found under include_search, and its own
   * fields reach the views inside the bar.
   */
  @NonNull
  public final BbsSelectCityBarBinding includeSearch;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RecyclerView rvCityList;

  @NonNull
  public final RecyclerView rvCitySearch;

  @NonNull
  public final ImageView searchBack;

  /**
   * Also a nested binding, made by passing the search_content_no view to
   * EmptySearchResultBinding.bind.
   */
  @NonNull
  public final EmptySearchResultBinding searchContentNo;

  @NonNull
  public final SideIndexBa sideBar;

  @NonNull
  public final TextView tvIndex;

  private BbsSelectCityActivityBinding(@NonNull LinearLayout rootView,
      @NonNull BbsSelectCityBarBinding includeSearch, @NonNull RelativeLayout rlTitle,
      @NonNull RecyclerView rvCityList, @NonNull RecyclerView rvCitySearch,
      @NonNull ImageView searchBack, @NonNull EmptySearchResultBinding searchContentNo,
      @NonNull SideIndexBa sideBar, @NonNull TextView tvIndex) {
    this.rootView = rootView;
    this.includeSearch = includeSearch;
    this.rlTitle = rlTitle;
    this.rvCityList = rvCityList;
    this.rvCitySearch = rvCitySearch;
    this.searchBack = searchBack;
    this.searchContentNo = searchContentNo;
    this.sideBar = sideBar;
    this.tvIndex = tvIndex;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsSelectCityActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsSelectCityActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null because the root is added to it after
    // inflation.
    View root = inflater.inflate(R.layout.bbs_select_city_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsSelectCityActivityBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order include_search, rlTitle, rv_city_list, rv_city_search, search_back,
    // search_content_no, side_bar, tvIndex, and the first null ends the block with its id kept for
    // the message.
    missingId: {
      id = R.id.include_search;
      // Found as a plain View, because only the nested binding, not this lookup, needs the
      // concrete type.
      View includeSearch = ViewBindings.findChildViewById(rootView, id);
      if (includeSearch == null) {
        break missingId;
      }
      // BbsSelectCityBarBinding.bind does its own lookups inside the bar and throws its own
      // exception if one is missing, so that failure happens before any of the later lookups here
      // run.
      BbsSelectCityBarBinding binding_includeSearch = BbsSelectCityBarBinding.bind(includeSearch);

      id = R.id.rlTitle;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rv_city_list;
      RecyclerView rvCityList = ViewBindings.findChildViewById(rootView, id);
      if (rvCityList == null) {
        break missingId;
      }

      id = R.id.rv_city_search;
      RecyclerView rvCitySearch = ViewBindings.findChildViewById(rootView, id);
      if (rvCitySearch == null) {
        break missingId;
      }

      id = R.id.search_back;
      ImageView searchBack = ViewBindings.findChildViewById(rootView, id);
      if (searchBack == null) {
        break missingId;
      }

      id = R.id.search_content_no;
      View searchContentNo = ViewBindings.findChildViewById(rootView, id);
      if (searchContentNo == null) {
        break missingId;
      }
      EmptySearchResultBinding binding_searchContentNo = EmptySearchResultBinding.bind(searchContentNo);

      id = R.id.side_bar;
      SideIndexBa sideBar = ViewBindings.findChildViewById(rootView, id);
      if (sideBar == null) {
        break missingId;
      }

      id = R.id.tvIndex;
      TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      // The root is cast to LinearLayout and the two nested bindings are passed in place of their
      // views; a root of another type throws ClassCastException.
      return new BbsSelectCityActivityBinding((LinearLayout) rootView, binding_includeSearch,
          rlTitle, rvCityList, rvCitySearch, searchBack, binding_searchContentNo, sideBar, tvIndex);
    }
    // The message gives the resource name of the outer id that failed; a failure inside the bar is
    // reported by the bar's own bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
