/*
 * Holds references to the views of the user_follow_activity layout: a status bar, an included
 * title bar wrapped in its own BaseTitlebarNewBinding, a SwipeRefreshLayout and a RecyclerView.
 * bind looks up each required child by id and builds the binding, throwing NullPointerException
 * with the first missing id. The inflate overloads create the tree from the layout and pass its
 * root to bind.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.compat.StatusBarView;
import com.view.refresh.SwipeRefreshLayout;

public final class UserFollowActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwipeRefreshLayout freshLayout;

  @NonNull
  public final RecyclerView loadMoreRcv;

  /**
   * The root itself, so rootContentView and getRoot return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout rootContentView;

  @NonNull
  public final StatusBarView statusBar;

  /**
   * A nested binding rather than a view, so the title bar's children are reached through its own
   * fields.
   */
  @NonNull
  public final BaseTitlebarNewBinding titleLayout;

  private UserFollowActivityBinding(@NonNull LinearLayout rootView,
      @NonNull SwipeRefreshLayout freshLayout, @NonNull RecyclerView loadMoreRcv,
      @NonNull LinearLayout rootContentView, @NonNull StatusBarView statusBar,
      @NonNull BaseTitlebarNewBinding titleLayout) {
    this.rootView = rootView;
    this.freshLayout = freshLayout;
    this.loadMoreRcv = loadMoreRcv;
    this.rootContentView = rootContentView;
    this.statusBar = statusBar;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserFollowActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.freshLayout;
      SwipeRefreshLayout freshLayout = rootView.findViewById(R.id.freshLayout);
      if (freshLayout == null) {
        break missingId;
      }

      id = R.id.loadMoreRcv;
      RecyclerView loadMoreRcv = rootView.findViewById(R.id.loadMoreRcv);
      if (loadMoreRcv == null) {
        break missingId;
      }

      // The cast sits between lookups without setting id, so a root that is not a LinearLayout
      // fails here with ClassCastException after freshLayout and loadMoreRcv were already found.
      LinearLayout rootContentView = (LinearLayout) rootView;

      id = R.id.statusBar;
      StatusBarView statusBar = rootView.findViewById(R.id.statusBar);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      View titleLayout = rootView.findViewById(R.id.titleLayout);
      if (titleLayout == null) {
        break missingId;
      }
      // Called only after the null check, so the nested bind never gets null; if it throws, its
      // exception propagates instead of this method's message.
      BaseTitlebarNewBinding binding_titleLayout = BaseTitlebarNewBinding.bind(titleLayout);

      return new UserFollowActivityBinding((LinearLayout) rootView, freshLayout, loadMoreRcv,
          rootContentView, statusBar, binding_titleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static UserFollowActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserFollowActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.user_follow_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing, the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }
}
