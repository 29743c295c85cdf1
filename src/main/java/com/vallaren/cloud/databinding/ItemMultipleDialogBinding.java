/*
 * Binds the item_multiple_dialog row: a LinearLayout with a title, a description, a selection icon
 * and a bottom divider. inflate creates the row and bind gathers the four children by id, in the
 * order divider, description, icon, title. The constructor stores them under field names that
 * differ from the layout ids: descTv, selectedIv and titleTv become descriptionView, selectedIcon
 * and titleView.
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

import com.vallaren.cloud.R;

public final class ItemMultipleDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is typed as a plain View, so bind accepts any widget class under the bottomLine id.
   */
  @NonNull
  public final View bottomLine;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final ImageView selectedIcon;

  @NonNull
  public final TextView titleView;

  private ItemMultipleDialogBinding(@NonNull LinearLayout rootView, @NonNull View bottomLine,
      @NonNull TextView descTv, @NonNull ImageView selectedIv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.descriptionView = descTv;
    this.selectedIcon = selectedIv;
    this.titleView = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMultipleDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMultipleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching manually after inflating with false keeps the returned view as this row's root
    // instead of the parent.
    View root = inflater.inflate(R.layout.item_multiple_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMultipleDialogBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.bottomLine;
      // There is no cast here, which is why the bottomLine lookup can only fail on absence, never
      // on a type mismatch.
      View bottomLine = rootView.findViewById(id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.descTv;
      TextView descriptionView = (TextView) rootView.findViewById(id);
      if (descriptionView == null) {
        break missingId;
      }

      // The selection icon is checked third. If both it and titleTv are absent, the exception
      // names selectedIv.
      id = R.id.selectedIv;
      ImageView selectedIcon = (ImageView) rootView.findViewById(id);
      if (selectedIcon == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleView = (TextView) rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The LinearLayout cast is the only place the root's type is enforced. It runs only after
      // all four lookups have passed.
      return new ItemMultipleDialogBinding((LinearLayout) rootView, bottomLine, descriptionView,
          selectedIcon, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
