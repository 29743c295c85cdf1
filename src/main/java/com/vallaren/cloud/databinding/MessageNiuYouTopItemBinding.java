/*
 * Wraps the message_niu_you_top_item layout, whose root is a LinearLayout, and exposes four count
 * TextViews and four ConstraintLayout sections as public final fields. Either inflate overload
 * builds the view tree and passes its root to bind. bind looks up each child by ID, stops at the
 * first one that is absent, and only then calls the private constructor. A returned binding
 * therefore holds all eight child views and the root.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class MessageNiuYouTopItemBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView commentCountTv;

  @NonNull
  public final ConstraintLayout commentLayout;

  @NonNull
  public final TextView newFansCountTv;

  @NonNull
  public final ConstraintLayout newFansLayout;

  @NonNull
  public final TextView praiseCountTv;

  @NonNull
  public final ConstraintLayout praiseLayout;

  @NonNull
  public final TextView systemCountTv;

  @NonNull
  public final ConstraintLayout systemLayout;

  private MessageNiuYouTopItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView commentCountTv, @NonNull ConstraintLayout commentLayout,
      @NonNull TextView newFansCountTv, @NonNull ConstraintLayout newFansLayout,
      @NonNull TextView praiseCountTv, @NonNull ConstraintLayout praiseLayout,
      @NonNull TextView systemCountTv, @NonNull ConstraintLayout systemLayout) {
    this.rootView = rootView;
    this.commentCountTv = commentCountTv;
    this.commentLayout = commentLayout;
    this.newFansCountTv = newFansCountTv;
    this.newFansLayout = newFansLayout;
    this.praiseCountTv = praiseCountTv;
    this.praiseLayout = praiseLayout;
    this.systemCountTv = systemCountTv;
    this.systemLayout = systemLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageNiuYouTopItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root receives no layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageNiuYouTopItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a given parent only supplies layout params. Attaching
    // happens separately below, so the new root, not the parent, is what gets bound.
    View root = inflater.inflate(R.layout.message_niu_you_top_item, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, because addView is called
    // on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageNiuYouTopItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before its lookup. A break out of this block therefore leaves id
    // naming the first view not found, and the views after it in the order are never looked up.
    missingId: {
      id = R.id.commentCountTv;
      TextView commentCountTv = rootView.findViewById(id);
      if (commentCountTv == null) {
        break missingId;
      }

      id = R.id.commentLayout;
      ConstraintLayout commentLayout = rootView.findViewById(id);
      if (commentLayout == null) {
        break missingId;
      }

      id = R.id.newFansCountTv;
      TextView newFansCountTv = rootView.findViewById(id);
      if (newFansCountTv == null) {
        break missingId;
      }

      id = R.id.newFansLayout;
      ConstraintLayout newFansLayout = rootView.findViewById(id);
      if (newFansLayout == null) {
        break missingId;
      }

      id = R.id.praiseCountTv;
      TextView praiseCountTv = rootView.findViewById(id);
      if (praiseCountTv == null) {
        break missingId;
      }

      id = R.id.praiseLayout;
      ConstraintLayout praiseLayout = rootView.findViewById(id);
      if (praiseLayout == null) {
        break missingId;
      }

      id = R.id.systemCountTv;
      TextView systemCountTv = rootView.findViewById(id);
      if (systemCountTv == null) {
        break missingId;
      }

      id = R.id.systemLayout;
      ConstraintLayout systemLayout = rootView.findViewById(id);
      if (systemLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout, for example
      // when bind is handed one of the child views.
      return new MessageNiuYouTopItemBinding((LinearLayout) rootView, commentCountTv,
          commentLayout, newFansCountTv, newFansLayout, praiseCountTv, praiseLayout, systemCountTv,
          systemLayout);
    }
    // getResourceName yields the "package:type/entry" form, so a layout lacking praiseLayout
    // produces a message ending in ":id/praiseLayout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
