/*
 * Binds the car_link_notpaird_dialog layout, a LinearLayout root, to three ImageViews and three
 * TextViews. inflate builds the tree and passes the root to bind, which looks up each child by id
 * in a fixed order. bind builds the binding only when all six are found and otherwise throws,
 * naming the first missing id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.car_link_notpaird_dialog. Every field is non-null once bind succeeds.
 */
public final class CarLinkNotpairdDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is set once in the constructor and never changed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView carlinkGuideCloseIv;

  @NonNull
  public final TextView carlinkNotPairOperBtn;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final ImageView phoneTipsIv;

  @NonNull
  public final TextView messageTv;

  @NonNull
  public final ImageView carImageIv;

  private CarLinkNotpairdDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView carlinkGuideCloseIv, @NonNull TextView carlinkNotPairOperBtn,
      @NonNull TextView titleTv, @NonNull ImageView phoneTipsIv, @NonNull TextView messageTv,
      @NonNull ImageView carImageIv) {
    this.rootView = rootView;
    this.carlinkGuideCloseIv = carlinkGuideCloseIv;
    this.carlinkNotPairOperBtn = carlinkNotPairOperBtn;
    this.titleTv = titleTv;
    this.phoneTipsIv = phoneTipsIv;
    this.messageTv = messageTv;
    this.carImageIv = carImageIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the caller receives a detached root.
   */
  @NonNull
  public static CarLinkNotpairdDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Only an explicit addView attaches the root, and only when attachToParent is true. parent must
   * be non-null in that case, or addView throws NullPointerException.
   */
  @NonNull
  public static CarLinkNotpairdDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.car_link_notpaird_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkNotpairdDialogBinding bind(@NonNull View rootView) {
    // The labeled block lets every null lookup jump straight to the error path. id keeps the value
    // of the lookup that failed.
    int id;
    missingId: {
      // The close image is checked first. If it and messageTv are both missing, only
      // carlinkGuideCloseIv appears in the error.
      id = R.id.carlinkGuideCloseIv;
      ImageView carlinkGuideCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (carlinkGuideCloseIv == null) {
        break missingId;
      }

      id = R.id.carlinkNotPairOperBtn;
      TextView carlinkNotPairOperBtn = ViewBindings.findChildViewById(rootView, id);
      if (carlinkNotPairOperBtn == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.phoneTipsIv;
      ImageView phoneTipsIv = ViewBindings.findChildViewById(rootView, id);
      if (phoneTipsIv == null) {
        break missingId;
      }

      id = R.id.messageTv;
      TextView messageTv = ViewBindings.findChildViewById(rootView, id);
      if (messageTv == null) {
        break missingId;
      }

      id = R.id.carImageIv;
      ImageView carImageIv = ViewBindings.findChildViewById(rootView, id);
      if (carImageIv == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, and the six found views are passed in
      // constructor parameter order.
      return new CarLinkNotpairdDialogBinding((LinearLayout) rootView, carlinkGuideCloseIv,
          carlinkNotPairOperBtn, titleTv, phoneTipsIv, messageTv, carImageIv);
    }
    // getResourceName turns the failing id into a readable resource name for the exception
    // message. Only ids from this method reach this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
