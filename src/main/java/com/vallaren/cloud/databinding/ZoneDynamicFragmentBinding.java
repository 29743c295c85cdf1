/*
 * Wraps the fragment layout, whose FrameLayout root holds a ViewStub and a RecyclerView. Inflation
 * always runs through bind, and bind fails with a NullPointerException naming the first view it
 * could not find.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class ZoneDynamicFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This field keeps the stub object found at bind time. After ViewStub.inflate() replaces the
   * stub in the hierarchy, the field still points to the detached stub, not to the view that took
   * its place.
   */
  @NonNull
  public final ViewStub emptyStub;

  @NonNull
  public final RecyclerView recyclerView;

  private ZoneDynamicFragmentBinding(@NonNull FrameLayout rootView, @NonNull ViewStub emptyStub,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyStub = emptyStub;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneDynamicFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneDynamicFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by hand below, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.zone_dynamic_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneDynamicFragmentBinding bind(@NonNull View rootView) {
    // Lookups run in declaration order. The first null breaks out with id still set to that view's
    // ID, which the error then reports.
    int id;
    missingId: {
      id = R.id.emptyStub;
      ViewStub emptyStub = (ViewStub) rootView.findViewById(id);
      if (emptyStub == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a FrameLayout.
      return new ZoneDynamicFragmentBinding((FrameLayout) rootView, emptyStub, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
