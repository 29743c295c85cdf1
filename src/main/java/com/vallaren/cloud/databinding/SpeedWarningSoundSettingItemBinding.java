/*
 * Holds references to one row of the speed_warning_sound_setting_item layout, which has a
 * FrameLayout root and four required children. bind looks each child up by id and throws
 * NullPointerException naming the first missing one. inflate builds the row from the layout before
 * calling bind.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class SpeedWarningSoundSettingItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed only as View, so bind accepts any view class at this id.
   */
  @NonNull
  public final View bottomLine;

  @NonNull
  public final ImageView checkIv;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final ImageView playIv;

  private SpeedWarningSoundSettingItemBinding(@NonNull FrameLayout rootView,
      @NonNull View bottomLine, @NonNull ImageView checkIv, @NonNull TextView nameTv,
      @NonNull ImageView playIv) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.checkIv = checkIv;
    this.nameTv = nameTv;
    this.playIv = playIv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeedWarningSoundSettingItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order bottomLine, checkIv, nameTv, playIv; if both checkIv and playIv
      // are absent, the message names checkIv.
      id = R.id.bottomLine;
      View bottomLine = rootView.findViewById(R.id.bottomLine);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.checkIv;
      ImageView checkIv = rootView.findViewById(R.id.checkIv);
      if (checkIv == null) {
        break missingId;
      }

      id = R.id.nameTv;
      TextView nameTv = rootView.findViewById(R.id.nameTv);
      if (nameTv == null) {
        break missingId;
      }

      id = R.id.playIv;
      ImageView playIv = rootView.findViewById(R.id.playIv);
      if (playIv == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all four lookups succeed, so a root of another type
      // still goes through every search first.
      return new SpeedWarningSoundSettingItemBinding((FrameLayout) rootView, bottomLine, checkIv,
          nameTv, playIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SpeedWarningSoundSettingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpeedWarningSoundSettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, while a non-null parent still gives the row
    // root its layout params. Attaching, when requested, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.speed_warning_sound_setting_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
