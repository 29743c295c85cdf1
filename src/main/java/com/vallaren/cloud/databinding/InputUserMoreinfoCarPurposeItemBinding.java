/*
 * Binds one input_user_moreinfo_car_purpose_item row, a LinearLayout with a CheckBox and a
 * TextView. inflate uses the optional parent for layout params, attaches by hand when asked, and
 * passes the root to bind. bind resolves both ids in order and throws, naming the first one
 * missing.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class InputUserMoreinfoCarPurposeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox idCheckbox;

  @NonNull
  public final TextView idContent;

  private InputUserMoreinfoCarPurposeItemBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox idCheckbox, @NonNull TextView idContent) {
    this.rootView = rootView;
    this.idCheckbox = idCheckbox;
    this.idContent = idContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputUserMoreinfoCarPurposeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputUserMoreinfoCarPurposeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent and attachToParent false, the row gets the parent's layout params but
    // is returned unattached, ready for a caller that adds it itself.
    View root = inflater.inflate(R.layout.input_user_moreinfo_car_purpose_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputUserMoreinfoCarPurposeItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.id_checkbox;
      CheckBox idCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (idCheckbox == null) {
        break missingId;
      }

      id = R.id.id_content;
      TextView idContent = ViewBindings.findChildViewById(rootView, id);
      if (idContent == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException for any other root type. Both
      // children were already checked non-null.
      return new InputUserMoreinfoCarPurposeItemBinding((LinearLayout) rootView, idCheckbox,
          idContent);
    }
    // getResourceName gives the package-qualified name, for example one ending in id/id_content
    // when that text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
