/*
 * Binds the fourteen child views of the riding non-card widget layout to typed fields, so callers
 * can reach them without repeated lookups. inflate adds the layout's views straight into a parent
 * the caller supplies and then binds that parent, so the binding's root is the parent itself
 * rather than a newly created view. bind checks each required child in a fixed order and fails
 * with the resource name of the first one it cannot find. Only after all are found does the
 * private constructor build the instance, so every public field holds a non-null view.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.main.niustatus.view.CarStateGpsGsmView2;
import com.vallaren.cloud.modules.riding.view.RefreshLocationBtn;

public final class LinkRidingNonCardWidgetBinding implements ViewBinding {
  /**
   * The view passed to bind; when the binding comes from inflate, this is the caller's parent
   * group rather than a view made by this layout.
   */
  @NonNull
  private final View rootView;

  /**
   * Field names drop the riding prefix of the resource IDs they come from; for example, this field
   * holds the view whose ID is ridingCarLocationContentLayout.
   */
  @NonNull
  public final ConstraintLayout carLocationContentLayout;

  @NonNull
  public final TextView carLocationDistanceTv;

  @NonNull
  public final FrameLayout carLocationLayout;

  @NonNull
  public final TextView carLocationRefreshTimeTv;

  @NonNull
  public final TextView carLocationValueTv;

  @NonNull
  public final CarStateGpsGsmView2 carStateGpsGsmView;

  @NonNull
  public final AppCompatImageView navToCarLocation;

  @NonNull
  public final RefreshLocationBtn refreshLocationBtn;

  @NonNull
  public final FrameLayout settingsBtn;

  @NonNull
  public final AppCompatImageView settingsBtnIcon;

  @NonNull
  public final TextView settingsBtnLabel;

  @NonNull
  public final FrameLayout shareCarLocationBtn;

  @NonNull
  public final AppCompatImageView shareCarLocationIcon;

  @NonNull
  public final TextView shareCarLocationLabel;

  /**
   * Private so that instances come only from bind, after each argument has been checked for null;
   * the parameters follow the same order as the lookups in bind.
   */
  private LinkRidingNonCardWidgetBinding(@NonNull View rootView,
      @NonNull ConstraintLayout ridingCarLocationContentLayout,
      @NonNull TextView ridingCarLocationDistanceTv, @NonNull FrameLayout ridingCarLocationLayout,
      @NonNull TextView ridingCarLocationRefreshTimeTv,
      @NonNull TextView ridingCarLocationValueTv,
      @NonNull CarStateGpsGsmView2 ridingCarStateGpsGsmView,
      @NonNull AppCompatImageView ridingNavToCarLocation,
      @NonNull RefreshLocationBtn ridingRefreshLocationBtn,
      @NonNull FrameLayout ridingSettingsBtn, @NonNull AppCompatImageView ridingSettingsBtnIcon,
      @NonNull TextView ridingSettingsBtnLabel, @NonNull FrameLayout ridingShareCarLocationBtn,
      @NonNull AppCompatImageView ridingShareCarLocationIcon,
      @NonNull TextView ridingShareCarLocationLabel) {
    this.rootView = rootView;
    this.carLocationContentLayout = ridingCarLocationContentLayout;
    this.carLocationDistanceTv = ridingCarLocationDistanceTv;
    this.carLocationLayout = ridingCarLocationLayout;
    this.carLocationRefreshTimeTv = ridingCarLocationRefreshTimeTv;
    this.carLocationValueTv = ridingCarLocationValueTv;
    this.carStateGpsGsmView = ridingCarStateGpsGsmView;
    this.navToCarLocation = ridingNavToCarLocation;
    this.refreshLocationBtn = ridingRefreshLocationBtn;
    this.settingsBtn = ridingSettingsBtn;
    this.settingsBtnIcon = ridingSettingsBtnIcon;
    this.settingsBtnLabel = ridingSettingsBtnLabel;
    this.shareCarLocationBtn = ridingShareCarLocationBtn;
    this.shareCarLocationIcon = ridingShareCarLocationIcon;
    this.shareCarLocationLabel = ridingShareCarLocationLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    // After inflate this is the parent that was passed in, so it already sits in whatever
    // hierarchy that parent belongs to.
    return rootView;
  }

  @NonNull
  public static LinkRidingNonCardWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so a null parent is rejected here with a
    // NullPointerException naming the argument, before any inflation takes place.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because parent is non-null, the two-argument inflate attaches the inflated views to parent.
    // No detached root is returned, so the lookups run against parent.
    inflater.inflate(R.layout.link_riding_non_card_widget, parent);
    return bind(parent);
  }

  @NonNull
  public static LinkRidingNonCardWidgetBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first one missing is reported by its resource name.
    int id;
    // A labeled block replaces nested ifs: each failed lookup breaks out past the return, and id
    // still holds the ID that was being looked up.
    missingId: {
      // id is assigned before each lookup so that, if this view is missing, the error below names
      // exactly this resource. For example, if the first two views are found but
      // ridingCarLocationLayout is not, id equals R.id.ridingCarLocationLayout when the break
      // happens.
      id = R.id.ridingCarLocationContentLayout;
      // findChildViewById searches the views below rootView and returns null rather than throwing
      // when nothing matches, which is what lets each check break to the error path.
      ConstraintLayout ridingCarLocationContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (ridingCarLocationContentLayout == null) {
        break missingId;
      }

      id = R.id.ridingCarLocationDistanceTv;
      TextView ridingCarLocationDistanceTv = ViewBindings.findChildViewById(rootView, id);
      if (ridingCarLocationDistanceTv == null) {
        break missingId;
      }

      id = R.id.ridingCarLocationLayout;
      FrameLayout ridingCarLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (ridingCarLocationLayout == null) {
        break missingId;
      }

      id = R.id.ridingCarLocationRefreshTimeTv;
      TextView ridingCarLocationRefreshTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (ridingCarLocationRefreshTimeTv == null) {
        break missingId;
      }

      id = R.id.ridingCarLocationValueTv;
      TextView ridingCarLocationValueTv = ViewBindings.findChildViewById(rootView, id);
      if (ridingCarLocationValueTv == null) {
        break missingId;
      }

      id = R.id.ridingCarStateGpsGsmView;
      CarStateGpsGsmView2 ridingCarStateGpsGsmView = ViewBindings.findChildViewById(rootView, id);
      if (ridingCarStateGpsGsmView == null) {
        break missingId;
      }

      id = R.id.ridingNavToCarLocation;
      AppCompatImageView ridingNavToCarLocation = ViewBindings.findChildViewById(rootView, id);
      if (ridingNavToCarLocation == null) {
        break missingId;
      }

      id = R.id.ridingRefreshLocationBtn;
      RefreshLocationBtn ridingRefreshLocationBtn = ViewBindings.findChildViewById(rootView, id);
      if (ridingRefreshLocationBtn == null) {
        break missingId;
      }

      id = R.id.ridingSettingsBtn;
      FrameLayout ridingSettingsBtn = ViewBindings.findChildViewById(rootView, id);
      if (ridingSettingsBtn == null) {
        break missingId;
      }

      id = R.id.ridingSettingsBtnIcon;
      AppCompatImageView ridingSettingsBtnIcon = ViewBindings.findChildViewById(rootView, id);
      if (ridingSettingsBtnIcon == null) {
        break missingId;
      }

      id = R.id.ridingSettingsBtnLabel;
      TextView ridingSettingsBtnLabel = ViewBindings.findChildViewById(rootView, id);
      if (ridingSettingsBtnLabel == null) {
        break missingId;
      }

      id = R.id.ridingShareCarLocationBtn;
      FrameLayout ridingShareCarLocationBtn = ViewBindings.findChildViewById(rootView, id);
      if (ridingShareCarLocationBtn == null) {
        break missingId;
      }

      id = R.id.ridingShareCarLocationIcon;
      AppCompatImageView ridingShareCarLocationIcon = ViewBindings.findChildViewById(rootView, id);
      if (ridingShareCarLocationIcon == null) {
        break missingId;
      }

      id = R.id.ridingShareCarLocationLabel;
      TextView ridingShareCarLocationLabel = ViewBindings.findChildViewById(rootView, id);
      if (ridingShareCarLocationLabel == null) {
        break missingId;
      }

      return new LinkRidingNonCardWidgetBinding(rootView, ridingCarLocationContentLayout,
          ridingCarLocationDistanceTv, ridingCarLocationLayout, ridingCarLocationRefreshTimeTv,
          ridingCarLocationValueTv, ridingCarStateGpsGsmView, ridingNavToCarLocation,
          ridingRefreshLocationBtn, ridingSettingsBtn, ridingSettingsBtnIcon, ridingSettingsBtnLabel,
          ridingShareCarLocationBtn, ridingShareCarLocationIcon, ridingShareCarLocationLabel);
    }
    // This is reached only through a break. getResourceName turns the numeric ID into its full
    // package:type/entry name, so the message identifies the layout view that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    // This is thrown as a NullPointerException, the same type as the null-argument failure in
    // inflate, and no binding object has been created when it is thrown.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
