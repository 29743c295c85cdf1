/*
 * Wraps an inflated skin-detail item layout whose root is a FrameLayout and exposes its icon and
 * image children as fields. Both inflate overloads build the view tree and pass it to bind. bind
 * looks up each required child by ID and either returns a binding holding them or throws naming
 * the first ID it could not find.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class CarLinkSettingDbSkinDetailItemViewBinding implements ViewBinding {
  /**
   * Returned by getRoot; dbSkinItemSelectLayout holds this same object.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView dbSkinItemSelectIcon;

  @NonNull
  public final ImageFilterView dbSkinItemSelectImg;

  @NonNull
  public final FrameLayout dbSkinItemSelectLayout;

  private CarLinkSettingDbSkinDetailItemViewBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView dbSkinItemSelectIcon, @NonNull ImageFilterView dbSkinItemSelectImg,
      @NonNull FrameLayout dbSkinItemSelectLayout) {
    this.rootView = rootView;
    this.dbSkinItemSelectIcon = dbSkinItemSelectIcon;
    this.dbSkinItemSelectImg = dbSkinItemSelectImg;
    this.dbSkinItemSelectLayout = dbSkinItemSelectLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkSettingDbSkinDetailItemViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkSettingDbSkinDetailItemViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root layout params from parent but still
    // returns the item view itself, which bind needs as its root; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.car_link_setting_db_skin_detail_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkSettingDbSkinDetailItemViewBinding bind(@NonNull View rootView) {
    // id holds the view ID looked up last, which is reported if that view is missing.
    int id;
    missingId: {
      id = R.id.dbSkinItemSelectIcon;
      AppCompatImageView dbSkinItemSelectIcon = ViewBindings.findChildViewById(rootView, id);
      if (dbSkinItemSelectIcon == null) {
        break missingId;
      }

      id = R.id.dbSkinItemSelectImg;
      ImageFilterView dbSkinItemSelectImg = ViewBindings.findChildViewById(rootView, id);
      if (dbSkinItemSelectImg == null) {
        break missingId;
      }

      // The layout field is the root itself, so a root that is not a FrameLayout fails here with a
      // ClassCastException rather than through the missing-ID path.
      FrameLayout dbSkinItemSelectLayout = (FrameLayout) rootView;

      return new CarLinkSettingDbSkinDetailItemViewBinding((FrameLayout) rootView,
          dbSkinItemSelectIcon, dbSkinItemSelectImg, dbSkinItemSelectLayout);
    }
    // Reached only by a break; id is the lookup that returned null, for example the image ID when
    // the icon was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
