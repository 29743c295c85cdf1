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

/**
 * Binding for the search screen; the root must be a ConstraintLayout and all nine child views must
 * be present.
 */
public final class QaSearchActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final ConstraintLayout historyTitleBar;

  @NonNull
  public final SimpleEditText searchEdit;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final LoadMoreLayout loadMoreLayout;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final RelativeLayout searchLayout;

  @NonNull
  public final TextView historyTitleText;

  private QaSearchActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelButton, @NonNull ConstraintLayout historyTitleBar,
      @NonNull SimpleEditText searchEdit, @NonNull ImageView clearButton,
      @NonNull ImageView deleteButton, @NonNull LoadMoreLayout loadMoreLayout,
      @NonNull RecyclerView listView, @NonNull RelativeLayout searchLayout,
      @NonNull TextView historyTitleText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.historyTitleBar = historyTitleBar;
    this.searchEdit = searchEdit;
    this.clearButton = clearButton;
    this.deleteButton = deleteButton;
    this.loadMoreLayout = loadMoreLayout;
    this.listView = listView;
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
    // Passing parent lets its layout params apply to the root without attaching it; attaching is a
    // separate step below.
    View root = inflater.inflate(R.layout.qa_search_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QaSearchActivityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the field order; the first one that returns null stops the rest, and its id
    // is the one reported.
    missingId: {
      id = R.id.btn_cancel;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.csl_his_title;
      ConstraintLayout historyTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (historyTitleBar == null) {
        break missingId;
      }

      id = R.id.et_search;
      SimpleEditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.iv_del;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.load_more;
      // The found view is assigned to the declared type, so another class under this id fails with
      // ClassCastException rather than a missing-view error.
      LoadMoreLayout loadMoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreLayout == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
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

      // rootView is never searched by id; only its cast to ConstraintLayout is checked here.
      return new QaSearchActivityBinding((ConstraintLayout) rootView, cancelButton,
          historyTitleBar, searchEdit, clearButton, deleteButton, loadMoreLayout, listView,
          searchLayout, historyTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
