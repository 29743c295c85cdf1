/*
 * Binds the bind-manager dialog layout to typed fields. inflate builds
 * R.layout.dialog_bind_manager, optionally adds it to a parent, and calls bind. bind finds
 * fourteen required views by id, including three SwitchButton controls and four TextView entries.
 * It either builds the binding or throws a NullPointerException naming the first absent view, and
 * the root must be a LinearLayout. Instances hold only final references and register no listeners,
 * so all behaviour is wired by code that uses the public fields.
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

/**
 * 绑定管理器对话框视图绑定类
 * 用于管理绑定管理器对话框视图的绑定操作
 *
 */
public final class DialogBindManagerBinding implements ViewBinding {
  /**
   * The LinearLayout handed to bind; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View cyclingRecordLine;

  @NonNull
  public final FrameLayout flBmDialogHistory;

  @NonNull
  public final FrameLayout flBmDialogRiding;

  @NonNull
  public final ImageView imgBmDialogCancel;

  @NonNull
  public final FrameLayout remoteStartLayout;

  /**
   * Looked up by R.id.remoteStartSwitch, a different id from the switchRemoteStart one used in the
   * confirm-use-permission dialog, although both sit beside a remoteStartLayout.
   */
  @NonNull
  public final SwitchButton remoteStartSwitch;

  @NonNull
  public final FrameLayout rlAlbumDialogTitle;

  @NonNull
  public final SwitchButton switchBmDialogHistory;

  @NonNull
  public final SwitchButton switchBmDialogRiding;

  @NonNull
  public final TextView tvBmChangeOwner;

  @NonNull
  public final TextView tvBmDialogTitle;

  @NonNull
  public final TextView tvBmEditRemark;

  @NonNull
  public final TextView tvBmRemoveBind;

  @NonNull
  public final View viewBmLine;

  /**
   * Only bind calls this, after every lookup succeeded, so all fifteen arguments are non-null.
   */
  private DialogBindManagerBinding(@NonNull LinearLayout rootView, @NonNull View cyclingRecordLine,
      @NonNull FrameLayout flBmDialogHistory, @NonNull FrameLayout flBmDialogRiding,
      @NonNull ImageView imgBmDialogCancel, @NonNull FrameLayout remoteStartLayout,
      @NonNull SwitchButton remoteStartSwitch, @NonNull FrameLayout rlAlbumDialogTitle,
      @NonNull SwitchButton switchBmDialogHistory, @NonNull SwitchButton switchBmDialogRiding,
      @NonNull TextView tvBmChangeOwner, @NonNull TextView tvBmDialogTitle,
      @NonNull TextView tvBmEditRemark, @NonNull TextView tvBmRemoveBind,
      @NonNull View viewBmLine) {
    this.rootView = rootView;
    this.cyclingRecordLine = cyclingRecordLine;
    this.flBmDialogHistory = flBmDialogHistory;
    this.flBmDialogRiding = flBmDialogRiding;
    this.imgBmDialogCancel = imgBmDialogCancel;
    this.remoteStartLayout = remoteStartLayout;
    this.remoteStartSwitch = remoteStartSwitch;
    this.rlAlbumDialogTitle = rlAlbumDialogTitle;
    this.switchBmDialogHistory = switchBmDialogHistory;
    this.switchBmDialogRiding = switchBmDialogRiding;
    this.tvBmChangeOwner = tvBmChangeOwner;
    this.tvBmDialogTitle = tvBmDialogTitle;
    this.tvBmEditRemark = tvBmEditRemark;
    this.tvBmRemoveBind = tvBmRemoveBind;
    this.viewBmLine = viewBmLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * 从LayoutInflater实例化布局并返回一个新的视图绑定对象
   *
   * @param inflater LayoutInflater用于 inflating 布局
   * @return 新的视图绑定对象
   */
  @NonNull
  public static DialogBindManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the root gets no layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  /**
   * 从LayoutInflater实例化布局并返回一个新的视图绑定对象
   *
   * @param inflater LayoutInflater用于 inflating 布局
   * @param parent 视图的父视图，用于设置布局参数
   * @param attachToParent 是否将布局添加到父视图
   * @return 新的视图绑定对象
   */
  @NonNull
  public static DialogBindManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater create matching layout params without attaching.
    // The explicit addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_bind_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Bind runs after addView, so a missing view throws with the root already added to the parent.
    return bind(root);
  }

