/*
 * Binds one battery tip list row, a LinearLayout root with a title text and a description text.
 * inflate creates the row and passes it to bind; bind can also be handed a row inflated elsewhere,
 * such as by a list adapter. The root view fills two fields, so the binding holds three distinct
 * views.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class BatteryTipItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, exposed publicly under a second name. bind sets it from the cast
   * root, not from an id lookup.
   */
  @NonNull
  public final LinearLayout llMessageAdapterFather;

  @NonNull
  public final TextView tipDesc;

  @NonNull
  public final TextView tipTitle;

  private BatteryTipItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llMessageAdapterFather, @NonNull TextView tipDesc,
      @NonNull TextView tipTitle) {
    this.rootView = rootView;
    this.llMessageAdapterFather = llMessageAdapterFather;
    this.tipDesc = tipDesc;
    this.tipTitle = tipTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatteryTipItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatteryTipItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.battery_tip_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatteryTipItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a LinearLayout raises
      // ClassCastException even when tip_desc and tip_title are present. It needs no id check
      // because it is the root itself.
      LinearLayout llMessageAdapterFather = (LinearLayout) rootView;
      // Only the two text views can be missing. id tracks which one is being checked, tip_desc
      // first, so the message below names it.
      id = R.id.tip_desc;
      TextView tipDesc = rootView.findViewById(id);
      if (tipDesc == null) {
        break missingId;
      }

      id = R.id.tip_title;
      TextView tipTitle = rootView.findViewById(id);
      if (tipTitle == null) {
        break missingId;
      }

      return new BatteryTipItemBinding((LinearLayout) rootView, llMessageAdapterFather, tipDesc,
          tipTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
