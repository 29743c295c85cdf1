/*
 * Binds the message_new_fans_activity layout: a LinearLayout root with a SwipeRefreshLayout, a
 * RecyclerView, a StatusBarView and an included title bar. bind resolves these in a fixed order
 * and reuses the root itself as rootContentLayout. The title bar view is wrapped in its own
 * BaseTitlebarNewBinding, so callers reach its children through titleLayout rather than through
 * views stored here. Any missing lookup ends in a NullPointerException naming the resource id.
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

public final class MessageNewFansActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView loadMoreRcv;

  @NonNull
  public final LinearLayout rootContentLayout;

  @NonNull
  public final StatusBarView statusBar;

  /**
   * A nested binding for the included title bar, not a view; its root view is the one found under
   * R.id.titleLayout.
   */
  @NonNull
  public final BaseTitlebarNewBinding titleLayout;

  private MessageNewFansActivityBinding(@NonNull LinearLayout rootView,
      @NonNull SwipeRefreshLayout freshLayout, @NonNull RecyclerView loadMoreRcv,
      @NonNull LinearLayout rootContentLayout, @NonNull StatusBarView statusBar,
      @NonNull BaseTitlebarNewBinding titleLayout) {
    this.rootLayout = rootView;
    this.refreshLayout = freshLayout;
    this.loadMoreRcv = loadMoreRcv;
    this.rootContentLayout = rootContentLayout;
    this.statusBar = statusBar;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MessageNewFansActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageNewFansActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation; attachToParent true with a null parent
    // makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.message_new_fans_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageNewFansActivityBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Order of checks: freshLayout, loadMoreRcv, statusBar, then titleLayout. The first one
    // missing is reported, and later ones are not searched.
    missingId: {
      id = R.id.freshLayout;
      SwipeRefreshLayout freshLayout = rootView.findViewById(id);
      if (freshLayout == null) {
        break missingId;
      }

      id = R.id.loadMoreRcv;
      RecyclerView loadMoreRcv = rootView.findViewById(id);
      if (loadMoreRcv == null) {
        break missingId;
      }

      // No lookup: the root view is reused directly, so it cannot be the cause of a missing-id
      // error.
      LinearLayout rootContentLayout = (LinearLayout) rootView;

      id = R.id.statusBar;
      StatusBarView statusBar = rootView.findViewById(id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      // Found as a plain View, since only its presence is checked here before it is handed to the
      // nested binding.
      View titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }
      // Built only after the null check, so BaseTitlebarNewBinding.bind always receives a non-null
      // view.
      BaseTitlebarNewBinding binding_titleLayout = BaseTitlebarNewBinding.bind(titleLayout);

      return new MessageNewFansActivityBinding((LinearLayout) rootView, freshLayout, loadMoreRcv,
          rootContentLayout, statusBar, binding_titleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
