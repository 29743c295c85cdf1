/*
 * Turns the skate_energy_recover_activity layout into one object that holds typed, final
 * references to its views, so callers avoid repeated id lookups and casts. The inflate overloads
 * build the view tree and pass its root to bind. bind looks up each required child by id in a
 * fixed order. It either hands all results to the private constructor or throws, naming the first
 * id it could not find. The fields are set once in the constructor and never reassigned.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.view.SwitchButton;
import com.view.ThreeNodesToggleButton;

/**
 * Instances come only from bind, so every public field is non-null once an object exists.
 */
public final class SkateEnergyRecoverActivityBinding implements ViewBinding {
  /**
   * Holds the same LinearLayout as rootContentView, because both are the view passed to bind, cast
   * to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView energyRecoverySetDescTv;

  @NonNull
  public final FrameLayout energyRecoverySetLayout;

  @NonNull
  public final TextView energyRecoverySetTitle;

  @NonNull
  public final FrameLayout energyRecoveryStateLayout;

  @NonNull
  public final TextView energyRecoveryStateTv;

  @NonNull
  public final TextView midTv;

  @NonNull
  public final LinearLayout rootContentView;

  @NonNull
  public final TextView strongTv;

  @NonNull
  public final SwitchButton switchEnergyRecovery;

  @NonNull
  public final ThreeNodesToggleButton toggleBtn;

  @NonNull
  public final TextView weakTv;

  private SkateEnergyRecoverActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView energyRecoverySetDescTv, @NonNull FrameLayout energyRecoverySetLayout,
      @NonNull TextView energyRecoverySetTitle, @NonNull FrameLayout energyRecoveryStateLayout,
      @NonNull TextView energyRecoveryStateTv, @NonNull TextView midTv,
      @NonNull LinearLayout rootContentView, @NonNull TextView strongTv,
      @NonNull SwitchButton switchEnergyRecovery, @NonNull ThreeNodesToggleButton toggleBtn,
      @NonNull TextView weakTv) {
    this.rootView = rootView;
    this.energyRecoverySetDescTv = energyRecoverySetDescTv;
    this.energyRecoverySetLayout = energyRecoverySetLayout;
    this.energyRecoverySetTitle = energyRecoverySetTitle;
    this.energyRecoveryStateLayout = energyRecoveryStateLayout;
    this.energyRecoveryStateTv = energyRecoveryStateTv;
    this.midTv = midTv;
    this.rootContentView = rootContentView;
    this.strongTv = strongTv;
    this.switchEnergyRecovery = switchEnergyRecovery;
    this.toggleBtn = toggleBtn;
    this.weakTv = weakTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkateEnergyRecoverActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to take layout params from, and the root stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkateEnergyRecoverActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToParent to false lets the inflater build layout params
    // from the parent without adding the view. Adding is done next, and only on request. If
    // attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.skate_energy_recover_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkateEnergyRecoverActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    // Each lookup sets id before searching, so after a break the id still names the lookup that
    // failed. ViewBindings.findChildViewById searches the root's children, not the root itself.
    missingId: {
      id = R.id.energyRecoverySetDescTv;
      TextView energyRecoverySetDescTv = ViewBindings.findChildViewById(rootView, id);
      if (energyRecoverySetDescTv == null) {
        break missingId;
      }

      id = R.id.energyRecoverySetLayout;
      FrameLayout energyRecoverySetLayout = ViewBindings.findChildViewById(rootView, id);
      if (energyRecoverySetLayout == null) {
        break missingId;
      }

      id = R.id.energyRecoverySetTitle;
      TextView energyRecoverySetTitle = ViewBindings.findChildViewById(rootView, id);
      if (energyRecoverySetTitle == null) {
        break missingId;
      }

      id = R.id.energyRecoveryStateLayout;
      FrameLayout energyRecoveryStateLayout = ViewBindings.findChildViewById(rootView, id);
      if (energyRecoveryStateLayout == null) {
        break missingId;
      }

      id = R.id.energyRecoveryStateTv;
      TextView energyRecoveryStateTv = ViewBindings.findChildViewById(rootView, id);
      if (energyRecoveryStateTv == null) {
        break missingId;
      }

      id = R.id.midTv;
      TextView midTv = ViewBindings.findChildViewById(rootView, id);
      if (midTv == null) {
        break missingId;
      }

      // The root needs no lookup because it serves as rootContentView itself. A root that is not a
      // LinearLayout throws ClassCastException here, after the first six lookups have passed.
      LinearLayout rootContentView = (LinearLayout) rootView;

      id = R.id.strongTv;
      TextView strongTv = ViewBindings.findChildViewById(rootView, id);
      if (strongTv == null) {
        break missingId;
      }

      id = R.id.switchEnergyRecovery;
      SwitchButton switchEnergyRecovery = ViewBindings.findChildViewById(rootView, id);
      if (switchEnergyRecovery == null) {
        break missingId;
      }

      id = R.id.toggleBtn;
      ThreeNodesToggleButton toggleBtn = ViewBindings.findChildViewById(rootView, id);
      if (toggleBtn == null) {
        break missingId;
      }

      id = R.id.weakTv;
      TextView weakTv = ViewBindings.findChildViewById(rootView, id);
      if (weakTv == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null views.
      return new SkateEnergyRecoverActivityBinding((LinearLayout) rootView,
          energyRecoverySetDescTv, energyRecoverySetLayout, energyRecoverySetTitle,
          energyRecoveryStateLayout, energyRecoveryStateTv, midTv, rootContentView, strongTv,
          switchEnergyRecovery, toggleBtn, weakTv);
    }
    // getResourceName gives the full package:type/entry name. For example, a layout without midTv
    // breaks at that lookup and throws "Missing required view with ID: <package>:id/midTv".
    // Because the lookups run in a fixed order, only the first missing id is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
