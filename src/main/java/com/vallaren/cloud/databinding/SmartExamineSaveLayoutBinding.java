/*
 * Binds the save layout's views to typed fields: the same percentage views as the percentage
 * layout, plus a NestedScrollView, with the list typed as SmartExamineRecyclerView. Inflation goes
 * through bind, which checks seven child IDs in order and throws on the first one absent. A
 * returned binding therefore holds all seven views plus the LinearLayout root.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.examination.view.SmartExamineRecyclerView;

/**
 * Holds the views of R.layout.smart_examine_save_layout. Every field is non-null once bind succeeds.
 */
public final class SmartExamineSaveLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SmartExamineRecyclerView percentageRecyclerView;

  @NonNull
  public final TextView percentageValueTv;

  @NonNull
  public final ProgressBar percentageProgressBar;

  @NonNull
  public final TextView percentageSystemTv;

  @NonNull
  public final TextView saveTitleTv;

  @NonNull
  public final NestedScrollView examineSaveScrollView;

  @NonNull
  public final TextView percentageCheckedTv;

  /**
   * Takes the root plus seven views by position. Four of them are TextViews, so swapping two
   * TextView arguments in the call from bind would still compile but bind each field to the wrong
   * view.
   */
  private SmartExamineSaveLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull SmartExamineRecyclerView percentageRecyclerView, @NonNull TextView percentageValueTv,
      @NonNull ProgressBar percentageProgressBar, @NonNull TextView percentageSystemTv,
      @NonNull TextView saveTitleTv, @NonNull NestedScrollView examineSaveScrollView,
      @NonNull TextView percentageCheckedTv) {
    this.rootView = rootView;
    this.percentageRecyclerView = percentageRecyclerView;
    this.percentageValueTv = percentageValueTv;
    this.percentageProgressBar = percentageProgressBar;
    this.percentageSystemTv = percentageSystemTv;
    this.saveTitleTv = saveTitleTv;
    this.examineSaveScrollView = examineSaveScrollView;
    this.percentageCheckedTv = percentageCheckedTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartExamineSaveLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root is inflated detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartExamineSaveLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater always gets false, and attaching happens through addView before bind runs. If
    // bind then throws, the root has already been added to parent.
    View root = inflater.inflate(R.layout.smart_examine_save_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartExamineSaveLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.percentageRecyclerView;
      // The generic lookup's result is cast to SmartExamineRecyclerView at this assignment. If the
      // view under this ID has another class, a ClassCastException is thrown here instead of the
      // missing-ID exception.
      SmartExamineRecyclerView percentageRecyclerView = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.examineSaveScrollView;
      // Searched among all descendants of the root like the other views, so the scroll view need
      // not be a direct child and may itself contain views looked up elsewhere in this method.
      NestedScrollView examineSaveScrollView = ViewBindings.findChildViewById(rootView, id);
      if (examineSaveScrollView == null) {
        break missingId;
      }

      id = R.id.percentageCheckedTv;
      TextView percentageCheckedTv = ViewBindings.findChildViewById(rootView, id);
      if (percentageCheckedTv == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null, which is what makes the @NonNull
      // annotations on the fields hold.
      return new SmartExamineSaveLayoutBinding((LinearLayout) rootView, percentageRecyclerView,
          percentageValueTv, percentageProgressBar, percentageSystemTv, saveTitleTv,
          examineSaveScrollView, percentageCheckedTv);
    }
    // The error is raised as a NullPointerException carrying the resource name, so a caller that
    // wants to handle a layout without one of these views must catch that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
