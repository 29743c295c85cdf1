/*
 * Gives typed access to the child views of the user_input_signature_activity layout. inflate
 * builds the tree, optionally attaches it to a parent, and passes it to bind. bind resolves
 * lengthText, signatureEdit, contentLayout and inputLayout in that order and throws on the first
 * one missing.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.user_input_signature_activity. Every field is non-null once bind succeeds.
 */
public final class UserInputSignatureActivityBinding implements ViewBinding {
  /**
   * getRoot returns this field, which is the same view bind was given, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView lengthText;

  /**
   * Typed as EditText, so the view under this id must be an EditText or a subclass of it;
   * otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EditText signatureEdit;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout inputLayout;

  private UserInputSignatureActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView lengthText, @NonNull EditText signatureEdit,
      @NonNull LinearLayout contentLayout, @NonNull LinearLayout inputLayout) {
    this.rootView = rootView;
    this.lengthText = lengthText;
    this.signatureEdit = signatureEdit;
    this.contentLayout = contentLayout;
    this.inputLayout = inputLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserInputSignatureActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserInputSignatureActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here; the parent, when given, only shapes the layout params,
    // and the attaching happens through the addView call guarded by attachToParent.
    View root = inflater.inflate(R.layout.user_input_signature_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserInputSignatureActivityBinding bind(@NonNull View rootView) {
    int id;
    // A break from any lookup skips the return and falls through to the error path with id still
    // naming the view that failed.
    missingId: {
      id = R.id.lengthText;
      TextView lengthText = ViewBindings.findChildViewById(rootView, id);
      if (lengthText == null) {
        break missingId;
      }

      id = R.id.signatureEdit;
      EditText signatureEdit = ViewBindings.findChildViewById(rootView, id);
      if (signatureEdit == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.inputLayout;
      LinearLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views; the root is cast to LinearLayout at
      // this point, so a root of another class fails here with ClassCastException.
      return new UserInputSignatureActivityBinding((LinearLayout) rootView, lengthText,
          signatureEdit, contentLayout, inputLayout);
    }
    // The message carries the resource name rather than the raw integer; a missing inputLayout,
    // for example, gives a message ending in id/inputLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
