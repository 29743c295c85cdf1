/*
 * Binds the zone_ride_blog_list_empty_view layout, whose root must be a LinearLayout, to three
 * typed fields: a view stub and two text views. Both inflate methods end in bind, which looks them
 * up in that order and throws a NullPointerException naming the first one missing.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class ZoneRideBlogListEmptyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the stub, not what it inflates; after inflate() is called on it the stub leaves the
   * hierarchy, so the created layout has to be read from the View that call returns.
   */
  @NonNull
  public final ViewStub adapterCreateRideBlogViewStub;

  @NonNull
  public final TextView adapterEmptyDescTv;

  @NonNull
  public final TextView adapterEmptyTitleTv;

  private ZoneRideBlogListEmptyViewBinding(@NonNull LinearLayout rootView,
      @NonNull ViewStub adapterCreateRideBlogViewStub, @NonNull TextView adapterEmptyDescTv,
      @NonNull TextView adapterEmptyTitleTv) {
    this.rootView = rootView;
    this.adapterCreateRideBlogViewStub = adapterCreateRideBlogViewStub;
    this.adapterEmptyDescTv = adapterEmptyDescTv;
    this.adapterEmptyTitleTv = adapterEmptyTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneRideBlogListEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneRideBlogListEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends only layout params here; attachToParent true needs a non-null parent because
    // addView is called on it.
    View root = inflater.inflate(R.layout.zone_ride_blog_list_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneRideBlogListEmptyViewBinding bind(@NonNull View rootView) {
    // Breaks out at the first required view that is missing; its ID goes into the exception.
    int id;
    missingId: {
      id = R.id.adapterCreateRideBlogViewStub;
      ViewStub adapterCreateRideBlogViewStub = rootView.findViewById(id);
      if (adapterCreateRideBlogViewStub == null) {
        break missingId;
      }

      id = R.id.adapterEmptyDescTv;
      TextView adapterEmptyDescTv = rootView.findViewById(id);
      if (adapterEmptyDescTv == null) {
        break missingId;
      }

      id = R.id.adapterEmptyTitleTv;
      TextView adapterEmptyTitleTv = rootView.findViewById(id);
      if (adapterEmptyTitleTv == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, matching getRoot's return type; a root of another class
      // throws ClassCastException here, after all three lookups pass.
      return new ZoneRideBlogListEmptyViewBinding((LinearLayout) rootView,
          adapterCreateRideBlogViewStub, adapterEmptyDescTv, adapterEmptyTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
