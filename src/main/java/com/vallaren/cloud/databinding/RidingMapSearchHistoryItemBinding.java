/*
 * Binds one row of the riding_map_search_history_item layout, which shows a name and an address.
 * inflate builds the tree from the layout resource and passes its root to bind. bind finds the two
 * text views by id and stores them, together with the root, in a final holder. If either text view
 * is absent, binding stops with an exception that names its id.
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
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class RidingMapSearchHistoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addressTv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final LinearLayout parentLayout;

  private RidingMapSearchHistoryItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addressTv, @NonNull TextView nameTv, @NonNull LinearLayout parentLayout) {
    this.rootView = rootView;
    this.addressTv = addressTv;
    this.nameTv = nameTv;
    this.parentLayout = parentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RidingMapSearchHistoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RidingMapSearchHistoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching happens below and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.riding_map_search_history_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RidingMapSearchHistoryItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // parentLayout is the root under a second name, so rootView and parentLayout are the same
      // object. The cast requires the layout's root to be a LinearLayout.
      LinearLayout parentLayout = (LinearLayout) rootView;

      // The address is checked before the name, in alphabetical order of id. If both are missing,
      // only the address id is reported.
      id = R.id.ridingMapSearchHistoryAddressTv;
      TextView addressTv = ViewBindings.findChildViewById(rootView, id);
      if (addressTv == null) {
        break missingId;
      }

      id = R.id.ridingMapSearchHistoryNameTv;
      TextView nameTv = ViewBindings.findChildViewById(rootView, id);
      if (nameTv == null) {
        break missingId;
      }

      return new RidingMapSearchHistoryItemBinding((LinearLayout) rootView, addressTv, nameTv,
          parentLayout);
    }
    // Reached only by a break, with id still set to the lookup that returned null; getResourceName
    // supplies its readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
