/*
 * Binds the row layout car_bind_request_list_item, giving typed access to its button and its name
 * and description text views. inflate defers to bind, which requires all three ids and otherwise
 * throws with the name of the first one missing. The returned object holds only the root and these
 * references.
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

public final class CarBindRequestListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView descTxtView;

  @NonNull
  public final TextView nameTxtView;

  private CarBindRequestListItemBinding(@NonNull RelativeLayout rootView, @NonNull Button button,
      @NonNull TextView descTxtView, @NonNull TextView nameTxtView) {
    this.rootView = rootView;
    this.button = button;
    this.descTxtView = descTxtView;
    this.nameTxtView = nameTxtView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarBindRequestListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarBindRequestListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, then adds the root only on request; attachToParent as true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.car_bind_request_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarBindRequestListItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run button, descTxtView, nameTxtView. With button present and descTxtView missing,
    // id is left at descTxtView and nameTxtView is never searched.
    missingId: {
      id = R.id.button;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.descTxtView;
      TextView descTxtView = rootView.findViewById(id);
      if (descTxtView == null) {
        break missingId;
      }

      id = R.id.nameTxtView;
      TextView nameTxtView = rootView.findViewById(id);
      if (nameTxtView == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root.
      return new CarBindRequestListItemBinding((RelativeLayout) rootView, button, descTxtView,
          nameTxtView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
