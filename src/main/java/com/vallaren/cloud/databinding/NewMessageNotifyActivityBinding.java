/*
 * Binds a notification settings screen: a ConstraintLayout root with a notify-setting view, device
 * and inbox sections each made of a group, a list and a title, a no-receive text, and two included
 * sub-layouts. bind looks up every id below the root in order. For the two included layouts, it
 * finds their container by id and passes it to BaseTitlebarV2Binding.bind and
 * NewMessageNotifyWechatLayoutBinding.bind, whose own required views must also be present. Any
 * missing top-level id ends in a NullPointerException that names that id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.system.OpenNotifySettingView;

public final class NewMessageNotifyActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OpenNotifySettingView checkNotify;

  /**
   * This is a ConstraintLayout Group, whose visibility setting is applied to every view it
   * references.
   */
  @NonNull
  public final Group deviceGroup;

  @NonNull
  public final RecyclerView deviceList;

  @NonNull
  public final TextView deviceTitle;

  @NonNull
  public final Group inBoxGroup;

  @NonNull
  public final RecyclerView inBoxList;

  @NonNull
  public final TextView inBoxTitle;

  @NonNull
  public final TextView noReceive;

  /**
   * This holds a binding object for an included layout rather than a view; the included layout's
   * views are reached through that binding's own fields.
   */
  @NonNull
  public final BaseTitlebarV2Binding titleBar;

  @NonNull
  public final NewMessageNotifyWechatLayoutBinding wechatLayout;

  private NewMessageNotifyActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull OpenNotifySettingView checkNotify, @NonNull Group deviceGroup,
      @NonNull RecyclerView deviceList, @NonNull TextView deviceTitle, @NonNull Group inBoxGroup,
      @NonNull RecyclerView inBoxList, @NonNull TextView inBoxTitle, @NonNull TextView noReceive,
      @NonNull BaseTitlebarV2Binding titleBar,
      @NonNull NewMessageNotifyWechatLayoutBinding wechatLayout) {
    this.rootView = rootView;
    this.checkNotify = checkNotify;
    this.deviceGroup = deviceGroup;
    this.deviceList = deviceList;
    this.deviceTitle = deviceTitle;
    this.inBoxGroup = inBoxGroup;
    this.inBoxList = inBoxList;
    this.inBoxTitle = inBoxTitle;
    this.noReceive = noReceive;
    this.titleBar = titleBar;
    this.wechatLayout = wechatLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewMessageNotifyActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewMessageNotifyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is created detached; parent only informs the layout parameters, and addView runs
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.new_message_notify_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewMessageNotifyActivityBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.new_notify_check_notify;
      OpenNotifySettingView checkNotify = ViewBindings.findChildViewById(rootView, id);
      if (checkNotify == null) {
        break missingId;
      }

      id = R.id.new_notify_device_group;
      Group deviceGroup = ViewBindings.findChildViewById(rootView, id);
      if (deviceGroup == null) {
        break missingId;
      }

      id = R.id.new_notify_device_list;
      RecyclerView deviceList = ViewBindings.findChildViewById(rootView, id);
      if (deviceList == null) {
        break missingId;
      }

      id = R.id.new_notify_device_title;
      TextView deviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceTitle == null) {
        break missingId;
      }

      id = R.id.new_notify_in_box_group;
      Group inBoxGroup = ViewBindings.findChildViewById(rootView, id);
      if (inBoxGroup == null) {
        break missingId;
      }

      id = R.id.new_notify_in_box_list;
      RecyclerView inBoxList = ViewBindings.findChildViewById(rootView, id);
      if (inBoxList == null) {
        break missingId;
      }

      id = R.id.new_notify_in_box_title;
      TextView inBoxTitle = ViewBindings.findChildViewById(rootView, id);
      if (inBoxTitle == null) {
        break missingId;
      }

      id = R.id.new_notify_no_receive;
      TextView noReceive = ViewBindings.findChildViewById(rootView, id);
      if (noReceive == null) {
        break missingId;
      }

      id = R.id.new_notify_title;
      View titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      // This hands the found container to the title bar's own binding; any exception that binding
      // raises passes straight out of this method, since only null lookups reach the label's exit.
      BaseTitlebarV2Binding titleBar = BaseTitlebarV2Binding.bind(titleView);

      id = R.id.newNotifyWechatLayout;
      View wechatLayout = ViewBindings.findChildViewById(rootView, id);
      if (wechatLayout == null) {
        break missingId;
      }
      // The second included layout is handled the same way, and only after the title bar has
      // bound, so a failure here means every earlier id was found.
      NewMessageNotifyWechatLayoutBinding binding_wechatLayout = NewMessageNotifyWechatLayoutBinding.bind(wechatLayout);

      // The cast to ConstraintLayout happens only here, after all lookups succeed, so a wrong root
      // type shows up as ClassCastException only when every id was present.
      return new NewMessageNotifyActivityBinding((ConstraintLayout) rootView, checkNotify,
          deviceGroup, deviceList, deviceTitle, inBoxGroup, inBoxList, inBoxTitle, noReceive,
          titleBar, binding_wechatLayout);
    }
    // For example, if new_notify_no_receive is missing, id still holds that resource here, and its
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
