/*
 * Binds the speed unit layout and exposes fourteen child views plus the root LinearLayout. Several
 * fields have parallel names and types, such as kmhText and kmhTv or mphSelectedIcon and
 * mphSelectedIv, and each is bound to its own resource id, so code that reaches for one does not
 * reach the other. bind checks all fourteen ids in a fixed sequence, and the first absent one
 * aborts binding with an exception. The inflate overloads only create the tree before calling
 * bind.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.skate_speed_unit_activity. Every field is non-null once bind succeeds.
 */
public final class SkateSpeedUnitActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the first id checked in bind; if it is missing, no other lookup runs.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout kmhLayout;

  @NonNull
  public final LinearLayout mphLayout;

  @NonNull
  public final TextView kmhText;

  @NonNull
  public final TextView mphText;

  /**
   * A plain View field: the binding assumes nothing about this id's class beyond View.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView kmhSelectedIcon;

  @NonNull
  public final ImageView mphSelectedIcon;

  /**
   * Separate from rootView: this is whatever view carries R.id.rootLayout, while getRoot always
   * returns the top element.
   */
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Bound to R.id.kmhTv, a different id from kmhText, so setting one leaves the other unchanged.
   */
  @NonNull
  public final TextView kmhTv;

  @NonNull
  public final TextView mphTv;

  /**
   * Like divider, this is typed only as View and bound to its own id, R.id.lineView.
   */
  @NonNull
  public final View lineView;

  @NonNull
  public final ImageView kmhSelectedIv;

  @NonNull
  public final ImageView mphSelectedIv;

  /**
   * There are fifteen parameters, four of them ImageView and four TextView. bind passes them by
   * position, so reordering them here without matching bind would wire views to the wrong fields
   * with no compile error.
   */
  private SkateSpeedUnitActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull LinearLayout kmhLayout,
      @NonNull LinearLayout mphLayout, @NonNull TextView kmhText, @NonNull TextView mphText,
      @NonNull View divider, @NonNull ImageView kmhSelectedIcon, @NonNull ImageView mphSelectedIcon,
      @NonNull LinearLayout rootLayout, @NonNull TextView kmhTv, @NonNull TextView mphTv,
      @NonNull View lineView, @NonNull ImageView kmhSelectedIv, @NonNull ImageView mphSelectedIv) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.kmhLayout = kmhLayout;
    this.mphLayout = mphLayout;
    this.kmhText = kmhText;
    this.mphText = mphText;
    this.divider = divider;
    this.kmhSelectedIcon = kmhSelectedIcon;
    this.mphSelectedIcon = mphSelectedIcon;
    this.rootLayout = rootLayout;
    this.kmhTv = kmhTv;
    this.mphTv = mphTv;
    this.lineView = lineView;
    this.kmhSelectedIv = kmhSelectedIv;
    this.mphSelectedIv = mphSelectedIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkateSpeedUnitActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate with no parent and no attach; the root then lacks parent layout
    // parameters until something adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkateSpeedUnitActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates detached; the parent, if given, only shapes layout parameters, and
    // attachment happens on the next lines.
    View root = inflater.inflate(R.layout.skate_speed_unit_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkateSpeedUnitActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.kmhLayout;
      LinearLayout kmhLayout = ViewBindings.findChildViewById(rootView, id);
      if (kmhLayout == null) {
        break missingId;
      }

      id = R.id.mphLayout;
      LinearLayout mphLayout = ViewBindings.findChildViewById(rootView, id);
      if (mphLayout == null) {
        break missingId;
      }

      id = R.id.kmhText;
      TextView kmhText = ViewBindings.findChildViewById(rootView, id);
      if (kmhText == null) {
        break missingId;
      }

      id = R.id.mphText;
      TextView mphText = ViewBindings.findChildViewById(rootView, id);
      if (mphText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.kmhSelectedIcon;
      ImageView kmhSelectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (kmhSelectedIcon == null) {
        break missingId;
      }

      id = R.id.mphSelectedIcon;
      ImageView mphSelectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (mphSelectedIcon == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.kmhTv;
      TextView kmhTv = ViewBindings.findChildViewById(rootView, id);
      if (kmhTv == null) {
        break missingId;
      }

      id = R.id.mphTv;
      TextView mphTv = ViewBindings.findChildViewById(rootView, id);
      if (mphTv == null) {
        break missingId;
      }

      id = R.id.lineView;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.kmhSelectedIv;
      ImageView kmhSelectedIv = ViewBindings.findChildViewById(rootView, id);
      if (kmhSelectedIv == null) {
        break missingId;
      }

      id = R.id.mphSelectedIv;
      ImageView mphSelectedIv = ViewBindings.findChildViewById(rootView, id);
      if (mphSelectedIv == null) {
        break missingId;
      }

      // This line is reached only when all fourteen lookups found a view, so every argument is
      // non-null. The root cast throws a ClassCastException if the layout's top element is not a
      // LinearLayout.
      return new SkateSpeedUnitActivityBinding((LinearLayout) rootView, contentLayout, kmhLayout,
          mphLayout, kmhText, mphText, divider, kmhSelectedIcon, mphSelectedIcon, rootLayout, kmhTv,
          mphTv, lineView, kmhSelectedIv, mphSelectedIv);
    }
    // For example, if kmhSelectedIv and mphSelectedIv are both absent, id was last set to
    // R.id.kmhSelectedIv, so the message names only that one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
