/*
 * Binds the views of the sensing key setting layout, including three SettingItemChooseLayout rows,
 * to typed fields. The inflate overloads build the layout and pass its root to bind. bind checks
 * ten child ids in a fixed order and either returns a binding holding all of them or throws with
 * the name of the first one missing. The binding keeps the views only, no other state.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.SettingItemChooseLayout;

/**
 * Holds the views of R.layout.car_ble_sensing_key_setting_activity. Every field is non-null once bind succeeds.
 */
public final class CarBleSensingKeySettingActivityBinding implements ViewBinding {
  /**
   * Outer view of the layout; it is not itself searched by bind, which starts from its children.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three SettingItemChooseLayout fields are found by id just like plain views. The generic
   * lookup result is cast to this class at assignment in bind, so a view of another class under
   * the same id throws a ClassCastException there.
   */
  @NonNull
  public final SettingItemChooseLayout remoteCtrlKey;

  @NonNull
  public final SettingItemChooseLayout phoneBleKey;

  @NonNull
  public final SettingItemChooseLayout remoteCtrlAndPhoneBleKey;

  @NonNull
  public final TextView bleSensingHelpTv;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final TextView sensingDescTv;

  /**
   * Only bind calls this constructor, after every lookup has returned a non-null view.
   */
  private CarBleSensingKeySettingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull SettingItemChooseLayout remoteCtrlKey, @NonNull SettingItemChooseLayout phoneBleKey,
      @NonNull SettingItemChooseLayout remoteCtrlAndPhoneBleKey, @NonNull TextView bleSensingHelpTv,
      @NonNull LinearLayout contentLayout, @NonNull TextView titleTv,
      @NonNull LinearLayout headerLayout, @NonNull View firstDivider, @NonNull View secondDivider,
      @NonNull TextView sensingDescTv) {
    this.rootView = rootView;
    this.remoteCtrlKey = remoteCtrlKey;
    this.phoneBleKey = phoneBleKey;
    this.remoteCtrlAndPhoneBleKey = remoteCtrlAndPhoneBleKey;
    this.bleSensingHelpTv = bleSensingHelpTv;
    this.contentLayout = contentLayout;
    this.titleTv = titleTv;
    this.headerLayout = headerLayout;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.sensingDescTv = sensingDescTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarBleSensingKeySettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and nothing attached; the caller decides where getRoot's view goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarBleSensingKeySettingActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is applied by hand after inflation, so this call returns the layout root
    // rather than the parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.car_ble_sensing_key_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarBleSensingKeySettingActivityBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check below skips the return and falls through to the error path, with id
    // left at the failed lookup.
    missingId: {
      id = R.id.remoteCtrlKey;
      // findChildViewById returns null when rootView is not a ViewGroup or has no descendant with
      // this id. For a childless root, this first lookup already fails and the error names
      // remoteCtrlKey.
      SettingItemChooseLayout remoteCtrlKey = ViewBindings.findChildViewById(rootView, id);
      if (remoteCtrlKey == null) {
        break missingId;
      }

      id = R.id.phoneBleKey;
      SettingItemChooseLayout phoneBleKey = ViewBindings.findChildViewById(rootView, id);
      if (phoneBleKey == null) {
        break missingId;
      }

      id = R.id.remoteCtrlAndPhoneBleKey;
      SettingItemChooseLayout remoteCtrlAndPhoneBleKey = ViewBindings.findChildViewById(rootView, id);
      if (remoteCtrlAndPhoneBleKey == null) {
        break missingId;
      }

      id = R.id.bleSensingHelpTv;
      TextView bleSensingHelpTv = ViewBindings.findChildViewById(rootView, id);
      if (bleSensingHelpTv == null) {
        break missingId;
      }

      // contentLayout is an id name that other layouts here also use. Resource ids are shared
      // across layouts, and this lookup only searches the hierarchy under this root.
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

      id = R.id.headerLayout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.firstDivider;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = R.id.secondDivider;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = R.id.sensingDescTv;
      TextView sensingDescTv = ViewBindings.findChildViewById(rootView, id);
      if (sensingDescTv == null) {
        break missingId;
      }

      // Runs only when all ten views were found. The root cast to LinearLayout can still throw if
      // the layout's top element is of another type.
      return new CarBleSensingKeySettingActivityBinding((LinearLayout) rootView, remoteCtrlKey,
          phoneBleKey, remoteCtrlAndPhoneBleKey, bleSensingHelpTv, contentLayout, titleTv,
          headerLayout, firstDivider, secondDivider, sensingDescTv);
    }
    // getResourceName turns the failed id into its package:id/entry name; if secondDivider were
    // the first one missing, the message would name secondDivider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
