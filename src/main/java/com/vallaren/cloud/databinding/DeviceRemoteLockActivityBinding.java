/*
 * Binds the remote lock screen layout. inflate builds R.layout.device_remote_lock_activity,
 * optionally adds it to a parent, and calls bind. bind requires five child views by id and throws
 * a NullPointerException naming the first missing one; otherwise it wraps them together with the
 * root.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

/**
 * 设备远程锁定界面的视图绑定类
 * 该类用于绑定设备远程锁定界面的视图组件，包括锁定命令按钮、
 * 容器滚动视图、刷新按钮、锁定状态图标和文本等元素。
 *
 */
public final class DeviceRemoteLockActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView lockCmdOperateBtn;

  @NonNull
  public final NestedScrollView lockContainerSV;

  @NonNull
  public final TextView lockRefreshBtn;

  @NonNull
  public final ImageView lockStateIv;

  @NonNull
  public final TextView lockStateTv;

  /**
   * Refers to the same FrameLayout object as rootView, because bind fills both from the one root
   * cast.
   */
  @NonNull
  public final FrameLayout rootContentView;

  private DeviceRemoteLockActivityBinding(@NonNull FrameLayout rootView,
      @NonNull TextView lockCmdOperateBtn, @NonNull NestedScrollView lockContainerSV,
      @NonNull TextView lockRefreshBtn, @NonNull ImageView lockStateIv,
      @NonNull TextView lockStateTv, @NonNull FrameLayout rootContentView) {
    this.rootView = rootView;
    this.lockCmdOperateBtn = lockCmdOperateBtn;
    this.lockContainerSV = lockContainerSV;
    this.lockRefreshBtn = lockRefreshBtn;
    this.lockStateIv = lockStateIv;
    this.lockStateTv = lockStateTv;
    this.rootContentView = rootContentView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * 从XML布局文件创建视图绑定实例，不附加到父视图
   *
   * @param inflater LayoutInflater 用于实例化布局
   * @return 新创建的视图绑定实例
   */
  @NonNull
  public static DeviceRemoteLockActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root carries no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  /**
   * 从XML布局文件创建视图绑定实例
   *
   * @param inflater LayoutInflater 用于实例化布局
   * @param parent 父视图，新创建的视图将附加到此父视图
   * @param attachToParent 是否将实例附加到父视图
   * @return 新创建的视图绑定实例
   */
  @NonNull
  public static DeviceRemoteLockActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens in the next step and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.device_remote_lock_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after addView, so a missing view throws with the root already added to the parent.
    return bind(root);
  }

  /**
   * 将现有视图绑定到绑定类实例
   *
   * @param rootView 要绑定的根视图
   * @return 新创建的视图绑定实例
   */
  @NonNull
  public static DeviceRemoteLockActivityBinding bind(@NonNull View rootView) {
    // 任一必需视图缺失时跳出代码块，并以该视图的 ID 抛出异常。
    int id;
    // The order is lockCmdOperateBtn, lockContainerSV, lockRefreshBtn, lockStateIv, lockStateTv.
    // For example, with the button and scroll view present but lockRefreshBtn absent, id ends as
    // R.id.lockRefreshBtn and the last two lookups are skipped.
    missingId: {
      id = R.id.lockCmdOperateBtn;
      TextView lockCmdOperateBtn = rootView.findViewById(id);
      if (lockCmdOperateBtn == null) {
        break missingId;
      }

      id = R.id.lockContainerSV;
      NestedScrollView lockContainerSV = rootView.findViewById(id);
      if (lockContainerSV == null) {
        break missingId;
      }

      id = R.id.lockRefreshBtn;
      TextView lockRefreshBtn = rootView.findViewById(id);
      if (lockRefreshBtn == null) {
        break missingId;
      }

      id = R.id.lockStateIv;
      ImageView lockStateIv = rootView.findViewById(id);
      if (lockStateIv == null) {
        break missingId;
      }

      id = R.id.lockStateTv;
      TextView lockStateTv = rootView.findViewById(id);
      if (lockStateTv == null) {
        break missingId;
      }

      // No lookup here: the root itself serves as rootContentView, so the root must be a
      // FrameLayout or this cast throws ClassCastException.
      FrameLayout rootContentView = (FrameLayout) rootView;

      return new DeviceRemoteLockActivityBinding((FrameLayout) rootView, lockCmdOperateBtn,
          lockContainerSV, lockRefreshBtn, lockStateIv, lockStateTv, rootContentView);
    }
    // Reached only via break, with id holding the missing view's id, which getResourceName turns
    // into a package:type/entry name; an unknown id throws Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
