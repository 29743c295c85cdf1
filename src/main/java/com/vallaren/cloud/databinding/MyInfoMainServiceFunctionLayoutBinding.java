package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.main.myinfo.MyInfoServiceFunctionLayout;
import com.vallaren.cloud.main.myinfo.view.MyInfoMenuTextView;
import com.vallaren.cloud.modules.team.view.MyInfoRideTeamCardView;

/**
 * Root is a MyInfoServiceFunctionLayout, also exposed as myInfoServiceFunctionLayout.
 */
public final class MyInfoMainServiceFunctionLayoutBinding implements ViewBinding {
  @NonNull
  private final MyInfoServiceFunctionLayout rootView;

  @NonNull
  public final MyInfoMenuTextView mineConnectOverseasBtn;

  @NonNull
  public final MyInfoMenuTextView mineMessageBtn;

  @NonNull
  public final MyInfoRideTeamCardView mineRidingTeamCardView;

  @NonNull
  public final MyInfoServiceFunctionLayout myInfoServiceFunctionLayout;

  @NonNull
  public final TextView tvBindDeviceBtn;

  @NonNull
  public final TextView tvMyDeviceLabel;

  private MyInfoMainServiceFunctionLayoutBinding(@NonNull MyInfoServiceFunctionLayout rootView,
      @NonNull MyInfoMenuTextView mineConnectOverseasBtn,
      @NonNull MyInfoMenuTextView mineMessageBtn,
      @NonNull MyInfoRideTeamCardView mineRidingTeamCardView,
      @NonNull MyInfoServiceFunctionLayout myInfoServiceFunctionLayout,
      @NonNull TextView tvBindDeviceBtn, @NonNull TextView tvMyDeviceLabel) {
    this.rootView = rootView;
    this.mineConnectOverseasBtn = mineConnectOverseasBtn;
    this.mineMessageBtn = mineMessageBtn;
    this.mineRidingTeamCardView = mineRidingTeamCardView;
    this.myInfoServiceFunctionLayout = myInfoServiceFunctionLayout;
    this.tvBindDeviceBtn = tvBindDeviceBtn;
    this.tvMyDeviceLabel = tvMyDeviceLabel;
  }

  @Override
  @NonNull
  public MyInfoServiceFunctionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyInfoMainServiceFunctionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyInfoMainServiceFunctionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by addView below.
    View root = inflater.inflate(R.layout.my_info_main_service_function_layout, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyInfoMainServiceFunctionLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child; id then holds the missing view's ID.
    int id;
    // Lookup order is mineConnectOverseasBtn, mineMessageBtn, mineRidingTeamCardView,
    // tvBindDeviceBtn, tvMyDeviceLabel. The first one missing is the one reported.
    missingId: {
      id = R.id.mineConnectOverseasBtn;
      MyInfoMenuTextView mineConnectOverseasBtn = ViewBindings.findChildViewById(rootView, id);
      if (mineConnectOverseasBtn == null) {
        break missingId;
      }

      id = R.id.mineMessageBtn;
      MyInfoMenuTextView mineMessageBtn = ViewBindings.findChildViewById(rootView, id);
      if (mineMessageBtn == null) {
        break missingId;
      }

      id = R.id.mineRidingTeamCardView;
      MyInfoRideTeamCardView mineRidingTeamCardView = ViewBindings.findChildViewById(rootView, id);
      if (mineRidingTeamCardView == null) {
        break missingId;
      }

      // The root is cast after the first three lookups. A root of the wrong type that is also
      // missing one of those reports the missing ID instead of throwing ClassCastException.
      MyInfoServiceFunctionLayout myInfoServiceFunctionLayout = (MyInfoServiceFunctionLayout) rootView;

      id = R.id.tvBindDeviceBtn;
      TextView tvBindDeviceBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvBindDeviceBtn == null) {
        break missingId;
      }

      id = R.id.tvMyDeviceLabel;
      TextView tvMyDeviceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMyDeviceLabel == null) {
        break missingId;
      }

      // The root is passed twice, so getRoot and myInfoServiceFunctionLayout are the same object.
      return new MyInfoMainServiceFunctionLayoutBinding((MyInfoServiceFunctionLayout) rootView,
          mineConnectOverseasBtn, mineMessageBtn, mineRidingTeamCardView,
          myInfoServiceFunctionLayout, tvBindDeviceBtn, tvMyDeviceLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
