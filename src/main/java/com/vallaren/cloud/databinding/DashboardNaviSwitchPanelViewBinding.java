/*
 * Binds four child views of the navigation switch panel layout to typed final fields. One is a
 * Google Maps MapView, and the other three are app widgets. inflate attaches the layout under the
 * caller's parent and then binds that parent. bind resolves each id in order and throws a
 * NullPointerException that names the first one it cannot find.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.maps.MapView;
import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.dashboard.widget.DashboardCarParamsWidget;
import com.vallaren.cloud.modules.dashboard.widget.DashboardNaviWidget;
import com.vallaren.cloud.modules.dashboard.widget.InterceptCarView;

public final class DashboardNaviSwitchPanelViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final DashboardCarParamsWidget carParamsWidget;

  /**
   * The binding only holds this reference. Nothing in this class forwards lifecycle calls to the
   * MapView, so whoever owns the binding has to do that.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final InterceptCarView mapCardView;

  @NonNull
  public final DashboardNaviWidget naviWidget;

  /**
   * Only bind calls this constructor, once all four views have been found. The parameter names
   * come from the switch_panel ids.
   */
  private DashboardNaviSwitchPanelViewBinding(@NonNull View rootView,
      @NonNull DashboardCarParamsWidget switchPanelCarParams, @NonNull MapView switchPanelMap,
      @NonNull InterceptCarView switchPanelMapCard,
      @NonNull DashboardNaviWidget switchPanelNavi) {
    this.rootView = rootView;
    this.carParamsWidget = switchPanelCarParams;
    this.mapView = switchPanelMap;
    this.mapCardView = switchPanelMapCard;
    this.naviWidget = switchPanelNavi;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardNaviSwitchPanelViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so a null parent fails here with the
    // message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The views are attached under parent and the result of the call is unused, so bind searches
    // parent for them.
    inflater.inflate(R.layout.dashboard_navi_switch_panel_view, parent);
    return bind(parent);
  }

  @NonNull
  public static DashboardNaviSwitchPanelViewBinding bind(@NonNull View rootView) {
    // Leaving this block early means the view with the current id is missing.
    int id;
    // id tracks the lookup in progress. If switch_panel_car_params is found but switch_panel_map
    // is not, id is R.id.switch_panel_map when the block exits, and that is the name the exception
    // reports.
    missingId: {
      id = R.id.switch_panel_car_params;
      DashboardCarParamsWidget switchPanelCarParams = rootView.findViewById(id);
      if (switchPanelCarParams == null) {
        break missingId;
      }

      id = R.id.switch_panel_map;
      MapView switchPanelMap = rootView.findViewById(id);
      if (switchPanelMap == null) {
        break missingId;
      }

      id = R.id.switch_panel_map_card;
      InterceptCarView switchPanelMapCard = rootView.findViewById(id);
      if (switchPanelMapCard == null) {
        break missingId;
      }

      id = R.id.switch_panel_navi;
      DashboardNaviWidget switchPanelNavi = rootView.findViewById(id);
      if (switchPanelNavi == null) {
        break missingId;
      }

      // This line is reached only when all four views exist with the declared types.
      return new DashboardNaviSwitchPanelViewBinding(rootView, switchPanelCarParams, switchPanelMap,
          switchPanelMapCard, switchPanelNavi);
    }
    // Resolves the failing id to its resource name, so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
