/*
 * Binds the layout_item_store_scan layout to its LinearLayout root and two text views, a hint and
 * a shop number. bind first takes the root as scanCodeLl, then finds both text views by ID. The
 * private constructor runs only when both exist; otherwise bind throws, naming the missing ID.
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

public final class LayoutItemStoreScanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * The same object as root, because bind passes rootView for both.
   */
  @NonNull
  public final LinearLayout scanCodeLl;

  @NonNull
  public final TextView storeScanHint;

  @NonNull
  public final TextView storeScanShopNo;

  private LayoutItemStoreScanBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout scanCodeLl, @NonNull TextView storeScanHint,
      @NonNull TextView storeScanShopNo) {
    this.root = rootView;
    this.scanCodeLl = scanCodeLl;
    this.storeScanHint = storeScanHint;
    this.storeScanShopNo = storeScanShopNo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutItemStoreScanBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no container layout params are generated for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemStoreScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled separately so that bind receives the inflated root; a true flag
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_item_store_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemStoreScanBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // id is unset when the block starts, but every break follows an assignment to it, so the code
    // after the block always reads a set value.
    missingId: {
      // If the root is not a LinearLayout, this cast throws ClassCastException before any lookup.
      LinearLayout scanCodeLl = (LinearLayout) rootView;

      id = R.id.storeScanHint;
      TextView storeScanHint = ViewBindings.findChildViewById(rootView, id);
      if (storeScanHint == null) {
        break missingId;
      }

      id = R.id.storeScanShopNo;
      TextView storeScanShopNo = ViewBindings.findChildViewById(rootView, id);
      if (storeScanShopNo == null) {
        break missingId;
      }

      return new LayoutItemStoreScanBinding((LinearLayout) rootView, scanCodeLl, storeScanHint,
          storeScanShopNo);
    }
    // Example: if storeScanHint is found and storeScanShopNo is not, the message ends with the
    // resource name of R.id.storeScanShopNo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
