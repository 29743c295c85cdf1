/*
 * Binds a screen-level layout whose root is a LinearLayout holding two recycler views, a
 * pull-to-refresh container and a count label. Here inflate creates a fresh root, attaches it only
 * when asked, and then binds that root. bind checks the four children and casts the root. getRoot
 * returns the LinearLayout type, so callers can use the root without casting.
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

/**
 * Holds the views of R.layout.bbs_circle_manager_circle_activity. Every field is non-null once bind succeeds.
 */
public final class BbsCircleManagerCircleActivityBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to it. A layout whose root is another type
   * fails in bind with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView managerRecyclerView;

  @NonNull
  public final RecyclerView memberRecyclerView;

  @NonNull
  public final PullRefreshLayout refreshLayout;

  @NonNull
  public final TextView memberCountText;

  private BbsCircleManagerCircleActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView managerRecyclerView, @NonNull RecyclerView memberRecyclerView,
      @NonNull PullRefreshLayout refreshLayout, @NonNull TextView memberCountText) {
    // Assignment order has no effect, since every final field is set before the constructor
    // returns.
    this.memberCountText = memberCountText;
    this.rootView = rootView;
    this.managerRecyclerView = managerRecyclerView;
    this.memberRecyclerView = memberRecyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsCircleManagerCircleActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, detached, and binds the new root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsCircleManagerCircleActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for the root from parent
    // without attaching it. Attachment happens explicitly below, so the same root object is bound
    // either way.
    View root = inflater.inflate(R.layout.bbs_circle_manager_circle_activity, parent, false);
    // attachToParent true requires a non-null parent, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsCircleManagerCircleActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.managerRecyclerView;
      RecyclerView managerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (managerRecyclerView == null) {
        break missingId;
      }

      id = R.id.memberRecyclerView;
      RecyclerView memberRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (memberRecyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      PullRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.memberCountText;
      TextView memberCountText = ViewBindings.findChildViewById(rootView, id);
      if (memberCountText == null) {
        break missingId;
      }

      // The cast relies on the layout's root element being a LinearLayout.
      return new BbsCircleManagerCircleActivityBinding((LinearLayout) rootView, managerRecyclerView,
          memberRecyclerView, refreshLayout, memberCountText);
    }
    // Reached only after a break. For example, if both recycler views are found but refreshLayout
    // is not, id is R.id.refreshLayout here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
