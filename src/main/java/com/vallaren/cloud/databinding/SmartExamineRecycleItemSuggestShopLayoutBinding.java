/*
 * Binds the suggest-shop item layout, R.layout.smart_examine_recycle_item_suggest_shop_layout, to
 * final fields typed as the views that layout must contain. inflate produces the view tree and
 * always passes its root to bind. bind checks six child ids one after another and calls the
 * private constructor only when all of them are found. The root ConstraintLayout is reused as
 * suggestShopLayout, so getRoot and that field refer to one object.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class SmartExamineRecycleItemSuggestShopLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * findChildViewById is generic, so the cast to AppCompatImageView happens at the assignment in
   * bind. A view of another class under this id throws ClassCastException there.
   */
  @NonNull
  public final AppCompatImageView suggestShopArrowIv;

  @NonNull
  public final TextView suggestShopDistanceTv;

  @NonNull
  public final View suggestShopDividerView;

  @NonNull
  public final ConstraintLayout suggestShopLayout;

  @NonNull
  public final TextView suggestShopName;

  @NonNull
  public final TextView suggestShopTimeLabelTv;

  @NonNull
  public final TextView suggestShopTimeTv;

  /**
   * This is private, so bind is the only way to obtain an instance, and every instance has passed
   * bind's checks.
   */
  private SmartExamineRecycleItemSuggestShopLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView suggestShopArrowIv, @NonNull TextView suggestShopDistanceTv,
      @NonNull View suggestShopDividerView, @NonNull ConstraintLayout suggestShopLayout,
      @NonNull TextView suggestShopName, @NonNull TextView suggestShopTimeLabelTv,
      @NonNull TextView suggestShopTimeTv) {
    this.rootView = rootView;
    this.suggestShopArrowIv = suggestShopArrowIv;
    this.suggestShopDistanceTv = suggestShopDistanceTv;
    this.suggestShopDividerView = suggestShopDividerView;
    this.suggestShopLayout = suggestShopLayout;
    this.suggestShopName = suggestShopName;
    this.suggestShopTimeLabelTv = suggestShopTimeLabelTv;
    this.suggestShopTimeTv = suggestShopTimeTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartExamineRecycleItemSuggestShopLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Pass a parent whenever attachToParent is true. Without one, addView below throws
   * NullPointerException.
   */
  @NonNull
  public static SmartExamineRecycleItemSuggestShopLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view as the layout root that bind expects. Attaching
    // with true would return the parent instead.
    View root = inflater.inflate(R.layout.smart_examine_recycle_item_suggest_shop_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The checks stop at the first missing child. For example, if the divider and the name are both
   * absent, bind stops at suggestShopDividerView, the third lookup, and never checks
   * suggestShopName.
   */
  @NonNull
  public static SmartExamineRecycleItemSuggestShopLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id left in 'id'.
    int id;
    missingId: {
      id = R.id.suggestShopArrowIv;
      AppCompatImageView suggestShopArrowIv = ViewBindings.findChildViewById(rootView, id);
      if (suggestShopArrowIv == null) {
        break missingId;
      }

      id = R.id.suggestShopDistanceTv;
      TextView suggestShopDistanceTv = ViewBindings.findChildViewById(rootView, id);
      if (suggestShopDistanceTv == null) {
        break missingId;
      }

      id = R.id.suggestShopDividerView;
      View suggestShopDividerView = ViewBindings.findChildViewById(rootView, id);
      if (suggestShopDividerView == null) {
        break missingId;
      }

      // This is the root itself, not a descendant. A root that is not a ConstraintLayout makes
      // this cast throw ClassCastException.
      ConstraintLayout suggestShopLayout = (ConstraintLayout) rootView;

      id = R.id.suggestShopName;
      TextView suggestShopName = ViewBindings.findChildViewById(rootView, id);
      if (suggestShopName == null) {
        break missingId;
      }

      id = R.id.suggestShopTimeLabelTv;
      TextView suggestShopTimeLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (suggestShopTimeLabelTv == null) {
        break missingId;
      }

      id = R.id.suggestShopTimeTv;
      TextView suggestShopTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (suggestShopTimeTv == null) {
        break missingId;
      }

      // This is reached only when all six lookups succeed. rootView is cast again for the first
      // argument, giving the same object as suggestShopLayout.
      return new SmartExamineRecycleItemSuggestShopLayoutBinding((ConstraintLayout) rootView,
          suggestShopArrowIv, suggestShopDistanceTv, suggestShopDividerView, suggestShopLayout,
          suggestShopName, suggestShopTimeLabelTv, suggestShopTimeTv);
    }
    // The message carries the full resource name, e.g. com.vallaren.cloud:id/suggestShopTimeTv,
    // taken from the id left by the failed check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
