/*
 * Binds a layout whose views are inflated straight into a caller's parent instead of under a root
 * of their own. inflate adds the views to the parent and then runs bind on that parent, which
 * becomes the root returned by getRoot.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.bbs_create_circle_bottom_view. Every field is non-null once bind succeeds.
 */
public final class BbsCreateCircleBottomViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView button;

  private BbsCreateCircleBottomViewBinding(@NonNull View rootView, @NonNull TextView button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsCreateCircleBottomViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // parent is annotated non-null but is checked anyway, because the views are attached to it and
    // it is then bound.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, so bind runs on parent and not on
    // a returned view; each call adds another copy of the views.
    inflater.inflate(R.layout.bbs_create_circle_bottom_view, parent);
    return bind(parent);
  }

  @NonNull
  public static BbsCreateCircleBottomViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      return new BbsCreateCircleBottomViewBinding(rootView, button);
    }
    // id still holds the lookup that failed, so the message names that view in the form
    // package:id/button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
