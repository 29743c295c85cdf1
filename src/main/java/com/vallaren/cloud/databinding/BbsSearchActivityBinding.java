/*
 * Inflates R.layout.bbs_search_activity and binds a search EditText, a history recycler list, two
 * ImageViews and a FrameLayout for results. inflate builds the tree and hands its root to bind,
 * which resolves the five views by ID in one fixed pass and casts the root to LinearLayout. The
 * binding holds references only, so the FrameLayout's contents are whatever the caller places
 * there.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.bbs_search_activity. Every field is non-null once bind succeeds.
 */
public final class BbsSearchActivityBinding implements ViewBinding {
  /**
   * Narrowed to LinearLayout so callers can use getRoot's result without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final FrameLayout flResult;

  @NonNull
  public final ImageView ivBack;

  private BbsSearchActivityBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch,
      @NonNull RecyclerView rvHistory, @NonNull ImageView ivClear, @NonNull FrameLayout flResult,
      @NonNull ImageView ivBack) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.rvHistory = rvHistory;
    this.ivClear = ivClear;
    this.flResult = flResult;
    this.ivBack = ivBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsSearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the tree detached with no parent-derived layout params, so the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsSearchActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach stays false at inflation, so the only attachment is the optional addView below.
    View root = inflater.inflate(R.layout.bbs_search_activity, parent, false);
    // addView requires parent to be non-null whenever this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsSearchActivityBinding bind(@NonNull View rootView) {
    int id;
    // Searches et_search, rvHistory, ivClear, fl_result and ivBack in that order, stopping at the
    // first null; e.g. missing both fl_result and ivBack yields an exception naming only
    // fl_result.
    missingId: {
      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.rvHistory;
      RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      id = R.id.ivClear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.fl_result;
      FrameLayout flResult = ViewBindings.findChildViewById(rootView, id);
      if (flResult == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // Reached after all five lookups succeed; the cast to LinearLayout throws ClassCastException
      // for any other root type.
      return new BbsSearchActivityBinding((LinearLayout) rootView, etSearch, rvHistory, ivClear,
          flResult, ivBack);
    }
    // id holds the failed ID, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
