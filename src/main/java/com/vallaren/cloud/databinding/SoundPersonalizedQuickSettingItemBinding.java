/*
 * Holds typed references to the views of the sound quick-setting item layout, so callers reach
 * them without repeated lookups. A binding comes from either inflate overload, both of which end
 * in bind, or from calling bind on a view that is already inflated. bind looks up eight child
 * views in a fixed order. It builds the instance only when all eight are found, and the first one
 * that is absent ends the lookup with an exception naming its resource id.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.sound.view.SoundProgressBar;

public final class SoundPersonalizedQuickSettingItemBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind casts the given view to RelativeLayout,
   * so the layout's root must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView quickSettingArrowIv;

  @NonNull
  public final TextView quickSettingValueTv;

  @NonNull
  public final AppCompatImageView syncFailIv;

  @NonNull
  public final SoundProgressBar syncLoadingProgressBar;

  @NonNull
  public final TextView syncLoadingTv;

  @NonNull
  public final TextView eventDesc;

  @NonNull
  public final TextView eventName;

  @NonNull
  public final View viewLine;

  /**
   * Private so that instances come only from bind, which has already checked that every view
   * argument is non-null.
   */
  private SoundPersonalizedQuickSettingItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView quickSettingArrowIv, @NonNull TextView quickSettingValueTv,
      @NonNull AppCompatImageView syncFailIv, @NonNull SoundProgressBar syncLoadingProgressBar,
      @NonNull TextView syncLoadingTv, @NonNull TextView eventDesc, @NonNull TextView eventName,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.quickSettingArrowIv = quickSettingArrowIv;
    this.quickSettingValueTv = quickSettingValueTv;
    this.syncFailIv = syncFailIv;
    this.syncLoadingProgressBar = syncLoadingProgressBar;
    this.syncLoadingTv = syncLoadingTv;
    this.eventDesc = eventDesc;
    this.eventName = eventName;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoundPersonalizedQuickSettingItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoundPersonalizedQuickSettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view by hand keeps root as the inflated view itself; with true
    // the inflater would return parent instead. A non-null parent still supplies the layout
    // params.
    View root = inflater.inflate(R.layout.sound_personalized_quick_setting_item, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoundPersonalizedQuickSettingItemBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any lookup that returns null breaks out to the error path below, with id
    // still holding the id that failed.
    missingId: {
      id = R.id.soundQuickSettingArrowIv;
      ImageView quickSettingArrowIv = ViewBindings.findChildViewById(rootView, id);
      if (quickSettingArrowIv == null) {
        break missingId;
      }

      id = R.id.soundQuickSettingValueTv;
      TextView quickSettingValueTv = ViewBindings.findChildViewById(rootView, id);
      if (quickSettingValueTv == null) {
        break missingId;
      }

      id = R.id.soundSyncFailIv;
      AppCompatImageView syncFailIv = ViewBindings.findChildViewById(rootView, id);
      if (syncFailIv == null) {
        break missingId;
      }

      id = R.id.soundSyncLoadingProgressbar;
      SoundProgressBar syncLoadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (syncLoadingProgressBar == null) {
        break missingId;
      }

      id = R.id.soundSyncLoadingTV;
      TextView syncLoadingTv = ViewBindings.findChildViewById(rootView, id);
      if (syncLoadingTv == null) {
        break missingId;
      }

      id = R.id.tvEventDesc;
      TextView eventDesc = ViewBindings.findChildViewById(rootView, id);
      if (eventDesc == null) {
        break missingId;
      }

      id = R.id.tvEventName;
      TextView eventName = ViewBindings.findChildViewById(rootView, id);
      if (eventName == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new SoundPersonalizedQuickSettingItemBinding((RelativeLayout) rootView,
          quickSettingArrowIv, quickSettingValueTv, syncFailIv, syncLoadingProgressBar,
          syncLoadingTv, eventDesc, eventName, viewLine);
    }
    // Example: if the arrow and value views are found but soundSyncFailIv is not, id equals
    // R.id.soundSyncFailIv here and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
