/*
 * Binds a screen layout rooted at a RelativeLayout that holds speed and mode controls, a scroll
 * view, hint texts and an included title bar. inflate builds the tree, detached unless asked to
 * attach, and bind resolves seventeen children by id in declaration order. Plain views are stored
 * as they are, while the title bar view is passed on to its own binding class and stored as that
 * binding. The root is stored twice, as rootView and as rootLayout. Any absent id aborts binding
 * with a NullPointerException naming the first one not found.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.view.RectSeekBarLayout;
import com.vallaren.cloud.view.CardSwitchLayout;

/**
 * The field set is fixed at construction; getRoot returns the RelativeLayout type so callers can
 * use it without casting.
 */
public final class SkateCarLinkDynamicModeActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout maxSpeedCl;

  @NonNull
  public final TextView maxSpeedLabel;

  @NonNull
  public final RectSeekBarLayout maxSpeedRbL;

  @NonNull
  public final TextView maxSpeedValue;

  @NonNull
  public final LinearLayout modeCl;

  @NonNull
  public final LinearLayoutCompat modeClNew;

  @NonNull
  public final RectSeekBarLayout modeClNewLevel;

  @NonNull
  public final TextView modeEasy;

  @NonNull
  public final TextView modeLabel;

  @NonNull
  public final TextView modeLabelNew;

  @NonNull
  public final CardSwitchLayout modeLimitCl;

  @NonNull
  public final TextView modeNormal;

  @NonNull
  public final NestedScrollView reviseSv;

  /**
   * Has no lookup of its own: bind fills it by casting rootView, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  /**
   * Holds a nested binding rather than a View, so the title bar's own children are reached through
   * this object's fields.
   */
  @NonNull
  public final BaseTitlebarNewBinding titleLayout;

  @NonNull
  public final TextView tvMaxSpeedHint1;

  @NonNull
  public final TextView tvMaxSpeedHint2;

  @NonNull
  public final TextView tvMaxSpeedHint3;

  private SkateCarLinkDynamicModeActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout maxSpeedCl, @NonNull TextView maxSpeedLabel,
      @NonNull RectSeekBarLayout maxSpeedRbL, @NonNull TextView maxSpeedValue,
      @NonNull LinearLayout modeCl, @NonNull LinearLayoutCompat modeClNew,
      @NonNull RectSeekBarLayout modeClNewLevel, @NonNull TextView modeEasy,
      @NonNull TextView modeLabel, @NonNull TextView modeLabelNew,
      @NonNull CardSwitchLayout modeLimitCl, @NonNull TextView modeNormal,
      @NonNull NestedScrollView reviseSv, @NonNull RelativeLayout rootLayout,
      @NonNull BaseTitlebarNewBinding titleLayout, @NonNull TextView tvMaxSpeedHint1,
      @NonNull TextView tvMaxSpeedHint2, @NonNull TextView tvMaxSpeedHint3) {
    this.rootView = rootView;
    this.maxSpeedCl = maxSpeedCl;
    this.maxSpeedLabel = maxSpeedLabel;
    this.maxSpeedRbL = maxSpeedRbL;
    this.maxSpeedValue = maxSpeedValue;
    this.modeCl = modeCl;
    this.modeClNew = modeClNew;
    this.modeClNewLevel = modeClNewLevel;
    this.modeEasy = modeEasy;
    this.modeLabel = modeLabel;
    this.modeLabelNew = modeLabelNew;
    this.modeLimitCl = modeLimitCl;
    this.modeNormal = modeNormal;
    this.reviseSv = reviseSv;
    this.rootLayout = rootLayout;
    this.titleLayout = titleLayout;
    this.tvMaxSpeedHint1 = tvMaxSpeedHint1;
    this.tvMaxSpeedHint2 = tvMaxSpeedHint2;
    this.tvMaxSpeedHint3 = tvMaxSpeedHint3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkateCarLinkDynamicModeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, which suits a screen that passes getRoot to its
    // content view afterwards.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkateCarLinkDynamicModeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so a given parent affects only layout params; adding to it
    // happens by hand below, and only when attachToParent is true, which then needs that parent to
    // be non-null.
    View root = inflater.inflate(R.layout.skate_car_link_dynamic_mode_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkateCarLinkDynamicModeActivityBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in a fixed order and stop at the first null, so one bind call reports at most
    // one absent id.
    missingId: {
      id = R.id.maxSpeedCl;
      ConstraintLayout maxSpeedCl = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedCl == null) {
        break missingId;
      }

      id = R.id.maxSpeedLabel;
      TextView maxSpeedLabel = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedLabel == null) {
        break missingId;
      }

      id = R.id.maxSpeedRbL;
      RectSeekBarLayout maxSpeedRbL = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedRbL == null) {
        break missingId;
      }

      id = R.id.maxSpeedValue;
      TextView maxSpeedValue = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedValue == null) {
        break missingId;
      }

      id = R.id.modeCl;
      LinearLayout modeCl = ViewBindings.findChildViewById(rootView, id);
      if (modeCl == null) {
        break missingId;
      }

      id = R.id.modeClNew;
      LinearLayoutCompat modeClNew = ViewBindings.findChildViewById(rootView, id);
      if (modeClNew == null) {
        break missingId;
      }

      id = R.id.modeClNewLevel;
      RectSeekBarLayout modeClNewLevel = ViewBindings.findChildViewById(rootView, id);
      if (modeClNewLevel == null) {
        break missingId;
      }

      id = R.id.modeEasy;
      TextView modeEasy = ViewBindings.findChildViewById(rootView, id);
      if (modeEasy == null) {
        break missingId;
      }

      id = R.id.modeLabel;
      TextView modeLabel = ViewBindings.findChildViewById(rootView, id);
      if (modeLabel == null) {
        break missingId;
      }

      id = R.id.modeLabelNew;
      TextView modeLabelNew = ViewBindings.findChildViewById(rootView, id);
      if (modeLabelNew == null) {
        break missingId;
      }

      id = R.id.modeLimitCl;
      CardSwitchLayout modeLimitCl = ViewBindings.findChildViewById(rootView, id);
      if (modeLimitCl == null) {
        break missingId;
      }

      id = R.id.modeNormal;
      TextView modeNormal = ViewBindings.findChildViewById(rootView, id);
      if (modeNormal == null) {
        break missingId;
      }

      id = R.id.reviseSv;
      NestedScrollView reviseSv = ViewBindings.findChildViewById(rootView, id);
      if (reviseSv == null) {
        break missingId;
      }

      // The root needs no lookup; the cast fails with a ClassCastException if the layout's root is
      // not a RelativeLayout, before any later lookup runs.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.titleLayout;
      // Only the included view's presence is checked here; its inner children are left to the
      // nested bind call that follows.
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // Any failure inside the nested bind comes from BaseTitlebarNewBinding rather than from the
      // block here, so it does not pass through this method's missingId handling.
      BaseTitlebarNewBinding binding_titleLayout = BaseTitlebarNewBinding.bind(titleLayout);

      id = R.id.tvMaxSpeedHint1;
      TextView tvMaxSpeedHint1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxSpeedHint1 == null) {
        break missingId;
      }

      id = R.id.tvMaxSpeedHint2;
      TextView tvMaxSpeedHint2 = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxSpeedHint2 == null) {
        break missingId;
      }

      id = R.id.tvMaxSpeedHint3;
      TextView tvMaxSpeedHint3 = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxSpeedHint3 == null) {
        break missingId;
      }

      // The root is cast again for rootView, so rootView and rootLayout refer to one object.
      return new SkateCarLinkDynamicModeActivityBinding((RelativeLayout) rootView, maxSpeedCl,
          maxSpeedLabel, maxSpeedRbL, maxSpeedValue, modeCl, modeClNew, modeClNewLevel, modeEasy,
          modeLabel, modeLabelNew, modeLimitCl, modeNormal, reviseSv, rootLayout,
          binding_titleLayout, tvMaxSpeedHint1, tvMaxSpeedHint2, tvMaxSpeedHint3);
    }
    // For example, if tvMaxSpeedHint2 is absent, the sixteen lookups before it succeed, the nested
    // title bar is already bound, id equals R.id.tvMaxSpeedHint2, and the message names that
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
