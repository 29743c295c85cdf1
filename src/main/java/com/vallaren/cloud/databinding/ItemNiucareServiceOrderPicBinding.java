/*
 * Binds the item_niucare_service_order_pic layout, a LinearLayout wrapping one SimpleDraweeViewExt
 * that shows a service order picture. inflate builds the tree and bind resolves the single child
 * by img_service_order_pic. Callers receive that view as serviceOrderPic.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeViewExt;
import com.vallaren.cloud.R;

public final class ItemNiucareServiceOrderPicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeViewExt serviceOrderPic;

  private ItemNiucareServiceOrderPicBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeViewExt imgServiceOrderPic) {
    this.rootView = rootView;
    this.serviceOrderPic = imgServiceOrderPic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNiucareServiceOrderPicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNiucareServiceOrderPicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns this item's root rather than the parent, and attaching happens
    // after if requested.
    View root = inflater.inflate(R.layout.item_niucare_service_order_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNiucareServiceOrderPicBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id kept for the error message.
    int id;
    // With only one lookup, the labelled block can exit only for img_service_order_pic. The
    // exception therefore always names that id.
    missingId: {
      id = R.id.img_service_order_pic;
      SimpleDraweeViewExt serviceOrderPic = (SimpleDraweeViewExt) rootView.findViewById(id);
      if (serviceOrderPic == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException, even though the
      // image was found.
      return new ItemNiucareServiceOrderPicBinding((LinearLayout) rootView, serviceOrderPic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
