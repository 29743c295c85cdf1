/*
 * Wraps the ride_blog_chose_start_and_end_item layout, a RelativeLayout root with four required
 * child views found by id. inflate creates the view tree and hands it to bind. bind checks the
 * children in declaration order and either returns a binding whose fields are all non-null or
 * throws naming the first missing id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class RideBlogChoseStartAndEndItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView addressDescTv;

  @NonNull
  public final TextView addressTv;

  @NonNull
  public final View line;

  @NonNull
  public final ImageView selectedIv;

  private RideBlogChoseStartAndEndItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addressDescTv, @NonNull TextView addressTv, @NonNull View line,
      @NonNull ImageView selectedIv) {
    this.rootView = rootView;
    this.addressDescTv = addressDescTv;
    this.addressTv = addressTv;
    this.line = line;
    this.selectedIv = selectedIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RideBlogChoseStartAndEndItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the result is always the item root, then adds it to parent only
   * on request; a true flag with a null parent throws NullPointerException from addView.
   */
  @NonNull
  public static RideBlogChoseStartAndEndItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ride_blog_chose_start_and_end_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order addressDescTv, addressTv, line, selectedIv; only the first missing
   * one is reported, so restoring it may reveal the next.
   */
  @NonNull
  public static RideBlogChoseStartAndEndItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.addressDescTv;
      TextView addressDescTv = rootView.findViewById(id);
      if (addressDescTv == null) {
        break missingId;
      }

      id = R.id.addressTv;
      TextView addressTv = rootView.findViewById(id);
      if (addressTv == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.selectedIv;
      ImageView selectedIv = rootView.findViewById(id);
      if (selectedIv == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed in is not a RelativeLayout;
      // this happens only after all four children were found.
      return new RideBlogChoseStartAndEndItemBinding((RelativeLayout) rootView, addressDescTv,
          addressTv, line, selectedIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
