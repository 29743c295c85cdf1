/*
 * Gives typed access to two TextViews in R.layout.niu_card_detail_header under a LinearLayout
 * root. Either inflate overload builds the tree and passes its root to bind, which finds tvName
 * and then tvActiveDate and throws, naming the first missing id, if either is absent.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.niu_card_detail_header (the maintenance card page's header). Every
 * field is non-null once bind succeeds.
 */
public final class NiuCardDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvActiveDate;

  /**
   * Private; bind passes both views only after checking that they were found.
   */
  private NiuCardDetailHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView tvName,
      @NonNull TextView tvActiveDate) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvActiveDate = tvActiveDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NiuCardDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true; the inflater gets false so the root is
   * attached only by addView below.
   */
  @NonNull
  public static NiuCardDetailHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.niu_card_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NiuCardDetailHeaderBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up; if tvName is missing, the block is left with id = R.id.tvName
    // and tvActiveDate is never looked up.
    int id;
    missingId: {
      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }
      id = R.id.tvActiveDate;
      TextView tvActiveDate = ViewBindings.findChildViewById(rootView, id);
      if (tvActiveDate == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new NiuCardDetailHeaderBinding((LinearLayout) rootView, tvName, tvActiveDate);
    }
    // Turns the failed id into its full resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
