/*
 * Binds the smart_service_buy_activity layout. Its RelativeLayout root contains a pay button, an
 * acceptance checkbox, a ListViewForScrollView with a bottom view, several TextViews, layout
 * containers and an included title bar. inflate builds the tree from com.vallaren.cloud.R,
 * optionally adds it to a parent and passes it to bind. bind checks fifteen child IDs in a fixed
 * order and builds the binding only when every lookup returns a view. The included title is
 * wrapped in its own BaseTitlebarNewBinding, so callers reach title-bar views through the title
 * field rather than directly.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.view.ListViewForScrollView;
import com.vallaren.manager.R;

public final class SmartServiceBuyActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSmartPay;

  @NonNull
  public final CheckBox checkboxSmartAccept;

  @NonNull
  public final ListViewForScrollView listSmartBuyClassify;

  /**
   * Typed as plain View, so a view of any class with this ID satisfies the binding.
   */
  @NonNull
  public final View listSmartBuyClassifyBottom;

  @NonNull
  public final LinearLayout llServiceReservationCheckbox;

  @NonNull
  public final FrameLayout llSmartCar;

  /**
   * Despite their prefixes, rlSmartRebuyCategory is a ScrollView and llSmartCar a FrameLayout.
   * findViewById casts to the declared local type, so a layout declaring another type raises
   * ClassCastException at that lookup.
   */
  @NonNull
  public final ScrollView rlSmartRebuyCategory;

  @NonNull
  public final RelativeLayout rlSmartServicePay;

  @NonNull
  public final TextView selectedCarTv;

  @NonNull
  public final TextView textSmartRead;

  @NonNull
  public final TextView textSmartService;

  /**
   * Holds the nested binding built from the included title view, not the view itself.
   */
  @NonNull
  public final BaseTitlebarNewBinding title;

  @NonNull
  public final TextView txtSmartMoney;

  @NonNull
  public final TextView txtSmartRebuy;

  @NonNull
  public final TextView txtSmartUnit;

  private SmartServiceBuyActivityBinding(@NonNull RelativeLayout rootView, @NonNull Button btnSmartPay,
      @NonNull CheckBox checkboxSmartAccept, @NonNull ListViewForScrollView listSmartBuyClassify,
      @NonNull View listSmartBuyClassifyBottom, @NonNull LinearLayout llServiceReservationCheckbox,
      @NonNull FrameLayout llSmartCar, @NonNull ScrollView rlSmartRebuyCategory,
      @NonNull RelativeLayout rlSmartServicePay, @NonNull TextView selectedCarTv,
      @NonNull TextView textSmartRead, @NonNull TextView textSmartService,
      @NonNull BaseTitlebarNewBinding title, @NonNull TextView txtSmartMoney,
      @NonNull TextView txtSmartRebuy, @NonNull TextView txtSmartUnit) {
    this.rootView = rootView;
    this.btnSmartPay = btnSmartPay;
    this.checkboxSmartAccept = checkboxSmartAccept;
    this.listSmartBuyClassify = listSmartBuyClassify;
    this.listSmartBuyClassifyBottom = listSmartBuyClassifyBottom;
    this.llServiceReservationCheckbox = llServiceReservationCheckbox;
    this.llSmartCar = llSmartCar;
    this.rlSmartRebuyCategory = rlSmartRebuyCategory;
    this.rlSmartServicePay = rlSmartServicePay;
    this.selectedCarTv = selectedCarTv;
    this.textSmartRead = textSmartRead;
    this.textSmartService = textSmartService;
    this.title = title;
    this.txtSmartMoney = txtSmartMoney;
    this.txtSmartRebuy = txtSmartRebuy;
    this.txtSmartUnit = txtSmartUnit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartServiceBuyActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartServiceBuyActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout comes from com.vallaren.cloud.R even though the imported R is
    // com.vallaren.manager.R. If attachToParent is true, parent must not be null.
    View root = inflater.inflate(com.vallaren.cloud.R.layout.smart_service_buy_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartServiceBuyActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // IDs come from both com.vallaren.manager.R and com.vallaren.cloud.R. Each one must resolve in the
      // class named on its line.
      id = R.id.btn_smart_pay;
      Button btnSmartPay = rootView.findViewById(id);
      if (btnSmartPay == null) {
        break missingId;
      }

      id = R.id.checkbox_smart_accept;
      CheckBox checkboxSmartAccept = rootView.findViewById(id);
      if (checkboxSmartAccept == null) {
        break missingId;
      }

      id = R.id.list_smart_buy_classify;
      ListViewForScrollView listSmartBuyClassify = rootView.findViewById(id);
      if (listSmartBuyClassify == null) {
        break missingId;
      }

      id = R.id.list_smart_buy_classify_bottom;
      View listSmartBuyClassifyBottom = rootView.findViewById(id);
      if (listSmartBuyClassifyBottom == null) {
        break missingId;
      }

      id = com.vallaren.cloud.R.id.ll_service_reservation_checkbox;
      LinearLayout llServiceReservationCheckbox = rootView.findViewById(id);
      if (llServiceReservationCheckbox == null) {
        break missingId;
      }

      id = R.id.ll_smart_car;
      FrameLayout llSmartCar = rootView.findViewById(id);
      if (llSmartCar == null) {
        break missingId;
      }

      id = com.vallaren.cloud.R.id.rl_smart_rebuy_category;
      ScrollView rlSmartRebuyCategory = rootView.findViewById(id);
      if (rlSmartRebuyCategory == null) {
        break missingId;
      }

      id = com.vallaren.cloud.R.id.rl_smart_service_pay;
      RelativeLayout rlSmartServicePay = rootView.findViewById(id);
      if (rlSmartServicePay == null) {
        break missingId;
      }

      id = R.id.selectedCarTv;
      TextView selectedCarTv = rootView.findViewById(id);
      if (selectedCarTv == null) {
        break missingId;
      }

      id = com.vallaren.cloud.R.id.text_smart_read;
      TextView textSmartRead = rootView.findViewById(id);
      if (textSmartRead == null) {
        break missingId;
      }

      id = R.id.text_smart_service;
      TextView textSmartService = rootView.findViewById(id);
      if (textSmartService == null) {
        break missingId;
      }

      id = com.vallaren.cloud.R.id.title;
      View title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      // Binding the included title runs before the remaining lookups. Any exception it throws
      // propagates from here, and the money, rebuy and unit checks never run. This step needs no
      // break because the null check just above already guarantees a view.
      BaseTitlebarNewBinding binding_title = BaseTitlebarNewBinding.bind(title);

      id = R.id.txt_smart_money;
      TextView txtSmartMoney = rootView.findViewById(id);
      if (txtSmartMoney == null) {
        break missingId;
      }

      id = R.id.txt_smart_rebuy;
      TextView txtSmartRebuy = rootView.findViewById(id);
      if (txtSmartRebuy == null) {
        break missingId;
      }

      id = com.vallaren.cloud.R.id.txt_smart_unit;
      TextView txtSmartUnit = rootView.findViewById(id);
      if (txtSmartUnit == null) {
        break missingId;
      }

      // Reached only when every lookup in the block succeeded; casting the root to RelativeLayout
      // throws ClassCastException if the layout root has another type.
      return new SmartServiceBuyActivityBinding((RelativeLayout) rootView, btnSmartPay,
          checkboxSmartAccept, listSmartBuyClassify, listSmartBuyClassifyBottom,
          llServiceReservationCheckbox, llSmartCar, rlSmartRebuyCategory, rlSmartServicePay,
          selectedCarTv, textSmartRead, textSmartService, binding_title, txtSmartMoney, txtSmartRebuy,
          txtSmartUnit);
    }
    // id is the last value assigned before the break, which is the first ID not found.
    // getResourceName maps it to the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
