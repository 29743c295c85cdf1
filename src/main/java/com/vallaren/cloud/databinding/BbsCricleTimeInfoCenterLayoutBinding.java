/*
 * Collects seven required views of a layout that is inflated into an existing parent instead of
 * producing its own root. inflate attaches the layout's views to that parent and passes the parent
 * to bind. bind finds each view by id among the parent's descendants in declared order and throws
 * as soon as one is absent. The parent is therefore what getRoot returns.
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
 * Holds the views of R.layout.bbs_cricle_time_info_center_layout. Every field is non-null once bind succeeds.
 */
public final class BbsCricleTimeInfoCenterLayoutBinding implements ViewBinding {
  /**
   * The view that bind searched; after inflate this is the caller's parent, not a view the layout
   * created.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvStartMonth;

  @NonNull
  public final TextView tvStartDay;

  @NonNull
  public final TextView tvEndMonth;

  @NonNull
  public final TextView tvEndDay;

  @NonNull
  public final LinearLayout llDetail;

  private BbsCricleTimeInfoCenterLayoutBinding(@NonNull View rootView, @NonNull TextView tvAddress,
      @NonNull TextView tvCity, @NonNull TextView tvStartMonth, @NonNull TextView tvStartDay,
      @NonNull TextView tvEndMonth, @NonNull TextView tvEndDay, @NonNull LinearLayout llDetail) {
    this.rootView = rootView;
    this.tvAddress = tvAddress;
    this.tvCity = tvCity;
    this.tvStartMonth = tvStartMonth;
    this.tvStartDay = tvStartDay;
    this.tvEndMonth = tvEndMonth;
    this.tvEndDay = tvEndDay;
    this.llDetail = llDetail;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsCricleTimeInfoCenterLayoutBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The explicit check fails early with the message parent, before the inflater ever uses a null
    // parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.bbs_cricle_time_info_center_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static BbsCricleTimeInfoCenterLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of these lookups decides which missing id is reported: if tvAddress and tvCity
      // are both absent, only tvAddress is named.
      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvCity;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tvStartMonth;
      TextView tvStartMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvStartMonth == null) {
        break missingId;
      }

      id = R.id.tvStartDay;
      TextView tvStartDay = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDay == null) {
        break missingId;
      }

      id = R.id.tvEndMonth;
      TextView tvEndMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvEndMonth == null) {
        break missingId;
      }

      id = R.id.tvEndDay;
      TextView tvEndDay = ViewBindings.findChildViewById(rootView, id);
      if (tvEndDay == null) {
        break missingId;
      }

      id = R.id.llDetail;
      // findChildViewById returns its result cast to the declared type, so a view with this id
      // that is not a LinearLayout makes the assignment throw ClassCastException.
      LinearLayout llDetail = ViewBindings.findChildViewById(rootView, id);
      if (llDetail == null) {
        break missingId;
      }

      return new BbsCricleTimeInfoCenterLayoutBinding(rootView, tvAddress, tvCity, tvStartMonth,
          tvStartDay, tvEndMonth, tvEndDay, llDetail);
    }
    // getResourceName turns the failed int id back into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
