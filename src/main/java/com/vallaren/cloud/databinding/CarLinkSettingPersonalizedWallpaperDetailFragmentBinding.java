/*
 * Binds a layout whose root is a FrameLayout holding one required DbSkinView: inflate creates the
 * tree, and bind finds the preview by id and returns the binding or throws naming the missing id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.view.DbSkinView;

public final class CarLinkSettingPersonalizedWallpaperDetailFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DbSkinView previewView;

  /**
   * Private, so bind is the only way to obtain an instance.
   */
  private CarLinkSettingPersonalizedWallpaperDetailFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull DbSkinView previewView) {
    this.rootView = rootView;
    this.previewView = previewView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkSettingPersonalizedWallpaperDetailFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkSettingPersonalizedWallpaperDetailFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout root is returned, then attaches only on request
    // before binding.
    View root = inflater.inflate(R.layout.car_link_setting_personalized_wallpaper_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkSettingPersonalizedWallpaperDetailFragmentBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.dbSkinPreviewView;
      // This is the only lookup, so when the block is left early the id is always
      // dbSkinPreviewView.
      DbSkinView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other class throws ClassCastException instead of the
      // missing-view error.
      return new CarLinkSettingPersonalizedWallpaperDetailFragmentBinding((FrameLayout) rootView,
          previewView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
