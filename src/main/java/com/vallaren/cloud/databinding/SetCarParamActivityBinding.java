/*
 * Inflates the set_car_param_activity layout and binds fourteen of its views plus a nested binding
 * for an included title bar. bind checks each id in turn and throws at the first one missing; only
 * when all are present does the private constructor run, so no field is null. Ids are read from
 * two R classes, com.vallaren.manager.R and com.vallaren.cloud.R, and each must name a view in the
 * one inflated layout. The title view is not kept as a view; it is handed to
 * BaseTitlebarNewBinding.bind, and that binding object is stored.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.view.compat.StatusBarView;
import com.vallaren.manager.R;

public final class SetCarParamActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout batteryTypeLayout;

  @NonNull
  public final TextView batteryTypeValueTv;

  @NonNull
  public final EditText batteryUEt;

  @NonNull
  public final ConstraintLayout batteryULayout;

  @NonNull
  public final TextView batteryUTitleTv;

  @NonNull
  public final TextView batteryUnitTv;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final TextView nextTv;

  @NonNull
  public final StatusBarView statusBarView;

  @NonNull
  public final ConstraintLayout tireSizeLayout;

  @NonNull
  public final TextView tireSizeTitleTv;

  @NonNull
  public final TextView tireSizeUnitTv;

  @NonNull
  public final EditText tireSizeValueEt;

  /**
   * Binding for the included title view; the title view itself has no field here.
   */
  @NonNull
  public final BaseTitlebarNewBinding titleBar;

  private SetCarParamActivityBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout batteryTypeLayout, @NonNull TextView batteryTypeValueTv,
      @NonNull EditText batteryUEt, @NonNull ConstraintLayout batteryULayout,
      @NonNull TextView batteryUTitleTv, @NonNull TextView batteryUnitTv, @NonNull TextView descTv,
      @NonNull TextView nextTv, @NonNull StatusBarView statusBarView,
      @NonNull ConstraintLayout tireSizeLayout, @NonNull TextView tireSizeTitleTv,
      @NonNull TextView tireSizeUnitTv, @NonNull EditText tireSizeValueEt,
      @NonNull BaseTitlebarNewBinding titleBar) {
    this.rootLayout = rootLayout;
    this.batteryTypeLayout = batteryTypeLayout;
    this.batteryTypeValueTv = batteryTypeValueTv;
    this.batteryUEt = batteryUEt;
    this.batteryULayout = batteryULayout;
    this.batteryUTitleTv = batteryUTitleTv;
    this.batteryUnitTv = batteryUnitTv;
    this.descTv = descTv;
    this.nextTv = nextTv;
    this.statusBarView = statusBarView;
    this.tireSizeLayout = tireSizeLayout;
    this.tireSizeTitleTv = tireSizeTitleTv;
    this.tireSizeUnitTv = tireSizeUnitTv;
    this.tireSizeValueEt = tireSizeValueEt;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static SetCarParamActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout parameters are not resolved, and the caller must place
    // the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetCarParamActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.vallaren.cloud.R.layout.set_car_param_activity, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetCarParamActivityBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first one missing is reported by its resource name.
    int id;
    // id is declared outside the labeled block so it is still in scope at the throw; each break
    // leaves it set to the id that failed. For example, if batteryUEt is found but batteryULayout
    // is not, id is com.vallaren.cloud.R.id.batteryULayout when the message is built.
    missingId: {
      id = R.id.batteryTypeLayout;
      ConstraintLayout batteryTypeLayout = rootView.findViewById(id);
      if (batteryTypeLayout == null) {
        break missingId;
      }

      id = R.id.batteryTypeValueTv;
      TextView batteryTypeValueTv = rootView.findViewById(id);
      if (batteryTypeValueTv == null) {
        break missingId;
      }

      id = R.id.batteryUEt;
      EditText batteryUEt = rootView.findViewById(id);
      if (batteryUEt == null) {
        break missingId;
      }

      // From here on, some ids come from com.vallaren.cloud.R instead of the imported
      // com.vallaren.manager.R, and the two sources alternate through the rest of the lookups.
      id = com.vallaren.cloud.R.id.batteryULayout;
      ConstraintLayout batteryULayout = rootView.findViewById(id);
      if (batteryULayout == null) {
        break missingId;
      }

      id = com.vallaren.cloud.R.id.batteryUTitleTv;
      TextView batteryUTitleTv = rootView.findViewById(id);
      if (batteryUTitleTv == null) {
        break missingId;
      }

      id = com.vallaren.cloud.R.id.batteryUnitTv;
      TextView batteryUnitTv = rootView.findViewById(id);
      if (batteryUnitTv == null) {
        break missingId;
      }

      id = R.id.descTv;
      TextView descTv = rootView.findViewById(id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.nextTv;
      TextView nextTv = rootView.findViewById(id);
      if (nextTv == null) {
        break missingId;
      }

      id = R.id.statusBarView;
      StatusBarView statusBarView = rootView.findViewById(id);
      if (statusBarView == null) {
        break missingId;
      }

      id = com.vallaren.cloud.R.id.tireSizeLayout;
      ConstraintLayout tireSizeLayout = rootView.findViewById(id);
      if (tireSizeLayout == null) {
        break missingId;
      }

      id = com.vallaren.cloud.R.id.tireSizeTitleTv;
      TextView tireSizeTitleTv = rootView.findViewById(id);
      if (tireSizeTitleTv == null) {
        break missingId;
      }

      id = com.vallaren.cloud.R.id.tireSizeUnitTv;
      TextView tireSizeUnitTv = rootView.findViewById(id);
      if (tireSizeUnitTv == null) {
        break missingId;
      }

      id = R.id.tireSizeValueEt;
      EditText tireSizeValueEt = rootView.findViewById(id);
      if (tireSizeValueEt == null) {
        break missingId;
      }

      // This is the only lookup whose local name differs from its field: the view found is
      // titleView, and the stored field is titleBar.
      id = com.vallaren.cloud.R.id.titleView;
      View titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }
      // Runs only after titleView is known to be non-null; any exception from this call propagates
      // directly and bypasses the throw below.
      BaseTitlebarNewBinding titleBar = BaseTitlebarNewBinding.bind(titleView);

      // The root is cast only here, after every lookup, so a root that is not a ConstraintLayout
      // throws ClassCastException only once all children were found.
      return new SetCarParamActivityBinding((ConstraintLayout) rootView, batteryTypeLayout,
          batteryTypeValueTv, batteryUEt, batteryULayout, batteryUTitleTv, batteryUnitTv, descTv,
          nextTv, statusBarView, tireSizeLayout, tireSizeTitleTv, tireSizeUnitTv, tireSizeValueEt,
          titleBar);
    }
    // The message uses getResourceName, giving for example "Missing required view with ID:
    // <package>:id/tireSizeValueEt" when that EditText is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
