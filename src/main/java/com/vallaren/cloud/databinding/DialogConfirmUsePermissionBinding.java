/*
 * Binds the confirm-use-permission dialog layout. inflate builds
 * R.layout.dialog_confirm_use_permission, optionally adds it to a parent, and passes the root to
 * bind. bind requires thirteen child views, among them three SwitchButton controls and a
 * SingleLineAutoFitTextView title. It throws a NullPointerException naming the first one it cannot
 * find, and the root must be a LinearLayout. The binding only stores final references, so reading
 * switch states or handling clicks is left to callers of the public fields.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.view.SwitchButton;
import com.vallaren.view.autotextview.SingleLineAutoFitTextView;

/**
 * 确认使用权限对话框的视图绑定类
 * 用于管理确认使用权限对话框视图的绑定操作
 *
 */
public final class DialogConfirmUsePermissionBinding implements ViewBinding {
  /**
   * The LinearLayout passed to bind, exposed through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View cyclingRecordLine;

  @NonNull
  public final FrameLayout flCupDialogHistory;

  @NonNull
  public final FrameLayout flCupDialogRiding;

  @NonNull
  public final ImageView imgCupDialogCancel;

  @NonNull
  public final FrameLayout remoteStartLayout;

  @NonNull
  public final FrameLayout rlAlbumDialogTitle;

  @NonNull
  public final SwitchButton switchCupDialogHistory;

  @NonNull
  public final SwitchButton switchCupDialogRiding;

  /**
   * Looked up by R.id.switchRemoteStart, not the remoteStartSwitch id that the bind-manager dialog
   * uses for its remote-start switch.
   */
  @NonNull
  public final SwitchButton switchRemoteStart;

  @NonNull
  public final TextView titleDescTv;

  @NonNull
  public final View titleLine;

  /**
   * Typed as SingleLineAutoFitTextView, so the view at tv_cup_dialog_title must be that class or a
   * subclass, or the assignment from findViewById throws ClassCastException.
   */
  @NonNull
  public final SingleLineAutoFitTextView tvCupDialogTitle;

  @NonNull
  public final TextView txtCupDialogConfirm;

  /**
   * Private; bind is the only caller and invokes it once all thirteen lookups returned non-null.
   */
  private DialogConfirmUsePermissionBinding(@NonNull LinearLayout rootView,
      @NonNull View cyclingRecordLine, @NonNull FrameLayout flCupDialogHistory,
      @NonNull FrameLayout flCupDialogRiding, @NonNull ImageView imgCupDialogCancel,
      @NonNull FrameLayout remoteStartLayout, @NonNull FrameLayout rlAlbumDialogTitle,
      @NonNull SwitchButton switchCupDialogHistory, @NonNull SwitchButton switchCupDialogRiding,
      @NonNull SwitchButton switchRemoteStart, @NonNull TextView titleDescTv,
      @NonNull View titleLine, @NonNull SingleLineAutoFitTextView tvCupDialogTitle,
      @NonNull TextView txtCupDialogConfirm) {
    this.rootView = rootView;
    this.cyclingRecordLine = cyclingRecordLine;
    this.flCupDialogHistory = flCupDialogHistory;
    this.flCupDialogRiding = flCupDialogRiding;
    this.imgCupDialogCancel = imgCupDialogCancel;
    this.remoteStartLayout = remoteStartLayout;
    this.rlAlbumDialogTitle = rlAlbumDialogTitle;
    this.switchCupDialogHistory = switchCupDialogHistory;
    this.switchCupDialogRiding = switchCupDialogRiding;
    this.switchRemoteStart = switchRemoteStart;
    this.titleDescTv = titleDescTv;
    this.titleLine = titleLine;
    this.tvCupDialogTitle = tvCupDialogTitle;
    this.txtCupDialogConfirm = txtCupDialogConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * 使用 LayoutInflater 从布局 XML 文件中创建 ViewBinding 对象。
   *
   * @param inflater LayoutInflater 对象
   * @return 创建的 ViewBinding 对象
   */
  @NonNull
  public static DialogConfirmUsePermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so no layout params from a parent are applied to the root.
    return inflate(inflater, null, false);
  }

