/*
 * Wraps the family_add_his_activity layout with typed references to a NestedScrollView and four
 * RecyclerViews. inflate creates the tree and passes its root to bind. bind finds each view by id
 * in a fixed order and throws a NullPointerException naming the first one missing; otherwise it
 * returns a binding holding all five views and the LinearLayout root.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class FamilyAddHisActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NestedScrollView dataScrollView;

  @NonNull
  public final RecyclerView rvAdded;

  @NonNull
  public final RecyclerView rvBeCheck;

  @NonNull
  public final RecyclerView rvRefuse;

  @NonNull
  public final RecyclerView rvTimeout;

  private FamilyAddHisActivityBinding(@NonNull LinearLayout rootView,
      @NonNull NestedScrollView dataScrollView, @NonNull RecyclerView rvAdded,
      @NonNull RecyclerView rvBeCheck, @NonNull RecyclerView rvRefuse,
      @NonNull RecyclerView rvTimeout) {
    this.rootView = rootView;
    this.dataScrollView = dataScrollView;
    this.rvAdded = rvAdded;
    this.rvBeCheck = rvBeCheck;
    this.rvRefuse = rvRefuse;
    this.rvTimeout = rvTimeout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyAddHisActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyAddHisActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the layout's own root is returned. addView then attaches it
    // when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.family_add_his_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyAddHisActivityBinding bind(@NonNull View rootView) {
    // id is set before every lookup, so after a break it names the missing view. Fields follow the
    // resource ids in camelCase; for example, R.id.rv_be_check fills rvBeCheck.
    int id;
    missingId: {
      id = R.id.dataScrollView;
      NestedScrollView dataScrollView = ViewBindings.findChildViewById(rootView, R.id.dataScrollView);
      if (dataScrollView == null) {
        break missingId;
      }

      id = R.id.rv_added;
      RecyclerView rvAdded = ViewBindings.findChildViewById(rootView, R.id.rv_added);
      if (rvAdded == null) {
        break missingId;
      }

      id = R.id.rv_be_check;
      RecyclerView rvBeCheck = ViewBindings.findChildViewById(rootView, R.id.rv_be_check);
      if (rvBeCheck == null) {
        break missingId;
      }

      id = R.id.rv_refuse;
      RecyclerView rvRefuse = ViewBindings.findChildViewById(rootView, R.id.rv_refuse);
      if (rvRefuse == null) {
        break missingId;
      }

      id = R.id.rv_timeout;
      RecyclerView rvTimeout = ViewBindings.findChildViewById(rootView, R.id.rv_timeout);
      if (rvTimeout == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all five lookups succeed, so a missing view is
      // reported before a wrong root class.
      return new FamilyAddHisActivityBinding((LinearLayout) rootView, dataScrollView, rvAdded,
          rvBeCheck, rvRefuse, rvTimeout);
    }
    // Turns the id into its full resource name. If rv_timeout were absent, the exception message
    // would read "Missing required view with ID: com.vallaren.cloud:id/rv_timeout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
