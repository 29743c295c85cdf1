/*
 * Binds the message_dynamic_activity layout, a LinearLayout root containing a SwipeRefreshLayout
 * and a RecyclerView. bind treats the root itself as contentViewLayout, then looks up the refresh
 * layout and the list by id. Inflation, optional attaching and error reporting follow the same
 * path as the other bindings.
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
import com.view.refresh.SwipeRefreshLayout;

public final class MessageDynamicActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout contentViewLayout;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Both rootView and contentViewLayout receive the same object from bind; the freshLayout
   * parameter is stored as refreshLayout.
   */
  private MessageDynamicActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentViewLayout, @NonNull SwipeRefreshLayout freshLayout,
      @NonNull RecyclerView recyclerView) {
    this.rootLayout = rootView;
    this.contentViewLayout = contentViewLayout;
    this.refreshLayout = freshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MessageDynamicActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageDynamicActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent when one is given; attaching is done separately and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.message_dynamic_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageDynamicActivityBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // contentViewLayout needs no lookup or null check because it is the root view cast to
    // LinearLayout. Only the two findViewById calls below can break out with a missing id.
    missingId: {
      LinearLayout contentViewLayout = (LinearLayout) rootView;

      // The refresh container is found under the id freshLayout, so an error for this view names
      // freshLayout, not refreshLayout.
      id = R.id.freshLayout;
      SwipeRefreshLayout freshLayout = rootView.findViewById(id);
      if (freshLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast a second time here; if it were not a LinearLayout, the earlier cast would
      // already have thrown.
      return new MessageDynamicActivityBinding((LinearLayout) rootView, contentViewLayout,
          freshLayout, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
