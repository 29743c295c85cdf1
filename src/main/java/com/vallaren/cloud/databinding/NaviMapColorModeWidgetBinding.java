/*
 * Binds the navi_map_color_mode_widget layout into an existing parent instead of creating its own
 * root. inflate requires a non-null parent, inflates the layout directly into it, and then binds
 * the parent itself. The parent thus becomes the binding's root, and getRoot returns it typed only
 * as View. bind resolves eleven children and stops at the first absent ID: the auto, light and
 * night ImageViews with a check ImageView and a TextView for each, plus dashboardMapMode and the
 * background ConstraintLayout.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

import java.util.Objects;

public final class NaviMapColorModeWidgetBinding implements ViewBinding {
  /**
   * Holds whatever view was passed to bind. After inflate this is the caller's parent, not a view
   * created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView dashboardMapMode;

  @NonNull
  public final ImageView dashboardMapModeAuto;

  @NonNull
  public final ImageView dashboardMapModeAutoCheck;

  @NonNull
  public final TextView dashboardMapModeAutoText;

  @NonNull
  public final ConstraintLayout dashboardMapModeBg;

  @NonNull
  public final ImageView dashboardMapModeLight;

  @NonNull
  public final ImageView dashboardMapModeLightCheck;

  @NonNull
  public final TextView dashboardMapModeLightText;

  @NonNull
  public final ImageView dashboardMapModeNight;

  @NonNull
  public final ImageView dashboardMapModeNightCheck;

  @NonNull
  public final TextView dashboardMapModeNightText;

  private NaviMapColorModeWidgetBinding(@NonNull View rootView,
      @NonNull ImageView dashboardMapMode, @NonNull ImageView dashboardMapModeAuto,
      @NonNull ImageView dashboardMapModeAutoCheck, @NonNull TextView dashboardMapModeAutoText,
      @NonNull ConstraintLayout dashboardMapModeBg, @NonNull ImageView dashboardMapModeLight,
      @NonNull ImageView dashboardMapModeLightCheck, @NonNull TextView dashboardMapModeLightText,
      @NonNull ImageView dashboardMapModeNight, @NonNull ImageView dashboardMapModeNightCheck,
      @NonNull TextView dashboardMapModeNightText) {
    this.rootView = rootView;
    this.dashboardMapMode = dashboardMapMode;
    this.dashboardMapModeAuto = dashboardMapModeAuto;
    this.dashboardMapModeAutoCheck = dashboardMapModeAutoCheck;
    this.dashboardMapModeAutoText = dashboardMapModeAutoText;
    this.dashboardMapModeBg = dashboardMapModeBg;
    this.dashboardMapModeLight = dashboardMapModeLight;
    this.dashboardMapModeLightCheck = dashboardMapModeLightCheck;
    this.dashboardMapModeLightText = dashboardMapModeLightText;
    this.dashboardMapModeNight = dashboardMapModeNight;
    this.dashboardMapModeNightCheck = dashboardMapModeNightCheck;
    this.dashboardMapModeNightText = dashboardMapModeNightText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Only this two-argument form is offered, so a parent is mandatory and there is no way to get a
   * detached tree.
   */
  @NonNull
  public static NaviMapColorModeWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front with a NullPointerException whose message is "parent", before
    // any inflation happens.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root, the two-argument inflate attaches, so the layout's content is added to
    // parent and the returned view is not needed.
    inflater.inflate(R.layout.navi_map_color_mode_widget, parent);
    // Because the parent is bound, every lookup searches the whole parent, including children it
    // held before. An earlier child that shares one of these IDs could be returned instead of the
    // newly inflated one.
    return bind(parent);
  }

  @NonNull
  public static NaviMapColorModeWidgetBinding bind(@NonNull View rootView) {
    int id;
    // id records the current lookup, so after a break it names the first missing view. For
    // example, if only the night check icon is absent, the first nine lookups succeed and the
    // message names dashboard_map_mode_night_check.
    missingId: {
      id = R.id.dashboard_map_mode;
      ImageView dashboardMapMode = rootView.findViewById(id);
      if (dashboardMapMode == null) {
        break missingId;
      }

      id = R.id.dashboard_map_mode_auto;
      ImageView dashboardMapModeAuto = rootView.findViewById(id);
      if (dashboardMapModeAuto == null) {
        break missingId;
      }

      id = R.id.dashboard_map_mode_auto_check;
      ImageView dashboardMapModeAutoCheck = rootView.findViewById(id);
      if (dashboardMapModeAutoCheck == null) {
        break missingId;
      }

      id = R.id.dashboard_map_mode_auto_text;
      TextView dashboardMapModeAutoText = rootView.findViewById(id);
      if (dashboardMapModeAutoText == null) {
        break missingId;
      }

      id = R.id.dashboard_map_mode_bg;
      // The only ConstraintLayout here. A view of another type with this ID fails with
      // ClassCastException, not the missing-view exception.
      ConstraintLayout dashboardMapModeBg = rootView.findViewById(id);
      if (dashboardMapModeBg == null) {
        break missingId;
      }

      id = R.id.dashboard_map_mode_light;
      ImageView dashboardMapModeLight = rootView.findViewById(id);
      if (dashboardMapModeLight == null) {
        break missingId;
      }

      id = R.id.dashboard_map_mode_light_check;
      ImageView dashboardMapModeLightCheck = rootView.findViewById(id);
      if (dashboardMapModeLightCheck == null) {
        break missingId;
      }

      id = R.id.dashboard_map_mode_light_text;
      TextView dashboardMapModeLightText = rootView.findViewById(id);
      if (dashboardMapModeLightText == null) {
        break missingId;
      }

      id = R.id.dashboard_map_mode_night;
      ImageView dashboardMapModeNight = rootView.findViewById(id);
      if (dashboardMapModeNight == null) {
        break missingId;
      }

      id = R.id.dashboard_map_mode_night_check;
      ImageView dashboardMapModeNightCheck = rootView.findViewById(id);
      if (dashboardMapModeNightCheck == null) {
        break missingId;
      }

      id = R.id.dashboard_map_mode_night_text;
      TextView dashboardMapModeNightText = rootView.findViewById(id);
      if (dashboardMapModeNightText == null) {
        break missingId;
      }

      // No cast is needed because the root is typed as View, so bind accepts any view that
      // contains all eleven IDs.
      return new NaviMapColorModeWidgetBinding(rootView, dashboardMapMode, dashboardMapModeAuto,
          dashboardMapModeAutoCheck, dashboardMapModeAutoText, dashboardMapModeBg,
          dashboardMapModeLight, dashboardMapModeLightCheck, dashboardMapModeLightText,
          dashboardMapModeNight, dashboardMapModeNightCheck, dashboardMapModeNightText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name from getResourceName, in "package:id/entry" form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
