/*
 * Binds one service-type item: a LinearLayout root with one text view for the type and one for its
 * description. Either inflate overload inflates the item layout and passes it to bind. bind
 * requires both text views and throws NullPointerException naming whichever is missing first.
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

import com.vallaren.cloud.R;

public final class NiucareCouponShopServiceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView niuCareServiceTypeDescTv;

  @NonNull
  public final TextView niuCareServiceTypeTv;

  private NiucareCouponShopServiceItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView niuCareServiceTypeDescTv, @NonNull TextView niuCareServiceTypeTv) {
    this.root = rootView;
    this.niuCareServiceTypeDescTv = niuCareServiceTypeDescTv;
    this.niuCareServiceTypeTv = niuCareServiceTypeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static NiucareCouponShopServiceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the layout params declared on the item root are dropped. The
    // caller must add the returned root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NiucareCouponShopServiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent serves only to build layout params. When attachToParent is false the caller adds
    // the view; when true it is added just below.
    View root = inflater.inflate(R.layout.niucare_coupon_shop_service_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NiucareCouponShopServiceItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The description view is checked before the type view, so if both are missing the error
      // names niuCareServiceTypeDescTv.
      id = R.id.niuCareServiceTypeDescTv;
      TextView niuCareServiceTypeDescTv = rootView.findViewById(id);
      if (niuCareServiceTypeDescTv == null) {
        break missingId;
      }

      id = R.id.niuCareServiceTypeTv;
      TextView niuCareServiceTypeTv = rootView.findViewById(id);
      if (niuCareServiceTypeTv == null) {
        break missingId;
      }

      // Both text views were found. The root must also be a LinearLayout, or this cast throws
      // ClassCastException.
      return new NiucareCouponShopServiceItemBinding((LinearLayout) rootView,
          niuCareServiceTypeDescTv, niuCareServiceTypeTv);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message shows a
    // readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
