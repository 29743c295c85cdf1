/*
 * Binds the operator-dialog layout, a LinearLayout root with two TextViews. Every inflate call
 * ends in bind, which finds both views or throws a NullPointerException that names the first one
 * missing.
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

public final class ZoneDynamicOperatorDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView deleteTv;

  @NonNull
  public final TextView shareTv;

  private ZoneDynamicOperatorDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deleteTv, @NonNull TextView shareTv) {
    this.rootView = rootView;
    this.deleteTv = deleteTv;
    this.shareTv = shareTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneDynamicOperatorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoneDynamicOperatorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. If attachToParent is true, the parent is attached
    // to by hand below, so it must then be non-null.
    View root = inflater.inflate(R.layout.zone_dynamic_operator_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneDynamicOperatorDialogBinding bind(@NonNull View rootView) {
    // id follows the current lookup, so a break leaves it holding the missing view's ID for the
    // error message.
    int id;
    missingId: {
      id = R.id.deleteTv;
      TextView deleteTv = (TextView) rootView.findViewById(id);
      if (deleteTv == null) {
        break missingId;
      }

      id = R.id.shareTv;
      TextView shareTv = (TextView) rootView.findViewById(id);
      if (shareTv == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the root has another type.
      return new ZoneDynamicOperatorDialogBinding((LinearLayout) rootView, deleteTv, shareTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
