/*
 * Binds the message_notification_tab_item layout, a LinearLayout row with a skip image, a state
 * text, a time text and a car-info RelativeLayout next to the texts tv_car_sn and tv_car_type.
 * bind takes the root as messageAdapterLayout, then finds six children by id in order, throwing
 * with the name of the first one absent. Field names differ from the ids they come from;
 * adapterSkipImg, for example, is found by niu_state_message_adapter_skip. Tracing a field back to
 * the layout therefore has to go through bind.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class MessageNotificationTabItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as the root; bind fills it with a cast, not a lookup.
   */
  @NonNull
  public final LinearLayout messageAdapterLayout;

  @NonNull
  public final ImageView adapterSkipImg;

  @NonNull
  public final TextView adapterStateText;

  @NonNull
  public final TextView adapterTimeText;

  @NonNull
  public final RelativeLayout carInfoLayout;

  @NonNull
  public final TextView carSnText;

  @NonNull
  public final TextView carTypeText;

  /**
   * Parameter names follow the layout ids and are stored under different field names. The
   * assignment order below is the only mapping between them, so keep it in step when editing.
   */
  private MessageNotificationTabItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llMessageAdapterFather,
      @NonNull ImageView niuStateMessageAdapterSkip,
      @NonNull TextView niuStateMessageAdapterState,
      @NonNull TextView niuStateMessageAdapterTime, @NonNull RelativeLayout rlCarInfo,
      @NonNull TextView tvCarSn, @NonNull TextView tvCarType) {
    this.rootView = rootView;
    this.messageAdapterLayout = llMessageAdapterFather;
    this.adapterSkipImg = niuStateMessageAdapterSkip;
    this.adapterStateText = niuStateMessageAdapterState;
    this.adapterTimeText = niuStateMessageAdapterTime;
    this.carInfoLayout = rlCarInfo;
    this.carSnText = tvCarSn;
    this.carTypeText = tvCarType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageNotificationTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageNotificationTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.message_notification_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageNotificationTabItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Unlike the other bindings, the cast comes first here. A root that is not a LinearLayout
      // throws ClassCastException before any child is checked.
      LinearLayout llMessageAdapterFather = (LinearLayout) rootView;

      id = R.id.niu_state_message_adapter_skip;
      ImageView niuStateMessageAdapterSkip = ViewBindings.findChildViewById(rootView, id);
      if (niuStateMessageAdapterSkip == null) {
        break missingId;
      }

      id = R.id.niu_state_message_adapter_state;
      TextView niuStateMessageAdapterState = ViewBindings.findChildViewById(rootView, id);
      if (niuStateMessageAdapterState == null) {
        break missingId;
      }

      id = R.id.niu_state_message_adapter_time;
      TextView niuStateMessageAdapterTime = ViewBindings.findChildViewById(rootView, id);
      if (niuStateMessageAdapterTime == null) {
        break missingId;
      }

      // The car-info container is required in its own right, not only its two texts.
      id = R.id.rl_car_info;
      RelativeLayout rlCarInfo = ViewBindings.findChildViewById(rootView, id);
      if (rlCarInfo == null) {
        break missingId;
      }

      id = R.id.tv_car_sn;
      TextView tvCarSn = ViewBindings.findChildViewById(rootView, id);
      if (tvCarSn == null) {
        break missingId;
      }

      id = R.id.tv_car_type;
      TextView tvCarType = ViewBindings.findChildViewById(rootView, id);
      if (tvCarType == null) {
        break missingId;
      }

      return new MessageNotificationTabItemBinding((LinearLayout) rootView, llMessageAdapterFather,
          niuStateMessageAdapterSkip, niuStateMessageAdapterState, niuStateMessageAdapterTime,
          rlCarInfo, tvCarSn, tvCarType);
    }
    // Example: if only tv_car_type is missing, the five earlier lookups pass, id equals
    // R.id.tv_car_type at the break, and the message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