  /**
   * 使用 LayoutInflater 从布局 XML 文件中创建 ViewBinding 对象。
   *
   * @param inflater LayoutInflater 对象
   * @param parent 父容器
   * @param attachToParent 是否将布局视图添加到父容器中
   * @return 创建的 ViewBinding 对象
   */
  @NonNull
  public static DialogConfirmUsePermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive the root's layout params. addView below attaches the root
    // and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_confirm_use_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding follows addView, so a missing view throws after the root is already in the parent.
    return bind(root);
  }

  /**
   * 将现有视图绑定到 ViewBinding 对象。
   *
   * @param rootView 根视图
   * @return 创建的 ViewBinding 对象
   * @throws NullPointerException 如果找不到指定的 ID，则抛出空指针异常
   */
  @NonNull
  public static DialogConfirmUsePermissionBinding bind(@NonNull View rootView) {
    // 任一必需视图缺失时跳出代码块，并以该视图的 ID 抛出异常。
    int id;
    // Lookups go top to bottom, with id holding the last one tried. For example, if
    // cyclingRecordLine through switchRemoteStart are found but titleDescTv is absent, the block
    // exits with id equal to R.id.titleDescTv. titleLine, the title and the confirm text are then
    // never looked up.
    missingId: {
      id = R.id.cyclingRecordLine;
      View cyclingRecordLine = rootView.findViewById(id);
      if (cyclingRecordLine == null) {
        break missingId;
      }

      id = R.id.fl_cup_dialog_history;
      FrameLayout flCupDialogHistory = rootView.findViewById(id);
      if (flCupDialogHistory == null) {
        break missingId;
      }

      id = R.id.fl_cup_dialog_riding;
      FrameLayout flCupDialogRiding = rootView.findViewById(id);
      if (flCupDialogRiding == null) {
        break missingId;
      }

      id = R.id.img_cup_dialog_cancel;
      ImageView imgCupDialogCancel = rootView.findViewById(id);
      if (imgCupDialogCancel == null) {
        break missingId;
      }

      id = R.id.remoteStartLayout;
      FrameLayout remoteStartLayout = rootView.findViewById(id);
      if (remoteStartLayout == null) {
        break missingId;
      }

      id = R.id.rl_album_dialog_title;
      FrameLayout rlAlbumDialogTitle = rootView.findViewById(id);
      if (rlAlbumDialogTitle == null) {
        break missingId;
      }

      id = R.id.switch_cup_dialog_history;
      SwitchButton switchCupDialogHistory = rootView.findViewById(id);
      if (switchCupDialogHistory == null) {
        break missingId;
      }

      id = R.id.switch_cup_dialog_riding;
      SwitchButton switchCupDialogRiding = rootView.findViewById(id);
      if (switchCupDialogRiding == null) {
        break missingId;
      }

      id = R.id.switchRemoteStart;
      SwitchButton switchRemoteStart = rootView.findViewById(id);
      if (switchRemoteStart == null) {
        break missingId;
      }

      id = R.id.titleDescTv;
      TextView titleDescTv = rootView.findViewById(id);
      if (titleDescTv == null) {
        break missingId;
      }

      id = R.id.titleLine;
      View titleLine = rootView.findViewById(id);
      if (titleLine == null) {
        break missingId;
      }

      id = R.id.tv_cup_dialog_title;
      SingleLineAutoFitTextView tvCupDialogTitle = rootView.findViewById(id);
      if (tvCupDialogTitle == null) {
        break missingId;
      }

      id = R.id.txt_cup_dialog_confirm;
      TextView txtCupDialogConfirm = rootView.findViewById(id);
      if (txtCupDialogConfirm == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, even though all lookups
      // succeeded.
      return new DialogConfirmUsePermissionBinding((LinearLayout) rootView, cyclingRecordLine,
          flCupDialogHistory, flCupDialogRiding, imgCupDialogCancel, remoteStartLayout,
          rlAlbumDialogTitle, switchCupDialogHistory, switchCupDialogRiding, switchRemoteStart,
          titleDescTv, titleLine, tvCupDialogTitle, txtCupDialogConfirm);
    }
    // Turns the failing id into its package:type/entry name for the message; if these resources do
    // not know the id, Resources.NotFoundException is thrown instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
