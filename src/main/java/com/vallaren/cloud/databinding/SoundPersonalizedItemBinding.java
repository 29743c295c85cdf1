/*
 * Binds a list-row layout rooted in a ConstraintLayout, exposing its sync-failure icon, the custom
 * SoundProgressBar, a loading text, the event name and description texts, and a divider view. Both
 * inflate overloads inflate the row and pass it to bind. bind resolves the six children in a fixed
 * order and throws on the first one that is missing, so a returned binding never holds a null
 * field. The object keeps no state other than these final view references.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.sound.view.SoundProgressBar;

public final class SoundPersonalizedItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView soundSyncFailIv;

  @NonNull
  public final SoundProgressBar soundSyncLoadingProgressbar;

  @NonNull
  public final TextView soundSyncLoadingTv;

  @NonNull
  public final TextView tvEventDesc;

  @NonNull
  public final TextView tvEventName;

  @NonNull
  public final View viewLine;

  private SoundPersonalizedItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView soundSyncFailIv,
      @NonNull SoundProgressBar soundSyncLoadingProgressbar, @NonNull TextView soundSyncLoadingTV,
      @NonNull TextView tvEventDesc, @NonNull TextView tvEventName, @NonNull View viewLine) {
    this.rootView = rootView;
    this.soundSyncFailIv = soundSyncFailIv;
    this.soundSyncLoadingProgressbar = soundSyncLoadingProgressbar;
    // The parameter is spelled soundSyncLoadingTV while the field is soundSyncLoadingTv; only the
    // parameter carries the layout id's capital-V spelling.
    this.soundSyncLoadingTv = soundSyncLoadingTV;
    this.tvEventDesc = tvEventDesc;
    this.tvEventName = tvEventName;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoundPersonalizedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoundPersonalizedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; the row is attached only when attachToParent
    // is true, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.sound_personalized_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoundPersonalizedItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    // id always holds the resource id that was searched last, so the error after the block names
    // the exact child that was missing.
    missingId: {
      id = R.id.soundSyncFailIv;
      AppCompatImageView soundSyncFailIv = ViewBindings.findChildViewById(rootView, id);
      if (soundSyncFailIv == null) {
        break missingId;
      }

      id = R.id.soundSyncLoadingProgressbar;
      // The lookup is unchecked, so if the view under this id is not a SoundProgressBar, the
      // assignment throws ClassCastException instead of reaching the missing-view error.
      SoundProgressBar soundSyncLoadingProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (soundSyncLoadingProgressbar == null) {
        break missingId;
      }

      // The layout id is soundSyncLoadingTV, with a capital V. Renaming the field does not change
      // it, but renaming the layout id means this reference must be changed to match.
      id = R.id.soundSyncLoadingTV;
      TextView soundSyncLoadingTv = ViewBindings.findChildViewById(rootView, id);
      if (soundSyncLoadingTv == null) {
        break missingId;
      }

      id = R.id.tvEventDesc;
      TextView tvEventDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvEventDesc == null) {
        break missingId;
      }

      id = R.id.tvEventName;
      TextView tvEventName = ViewBindings.findChildViewById(rootView, id);
      if (tvEventName == null) {
        break missingId;
      }

      id = R.id.viewLine;
      // viewLine is kept as a plain View, so any view type under this id satisfies the lookup.
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout.
      return new SoundPersonalizedItemBinding((ConstraintLayout) rootView, soundSyncFailIv,
          soundSyncLoadingProgressbar, soundSyncLoadingTv, tvEventDesc, tvEventName, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
