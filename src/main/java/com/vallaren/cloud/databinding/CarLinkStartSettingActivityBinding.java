/*
 * Binds the car_link_start_setting_activity layout to typed fields, including a nested binding for
 * its included title bar. The inflate overloads create the layout and hand its root to bind. bind
 * looks up each required child in turn and throws a NullPointerException naming the first id it
 * cannot find. The resulting holder keeps the root under two names: rootView_ for getRoot and the
 * public rootView.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class CarLinkStartSettingActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final CardView carLinkSaveRl;

  @NonNull
  public final TextView carLinkSaveTv;

  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final NestedScrollView timeoutsNsv;

  @NonNull
  public final RecyclerView timeoutsRv;

  /**
   * A binding of its own over the included title bar rather than a bare view, so the title bar's
   * children are reached as fields of titleLayout.
   */
  @NonNull
  public final BaseTitlebarNewBinding titleLayout;

  @NonNull
  public final TextView tvHint;

  private CarLinkStartSettingActivityBinding(@NonNull RelativeLayout rootView_,
      @NonNull CardView carLinkSaveRl, @NonNull TextView carLinkSaveTv,
      @NonNull RelativeLayout rootView, @NonNull NestedScrollView timeoutsNsv,
      @NonNull RecyclerView timeoutsRv, @NonNull BaseTitlebarNewBinding titleLayout,
      @NonNull TextView tvHint) {
    this.rootView_ = rootView_;
    this.carLinkSaveRl = carLinkSaveRl;
    this.carLinkSaveTv = carLinkSaveTv;
    this.rootView = rootView;
    this.timeoutsNsv = timeoutsNsv;
    this.timeoutsRv = timeoutsRv;
    this.titleLayout = titleLayout;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static CarLinkStartSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkStartSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the layout root is what comes back. The parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.car_link_start_setting_activity, parent, false);
    // When this flag is true the parent must be non-null, otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkStartSettingActivityBinding bind(@NonNull View rootView) {
    // A missing required child view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.carLinkSaveRl;
      CardView carLinkSaveRl = ViewBindings.findChildViewById(rootView, id);
      if (carLinkSaveRl == null) {
        break missingId;
      }

      id = R.id.carLinkSaveTv;
      TextView carLinkSaveTv = ViewBindings.findChildViewById(rootView, id);
      if (carLinkSaveTv == null) {
        break missingId;
      }

      // The root itself serves as the public rootView field. If the layout root is not a
      // RelativeLayout, this cast throws ClassCastException before any later lookup runs.
      RelativeLayout rootViewLayout = (RelativeLayout) rootView;

      id = R.id.timeoutsNsv;
      NestedScrollView timeoutsNsv = ViewBindings.findChildViewById(rootView, id);
      if (timeoutsNsv == null) {
        break missingId;
      }

      id = R.id.timeoutsRv;
      RecyclerView timeoutsRv = ViewBindings.findChildViewById(rootView, id);
      if (timeoutsRv == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      // Found as a plain View because its root is handed on to BaseTitlebarNewBinding.bind, which
      // checks its own children and throws if one is missing.
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      BaseTitlebarNewBinding titleLayoutBinding = BaseTitlebarNewBinding.bind(titleLayout);

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      return new CarLinkStartSettingActivityBinding((RelativeLayout) rootView, carLinkSaveRl,
          carLinkSaveTv, rootViewLayout, timeoutsNsv, timeoutsRv, titleLayoutBinding, tvHint);
    }
    // id holds the last id tried, which is the missing one, because each assignment comes before
    // its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
