/*
 * Binds one custom-key list item layout, car_link_setting_custom_key_item_layout, to typed fields:
 * a ConstraintLayout root, two TextViews and two ImageViews. inflate builds the view and passes it
 * to bind. bind looks up the four children, reuses the root as rootLayout, and either returns a
 * complete binding or throws naming the first missing id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class CarLinkSettingCustomKeyItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView customKeyDescTv;

  @NonNull
  public final ImageView customKeySelectIv;

  @NonNull
  public final TextView customKeyTitle;

  @NonNull
  public final ImageView customKeyUnselectIv;

  /**
   * Same object as rootView, so getRoot and this field return one view.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  private CarLinkSettingCustomKeyItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView customKeyDescTv, @NonNull ImageView customKeySelectIv,
      @NonNull TextView customKeyTitle, @NonNull ImageView customKeyUnselectIv,
      @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.customKeyDescTv = customKeyDescTv;
    this.customKeySelectIv = customKeySelectIv;
    this.customKeyTitle = customKeyTitle;
    this.customKeyUnselectIv = customKeyUnselectIv;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkSettingCustomKeyItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkSettingCustomKeyItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params because attachToRoot is false. Attaching waits for
    // addView below, so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.car_link_setting_custom_key_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkSettingCustomKeyItemLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Four lookups run in this order. For example, if customKeySelectIv is missing, customKeyTitle
    // and customKeyUnselectIv are never searched and id names customKeySelectIv.
    missingId: {
      id = R.id.customKeyDescTv;
      TextView customKeyDescTv = ViewBindings.findChildViewById(rootView, id);
      if (customKeyDescTv == null) {
        break missingId;
      }

      id = R.id.customKeySelectIv;
      ImageView customKeySelectIv = ViewBindings.findChildViewById(rootView, id);
      if (customKeySelectIv == null) {
        break missingId;
      }

      id = R.id.customKeyTitle;
      TextView customKeyTitle = ViewBindings.findChildViewById(rootView, id);
      if (customKeyTitle == null) {
        break missingId;
      }

      id = R.id.customKeyUnselectIv;
      ImageView customKeyUnselectIv = ViewBindings.findChildViewById(rootView, id);
      if (customKeyUnselectIv == null) {
        break missingId;
      }

      // The root itself fills rootLayout, so it needs no lookup. It must be a ConstraintLayout or
      // the cast throws ClassCastException.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new CarLinkSettingCustomKeyItemLayoutBinding((ConstraintLayout) rootView,
          customKeyDescTv, customKeySelectIv, customKeyTitle, customKeyUnselectIv, rootLayout);
    }
    // Resolves id to its resource name for the message. An id unknown to these resources throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
