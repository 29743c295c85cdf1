/*
 * Binds a settings screen whose root is a RelativeLayout holding labels, two RectSeekBarLayout
 * level controls, a save card, a ViewStub for modes, and a title bar. inflate builds the tree from
 * its layout resource and passes it to bind. bind looks up each required child in a fixed order
 * and stops at the first absent one with an exception naming its id. The title bar is wrapped in
 * its own BaseTitlebarV2Binding, and all fields are final, so a binding stays tied to one tree.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.view.RectSeekBarLayout;

/**
 * Created only by bind through the private constructor; public fields give callers direct access
 * to each view.
 */
public final class CarLinkSettingReverseGuardianActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot as a RelativeLayout, the type bind casts the root to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView accelerationDesc;

  @NonNull
  public final TextView accelerationLabel;

  @NonNull
  public final ConstraintLayout accelerationLayout;

  @NonNull
  public final RectSeekBarLayout accelerationLevel;

  @NonNull
  public final TextView enableLabel;

  @NonNull
  public final LinearLayout enableLayout;

  @NonNull
  public final TextView hillControlLabel;

  @NonNull
  public final ImageView modeIv;

  /**
   * Holds the stub itself; after the stub inflates, this field still refers to the stub rather
   * than to the layout it produced.
   */
  @NonNull
  public final ViewStub modesLayout;

  /**
   * Declared as CardView, so a layout entry of another class under this id fails the typed
   * assignment in bind.
   */
  @NonNull
  public final CardView saveRl;

  @NonNull
  public final TextView saveTv;

  @NonNull
  public final TextView speedLimitLabel;

  @NonNull
  public final ConstraintLayout speedLimitLayout;

  @NonNull
  public final RectSeekBarLayout speedLimitLevel;

  @NonNull
  public final TextView speedLimitValue;

  @NonNull
  public final TextView tcsLabel;

  /**
   * A nested binding built from the view found under titleLayout, not the raw view.
   */
  @NonNull
  public final BaseTitlebarV2Binding titleLayout;

  /**
   * Argument order must match the call in bind; many parameters share types such as TextView and
   * ConstraintLayout, so a swap would still compile.
   */
  private CarLinkSettingReverseGuardianActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView accelerationDesc, @NonNull TextView accelerationLabel,
      @NonNull ConstraintLayout accelerationLayout, @NonNull RectSeekBarLayout accelerationLevel,
      @NonNull TextView enableLabel, @NonNull LinearLayout enableLayout,
      @NonNull TextView hillControlLabel, @NonNull ImageView modeIv, @NonNull ViewStub modesLayout,
      @NonNull CardView saveRl, @NonNull TextView saveTv, @NonNull TextView speedLimitLabel,
      @NonNull ConstraintLayout speedLimitLayout, @NonNull RectSeekBarLayout speedLimitLevel,
      @NonNull TextView speedLimitValue, @NonNull TextView tcsLabel,
      @NonNull BaseTitlebarV2Binding titleLayout) {
    this.rootView = rootView;
    this.accelerationDesc = accelerationDesc;
    this.accelerationLabel = accelerationLabel;
    this.accelerationLayout = accelerationLayout;
    this.accelerationLevel = accelerationLevel;
    this.enableLabel = enableLabel;
    this.enableLayout = enableLayout;
    this.hillControlLabel = hillControlLabel;
    this.modeIv = modeIv;
    this.modesLayout = modesLayout;
    this.saveRl = saveRl;
    this.saveTv = saveTv;
    this.speedLimitLabel = speedLimitLabel;
    this.speedLimitLayout = speedLimitLayout;
    this.speedLimitLevel = speedLimitLevel;
    this.speedLimitValue = speedLimitValue;
    this.tcsLabel = tcsLabel;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkSettingReverseGuardianActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkSettingReverseGuardianActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root comes back; the parent, when given, only supplies
    // LayoutParams until it is added below.
    View root = inflater.inflate(R.layout.car_link_setting_reverse_guardian_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws, a root already added to the parent stays attached.
    return bind(root);
  }

  /**
   * Expects the layout root: every id is searched below rootView, and rootView itself must be a
   * RelativeLayout for the final cast.
   */
  @NonNull
  public static CarLinkSettingReverseGuardianActivityBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      // Ids carry a guardian prefix the fields drop, and lookups stop at the first miss; with
      // guardianSaveTv and guardianTCSLabel both absent, only guardianSaveTv is reported.
      id = R.id.guardianAccelerationDesc;
      // The generic lookup casts at the assignment, so a view of another class throws
      // ClassCastException, not the missing-view error.
      TextView accelerationDesc = ViewBindings.findChildViewById(rootView, id);
      if (accelerationDesc == null) {
        break missingId;
      }

      id = R.id.guardianAccelerationLabel;
      TextView accelerationLabel = ViewBindings.findChildViewById(rootView, id);
      if (accelerationLabel == null) {
        break missingId;
      }

      id = R.id.guardianAccelerationLayout;
      ConstraintLayout accelerationLayout = ViewBindings.findChildViewById(rootView, id);
      if (accelerationLayout == null) {
        break missingId;
      }

      id = R.id.guardianAccelerationLevel;
      RectSeekBarLayout accelerationLevel = ViewBindings.findChildViewById(rootView, id);
      if (accelerationLevel == null) {
        break missingId;
      }

      id = R.id.guardianEnableLabel;
      TextView enableLabel = ViewBindings.findChildViewById(rootView, id);
      if (enableLabel == null) {
        break missingId;
      }

      id = R.id.guardianEnableLayout;
      LinearLayout enableLayout = ViewBindings.findChildViewById(rootView, id);
      if (enableLayout == null) {
        break missingId;
      }

      id = R.id.guardianHillControlLabel;
      TextView hillControlLabel = ViewBindings.findChildViewById(rootView, id);
      if (hillControlLabel == null) {
        break missingId;
      }

      id = R.id.guardianModeIv;
      ImageView modeIv = ViewBindings.findChildViewById(rootView, id);
      if (modeIv == null) {
        break missingId;
      }

      id = R.id.guardianModesLayout;
      ViewStub modesLayout = ViewBindings.findChildViewById(rootView, id);
      if (modesLayout == null) {
        break missingId;
      }

      id = R.id.guardianSaveRl;
      CardView saveRl = ViewBindings.findChildViewById(rootView, id);
      if (saveRl == null) {
        break missingId;
      }

      id = R.id.guardianSaveTv;
      TextView saveTv = ViewBindings.findChildViewById(rootView, id);
      if (saveTv == null) {
        break missingId;
      }

      id = R.id.guardianSpeedLimitLabel;
      TextView speedLimitLabel = ViewBindings.findChildViewById(rootView, id);
      if (speedLimitLabel == null) {
        break missingId;
      }

      id = R.id.guardianSpeedLimitLayout;
      ConstraintLayout speedLimitLayout = ViewBindings.findChildViewById(rootView, id);
      if (speedLimitLayout == null) {
        break missingId;
      }

      id = R.id.guardianSpeedLimitLevel;
      RectSeekBarLayout speedLimitLevel = ViewBindings.findChildViewById(rootView, id);
      if (speedLimitLevel == null) {
        break missingId;
      }

      id = R.id.guardianSpeedLimitValue;
      TextView speedLimitValue = ViewBindings.findChildViewById(rootView, id);
      if (speedLimitValue == null) {
        break missingId;
      }

      // Field tcsLabel is looked up under guardianTCSLabel; the error message uses the resource
      // name, not the field name.
      id = R.id.guardianTCSLabel;
      TextView tcsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tcsLabel == null) {
        break missingId;
      }

      // The same titleLayout id is used by the wallpaper-detail binding; each search is confined
      // to its own root, so the two layouts do not interfere.
      id = R.id.titleLayout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // Whatever BaseTitlebarV2Binding.bind throws propagates out of this bind unchanged.
      BaseTitlebarV2Binding binding_titleLayout = BaseTitlebarV2Binding.bind(titleLayout);

      // Only the root is cast here, with no separate page field; a root that is not a
      // RelativeLayout throws ClassCastException after all lookups succeed.
      return new CarLinkSettingReverseGuardianActivityBinding((RelativeLayout) rootView,
          accelerationDesc, accelerationLabel, accelerationLayout, accelerationLevel, enableLabel,
          enableLayout, hillControlLabel, modeIv, modesLayout, saveRl, saveTv, speedLimitLabel,
          speedLimitLayout, speedLimitLevel, speedLimitValue, tcsLabel, binding_titleLayout);
    }
    // Reached only through a break, so id names the lookup that returned null, in
    // package:type/entry form, such as a name ending in id/guardianModesLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
