/*
 * Binds the navigation dashboard layout to typed fields. inflate builds the view tree from
 * R.layout.dashboard_navi_view, optionally adds it to a parent, and hands the root to bind. bind
 * looks up nine required child views by id in a fixed order. If one is absent, it stops and throws
 * a NullPointerException naming that view; otherwise it passes every view to the private
 * constructor. The resulting object only holds final references and adds no listeners, so callers
 * read the public fields and getRoot after a successful bind.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.maps.MapView;
import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.dashboard.widget.NaviMapColorModelWidget;
import com.vallaren.cloud.modules.dashboard.widget.NavigationSearchWidget;
import com.vallaren.cloud.modules.dashboard.widget.NavigationWidget;

/**
 * 仪表板导航视图 ViewBinding 类。
 * 用于将布局文件 {@code dashboard_navi_view.xml} 中的视图元素与代码中的变量进行绑定。
 * <p>
 * 该类包含以下视图：
 * <ul>
 *   <li>dashboardNaviContainer - 导航容器帧布局</li>
 *   <li>dashboardNaviMap - Google 地图视图</li>
 *   <li>dashboardSheet - 导航搜索组件</li>
 *   <li>naviColorChange - 导航地图颜色切换组件</li>
 *   <li>naviColorChangeBg - 导航地图颜色切换背景</li>
 *   <li>naviExit - 导航退出按钮</li>
 *   <li>naviGoDashboard - 返回仪表板按钮</li>
 *   <li>naviMoveLocation - 导航移动定位按钮</li>
 *   <li>naviWidget - 导航信息组件</li>
 * </ul>
 *
 */
public final class DashboardNaviViewBinding implements ViewBinding {
  /**
   * Root of the bound tree: the same object passed to bind, cast to ConstraintLayout, and the
   * value getRoot returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout dashboardNaviContainer;

  /**
   * Only the reference is held here; nothing in this class forwards activity or fragment lifecycle
   * calls to this MapView.
   */
  @NonNull
  public final MapView dashboardNaviMap;

  @NonNull
  public final NavigationSearchWidget dashboardSheet;

  @NonNull
  public final NaviMapColorModelWidget naviColorChange;

  @NonNull
  public final View naviColorChangeBg;

  @NonNull
  public final ImageView naviExit;

  @NonNull
  public final ImageView naviGoDashboard;

  @NonNull
  public final ImageView naviMoveLocation;

  @NonNull
  public final NavigationWidget naviWidget;

  private DashboardNaviViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout dashboardNaviContainer, @NonNull MapView dashboardNaviMap,
      @NonNull NavigationSearchWidget dashboardSheet,
      @NonNull NaviMapColorModelWidget naviColorChange, @NonNull View naviColorChangeBg,
      @NonNull ImageView naviExit, @NonNull ImageView naviGoDashboard,
      @NonNull ImageView naviMoveLocation, @NonNull NavigationWidget naviWidget) {
    this.rootView = rootView;
    this.dashboardNaviContainer = dashboardNaviContainer;
    this.dashboardNaviMap = dashboardNaviMap;
    this.dashboardSheet = dashboardSheet;
    this.naviColorChange = naviColorChange;
    this.naviColorChangeBg = naviColorChangeBg;
    this.naviExit = naviExit;
    this.naviGoDashboard = naviGoDashboard;
    this.naviMoveLocation = naviMoveLocation;
    this.naviWidget = naviWidget;
  }

  /**
   * 获取绑定的根视图。
   *
   * @return 根视图
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * 从布局 XML 文件中创建 ViewBinding 对象（不自动附加到父视图）。
   *
   * @param inflater LayoutInflater 对象
   * @return 创建的 ViewBinding 对象
   */
  @NonNull
  public static DashboardNaviViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root gets no parent-derived
    // layout params and stays detached.
    return inflate(inflater, null, false);
  }

  /**
   * 从布局 XML 文件中创建 ViewBinding 对象。
   *
   * @param inflater LayoutInflater 对象
   * @param parent 父视图
   * @param attachToParent 是否自动附加到父视图
   * @return 创建的 ViewBinding 对象
   */
  @NonNull
  public static DashboardNaviViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so the inflater can derive layout params from it without
    // attaching; attaching happens separately below. When attachToParent is true, parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.dashboard_navi_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any addView, so if a required view is missing, the root is already inside
    // the parent when the exception is thrown.
    return bind(root);
  }

  /**
   * 将现有的视图绑定到 ViewBinding 对象。
   *
   * @param rootView 根视图
   * @return 绑定后的 ViewBinding 对象
   * @throws NullPointerException 如果必要的视图未找到
   */
  @NonNull
  public static DashboardNaviViewBinding bind(@NonNull View rootView) {
    // 任一必需视图缺失时跳出代码块，并以该视图的 ID 抛出异常。
    int id;
    // Lookups run in declaration order, and id keeps the last id tried, so the exception names the
    // first missing view. For example, if the container and map are found but dashboard_sheet is
    // absent, the block exits with id equal to R.id.dashboard_sheet and no later lookups run.
    missingId: {
      id = R.id.dashboard_navi_container;
      FrameLayout dashboardNaviContainer = rootView.findViewById(id);
      if (dashboardNaviContainer == null) {
        break missingId;
      }

      id = R.id.dashboard_navi_map;
      MapView dashboardNaviMap = rootView.findViewById(id);
      if (dashboardNaviMap == null) {
        break missingId;
      }

      id = R.id.dashboard_sheet;
      NavigationSearchWidget dashboardSheet = rootView.findViewById(id);
      if (dashboardSheet == null) {
        break missingId;
      }

      id = R.id.navi_color_change;
      NaviMapColorModelWidget naviColorChange = rootView.findViewById(id);
      if (naviColorChange == null) {
        break missingId;
      }

      id = R.id.navi_color_change_bg;
      View naviColorChangeBg = rootView.findViewById(id);
      if (naviColorChangeBg == null) {
        break missingId;
      }

      id = R.id.navi_exit;
      ImageView naviExit = rootView.findViewById(id);
      if (naviExit == null) {
        break missingId;
      }

      id = R.id.navi_go_dashboard;
      ImageView naviGoDashboard = rootView.findViewById(id);
      if (naviGoDashboard == null) {
        break missingId;
      }

      id = R.id.navi_move_location;
      ImageView naviMoveLocation = rootView.findViewById(id);
      if (naviMoveLocation == null) {
        break missingId;
      }

      id = R.id.navi_widget;
      NavigationWidget naviWidget = rootView.findViewById(id);
      if (naviWidget == null) {
        break missingId;
      }

      // rootView itself must be a ConstraintLayout; any other root type fails this cast with a
      // ClassCastException even when all children were found.
      return new DashboardNaviViewBinding((ConstraintLayout) rootView, dashboardNaviContainer,
          dashboardNaviMap, dashboardSheet, naviColorChange, naviColorChangeBg, naviExit,
          naviGoDashboard, naviMoveLocation, naviWidget);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message, for
    // example one ending in id/dashboard_sheet. It throws Resources.NotFoundException if these
    // resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
