/*
 * Binds an image view and a text view from the car_launch_setting_operate_step layout. That layout
 * is inflated straight into a caller-supplied parent rather than into a standalone root. inflate
 * adds the content to parent and then binds against parent, so the binding's root is that parent.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

import java.util.Objects;

public final class CarLaunchSettingOperateStepBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView carLaunchModeStepImg;

  @NonNull
  public final TextView carLaunchModeStepName;

  private CarLaunchSettingOperateStepBinding(@NonNull View rootView,
      @NonNull ImageView carLaunchModeStepImg, @NonNull TextView carLaunchModeStepName) {
    this.rootView = rootView;
    this.carLaunchModeStepImg = carLaunchModeStepImg;
    this.carLaunchModeStepName = carLaunchModeStepName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLaunchSettingOperateStepBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with a NullPointerException whose message is parent, before
    // anything is inflated.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.car_launch_setting_operate_step, parent);
    // bind searches the whole parent. If parent already held views with these ids, findViewById
    // could return one of those rather than the newly added ones.
    return bind(parent);
  }

  @NonNull
  public static CarLaunchSettingOperateStepBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.carLaunchModeStepImg;
      ImageView carLaunchModeStepImg = rootView.findViewById(id);
      if (carLaunchModeStepImg == null) {
        break missingId;
      }

      id = R.id.carLaunchModeStepName;
      TextView carLaunchModeStepName = rootView.findViewById(id);
      if (carLaunchModeStepName == null) {
        break missingId;
      }

      return new CarLaunchSettingOperateStepBinding(rootView, carLaunchModeStepImg,
          carLaunchModeStepName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
