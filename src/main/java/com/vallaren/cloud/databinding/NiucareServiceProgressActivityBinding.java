/*
 * Inflates or wraps the niucare_service_progress_activity view tree and holds its LinearLayout
 * root and a single RecyclerView. inflate always ends in bind, and bind throws a
 * NullPointerException naming progressList if that view is absent. Otherwise it casts the root and
 * builds the binding through the private constructor.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.niucare_service_progress_activity. Every field is non-null once bind succeeds.
 */
public final class NiucareServiceProgressActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView progressList;

  private NiucareServiceProgressActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView progressList) {
    this.rootView = rootView;
    this.progressList = progressList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NiucareServiceProgressActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NiucareServiceProgressActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.niucare_service_progress_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NiucareServiceProgressActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one lookup, the labeled block has a single exit path, and the exception can only
      // ever name progressList.
      id = R.id.progressList;
      RecyclerView progressList = ViewBindings.findChildViewById(rootView, id);
      if (progressList == null) {
        break missingId;
      }

      // The RecyclerView is returned without an adapter or layout manager. The root must be a
      // LinearLayout, or this cast throws ClassCastException.
      return new NiucareServiceProgressActivityBinding((LinearLayout) rootView, progressList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
