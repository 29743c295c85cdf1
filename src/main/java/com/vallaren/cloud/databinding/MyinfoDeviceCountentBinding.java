/*
 * Binds a layout that holds a device background view, a device image, device name and type texts,
 * and a linear layout with title and date texts, exposing each as a final field once it is found.
 * inflate puts the layout's contents straight into a caller-supplied parent and then binds against
 * that parent, so the parent becomes the root. bind checks the required ids in a fixed order and
 * throws a NullPointerException naming the first id it cannot find, so a partly bound object is
 * never returned.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeViewExt;
import com.vallaren.cloud.R;
import com.vallaren.cloud.main.myinfo.mydevice.DeviceBgView;

public final class MyinfoDeviceCountentBinding implements ViewBinding {
  /**
   * This is the view passed to bind; when the binding comes from inflate, it is the caller's
   * parent group, not a view created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final DeviceBgView deviceBg;

  @NonNull
  public final SimpleDraweeViewExt deviceImg;

  @NonNull
  public final TextView smartDateTv;

  @NonNull
  public final LinearLayout smartLayout;

  @NonNull
  public final TextView smartTitleTv;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceType;

  private MyinfoDeviceCountentBinding(@NonNull View rootView, @NonNull DeviceBgView deviceBg,
      @NonNull SimpleDraweeViewExt deviceImg, @NonNull TextView smartDateTv,
      @NonNull LinearLayout smartLayout, @NonNull TextView smartTitleTv,
      @NonNull TextView tvDeviceName, @NonNull TextView tvDeviceType) {
    this.rootView = rootView;
    this.deviceBg = deviceBg;
    this.deviceImg = deviceImg;
    this.smartDateTv = smartDateTv;
    this.smartLayout = smartLayout;
    this.smartTitleTv = smartTitleTv;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceType = tvDeviceType;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MyinfoDeviceCountentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the layout's views are placed directly into it and it then
    // serves as the lookup root, so a null parent fails at once with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, so its return value is not
    // needed, and bind then searches below parent.
    inflater.inflate(R.layout.myinfo_device_countent, parent);
    return bind(parent);
  }

  @NonNull
  public static MyinfoDeviceCountentBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.deviceBg;
      DeviceBgView deviceBg = ViewBindings.findChildViewById(rootView, id);
      if (deviceBg == null) {
        break missingId;
      }

      id = R.id.deviceImg;
      SimpleDraweeViewExt deviceImg = ViewBindings.findChildViewById(rootView, id);
      if (deviceImg == null) {
        break missingId;
      }

      id = R.id.smartDateTv;
      TextView smartDateTv = ViewBindings.findChildViewById(rootView, id);
      if (smartDateTv == null) {
        break missingId;
      }

      id = R.id.smartLayout;
      LinearLayout smartLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartLayout == null) {
        break missingId;
      }

      id = R.id.smartTitleTv;
      TextView smartTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (smartTitleTv == null) {
        break missingId;
      }

      id = R.id.tvDeviceName;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tvDeviceType;
      TextView tvDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceType == null) {
        break missingId;
      }

      return new MyinfoDeviceCountentBinding(rootView, deviceBg, deviceImg, smartDateTv,
          smartLayout, smartTitleTv, tvDeviceName, tvDeviceType);
    }
    // Turns the numeric id into its package:type/entry resource name for the message; for example,
    // an absent tvDeviceType gives a name ending in id/tvDeviceType.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
