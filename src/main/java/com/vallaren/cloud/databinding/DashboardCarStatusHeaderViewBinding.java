/*
 * Binds the twelve child views of the car status header layout to typed final fields, three of
 * which use the app's own widget classes. inflate attaches the layout's views under the caller's
 * parent and then binds that same parent. bind checks each required id in a fixed order, stops at
 * the first one it cannot find, and reports that id by name in a NullPointerException. A binding
 * is built only when every view is present, so its fields are never null.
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
import com.vallaren.cloud.modules.achievement.widget.AlphaConstraintHelper;
import com.vallaren.cloud.modules.dashboard.widget.CarBluetoothIcon;
import com.vallaren.cloud.modules.dashboard.widget.DashboardBatteryWidget;

public final class DashboardCarStatusHeaderViewBinding implements ViewBinding {
  /**
   * This is the view that was given to bind. After inflate it is the caller's parent, not a
   * separate inflated root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final DashboardBatteryWidget batteryWidget;

  @NonNull
  public final CarBluetoothIcon bleStatus;

  @NonNull
  public final ImageView cloudLinkIcon;

  /**
   * The declared type is AlphaConstraintHelper, so the view with id db_car_error_group must be of
   * that class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AlphaConstraintHelper errorGroup;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ImageView exitIcon;

  @NonNull
  public final ImageView gearIcon;

  @NonNull
  public final TextView gearText;

  @NonNull
  public final ImageView goMapIcon;

  @NonNull
  public final ImageView rightImg;

  @NonNull
  public final TextView speedUnitText;

  /**
   * Only bind calls this constructor, once all twelve lookups have succeeded. The parameter names
   * keep the id names, and the field names differ from them.
   */
  private DashboardCarStatusHeaderViewBinding(@NonNull View rootView,
      @NonNull DashboardBatteryWidget dbCarBatteryWidget, @NonNull CarBluetoothIcon dbCarBleStatus,
      @NonNull ImageView dbCarCloudLink, @NonNull AlphaConstraintHelper dbCarErrorGroup,
      @NonNull ImageView dbCarErrorIcon, @NonNull TextView dbCarErrorText,
      @NonNull ImageView dbCarExit, @NonNull ImageView dbCarGearIv, @NonNull TextView dbCarGearTv,
      @NonNull ImageView dbCarGoMap, @NonNull ImageView dbCarRightImg,
      @NonNull TextView dbCarSpeedUnitTv) {
    this.rootView = rootView;
    this.batteryWidget = dbCarBatteryWidget;
    this.bleStatus = dbCarBleStatus;
    this.cloudLinkIcon = dbCarCloudLink;
    this.errorGroup = dbCarErrorGroup;
    this.errorIcon = dbCarErrorIcon;
    this.errorText = dbCarErrorText;
    this.exitIcon = dbCarExit;
    this.gearIcon = dbCarGearIv;
    this.gearText = dbCarGearTv;
    this.goMapIcon = dbCarGoMap;
    this.rightImg = dbCarRightImg;
    this.speedUnitText = dbCarSpeedUnitTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardCarStatusHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so a null parent is rejected here with
    // the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The return value is ignored because the two-argument inflate puts the layout's views inside
    // parent. bind then searches parent for them.
    inflater.inflate(R.layout.dashboard_car_status_header_view, parent);
    return bind(parent);
  }

  @NonNull
  public static DashboardCarStatusHeaderViewBinding bind(@NonNull View rootView) {
    // Leaving this block early means the view with the current id is missing.
    int id;
    // The ids mix snake_case with camelCase names such as dbCarGearIv, and each one must match the
    // layout's id exactly. When a lookup fails, id still holds that id as the block exits. For
    // example, a missing gear text leaves id equal to R.id.dbCarGearTv, even though every earlier
    // view was found.
    missingId: {
      id = R.id.db_car_battery_widget;
      DashboardBatteryWidget dbCarBatteryWidget = rootView.findViewById(id);
      if (dbCarBatteryWidget == null) {
        break missingId;
      }

      id = R.id.db_car_ble_status;
      CarBluetoothIcon dbCarBleStatus = rootView.findViewById(id);
      if (dbCarBleStatus == null) {
        break missingId;
      }

      id = R.id.db_car_cloud_link;
      ImageView dbCarCloudLink = rootView.findViewById(id);
      if (dbCarCloudLink == null) {
        break missingId;
      }

      id = R.id.db_car_error_group;
      AlphaConstraintHelper dbCarErrorGroup = rootView.findViewById(id);
      if (dbCarErrorGroup == null) {
        break missingId;
      }

      id = R.id.db_car_error_icon;
      ImageView dbCarErrorIcon = rootView.findViewById(id);
      if (dbCarErrorIcon == null) {
        break missingId;
      }

      id = R.id.db_car_error_text;
      TextView dbCarErrorText = rootView.findViewById(id);
      if (dbCarErrorText == null) {
        break missingId;
      }

      id = R.id.db_car_exit;
      ImageView dbCarExit = rootView.findViewById(id);
      if (dbCarExit == null) {
        break missingId;
      }

      id = R.id.dbCarGearIv;
      ImageView dbCarGearIv = rootView.findViewById(id);
      if (dbCarGearIv == null) {
        break missingId;
      }

      id = R.id.dbCarGearTv;
      TextView dbCarGearTv = rootView.findViewById(id);
      if (dbCarGearTv == null) {
        break missingId;
      }

      id = R.id.db_car_go_map;
      ImageView dbCarGoMap = rootView.findViewById(id);
      if (dbCarGoMap == null) {
        break missingId;
      }

      id = R.id.db_car_right_img;
      ImageView dbCarRightImg = rootView.findViewById(id);
      if (dbCarRightImg == null) {
        break missingId;
      }

      // DashboardCarStatusViewBinding also uses dbCarSpeedUnitTv. Because findViewById searches
      // only inside rootView, each binding finds the instance that lives in its own subtree.
      id = R.id.dbCarSpeedUnitTv;
      TextView dbCarSpeedUnitTv = rootView.findViewById(id);
      if (dbCarSpeedUnitTv == null) {
        break missingId;
      }

      // This line is reached only when none of the twelve lookups returned null.
      return new DashboardCarStatusHeaderViewBinding(rootView, dbCarBatteryWidget, dbCarBleStatus,
          dbCarCloudLink, dbCarErrorGroup, dbCarErrorIcon, dbCarErrorText, dbCarExit, dbCarGearIv,
          dbCarGearTv, dbCarGoMap, dbCarRightImg, dbCarSpeedUnitTv);
    }
    // Looks up the resource name of the id that failed, so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
