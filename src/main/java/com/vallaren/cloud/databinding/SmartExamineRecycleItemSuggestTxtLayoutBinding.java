/*
 * Binds the suggest-text item layout, R.layout.smart_examine_recycle_item_suggest_txt_layout, to
 * final fields holding its views. Both inflate overloads create the view tree and pass its root to
 * bind. bind finds five required children by id, casts the root to ConstraintLayout, and only then
 * builds the instance through the private constructor. That root is stored both as rootView and as
 * suggestTxtLayout. A missing child ends bind with NullPointerException naming that id.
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

public final class SmartExamineRecycleItemSuggestTxtLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View suggestBottomLine;

  @NonNull
  public final TextView suggestTxtDesc;

  @NonNull
  public final ConstraintLayout suggestTxtLayout;

  @NonNull
  public final TextView suggestTxtSecondaryDesc;

  @NonNull
  public final TextView suggestTxtState;

  @NonNull
  public final TextView suggestTxtTitle;

  /**
   * This is private, so every instance comes from bind with each child already found.
   */
  private SmartExamineRecycleItemSuggestTxtLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View suggestBottomLine, @NonNull TextView suggestTxtDesc,
      @NonNull ConstraintLayout suggestTxtLayout, @NonNull TextView suggestTxtSecondaryDesc,
      @NonNull TextView suggestTxtState, @NonNull TextView suggestTxtTitle) {
    this.rootView = rootView;
    this.suggestBottomLine = suggestBottomLine;
    this.suggestTxtDesc = suggestTxtDesc;
    this.suggestTxtLayout = suggestTxtLayout;
    this.suggestTxtSecondaryDesc = suggestTxtSecondaryDesc;
    this.suggestTxtState = suggestTxtState;
    this.suggestTxtTitle = suggestTxtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This returns the object also held in suggestTxtLayout.
    return rootView;
  }

  @NonNull
  public static SmartExamineRecycleItemSuggestTxtLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the layout root's layout_ attributes are not applied as LayoutParams
    // during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartExamineRecycleItemSuggestTxtLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root rather than the parent, which is the view bind
    // must receive.
    View root = inflater.inflate(R.layout.smart_examine_recycle_item_suggest_txt_layout, parent, false);
    // Callers passing true must also pass a parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only the first absent child is reported. For example, if both suggestTxtState and
   * suggestTxtTitle are missing, the state is checked first, so the message names suggestTxtState.
   */
  @NonNull
  public static SmartExamineRecycleItemSuggestTxtLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block with its id left in 'id'.
    int id;
    missingId: {
      id = R.id.suggestBottomLine;
      View suggestBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (suggestBottomLine == null) {
        break missingId;
      }

      id = R.id.suggestTxtDesc;
      TextView suggestTxtDesc = ViewBindings.findChildViewById(rootView, id);
      if (suggestTxtDesc == null) {
        break missingId;
      }

      // This is not looked up, because the root is this layout. A root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout suggestTxtLayout = (ConstraintLayout) rootView;

      id = R.id.suggestTxtSecondaryDesc;
      TextView suggestTxtSecondaryDesc = ViewBindings.findChildViewById(rootView, id);
      if (suggestTxtSecondaryDesc == null) {
        break missingId;
      }

      id = R.id.suggestTxtState;
      TextView suggestTxtState = ViewBindings.findChildViewById(rootView, id);
      if (suggestTxtState == null) {
        break missingId;
      }

      id = R.id.suggestTxtTitle;
      TextView suggestTxtTitle = ViewBindings.findChildViewById(rootView, id);
      if (suggestTxtTitle == null) {
        break missingId;
      }

      return new SmartExamineRecycleItemSuggestTxtLayoutBinding((ConstraintLayout) rootView,
          suggestBottomLine, suggestTxtDesc, suggestTxtLayout, suggestTxtSecondaryDesc,
          suggestTxtState, suggestTxtTitle);
    }
    // getResourceName turns the id left by the failed check into a full name, e.g.
    // com.vallaren.cloud:id/suggestTxtTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
