/*
 * Binds the personalized wallpaper screen. inflate builds the tree from
 * R.layout.car_link_setting_personalized_wallpaper_activity and passes the root to bind. bind
 * finds seven views by id, among them a DbSkinView, a NestedScrollView and a RecyclerView, and
 * takes the root itself as rootLayout. It wraps the view under R.id.titleLayout in a
 * BaseTitlebarV2Binding. The first missing id ends the sequence with a NullPointerException naming
 * it; otherwise every field is set once and never changes.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.view.DbSkinView;

public final class CarLinkSettingPersonalizedWallpaperActivityBinding implements ViewBinding {
  /**
   * Same object as rootLayout: bind passes the root cast to LinearLayout for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView myWallpaperAddTv;

  @NonNull
  public final DbSkinView myWallpaperImage;

  @NonNull
  public final TextView myWallpaperLabel;

  @NonNull
  public final LinearLayout myWallpaperLayout;

  @NonNull
  public final NestedScrollView nsvLayout;

  @NonNull
  public final RecyclerView personalizedWallpapersRv;

  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Nested binding built from the view under R.id.titleLayout, not the view itself.
   */
  @NonNull
  public final BaseTitlebarV2Binding titleLayout;

  private CarLinkSettingPersonalizedWallpaperActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView myWallpaperAddTv, @NonNull DbSkinView myWallpaperImage,
      @NonNull TextView myWallpaperLabel, @NonNull LinearLayout myWallpaperLayout,
      @NonNull NestedScrollView nsvLayout, @NonNull RecyclerView personalizedWallpapersRv,
      @NonNull LinearLayout rootLayout, @NonNull BaseTitlebarV2Binding titleLayout) {
    this.rootView = rootView;
    this.myWallpaperAddTv = myWallpaperAddTv;
    this.myWallpaperImage = myWallpaperImage;
    this.myWallpaperLabel = myWallpaperLabel;
    this.myWallpaperLayout = myWallpaperLayout;
    this.nsvLayout = nsvLayout;
    this.personalizedWallpapersRv = personalizedWallpapersRv;
    this.rootLayout = rootLayout;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkSettingPersonalizedWallpaperActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkSettingPersonalizedWallpaperActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching, so LayoutParams come from the XML. When
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.car_link_setting_personalized_wallpaper_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkSettingPersonalizedWallpaperActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Labeled block: each failed lookup breaks here with id already set to the sought id, so the
    // message after the block names that exact view.
    missingId: {
      // Lookups run in this order. If several views are missing, only the earliest, such as
      // myWallpaperAddTv before nsvLayout, is reported.
      id = R.id.myWallpaperAddTv;
      TextView myWallpaperAddTv = ViewBindings.findChildViewById(rootView, id);
      if (myWallpaperAddTv == null) {
        break missingId;
      }

      id = R.id.myWallpaperImage;
      DbSkinView myWallpaperImage = ViewBindings.findChildViewById(rootView, id);
      if (myWallpaperImage == null) {
        break missingId;
      }

      id = R.id.myWallpaperLabel;
      TextView myWallpaperLabel = ViewBindings.findChildViewById(rootView, id);
      if (myWallpaperLabel == null) {
        break missingId;
      }

      id = R.id.myWallpaperLayout;
      LinearLayout myWallpaperLayout = ViewBindings.findChildViewById(rootView, id);
      if (myWallpaperLayout == null) {
        break missingId;
      }

      id = R.id.nsvLayout;
      NestedScrollView nsvLayout = ViewBindings.findChildViewById(rootView, id);
      if (nsvLayout == null) {
        break missingId;
      }

      id = R.id.personalizedWallpapersRv;
      RecyclerView personalizedWallpapersRv = ViewBindings.findChildViewById(rootView, id);
      if (personalizedWallpapersRv == null) {
        break missingId;
      }

      // The root is used directly, because findChildViewById does not match the root itself. A
      // non-LinearLayout root throws ClassCastException here.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.titleLayout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // Runs only after the null check above. An exception from the nested bind propagates
      // unchanged, not through the missing-id message.
      BaseTitlebarV2Binding binding_titleLayout = BaseTitlebarV2Binding.bind(titleLayout);

      // Reached only when all seven lookups succeeded. The nested title bar binding takes the
      // place of the raw view.
      return new CarLinkSettingPersonalizedWallpaperActivityBinding((LinearLayout) rootView,
          myWallpaperAddTv, myWallpaperImage, myWallpaperLabel, myWallpaperLayout, nsvLayout,
          personalizedWallpapersRv, rootLayout, binding_titleLayout);
    }
    // For example, a layout without nsvLayout produces a message ending in id/nsvLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
