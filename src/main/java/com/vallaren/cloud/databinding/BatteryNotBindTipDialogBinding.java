/*
 * Binds the battery not-bound tip dialog layout, whose root is a LinearLayout, and exposes two
 * action texts, a close image and three text lines as typed fields. inflate builds the layout and
 * delegates to bind, and bind can also wrap a view inflated elsewhere. All six children are
 * required: bind either returns a binding with every field set or throws, naming the first missing
 * id.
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
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;

public final class BatteryNotBindTipDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnScanQrCode;

  @NonNull
  public final TextView btnToBind;

  @NonNull
  public final ImageView closeDialogImg;

  @NonNull
  public final TextView xxxxTxt1;

  @NonNull
  public final TextView xxxxTxt2;

  @NonNull
  public final TextView xxxxTxt3;

  private BatteryNotBindTipDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnScanQrCode, @NonNull TextView btnToBind, @NonNull ImageView closeDialogImg,
      @NonNull TextView xxxxTxt1, @NonNull TextView xxxxTxt2, @NonNull TextView xxxxTxt3) {
    this.rootView = rootView;
    this.btnScanQrCode = btnScanQrCode;
    this.btnToBind = btnToBind;
    this.closeDialogImg = closeDialogImg;
    this.xxxxTxt1 = xxxxTxt1;
    this.xxxxTxt2 = xxxxTxt2;
    this.xxxxTxt3 = xxxxTxt3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatteryNotBindTipDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatteryNotBindTipDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below so that bind always receives the inflated root and not the
    // parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.battery_not_bind_tip_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatteryNotBindTipDialogBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being checked, so after a break it names the missing view. Lookups
    // run in declared order, starting with btnScanQrCode.
    missingId: {
      id = R.id.btnScanQrCode;
      TextView btnScanQrCode = rootView.findViewById(id);
      if (btnScanQrCode == null) {
        break missingId;
      }

      id = R.id.btnToBind;
      TextView btnToBind = rootView.findViewById(id);
      if (btnToBind == null) {
        break missingId;
      }

      id = R.id.closeDialogImg;
      ImageView closeDialogImg = rootView.findViewById(id);
      if (closeDialogImg == null) {
        break missingId;
      }

      id = R.id.xxxxTxt1;
      TextView xxxxTxt1 = rootView.findViewById(id);
      if (xxxxTxt1 == null) {
        break missingId;
      }

      id = R.id.xxxxTxt2;
      TextView xxxxTxt2 = rootView.findViewById(id);
      if (xxxxTxt2 == null) {
        break missingId;
      }

      id = R.id.xxxxTxt3;
      TextView xxxxTxt3 = rootView.findViewById(id);
      if (xxxxTxt3 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; otherwise a ClassCastException is
      // thrown.
      return new BatteryNotBindTipDialogBinding((LinearLayout) rootView, btnScanQrCode, btnToBind,
          closeDialogImg, xxxxTxt1, xxxxTxt2, xxxxTxt3);
    }
    // Produces a message such as Missing required view with ID: followed by the resource name, so
    // a layout that does not match is reported by view name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
