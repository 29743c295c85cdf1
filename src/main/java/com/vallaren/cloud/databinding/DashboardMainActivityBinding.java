/*
 * Binds the dashboard activity layout, whose root is a CoordinatorLayout holding seven app panels,
 * to typed final fields. inflate creates the root without attaching it, adds it to parent only
 * when asked, and then calls bind. bind finds each panel by id in a fixed order and throws a
 * NullPointerException that names the first missing id. Only after every panel is found does bind
 * cast the root and build the binding.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.dashboard.init.DashboardInitPanel;
import com.vallaren.cloud.modules.dashboard.navi.DashboardNavigationView;
import com.vallaren.cloud.modules.dashboard.widget.BatteryDashboardPanel;
import com.vallaren.cloud.modules.dashboard.widget.CarStatusDockPanel;
import com.vallaren.cloud.modules.dashboard.widget.CarStatusHeaderPanel;
import com.vallaren.cloud.modules.dashboard.widget.CarStatusPanel;
import com.vallaren.cloud.modules.dashboard.widget.DashboardNaviSwitchPanel;

public final class DashboardMainActivityBinding implements ViewBinding {
  /**
   * The root is stored as a CoordinatorLayout, so getRoot returns that type and callers do not
   * need to cast it.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BatteryDashboardPanel batteryPanel;

  @NonNull
  public final CarStatusDockPanel dockPanel;

  @NonNull
  public final CarStatusHeaderPanel headerPanel;

  @NonNull
  public final CarStatusPanel carStatusPanel;

  /**
   * This field is filled from the view with id cyclingInfoPanel. The constructor parameter keeps
   * that id's name rather than the field's name.
   */
  @NonNull
  public final DashboardNaviSwitchPanel naviSwitchPanel;

  @NonNull
  public final DashboardInitPanel initPanel;

  @NonNull
  public final DashboardNavigationView naviView;

  /**
   * Only bind calls this constructor, after all seven lookups have succeeded, so no field can be
   * null.
   */
  private DashboardMainActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BatteryDashboardPanel batteryDbPanel, @NonNull CarStatusDockPanel carStatusDockPanel,
      @NonNull CarStatusHeaderPanel carStatusHeaderPanel,
      @NonNull CarStatusPanel carStatusPanel,
      @NonNull DashboardNaviSwitchPanel cyclingInfoPanel,
      @NonNull DashboardInitPanel dashboardInitPanel,
      @NonNull DashboardNavigationView naviView) {
    this.rootView = rootView;
    this.batteryPanel = batteryDbPanel;
    this.dockPanel = carStatusDockPanel;
    this.headerPanel = carStatusHeaderPanel;
    this.carStatusPanel = carStatusPanel;
    this.naviSwitchPanel = cyclingInfoPanel;
    this.initPanel = dashboardInitPanel;
    this.naviView = naviView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attach set to false, so parent only supplies layout params.
    // attachToParent set to true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dashboard_main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardMainActivityBinding bind(@NonNull View rootView) {
    // Leaving this block early means the view with the current id is missing.
    int id;
    // Each step sets id before it searches, so a break leaves id on the panel that could not be
    // found. For example, if the four car status panels are present but cyclingInfoPanel is
    // missing, the exception names cyclingInfoPanel and the later lookups never run.
    missingId: {
      id = R.id.batteryDbPanel;
      BatteryDashboardPanel batteryDbPanel = rootView.findViewById(id);
      if (batteryDbPanel == null) {
        break missingId;
      }

      id = R.id.carStatusDockPanel;
      CarStatusDockPanel carStatusDockPanel = rootView.findViewById(id);
      if (carStatusDockPanel == null) {
        break missingId;
      }

      id = R.id.carStatusHeaderPanel;
      CarStatusHeaderPanel carStatusHeaderPanel = rootView.findViewById(id);
      if (carStatusHeaderPanel == null) {
        break missingId;
      }

      id = R.id.carStatusPanel;
      CarStatusPanel carStatusPanel = rootView.findViewById(id);
      if (carStatusPanel == null) {
        break missingId;
      }

      id = R.id.cyclingInfoPanel;
      DashboardNaviSwitchPanel cyclingInfoPanel = rootView.findViewById(id);
      if (cyclingInfoPanel == null) {
        break missingId;
      }

      id = R.id.dashboardInitPanel;
      DashboardInitPanel dashboardInitPanel = rootView.findViewById(id);
      if (dashboardInitPanel == null) {
        break missingId;
      }

      id = R.id.navi_view;
      DashboardNavigationView naviView = rootView.findViewById(id);
      if (naviView == null) {
        break missingId;
      }

      // The root is cast only here, after all the lookups. A missing panel is therefore reported
      // before a wrong root type, and a root that is not a CoordinatorLayout throws
      // ClassCastException.
      return new DashboardMainActivityBinding((CoordinatorLayout) rootView, batteryDbPanel,
          carStatusDockPanel, carStatusHeaderPanel, carStatusPanel, cyclingInfoPanel,
          dashboardInitPanel, naviView);
    }
    // Converts the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
