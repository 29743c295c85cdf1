/*
 * Binds the layout_item_store_shop_no layout to its LinearLayout root and one title text view.
 * bind takes the root as shopNoLl and looks up shopNoTitle by ID. It then either builds the
 * binding or throws, naming that ID.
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

public final class LayoutItemStoreShopNoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Shares its object with root, because bind passes rootView for both.
   */
  @NonNull
  public final LinearLayout shopNoLl;

  @NonNull
  public final TextView shopNoTitle;

  private LayoutItemStoreShopNoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout shopNoLl, @NonNull TextView shopNoTitle) {
    this.root = rootView;
    this.shopNoLl = shopNoLl;
    this.shopNoTitle = shopNoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutItemStoreShopNoBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemStoreShopNoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred so that bind gets the inflated root; a true attachToParent with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_item_store_shop_no, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemStoreShopNoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // shopNoTitle is the only lookup, so any break here leaves id equal to R.id.shopNoTitle.
    missingId: {
      // If the root is not a LinearLayout, this cast throws ClassCastException rather than the
      // missing-view error.
      LinearLayout shopNoLl = (LinearLayout) rootView;

      id = R.id.shopNoTitle;
      TextView shopNoTitle = ViewBindings.findChildViewById(rootView, id);
      if (shopNoTitle == null) {
        break missingId;
      }

      return new LayoutItemStoreShopNoBinding((LinearLayout) rootView, shopNoLl, shopNoTitle);
    }
    // Resolves the numeric ID to its resource name, so the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
