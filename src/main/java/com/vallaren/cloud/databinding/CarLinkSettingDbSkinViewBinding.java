/*
 * Binds the five image layers of a skin view into a view the caller already owns, instead of
 * creating a new root. inflate adds the layout's views under parent and then binds parent itself,
 * so getRoot returns the caller's view. bind checks the background, default, foreground, mask and
 * ring images in that order and throws naming the first one not found.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class CarLinkSettingDbSkinViewBinding implements ViewBinding {
  /**
   * Declared as a plain View because bind accepts any view that contains the five children, and no
   * cast is made.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageFilterView dbSkinBgIv;

  @NonNull
  public final AppCompatImageView dbSkinDefaultIv;

  @NonNull
  public final AppCompatImageView dbSkinFgIv;

  @NonNull
  public final AppCompatImageView dbSkinMaskIv;

  @NonNull
  public final AppCompatImageView dbSkinRingIv;

  private CarLinkSettingDbSkinViewBinding(@NonNull View rootView,
      @NonNull ImageFilterView dbSkinBgIv, @NonNull AppCompatImageView dbSkinDefaultIv,
      @NonNull AppCompatImageView dbSkinFgIv, @NonNull AppCompatImageView dbSkinMaskIv,
      @NonNull AppCompatImageView dbSkinRingIv) {
    this.rootView = rootView;
    this.dbSkinBgIv = dbSkinBgIv;
    this.dbSkinDefaultIv = dbSkinDefaultIv;
    this.dbSkinFgIv = dbSkinFgIv;
    this.dbSkinMaskIv = dbSkinMaskIv;
    this.dbSkinRingIv = dbSkinRingIv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkSettingDbSkinViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked even with @NonNull, since Java callers can still pass null; the explicit exception
    // names the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the result to parent, so its return value is not kept;
    // bind then searches parent for the children.
    inflater.inflate(R.layout.car_link_setting_db_skin_view, parent);
    return bind(parent);
  }

  @NonNull
  public static CarLinkSettingDbSkinViewBinding bind(@NonNull View rootView) {
    // id holds the view ID looked up last, which is reported if that view is missing.
    int id;
    missingId: {
      id = R.id.dbSkinBgIv;
      ImageFilterView dbSkinBgIv = ViewBindings.findChildViewById(rootView, id);
      if (dbSkinBgIv == null) {
        break missingId;
      }

      id = R.id.dbSkinDefaultIv;
      AppCompatImageView dbSkinDefaultIv = ViewBindings.findChildViewById(rootView, id);
      if (dbSkinDefaultIv == null) {
        break missingId;
      }

      id = R.id.dbSkinFgIv;
      AppCompatImageView dbSkinFgIv = ViewBindings.findChildViewById(rootView, id);
      if (dbSkinFgIv == null) {
        break missingId;
      }

      id = R.id.dbSkinMaskIv;
      AppCompatImageView dbSkinMaskIv = ViewBindings.findChildViewById(rootView, id);
      if (dbSkinMaskIv == null) {
        break missingId;
      }

      id = R.id.dbSkinRingIv;
      AppCompatImageView dbSkinRingIv = ViewBindings.findChildViewById(rootView, id);
      if (dbSkinRingIv == null) {
        break missingId;
      }

      return new CarLinkSettingDbSkinViewBinding(rootView, dbSkinBgIv, dbSkinDefaultIv, dbSkinFgIv,
          dbSkinMaskIv, dbSkinRingIv);
    }
    // Only reached through a break, with id set to the first missing image, for example the mask
    // ID when the background, default and foreground images were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
