/*
 * Binds the views of the bbs_circle_activity_enrollment_apply_fragment layout, whose root is a
 * FrameLayout holding a RefreshLayout and a RecyclerView. The inflate overloads create the layout
 * without attaching it, add it to a parent only when attachToParent is true, and pass the root to
 * bind. bind looks both views up by id. A missing view stops binding with a NullPointerException
 * that carries its resource name.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.view.smart_refresh.RefreshLayout;

public final class BbsCircleActivityEnrollmentApplyFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Arguments arrive in the order bind finds them: the refresh layout first, the list second.
   */
  private BbsCircleActivityEnrollmentApplyFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull RefreshLayout applyRefre, @NonNull RecyclerView applyRl) {
    this.rootView = rootView;
    this.refreshLayout = applyRefre;
    this.recyclerView = applyRl;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsCircleActivityEnrollmentApplyFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsCircleActivityEnrollmentApplyFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching; attachment happens only through the
    // addView below.
    View root = inflater.inflate(R.layout.bbs_circle_activity_enrollment_apply_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsCircleActivityEnrollmentApplyFragmentBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id is missing.
    int id;
    missingId: {
      // Looked up before the list, so if both are missing the error names refreshLayout.
      id = R.id.refreshLayout;
      RefreshLayout applyRefre = ViewBindings.findChildViewById(rootView, id);
      if (applyRefre == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView applyRl = ViewBindings.findChildViewById(rootView, id);
      if (applyRl == null) {
        break missingId;
      }

      // If the root is not a FrameLayout, this cast throws a ClassCastException instead of the
      // NullPointerException below.
      return new BbsCircleActivityEnrollmentApplyFragmentBinding((FrameLayout) rootView,
          applyRefre, applyRl);
    }
    // The id here is whichever of the two lookups failed last, turned into its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
