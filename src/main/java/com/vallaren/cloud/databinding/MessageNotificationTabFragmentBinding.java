/*
 * Binds the message_notification_tab_fragment layout, whose FrameLayout root holds a
 * pull-to-refresh container and a pullable list. inflate loads it without attaching and can add it
 * to a parent afterwards. bind finds both children by id and throws with the resource name of the
 * first one absent. rootContentView is the root itself, filled by a cast rather than a lookup.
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

public final class MessageNotificationTabFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PullableListView listviewContentView;

  @NonNull
  public final PullToRefreshLayout listviewRefreshView;

  /**
   * The same view object that getRoot returns.
   */
  @NonNull
  public final FrameLayout rootContentView;

  private MessageNotificationTabFragmentBinding(@NonNull FrameLayout rootView,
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
  public static MessageNotificationTabFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageNotificationTabFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so the view is added only in the step below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.message_notification_tab_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageNotificationTabFragmentBinding bind(@NonNull View rootView) {
    int id;
    // listview_content_view is searched first; if both children are missing, only that id appears
    // in the message.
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

      // A root that is not a FrameLayout throws ClassCastException here, after both lookups have
      // passed.
      FrameLayout rootContentView = (FrameLayout) rootView;

      return new MessageNotificationTabFragmentBinding((FrameLayout) rootView,
          listviewContentView, listviewRefreshView, rootContentView);
    }
    // Converts the last id tried into its package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
