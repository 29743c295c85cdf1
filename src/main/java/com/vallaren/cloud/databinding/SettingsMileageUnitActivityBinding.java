/*
 * Binds the mileage unit settings layout. The inflate overloads produce the view tree and hand its
 * root to bind. bind looks up nine required children by id, stops at the first missing one, and
 * otherwise passes them all to the private constructor. The resulting object only holds these
 * final references, with the LinearLayout root available through getRoot.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.settings_mileage_unit_activity. Every field is non-null once bind succeeds.
 */
public final class SettingsMileageUnitActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * One of two ListView fields; bind requires both the unitListView and listView ids in the
   * layout, each found by its own lookup.
   */
  @NonNull
  public final ListView unitListView;

  @NonNull
  public final View topLineView;

  @NonNull
  public final View bottomLineView;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final ListView listView;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  /**
   * Called only from bind once all nine lookups succeed; the argument order must match bind's
   * return statement, because several parameters share the View and ListView types and a swap
   * would still compile.
   */
  private SettingsMileageUnitActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull ListView unitListView,
      @NonNull View topLineView, @NonNull View bottomLineView, @NonNull TextView tipText,
      @NonNull LinearLayout containerLayout, @NonNull ListView listView, @NonNull View topDivider,
      @NonNull View bottomDivider) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.unitListView = unitListView;
    this.topLineView = topLineView;
    this.bottomLineView = bottomLineView;
    this.tipText = tipText;
    this.containerLayout = containerLayout;
    this.listView = listView;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsMileageUnitActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout parameters are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsMileageUnitActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root rather than parent, which bind
    // needs; attachToParent true requires a non-null parent because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.settings_mileage_unit_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the nine ids in the order written; when several are absent, only the earliest in this
   * order is reported.
   */
  @NonNull
  public static SettingsMileageUnitActivityBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break it still holds the id that was not found.
    int id;
    missingId: {
      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.unitListView;
      ListView unitListView = ViewBindings.findChildViewById(rootView, id);
      if (unitListView == null) {
        break missingId;
      }

      id = R.id.topLineView;
      View topLineView = ViewBindings.findChildViewById(rootView, id);
      if (topLineView == null) {
        break missingId;
      }

      id = R.id.bottomLineView;
      View bottomLineView = ViewBindings.findChildViewById(rootView, id);
      if (bottomLineView == null) {
        break missingId;
      }

      id = R.id.tipText;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.containerLayout;
      LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      // All nine lookups succeeded here; the cast assumes the layout's root element is a
      // LinearLayout and throws ClassCastException otherwise.
      return new SettingsMileageUnitActivityBinding((LinearLayout) rootView, contentLayout,
          unitListView, topLineView, bottomLineView, tipText, containerLayout, listView, topDivider,
          bottomDivider);
    }
    // Builds the message from the full resource name of the failing id, so that the exception
    // names the missing view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
