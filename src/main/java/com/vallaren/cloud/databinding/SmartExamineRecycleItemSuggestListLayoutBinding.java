/*
 * Binds the suggest-list item layout, R.layout.smart_examine_recycle_item_suggest_list_layout, to
 * final fields typed as the views that layout must contain. inflate creates the view tree and
 * always routes its root through bind. bind resolves four child ids in turn before calling the
 * private constructor. The root ConstraintLayout serves as both rootView and suggestListLayout.
 * Any views placed inside suggestListContentLayout are not bound here.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class SmartExamineRecycleItemSuggestListLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View suggestBottomLine;

  /**
   * This is bound as a LinearLayout, so the view under this id must be that class or a subclass,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout suggestListContentLayout;

  @NonNull
  public final TextView suggestListDesc;

  @NonNull
  public final ConstraintLayout suggestListLayout;

  @NonNull
  public final TextView suggestListTitle;

  private SmartExamineRecycleItemSuggestListLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View suggestBottomLine, @NonNull LinearLayout suggestListContentLayout,
      @NonNull TextView suggestListDesc, @NonNull ConstraintLayout suggestListLayout,
      @NonNull TextView suggestListTitle) {
    this.rootView = rootView;
    this.suggestBottomLine = suggestBottomLine;
    this.suggestListContentLayout = suggestListContentLayout;
    this.suggestListDesc = suggestListDesc;
    this.suggestListLayout = suggestListLayout;
    this.suggestListTitle = suggestListTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This returns the same object as the suggestListLayout field.
    return rootView;
  }

  @NonNull
  public static SmartExamineRecycleItemSuggestListLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartExamineRecycleItemSuggestListLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the inflated root rather than the parent. The parent, when given,
    // is used only for LayoutParams.
    View root = inflater.inflate(R.layout.smart_examine_recycle_item_suggest_list_layout, parent, false);
    // A true flag with a null parent ends in NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are looked up in this order: bottom line, content layout, description, title. If both
   * the description and the title are absent, the exception names suggestListDesc, because it is
   * checked first and the title is never reached.
   */
  @NonNull
  public static SmartExamineRecycleItemSuggestListLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id left in 'id'.
    int id;
    missingId: {
      id = R.id.suggestBottomLine;
      View suggestBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (suggestBottomLine == null) {
        break missingId;
      }

      id = R.id.suggestListContentLayout;
      LinearLayout suggestListContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (suggestListContentLayout == null) {
        break missingId;
      }

      id = R.id.suggestListDesc;
      TextView suggestListDesc = ViewBindings.findChildViewById(rootView, id);
      if (suggestListDesc == null) {
        break missingId;
      }

      // This comes from the root rather than a lookup, since the root is this layout. A root of
      // another type ends bind with ClassCastException.
      ConstraintLayout suggestListLayout = (ConstraintLayout) rootView;

      id = R.id.suggestListTitle;
      TextView suggestListTitle = ViewBindings.findChildViewById(rootView, id);
      if (suggestListTitle == null) {
        break missingId;
      }

      return new SmartExamineRecycleItemSuggestListLayoutBinding((ConstraintLayout) rootView,
          suggestBottomLine, suggestListContentLayout, suggestListDesc, suggestListLayout,
          suggestListTitle);
    }
    // getResourceName gives the full name, e.g. com.vallaren.cloud:id/suggestListTitle, so the
    // message shows exactly which id the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
