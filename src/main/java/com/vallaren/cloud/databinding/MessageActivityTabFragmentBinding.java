/*
 * Binds the message_activity_tab_fragment layout, whose FrameLayout root holds a pull-to-refresh
 * container and a pullable list. inflate loads it unattached and optionally adds it to a parent.
 * bind then finds the two children by id and throws with the resource name of the first one
 * missing. The root is also exposed as rootContentView, so that field and getRoot return the same
 * view.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.pulltorefresh.mainview.PullToRefreshLayout;
import com.vallaren.cloud.view.pulltorefresh.view.PullableListView;

public final class MessageActivityTabFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PullableListView listviewContentView;

  @NonNull
  public final PullToRefreshLayout listviewRefreshView;

  /**
   * Filled by casting the root in bind, not by an id lookup.
   */
  @NonNull
  public final FrameLayout rootContentView;

  private MessageActivityTabFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull PullableListView listviewContentView,
      @NonNull PullToRefreshLayout listviewRefreshView,
      @NonNull FrameLayout rootContentView) {
    this.rootView = rootView;
    this.listviewContentView = listviewContentView;
    this.listviewRefreshView = listviewRefreshView;
    this.rootContentView = rootContentView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageActivityTabFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageActivityTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the root get layout params from the parent. Attachment
    // happens afterwards only when requested, and in that case parent must not be null.
    View root = inflater.inflate(R.layout.message_activity_tab_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageActivityTabFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The list is checked before the refresh layout, so when both are absent the exception names
    // listview_content_view.
    missingId: {
      id = R.id.listview_content_view;
      PullableListView listviewContentView = ViewBindings.findChildViewById(rootView, id);
      if (listviewContentView == null) {
        break missingId;
      }

      id = R.id.listview_refresh_view;
      PullToRefreshLayout listviewRefreshView = ViewBindings.findChildViewById(rootView, id);
      if (listviewRefreshView == null) {
        break missingId;
      }

      // A cast, not a lookup: a root that is not a FrameLayout fails with ClassCastException, and
      // only after both lookups have succeeded.
      FrameLayout rootContentView = (FrameLayout) rootView;

      return new MessageActivityTabFragmentBinding((FrameLayout) rootView, listviewContentView,
          listviewRefreshView, rootContentView);
    }
    // id still holds the value assigned just before the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
