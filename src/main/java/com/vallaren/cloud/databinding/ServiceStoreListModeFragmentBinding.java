/*
 * Binds the service_store_list_mode_fragment layout, rooted at a LinearLayout, to six required
 * descendants: a refresh layout, a RecyclerView, a FrameLayout, a ViewStub and two plain views.
 * The inflater never attaches the layout. The optional parent supplies layout params, and the root
 * is added through addView only when attachToParent is true. bind then resolves the ids one by one
 * in a fixed order, recording each in id, so a failed lookup reports exactly which view is absent.
 * The binding is built only when all six exist.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.servicestore.view.ServiceStoreRefreshLayout;

public final class ServiceStoreListModeFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View emptySeatView;

  /**
   * Kept as the ViewStub itself. Once the stub is inflated it removes itself from the hierarchy,
   * so this field keeps pointing at the detached stub rather than at the inflated content.
   */
  @NonNull
  public final ViewStub limitTipsLayout;

  @NonNull
  public final FrameLayout rootContentView;

  @NonNull
  public final ServiceStoreRefreshLayout serviceStoreRefreshLayout;

  @NonNull
  public final RecyclerView siteListRecyclerview;

  /**
   * Looked up under R.id.top_height; the field name is the camel-case form of that id.
   */
  @NonNull
  public final View topHeight;

  private ServiceStoreListModeFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull View emptySeatView, @NonNull ViewStub limitTipsLayout,
      @NonNull FrameLayout rootContentView,
      @NonNull ServiceStoreRefreshLayout serviceStoreRefreshLayout,
      @NonNull RecyclerView siteListRecyclerview, @NonNull View topHeight) {
    this.rootView = rootView;
    this.emptySeatView = emptySeatView;
    this.limitTipsLayout = limitTipsLayout;
    this.rootContentView = rootContentView;
    this.serviceStoreRefreshLayout = serviceStoreRefreshLayout;
    this.siteListRecyclerview = siteListRecyclerview;
    this.topHeight = topHeight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceStoreListModeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate(inflater, null, false), returning a root that is not attached to
    // anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceStoreListModeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so the returned view is always the layout's
    // own root, which bind later casts.
    View root = inflater.inflate(R.layout.service_store_list_mode_fragment, parent, false);
    if (attachToParent) {
      // parent is @Nullable but is dereferenced here, so attachToParent true needs a non-null
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceStoreListModeFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.emptySeatView;
      View emptySeatView = ViewBindings.findChildViewById(rootView, id);
      if (emptySeatView == null) {
        break missingId;
      }

      // bind must run while the stub is still in the hierarchy. After the stub has been inflated,
      // this lookup can no longer find it, and bind throws.
      id = R.id.limitTipsLayout;
      ViewStub limitTipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (limitTipsLayout == null) {
        break missingId;
      }

      id = R.id.rootContentView;
      FrameLayout rootContentView = ViewBindings.findChildViewById(rootView, id);
      if (rootContentView == null) {
        break missingId;
      }

      id = R.id.serviceStoreRefreshLayout;
      ServiceStoreRefreshLayout serviceStoreRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (serviceStoreRefreshLayout == null) {
        break missingId;
      }

      id = R.id.siteListRecyclerview;
      RecyclerView siteListRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (siteListRecyclerview == null) {
        break missingId;
      }

      id = R.id.top_height;
      View topHeight = ViewBindings.findChildViewById(rootView, id);
      if (topHeight == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; any other root class throws ClassCastException before the
      // binding exists.
      return new ServiceStoreListModeFragmentBinding((LinearLayout) rootView, emptySeatView,
          limitTipsLayout, rootContentView, serviceStoreRefreshLayout, siteListRecyclerview,
          topHeight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
