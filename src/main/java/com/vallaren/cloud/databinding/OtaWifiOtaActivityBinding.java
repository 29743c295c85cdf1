/*
 * Binds the views of the ota_wifi_ota_activity layout to typed final fields so callers reach them
 * without repeated lookups. Both inflate overloads inflate the layout and pass its root to bind.
 * bind looks up each required child by ID, wraps the included title bar in its own
 * BaseTitlebarNewBinding and hands everything to the private constructor. A lookup that finds
 * nothing stops binding and throws, so an instance exists only when every field is set.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Instances come only from bind, since the constructor is private; each field holds a view found
 * under the root, and the root itself is kept apart for getRoot.
 */
public final class OtaWifiOtaActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under the ID clTop, not under a name matching the field.
   */
  @NonNull
  public final ConstraintLayout topLayout;

  /**
   * Holds the binding of the included title bar, built from the view with ID connect_title_layout,
   * not the raw view.
   */
  @NonNull
  public final BaseTitlebarNewBinding connectTitleLayout;

  /**
   * The three image fields come from IDs ivCarConnect, ivCarImg and ivPhone, in that order.
   */
  @NonNull
  public final AppCompatImageView carConnectIcon;

  @NonNull
  public final AppCompatImageView carImage;

  @NonNull
  public final AppCompatImageView phoneIcon;

  /**
   * Same object as rootView, exposed publicly under a second name; bind fills it by casting the
   * root.
   */
  @NonNull
  public final ConstraintLayout rootContentView;

  @NonNull
  public final TextView toBeUpgradeDescText;

  @NonNull
  public final LinearLayout toBeUpgradeItemLayout;

  @NonNull
  public final LinearLayout toBeUpgradeLayout;

  @NonNull
  public final TextView toBeUpgradeTitleText;

  /**
   * Found under the ID toUpgradeBtn, and typed as a TextView, not a Button.
   */
  @NonNull
  public final TextView upgradeButton;

  @NonNull
  public final TextView updatingDescText;

  @NonNull
  public final LinearLayout updatingLayout;

  @NonNull
  public final ProgressBar updatingProgressBar;

  @NonNull
  public final TextView updatingTitleText;

  private OtaWifiOtaActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout topLayout, @NonNull BaseTitlebarNewBinding connectTitleLayout,
      @NonNull AppCompatImageView carConnectIcon, @NonNull AppCompatImageView carImage,
      @NonNull AppCompatImageView phoneIcon, @NonNull ConstraintLayout rootContentView,
      @NonNull TextView toBeUpgradeDescText, @NonNull LinearLayout toBeUpgradeItemLayout,
      @NonNull LinearLayout toBeUpgradeLayout, @NonNull TextView toBeUpgradeTitleText,
      @NonNull TextView upgradeButton, @NonNull TextView updatingDescText,
      @NonNull LinearLayout updatingLayout, @NonNull ProgressBar updatingProgressBar,
      @NonNull TextView updatingTitleText) {
    this.rootView = rootView;
    this.topLayout = topLayout;
    this.connectTitleLayout = connectTitleLayout;
    this.carConnectIcon = carConnectIcon;
    this.carImage = carImage;
    this.phoneIcon = phoneIcon;
    this.rootContentView = rootContentView;
    this.toBeUpgradeDescText = toBeUpgradeDescText;
    this.toBeUpgradeItemLayout = toBeUpgradeItemLayout;
    this.toBeUpgradeLayout = toBeUpgradeLayout;
    this.toBeUpgradeTitleText = toBeUpgradeTitleText;
    this.upgradeButton = upgradeButton;
    this.updatingDescText = updatingDescText;
    this.updatingLayout = updatingLayout;
    this.updatingProgressBar = updatingProgressBar;
    this.updatingTitleText = updatingTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtaWifiOtaActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtaWifiOtaActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that parent
    // yet return the inflated root; attaching inside inflate would return the parent instead,
    // which bind could not use as this layout's root.
    View root = inflater.inflate(R.layout.ota_wifi_ota_activity, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtaWifiOtaActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it names the view whose lookup
      // failed; for example, if ivCarImg is missing the block ends at its break with id equal to
      // R.id.ivCarImg, and the views after it are never searched.
      id = R.id.clTop;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.connect_title_layout;
      View connectTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectTitleLayout == null) {
        break missingId;
      }
      // The title bar is first checked as a plain View, so a missing include is reported by ID
      // before BaseTitlebarNewBinding.bind is called.
      BaseTitlebarNewBinding binding_connectTitleLayout = BaseTitlebarNewBinding.bind(connectTitleLayout);

      id = R.id.ivCarConnect;
      AppCompatImageView carConnectIcon = ViewBindings.findChildViewById(rootView, id);
      if (carConnectIcon == null) {
        break missingId;
      }

      id = R.id.ivCarImg;
      AppCompatImageView carImage = ViewBindings.findChildViewById(rootView, id);
      if (carImage == null) {
        break missingId;
      }

      id = R.id.ivPhone;
      AppCompatImageView phoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoneIcon == null) {
        break missingId;
      }

      // No lookup here, since the root itself is the content view; the cast runs before the later
      // lookups, so a root that is not a ConstraintLayout fails with ClassCastException even if a
      // later view is also missing.
      ConstraintLayout rootContentView = (ConstraintLayout) rootView;

      id = R.id.toBeUpgradeDescTv;
      TextView toBeUpgradeDescText = ViewBindings.findChildViewById(rootView, id);
      if (toBeUpgradeDescText == null) {
        break missingId;
      }

      id = R.id.toBeUpgradeItemLayout;
      LinearLayout toBeUpgradeItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (toBeUpgradeItemLayout == null) {
        break missingId;
      }

      id = R.id.toBeUpgradeLayout;
      LinearLayout toBeUpgradeLayout = ViewBindings.findChildViewById(rootView, id);
      if (toBeUpgradeLayout == null) {
        break missingId;
      }

      id = R.id.toBeUpgradeTitleTv;
      TextView toBeUpgradeTitleText = ViewBindings.findChildViewById(rootView, id);
      if (toBeUpgradeTitleText == null) {
        break missingId;
      }

      id = R.id.toUpgradeBtn;
      TextView upgradeButton = ViewBindings.findChildViewById(rootView, id);
      if (upgradeButton == null) {
        break missingId;
      }

      id = R.id.updatingDescTv;
      TextView updatingDescText = ViewBindings.findChildViewById(rootView, id);
      if (updatingDescText == null) {
        break missingId;
      }

      id = R.id.updatingLayout;
      LinearLayout updatingLayout = ViewBindings.findChildViewById(rootView, id);
      if (updatingLayout == null) {
        break missingId;
      }

      id = R.id.updatingProgressBar;
      ProgressBar updatingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (updatingProgressBar == null) {
        break missingId;
      }

      id = R.id.updatingTitleTv;
      TextView updatingTitleText = ViewBindings.findChildViewById(rootView, id);
      if (updatingTitleText == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the same root is passed both as rootView and as
      // rootContentView.
      return new OtaWifiOtaActivityBinding((ConstraintLayout) rootView, topLayout,
          binding_connectTitleLayout, carConnectIcon, carImage, phoneIcon, rootContentView,
          toBeUpgradeDescText, toBeUpgradeItemLayout, toBeUpgradeLayout, toBeUpgradeTitleText,
          upgradeButton, updatingDescText, updatingLayout, updatingProgressBar, updatingTitleText);
    }
    // Runs only after a break; getResourceName turns the numeric ID into its full resource name,
    // such as one ending in id/updatingTitleTv, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
