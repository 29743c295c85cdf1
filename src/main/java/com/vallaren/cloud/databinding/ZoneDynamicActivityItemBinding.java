/*
 * Binds the zone_dynamic_activity_item layout: an image, title, address and city texts, and two
 * matching date blocks, one for the start and one for the end. Each block is a CardView, a plain
 * line view, a date text and a month text. inflate builds the view tree and passes its root to
 * bind. bind resolves all twelve child ids in the same order as the fields and throws a
 * NullPointerException naming the first one missing. The result is a holder that does not change,
 * and none of its twelve public fields is null.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class ZoneDynamicActivityItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView activityIv;

  @NonNull
  public final TextView activityTitleTv;

  @NonNull
  public final TextView addressTv;

  @NonNull
  public final TextView cityTv;

  @NonNull
  public final TextView endDate;

  /**
   * The view under endDateLayout must be a CardView, or its assignment in bind fails with
   * ClassCastException.
   */
  @NonNull
  public final CardView endDateLayout;

  /**
   * Typed as a plain View, so any view class under this id binds without a cast failure.
   */
  @NonNull
  public final View endDateLine;

  @NonNull
  public final TextView endMonth;

  @NonNull
  public final TextView startDate;

  @NonNull
  public final CardView startDateLayout;

  @NonNull
  public final View startDateLine;

  @NonNull
  public final TextView startMonth;

  private ZoneDynamicActivityItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView activityIv, @NonNull TextView activityTitleTv, @NonNull TextView addressTv,
      @NonNull TextView cityTv, @NonNull TextView endDate, @NonNull CardView endDateLayout,
      @NonNull View endDateLine, @NonNull TextView endMonth, @NonNull TextView startDate,
      @NonNull CardView startDateLayout, @NonNull View startDateLine,
      @NonNull TextView startMonth) {
    this.rootView = rootView;
    this.activityIv = activityIv;
    this.activityTitleTv = activityTitleTv;
    this.addressTv = addressTv;
    this.cityTv = cityTv;
    this.endDate = endDate;
    this.endDateLayout = endDateLayout;
    this.endDateLine = endDateLine;
    this.endMonth = endMonth;
    this.startDate = startDate;
    this.startDateLayout = startDateLayout;
    this.startDateLine = startDateLine;
    this.startMonth = startMonth;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneDynamicActivityItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneDynamicActivityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when attachToParent is true. addView below does the
    // attaching, which keeps root the layout root that bind needs.
    View root = inflater.inflate(R.layout.zone_dynamic_activity_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneDynamicActivityItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.activityIv;
      ImageView activityIv = rootView.findViewById(id);
      if (activityIv == null) {
        break missingId;
      }

      id = R.id.activityTitleTv;
      TextView activityTitleTv = rootView.findViewById(id);
      if (activityTitleTv == null) {
        break missingId;
      }

      id = R.id.addressTv;
      TextView addressTv = rootView.findViewById(id);
      if (addressTv == null) {
        break missingId;
      }

      id = R.id.cityTv;
      TextView cityTv = rootView.findViewById(id);
      if (cityTv == null) {
        break missingId;
      }

      // Only the first null stops the walk, so when an earlier id is missing this lookup and every
      // later one are never run.
      id = R.id.endDate;
      TextView endDate = rootView.findViewById(id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.endDateLayout;
      CardView endDateLayout = rootView.findViewById(id);
      if (endDateLayout == null) {
        break missingId;
      }

      id = R.id.endDateLine;
      View endDateLine = rootView.findViewById(id);
      if (endDateLine == null) {
        break missingId;
      }

      id = R.id.endMonth;
      TextView endMonth = rootView.findViewById(id);
      if (endMonth == null) {
        break missingId;
      }

      id = R.id.startDate;
      TextView startDate = rootView.findViewById(id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.startDateLayout;
      CardView startDateLayout = rootView.findViewById(id);
      if (startDateLayout == null) {
        break missingId;
      }

      id = R.id.startDateLine;
      View startDateLine = rootView.findViewById(id);
      if (startDateLine == null) {
        break missingId;
      }

      id = R.id.startMonth;
      TextView startMonth = rootView.findViewById(id);
      if (startMonth == null) {
        break missingId;
      }

      // The root is cast only here, after all twelve lookups. A root that is not a
      // ConstraintLayout throws ClassCastException and not the missing-view exception.
      return new ZoneDynamicActivityItemBinding((ConstraintLayout) rootView, activityIv,
          activityTitleTv, addressTv, cityTv, endDate, endDateLayout, endDateLine, endMonth,
          startDate, startDateLayout, startDateLine, startMonth);
    }
    // With startDateLine and startMonth both absent, id is R.id.startDateLine when the walk stops,
    // so only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
