/*
 * Binds the service_store_list_limit_tips_layout, whose root must be a FrameLayout, to its two
 * required TextViews. Both inflate overloads inflate without attaching, add the root to parent
 * themselves only on request, then pass the new root to bind. bind looks the two views up in order
 * and throws naming the first one missing.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class ServiceStoreListLimitTipsLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView serviceStoreCustomerPhoneTv;

  @NonNull
  public final TextView serviceStoreDistanceTipTv;

  private ServiceStoreListLimitTipsLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView serviceStoreCustomerPhoneTv,
      @NonNull TextView serviceStoreDistanceTipTv) {
    this.rootView = rootView;
    this.serviceStoreCustomerPhoneTv = serviceStoreCustomerPhoneTv;
    this.serviceStoreDistanceTipTv = serviceStoreDistanceTipTv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, the inflater has no container from
   * which to generate layout params for the root, and the root stays detached.
   */
  @NonNull
  public static ServiceStoreListLimitTipsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceStoreListLimitTipsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. parent only supplies layout params, and attaching
    // is done by addView below. If attachToParent is true, parent must be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.service_store_list_limit_tips_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceStoreListLimitTipsLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The customer-phone view is checked first, so if both views are missing the exception names
      // this id.
      id = R.id.serviceStoreCustomerPhoneTv;
      TextView serviceStoreCustomerPhoneTv = ViewBindings.findChildViewById(rootView, id);
      if (serviceStoreCustomerPhoneTv == null) {
        break missingId;
      }

      id = R.id.serviceStoreDistanceTipTv;
      TextView serviceStoreDistanceTipTv = ViewBindings.findChildViewById(rootView, id);
      if (serviceStoreDistanceTipTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a FrameLayout, for example
      // when bind is called on some other view.
      return new ServiceStoreListLimitTipsLayoutBinding((FrameLayout) rootView,
          serviceStoreCustomerPhoneTv, serviceStoreDistanceTipTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
