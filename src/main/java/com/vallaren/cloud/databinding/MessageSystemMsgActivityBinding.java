/*
 * Gives typed access to a PullRefreshLayout and a RecyclerView inside
 * R.layout.message_system_msg_activity. inflate builds the tree and hands the root to bind, which
 * finds both ids in turn and throws, naming the id, if either is absent.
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
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.view.smart_refresh.PullRefreshLayout;

/**
 * Holds the views of R.layout.message_system_msg_activity. Every field is non-null once bind succeeds.
 */
public final class MessageSystemMsgActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Comes from the com.view.smart_refresh package rather than the platform or AndroidX; bind's
   * lookup casts to this type.
   */
  @NonNull
  public final PullRefreshLayout pullToRefreshLayout;

  /**
   * An AndroidX RecyclerView; callers still need to give it an adapter and layout manager, since
   * neither is set here.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private MessageSystemMsgActivityBinding(@NonNull LinearLayout rootView,
      @NonNull PullRefreshLayout pullToRefreshLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.pullToRefreshLayout = pullToRefreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageSystemMsgActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true; false is passed to the inflater so the
   * root is added only by addView below.
   */
  @NonNull
  public static MessageSystemMsgActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.message_system_msg_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageSystemMsgActivityBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the error message can name it after a break.
    int id;
    missingId: {
      id = R.id.pullToRefreshLayout;
      PullRefreshLayout pullToRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (pullToRefreshLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // Checked only after pullToRefreshLayout was found; if that lookup failed, this line is
      // never reached and the message names R.id.pullToRefreshLayout.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new MessageSystemMsgActivityBinding((LinearLayout) rootView, pullToRefreshLayout,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
