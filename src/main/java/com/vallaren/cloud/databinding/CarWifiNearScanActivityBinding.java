/*
 * Binds the car_wifi_near_scan_activity layout. inflate builds the tree, and bind resolves the
 * scan views under the LinearLayout root, which it also exposes as llRoot. The title bar is an
 * included layout: its view is found by id and then wrapped in a BaseTitlebarNewBinding, which
 * callers reach through titleLayout instead of a raw view.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class CarWifiNearScanActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clScanResult;

  @NonNull
  public final AppCompatImageView ivScan;

  @NonNull
  public final LinearLayout llScan;

  @NonNull
  public final LinearLayout llRoot;

  /**
   * A nested binding, not a view; its root is the view found under R.id.titleLayout.
   */
  @NonNull
  public final BaseTitlebarNewBinding titleLayout;

  @NonNull
  public final TextView tvScanTitle;

  private CarWifiNearScanActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clScanResult, @NonNull AppCompatImageView ivScan,
      @NonNull LinearLayout llScan, @NonNull LinearLayout llRoot,
      @NonNull BaseTitlebarNewBinding titleLayout, @NonNull TextView tvScanTitle) {
    this.rootView = rootView;
    this.clScanResult = clScanResult;
    this.ivScan = ivScan;
    this.llScan = llScan;
    this.llRoot = llRoot;
    this.titleLayout = titleLayout;
    this.tvScanTitle = tvScanTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarWifiNearScanActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarWifiNearScanActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens in the addView below, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.car_wifi_near_scan_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarWifiNearScanActivityBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    // Order is clScanResult, ivScan, llScan, the root cast, titleLayout, then tvScanTitle. The
    // first absent view is the one named in the exception.
    missingId: {
      id = R.id.clScanResult;
      ConstraintLayout clScanResult = ViewBindings.findChildViewById(rootView, id);
      if (clScanResult == null) {
        break missingId;
      }

      id = R.id.ivScan;
      AppCompatImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.llScan;
      LinearLayout llScan = ViewBindings.findChildViewById(rootView, id);
      if (llScan == null) {
        break missingId;
      }

      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.titleLayout;
      // Looked up as a plain View because only the nested binding needs its concrete type.
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // Runs before tvScanTitle is checked, so any exception thrown inside the nested bind
      // surfaces ahead of a missing tvScanTitle.
      BaseTitlebarNewBinding binding_titleLayout = BaseTitlebarNewBinding.bind(titleLayout);

      id = R.id.tvScanTitle;
      TextView tvScanTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvScanTitle == null) {
        break missingId;
      }

      return new CarWifiNearScanActivityBinding((LinearLayout) rootView, clScanResult, ivScan,
          llScan, llRoot, binding_titleLayout, tvScanTitle);
    }
    // Only reached by a break from this block, so id names the view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
