/*
 * Keeps direct references to the views of one reservation-date list item so callers do not search
 * the tree again. Either inflate overload inflates the item layout and hands it to bind. bind
 * requires the time text, the checkbox view and the divider view to exist under the root and
 * throws otherwise. The fields are final and set once, so each binding stays tied to the one view
 * tree it was built from.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class NiucareChooseReservationDateListAdapterItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final TextView bookTimeTv;

  @NonNull
  public final View checkboxImg;

  @NonNull
  public final View lineView;

  private NiucareChooseReservationDateListAdapterItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView bookTimeTv, @NonNull View checkboxImg, @NonNull View lineView) {
    this.root = rootView;
    this.bookTimeTv = bookTimeTv;
    this.checkboxImg = checkboxImg;
    this.lineView = lineView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static NiucareChooseReservationDateListAdapterItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent the inflater ignores the layout params declared on the layout root, and the
    // caller must attach the returned view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NiucareChooseReservationDateListAdapterItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the inflater uses parent only to build layout params and returns the
    // layout root rather than parent. Attaching is left to the check below.
    View root = inflater.inflate(R.layout.niucare_choose_reservation_date_list_adapter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NiucareChooseReservationDateListAdapterItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.bookTimeTv;
      TextView bookTimeTv = rootView.findViewById(id);
      if (bookTimeTv == null) {
        break missingId;
      }

      id = R.id.checkboxImg;
      View checkboxImg = rootView.findViewById(id);
      if (checkboxImg == null) {
        break missingId;
      }

      id = R.id.lineView;
      View lineView = rootView.findViewById(id);
      if (lineView == null) {
        break missingId;
      }

      // The cast throws ClassCastException rather than the missing-view error if the layout root
      // is not a FrameLayout.
      return new NiucareChooseReservationDateListAdapterItemBinding((FrameLayout) rootView,
          bookTimeTv, checkboxImg, lineView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
