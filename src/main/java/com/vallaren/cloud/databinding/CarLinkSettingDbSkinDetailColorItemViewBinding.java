/*
 * Binds a single colour item, car_link_setting_db_skin_detail_color_item_view, to typed fields: a
 * FrameLayout root, an ImageFilterView and an AppCompatImageView icon. inflate builds the view and
 * hands it to bind. bind finds the two children in order and throws naming the first missing one.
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

public final class CarLinkSettingDbSkinDetailColorItemViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageFilterView dbSkinColorItemView;

  @NonNull
  public final AppCompatImageView dbSkinColorItemViewSelectIcon;

  /**
   * Although it is a public field beside the children, this is the root FrameLayout itself, the
   * same object as rootView.
   */
  @NonNull
  public final FrameLayout dbSkinItemSelectLayout;

  private CarLinkSettingDbSkinDetailColorItemViewBinding(@NonNull FrameLayout rootView,
      @NonNull ImageFilterView dbSkinColorItemView,
      @NonNull AppCompatImageView dbSkinColorItemViewSelectIcon,
      @NonNull FrameLayout dbSkinItemSelectLayout) {
    this.rootView = rootView;
    this.dbSkinColorItemView = dbSkinColorItemView;
    this.dbSkinColorItemViewSelectIcon = dbSkinColorItemViewSelectIcon;
    this.dbSkinItemSelectLayout = dbSkinItemSelectLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkSettingDbSkinDetailColorItemViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and returns the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkSettingDbSkinDetailColorItemViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only contributes layout params, since the inflater is told not to attach. addView
    // below does the attaching and needs parent to be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.car_link_setting_db_skin_detail_color_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkSettingDbSkinDetailColorItemViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // If both children are absent, the block breaks at the first lookup and the message names
    // dbSkinColorItemView.
    missingId: {
      id = R.id.dbSkinColorItemView;
      ImageFilterView dbSkinColorItemView = ViewBindings.findChildViewById(rootView, id);
      if (dbSkinColorItemView == null) {
        break missingId;
      }

      id = R.id.dbSkinColorItemViewSelectIcon;
      AppCompatImageView dbSkinColorItemViewSelectIcon = ViewBindings.findChildViewById(rootView, id);
      if (dbSkinColorItemViewSelectIcon == null) {
        break missingId;
      }

      // No lookup here: the root is cast into dbSkinItemSelectLayout, throwing ClassCastException
      // when the root is not a FrameLayout.
      FrameLayout dbSkinItemSelectLayout = (FrameLayout) rootView;

      return new CarLinkSettingDbSkinDetailColorItemViewBinding((FrameLayout) rootView,
          dbSkinColorItemView, dbSkinColorItemViewSelectIcon, dbSkinItemSelectLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
