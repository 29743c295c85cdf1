/*
 * Binds the per-kilometer electricity chart layout: a background, a column chart and a horizontal
 * scroll view. Unlike a standalone layout, inflate needs a parent and inflates straight into it,
 * then binds the parent itself. As a result, getRoot returns the parent passed in and not a view
 * created by the layout.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.battery.view.perkilometer.BatteryElectricPerKilometerChartBg;
import com.vallaren.cloud.modules.battery.view.perkilometer.BatteryElectricPerKilometerChartColumns;

public final class BatteryDetailElectricChartLayoutBinding implements ViewBinding {
  /**
   * Typed as View because bind stores its argument with no cast; after inflate it is the parent
   * that received the layout.
   */
  @NonNull
  private final View rootView;

  /**
   * 背景
   */
  @NonNull
  public final BatteryElectricPerKilometerChartBg batterElectricityChartBg;

  /**
   * 用电量柱状图
   */
  @NonNull
  public final BatteryElectricPerKilometerChartColumns batterElectricityChartColumns;

  /**
   * 图表滚动布局
   */
  @NonNull
  public final HorizontalScrollView chartScrollView;

  private BatteryDetailElectricChartLayoutBinding(@NonNull View rootView,
      @NonNull BatteryElectricPerKilometerChartBg batterElectricityChartBg,
      @NonNull BatteryElectricPerKilometerChartColumns batterElectricityChartColumns,
      @NonNull HorizontalScrollView chartScrollView) {
    this.rootView = rootView;
    this.batterElectricityChartBg = batterElectricityChartBg;
    this.batterElectricityChartColumns = batterElectricityChartColumns;
    this.chartScrollView = chartScrollView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BatteryDetailElectricChartLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked by hand because @NonNull is not enforced at runtime; a null parent fails here with
    // the message parent rather than inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent, so no addView is needed and
    // bind then searches from parent.
    inflater.inflate(R.layout.battery_detail_electric_chart_layout, parent);
    // Binding parent means lookups cover all of parent's descendants, so another child of parent
    // with one of these ids could be found first.
    return bind(parent);
  }

  @NonNull
  public static BatteryDetailElectricChartLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.batterElectricityChartBg;
      BatteryElectricPerKilometerChartBg batterElectricityChartBg = ViewBindings.findChildViewById(rootView, id);
      if (batterElectricityChartBg == null) {
        break missingId;
      }

      id = R.id.batterElectricityChartColumns;
      BatteryElectricPerKilometerChartColumns batterElectricityChartColumns = ViewBindings.findChildViewById(rootView, id);
      if (batterElectricityChartColumns == null) {
        break missingId;
      }

      id = R.id.chartScrollView;
      HorizontalScrollView chartScrollView = ViewBindings.findChildViewById(rootView, id);
      if (chartScrollView == null) {
        break missingId;
      }

      // No cast on the root, so any view works as long as the three ids resolve below it.
      return new BatteryDetailElectricChartLayoutBinding(rootView, batterElectricityChartBg,
          batterElectricityChartColumns, chartScrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
