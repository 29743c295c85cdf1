/*
 * Binds a small tab layout holding a dot view and a text view under a RelativeLayout root. Both
 * inflate overloads end in bind. bind finds the dot first and the text second, and throws with the
 * id of whichever one is missing first.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class TabRedDotBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up as a plain View, so a view of any type with id dot satisfies bind.
   */
  @NonNull
  public final View dot;

  @NonNull
  public final TextView textView;

  private TabRedDotBinding(@NonNull RelativeLayout rootView, @NonNull View dot,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.dot = dot;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabRedDotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabRedDotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below, which keeps the returned view as the inflated root;
    // a true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.tab_red_dot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabRedDotBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dot;
      View dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.text;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout, or it throws ClassCastException.
      return new TabRedDotBinding((RelativeLayout) rootView, dot, textView);
    }
    // If both children are absent, only dot is reported, since the lookup stops at the first null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
