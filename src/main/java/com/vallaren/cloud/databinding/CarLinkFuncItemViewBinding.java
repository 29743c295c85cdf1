/*
 * Binds the small car_link_func_item_view layout, a LinearLayout root holding one TextView and one
 * ImageView. inflate creates the tree and calls bind, which finds both children by id or throws
 * for the first one missing.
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
 * Holds the views of R.layout.car_link_func_item_view. Every field is non-null once bind succeeds.
 */
public final class CarLinkFuncItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView funcText;

  @NonNull
  public final ImageView funcIcon;

  private CarLinkFuncItemViewBinding(@NonNull LinearLayout rootView, @NonNull TextView funcText,
      @NonNull ImageView funcIcon) {
    this.rootView = rootView;
    this.funcText = funcText;
    this.funcIcon = funcIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkFuncItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is only added to parent when attachToParent is true, and then parent must be
   * non-null. Either way parent supplies the layout params.
   */
  @NonNull
  public static CarLinkFuncItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.car_link_func_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkFuncItemViewBinding bind(@NonNull View rootView) {
    // Text is looked up before the icon, so if both are absent, the error names funcText.
    int id;
    missingId: {
      id = R.id.funcText;
      TextView funcText = ViewBindings.findChildViewById(rootView, id);
      if (funcText == null) {
        break missingId;
      }

      id = R.id.funcIcon;
      ImageView funcIcon = ViewBindings.findChildViewById(rootView, id);
      if (funcIcon == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or the cast throws ClassCastException.
      return new CarLinkFuncItemViewBinding((LinearLayout) rootView, funcText, funcIcon);
    }
    // id here is funcText or funcIcon, whichever lookup returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
