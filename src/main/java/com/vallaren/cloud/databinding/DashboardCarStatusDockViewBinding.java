/*
 * Binds the thirteen child views of the dock layout to typed final fields, so callers can reach
 * them without doing their own lookups. inflate adds the layout's views under a parent the caller
 * supplies, then passes that parent to bind. bind looks up each required id in a fixed order and
 * builds the binding only once every lookup has returned a view. If any lookup returns null, bind
 * throws a NullPointerException that names the first missing id by its resource name. The
 * constructor sets every field once, so a binding stays tied to the views it was built from.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class DashboardCarStatusDockViewBinding implements ViewBinding {
  /**
   * This is the view that was passed to bind. After inflate, it is the caller's parent rather than
   * a newly created view, so getRoot returns that parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView gpsIcon;

  @NonNull
  public final TextView gpsText;

  @NonNull
  public final ImageView gsmIcon;

  @NonNull
  public final TextView gsmText;

  @NonNull
  public final ImageView leftImg;

  @NonNull
  public final TextView mileageText;

  @NonNull
  public final TextView mileageCompanyText;

  @NonNull
  public final ImageView rightImg;

  @NonNull
  public final TextView temperatureText;

  @NonNull
  public final TextView temperatureCompanyText;

  @NonNull
  public final TextView timeText;

  /**
   * This is a ConstraintLayout Group, a helper whose visibility applies to the views it
   * references. It is looked up and bound like any other view, so the layout must contain it under
   * this id.
   */
  @NonNull
  public final Group weatherGroup;

  @NonNull
  public final ImageView weatherIcon;

  /**
   * Only bind calls this constructor, and only after every lookup has returned non-null, so none
   * of the fields can be null. The parameters follow the order of the lookups in bind.
   */
  private DashboardCarStatusDockViewBinding(@NonNull View rootView, @NonNull ImageView dbDockGps,
      @NonNull TextView dbDockGpsText, @NonNull ImageView dbDockGsm,
      @NonNull TextView dbDockGsmText, @NonNull ImageView dbDockLeftImg,
      @NonNull TextView dbDockMileage, @NonNull TextView dbDockMileageCompany,
      @NonNull ImageView dbDockRightImg, @NonNull TextView dbDockTemperature,
      @NonNull TextView dbDockTemperatureCompany, @NonNull TextView dbDockTime,
      @NonNull Group dbDockWeatherGroup, @NonNull ImageView dbDockWeatherIcon) {
    this.rootView = rootView;
    this.gpsIcon = dbDockGps;
    this.gpsText = dbDockGpsText;
    this.gsmIcon = dbDockGsm;
    this.gsmText = dbDockGsmText;
    this.leftImg = dbDockLeftImg;
    this.mileageText = dbDockMileage;
    this.mileageCompanyText = dbDockMileageCompany;
    this.rightImg = dbDockRightImg;
    this.temperatureText = dbDockTemperature;
    this.temperatureCompanyText = dbDockTemperatureCompany;
    this.timeText = dbDockTime;
    this.weatherGroup = dbDockWeatherGroup;
    this.weatherIcon = dbDockWeatherIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardCarStatusDockViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Nullness annotations are not enforced at runtime. This check makes a null parent fail at
    // once with the message "parent" instead of failing somewhere inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views under parent, and its return value is
    // not used. The new views therefore sit in parent's subtree, which is why bind receives parent
    // itself.
    inflater.inflate(R.layout.dashboard_car_status_dock_view, parent);
    return bind(parent);
  }

  @NonNull
  public static DashboardCarStatusDockViewBinding bind(@NonNull View rootView) {
    // Leaving this block early means the view with the current id is missing.
    int id;
    // The lookups run in a fixed order, and id always holds the id of the lookup in progress, so
    // after a break it names the first missing view. For example, if db_dock_gps and
    // db_dock_gps_text are found but db_dock_gsm is not, id is R.id.db_dock_gsm when the block
    // exits.
    missingId: {
      id = R.id.db_dock_gps;
      // findViewById searches rootView and its descendants, and its generic result is cast to the
      // declared type on assignment. A view that has this id but a different class therefore
      // throws ClassCastException here instead of taking the missing-view path.
      ImageView dbDockGps = rootView.findViewById(id);
      if (dbDockGps == null) {
        break missingId;
      }

      id = R.id.db_dock_gps_text;
      TextView dbDockGpsText = rootView.findViewById(id);
      if (dbDockGpsText == null) {
        break missingId;
      }

      id = R.id.db_dock_gsm;
      ImageView dbDockGsm = rootView.findViewById(id);
      if (dbDockGsm == null) {
        break missingId;
      }

      id = R.id.db_dock_gsm_text;
      TextView dbDockGsmText = rootView.findViewById(id);
      if (dbDockGsmText == null) {
        break missingId;
      }

      id = R.id.db_dock_left_img;
      ImageView dbDockLeftImg = rootView.findViewById(id);
      if (dbDockLeftImg == null) {
        break missingId;
      }

      id = R.id.db_dock_mileage;
      TextView dbDockMileage = rootView.findViewById(id);
      if (dbDockMileage == null) {
        break missingId;
      }

      id = R.id.db_dock_mileage_company;
      TextView dbDockMileageCompany = rootView.findViewById(id);
      if (dbDockMileageCompany == null) {
        break missingId;
      }

      id = R.id.db_dock_right_img;
      ImageView dbDockRightImg = rootView.findViewById(id);
      if (dbDockRightImg == null) {
        break missingId;
      }

      id = R.id.db_dock_temperature;
      TextView dbDockTemperature = rootView.findViewById(id);
      if (dbDockTemperature == null) {
        break missingId;
      }

      id = R.id.db_dock_temperature_company;
      TextView dbDockTemperatureCompany = rootView.findViewById(id);
      if (dbDockTemperatureCompany == null) {
        break missingId;
      }

      id = R.id.db_dock_time;
      TextView dbDockTime = rootView.findViewById(id);
      if (dbDockTime == null) {
        break missingId;
      }

      id = R.id.db_dock_weather_group;
      Group dbDockWeatherGroup = rootView.findViewById(id);
      if (dbDockWeatherGroup == null) {
        break missingId;
      }

      id = R.id.db_dock_weather_icon;
      ImageView dbDockWeatherIcon = rootView.findViewById(id);
      if (dbDockWeatherIcon == null) {
        break missingId;
      }

      // This line is reached only when all thirteen lookups have found their views.
      return new DashboardCarStatusDockViewBinding(rootView, dbDockGps, dbDockGpsText, dbDockGsm,
          dbDockGsmText, dbDockLeftImg, dbDockMileage, dbDockMileageCompany, dbDockRightImg,
          dbDockTemperature, dbDockTemperatureCompany, dbDockTime, dbDockWeatherGroup,
          dbDockWeatherIcon);
    }
    // Converts the numeric id into its resource name, so the exception message shows which layout
    // entry is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