  /**
   * 将视图绑定到对象上
   *
   * @param rootView 待绑定的视图
   * @return 绑定后的视图绑定对象
   */
  @NonNull
  public static DialogBindManagerBinding bind(@NonNull View rootView) {
    // 任一必需视图缺失时跳出代码块，并以该视图的 ID 抛出异常。
    int id;
    // The fourteen lookups run top to bottom, and id holds the last id tried. For example, if the
    // first six views exist but rl_album_dialog_title is missing, the block exits with id equal to
    // R.id.rl_album_dialog_title, and the two remaining switches and the text views are never
    // looked up. Ids such as cyclingRecordLine and remoteStartLayout also appear in the
    // confirm-use-permission layout, but each lookup searches only this rootView and its
    // descendants.
    missingId: {
      id = R.id.cyclingRecordLine;
      View cyclingRecordLine = rootView.findViewById(id);
      if (cyclingRecordLine == null) {
        break missingId;
      }

      id = R.id.fl_bm_dialog_history;
      FrameLayout flBmDialogHistory = rootView.findViewById(id);
      if (flBmDialogHistory == null) {
        break missingId;
      }

      id = R.id.fl_bm_dialog_riding;
      FrameLayout flBmDialogRiding = rootView.findViewById(id);
      if (flBmDialogRiding == null) {
        break missingId;
      }

      id = R.id.img_bm_dialog_cancel;
      ImageView imgBmDialogCancel = rootView.findViewById(id);
      if (imgBmDialogCancel == null) {
        break missingId;
      }

      id = R.id.remoteStartLayout;
      FrameLayout remoteStartLayout = rootView.findViewById(id);
      if (remoteStartLayout == null) {
        break missingId;
      }

      id = R.id.remoteStartSwitch;
      SwitchButton remoteStartSwitch = rootView.findViewById(id);
      if (remoteStartSwitch == null) {
        break missingId;
      }

      id = R.id.rl_album_dialog_title;
      FrameLayout rlAlbumDialogTitle = rootView.findViewById(id);
      if (rlAlbumDialogTitle == null) {
        break missingId;
      }

      id = R.id.switch_bm_dialog_history;
      SwitchButton switchBmDialogHistory = rootView.findViewById(id);
      if (switchBmDialogHistory == null) {
        break missingId;
      }

      id = R.id.switch_bm_dialog_riding;
      SwitchButton switchBmDialogRiding = rootView.findViewById(id);
      if (switchBmDialogRiding == null) {
        break missingId;
      }

      id = R.id.tv_bm_change_owner;
      TextView tvBmChangeOwner = rootView.findViewById(id);
      if (tvBmChangeOwner == null) {
        break missingId;
      }

      id = R.id.tv_bm_dialog_title;
      TextView tvBmDialogTitle = rootView.findViewById(id);
      if (tvBmDialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_bm_edit_remark;
      TextView tvBmEditRemark = rootView.findViewById(id);
      if (tvBmEditRemark == null) {
        break missingId;
      }

      id = R.id.tv_bm_remove_bind;
      TextView tvBmRemoveBind = rootView.findViewById(id);
      if (tvBmRemoveBind == null) {
        break missingId;
      }

      id = R.id.view_bm_line;
      View viewBmLine = rootView.findViewById(id);
      if (viewBmLine == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException even though
      // all lookups succeeded.
      return new DialogBindManagerBinding((LinearLayout) rootView, cyclingRecordLine,
          flBmDialogHistory, flBmDialogRiding, imgBmDialogCancel, remoteStartLayout,
          remoteStartSwitch, rlAlbumDialogTitle, switchBmDialogHistory, switchBmDialogRiding,
          tvBmChangeOwner, tvBmDialogTitle, tvBmEditRemark, tvBmRemoveBind, viewBmLine);
    }
    // Converts the failing int id into its package:type/entry name for the message; an id not in
    // these resources throws Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
