/*
 * Binds the views of the bbs_search_header_hot layout into typed fields. Both inflate overloads
 * build the view tree and pass its root to bind, which looks up nine child views by id and hands
 * them to the private constructor. bind can also be called on its own when the tree already
 * exists. Lookups run in a fixed order and stop at the first id that is not found, and that id is
 * reported by resource name in a NullPointerException. The root must be a LinearLayout, because
 * bind casts it before constructing.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.bbs_search_header_hot. Every field is non-null once bind succeeds.
 */
public final class BbsSearchHeaderHotBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivClearHistory;

  @NonNull
  public final RecyclerView rvCircles;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final FrameLayout flResult;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvHotTitle;

  @NonNull
  public final FrameLayout hotKeywordsLayout;

  private BbsSearchHeaderHotBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch,
      @NonNull ImageView ivClearHistory, @NonNull RecyclerView rvCircles,
      @NonNull RecyclerView rvHistory, @NonNull ImageView ivClear, @NonNull FrameLayout flResult,
      @NonNull ImageView ivBack, @NonNull TextView tvHotTitle,
      @NonNull FrameLayout hotKeywordsLayout) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivClearHistory = ivClearHistory;
    this.rvCircles = rvCircles;
    this.rvHistory = rvHistory;
    this.ivClear = ivClear;
    this.flResult = flResult;
    this.ivBack = ivBack;
    this.tvHotTitle = tvHotTitle;
    this.hotKeywordsLayout = hotKeywordsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsSearchHeaderHotBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater cannot build layout params and the root's layout
    // attributes from the file are not applied until a container supplies its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsSearchHeaderHotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent while attaching false lets the inflater build layout params suited to parent
    // without adding the view. The explicit addView below does any attaching, so the returned
    // binding is always rooted at the inflated view and never at parent.
    View root = inflater.inflate(R.layout.bbs_search_header_hot, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true while parent is null, so true must always come with a
      // real container.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsSearchHeaderHotBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every failed lookup one exit. id is assigned before each search, so
    // after a break it still names the view that was not found. Example: if et_search exists but
    // ivClearHistory does not, id holds R.id.ivClearHistory when the exception is thrown.
    missingId: {
      id = R.id.et_search;
      // findChildViewById searches below rootView and returns null, rather than throwing, when no
      // view carries the id.
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ivClearHistory;
      ImageView ivClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivClearHistory == null) {
        break missingId;
      }

      id = R.id.rvCircles;
      RecyclerView rvCircles = ViewBindings.findChildViewById(rootView, id);
      if (rvCircles == null) {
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

      id = R.id.tvHotTitle;
      TextView tvHotTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHotTitle == null) {
        break missingId;
      }

      id = R.id.hotKeywordsLayout;
      FrameLayout hotKeywordsLayout = ViewBindings.findChildViewById(rootView, id);
      if (hotKeywordsLayout == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null. The cast throws ClassCastException
      // if the root is not a LinearLayout.
      return new BbsSearchHeaderHotBinding((LinearLayout) rootView, etSearch, ivClearHistory,
          rvCircles, rvHistory, ivClear, flResult, ivBack, tvHotTitle, hotKeywordsLayout);
    }
    // getResourceName turns the numeric id into its full resource name so the message is readable;
    // only the first missing view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
