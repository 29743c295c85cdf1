/*
 * Binds the views of a helmet card layout whose children are merged straight into a
 * caller-supplied parent, so that parent becomes the binding's root. inflate adds the layout's
 * children to the parent and passes the parent to bind. bind looks up a divider, an icon and a
 * name text view by ID and stores them in final fields. A missing ID ends in a
 * NullPointerException, so a returned binding always holds all three views.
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

public final class NiuStateCardHelmetCardViewBinding implements ViewBinding {
  /**
   * The parent given to inflate, or the view given to bind; getRoot returns it as is.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View niuStateCardDividerView;

  @NonNull
  public final AppCompatImageView niuStateCardIcon;

  @NonNull
  public final AppCompatTextView niuStateCardNameTv;

  private NiuStateCardHelmetCardViewBinding(@NonNull View rootView,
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
  public static NiuStateCardHelmetCardViewBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this labeled block with id still holding the ID that failed,
    // so the checks run in this order and only the first absent view is named; for example, a
    // missing icon is reported even if the name view is also absent.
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

      return new NiuStateCardHelmetCardViewBinding(rootView, niuStateCardDividerView,
          niuStateCardIcon, niuStateCardNameTv);
    }
    // getResources().getResourceName turns the int ID into its package:type/name form so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static NiuStateCardHelmetCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This explicit check makes a null parent fail here with the message "parent" rather than
    // deeper inside inflation or lookup.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, inflate attaches the layout's children directly to
    // parent, which is why parent is bound next rather than the inflate result.
    inflater.inflate(R.layout.niu_state_card_helmet_card_view, parent);
    return bind(parent);
  }
}
