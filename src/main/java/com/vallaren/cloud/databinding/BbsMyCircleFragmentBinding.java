/*
 * Inflates R.layout.bbs_my_circle_fragment and binds its single recycler list. Inflation goes
 * through bind, which checks for that one ID and casts the root to LinearLayout.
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
 * Holds the views of R.layout.bbs_my_circle_fragment. Every field is non-null once bind succeeds.
 */
public final class BbsMyCircleFragmentBinding implements ViewBinding {
  /**
   * Kept as LinearLayout so getRoot returns the layout's root with its concrete type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recycle;

  private BbsMyCircleFragmentBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recycle) {
    this.rootView = rootView;
    this.recycle = recycle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsMyCircleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, producing an unattached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsMyCircleFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.bbs_my_circle_fragment, parent, false);
    // Because addView is called on parent, a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsMyCircleFragmentBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup the labeled block has one exit: a null recycle jumps to the throw with id
    // still set to R.id.recycle.
    missingId: {
      id = R.id.recycle;
      RecyclerView recycle = ViewBindings.findChildViewById(rootView, id);
      if (recycle == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new BbsMyCircleFragmentBinding((LinearLayout) rootView, recycle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
