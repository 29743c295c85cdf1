/*
 * Binds the navi_widget layout into a caller-supplied parent and exposes seven of its children:
 * six TextViews and one ImageView. inflate adds the layout's content straight to the parent and
 * then binds that parent, so the parent serves as the root that getRoot returns. bind looks up
 * each child by ID in declaration order and throws on the first one it cannot find.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

import java.util.Objects;

public final class NaviWidgetBinding implements ViewBinding {
  /**
   * After inflate this is the caller's parent, typed only as View, so no cast is made on it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView dashboardNaviAddress;

  @NonNull
  public final TextView dashboardNaviClose;

  @NonNull
  public final TextView dashboardNaviDistance;

  @NonNull
  public final TextView dashboardNaviDistanceCompany;

  @NonNull
  public final ImageView dashboardNaviImage;

  @NonNull
  public final TextView dashboardNaviLast;

  @NonNull
  public final TextView dashboardNaviTime;

  private NaviWidgetBinding(@NonNull View rootView, @NonNull TextView dashboardNaviAddress,
      @NonNull TextView dashboardNaviClose, @NonNull TextView dashboardNaviDistance,
      @NonNull TextView dashboardNaviDistanceCompany, @NonNull ImageView dashboardNaviImage,
      @NonNull TextView dashboardNaviLast, @NonNull TextView dashboardNaviTime) {
    this.rootView = rootView;
    this.dashboardNaviAddress = dashboardNaviAddress;
    this.dashboardNaviClose = dashboardNaviClose;
    this.dashboardNaviDistance = dashboardNaviDistance;
    this.dashboardNaviDistanceCompany = dashboardNaviDistanceCompany;
    this.dashboardNaviImage = dashboardNaviImage;
    this.dashboardNaviLast = dashboardNaviLast;
    this.dashboardNaviTime = dashboardNaviTime;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NaviWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent" before anything is inflated.
    Objects.requireNonNull(parent, "parent");
    // Passing parent as the root attaches the inflated content to it, and the return value is
    // ignored.
    inflater.inflate(R.layout.navi_widget, parent);
    // Lookups then run over the whole parent, so any child it already held with a matching ID
    // could be found first.
    return bind(parent);
  }

  @NonNull
  public static NaviWidgetBinding bind(@NonNull View rootView) {
    int id;
    // Before each findViewById, id is set to the ID being looked up, so a break leaves it on the
    // first missing view. If dashboard_navi_last is absent, five lookups succeed first and the
    // message names that ID.
    missingId: {
      id = R.id.dashboard_navi_address;
      TextView dashboardNaviAddress = rootView.findViewById(id);
      if (dashboardNaviAddress == null) {
        break missingId;
      }

      id = R.id.dashboard_navi_close;
      TextView dashboardNaviClose = rootView.findViewById(id);
      if (dashboardNaviClose == null) {
        break missingId;
      }

      id = R.id.dashboard_navi_distance;
      TextView dashboardNaviDistance = rootView.findViewById(id);
      if (dashboardNaviDistance == null) {
        break missingId;
      }

      id = R.id.dashboard_navi_distance_company;
      TextView dashboardNaviDistanceCompany = rootView.findViewById(id);
      if (dashboardNaviDistanceCompany == null) {
        break missingId;
      }

      id = R.id.dashboard_navi_image;
      // The single ImageView. A view of another class with this ID gives ClassCastException rather
      // than the missing-view exception.
      ImageView dashboardNaviImage = rootView.findViewById(id);
      if (dashboardNaviImage == null) {
        break missingId;
      }

      id = R.id.dashboard_navi_last;
      TextView dashboardNaviLast = rootView.findViewById(id);
      if (dashboardNaviLast == null) {
        break missingId;
      }

      id = R.id.dashboard_navi_time;
      TextView dashboardNaviTime = rootView.findViewById(id);
      if (dashboardNaviTime == null) {
        break missingId;
      }

      // Reached only after all seven lookups return non-null, so every field of the binding is
      // set.
      return new NaviWidgetBinding(rootView, dashboardNaviAddress, dashboardNaviClose,
          dashboardNaviDistance, dashboardNaviDistanceCompany, dashboardNaviImage, dashboardNaviLast,
          dashboardNaviTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing ID as a resource name, in "package:id/entry" form, inside a
    // NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
