/*
 * Wraps the message_niu_you_fragment layout, which has no child views bound here: the binding
 * holds only its ConstraintLayout root. inflate creates the tree and optionally attaches it, and
 * bind checks for null and casts.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

import java.util.Objects;

public final class MessageNiuYouFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  private MessageNiuYouFragmentBinding(@NonNull ConstraintLayout rootView) {
    this.rootLayout = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MessageNiuYouFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageNiuYouFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent, the inflater derives layout params for the root; attaching is done separately
    // only when requested.
    View root = inflater.inflate(R.layout.message_niu_you_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageNiuYouFragmentBinding bind(@NonNull View rootView) {
    // No child lookups exist, so a null root is the only failure this method checks; it throws
    // NullPointerException with the message rootView.
    Objects.requireNonNull(rootView, "rootView");

    // Throws ClassCastException if the inflated root is not a ConstraintLayout.
    return new MessageNiuYouFragmentBinding((ConstraintLayout) rootView);
  }
}
