/*
 * Binds the views of the OTA-upgrade layout into one object whose fields are all non-null, with
 * the tips dialog block wrapped as its own DialogOtaUpgradeTipsBinding. The inflate overloads
 * create the view tree and delegate to bind. bind checks eight ids in a fixed order and throws on
 * the first one that is absent. The public field names differ from the layout ids, and the
 * constructor maps each id-named parameter to its field.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class ActivityOtaupgradeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button confirmUpgradeButton;

  /**
   * Wraps the included dialog view, so the dialog's children are reached through this binding
   * instead of being found again by id.
   */
  @NonNull
  public final DialogOtaUpgradeTipsBinding tipsDialogBinding;

  @NonNull
  public final ImageView gsmImage;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final LinearLayout upgradeLayout;

  @NonNull
  public final RelativeLayout upgradeTitleLayout;

  @NonNull
  public final TextView upgradeTitleText;

  @NonNull
  public final TextView batteryText;

  /**
   * Parameters arrive in bind's lookup order and are named after layout ids. For example,
   * text_ota_upgrade_4 ends up in upgradeTitleText and tv_current_battery in batteryText.
   */
  private ActivityOtaupgradeBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btOtaConfirmUpgrade, @NonNull DialogOtaUpgradeTipsBinding dialogOtaTips,
      @NonNull ImageView imgOtaUpdgradeGsm, @NonNull ImageView imgOtaUpgradeClose,
      @NonNull LinearLayout llOtaUpgradeV2, @NonNull RelativeLayout rlOtaUpgradeTitle,
      @NonNull TextView textOtaUpgrade4, @NonNull TextView tvCurrentBattery) {
    this.rootView = rootView;
    this.confirmUpgradeButton = btOtaConfirmUpgrade;
    this.tipsDialogBinding = dialogOtaTips;
    this.gsmImage = imgOtaUpdgradeGsm;
    this.closeImage = imgOtaUpgradeClose;
    this.upgradeLayout = llOtaUpgradeV2;
    this.upgradeTitleLayout = rlOtaUpgradeTitle;
    this.upgradeTitleText = textOtaUpgrade4;
    this.batteryText = tvCurrentBattery;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOtaupgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOtaupgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated view, not the parent, is returned, and the parent only
    // lends layout params. If attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_otaupgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOtaupgradeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id holding the id of the view that was not
    // found.
    missingId: {
      id = R.id.bt_ota_confirm_upgrade;
      Button btOtaConfirmUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btOtaConfirmUpgrade == null) {
        break missingId;
      }

      id = R.id.dialog_ota_tips;
      View dialogOtaTips = ViewBindings.findChildViewById(rootView, id);
      if (dialogOtaTips == null) {
        break missingId;
      }
      // Bound right after its lookup succeeds, before the two image views and the later ids are
      // checked.
      DialogOtaUpgradeTipsBinding binding_dialogOtaTips = DialogOtaUpgradeTipsBinding.bind(dialogOtaTips);

      id = R.id.img_ota_updgrade_gsm;
      ImageView imgOtaUpdgradeGsm = ViewBindings.findChildViewById(rootView, id);
      if (imgOtaUpdgradeGsm == null) {
        break missingId;
      }

      id = R.id.img_ota_upgrade_close;
      ImageView imgOtaUpgradeClose = ViewBindings.findChildViewById(rootView, id);
      if (imgOtaUpgradeClose == null) {
        break missingId;
      }

      id = R.id.ll_ota_upgrade_v2;
      LinearLayout llOtaUpgradeV2 = ViewBindings.findChildViewById(rootView, id);
      if (llOtaUpgradeV2 == null) {
        break missingId;
      }

      id = R.id.rl_ota_upgrade_title;
      RelativeLayout rlOtaUpgradeTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlOtaUpgradeTitle == null) {
        break missingId;
      }

      id = R.id.text_ota_upgrade_4;
      TextView textOtaUpgrade4 = ViewBindings.findChildViewById(rootView, id);
      if (textOtaUpgrade4 == null) {
        break missingId;
      }

      id = R.id.tv_current_battery;
      TextView tvCurrentBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentBattery == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, otherwise this cast throws ClassCastException.
      return new ActivityOtaupgradeBinding((RelativeLayout) rootView, btOtaConfirmUpgrade,
          binding_dialogOtaTips, imgOtaUpdgradeGsm, imgOtaUpgradeClose, llOtaUpgradeV2,
          rlOtaUpgradeTitle, textOtaUpgrade4, tvCurrentBattery);
    }
    // Checks run in source order, so when several views are absent only the first is reported. For
    // example, if bt_ota_confirm_upgrade and all later ids are missing, the message names
    // bt_ota_confirm_upgrade.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
