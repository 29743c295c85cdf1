/*
 * Gives typed access to twenty-one views under a LinearLayout root: nine ButtonLayout rows, four
 * TextViews, two ImageViews, five nested LinearLayouts and a StatusBarView. Both inflate overloads
 * inflate the layout without attaching it, optionally add it to a parent, and delegate to bind.
 * bind looks up the children one by one in declaration order. It either returns a holder with
 * every reference set or throws NullPointerException naming the first ID it could not find. The
 * references are final, so a view tree inflated again needs a new binding.
 */
package com.vallaren.cloud.databinding;

import com.vallaren.cloud.view.compat.StatusBarView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.ButtonLayout;

/**
 * Holds the views of R.layout.ebike_car_manager_main_activity. Every field is non-null once bind succeeds.
 */
public final class EbikeCarManagerMainActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final ImageView connectedBleCloseIv;

  @NonNull
  public final ButtonLayout carNameBtn;

  @NonNull
  public final ButtonLayout otaUpgradeBtn;

  @NonNull
  public final ButtonLayout speedUnitBtn;

  /**
   * This field is typed as TextView, unlike the ButtonLayout fields around it. If the element
   * under this ID stops being a TextView or a subclass of it, the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final TextView speedLimitBtn;

  @NonNull
  public final ButtonLayout snValueBtn;

  @NonNull
  public final ButtonLayout carFrameValueBtn;

  @NonNull
  public final ButtonLayout batteryNumberBtn;

  @NonNull
  public final TextView unbindBtn;

  @NonNull
  public final LinearLayout carSettingsLayout;

  @NonNull
  public final ButtonLayout skuNameBtn;

  @NonNull
  public final ButtonLayout batteryInfoBtn;

  @NonNull
  public final ButtonLayout batteryCycleBtn;

  @NonNull
  public final TextView lastUpdateTimeTv;

  @NonNull
  public final LinearLayout connectedBleLayout;

  /**
   * This field is typed with the project's StatusBarView class, so bind succeeds only if the
   * element under this ID is that class or a subclass of it.
   */
  @NonNull
  public final StatusBarView statusBarView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final LinearLayout carInfoLayout;

  @NonNull
  public final LinearLayout carPropLayout;

  /**
   * Each argument comes from a lookup that bind has already checked for null. The constructor
   * itself checks nothing and only stores the references.
   */
  private EbikeCarManagerMainActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backIv, @NonNull ImageView connectedBleCloseIv,
      @NonNull ButtonLayout carNameBtn, @NonNull ButtonLayout otaUpgradeBtn,
      @NonNull ButtonLayout speedUnitBtn, @NonNull TextView speedLimitBtn,
      @NonNull ButtonLayout snValueBtn, @NonNull ButtonLayout carFrameValueBtn,
      @NonNull ButtonLayout batteryNumberBtn, @NonNull TextView unbindBtn,
      @NonNull LinearLayout carSettingsLayout, @NonNull ButtonLayout skuNameBtn,
      @NonNull ButtonLayout batteryInfoBtn, @NonNull ButtonLayout batteryCycleBtn,
      @NonNull TextView lastUpdateTimeTv, @NonNull LinearLayout connectedBleLayout,
      @NonNull StatusBarView statusBarView, @NonNull LinearLayout contentLayout, @NonNull TextView titleTv,
      @NonNull LinearLayout carInfoLayout, @NonNull LinearLayout carPropLayout) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.connectedBleCloseIv = connectedBleCloseIv;
    this.carNameBtn = carNameBtn;
    this.otaUpgradeBtn = otaUpgradeBtn;
    this.speedUnitBtn = speedUnitBtn;
    this.speedLimitBtn = speedLimitBtn;
    this.snValueBtn = snValueBtn;
    this.carFrameValueBtn = carFrameValueBtn;
    this.batteryNumberBtn = batteryNumberBtn;
    this.unbindBtn = unbindBtn;
    this.carSettingsLayout = carSettingsLayout;
    this.skuNameBtn = skuNameBtn;
    this.batteryInfoBtn = batteryInfoBtn;
    this.batteryCycleBtn = batteryCycleBtn;
    this.lastUpdateTimeTv = lastUpdateTimeTv;
    this.connectedBleLayout = connectedBleLayout;
    this.statusBarView = statusBarView;
    this.contentLayout = contentLayout;
    this.titleTv = titleTv;
    this.carInfoLayout = carInfoLayout;
    this.carPropLayout = carPropLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EbikeCarManagerMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from a parent and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EbikeCarManagerMainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false here, so the call returns the inflated root and not the parent. The
    // optional addView that follows does the attaching; attachToParent true with a null parent
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.ebike_car_manager_main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EbikeCarManagerMainActivityBinding bind(@NonNull View rootView) {
    // Holds whichever ID is being looked up. When a lookup returns null, break leaves the block
    // with this value still set, so the error reports exactly that ID.
    int id;
    missingId: {
      id = R.id.backIv;
      // findChildViewById searches only the descendants of rootView. A rootView without children,
      // or one that is not a ViewGroup, fails right here at backIv.
      ImageView backIv = ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.connectedBleCloseIv;
      ImageView connectedBleCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (connectedBleCloseIv == null) {
        break missingId;
      }

      id = R.id.carNameBtn;
      ButtonLayout carNameBtn = ViewBindings.findChildViewById(rootView, id);
      if (carNameBtn == null) {
        break missingId;
      }

      id = R.id.otaUpgradeBtn;
      ButtonLayout otaUpgradeBtn = ViewBindings.findChildViewById(rootView, id);
      if (otaUpgradeBtn == null) {
        break missingId;
      }

      id = R.id.speedUnitBtn;
      ButtonLayout speedUnitBtn = ViewBindings.findChildViewById(rootView, id);
      if (speedUnitBtn == null) {
        break missingId;
      }

      id = R.id.speedLimitBtn;
      TextView speedLimitBtn = ViewBindings.findChildViewById(rootView, id);
      if (speedLimitBtn == null) {
        break missingId;
      }

      id = R.id.snValueBtn;
      ButtonLayout snValueBtn = ViewBindings.findChildViewById(rootView, id);
      if (snValueBtn == null) {
        break missingId;
      }

      id = R.id.carFrameValueBtn;
      ButtonLayout carFrameValueBtn = ViewBindings.findChildViewById(rootView, id);
      if (carFrameValueBtn == null) {
        break missingId;
      }

      id = R.id.batteryNumberBtn;
      ButtonLayout batteryNumberBtn = ViewBindings.findChildViewById(rootView, id);
      if (batteryNumberBtn == null) {
        break missingId;
      }

      id = R.id.unbindBtn;
      TextView unbindBtn = ViewBindings.findChildViewById(rootView, id);
      if (unbindBtn == null) {
        break missingId;
      }

      id = R.id.carSettingsLayout;
      LinearLayout carSettingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (carSettingsLayout == null) {
        break missingId;
      }

      id = R.id.skuNameBtn;
      ButtonLayout skuNameBtn = ViewBindings.findChildViewById(rootView, id);
      if (skuNameBtn == null) {
        break missingId;
      }

      id = R.id.batteryInfoBtn;
      ButtonLayout batteryInfoBtn = ViewBindings.findChildViewById(rootView, id);
      if (batteryInfoBtn == null) {
        break missingId;
      }

      id = R.id.batteryCycleBtn;
      ButtonLayout batteryCycleBtn = ViewBindings.findChildViewById(rootView, id);
      if (batteryCycleBtn == null) {
        break missingId;
      }

      id = R.id.lastUpdateTimeTv;
      TextView lastUpdateTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdateTimeTv == null) {
        break missingId;
      }

      id = R.id.connectedBleLayout;
      LinearLayout connectedBleLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectedBleLayout == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      StatusBarView statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.carInfoLayout;
      LinearLayout carInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (carInfoLayout == null) {
        break missingId;
      }

      id = R.id.carPropLayout;
      LinearLayout carPropLayout = ViewBindings.findChildViewById(rootView, id);
      if (carPropLayout == null) {
        break missingId;
      }

      // All twenty-one lookups passed to reach this point. The cast still throws
      // ClassCastException if the root is not a LinearLayout.
      return new EbikeCarManagerMainActivityBinding((LinearLayout) rootView, backIv,
          connectedBleCloseIv, carNameBtn, otaUpgradeBtn, speedUnitBtn, speedLimitBtn, snValueBtn,
          carFrameValueBtn, batteryNumberBtn, unbindBtn, carSettingsLayout, skuNameBtn,
          batteryInfoBtn, batteryCycleBtn, lastUpdateTimeTv, connectedBleLayout, statusBarView,
          contentLayout, titleTv, carInfoLayout, carPropLayout);
    }
    // For example, if carInfoLayout is absent, the nineteen lookups before it succeed and the
    // twentieth breaks with id equal to R.id.carInfoLayout. carPropLayout is never looked up, and
    // the message reads Missing required view with ID: com.vallaren.cloud:id/carInfoLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
