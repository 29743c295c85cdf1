/*
 * Gives direct references to the four required views of a layout whose root is a LinearLayout.
 * Either inflate overload inflates the layout without attaching it, adds it to a parent only on
 * request, and then hands the root to bind. bind looks up each view by id in a fixed order and
 * fails on the first one that is absent. The binding keeps the views it found and exposes the root
 * through getRoot.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.bbs_create_condition_circle_activity. Every field is non-null once bind succeeds.
 */
public final class BbsCreateConditionCircleActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mStatementView;

  @NonNull
  public final ImageView mCheckRectIv;

  @NonNull
  public final TextView mConditionBtn;

  @NonNull
  public final RecyclerView mPactRv;

  private BbsCreateConditionCircleActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView mStatementView, @NonNull ImageView mCheckRectIv,
      @NonNull TextView mConditionBtn, @NonNull RecyclerView mPactRv) {
    this.rootView = rootView;
    this.mStatementView = mStatementView;
    this.mCheckRectIv = mCheckRectIv;
    this.mConditionBtn = mConditionBtn;
    this.mPactRv = mPactRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsCreateConditionCircleActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsCreateConditionCircleActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, so layout params come from parent when one is given and
    // attaching is left to the addView below. With attachToParent true and parent null, addView
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.bbs_create_condition_circle_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsCreateConditionCircleActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is stored before its lookup, so a break leaves id naming the view that was absent.
      // Lookups stop at the first missing view, so later views are not checked.
      id = R.id.mStatementView;
      TextView mStatementView = ViewBindings.findChildViewById(rootView, id);
      if (mStatementView == null) {
        break missingId;
      }

      id = R.id.mCheckRectIv;
      ImageView mCheckRectIv = ViewBindings.findChildViewById(rootView, id);
      if (mCheckRectIv == null) {
        break missingId;
      }

      id = R.id.mConditionBtn;
      TextView mConditionBtn = ViewBindings.findChildViewById(rootView, id);
      if (mConditionBtn == null) {
        break missingId;
      }

      id = R.id.mPactRv;
      RecyclerView mPactRv = ViewBindings.findChildViewById(rootView, id);
      if (mPactRv == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; a root of any other type throws
      // ClassCastException here.
      return new BbsCreateConditionCircleActivityBinding((LinearLayout) rootView, mStatementView,
          mCheckRectIv, mConditionBtn, mPactRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
