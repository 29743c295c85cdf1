/*
 * Binds the item_notification_tab row, a LinearLayout showing a state text, a time text, a skip
 * icon and a car-info block with serial and type texts. inflate creates the row and bind resolves
 * six children by id before building the instance. The constructor renames the long layout ids to
 * short fields, such as niu_state_message_adapter_state to stateView and rl_car_info to
 * carInfoLayout. The root is exposed both through getRoot and as messageAdapterFather.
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

import com.vallaren.cloud.R;

public final class ItemNotificationTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the row's root LinearLayout itself, the same object getRoot returns, not a looked-up
   * child.
   */
  @NonNull
  public final LinearLayout messageAdapterFather;

  @NonNull
  public final ImageView skipView;

  @NonNull
  public final TextView stateView;

  @NonNull
  public final TextView timeView;

  /**
   * This is the container for the car serial and type texts. It is resolved separately from those
   * two, so all three ids must exist.
   */
  @NonNull
  public final RelativeLayout carInfoLayout;

  @NonNull
  public final TextView carSnView;

  @NonNull
  public final TextView carTypeView;

  private ItemNotificationTabBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llMessageAdapterFather,
      @NonNull ImageView niuStateMessageAdapterSkip,
      @NonNull TextView niuStateMessageAdapterState,
      @NonNull TextView niuStateMessageAdapterTime, @NonNull RelativeLayout rlCarInfo,
      @NonNull TextView tvCarSn, @NonNull TextView tvCarType) {
    this.rootView = rootView;
    this.messageAdapterFather = llMessageAdapterFather;
    this.skipView = niuStateMessageAdapterSkip;
    this.stateView = niuStateMessageAdapterState;
    this.timeView = niuStateMessageAdapterTime;
    this.carInfoLayout = rlCarInfo;
    this.carSnView = tvCarSn;
    this.carTypeView = tvCarType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching is done afterwards so that the
    // returned value is the row's root.
    View root = inflater.inflate(R.layout.item_notification_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationTabBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Unlike the other bindings here, the root cast comes before any lookup. A non-LinearLayout
      // root throws ClassCastException before any id is checked.
      LinearLayout messageAdapterFather = (LinearLayout) rootView;

      // Six lookups follow in a fixed order: skip, state, time, car info, serial, type. For
      // example, if rl_car_info is absent, the first three succeed and the exception names
      // rl_car_info, whatever happens later.
      id = R.id.niu_state_message_adapter_skip;
      ImageView skipView = (ImageView) rootView.findViewById(id);
      if (skipView == null) {
        break missingId;
      }

      id = R.id.niu_state_message_adapter_state;
      TextView stateView = (TextView) rootView.findViewById(id);
      if (stateView == null) {
        break missingId;
      }

      id = R.id.niu_state_message_adapter_time;
      TextView timeView = (TextView) rootView.findViewById(id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.rl_car_info;
      RelativeLayout carInfoLayout = (RelativeLayout) rootView.findViewById(id);
      if (carInfoLayout == null) {
        break missingId;
      }

      // The serial and type texts are looked up from the row root, not from carInfoLayout. They
      // only need to exist somewhere under the root.
      id = R.id.tv_car_sn;
      TextView carSnView = (TextView) rootView.findViewById(id);
      if (carSnView == null) {
        break missingId;
      }

      id = R.id.tv_car_type;
      TextView carTypeView = (TextView) rootView.findViewById(id);
      if (carTypeView == null) {
        break missingId;
      }

      // The root is cast again here. Since the cast at the top already succeeded, this second cast
      // cannot fail.
      return new ItemNotificationTabBinding((LinearLayout) rootView, messageAdapterFather,
          skipView, stateView, timeView, carInfoLayout, carSnView, carTypeView);
    }
    // getResourceName turns the failing id into its qualified name, for example
    // com.vallaren.cloud:id/tv_car_type when only the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
