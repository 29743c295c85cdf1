/*
 * Binds the car_link_setting_mode_riding_mode1 layout. Its ConstraintLayout root holds a chart
 * view, four level views with four text labels, a FloatLayout with its label, and a hint text. The
 * layout is used on its own through inflate, or, as CarLinkSettingModeRidingActivityBinding does,
 * by passing an already found subtree to bind. bind takes the root as clMode1 by casting it, then
 * looks up the remaining children in a fixed order and throws naming the first one absent.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.view.EffectChartView;
import com.vallaren.cloud.modules.carmanager.view.EffectLevelView;
import com.vallaren.cloud.utils.FloatLayout;

public final class CarLinkSettingModeRidingMode1Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Refers to the root itself, the same object as rootLayout. bind assigns it from a cast and
   * never searches for it by ID.
   */
  @NonNull
  public final ConstraintLayout clMode1;

  @NonNull
  public final EffectChartView ecvCure;

  /**
   * elvLevel1 to elvLevel4 and tvLevelLabel1 to tvLevelLabel4 are separate fields with matching
   * numbers. The class keeps no array tying them together, so code that walks the levels must name
   * each one.
   */
  @NonNull
  public final EffectLevelView elvLevel1;

  @NonNull
  public final EffectLevelView elvLevel2;

  @NonNull
  public final EffectLevelView elvLevel3;

  @NonNull
  public final EffectLevelView elvLevel4;

  @NonNull
  public final FloatLayout flConfig;

  @NonNull
  public final TextView tvConfigLabel;

  @NonNull
  public final TextView tvHint1;

  @NonNull
  public final TextView tvLevelLabel1;

  @NonNull
  public final TextView tvLevelLabel2;

  @NonNull
  public final TextView tvLevelLabel3;

  @NonNull
  public final TextView tvLevelLabel4;

  /**
   * Called only from bind, which passes the cast root both as rootView and as clMode1.
   */
  private CarLinkSettingModeRidingMode1Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clMode1, @NonNull EffectChartView ecvCure,
      @NonNull EffectLevelView elvLevel1, @NonNull EffectLevelView elvLevel2,
      @NonNull EffectLevelView elvLevel3, @NonNull EffectLevelView elvLevel4,
      @NonNull FloatLayout flConfig, @NonNull TextView tvConfigLabel, @NonNull TextView tvHint1,
      @NonNull TextView tvLevelLabel1, @NonNull TextView tvLevelLabel2,
      @NonNull TextView tvLevelLabel3, @NonNull TextView tvLevelLabel4) {
    this.rootLayout = rootView;
    this.clMode1 = clMode1;
    this.ecvCure = ecvCure;
    this.elvLevel1 = elvLevel1;
    this.elvLevel2 = elvLevel2;
    this.elvLevel3 = elvLevel3;
    this.elvLevel4 = elvLevel4;
    this.flConfig = flConfig;
    this.tvConfigLabel = tvConfigLabel;
    this.tvHint1 = tvHint1;
    this.tvLevelLabel1 = tvLevelLabel1;
    this.tvLevelLabel2 = tvLevelLabel2;
    this.tvLevelLabel3 = tvLevelLabel3;
    this.tvLevelLabel4 = tvLevelLabel4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static CarLinkSettingModeRidingMode1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkSettingModeRidingMode1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps attachment to the single explicit addView below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.car_link_setting_mode_riding_mode1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkSettingModeRidingMode1Binding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Unlike the later steps, this cast sets no id, so a ClassCastException here escapes directly.
    // Every break below happens after id has been assigned.
    missingId: {
      ConstraintLayout clMode1 = (ConstraintLayout) rootView;

      // Order decides what is reported. With a root that lacks both ecvCure and tvHint1, binding
      // stops here and the exception names ecvCure only.
      id = R.id.ecvCure;
      EffectChartView ecvCure = ViewBindings.findChildViewById(rootView, id);
      if (ecvCure == null) {
        break missingId;
      }

      id = R.id.elvLevel1;
      EffectLevelView elvLevel1 = ViewBindings.findChildViewById(rootView, id);
      if (elvLevel1 == null) {
        break missingId;
      }

      id = R.id.elvLevel2;
      EffectLevelView elvLevel2 = ViewBindings.findChildViewById(rootView, id);
      if (elvLevel2 == null) {
        break missingId;
      }

      id = R.id.elvLevel3;
      EffectLevelView elvLevel3 = ViewBindings.findChildViewById(rootView, id);
      if (elvLevel3 == null) {
        break missingId;
      }

      id = R.id.elvLevel4;
      EffectLevelView elvLevel4 = ViewBindings.findChildViewById(rootView, id);
      if (elvLevel4 == null) {
        break missingId;
      }

      id = R.id.flConfig;
      FloatLayout flConfig = ViewBindings.findChildViewById(rootView, id);
      if (flConfig == null) {
        break missingId;
      }

      id = R.id.tvConfigLabel;
      TextView tvConfigLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigLabel == null) {
        break missingId;
      }

      id = R.id.tvHint1;
      TextView tvHint1 = ViewBindings.findChildViewById(rootView, id);
      if (tvHint1 == null) {
        break missingId;
      }

      id = R.id.tvLevelLabel1;
      TextView tvLevelLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelLabel1 == null) {
        break missingId;
      }

      id = R.id.tvLevelLabel2;
      TextView tvLevelLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelLabel2 == null) {
        break missingId;
      }

      id = R.id.tvLevelLabel3;
      TextView tvLevelLabel3 = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelLabel3 == null) {
        break missingId;
      }

      id = R.id.tvLevelLabel4;
      TextView tvLevelLabel4 = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelLabel4 == null) {
        break missingId;
      }

      return new CarLinkSettingModeRidingMode1Binding((ConstraintLayout) rootView, clMode1, ecvCure,
          elvLevel1, elvLevel2, elvLevel3, elvLevel4, flConfig, tvConfigLabel, tvHint1,
          tvLevelLabel1, tvLevelLabel2, tvLevelLabel3, tvLevelLabel4);
    }
    // Only reached from a break. The resource name of the last assigned id forms the
    // NullPointerException message, which also propagates out of any outer bind that called this
    // one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
