/*
 * Gives typed access to the children of a LinearLayout-rooted settings layout: six
 * CardSwitchLayout2 entries, a content LinearLayout and an included title bar. Both inflate
 * overloads funnel into bind. bind resolves each id in a fixed order, and for the included title
 * bar it hands the found view to that layout's own binding. One failed lookup aborts the whole
 * bind with an exception naming the missing id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.CardSwitchLayout2;

/**
 * Holds the views of R.layout.car_setting_activity. Every field is non-null once bind succeeds.
 */
public final class CarSettingActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardSwitchLayout2 settingSoundCl;

  @NonNull
  public final CardSwitchLayout2 settingReviseCl;

  @NonNull
  public final CardSwitchLayout2 settingSafetyCl;

  @NonNull
  public final CardSwitchLayout2 settingBetaCl;

  @NonNull
  public final CardSwitchLayout2 settingLampCl;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Holds the binding of the included title bar layout rather than a View. The view found under
   * R.id.titleBar is the root that binding wraps.
   */
  @NonNull
  public final BaseTitlebarNewBinding titleBar;

  @NonNull
  public final CardSwitchLayout2 settingAppearanceCl;

  private CarSettingActivityBinding(@NonNull LinearLayout rootView, @NonNull CardSwitchLayout2 settingSoundCl,
      @NonNull CardSwitchLayout2 settingReviseCl, @NonNull CardSwitchLayout2 settingSafetyCl, @NonNull CardSwitchLayout2 settingBetaCl,
      @NonNull CardSwitchLayout2 settingLampCl, @NonNull LinearLayout contentLayout, @NonNull BaseTitlebarNewBinding titleBar,
      @NonNull CardSwitchLayout2 settingAppearanceCl) {
    this.rootView = rootView;
    this.settingSoundCl = settingSoundCl;
    this.settingReviseCl = settingReviseCl;
    this.settingSafetyCl = settingSafetyCl;
    this.settingBetaCl = settingBetaCl;
    this.settingLampCl = settingLampCl;
    this.contentLayout = contentLayout;
    this.titleBar = titleBar;
    this.settingAppearanceCl = settingAppearanceCl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument inflate with no parent, leaving the root detached and without
   * container layout params.
   */
  @NonNull
  public static CarSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Uses attachToRoot false so the inflater returns the layout root that bind needs, while a
   * non-null parent still provides layout params. Adding the view afterwards requires parent to be
   * non-null when attachToParent is true.
   */
  @NonNull
  public static CarSettingActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.car_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarSettingActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id in id before searching. A break therefore carries the first
    // missing id to the error path after the block.
    missingId: {
      id = R.id.settingSoundCl;
      CardSwitchLayout2 settingSoundCl = ViewBindings.findChildViewById(rootView, id);
      if (settingSoundCl == null) {
        break missingId;
      }

      id = R.id.settingReviseCl;
      CardSwitchLayout2 settingReviseCl = ViewBindings.findChildViewById(rootView, id);
      if (settingReviseCl == null) {
        break missingId;
      }

      id = R.id.settingSafetyCl;
      CardSwitchLayout2 settingSafetyCl = ViewBindings.findChildViewById(rootView, id);
      if (settingSafetyCl == null) {
        break missingId;
      }

      id = R.id.settingBetaCl;
      CardSwitchLayout2 settingBetaCl = ViewBindings.findChildViewById(rootView, id);
      if (settingBetaCl == null) {
        break missingId;
      }

      id = R.id.settingLampCl;
      CardSwitchLayout2 settingLampCl = ViewBindings.findChildViewById(rootView, id);
      if (settingLampCl == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The include is first found as a plain View and then passed to BaseTitlebarNewBinding.bind.
      // If that nested call throws, settingAppearanceCl is never looked up, and this method's own
      // message is not produced.
      id = R.id.titleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      BaseTitlebarNewBinding binding_titleBar = BaseTitlebarNewBinding.bind(titleBar);

      // Checked after the nested title bar bind. If both the title bar's content and
      // settingAppearanceCl were broken, only the title bar's failure would surface.
      id = R.id.settingAppearanceCl;
      CardSwitchLayout2 settingAppearanceCl = ViewBindings.findChildViewById(rootView, id);
      if (settingAppearanceCl == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. Otherwise ClassCastException is
      // thrown after all lookups succeeded.
      return new CarSettingActivityBinding((LinearLayout) rootView, settingSoundCl, settingReviseCl,
          settingSafetyCl, settingBetaCl, settingLampCl, contentLayout, binding_titleBar,
          settingAppearanceCl);
    }
    // id still names the lookup that broke out of the block. getResourceName renders it as
    // package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
