/*
 * Binds one swipeable row of the message_dynamic_item layout, whose root is a SwipeMenuLayout
 * holding two FrameLayouts. bind finds them under the ids container and delLayout and exposes them
 * as containerLayout and deleteLayout. It either returns both views or throws a
 * NullPointerException naming the first one it could not find.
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

public final class MessageDynamicItemBinding implements ViewBinding {
  @NonNull
  private final SwipeMenuLayout rootLayout;

  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final FrameLayout deleteLayout;

  /**
   * The root is kept as its SwipeMenuLayout type, so getRoot returns that class rather than a
   * plain View.
   */
  private MessageDynamicItemBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull FrameLayout containerLayout, @NonNull FrameLayout deleteLayout) {
    this.rootLayout = rootView;
    this.containerLayout = containerLayout;
    this.deleteLayout = deleteLayout;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MessageDynamicItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageDynamicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params only; adding the row to the parent happens
    // after, if requested.
    View root = inflater.inflate(R.layout.message_dynamic_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageDynamicItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Lookups run container first, then delLayout, recording each id before searching so the error
    // after this block can name the missing one.
    missingId: {
      id = R.id.container;
      FrameLayout containerLayout = rootView.findViewById(id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.delLayout;
      FrameLayout delLayout = rootView.findViewById(id);
      if (delLayout == null) {
        break missingId;
      }

      // The cast requires a SwipeMenuLayout at the top of the inflated layout, or
      // ClassCastException follows.
      return new MessageDynamicItemBinding((SwipeMenuLayout) rootView, containerLayout, delLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
