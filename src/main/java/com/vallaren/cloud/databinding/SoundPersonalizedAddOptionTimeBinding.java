/*
 * Gives typed access to the views of the sound_personalized_add_option_time layout: two
 * LinearLayout containers, four SoundOptionItemView rows and two TimeMDWheel pickers. Both inflate
 * overloads build the view tree and pass its root to bind. bind resolves every required child once
 * and hands them all to the private constructor. Because bind stops with a NullPointerException at
 * the first absent id, an instance exists only when all eight lookups succeeded, and its final
 * fields never change afterwards.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.view.SoundOptionItemView;
import com.vallaren.cloud.modules.carmanager.view.TimeMDWheel;

public final class SoundPersonalizedAddOptionTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llTime;

  @NonNull
  public final LinearLayout llTimeItem3;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final SoundOptionItemView soTimeItem1;

  @NonNull
  public final SoundOptionItemView soTimeItem2;

  @NonNull
  public final SoundOptionItemView soTimeItem3;

  @NonNull
  public final SoundOptionItemView soTimeItem4;

  @NonNull
  public final TimeMDWheel tmwDay;

  @NonNull
  public final TimeMDWheel tmwMonth;

  private SoundPersonalizedAddOptionTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llTime, @NonNull LinearLayout llTimeItem3,
      @NonNull ConstraintLayout contentLayout, @NonNull SoundOptionItemView soTimeItem1,
      @NonNull SoundOptionItemView soTimeItem2, @NonNull SoundOptionItemView soTimeItem3,
      @NonNull SoundOptionItemView soTimeItem4, @NonNull TimeMDWheel tmwDay,
      @NonNull TimeMDWheel tmwMonth) {
    this.rootView = rootView;
    this.llTime = llTime;
    this.llTimeItem3 = llTimeItem3;
    this.contentLayout = contentLayout;
    this.soTimeItem1 = soTimeItem1;
    this.soTimeItem2 = soTimeItem2;
    this.soTimeItem3 = soTimeItem3;
    this.soTimeItem4 = soTimeItem4;
    this.tmwDay = tmwDay;
    this.tmwMonth = tmwMonth;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoundPersonalizedAddOptionTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoundPersonalizedAddOptionTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root instead of the parent, while parent
    // still supplies layout parameters; the addView below does the attaching. When attachToParent
    // is true, parent must be non-null, or addView throws NullPointerException before bind runs.
    View root = inflater.inflate(R.layout.sound_personalized_add_option_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoundPersonalizedAddOptionTimeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    // Lookups run in a fixed order and the first miss wins. With llTime found but llTimeItem3
    // absent, id still holds R.id.llTimeItem3 when the block is left, so that name is reported
    // even if later views are missing too.
    missingId: {
      id = R.id.llTime;
      LinearLayout llTime = ViewBindings.findChildViewById(rootView, id);
      if (llTime == null) {
        break missingId;
      }

      id = R.id.llTimeItem3;
      LinearLayout llTimeItem3 = ViewBindings.findChildViewById(rootView, id);
      if (llTimeItem3 == null) {
        break missingId;
      }

      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.soTimeItem1;
      SoundOptionItemView soTimeItem1 = ViewBindings.findChildViewById(rootView, id);
      if (soTimeItem1 == null) {
        break missingId;
      }

      id = R.id.soTimeItem2;
      SoundOptionItemView soTimeItem2 = ViewBindings.findChildViewById(rootView, id);
      if (soTimeItem2 == null) {
        break missingId;
      }

      id = R.id.soTimeItem3;
      SoundOptionItemView soTimeItem3 = ViewBindings.findChildViewById(rootView, id);
      if (soTimeItem3 == null) {
        break missingId;
      }

      id = R.id.soTimeItem4;
      SoundOptionItemView soTimeItem4 = ViewBindings.findChildViewById(rootView, id);
      if (soTimeItem4 == null) {
        break missingId;
      }

      id = R.id.tmwDay;
      TimeMDWheel tmwDay = ViewBindings.findChildViewById(rootView, id);
      if (tmwDay == null) {
        break missingId;
      }

      id = R.id.tmwMonth;
      TimeMDWheel tmwMonth = ViewBindings.findChildViewById(rootView, id);
      if (tmwMonth == null) {
        break missingId;
      }

      return new SoundPersonalizedAddOptionTimeBinding((ConstraintLayout) rootView, llTime,
          llTimeItem3, contentLayout, soTimeItem1, soTimeItem2, soTimeItem3, soTimeItem4, tmwDay,
          tmwMonth);
    }
    // Reached only through a break. getResourceName expands the numeric id into its full
    // package:type/entry name so the message identifies the layout element.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
