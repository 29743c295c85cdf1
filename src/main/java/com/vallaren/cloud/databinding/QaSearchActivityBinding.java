/*
 * Binds the qa_search_activity layout: a ConstraintLayout root and nine required children, among
 * them a SimpleEditText search field, history-title views, a LoadMoreLayout and a RecyclerView.
 * inflate produces the root without attaching it, adds it to a parent only on request, and passes
 * it to bind. bind resolves the children by ID in a fixed order. It either returns a binding with
 * every field set or throws naming the first absent ID.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.SimpleEditText;
import com.view.smart_refresh.LoadMoreLayout;

public final class QaSearchActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by R.id.btn_cancel, so the field name and the layout ID differ; renaming either side
   * means updating the lookup in bind to match.
   */
  @NonNull
  public final TextView tvCancel;

  /**
   * Bound from R.id.csl_his_title. The declared ConstraintLayout type must match the layout, since
   * the generic lookup result is cast on assignment and a mismatch throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout llHistoryTitle;

  @NonNull
  public final SimpleEditText etSearch;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivDeleteHistory;

  /**
   * Bound from R.id.load_more and typed as LoadMoreLayout. As with the other fields, the layout
   * ID, not the field name, decides which view lands here.
   */
  @NonNull
  public final LoadMoreLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout searchLayout;

  @NonNull
  public final TextView historyTitleText;

  private QaSearchActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvCancel, @NonNull ConstraintLayout llHistoryTitle,
      @NonNull SimpleEditText etSearch, @NonNull ImageView ivClear,
      @NonNull ImageView ivDeleteHistory, @NonNull LoadMoreLayout refreshLayout,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout searchLayout,
      @NonNull TextView historyTitleText) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.llHistoryTitle = llHistoryTitle;
    this.etSearch = etSearch;
    this.ivClear = ivClear;
    this.ivDeleteHistory = ivDeleteHistory;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.searchLayout = searchLayout;
    this.historyTitleText = historyTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QaSearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QaSearchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qa_search_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QaSearchActivityBinding bind(@NonNull View rootView) {
    int id;
    // The nine lookups run in declaration order, and each writes id before searching. A break
    // therefore leaves id at the first view not found, e.g. R.id.iv_del when only that view is
    // absent.
    missingId: {
      id = R.id.btn_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.csl_his_title;
      ConstraintLayout llHistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (llHistoryTitle == null) {
        break missingId;
      }

      id = R.id.et_search;
      SimpleEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.iv_del;
      ImageView ivDeleteHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteHistory == null) {
        break missingId;
      }

      id = R.id.load_more;
      LoadMoreLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_rl;
      RelativeLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.tv_his_title;
      TextView historyTitleText = ViewBindings.findChildViewById(rootView, id);
      if (historyTitleText == null) {
        break missingId;
      }

      // Runs only after all nine views are found. The root is cast to ConstraintLayout, which
      // throws if the layout's root has another type.
      return new QaSearchActivityBinding((ConstraintLayout) rootView, tvCancel,
          llHistoryTitle, etSearch, ivClear, ivDeleteHistory, refreshLayout, recyclerView,
          searchLayout, historyTitleText);
    }
    // getResourceName converts the leftover id into a readable name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
