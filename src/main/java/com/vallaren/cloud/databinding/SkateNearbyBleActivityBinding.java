/*
 * Binds the nearby Bluetooth device screen layout. The inflate overloads build the view tree and
 * pass its root to bind. bind finds seven required children by id, including a ViewStub and a
 * RecyclerView, and constructs the binding only if every one exists. A missing view ends the
 * search with a NullPointerException naming that id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import com.vallaren.cloud.base.BaseTitleBarV2;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.skate_nearby_ble_activity. Every field is non-null once bind succeeds.
 */
public final class SkateNearbyBleActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the stub itself; once the stub is inflated, Android replaces it in the hierarchy, so
   * this field keeps pointing at the detached stub rather than at the inflated content.
   */
  @NonNull
  public final ViewStub noDeviceStub;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout scanningLayout;

  @NonNull
  public final BaseTitleBarV2 titleBar;

  @NonNull
  public final TextView tvDeviceCount;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvNotFound;

  /**
   * Only bind calls this, with seven non-null views from the same root; the argument order must
   * match bind's return statement, since the three TextView parameters could be swapped without a
   * compile error.
   */
  private SkateNearbyBleActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ViewStub noDeviceStub, @NonNull TextView tvTitle,
      @NonNull LinearLayout scanningLayout, @NonNull BaseTitleBarV2 titleBar,
      @NonNull TextView tvDeviceCount, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvNotFound) {
    this.rootView = rootView;
    this.noDeviceStub = noDeviceStub;
    this.tvTitle = tvTitle;
    this.scanningLayout = scanningLayout;
    this.titleBar = titleBar;
    this.tvDeviceCount = tvDeviceCount;
    this.recyclerView = recyclerView;
    this.tvNotFound = tvNotFound;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkateNearbyBleActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkateNearbyBleActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root instead of parent;
    // attachToParent true requires a non-null parent, because addView is then called on it.
    View root = inflater.inflate(R.layout.skate_nearby_ble_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the seven ids in the order written, and the first absent one ends the search and is the
   * only one reported.
   */
  @NonNull
  public static SkateNearbyBleActivityBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.noDeviceStub;
      ViewStub noDeviceStub = ViewBindings.findChildViewById(rootView, id);
      if (noDeviceStub == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.scanningLayout;
      LinearLayout scanningLayout = ViewBindings.findChildViewById(rootView, id);
      if (scanningLayout == null) {
        break missingId;
      }

      id = R.id.titleBar;
      BaseTitleBarV2 titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvDeviceCount;
      TextView tvDeviceCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceCount == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvNotFound;
      TextView tvNotFound = ViewBindings.findChildViewById(rootView, id);
      if (tvNotFound == null) {
        break missingId;
      }

      // Every lookup succeeded; the cast requires the layout's root element to be a LinearLayout.
      return new SkateNearbyBleActivityBinding((LinearLayout) rootView, noDeviceStub, tvTitle,
          scanningLayout, titleBar, tvDeviceCount, recyclerView, tvNotFound);
    }
    // Resolves the failing id to its package:type/entry resource name so that the exception
    // message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
