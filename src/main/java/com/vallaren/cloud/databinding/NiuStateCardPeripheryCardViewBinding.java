/*
 * Binds the views of a periphery card layout whose children are merged into a caller-supplied
 * parent, which then serves as the root. inflate inflates the layout into that parent and calls
 * bind on it. bind fetches a divider, an icon and a name text view by ID. It raises a
 * NullPointerException naming the first ID it cannot find, so any returned binding holds all three
 * views.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class NiuStateCardPeripheryCardViewBinding implements ViewBinding {
  /**
   * Either the parent used by inflate or the view passed to bind; getRoot returns it as is.
   */
  @NonNull
  private final View rootView;

  /**
   * Typed as a plain View, so any view class can carry the divider ID.
   */
  @NonNull
  public final View niuStateCardDividerView;

  @NonNull
  public final AppCompatImageView niuStateCardIcon;

  @NonNull
  public final AppCompatTextView niuStateCardNameTv;

  private NiuStateCardPeripheryCardViewBinding(@NonNull View rootView,
      @NonNull View niuStateCardDividerView, @NonNull AppCompatImageView niuStateCardIcon,
      @NonNull AppCompatTextView niuStateCardNameTv) {
    this.rootView = rootView;
    this.niuStateCardDividerView = niuStateCardDividerView;
    this.niuStateCardIcon = niuStateCardIcon;
    this.niuStateCardNameTv = niuStateCardNameTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NiuStateCardPeripheryCardViewBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still on the missing ID. The order is
    // divider, then icon, then name, so a layout lacking the divider and the name reports the
    // divider.
    missingId: {
      id = R.id.niuStateCardDividerView;
      View niuStateCardDividerView = ViewBindings.findChildViewById(rootView, id);
      if (niuStateCardDividerView == null) {
        break missingId;
      }

      id = R.id.niuStateCardIcon;
      AppCompatImageView niuStateCardIcon = ViewBindings.findChildViewById(rootView, id);
      if (niuStateCardIcon == null) {
        break missingId;
      }

      id = R.id.niuStateCardNameTv;
      AppCompatTextView niuStateCardNameTv = ViewBindings.findChildViewById(rootView, id);
      if (niuStateCardNameTv == null) {
        break missingId;
      }

      return new NiuStateCardPeripheryCardViewBinding(rootView, niuStateCardDividerView,
          niuStateCardIcon, niuStateCardNameTv);
    }
    // Runs only after a break. The int ID becomes its package:type/name string for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static NiuStateCardPeripheryCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Guards against a null parent, which the merged children need as their container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // inflate with a non-null root attaches the merged children to parent, so parent rather than
    // the inflate result is what gets bound.
    inflater.inflate(R.layout.niu_state_card_periphery_card_view, parent);
    return bind(parent);
  }
}
