/*
 * Binds the car_link_setting_custom_key_item_sound_layout item to typed fields. It holds the same
 * title, description, select and unselect views as the plain custom-key item, plus a sound label
 * and name, an option container, a sync-fail icon, a SoundProgressBar and a loading text. inflate
 * creates the view tree and hands it to bind, and bind can also wrap a view made elsewhere. bind
 * searches the ten children in a fixed order and stops at the first absent one. Any returned
 * binding has all eleven public view fields set, with rootLayout being the root itself.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.sound.view.SoundProgressBar;

public final class CarLinkSettingCustomKeyItemSoundLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView customKeyDescTv;

  @NonNull
  public final ImageView customKeySelectIv;

  @NonNull
  public final TextView customKeySoundLabel;

  @NonNull
  public final TextView customKeySoundName;

  @NonNull
  public final LinearLayout customKeySoundOptionLayout;

  /**
   * Declared as AppCompatImageView while the select icons are plain ImageView. The view with this
   * id must be an AppCompatImageView or a subclass for bind to succeed.
   */
  @NonNull
  public final AppCompatImageView customKeySoundSyncFailIv;

  /**
   * Typed as SoundProgressBar, so the layout must use that class for this id.
   */
  @NonNull
  public final SoundProgressBar customKeySoundSyncLoadingProgressbar;

  @NonNull
  public final TextView customKeySoundSyncLoadingTV;

  @NonNull
  public final TextView customKeyTitle;

  @NonNull
  public final ImageView customKeyUnselectIv;

  /**
   * Refers to the same ConstraintLayout as rootView.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  private CarLinkSettingCustomKeyItemSoundLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView customKeyDescTv, @NonNull ImageView customKeySelectIv,
      @NonNull TextView customKeySoundLabel, @NonNull TextView customKeySoundName,
      @NonNull LinearLayout customKeySoundOptionLayout,
      @NonNull AppCompatImageView customKeySoundSyncFailIv,
      @NonNull SoundProgressBar customKeySoundSyncLoadingProgressbar,
      @NonNull TextView customKeySoundSyncLoadingTV, @NonNull TextView customKeyTitle,
      @NonNull ImageView customKeyUnselectIv, @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.customKeyDescTv = customKeyDescTv;
    this.customKeySelectIv = customKeySelectIv;
    this.customKeySoundLabel = customKeySoundLabel;
    this.customKeySoundName = customKeySoundName;
    this.customKeySoundOptionLayout = customKeySoundOptionLayout;
    this.customKeySoundSyncFailIv = customKeySoundSyncFailIv;
    this.customKeySoundSyncLoadingProgressbar = customKeySoundSyncLoadingProgressbar;
    this.customKeySoundSyncLoadingTV = customKeySoundSyncLoadingTV;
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
  public static CarLinkSettingCustomKeyItemSoundLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the root is returned detached and without a parent's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkSettingCustomKeyItemSoundLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater never attaches, and parent is used only for layout params.
    // addView below needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.car_link_setting_custom_key_item_sound_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkSettingCustomKeyItemSoundLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Ten lookups run in this order, each ending the block on null. For example, if
    // customKeySoundName is absent, four searches run, the last six views are never searched, and
    // id stays at customKeySoundName for the message.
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

      id = R.id.customKeySoundLabel;
      TextView customKeySoundLabel = ViewBindings.findChildViewById(rootView, id);
      if (customKeySoundLabel == null) {
        break missingId;
      }

      id = R.id.customKeySoundName;
      TextView customKeySoundName = ViewBindings.findChildViewById(rootView, id);
      if (customKeySoundName == null) {
        break missingId;
      }

      id = R.id.customKeySoundOptionLayout;
      LinearLayout customKeySoundOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (customKeySoundOptionLayout == null) {
        break missingId;
      }

      id = R.id.customKeySoundSyncFailIv;
      AppCompatImageView customKeySoundSyncFailIv = ViewBindings.findChildViewById(rootView, id);
      if (customKeySoundSyncFailIv == null) {
        break missingId;
      }

      id = R.id.customKeySoundSyncLoadingProgressbar;
      // Each assignment casts the found view to the declared type. A view with the right id but a
      // different class throws ClassCastException rather than reaching the missing-view error.
      SoundProgressBar customKeySoundSyncLoadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (customKeySoundSyncLoadingProgressbar == null) {
        break missingId;
      }

      id = R.id.customKeySoundSyncLoadingTV;
      TextView customKeySoundSyncLoadingTV = ViewBindings.findChildViewById(rootView, id);
      if (customKeySoundSyncLoadingTV == null) {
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

      // The root is reused as rootLayout without any lookup. A root that is not a ConstraintLayout
      // fails this cast with ClassCastException.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new CarLinkSettingCustomKeyItemSoundLayoutBinding((ConstraintLayout) rootView,
          customKeyDescTv, customKeySelectIv, customKeySoundLabel, customKeySoundName,
          customKeySoundOptionLayout, customKeySoundSyncFailIv, customKeySoundSyncLoadingProgressbar,
          customKeySoundSyncLoadingTV, customKeyTitle, customKeyUnselectIv, rootLayout);
    }
    // The resource name in the message is package-qualified, for example ending in
    // id/customKeySoundName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
