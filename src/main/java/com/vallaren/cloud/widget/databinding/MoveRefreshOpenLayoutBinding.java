/*
 * Wraps the move_refresh_open_layout layout, a LinearLayout root with a NiuRedRefreshLayout, an
 * image and a text view. inflate builds the tree, optionally adds it to a parent and hands it to
 * bind. bind finds the three children in order and either builds the binding or throws naming the
 * first one missing.
 */
package com.vallaren.cloud.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.widget.R;
import com.view.refresh.ext.NiuRedRefreshLayout;

public final class MoveRefreshOpenLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed NiuRedRefreshLayout, so the freshView child must be of that class or bind throws
   * ClassCastException.
   */
  @NonNull
  public final NiuRedRefreshLayout freshView;

  @NonNull
  public final ImageView ivToGarage;

  @NonNull
  public final TextView tvDesc;

  private MoveRefreshOpenLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull NiuRedRefreshLayout freshView, @NonNull ImageView ivToGarage,
      @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.freshView = freshView;
    this.ivToGarage = ivToGarage;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoveRefreshOpenLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoveRefreshOpenLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; the addView below does, and it throws if attachToParent is
    // true but parent is null.
    View root = inflater.inflate(R.layout.move_refresh_open_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoveRefreshOpenLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    // Order is freshView, ivToGarage, tvDesc; a layout missing ivToGarage and tvDesc reports
    // ivToGarage.
    missingId: {
      id = R.id.freshView;
      NiuRedRefreshLayout freshView = ViewBindings.findChildViewById(rootView, id);
      if (freshView == null) {
        break missingId;
      }

      id = R.id.ivToGarage;
      ImageView ivToGarage = ViewBindings.findChildViewById(rootView, id);
      if (ivToGarage == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // The root cast comes last, so a non-LinearLayout root fails here only once all children
      // were found.
      return new MoveRefreshOpenLayoutBinding((LinearLayout) rootView, freshView, ivToGarage,
          tvDesc);
    }
    // Reached only by a break, with id naming the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
