/*
 * Binds the three text views of the alarm_sensitivity_ota_layout layout to typed fields. inflate
 * builds the layout and passes its root to bind, which finds otaUpdateDescTv, otaUpdateTitleTv and
 * startUpdateTv in that order and throws a NullPointerException naming the first one that is
 * absent.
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

public final class AlarmSensitivityOtaLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView otaUpdateDescTv;

  @NonNull
  public final TextView otaUpdateTitleTv;

  @NonNull
  public final TextView startUpdateTv;

  private AlarmSensitivityOtaLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView otaUpdateDescTv, @NonNull TextView otaUpdateTitleTv,
      @NonNull TextView startUpdateTv) {
    this.rootView = rootView;
    this.otaUpdateDescTv = otaUpdateDescTv;
    this.otaUpdateTitleTv = otaUpdateTitleTv;
    this.startUpdateTv = startUpdateTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmSensitivityOtaLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmSensitivityOtaLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens in the addView below, which needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.alarm_sensitivity_ota_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmSensitivityOtaLayoutBinding bind(@NonNull View rootView) {
    // Tracks the current ID so the failure path after the block can name it.
    int id;
    missingId: {
      id = R.id.otaUpdateDescTv;
      TextView otaUpdateDescTv = (TextView) rootView.findViewById(id);
      if (otaUpdateDescTv == null) {
        break missingId;
      }

      id = R.id.otaUpdateTitleTv;
      TextView otaUpdateTitleTv = (TextView) rootView.findViewById(id);
      if (otaUpdateTitleTv == null) {
        break missingId;
      }

      id = R.id.startUpdateTv;
      TextView startUpdateTv = (TextView) rootView.findViewById(id);
      if (startUpdateTv == null) {
        break missingId;
      }

      // All three lookups succeeded; a root that is not a LinearLayout throws ClassCastException
      // in this cast.
      return new AlarmSensitivityOtaLayoutBinding((LinearLayout) rootView, otaUpdateDescTv,
          otaUpdateTitleTv, startUpdateTv);
    }
    // The name comes out in "package:type/name" form, for example
    // "com.vallaren.cloud:id/startUpdateTv".
    String missingId = rootView.getResources().getResourceName(id);
    // An absent view surfaces as a NullPointerException rather than a null field, so every public
    // field can stay non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
