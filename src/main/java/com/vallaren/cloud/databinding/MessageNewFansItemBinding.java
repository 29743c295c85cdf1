/*
 * Binds one swipeable row of the message_new_fans_item layout: a SwipeMenuLayout root holding a
 * delete area and a content view. bind looks up the content view under contentLayout and wraps it
 * in a UserFollowItemBinding, exposed as contentBinding. It then finds the FrameLayout under
 * delLayout. A missing view ends in a NullPointerException naming its id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.SwipeMenuLayout;

public final class MessageNewFansItemBinding implements ViewBinding {
  @NonNull
  private final SwipeMenuLayout rootLayout;

  /**
   * Callers reach the row's content views through this nested binding; this class stores no direct
   * reference to the content view.
   */
  @NonNull
  public final UserFollowItemBinding contentBinding;

  @NonNull
  public final FrameLayout deleteLayout;

  private MessageNewFansItemBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull UserFollowItemBinding contentBinding, @NonNull FrameLayout deleteLayout) {
    this.rootLayout = rootView;
    this.contentBinding = contentBinding;
    this.deleteLayout = deleteLayout;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MessageNewFansItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageNewFansItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params, and the row is added to it only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.message_new_fans_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageNewFansItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // The content view is checked and wrapped before delLayout is searched. If the content view is
    // missing, the nested bind is never called.
    missingId: {
      id = R.id.contentLayout;
      View contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }
      // Called only with a non-null view, since the null check above breaks out first.
      UserFollowItemBinding binding_contentLayout = UserFollowItemBinding.bind(contentLayout);

      id = R.id.delLayout;
      FrameLayout delLayout = rootView.findViewById(id);
      if (delLayout == null) {
        break missingId;
      }

      // The SwipeMenuLayout cast fails with ClassCastException if the layout's root is of another
      // type.
      return new MessageNewFansItemBinding((SwipeMenuLayout) rootView, binding_contentLayout,
          delLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
