/*
 * Binds the seven required views of a layout whose root is a LinearLayout. A caller gets a binding
 * through either inflate overload, which inflates the layout without attaching it, adds it to a
 * parent only on request and then calls bind. bind can also be called directly on a root that is
 * already inflated. It resolves ids in order and throws on the first one that is absent.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.view.smart_refresh.PullRefreshLayout;
import com.view.NiuTitleBar;

/**
 * Holds the views of R.layout.bbs_draft_box_activity. Every field is non-null once bind succeeds.
 */
public final class BbsDraftBoxActivityBinding implements ViewBinding {
  /**
   * The layout's own root; getRoot returns it typed as a LinearLayout, so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NiuTitleBar titleBar;

  @NonNull
  public final LinearLayout editPanel;

  @NonNull
  public final PullRefreshLayout refreshLayout;

  @NonNull
  public final TextView selectAllButton;

  @NonNull
  public final TextView deleteButton;

  @NonNull
  public final View emptyView;

  private BbsDraftBoxActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull NiuTitleBar titleBar,
      @NonNull LinearLayout editPanel, @NonNull PullRefreshLayout refreshLayout,
      @NonNull TextView selectAllButton, @NonNull TextView deleteButton, @NonNull View emptyView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.editPanel = editPanel;
    this.refreshLayout = refreshLayout;
    this.selectAllButton = selectAllButton;
    this.deleteButton = deleteButton;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsDraftBoxActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach; the returned root has no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsDraftBoxActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the inflater build layout params for
    // parent without adding the view twice when attachToParent is true.
    View root = inflater.inflate(R.layout.bbs_draft_box_activity, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; attachToParent true with a null parent throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsDraftBoxActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      NiuTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.editPanel;
      LinearLayout editPanel = ViewBindings.findChildViewById(rootView, id);
      if (editPanel == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      PullRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.selectAllButton;
      TextView selectAllButton = ViewBindings.findChildViewById(rootView, id);
      if (selectAllButton == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      TextView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.emptyView;
      // Any view class is accepted for this id, since the field is typed as View.
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; calling bind on a root of any other type fails with
      // ClassCastException.
      return new BbsDraftBoxActivityBinding((LinearLayout) rootView, recyclerView, titleBar,
          editPanel, refreshLayout, selectAllButton, deleteButton, emptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
