/*
 * Binds the skate_car_link_revise_activity layout, which mixes platform widgets with custom types:
 * RectSeekBarLayout, CardSwitchLayout and SwitchButton. The inflate overloads produce the view
 * tree and pass it to bind. bind resolves 21 ids, one of them the title bar, and wraps that in a
 * nested BaseTitlebarNewBinding. It then builds the instance through the private constructor. A
 * missing view makes bind throw instead of returning a partly filled binding.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.view.RectSeekBarLayout;
import com.vallaren.cloud.view.CardSwitchLayout;
import com.vallaren.view.SwitchButton;

public final class SkateCarLinkReviseActivityBinding implements ViewBinding {
  /**
   * Same object as the public rootView field; both come from the one cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final ConstraintLayout reviseEnergyCl;

  @NonNull
  public final TextView reviseEnergyHint;

  @NonNull
  public final RectSeekBarLayout reviseEnergyLevel;

  /**
   * Seven fields share the CardSwitchLayout type, and three each share RectSeekBarLayout and
   * ConstraintLayout. The compiler cannot catch two of them swapped in the constructor call, so
   * argument order must match parameter order.
   */
  @NonNull
  public final CardSwitchLayout reviseEnergyTop;

  @NonNull
  public final CardSwitchLayout reviseFastLockCl;

  @NonNull
  public final CardSwitchLayout reviseModeDyCl;

  @NonNull
  public final LinearLayout reviseModeDyLL;

  @NonNull
  public final TextView reviseModeDyTv;

  @NonNull
  public final CardSwitchLayout reviseNavCl;

  @NonNull
  public final CardSwitchLayout reviseNoZeroCl;

  @NonNull
  public final ConstraintLayout revisePowerLimitCl;

  @NonNull
  public final RectSeekBarLayout revisePowerLimitLevel;

  @NonNull
  public final CardSwitchLayout revisePowerLimitTop;

  @NonNull
  public final ConstraintLayout reviseSpeedStartCl;

  @NonNull
  public final RectSeekBarLayout reviseSpeedStartLevel;

  @NonNull
  public final CardSwitchLayout reviseSpeedStartTop;

  @NonNull
  public final TextView reviseSpeedZeroLabel;

  @NonNull
  public final RelativeLayout reviseSpeedZeroRl;

  @NonNull
  public final SwitchButton reviseSpeedZeroSb;

  @NonNull
  public final NestedScrollView reviseSv;

  @NonNull
  public final RelativeLayout rootView;

  /**
   * Nested binding for the title bar subtree, built by BaseTitlebarNewBinding.bind from the view
   * found under R.id.titleLayout.
   */
  @NonNull
  public final BaseTitlebarNewBinding titleLayout;

  /**
   * Only bind calls this, after null-checking every view. Adding a view means a new parameter
   * here, a new field and a new lookup in bind, all in matching positions.
   */
  private SkateCarLinkReviseActivityBinding(@NonNull RelativeLayout rootView_,
      @NonNull ConstraintLayout reviseEnergyCl, @NonNull TextView reviseEnergyHint,
      @NonNull RectSeekBarLayout reviseEnergyLevel, @NonNull CardSwitchLayout reviseEnergyTop,
      @NonNull CardSwitchLayout reviseFastLockCl, @NonNull CardSwitchLayout reviseModeDyCl,
      @NonNull LinearLayout reviseModeDyLL, @NonNull TextView reviseModeDyTv,
      @NonNull CardSwitchLayout reviseNavCl, @NonNull CardSwitchLayout reviseNoZeroCl,
      @NonNull ConstraintLayout revisePowerLimitCl,
      @NonNull RectSeekBarLayout revisePowerLimitLevel,
      @NonNull CardSwitchLayout revisePowerLimitTop, @NonNull ConstraintLayout reviseSpeedStartCl,
      @NonNull RectSeekBarLayout reviseSpeedStartLevel, @NonNull CardSwitchLayout reviseSpeedStartTop,
      @NonNull TextView reviseSpeedZeroLabel, @NonNull RelativeLayout reviseSpeedZeroRl,
      @NonNull SwitchButton reviseSpeedZeroSb, @NonNull NestedScrollView reviseSv,
      @NonNull RelativeLayout rootView, @NonNull BaseTitlebarNewBinding titleLayout) {
    this.rootView_ = rootView_;
    this.reviseEnergyCl = reviseEnergyCl;
    this.reviseEnergyHint = reviseEnergyHint;
    this.reviseEnergyLevel = reviseEnergyLevel;
    this.reviseEnergyTop = reviseEnergyTop;
    this.reviseFastLockCl = reviseFastLockCl;
    this.reviseModeDyCl = reviseModeDyCl;
    this.reviseModeDyLL = reviseModeDyLL;
    this.reviseModeDyTv = reviseModeDyTv;
    this.reviseNavCl = reviseNavCl;
    this.reviseNoZeroCl = reviseNoZeroCl;
    this.revisePowerLimitCl = revisePowerLimitCl;
    this.revisePowerLimitLevel = revisePowerLimitLevel;
    this.revisePowerLimitTop = revisePowerLimitTop;
    this.reviseSpeedStartCl = reviseSpeedStartCl;
    this.reviseSpeedStartLevel = reviseSpeedStartLevel;
    this.reviseSpeedStartTop = reviseSpeedStartTop;
    this.reviseSpeedZeroLabel = reviseSpeedZeroLabel;
    this.reviseSpeedZeroRl = reviseSpeedZeroRl;
    this.reviseSpeedZeroSb = reviseSpeedZeroSb;
    this.reviseSv = reviseSv;
    this.rootView = rootView;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static SkateCarLinkReviseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent; the root stays detached and keeps no layout parameters from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkateCarLinkReviseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters from that
    // parent without adding the view. The optional attach below then adds it once.
    View root = inflater.inflate(R.layout.skate_car_link_revise_activity, parent, false);
    // A null parent with attachToParent true fails at addView, so callers pairing true with a
    // parent must supply one.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkateCarLinkReviseActivityBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; id then holds its resource id.
    int id;
    // Within the labeled block, each failed lookup breaks out with id still set to the id just
    // tried. findChildViewById is generic, so each view is cast to the declared local type. If the
    // layout puts a different widget class under one of these ids, that cast throws
    // ClassCastException rather than the missing-view exception.
    missingId: {
      id = R.id.reviseEnergyCl;
      ConstraintLayout reviseEnergyCl = ViewBindings.findChildViewById(rootView, id);
      if (reviseEnergyCl == null) {
        break missingId;
      }

      id = R.id.reviseEnergyHint;
      TextView reviseEnergyHint = ViewBindings.findChildViewById(rootView, id);
      if (reviseEnergyHint == null) {
        break missingId;
      }

      id = R.id.reviseEnergyLevel;
      RectSeekBarLayout reviseEnergyLevel = ViewBindings.findChildViewById(rootView, id);
      if (reviseEnergyLevel == null) {
        break missingId;
      }

      id = R.id.reviseEnergyTop;
      CardSwitchLayout reviseEnergyTop = ViewBindings.findChildViewById(rootView, id);
      if (reviseEnergyTop == null) {
        break missingId;
      }

      id = R.id.reviseFastLockCl;
      CardSwitchLayout reviseFastLockCl = ViewBindings.findChildViewById(rootView, id);
      if (reviseFastLockCl == null) {
        break missingId;
      }

      id = R.id.reviseModeDyCl;
      CardSwitchLayout reviseModeDyCl = ViewBindings.findChildViewById(rootView, id);
      if (reviseModeDyCl == null) {
        break missingId;
      }

      id = R.id.reviseModeDyLL;
      LinearLayout reviseModeDyLL = ViewBindings.findChildViewById(rootView, id);
      if (reviseModeDyLL == null) {
        break missingId;
      }

      id = R.id.reviseModeDyTv;
      TextView reviseModeDyTv = ViewBindings.findChildViewById(rootView, id);
      if (reviseModeDyTv == null) {
        break missingId;
      }

      id = R.id.reviseNavCl;
      CardSwitchLayout reviseNavCl = ViewBindings.findChildViewById(rootView, id);
      if (reviseNavCl == null) {
        break missingId;
      }

      id = R.id.reviseNoZeroCl;
      CardSwitchLayout reviseNoZeroCl = ViewBindings.findChildViewById(rootView, id);
      if (reviseNoZeroCl == null) {
        break missingId;
      }

      id = R.id.revisePowerLimitCl;
      ConstraintLayout revisePowerLimitCl = ViewBindings.findChildViewById(rootView, id);
      if (revisePowerLimitCl == null) {
        break missingId;
      }

      id = R.id.revisePowerLimitLevel;
      RectSeekBarLayout revisePowerLimitLevel = ViewBindings.findChildViewById(rootView, id);
      if (revisePowerLimitLevel == null) {
        break missingId;
      }

      id = R.id.revisePowerLimitTop;
      CardSwitchLayout revisePowerLimitTop = ViewBindings.findChildViewById(rootView, id);
      if (revisePowerLimitTop == null) {
        break missingId;
      }

      id = R.id.reviseSpeedStartCl;
      ConstraintLayout reviseSpeedStartCl = ViewBindings.findChildViewById(rootView, id);
      if (reviseSpeedStartCl == null) {
        break missingId;
      }

      id = R.id.reviseSpeedStartLevel;
      RectSeekBarLayout reviseSpeedStartLevel = ViewBindings.findChildViewById(rootView, id);
      if (reviseSpeedStartLevel == null) {
        break missingId;
      }

      id = R.id.reviseSpeedStartTop;
      CardSwitchLayout reviseSpeedStartTop = ViewBindings.findChildViewById(rootView, id);
      if (reviseSpeedStartTop == null) {
        break missingId;
      }

      id = R.id.reviseSpeedZeroLabel;
      TextView reviseSpeedZeroLabel = ViewBindings.findChildViewById(rootView, id);
      if (reviseSpeedZeroLabel == null) {
        break missingId;
      }

      id = R.id.reviseSpeedZeroRl;
      RelativeLayout reviseSpeedZeroRl = ViewBindings.findChildViewById(rootView, id);
      if (reviseSpeedZeroRl == null) {
        break missingId;
      }

      id = R.id.reviseSpeedZeroSb;
      SwitchButton reviseSpeedZeroSb = ViewBindings.findChildViewById(rootView, id);
      if (reviseSpeedZeroSb == null) {
        break missingId;
      }

      id = R.id.reviseSv;
      NestedScrollView reviseSv = ViewBindings.findChildViewById(rootView, id);
      if (reviseSv == null) {
        break missingId;
      }

      // The root is cast rather than found by id, so the layout's top element must be a
      // RelativeLayout. This cast runs before the title bar lookup, so a wrong root type fails
      // before a missing title bar would.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.titleLayout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      BaseTitlebarNewBinding binding_titleLayout = BaseTitlebarNewBinding.bind(titleLayout);

      // rootLayout is passed twice, filling both the private root field and the public rootView
      // field.
      return new SkateCarLinkReviseActivityBinding(rootLayout, reviseEnergyCl,
          reviseEnergyHint, reviseEnergyLevel, reviseEnergyTop, reviseFastLockCl, reviseModeDyCl,
          reviseModeDyLL, reviseModeDyTv, reviseNavCl, reviseNoZeroCl, revisePowerLimitCl,
          revisePowerLimitLevel, revisePowerLimitTop, reviseSpeedStartCl, reviseSpeedStartLevel,
          reviseSpeedStartTop, reviseSpeedZeroLabel, reviseSpeedZeroRl, reviseSpeedZeroSb, reviseSv,
          rootLayout, binding_titleLayout);
    }
    // Only a break reaches this line. The message carries the resource name, not the raw int id,
    // so the failing view can be found in the layout by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
