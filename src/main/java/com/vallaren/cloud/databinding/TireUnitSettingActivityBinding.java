/*
 * Holds typed references to the views of the tire_unit_setting_activity layout, so callers reach
 * them without repeated id lookups. Callers get an instance in one of two ways: inflate builds the
 * layout and hands its root to bind, or bind is called directly on a tree built elsewhere. bind
 * resolves each required view by id in a fixed order and fails on the first missing id, so a
 * returned object has every field set. The root must be a LinearLayout, and contentRoot is that
 * same root object rather than a child.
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
import com.vallaren.cloud.modules.tirepressure.view.SegmentedSeekBar;

public final class TireUnitSettingActivityBinding implements ViewBinding {
  /**
   * Kept private; outside code reaches it through getRoot, which returns this same LinearLayout
   * that contentRoot also points to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  /**
   * Not looked up by id: bind casts the root view itself into this field, so it is the same object
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout contentRoot;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout rangeSettingLayout;

  @NonNull
  public final TextView rangeSettingTitle;

  @NonNull
  public final TextView temperatureUnitTitleTv;

  @NonNull
  public final TextView temperatureUnitValueTv;

  @NonNull
  public final TextView tireRangeDescTv;

  @NonNull
  public final AppCompatImageView tireRangeNoteIv;

  @NonNull
  public final TextView tireRangeSecondaryDescTv;

  @NonNull
  public final TextView tireRangeTitleTv;

  /**
   * bind requires a SegmentedSeekBar under the id tireRangeView; a view of another type there
   * fails the assignment in bind with ClassCastException.
   */
  @NonNull
  public final SegmentedSeekBar tireRangeView;

  @NonNull
  public final ConstraintLayout unitSettingLayout;

  @NonNull
  public final TextView unitSettingTitleTv;

  @NonNull
  public final TextView unitTitleTv;

  @NonNull
  public final TextView unitTitleValueTv;

  /**
   * Private, so instances only come from bind, which passes the root twice: once as rootView and
   * once as contentRootView.
   */
  private TireUnitSettingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnConfirm, @NonNull LinearLayout contentRootView, @NonNull View divider,
      @NonNull ConstraintLayout rangeSettingLayout, @NonNull TextView rangeSettingTitle,
      @NonNull TextView temperatureUnitTitleTv, @NonNull TextView temperatureUnitValueTv,
      @NonNull TextView tireRangeDescTv, @NonNull AppCompatImageView tireRangeNoteIv,
      @NonNull TextView tireRangeSecondaryDescTv, @NonNull TextView tireRangeTitleTv,
      @NonNull SegmentedSeekBar tireRangeView, @NonNull ConstraintLayout unitSettingLayout,
      @NonNull TextView unitSettingTitleTv, @NonNull TextView unitTitleTv,
      @NonNull TextView unitTitleValueTv) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.contentRoot = contentRootView;
    this.divider = divider;
    this.rangeSettingLayout = rangeSettingLayout;
    this.rangeSettingTitle = rangeSettingTitle;
    this.temperatureUnitTitleTv = temperatureUnitTitleTv;
    this.temperatureUnitValueTv = temperatureUnitValueTv;
    this.tireRangeDescTv = tireRangeDescTv;
    this.tireRangeNoteIv = tireRangeNoteIv;
    this.tireRangeSecondaryDescTv = tireRangeSecondaryDescTv;
    this.tireRangeTitleTv = tireRangeTitleTv;
    this.tireRangeView = tireRangeView;
    this.unitSettingLayout = unitSettingLayout;
    this.unitSettingTitleTv = unitSettingTitleTv;
    this.unitTitleTv = unitTitleTv;
    this.unitTitleValueTv = unitTitleValueTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TireUnitSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the inflated root gets no layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TireUnitSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, so the call returns the inflated root
    // rather than the parent, and bind receives that root; a given parent only supplies layout
    // params here.
    View root = inflater.inflate(R.layout.tire_unit_setting_activity, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Inflates nothing, so it can bind any tree whose root is a LinearLayout holding every listed
   * id.
   */
  @NonNull
  public static TireUnitSettingActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step writes the id before its lookup, so a null result lets the break carry that id
    // out; for example, if btnConfirm is found but divider is not, id still holds R.id.divider
    // when the block exits.
    missingId: {
      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      // This cast runs after btnConfirm is found but before any other lookup; a root that is not a
      // LinearLayout throws ClassCastException here instead of the missing-view exception.
      LinearLayout contentRoot = (LinearLayout) rootView;

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.rangeSettingLayout;
      ConstraintLayout rangeSettingLayout = ViewBindings.findChildViewById(rootView, id);
      if (rangeSettingLayout == null) {
        break missingId;
      }

      id = R.id.rangeSettingTitle;
      TextView rangeSettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (rangeSettingTitle == null) {
        break missingId;
      }

      id = R.id.temperatureUnitTitleTv;
      TextView temperatureUnitTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (temperatureUnitTitleTv == null) {
        break missingId;
      }

      id = R.id.temperatureUnitValueTv;
      TextView temperatureUnitValueTv = ViewBindings.findChildViewById(rootView, id);
      if (temperatureUnitValueTv == null) {
        break missingId;
      }

      id = R.id.tireRangeDescTv;
      TextView tireRangeDescTv = ViewBindings.findChildViewById(rootView, id);
      if (tireRangeDescTv == null) {
        break missingId;
      }

      id = R.id.tireRangeNoteIv;
      AppCompatImageView tireRangeNoteIv = ViewBindings.findChildViewById(rootView, id);
      if (tireRangeNoteIv == null) {
        break missingId;
      }

      id = R.id.tireRangeSecondaryDescTv;
      TextView tireRangeSecondaryDescTv = ViewBindings.findChildViewById(rootView, id);
      if (tireRangeSecondaryDescTv == null) {
        break missingId;
      }

      id = R.id.tireRangeTitleTv;
      TextView tireRangeTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (tireRangeTitleTv == null) {
        break missingId;
      }

      id = R.id.tireRangeView;
      SegmentedSeekBar tireRangeView = ViewBindings.findChildViewById(rootView, id);
      if (tireRangeView == null) {
        break missingId;
      }

      id = R.id.unitSettingLayout;
      ConstraintLayout unitSettingLayout = ViewBindings.findChildViewById(rootView, id);
      if (unitSettingLayout == null) {
        break missingId;
      }

      id = R.id.unitSettingTitleTv;
      TextView unitSettingTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (unitSettingTitleTv == null) {
        break missingId;
      }

      id = R.id.unitTitleTv;
      TextView unitTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (unitTitleTv == null) {
        break missingId;
      }

      id = R.id.unitTitleValueTv;
      TextView unitTitleValueTv = ViewBindings.findChildViewById(rootView, id);
      if (unitTitleValueTv == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeed; the root is cast again for the rootView
      // argument.
      return new TireUnitSettingActivityBinding((LinearLayout) rootView, btnConfirm, contentRoot,
          divider, rangeSettingLayout, rangeSettingTitle, temperatureUnitTitleTv,
          temperatureUnitValueTv, tireRangeDescTv, tireRangeNoteIv, tireRangeSecondaryDescTv,
          tireRangeTitleTv, tireRangeView, unitSettingLayout, unitSettingTitleTv, unitTitleTv,
          unitTitleValueTv);
    }
    // Turns the numeric id left by the break into its resource name so the message names the
    // missing view; getResourceName itself throws if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException, so callers that catch other
    // exception types will not see it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
