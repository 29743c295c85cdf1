/*
 * Binds a RelativeLayout screen to typed fields. It holds a status bar view, a shared title bar, a
 * bind-request row with count icon and text, rule and phone texts, a setting ButtonLayout,
 * description and vehicle-master containers, and a PullableListView inside a PullToRefreshLayout.
 * bind looks up twelve views by ID in a fixed order and then binds the view with ID title through
 * BaseTitlebarNewBinding.bind. Only when all are present does it call the private constructor.
 * Snake-case layout IDs such as bind_req_msg map to camel-case fields such as bindReqMsg.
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
import com.vallaren.cloud.view.ButtonLayout;
import com.vallaren.cloud.view.compat.StatusBarView;
import com.vallaren.cloud.view.pulltorefresh.mainview.PullToRefreshLayout;
import com.vallaren.cloud.view.pulltorefresh.view.PullableListView;

public final class CarBindManagerActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final RelativeLayout bindReqMsg;

  @NonNull
  public final ImageView bindRequestCountIcon;

  @NonNull
  public final TextView bindRequestCountTv;

  @NonNull
  public final TextView bindRule;

  @NonNull
  public final ButtonLayout bindSetting;

  @NonNull
  public final LinearLayout descLayout;

  @NonNull
  public final TextView hostPhone;

  @NonNull
  public final View line1;

  @NonNull
  public final PullableListView listview;

  @NonNull
  public final LinearLayout llVehicleMaster;

  @NonNull
  public final PullToRefreshLayout pullRefreshLayout;

  @NonNull
  public final StatusBarView statusBarView;

  /**
   * A nested binding, not a view; the constructor takes it as title and stores it here.
   */
  @NonNull
  public final BaseTitlebarNewBinding titleBar;

  /**
   * Takes fourteen arguments in the order bind passes them. Several share a type, so swapping two
   * TextViews or two LinearLayouts would still compile and bind the wrong views.
   */
  private CarBindManagerActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bindReqMsg, @NonNull ImageView bindRequestCountIcon,
      @NonNull TextView bindRequestCountTv, @NonNull TextView bindRule,
      @NonNull ButtonLayout bindSetting, @NonNull LinearLayout descLayout,
      @NonNull TextView hostPhone, @NonNull View line1, @NonNull PullableListView listview,
      @NonNull LinearLayout llVehicleMaster, @NonNull PullToRefreshLayout pullRefreshLayout,
      @NonNull StatusBarView statusBarView, @NonNull BaseTitlebarNewBinding title) {
    this.rootLayout = rootView;
    this.bindReqMsg = bindReqMsg;
    this.bindRequestCountIcon = bindRequestCountIcon;
    this.bindRequestCountTv = bindRequestCountTv;
    this.bindRule = bindRule;
    this.bindSetting = bindSetting;
    this.descLayout = descLayout;
    this.hostPhone = hostPhone;
    this.line1 = line1;
    this.listview = listview;
    this.llVehicleMaster = llVehicleMaster;
    this.pullRefreshLayout = pullRefreshLayout;
    this.statusBarView = statusBarView;
    this.titleBar = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static CarBindManagerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarBindManagerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, the root is added as the last child of parent, so parent must then
    // be non-null.
    View root = inflater.inflate(R.layout.car_bind_manager_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarBindManagerActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing the message names the
      // earliest, for example bind_req_msg before bind_rule.
      id = R.id.bind_req_msg;
      RelativeLayout bindReqMsg = (RelativeLayout) rootView.findViewById(id);
      if (bindReqMsg == null) {
        break missingId;
      }

      id = R.id.bindRequestCountIcon;
      ImageView bindRequestCountIcon = (ImageView) rootView.findViewById(id);
      if (bindRequestCountIcon == null) {
        break missingId;
      }

      id = R.id.bindRequestCountTv;
      TextView bindRequestCountTv = (TextView) rootView.findViewById(id);
      if (bindRequestCountTv == null) {
        break missingId;
      }

      id = R.id.bind_rule;
      TextView bindRule = (TextView) rootView.findViewById(id);
      if (bindRule == null) {
        break missingId;
      }

      id = R.id.bind_setting;
      ButtonLayout bindSetting = (ButtonLayout) rootView.findViewById(id);
      if (bindSetting == null) {
        break missingId;
      }

      id = R.id.desc_layout;
      LinearLayout descLayout = (LinearLayout) rootView.findViewById(id);
      if (descLayout == null) {
        break missingId;
      }

      id = R.id.host_phone;
      TextView hostPhone = (TextView) rootView.findViewById(id);
      if (hostPhone == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.listview;
      PullableListView listview = (PullableListView) rootView.findViewById(id);
      if (listview == null) {
        break missingId;
      }

      // The ID is ll_vehicle_master while the field is llVehicleMaster; renaming the ID changes
      // the R.id constant this line needs.
      id = R.id.ll_vehicle_master;
      LinearLayout llVehicleMaster = (LinearLayout) rootView.findViewById(id);
      if (llVehicleMaster == null) {
        break missingId;
      }

      id = R.id.pullRefreshLayout;
      PullToRefreshLayout pullRefreshLayout = (PullToRefreshLayout) rootView.findViewById(id);
      if (pullRefreshLayout == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      StatusBarView statusBarView = (StatusBarView) rootView.findViewById(id);
      if (statusBarView == null) {
        break missingId;
      }

      // The title lookup comes last, so a missing title is reported only when the twelve views
      // before it were all found.
      id = R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      // Hands the title subtree to BaseTitlebarNewBinding.bind. Whatever that call throws leaves
      // this method directly and never reaches the missing-ID message below.
      BaseTitlebarNewBinding binding_title = BaseTitlebarNewBinding.bind(title);

      return new CarBindManagerActivityBinding((RelativeLayout) rootView, bindReqMsg,
          bindRequestCountIcon, bindRequestCountTv, bindRule, bindSetting, descLayout, hostPhone,
          line1, listview, llVehicleMaster, pullRefreshLayout, statusBarView, binding_title);
    }
    // id still holds the constant set by the failed step, and getResourceName turns it into a
    // readable name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
