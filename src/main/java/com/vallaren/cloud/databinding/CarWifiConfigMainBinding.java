/*
 * Binds the car_wifi_config_main layout. inflate builds the view tree from the resource, and bind
 * resolves twenty-four child views by id, plus the root itself as llMain, into final fields of one
 * instance. The fields fall into LocalN, PublicN and HotsPot groups of containers, check icons and
 * text views, and all of them are required. bind either returns a fully populated binding or
 * throws, naming the first view it could not find. Callers then reach the views only through these
 * fields.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds references only; rootView and llMain are the same LinearLayout.
 */
public final class CarWifiConfigMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Auto and manual containers of the LocalN type pair, matched by ivLocalNTypeAutoCheck and
   * ivLocalNTypeManualCheck below. Both must exist for bind to succeed.
   */
  @NonNull
  public final ConstraintLayout clLocalNTypeAuto;

  @NonNull
  public final ConstraintLayout clLocalNTypeManual;

  @NonNull
  public final AppCompatImageView ivLocalNTypeAutoCheck;

  @NonNull
  public final AppCompatImageView ivLocalNTypeManualCheck;

  @NonNull
  public final AppCompatImageView ivMainCar;

  @NonNull
  public final LinearLayout llLocalN;

  /**
   * Not a child: bind assigns the root here, so this equals getRoot().
   */
  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final LinearLayout llPublicN;

  @NonNull
  public final LinearLayout llPublicNInfo;

  @NonNull
  public final TextView tvHotsPotInfo;

  @NonNull
  public final TextView tvLocalNHint;

  @NonNull
  public final TextView tvLocalNTitle;

  @NonNull
  public final TextView tvLocalNTitleLabel;

  @NonNull
  public final TextView tvLocalNTypeAuto;

  @NonNull
  public final TextView tvLocalNTypeAutoLabel;

  @NonNull
  public final TextView tvLocalNTypeManual;

  @NonNull
  public final TextView tvLocalNTypeManualLabel;

  @NonNull
  public final TextView tvMainTitle;

  @NonNull
  public final TextView tvPublicNAdd;

  @NonNull
  public final TextView tvPublicNHint;

  @NonNull
  public final TextView tvPublicNLabel;

  @NonNull
  public final TextView tvPublicNTitle;

  /**
   * The three HotsPot views are declared after the alphabetical run of fields and are looked up
   * last in bind. A layout missing only these therefore passes every other check first.
   */
  @NonNull
  public final TextView tvHotsPotTitle;
  @NonNull
  public final TextView tvHotsPotHint;
  @NonNull
  public final TextView tvHotsPotValue;
  /**
   * Parameter order must match the argument order in bind exactly. Most parameters share the
   * TextView type, so swapping two would still compile and silently bind the wrong views.
   */
  private CarWifiConfigMainBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clLocalNTypeAuto, @NonNull ConstraintLayout clLocalNTypeManual,
      @NonNull AppCompatImageView ivLocalNTypeAutoCheck,
      @NonNull AppCompatImageView ivLocalNTypeManualCheck, @NonNull AppCompatImageView ivMainCar,
      @NonNull LinearLayout llLocalN, @NonNull LinearLayout llMain, @NonNull LinearLayout llPublicN,
      @NonNull LinearLayout llPublicNInfo, @NonNull TextView tvHotsPotInfo,
      @NonNull TextView tvLocalNHint, @NonNull TextView tvLocalNTitle,
      @NonNull TextView tvLocalNTitleLabel, @NonNull TextView tvLocalNTypeAuto,
      @NonNull TextView tvLocalNTypeAutoLabel, @NonNull TextView tvLocalNTypeManual,
      @NonNull TextView tvLocalNTypeManualLabel, @NonNull TextView tvMainTitle,
      @NonNull TextView tvPublicNAdd, @NonNull TextView tvPublicNHint,
      @NonNull TextView tvPublicNLabel, @NonNull TextView tvPublicNTitle,
      @NonNull TextView tvHotsPotTitle,
      @NonNull TextView tvHotsPotHint,
      @NonNull TextView tvHotsPotValue) {
    // Assignment order here has no effect, because each final field is set once.
    this.rootView = rootView;
    this.tvHotsPotValue = tvHotsPotValue;
    this.tvHotsPotHint = tvHotsPotHint;
    this.tvHotsPotTitle = tvHotsPotTitle;
    this.clLocalNTypeAuto = clLocalNTypeAuto;
    this.clLocalNTypeManual = clLocalNTypeManual;
    this.ivLocalNTypeAutoCheck = ivLocalNTypeAutoCheck;
    this.ivLocalNTypeManualCheck = ivLocalNTypeManualCheck;
    this.ivMainCar = ivMainCar;
    this.llLocalN = llLocalN;
    this.llMain = llMain;
    this.llPublicN = llPublicN;
    this.llPublicNInfo = llPublicNInfo;
    this.tvHotsPotInfo = tvHotsPotInfo;
    this.tvLocalNHint = tvLocalNHint;
    this.tvLocalNTitle = tvLocalNTitle;
    this.tvLocalNTitleLabel = tvLocalNTitleLabel;
    this.tvLocalNTypeAuto = tvLocalNTypeAuto;
    this.tvLocalNTypeAutoLabel = tvLocalNTypeAutoLabel;
    this.tvLocalNTypeManual = tvLocalNTypeManual;
    this.tvLocalNTypeManualLabel = tvLocalNTypeManualLabel;
    this.tvMainTitle = tvMainTitle;
    this.tvPublicNAdd = tvPublicNAdd;
    this.tvPublicNHint = tvPublicNHint;
    this.tvPublicNLabel = tvPublicNLabel;
    this.tvPublicNTitle = tvPublicNTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarWifiConfigMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarWifiConfigMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root parent-derived layout params, and the
    // manual addView handles attaching. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.car_wifi_config_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarWifiConfigMainBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    // Lookups follow the alphabetical field order, then the HotsPot title, hint and value. id is
    // updated before each lookup, so a break leaves it on the view that was not found.
    missingId: {
      id = R.id.clLocalNTypeAuto;
      ConstraintLayout clLocalNTypeAuto = ViewBindings.findChildViewById(rootView, id);
      if (clLocalNTypeAuto == null) {
        break missingId;
      }

      id = R.id.clLocalNTypeManual;
      ConstraintLayout clLocalNTypeManual = ViewBindings.findChildViewById(rootView, id);
      if (clLocalNTypeManual == null) {
        break missingId;
      }

      id = R.id.ivLocalNTypeAutoCheck;
      AppCompatImageView ivLocalNTypeAutoCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivLocalNTypeAutoCheck == null) {
        break missingId;
      }

      id = R.id.ivLocalNTypeManualCheck;
      AppCompatImageView ivLocalNTypeManualCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivLocalNTypeManualCheck == null) {
        break missingId;
      }

      id = R.id.ivMainCar;
      AppCompatImageView ivMainCar = ViewBindings.findChildViewById(rootView, id);
      if (ivMainCar == null) {
        break missingId;
      }

      // Root cast, placed where llMain falls in the alphabetical order. A root that is not a
      // LinearLayout throws ClassCastException only after the five cl and iv views have been
      // found.
      LinearLayout llMain = (LinearLayout) rootView;

      id = R.id.llLocalN;
      LinearLayout llLocalN = ViewBindings.findChildViewById(rootView, id);
      if (llLocalN == null) {
        break missingId;
      }

      id = R.id.llPublicN;
      LinearLayout llPublicN = ViewBindings.findChildViewById(rootView, id);
      if (llPublicN == null) {
        break missingId;
      }

      id = R.id.llPublicNInfo;
      LinearLayout llPublicNInfo = ViewBindings.findChildViewById(rootView, id);
      if (llPublicNInfo == null) {
        break missingId;
      }

      // tvHotsPotInfo belongs to the alphabetical block, not to the trio checked at the end.
      id = R.id.tvHotsPotInfo;
      TextView tvHotsPotInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvHotsPotInfo == null) {
        break missingId;
      }

      id = R.id.tvLocalNHint;
      TextView tvLocalNHint = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalNHint == null) {
        break missingId;
      }

      id = R.id.tvLocalNTitle;
      TextView tvLocalNTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalNTitle == null) {
        break missingId;
      }

      id = R.id.tvLocalNTitleLabel;
      TextView tvLocalNTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalNTitleLabel == null) {
        break missingId;
      }

      id = R.id.tvLocalNTypeAuto;
      TextView tvLocalNTypeAuto = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalNTypeAuto == null) {
        break missingId;
      }

      id = R.id.tvLocalNTypeAutoLabel;
      TextView tvLocalNTypeAutoLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalNTypeAutoLabel == null) {
        break missingId;
      }

      id = R.id.tvLocalNTypeManual;
      TextView tvLocalNTypeManual = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalNTypeManual == null) {
        break missingId;
      }

      id = R.id.tvLocalNTypeManualLabel;
      TextView tvLocalNTypeManualLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalNTypeManualLabel == null) {
        break missingId;
      }

      id = R.id.tvMainTitle;
      TextView tvMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMainTitle == null) {
        break missingId;
      }

      id = R.id.tvPublicNAdd;
      TextView tvPublicNAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvPublicNAdd == null) {
        break missingId;
      }

      id = R.id.tvPublicNHint;
      TextView tvPublicNHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPublicNHint == null) {
        break missingId;
      }

      id = R.id.tvPublicNLabel;
      TextView tvPublicNLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPublicNLabel == null) {
        break missingId;
      }

      id = R.id.tvPublicNTitle;
      TextView tvPublicNTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPublicNTitle == null) {
        break missingId;
      }

      // The HotsPot title, hint and value are resolved last. Another required view needs the same
      // sequence: set id, find, break on null, plus a matching constructor argument.
      id = R.id.tvHotsPotTitle;
      TextView tvHotsPotTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHotsPotTitle == null) {
        break missingId;
      }

      id = R.id.tvHotsPotHint;
      TextView tvHotsPotHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHotsPotHint == null) {
        break missingId;
      }

      id = R.id.tvHotsPotValue;
      TextView tvHotsPotValue = ViewBindings.findChildViewById(rootView, id);
      if (tvHotsPotValue == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast again for the private field and
      // is the same object as llMain.
      return new CarWifiConfigMainBinding((LinearLayout) rootView, clLocalNTypeAuto,
          clLocalNTypeManual, ivLocalNTypeAutoCheck, ivLocalNTypeManualCheck, ivMainCar, llLocalN,
          llMain, llPublicN, llPublicNInfo, tvHotsPotInfo, tvLocalNHint, tvLocalNTitle,
          tvLocalNTitleLabel, tvLocalNTypeAuto, tvLocalNTypeAutoLabel, tvLocalNTypeManual,
          tvLocalNTypeManualLabel, tvMainTitle, tvPublicNAdd, tvPublicNHint, tvPublicNLabel,
          tvPublicNTitle, tvHotsPotTitle, tvHotsPotHint, tvHotsPotValue);
    }
    // A break lands here. getResourceName turns id into package:id/name, so a missing tvPublicNAdd
    // gives a message ending in id/tvPublicNAdd.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
