/*
 * Binds the service_store_filter_tag_dark_item layout, whose FrameLayout root holds a single
 * TextView with id tag. inflate creates the view detached, adds it to a parent only on request,
 * then passes it to bind, which builds the binding only if the tag view is found.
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

public final class ServiceStoreFilterTagDarkItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tag;

  /**
   * Private, so the only way to get an instance is bind.
   */
  private ServiceStoreFilterTagDarkItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tag) {
    this.rootView = rootView;
    this.tag = tag;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container until the caller adds it
   * somewhere.
   */
  @NonNull
  public static ServiceStoreFilterTagDarkItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceStoreFilterTagDarkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout's own root; a parent,
    // if given, only supplies layout params.
    View root = inflater.inflate(R.layout.service_store_filter_tag_dark_item, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast to FrameLayout happens only after tag is found, so a root of another class fails with
   * ClassCastException rather than the missing-view message.
   */
  @NonNull
  public static ServiceStoreFilterTagDarkItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tag;
      TextView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      return new ServiceStoreFilterTagDarkItemBinding((FrameLayout) rootView, tag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
