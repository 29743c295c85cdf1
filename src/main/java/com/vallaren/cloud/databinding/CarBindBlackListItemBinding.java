/*
 * Binds one list row, a RelativeLayout holding a name TextView and a Button, to typed fields.
 * inflate builds R.layout.car_bind_black_list_item and passes it to bind. bind checks both
 * children in order and throws a NullPointerException naming the first missing ID.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class CarBindBlackListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView nameTxtView;

  private CarBindBlackListItemBinding(@NonNull RelativeLayout rootView, @NonNull Button button,
      @NonNull TextView nameTxtView) {
    this.rootLayout = rootView;
    this.button = button;
    this.nameTxtView = nameTxtView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static CarBindBlackListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarBindBlackListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent with attachToParent false gives the row that parent's layout params without
    // adding it, which suits views handed back to a list.
    View root = inflater.inflate(R.layout.car_bind_black_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarBindBlackListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button;
      Button button = (Button) rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.nameTxtView;
      TextView nameTxtView = (TextView) rootView.findViewById(id);
      if (nameTxtView == null) {
        break missingId;
      }

      // Reached only when button and nameTxtView were both found; the root cast throws
      // ClassCastException if the row root is not a RelativeLayout.
      return new CarBindBlackListItemBinding((RelativeLayout) rootView, button, nameTxtView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
