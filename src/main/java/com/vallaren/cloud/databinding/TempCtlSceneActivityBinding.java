/*
 * Turns the scene settings layout into one object with eighteen typed view fields under a
 * LinearLayout root. There are three groups: auto start (five views), care (seven) and endurance
 * (six). Each group has a description, icon, label, ConstraintLayout and SwitchButton. Care adds a
 * setting label and value, and endurance adds a RectSeekBarLayout. inflate loads the layout and
 * hands its root to bind, which must find every id before the binding is built.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.view.RectSeekBarLayout;
import com.vallaren.view.SwitchButton;

public final class TempCtlSceneActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the inflated root to LinearLayout, so the layout's top element
   * must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each field holds the view whose layout id is the field name with a tempCtlScene prefix. For
   * example, autoStartDesc comes from tempCtlSceneAutoStartDesc, so renaming an id in the layout
   * changes the constructor argument, not the field.
   */
  @NonNull
  public final TextView autoStartDesc;

  @NonNull
  public final ImageView autoStartIcon;

  @NonNull
  public final TextView autoStartLabel;

  @NonNull
  public final ConstraintLayout autoStartLayout;

  @NonNull
  public final SwitchButton autoStartSwitchBtn;

  @NonNull
  public final TextView careDesc;

  @NonNull
  public final ImageView careIcon;

  @NonNull
  public final TextView careLabel;

  @NonNull
  public final ConstraintLayout careLayout;

  /**
   * careSettingLabel and careSettingValue exist only in the care group; the other two groups have
   * no matching pair.
   */
  @NonNull
  public final TextView careSettingLabel;

  @NonNull
  public final TextView careSettingValue;

  @NonNull
  public final SwitchButton careSwitchBtn;

  @NonNull
  public final TextView enduranceDesc;

  @NonNull
  public final ImageView enduranceIcon;

  @NonNull
  public final TextView enduranceLabel;

  @NonNull
  public final ConstraintLayout enduranceLayout;

  @NonNull
  public final SwitchButton enduranceSwitchBtn;

  /**
   * enduranceView is the only field of type RectSeekBarLayout. If the view under its id is of
   * another class, the assignment in bind fails with ClassCastException rather than returning
   * null.
   */
  @NonNull
  public final RectSeekBarLayout enduranceView;

  /**
   * Parameters keep the full id names and are assigned to the shorter fields. Many arguments share
   * the TextView, ImageView or ConstraintLayout type, so bind must pass them in this exact order:
   * swapping two of the same type still compiles but binds the wrong views.
   */
  private TempCtlSceneActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tempCtlSceneAutoStartDesc, @NonNull ImageView tempCtlSceneAutoStartIcon,
      @NonNull TextView tempCtlSceneAutoStartLabel,
      @NonNull ConstraintLayout tempCtlSceneAutoStartLayout,
      @NonNull SwitchButton tempCtlSceneAutoStartSwitchBtn, @NonNull TextView tempCtlSceneCareDesc,
      @NonNull ImageView tempCtlSceneCareIcon, @NonNull TextView tempCtlSceneCareLabel,
      @NonNull ConstraintLayout tempCtlSceneCareLayout,
      @NonNull TextView tempCtlSceneCareSettingLabel,
      @NonNull TextView tempCtlSceneCareSettingValue,
      @NonNull SwitchButton tempCtlSceneCareSwitchBtn,
      @NonNull TextView tempCtlSceneEnduranceDesc, @NonNull ImageView tempCtlSceneEnduranceIcon,
      @NonNull TextView tempCtlSceneEnduranceLabel,
      @NonNull ConstraintLayout tempCtlSceneEnduranceLayout,
      @NonNull SwitchButton tempCtlSceneEnduranceSwitchBtn,
      @NonNull RectSeekBarLayout tempCtlSceneEnduranceView) {
    this.rootView = rootView;
    this.autoStartDesc = tempCtlSceneAutoStartDesc;
    this.autoStartIcon = tempCtlSceneAutoStartIcon;
    this.autoStartLabel = tempCtlSceneAutoStartLabel;
    this.autoStartLayout = tempCtlSceneAutoStartLayout;
    this.autoStartSwitchBtn = tempCtlSceneAutoStartSwitchBtn;
    this.careDesc = tempCtlSceneCareDesc;
    this.careIcon = tempCtlSceneCareIcon;
    this.careLabel = tempCtlSceneCareLabel;
    this.careLayout = tempCtlSceneCareLayout;
    this.careSettingLabel = tempCtlSceneCareSettingLabel;
    this.careSettingValue = tempCtlSceneCareSettingValue;
    this.careSwitchBtn = tempCtlSceneCareSwitchBtn;
    this.enduranceDesc = tempCtlSceneEnduranceDesc;
    this.enduranceIcon = tempCtlSceneEnduranceIcon;
    this.enduranceLabel = tempCtlSceneEnduranceLabel;
    this.enduranceLayout = tempCtlSceneEnduranceLayout;
    this.enduranceSwitchBtn = tempCtlSceneEnduranceSwitchBtn;
    this.enduranceView = tempCtlSceneEnduranceView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TempCtlSceneActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root's layout params come only from the
    // layout itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TempCtlSceneActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to create layout params, and false keeps the root detached.
    // Attaching happens below only on request, and a null parent with attachToParent true throws
    // at addView.
    View root = inflater.inflate(R.layout.temp_ctl_scene_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TempCtlSceneActivityBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block and its id is reported.
    int id;
    // Eighteen lookups run in the order of the constructor parameters: auto start group first,
    // then care, then endurance. Each one sets id before searching, so a later failure never
    // reports an earlier id.
    missingId: {
      id = R.id.tempCtlSceneAutoStartDesc;
      TextView tempCtlSceneAutoStartDesc = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlSceneAutoStartDesc == null) {
        break missingId;
      }

      id = R.id.tempCtlSceneAutoStartIcon;
      ImageView tempCtlSceneAutoStartIcon = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlSceneAutoStartIcon == null) {
        break missingId;
      }

      id = R.id.tempCtlSceneAutoStartLabel;
      TextView tempCtlSceneAutoStartLabel = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlSceneAutoStartLabel == null) {
        break missingId;
      }

      id = R.id.tempCtlSceneAutoStartLayout;
      // The result is assigned straight to the declared type. The generic lookup casts there, so a
      // view of the wrong class fails at this line, not at the null check.
      ConstraintLayout tempCtlSceneAutoStartLayout = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlSceneAutoStartLayout == null) {
        break missingId;
      }

      id = R.id.tempCtlSceneAutoStartSwitchBtn;
      SwitchButton tempCtlSceneAutoStartSwitchBtn = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlSceneAutoStartSwitchBtn == null) {
        break missingId;
      }

      id = R.id.tempCtlSceneCareDesc;
      TextView tempCtlSceneCareDesc = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlSceneCareDesc == null) {
        break missingId;
      }

      id = R.id.tempCtlSceneCareIcon;
      ImageView tempCtlSceneCareIcon = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlSceneCareIcon == null) {
        break missingId;
      }

      id = R.id.tempCtlSceneCareLabel;
      TextView tempCtlSceneCareLabel = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlSceneCareLabel == null) {
        break missingId;
      }

      id = R.id.tempCtlSceneCareLayout;
      ConstraintLayout tempCtlSceneCareLayout = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlSceneCareLayout == null) {
        break missingId;
      }

      id = R.id.tempCtlSceneCareSettingLabel;
      TextView tempCtlSceneCareSettingLabel = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlSceneCareSettingLabel == null) {
        break missingId;
      }

      id = R.id.tempCtlSceneCareSettingValue;
      TextView tempCtlSceneCareSettingValue = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlSceneCareSettingValue == null) {
        break missingId;
      }

      id = R.id.tempCtlSceneCareSwitchBtn;
      SwitchButton tempCtlSceneCareSwitchBtn = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlSceneCareSwitchBtn == null) {
        break missingId;
      }

      id = R.id.tempCtlSceneEnduranceDesc;
      TextView tempCtlSceneEnduranceDesc = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlSceneEnduranceDesc == null) {
        break missingId;
      }

      id = R.id.tempCtlSceneEnduranceIcon;
      ImageView tempCtlSceneEnduranceIcon = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlSceneEnduranceIcon == null) {
        break missingId;
      }

      id = R.id.tempCtlSceneEnduranceLabel;
      TextView tempCtlSceneEnduranceLabel = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlSceneEnduranceLabel == null) {
        break missingId;
      }

      id = R.id.tempCtlSceneEnduranceLayout;
      ConstraintLayout tempCtlSceneEnduranceLayout = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlSceneEnduranceLayout == null) {
        break missingId;
      }

      id = R.id.tempCtlSceneEnduranceSwitchBtn;
      SwitchButton tempCtlSceneEnduranceSwitchBtn = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlSceneEnduranceSwitchBtn == null) {
        break missingId;
      }

      // This is the last lookup, so reaching the return below means all eighteen views were found.
      id = R.id.tempCtlSceneEnduranceView;
      RectSeekBarLayout tempCtlSceneEnduranceView = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlSceneEnduranceView == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after every child was found. A root of another type
      // throws ClassCastException here, not a missing-view error.
      return new TempCtlSceneActivityBinding((LinearLayout) rootView, tempCtlSceneAutoStartDesc,
          tempCtlSceneAutoStartIcon, tempCtlSceneAutoStartLabel, tempCtlSceneAutoStartLayout,
          tempCtlSceneAutoStartSwitchBtn, tempCtlSceneCareDesc, tempCtlSceneCareIcon,
          tempCtlSceneCareLabel, tempCtlSceneCareLayout, tempCtlSceneCareSettingLabel,
          tempCtlSceneCareSettingValue, tempCtlSceneCareSwitchBtn, tempCtlSceneEnduranceDesc,
          tempCtlSceneEnduranceIcon, tempCtlSceneEnduranceLabel, tempCtlSceneEnduranceLayout,
          tempCtlSceneEnduranceSwitchBtn, tempCtlSceneEnduranceView);
    }
    // Reached only through a break. id names the first lookup that came back null, for example the
    // care switch when tempCtlSceneCareSwitchBtn is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
