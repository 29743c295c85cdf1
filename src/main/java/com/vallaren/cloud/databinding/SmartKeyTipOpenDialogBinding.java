/*
 * Binds the smart_key_tip_open_dialog layout, a LinearLayout root holding an ImageView and a
 * description TextView, to typed fields. Both inflate overloads end in bind, which finds the two
 * children by ID and throws NullPointerException naming the first one that is absent.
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

public final class SmartKeyTipOpenDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView testImgView;

  @NonNull
  public final TextView tvDesc;

  private SmartKeyTipOpenDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView testImgView, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.testImgView = testImgView;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartKeyTipOpenDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartKeyTipOpenDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // In this file the layout and the IDs both come from com.vallaren.cloud.R. Passing parent with
    // false gives the root layout parameters derived from the parent without attaching it twice.
    View root = inflater.inflate(R.layout.smart_key_tip_open_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartKeyTipOpenDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.testImgView;
      ImageView testImgView = rootView.findViewById(id);
      if (testImgView == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = rootView.findViewById(id);
      if (tvDesc == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new SmartKeyTipOpenDialogBinding((LinearLayout) rootView, testImgView, tvDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
