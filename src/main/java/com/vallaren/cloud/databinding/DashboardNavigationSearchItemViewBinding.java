/*
 * Binds one search-result row layout to typed fields. inflate builds the tree from
 * R.layout.dashboard_navigation_search_item_view, optionally adds it to a parent, and calls bind.
 * bind requires four child views and throws a NullPointerException naming the first one missing.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

/**
 * 仪表板导航搜索项目视图的 ViewBinding 类。
 * 该类用于绑定仪表板导航搜索项目的视图组件，
 * 包括显示位置名称、描述和图标等元素。
 *
 */
public final class DashboardNavigationSearchItemViewBinding implements ViewBinding {
  /**
   * The same object given to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView navigationSearchLocation;

  @NonNull
  public final TextView navigationSearchLocationDesc;

  @NonNull
  public final ImageView navigationSearchLocationIcon;

  @NonNull
  public final View navigationSearchLocationLine;

  /**
   * Private, so instances come only from bind, after each of the four lookups returned non-null.
   */
  private DashboardNavigationSearchItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView navigationSearchLocation,
      @NonNull TextView navigationSearchLocationDesc,
      @NonNull ImageView navigationSearchLocationIcon,
      @NonNull View navigationSearchLocationLine) {
    this.rootView = rootView;
    this.navigationSearchLocation = navigationSearchLocation;
    this.navigationSearchLocationDesc = navigationSearchLocationDesc;
    this.navigationSearchLocationIcon = navigationSearchLocationIcon;
    this.navigationSearchLocationLine = navigationSearchLocationLine;
  }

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
  public static DashboardNavigationSearchItemViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Null parent and false: the root is neither given parent-derived layout params nor attached.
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
  public static DashboardNavigationSearchItemViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from it without attaching.
    // When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.dashboard_navigation_search_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after addView, so a bind failure leaves the root already inside the parent.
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
  public static DashboardNavigationSearchItemViewBinding bind(@NonNull View rootView) {
    // 任一必需视图缺失时跳出代码块，并以该视图的 ID 抛出异常。
    int id;
    // Checks run in the order location, desc, icon, line, and id keeps the last id tried. If only
    // navigation_search_location_icon is absent, id is R.id.navigation_search_location_icon when
    // the block exits, and the line view is never looked up.
    missingId: {
      id = R.id.navigation_search_location;
      TextView navigationSearchLocation = rootView.findViewById(id);
      if (navigationSearchLocation == null) {
        break missingId;
      }

      id = R.id.navigation_search_location_desc;
      TextView navigationSearchLocationDesc = rootView.findViewById(id);
      if (navigationSearchLocationDesc == null) {
        break missingId;
      }

      id = R.id.navigation_search_location_icon;
      ImageView navigationSearchLocationIcon = rootView.findViewById(id);
      if (navigationSearchLocationIcon == null) {
        break missingId;
      }

      id = R.id.navigation_search_location_line;
      View navigationSearchLocationLine = rootView.findViewById(id);
      if (navigationSearchLocationLine == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or this cast throws ClassCastException after
      // the lookups succeed.
      return new DashboardNavigationSearchItemViewBinding((ConstraintLayout) rootView,
          navigationSearchLocation, navigationSearchLocationDesc, navigationSearchLocationIcon,
          navigationSearchLocationLine);
    }
    // Resolves the int id to its package:type/entry name for the message; an id unknown to these
    // resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
