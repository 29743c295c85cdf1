/*
 * Binds the percentage layout's views to typed final fields: a LinearLayout root holding a
 * RecyclerView, a ProgressBar and four TextViews. Both inflate overloads end in bind. bind looks
 * up each child by resource ID in a fixed order, and either builds the binding from all six views
 * or throws on the first ID it cannot find. The instance keeps no state beyond these references.
 * Each call to bind searches the tree again and returns a new object; an existing one never
 * refreshes its views.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.smart_examine_percentage_layout. Every field is non-null once bind succeeds.
 */
public final class SmartExaminePercentageLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView percentageRecyclerView;

  @NonNull
  public final TextView percentageValueTv;

  @NonNull
  public final ProgressBar percentageProgressBar;

  @NonNull
  public final TextView percentageSystemTv;

  @NonNull
  public final TextView saveTitleTv;

  @NonNull
  public final TextView percentageCheckedTv;

  /**
   * Private, so every instance comes through bind, which has already checked each argument for
   * null before this runs.
   */
  private SmartExaminePercentageLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView percentageRecyclerView, @NonNull TextView percentageValueTv,
      @NonNull ProgressBar percentageProgressBar, @NonNull TextView percentageSystemTv,
      @NonNull TextView saveTitleTv, @NonNull TextView percentageCheckedTv) {
    this.rootView = rootView;
    this.percentageRecyclerView = percentageRecyclerView;
    this.percentageValueTv = percentageValueTv;
    this.percentageProgressBar = percentageProgressBar;
    this.percentageSystemTv = percentageSystemTv;
    this.saveTitleTv = saveTitleTv;
    this.percentageCheckedTv = percentageCheckedTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartExaminePercentageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no parent-derived layout params and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartExaminePercentageLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params of the parent's type for
    // the root; false stops the inflater from attaching it, leaving that to addView below. When
    // attachToParent is true the parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.smart_examine_percentage_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartExaminePercentageLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block, skipping the return and landing at the
    // error code with id still holding the ID that was not found.
    missingId: {
      id = R.id.percentageRecyclerView;
      // findChildViewById searches the views beneath rootView, not rootView itself, and returns
      // null when none carries this ID.
      RecyclerView percentageRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (percentageRecyclerView == null) {
        break missingId;
      }

      id = R.id.percentageValueTv;
      TextView percentageValueTv = ViewBindings.findChildViewById(rootView, id);
      if (percentageValueTv == null) {
        break missingId;
      }

      id = R.id.percentageProgressBar;
      ProgressBar percentageProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (percentageProgressBar == null) {
        break missingId;
      }

      id = R.id.percentageSystemTv;
      TextView percentageSystemTv = ViewBindings.findChildViewById(rootView, id);
      if (percentageSystemTv == null) {
        break missingId;
      }

      id = R.id.saveTitleTv;
      TextView saveTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (saveTitleTv == null) {
        break missingId;
      }

      id = R.id.percentageCheckedTv;
      TextView percentageCheckedTv = ViewBindings.findChildViewById(rootView, id);
      if (percentageCheckedTv == null) {
        break missingId;
      }

      // The cast holds only when the passed root is a LinearLayout; a different root type whose
      // children carry these IDs gets past every lookup and then throws ClassCastException here.
      return new SmartExaminePercentageLayoutBinding((LinearLayout) rootView,
          percentageRecyclerView, percentageValueTv, percentageProgressBar, percentageSystemTv,
          saveTitleTv, percentageCheckedTv);
    }
    // Turns the numeric ID into its full resource name for the message. For example, if
    // saveTitleTv is absent the text ends in id/saveTitleTv. Only the first missing ID in lookup
    // order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
