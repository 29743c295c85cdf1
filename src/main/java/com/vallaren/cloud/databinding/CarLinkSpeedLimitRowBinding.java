/*
 * Binds one row of the speed limit layout: a mode label, a ratio text and a SpeedLimitSeekBar,
 * plus the row container. It can be used standalone through inflate, or nested, where the parent
 * screen passes each included row's root to bind. Lookups use findViewById on the given root,
 * which keeps them within that row.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.view.SpeedLimitSeekBar;

/**
 * Binds car_link_speed_limit_row, one riding mode on the speed limit page.
 */
public final class CarLinkSpeedLimitRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView modeLabel;

  @NonNull
  public final TextView ratioValue;

  @NonNull
  public final SpeedLimitSeekBar speedSeekBar;

  /**
   * Always the same object as rootView, since bind assigns the cast root to both.
   */
  @NonNull
  public final LinearLayout speedLimitRow;

  private CarLinkSpeedLimitRowBinding(@NonNull LinearLayout rootView, @NonNull TextView modeLabel,
      @NonNull TextView ratioValue, @NonNull SpeedLimitSeekBar speedSeekBar,
      @NonNull LinearLayout speedLimitRow) {
    this.rootView = rootView;
    this.modeLabel = modeLabel;
    this.ratioValue = ratioValue;
    this.speedSeekBar = speedSeekBar;
    this.speedLimitRow = speedLimitRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkSpeedLimitRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkSpeedLimitRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params. addView attaches the root when requested, and the
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.car_link_speed_limit_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkSpeedLimitRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mode_label;
      // findViewById searches this row and its descendants, so identical child ids in sibling rows
      // do not interfere.
      TextView modeLabel = rootView.findViewById(id);
      if (modeLabel == null) {
        break missingId;
      }

      id = R.id.ratio_value;
      TextView ratioValue = rootView.findViewById(id);
      if (ratioValue == null) {
        break missingId;
      }

      id = R.id.speed_seek_bar;
      SpeedLimitSeekBar speedSeekBar = rootView.findViewById(id);
      if (speedSeekBar == null) {
        break missingId;
      }

      // The include's id replaces the row's own id, so the root itself is the row.
      LinearLayout speedLimitRow = (LinearLayout) rootView;

      // The root is cast twice and passed both as rootView and as speedLimitRow. A
      // non-LinearLayout root throws ClassCastException here.
      return new CarLinkSpeedLimitRowBinding((LinearLayout) rootView, modeLabel, ratioValue,
          speedSeekBar, speedLimitRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
