/*
 * Holds direct references to the views of the suggest-level item layout, so callers can set them
 * without searching the view tree. Both inflate overloads build the tree from
 * R.layout.smart_examine_recycle_item_suggest_level_layout and hand its root to bind. bind finds
 * each required child by id and passes them all to the private constructor, the only place the
 * fields are set. The root is stored twice, as rootView and as suggestLevelLayout. If any child is
 * absent, bind throws NullPointerException rather than returning a partly filled binding.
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
import com.vallaren.cloud.modules.carmanager.view.RectSeekBarLayout;

public final class SmartExamineRecycleItemSuggestLevelLayoutBinding implements ViewBinding {
  /**
   * This is the same object as suggestLevelLayout, and it is exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View suggestBottomLine;

  @NonNull
  public final TextView suggestLevelDesc;

  @NonNull
  public final ConstraintLayout suggestLevelLayout;

  @NonNull
  public final RectSeekBarLayout suggestLevelSeekBar;

  @NonNull
  public final TextView suggestLevelStateTv;

  @NonNull
  public final TextView suggestLevelTitle;

  /**
   * Only bind calls this, and only after every child lookup has found a view, so each child field
   * holds a located view.
   */
  private SmartExamineRecycleItemSuggestLevelLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View suggestBottomLine, @NonNull TextView suggestLevelDesc,
      @NonNull ConstraintLayout suggestLevelLayout, @NonNull RectSeekBarLayout suggestLevelSeekBar,
      @NonNull TextView suggestLevelStateTv, @NonNull TextView suggestLevelTitle) {
    this.rootView = rootView;
    this.suggestBottomLine = suggestBottomLine;
    this.suggestLevelDesc = suggestLevelDesc;
    this.suggestLevelLayout = suggestLevelLayout;
    this.suggestLevelSeekBar = suggestLevelSeekBar;
    this.suggestLevelStateTv = suggestLevelStateTv;
    this.suggestLevelTitle = suggestLevelTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the inflater does not turn the layout root's layout_ attributes into
   * LayoutParams.
   */
  @NonNull
  public static SmartExamineRecycleItemSuggestLevelLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartExamineRecycleItemSuggestLevelLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new root instead of the parent, which bind needs.
    // A non-null parent here only supplies matching LayoutParams, and attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.smart_examine_recycle_item_suggest_level_layout, parent, false);
    // A true flag needs a non-null parent, or addView fails with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartExamineRecycleItemSuggestLevelLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id left in 'id'.
    int id;
    missingId: {
      id = R.id.suggestBottomLine;
      View suggestBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (suggestBottomLine == null) {
        break missingId;
      }

      id = R.id.suggestLevelDesc;
      TextView suggestLevelDesc = ViewBindings.findChildViewById(rootView, id);
      if (suggestLevelDesc == null) {
        break missingId;
      }

      // This is not looked up because the root is this layout. The cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      ConstraintLayout suggestLevelLayout = (ConstraintLayout) rootView;

      id = R.id.suggestLevelSeekBar;
      RectSeekBarLayout suggestLevelSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (suggestLevelSeekBar == null) {
        break missingId;
      }

      id = R.id.suggestLevelStateTv;
      TextView suggestLevelStateTv = ViewBindings.findChildViewById(rootView, id);
      if (suggestLevelStateTv == null) {
        break missingId;
      }

      id = R.id.suggestLevelTitle;
      TextView suggestLevelTitle = ViewBindings.findChildViewById(rootView, id);
      if (suggestLevelTitle == null) {
        break missingId;
      }

      return new SmartExamineRecycleItemSuggestLevelLayoutBinding((ConstraintLayout) rootView,
          suggestBottomLine, suggestLevelDesc, suggestLevelLayout, suggestLevelSeekBar,
          suggestLevelStateTv, suggestLevelTitle);
    }
    // getResourceName returns "package:type/entry", e.g. "com.vallaren.cloud:id/suggestLevelDesc". The
    // message names only the first missing id in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
