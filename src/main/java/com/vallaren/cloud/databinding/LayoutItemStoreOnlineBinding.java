/*
 * Binds the layout_item_store_online layout to a title text view, a content text view and the
 * LinearLayout root. bind looks up the two text views by ID and reuses the root as storeOnlineLl,
 * then the private constructor stores all three. If a text view is missing, bind throws with that
 * view's resource name.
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

public final class LayoutItemStoreOnlineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView storeOnlineContent;

  /**
   * Refers to the same LinearLayout as the private root field, because bind passes rootView for
   * both.
   */
  @NonNull
  public final LinearLayout storeOnlineLl;

  @NonNull
  public final TextView storeOnlineTitle;

  private LayoutItemStoreOnlineBinding(@NonNull LinearLayout rootView,
      @NonNull TextView storeOnlineContent, @NonNull LinearLayout storeOnlineLl,
      @NonNull TextView storeOnlineTitle) {
    this.root = rootView;
    this.storeOnlineContent = storeOnlineContent;
    this.storeOnlineLl = storeOnlineLl;
    this.storeOnlineTitle = storeOnlineTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutItemStoreOnlineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemStoreOnlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached here so that bind gets the layout root; when attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_item_store_online, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemStoreOnlineBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // Breaking out leaves id at the failed lookup's ID, which the code after the block turns into
    // the error message.
    missingId: {
      id = R.id.storeOnlineContent;
      TextView storeOnlineContent = ViewBindings.findChildViewById(rootView, id);
      if (storeOnlineContent == null) {
        break missingId;
      }

      // Taking the root as storeOnlineLl does not touch id; if the root is not a LinearLayout,
      // this cast throws ClassCastException instead of the missing-view error.
      LinearLayout storeOnlineLl = (LinearLayout) rootView;

      id = R.id.storeOnlineTitle;
      TextView storeOnlineTitle = ViewBindings.findChildViewById(rootView, id);
      if (storeOnlineTitle == null) {
        break missingId;
      }

      return new LayoutItemStoreOnlineBinding((LinearLayout) rootView, storeOnlineContent,
          storeOnlineLl, storeOnlineTitle);
    }
    // Example: with storeOnlineContent found but storeOnlineTitle absent, id is
    // R.id.storeOnlineTitle and the message names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
