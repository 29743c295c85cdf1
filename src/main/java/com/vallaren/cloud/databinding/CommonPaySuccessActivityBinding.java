/*
 * Binds the common_pay_success_activity layout, a FrameLayout root with a close icon and a product
 * name text. bind looks up the two child ids in order, then reuses the root itself as rootLayout,
 * so getRoot() and rootLayout return the same FrameLayout.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class CommonPaySuccessActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  /**
   * closeIcon and productNameTv are required: bind throws before construction if either id is
   * absent under the root.
   */
  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView productNameTv;

  /**
   * This is the same object as root, taken by casting rootView rather than by a lookup.
   */
  @NonNull
  public final FrameLayout rootLayout;

  private CommonPaySuccessActivityBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView closeIcon, @NonNull TextView productNameTv,
      @NonNull FrameLayout rootLayout) {
    this.root = rootView;
    this.closeIcon = closeIcon;
    this.productNameTv = productNameTv;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static CommonPaySuccessActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonPaySuccessActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_pay_success_activity, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonPaySuccessActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.closeIcon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.productNameTv;
      TextView productNameTv = ViewBindings.findChildViewById(rootView, id);
      if (productNameTv == null) {
        break missingId;
      }

      // The root is cast directly instead of searched for, so a root that is not a FrameLayout
      // fails here with ClassCastException.
      FrameLayout rootLayout = (FrameLayout) rootView;

      return new CommonPaySuccessActivityBinding((FrameLayout) rootView, closeIcon, productNameTv,
          rootLayout);
    }
    // Reached only through a break, with id still holding the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
