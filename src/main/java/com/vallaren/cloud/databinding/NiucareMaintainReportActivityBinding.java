/*
 * Binds the views of the maintain report activity layout to typed fields so callers reach them
 * without repeated lookups. Either inflate overload creates the layout and hands its root to bind.
 * bind looks up fifteen child views by id in a fixed order and builds the binding only when every
 * one is found. The instance holds final references, so it stays tied to the one view tree it was
 * built from. A missing view or a root that is not a FrameLayout stops construction with an
 * exception instead of yielding a partly filled binding.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.ListViewForScrollView;

public final class NiucareMaintainReportActivityBinding implements ViewBinding {
  /**
   * The same object passed to bind, kept as a FrameLayout because bind casts it; getRoot returns
   * it.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each plain text field here has a counterpart ending in Screen, and bind looks the two up under
   * separate ids, so they are distinct views that must both exist in the layout.
   */
  @NonNull
  public final TextView carSkuTv;

  @NonNull
  public final TextView carSkuTvScreen;

  @NonNull
  public final TextView carframeIdTv;

  @NonNull
  public final TextView carframeIdTvScreen;

  @NonNull
  public final TextView endTimeTv;

  @NonNull
  public final TextView endTimeTvScreen;

  @NonNull
  public final TextView mileageTv;

  @NonNull
  public final TextView mileageTvScreen;

  @NonNull
  public final ListViewForScrollView reportItemList;

  @NonNull
  public final ScrollView reportScrollView;

  @NonNull
  public final FrameLayout screenshotTopLayout;

  @NonNull
  public final TextView serviceStoreNameTv;

  @NonNull
  public final TextView serviceStoreNameTvScreen;

  @NonNull
  public final TextView serviceTypeTv;

  @NonNull
  public final TextView serviceTypeTvScreen;

  /**
   * Private so that instances come only from bind, after every view has been checked for null.
   */
  private NiucareMaintainReportActivityBinding(@NonNull FrameLayout rootView,
      @NonNull TextView carSkuTv, @NonNull TextView carSkuTvScreen, @NonNull TextView carframeIdTv,
      @NonNull TextView carframeIdTvScreen, @NonNull TextView endTimeTv,
      @NonNull TextView endTimeTvScreen, @NonNull TextView mileageTv,
      @NonNull TextView mileageTvScreen, @NonNull ListViewForScrollView reportItemList,
      @NonNull ScrollView reportScrollView, @NonNull FrameLayout screenshotTopLayout,
      @NonNull TextView serviceStoreNameTv, @NonNull TextView serviceStoreNameTvScreen,
      @NonNull TextView serviceTypeTv, @NonNull TextView serviceTypeTvScreen) {
    this.rootView = rootView;
    this.carSkuTv = carSkuTv;
    this.carSkuTvScreen = carSkuTvScreen;
    this.carframeIdTv = carframeIdTv;
    this.carframeIdTvScreen = carframeIdTvScreen;
    this.endTimeTv = endTimeTv;
    this.endTimeTvScreen = endTimeTvScreen;
    this.mileageTv = mileageTv;
    this.mileageTvScreen = mileageTvScreen;
    this.reportItemList = reportItemList;
    this.reportScrollView = reportScrollView;
    this.screenshotTopLayout = screenshotTopLayout;
    this.serviceStoreNameTv = serviceStoreNameTv;
    this.serviceStoreNameTvScreen = serviceStoreNameTvScreen;
    this.serviceTypeTv = serviceTypeTv;
    this.serviceTypeTvScreen = serviceTypeTvScreen;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NiucareMaintainReportActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is not attached to any container and gets no
    // layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NiucareMaintainReportActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout's own root rather than
    // the parent; parent only supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.niucare_maintain_report_activity, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind gets the layout root in both cases, so its lookups search only the new subtree and not
    // the rest of the parent.
    return bind(root);
  }

  @NonNull
  public static NiucareMaintainReportActivityBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id for the error message.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, after a break, it still holds the id of the
      // view that was not found.
      id = R.id.carSkuTv;
      TextView carSkuTv = rootView.findViewById(id);
      if (carSkuTv == null) {
        break missingId;
      }

      id = R.id.carSkuTvScreen;
      TextView carSkuTvScreen = rootView.findViewById(id);
      if (carSkuTvScreen == null) {
        break missingId;
      }

      id = R.id.carframeIdTv;
      TextView carframeIdTv = rootView.findViewById(id);
      if (carframeIdTv == null) {
        break missingId;
      }

      id = R.id.carframeIdTvScreen;
      TextView carframeIdTvScreen = rootView.findViewById(id);
      if (carframeIdTvScreen == null) {
        break missingId;
      }

      id = R.id.endTimeTv;
      TextView endTimeTv = rootView.findViewById(id);
      if (endTimeTv == null) {
        break missingId;
      }

      id = R.id.endTimeTvScreen;
      TextView endTimeTvScreen = rootView.findViewById(id);
      if (endTimeTvScreen == null) {
        break missingId;
      }

      id = R.id.mileageTv;
      TextView mileageTv = rootView.findViewById(id);
      if (mileageTv == null) {
        break missingId;
      }

      id = R.id.mileageTvScreen;
      TextView mileageTvScreen = rootView.findViewById(id);
      if (mileageTvScreen == null) {
        break missingId;
      }

      id = R.id.reportItemList;
      ListViewForScrollView reportItemList = rootView.findViewById(id);
      if (reportItemList == null) {
        break missingId;
      }

      id = R.id.reportScrollView;
      ScrollView reportScrollView = rootView.findViewById(id);
      if (reportScrollView == null) {
        break missingId;
      }

      id = R.id.screenshotTopLayout;
      FrameLayout screenshotTopLayout = rootView.findViewById(id);
      if (screenshotTopLayout == null) {
        break missingId;
      }

      id = R.id.serviceStoreNameTv;
      TextView serviceStoreNameTv = rootView.findViewById(id);
      if (serviceStoreNameTv == null) {
        break missingId;
      }

      id = R.id.serviceStoreNameTvScreen;
      TextView serviceStoreNameTvScreen = rootView.findViewById(id);
      if (serviceStoreNameTvScreen == null) {
        break missingId;
      }

      id = R.id.serviceTypeTv;
      TextView serviceTypeTv = rootView.findViewById(id);
      if (serviceTypeTv == null) {
        break missingId;
      }

      id = R.id.serviceTypeTvScreen;
      TextView serviceTypeTvScreen = rootView.findViewById(id);
      if (serviceTypeTvScreen == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the cast throws ClassCastException if the
      // layout root is not a FrameLayout.
      return new NiucareMaintainReportActivityBinding((FrameLayout) rootView, carSkuTv,
          carSkuTvScreen, carframeIdTv, carframeIdTvScreen, endTimeTv, endTimeTvScreen, mileageTv,
          mileageTvScreen, reportItemList, reportScrollView, screenshotTopLayout, serviceStoreNameTv,
          serviceStoreNameTvScreen, serviceTypeTv, serviceTypeTvScreen);
    }
    // Only reached by a break; getResourceName turns the numeric id into its full resource name,
    // so a failed lookup at reportItemList reports that entry's name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
