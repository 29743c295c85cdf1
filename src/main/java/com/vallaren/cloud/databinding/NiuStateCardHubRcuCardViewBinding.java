/*
 * Binds a hub card layout that shows a status text next to the usual divider, icon and name views.
 * The layout's children are merged into a caller-supplied parent that acts as the root. inflate
 * inflates into that parent and calls bind on it. bind fetches the four child views by ID in a
 * fixed order and stops at the first absent one with a NullPointerException that names its
 * resource. A successful call returns a binding whose four public fields are all non-null.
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

public final class NiuStateCardHubRcuCardViewBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate, or the view passed to bind; no copy is made.
   */
  @NonNull
  private final View rootView;

  /**
   * The status text view, found through the ID cardRcuStatusTv.
   */
  @NonNull
  public final AppCompatTextView cardRcuStatusTv;

  @NonNull
  public final View niuStateCardDividerView;

  @NonNull
  public final AppCompatImageView niuStateCardIcon;

  @NonNull
  public final AppCompatTextView niuStateCardNameTv;

  private NiuStateCardHubRcuCardViewBinding(@NonNull View rootView,
      @NonNull AppCompatTextView cardRcuStatusTv, @NonNull View niuStateCardDividerView,
      @NonNull AppCompatImageView niuStateCardIcon, @NonNull AppCompatTextView niuStateCardNameTv) {
    this.rootView = rootView;
    this.cardRcuStatusTv = cardRcuStatusTv;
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
  public static NiuStateCardHubRcuCardViewBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: every failed lookup leaves it with id set to the missing ID. Because
    // cardRcuStatusTv is checked first, a layout lacking both it and the icon reports only
    // cardRcuStatusTv.
    missingId: {
      id = R.id.cardRcuStatusTv;
      AppCompatTextView cardRcuStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (cardRcuStatusTv == null) {
        break missingId;
      }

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

      // This point is reached only after all four lookups returned non-null views.
      return new NiuStateCardHubRcuCardViewBinding(rootView, cardRcuStatusTv,
          niuStateCardDividerView, niuStateCardIcon, niuStateCardNameTv);
    }
    // Runs only after a break. getResourceName gives a name such as package:id/entry for the error
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static NiuStateCardHubRcuCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front, since the merged children need a container to live in.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the merged children to parent, and bind then searches
    // parent's children for the IDs.
    inflater.inflate(R.layout.niu_state_card_hub_rcu_card_view, parent);
    return bind(parent);
  }
}
