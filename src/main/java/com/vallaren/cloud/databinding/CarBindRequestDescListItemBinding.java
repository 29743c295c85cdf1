/*
 * Binds the list item layout car_bind_request_desc_list_item, exposing a divider view and two text
 * views as final fields. inflate builds the tree and defers to bind. bind finds the three views by
 * id, in order, and throws if any is absent. getRoot returns the FrameLayout at the top of the
 * tree.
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

public final class CarBindRequestDescListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed only as View, so callers get no widget-specific methods on it.
   */
  @NonNull
  public final View bottomLinexxxxx;

  @NonNull
  public final TextView dateTxtView;

  @NonNull
  public final TextView descTxtView;

  private CarBindRequestDescListItemBinding(@NonNull FrameLayout rootView,
      @NonNull View bottomLinexxxxx, @NonNull TextView dateTxtView, @NonNull TextView descTxtView) {
    this.rootView = rootView;
    this.bottomLinexxxxx = bottomLinexxxxx;
    this.dateTxtView = dateTxtView;
    this.descTxtView = descTxtView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarBindRequestDescListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarBindRequestDescListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater give the root layout params
    // from that parent without adding it. When attaching is requested, the view is added
    // explicitly below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.car_bind_request_desc_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarBindRequestDescListItemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being searched. If bottom_linexxxxx and dateTxtView succeed but
    // descTxtView is missing, the error names a resource ending in id/descTxtView.
    missingId: {
      id = R.id.bottom_linexxxxx;
      View bottomLinexxxxx = rootView.findViewById(id);
      if (bottomLinexxxxx == null) {
        break missingId;
      }

      id = R.id.dateTxtView;
      TextView dateTxtView = rootView.findViewById(id);
      if (dateTxtView == null) {
        break missingId;
      }

      id = R.id.descTxtView;
      TextView descTxtView = rootView.findViewById(id);
      if (descTxtView == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; any other root type throws ClassCastException.
      return new CarBindRequestDescListItemBinding((FrameLayout) rootView, bottomLinexxxxx,
          dateTxtView, descTxtView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
