/*
 * Binds the suggest-switch item layout, R.layout.smart_examine_recycle_item_suggest_switch_layout,
 * to final fields holding its views, including a SwitchButton and four text views. inflate builds
 * the view tree and always finishes through bind. bind resolves six required child ids in a fixed
 * order and only then calls the private constructor. The root ConstraintLayout is kept both as
 * rootView and as suggestSwitchLayout. If a child is absent, bind throws NullPointerException
 * instead of returning a binding.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.view.SwitchButton;

public final class SmartExamineRecycleItemSuggestSwitchLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View suggestBottomLine;

  /**
   * findChildViewById is generic, so the view under suggestSwitchBtn must be a SwitchButton or a
   * subclass. Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SwitchButton suggestSwitchBtn;

  @NonNull
  public final TextView suggestSwitchDesc;

  @NonNull
  public final ConstraintLayout suggestSwitchLayout;

  @NonNull
  public final TextView suggestSwitchSecondaryDesc;

  @NonNull
  public final TextView suggestSwitchStateTv;

  @NonNull
  public final TextView suggestSwitchTitle;

  /**
   * Only bind calls this, and only after all six lookups have succeeded, so each child field holds
   * a located view.
   */
  private SmartExamineRecycleItemSuggestSwitchLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View suggestBottomLine, @NonNull SwitchButton suggestSwitchBtn,
      @NonNull TextView suggestSwitchDesc, @NonNull ConstraintLayout suggestSwitchLayout,
      @NonNull TextView suggestSwitchSecondaryDesc, @NonNull TextView suggestSwitchStateTv,
      @NonNull TextView suggestSwitchTitle) {
    this.rootView = rootView;
    this.suggestBottomLine = suggestBottomLine;
    this.suggestSwitchBtn = suggestSwitchBtn;
    this.suggestSwitchDesc = suggestSwitchDesc;
    this.suggestSwitchLayout = suggestSwitchLayout;
    this.suggestSwitchSecondaryDesc = suggestSwitchSecondaryDesc;
    this.suggestSwitchStateTv = suggestSwitchStateTv;
    this.suggestSwitchTitle = suggestSwitchTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This returns the same ConstraintLayout that suggestSwitchLayout holds.
    return rootView;
  }

  @NonNull
  public static SmartExamineRecycleItemSuggestSwitchLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the layout root's layout_ attributes are not turned into LayoutParams during
    // inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartExamineRecycleItemSuggestSwitchLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the inflated root for bind. The parent, if any, only shapes
    // LayoutParams.
    View root = inflater.inflate(R.layout.smart_examine_recycle_item_suggest_switch_layout, parent, false);
    // A true flag depends on parent being non-null. A null parent throws NullPointerException at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in this order: bottom line, button, description, secondary description, state,
   * title. Each one must succeed before the next runs, so at most one missing id is reported.
   */
  @NonNull
  public static SmartExamineRecycleItemSuggestSwitchLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id left in 'id'.
    int id;
    missingId: {
      id = R.id.suggestBottomLine;
      View suggestBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (suggestBottomLine == null) {
        break missingId;
      }

      id = R.id.suggestSwitchBtn;
      SwitchButton suggestSwitchBtn = ViewBindings.findChildViewById(rootView, id);
      if (suggestSwitchBtn == null) {
        break missingId;
      }

      id = R.id.suggestSwitchDesc;
      TextView suggestSwitchDesc = ViewBindings.findChildViewById(rootView, id);
      if (suggestSwitchDesc == null) {
        break missingId;
      }

      // The root is this layout, so it is cast rather than searched for. A root of any other type
      // throws ClassCastException here.
      ConstraintLayout suggestSwitchLayout = (ConstraintLayout) rootView;

      id = R.id.suggestSwitchSecondaryDesc;
      TextView suggestSwitchSecondaryDesc = ViewBindings.findChildViewById(rootView, id);
      if (suggestSwitchSecondaryDesc == null) {
        break missingId;
      }

      id = R.id.suggestSwitchStateTv;
      TextView suggestSwitchStateTv = ViewBindings.findChildViewById(rootView, id);
      if (suggestSwitchStateTv == null) {
        break missingId;
      }

      id = R.id.suggestSwitchTitle;
      TextView suggestSwitchTitle = ViewBindings.findChildViewById(rootView, id);
      if (suggestSwitchTitle == null) {
        break missingId;
      }

      // rootView is cast once more for the first argument, which is the same object as
      // suggestSwitchLayout.
      return new SmartExamineRecycleItemSuggestSwitchLayoutBinding((ConstraintLayout) rootView,
          suggestBottomLine, suggestSwitchBtn, suggestSwitchDesc, suggestSwitchLayout,
          suggestSwitchSecondaryDesc, suggestSwitchStateTv, suggestSwitchTitle);
    }
    // Names the first id that failed in lookup order, e.g. "com.vallaren.cloud:id/suggestSwitchBtn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
