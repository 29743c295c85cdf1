/*
 * Holds typed references to the views of the skate_car_link_lamp_effect_activity layout, so
 * callers do not look up ids themselves. Both inflate overloads turn the layout resource into a
 * view tree and pass it to bind. bind is the one place that resolves children by id and calls the
 * constructor. It either returns an instance with every field set or throws, so no field of a
 * returned instance is null. The title bar subtree is wrapped in its own BaseTitlebarNewBinding,
 * nested inside this one.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class SkateCarLinkLampEffectActivityBinding implements ViewBinding {
  /**
   * The view getRoot hands out; bind passes the same RelativeLayout here and to the public
   * rootView field, so both always refer to one object.
   */
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final LinearLayout dayTimeCl;

  @NonNull
  public final TextView dayTimeClose;

  @NonNull
  public final TextView dayTimeFollowLed;

  @NonNull
  public final TextView dayTimeHint;

  @NonNull
  public final TextView dayTimeLabel;

  @NonNull
  public final TextView dayTimeLight;

  @NonNull
  public final LinearLayout lampAutosCl;

  @NonNull
  public final TextView lampAutosClose;

  @NonNull
  public final TextView lampAutosFollowD;

  @NonNull
  public final TextView lampAutosFollowS1;

  @NonNull
  public final TextView lampAutosFollowS2;

  @NonNull
  public final TextView lampAutosFollowS3;

  @NonNull
  public final TextView lampAutosHint;

  @NonNull
  public final TextView lampAutosLabel;

  @NonNull
  public final NestedScrollView reviseSv;

  @NonNull
  public final RelativeLayout rootView;

  /**
   * A nested binding over the title bar's subtree rather than a raw view, so its children are
   * reached through it.
   */
  @NonNull
  public final BaseTitlebarNewBinding titleLayout;

  /**
   * Private so that instances come only from bind, which has already checked each argument for
   * null.
   */
  private SkateCarLinkLampEffectActivityBinding(@NonNull RelativeLayout rootView_,
      @NonNull LinearLayout dayTimeCl, @NonNull TextView dayTimeClose,
      @NonNull TextView dayTimeFollowLed, @NonNull TextView dayTimeHint,
      @NonNull TextView dayTimeLabel, @NonNull TextView dayTimeLight,
      @NonNull LinearLayout lampAutosCl, @NonNull TextView lampAutosClose,
      @NonNull TextView lampAutosFollowD, @NonNull TextView lampAutosFollowS1,
      @NonNull TextView lampAutosFollowS2, @NonNull TextView lampAutosFollowS3,
      @NonNull TextView lampAutosHint, @NonNull TextView lampAutosLabel,
      @NonNull NestedScrollView reviseSv, @NonNull RelativeLayout rootView,
      @NonNull BaseTitlebarNewBinding titleLayout) {
    this.rootView_ = rootView_;
    this.dayTimeCl = dayTimeCl;
    this.dayTimeClose = dayTimeClose;
    this.dayTimeFollowLed = dayTimeFollowLed;
    this.dayTimeHint = dayTimeHint;
    this.dayTimeLabel = dayTimeLabel;
    this.dayTimeLight = dayTimeLight;
    this.lampAutosCl = lampAutosCl;
    this.lampAutosClose = lampAutosClose;
    this.lampAutosFollowD = lampAutosFollowD;
    this.lampAutosFollowS1 = lampAutosFollowS1;
    this.lampAutosFollowS2 = lampAutosFollowS2;
    this.lampAutosFollowS3 = lampAutosFollowS3;
    this.lampAutosHint = lampAutosHint;
    this.lampAutosLabel = lampAutosLabel;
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
  public static SkateCarLinkLampEffectActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root takes no layout parameters from a container and is
    // attached nowhere; placing it is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkateCarLinkLampEffectActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A non-null parent only supplies layout parameters for the
    // root. Attaching happens separately below, so bind receives the layout's own root in both
    // cases.
    View root = inflater.inflate(R.layout.skate_car_link_lamp_effect_activity, parent, false);
    // attachToParent true requires a non-null parent, because addView is then called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkateCarLinkLampEffectActivityBinding bind(@NonNull View rootView) {
    // Leaving the block means a required view is missing; id then holds its resource id.
    int id;
    // Each step sets id before its lookup, so a break reports the view that failed. Lookups run in
    // this fixed order and only the first missing one is reported. For example, if dayTimeCl is
    // found but dayTimeClose is not, the break leaves id equal to R.id.dayTimeClose and no later
    // ids are checked.
    missingId: {
      id = R.id.dayTimeCl;
      LinearLayout dayTimeCl = ViewBindings.findChildViewById(rootView, id);
      if (dayTimeCl == null) {
        break missingId;
      }

      id = R.id.dayTimeClose;
      TextView dayTimeClose = ViewBindings.findChildViewById(rootView, id);
      if (dayTimeClose == null) {
        break missingId;
      }

      id = R.id.dayTimeFollowLed;
      TextView dayTimeFollowLed = ViewBindings.findChildViewById(rootView, id);
      if (dayTimeFollowLed == null) {
        break missingId;
      }

      id = R.id.dayTimeHint;
      TextView dayTimeHint = ViewBindings.findChildViewById(rootView, id);
      if (dayTimeHint == null) {
        break missingId;
      }

      id = R.id.dayTimeLabel;
      TextView dayTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (dayTimeLabel == null) {
        break missingId;
      }

      id = R.id.dayTimeLight;
      TextView dayTimeLight = ViewBindings.findChildViewById(rootView, id);
      if (dayTimeLight == null) {
        break missingId;
      }

      id = R.id.lampAutosCl;
      LinearLayout lampAutosCl = ViewBindings.findChildViewById(rootView, id);
      if (lampAutosCl == null) {
        break missingId;
      }

      id = R.id.lampAutosClose;
      TextView lampAutosClose = ViewBindings.findChildViewById(rootView, id);
      if (lampAutosClose == null) {
        break missingId;
      }

      id = R.id.lampAutosFollowD;
      TextView lampAutosFollowD = ViewBindings.findChildViewById(rootView, id);
      if (lampAutosFollowD == null) {
        break missingId;
      }

      id = R.id.lampAutosFollowS1;
      TextView lampAutosFollowS1 = ViewBindings.findChildViewById(rootView, id);
      if (lampAutosFollowS1 == null) {
        break missingId;
      }

      id = R.id.lampAutosFollowS2;
      TextView lampAutosFollowS2 = ViewBindings.findChildViewById(rootView, id);
      if (lampAutosFollowS2 == null) {
        break missingId;
      }

      id = R.id.lampAutosFollowS3;
      TextView lampAutosFollowS3 = ViewBindings.findChildViewById(rootView, id);
      if (lampAutosFollowS3 == null) {
        break missingId;
      }

      id = R.id.lampAutosHint;
      TextView lampAutosHint = ViewBindings.findChildViewById(rootView, id);
      if (lampAutosHint == null) {
        break missingId;
      }

      id = R.id.lampAutosLabel;
      TextView lampAutosLabel = ViewBindings.findChildViewById(rootView, id);
      if (lampAutosLabel == null) {
        break missingId;
      }

      id = R.id.reviseSv;
      NestedScrollView reviseSv = ViewBindings.findChildViewById(rootView, id);
      if (reviseSv == null) {
        break missingId;
      }

      // The root is not looked up by id; it is cast directly. rootView must therefore be a
      // RelativeLayout, or a ClassCastException is thrown before the title bar is checked.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.titleLayout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // Only the title bar container is checked here; checking its own children is left to
      // BaseTitlebarNewBinding.bind.
      BaseTitlebarNewBinding binding_titleLayout = BaseTitlebarNewBinding.bind(titleLayout);

      return new SkateCarLinkLampEffectActivityBinding(rootLayout, dayTimeCl,
          dayTimeClose, dayTimeFollowLed, dayTimeHint, dayTimeLabel, dayTimeLight, lampAutosCl,
          lampAutosClose, lampAutosFollowD, lampAutosFollowS1, lampAutosFollowS2, lampAutosFollowS3,
          lampAutosHint, lampAutosLabel, reviseSv, rootLayout, binding_titleLayout);
    }
    // Reached only through a break. getResourceName turns the int id into its full
    // package:type/entry name, so the message names the layout id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
