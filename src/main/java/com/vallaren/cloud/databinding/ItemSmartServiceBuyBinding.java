/*
 * Binds the item_smart_service_buy layout, whose root is a RelativeLayout, to four required
 * children: one RelativeLayout and three TextViews. inflate creates the tree and hands it to bind.
 * bind looks up each child by id and either builds the binding or throws naming the first id it
 * could not find.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class ItemSmartServiceBuyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * Found by R.id.rl_item_buy. The field names differ from their ids, for example
   * text_item_buytype is stored in textItemBuyType, so the layout must be searched by the ids used
   * in bind.
   */
  @NonNull
  public final RelativeLayout rlItemBuy;

  @NonNull
  public final TextView textItemBuyType;

  @NonNull
  public final TextView textItemCurrentPrice;

  @NonNull
  public final TextView textItemOriginalPrice;

  private ItemSmartServiceBuyBinding(@NonNull RelativeLayout root,
      @NonNull RelativeLayout rlItemBuy, @NonNull TextView textItemBuyType,
      @NonNull TextView textItemCurrentPrice, @NonNull TextView textItemOriginalPrice) {
    this.root = root;
    this.rlItemBuy = rlItemBuy;
    this.textItemBuyType = textItemBuyType;
    this.textItemCurrentPrice = textItemCurrentPrice;
    this.textItemOriginalPrice = textItemOriginalPrice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemSmartServiceBuyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSmartServiceBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false, so the returned view is the layout root. With attachToParent
    // true, the root is then added to parent, which must be non-null.
    View root = inflater.inflate(R.layout.item_smart_service_buy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSmartServiceBuyBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the resource that was not found.
    int id;
    // id is set before each lookup, so on a break it names the view that was missing. A missing
    // text_item_current_price, for instance, skips the last lookup and is the id reported.
    missingId: {
      id = R.id.rl_item_buy;
      RelativeLayout rlItemBuy = rootView.findViewById(id);
      if (rlItemBuy == null) {
        break missingId;
      }

      id = R.id.text_item_buytype;
      TextView textItemBuyType = rootView.findViewById(id);
      if (textItemBuyType == null) {
        break missingId;
      }

      id = R.id.text_item_current_price;
      TextView textItemCurrentPrice = rootView.findViewById(id);
      if (textItemCurrentPrice == null) {
        break missingId;
      }

      id = R.id.text_item_original_price;
      TextView textItemOriginalPrice = rootView.findViewById(id);
      if (textItemOriginalPrice == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout, so a layout with another root type fails here with
      // ClassCastException.
      return new ItemSmartServiceBuyBinding((RelativeLayout) rootView, rlItemBuy, textItemBuyType,
          textItemCurrentPrice, textItemOriginalPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
