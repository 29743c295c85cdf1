/*
 * Binds the maintenance item layout: a LinearLayout root with three text views and one plain View.
 * inflate creates the layout and passes the root to bind, which looks up the four children by id
 * in a fixed order. It builds the binding only when all four are present. The first missing child
 * ends the lookups and is reported by resource name.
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

public final class NiucareMaintainReportMaintenanceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemDescTv;

  /**
   * Typed only as View, so callers get just the base View methods without a cast.
   */
  @NonNull
  public final View itemLineView;

  @NonNull
  public final TextView itemNameTv;

  @NonNull
  public final TextView itemStatusTv;

  private NiucareMaintainReportMaintenanceItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemDescTv, @NonNull View itemLineView, @NonNull TextView itemNameTv,
      @NonNull TextView itemStatusTv) {
    this.rootView = rootView;
    this.itemDescTv = itemDescTv;
    this.itemLineView = itemLineView;
    this.itemNameTv = itemNameTv;
    this.itemStatusTv = itemStatusTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NiucareMaintainReportMaintenanceItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NiucareMaintainReportMaintenanceItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the item root even when a parent is
    // given; the parent then only supplies layout params.
    View root = inflater.inflate(R.layout.niucare_maintain_report_maintenance_item, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NiucareMaintainReportMaintenanceItemBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.itemDescTv;
      TextView itemDescTv = rootView.findViewById(id);
      if (itemDescTv == null) {
        break missingId;
      }

      // Looked up as a plain View, so any view type under this id satisfies the check.
      id = R.id.itemLineView;
      View itemLineView = rootView.findViewById(id);
      if (itemLineView == null) {
        break missingId;
      }

      id = R.id.itemNameTv;
      TextView itemNameTv = rootView.findViewById(id);
      if (itemNameTv == null) {
        break missingId;
      }

      id = R.id.itemStatusTv;
      TextView itemStatusTv = rootView.findViewById(id);
      if (itemStatusTv == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other root type throws ClassCastException here.
      return new NiucareMaintainReportMaintenanceItemBinding((LinearLayout) rootView, itemDescTv,
          itemLineView, itemNameTv, itemStatusTv);
    }
    // id holds the failed lookup's id here; for example a missing itemNameTv leaves id at
    // R.id.itemNameTv, whose resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
