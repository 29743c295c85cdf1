/*
 * Binds the seven child views of the car status layout to typed final fields, including a
 * discharge curve widget and a status icon widget from the app. inflate attaches the layout under
 * the caller's parent and then binds that parent. bind resolves each id in a fixed order and
 * throws a NullPointerException that names the first id it cannot find.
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
import com.vallaren.cloud.modules.dashboard.widget.CarStatusDischargeCurveView;
import com.vallaren.cloud.modules.dashboard.widget.CarStatusIconView;

public final class DashboardCarStatusViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView speedLeftImg;

  @NonNull
  public final ImageView speedRightImg;

  @NonNull
  public final CarStatusDischargeCurveView dischargeCurveView;

  @NonNull
  public final CarStatusIconView statusIconView;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView speedUnitText;

  @NonNull
  public final TextView speedValueText;

  /**
   * Only bind calls this constructor, after all seven views have been found. Each parameter keeps
   * the name of the id it came from.
   */
  private DashboardCarStatusViewBinding(@NonNull View rootView,
      @NonNull ImageView carSpeedLeftImg, @NonNull ImageView carSpeedRightImg,
      @NonNull CarStatusDischargeCurveView carStatusDcCurveView,
      @NonNull CarStatusIconView carStatusIconView, @NonNull TextView carStatusTvView,
      @NonNull TextView dbCarSpeedUnitTv, @NonNull TextView dbCarSpeedValueTv) {
    this.rootView = rootView;
    this.speedLeftImg = carSpeedLeftImg;
    this.speedRightImg = carSpeedRightImg;
    this.dischargeCurveView = carStatusDcCurveView;
    this.statusIconView = carStatusIconView;
    this.statusText = carStatusTvView;
    this.speedUnitText = dbCarSpeedUnitTv;
    this.speedValueText = dbCarSpeedValueTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardCarStatusViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The nullness annotation is not checked at runtime, so this line makes a null parent fail
    // immediately with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The inflated views become children of parent, and the call's result is dropped. This is why
    // the binding is built on parent itself.
    inflater.inflate(R.layout.dashboard_car_status_view, parent);
    return bind(parent);
  }

  @NonNull
  public static DashboardCarStatusViewBinding bind(@NonNull View rootView) {
    // Leaving this block early means the view with the current id is missing.
    int id;
    // Lookups run in a fixed order, with id updated before each one. If carSpeedLeftImg and
    // carSpeedRightImg are found but carStatusDcCurveView is not, the break leaves id as
    // R.id.carStatusDcCurveView, and that is the name the exception reports.
    missingId: {
      id = R.id.carSpeedLeftImg;
      ImageView carSpeedLeftImg = rootView.findViewById(id);
      if (carSpeedLeftImg == null) {
        break missingId;
      }

      id = R.id.carSpeedRightImg;
      ImageView carSpeedRightImg = rootView.findViewById(id);
      if (carSpeedRightImg == null) {
        break missingId;
      }

      id = R.id.carStatusDcCurveView;
      CarStatusDischargeCurveView carStatusDcCurveView = rootView.findViewById(id);
      if (carStatusDcCurveView == null) {
        break missingId;
      }

      id = R.id.carStatusIconView;
      CarStatusIconView carStatusIconView = rootView.findViewById(id);
      if (carStatusIconView == null) {
        break missingId;
      }

      id = R.id.carStatusTvView;
      TextView carStatusTvView = rootView.findViewById(id);
      if (carStatusTvView == null) {
        break missingId;
      }

      // The header binding uses the same id. The lookup searches only under this rootView, so it
      // returns the copy that belongs to this layout.
      id = R.id.dbCarSpeedUnitTv;
      TextView dbCarSpeedUnitTv = rootView.findViewById(id);
      if (dbCarSpeedUnitTv == null) {
        break missingId;
      }

      id = R.id.dbCarSpeedValueTv;
      TextView dbCarSpeedValueTv = rootView.findViewById(id);
      if (dbCarSpeedValueTv == null) {
        break missingId;
      }

      // This line is reached only when every lookup has returned a view of the declared type.
      return new DashboardCarStatusViewBinding(rootView, carSpeedLeftImg, carSpeedRightImg,
          carStatusDcCurveView, carStatusIconView, carStatusTvView, dbCarSpeedUnitTv,
          dbCarSpeedValueTv);
    }
    // Maps the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
