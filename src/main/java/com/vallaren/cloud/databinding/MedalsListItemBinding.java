/*
 * Binds one row of the medals_list_item layout: a LinearLayout root holding an image and a text
 * view. inflate creates the row, optionally under a parent, and bind looks up both children,
 * throwing a NullPointerException naming whichever is absent.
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

public final class MedalsListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ImageView medalImage;

  @NonNull
  public final TextView messageText;

  /**
   * The two lookups arrive under their id-derived parameter names and are stored as medalImage and
   * messageText.
   */
  private MedalsListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgMedaladapterMedal, @NonNull TextView textMedaladapterMsg) {
    this.rootLayout = rootView;
    this.medalImage = imgMedaladapterMedal;
    this.messageText = textMedaladapterMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MedalsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MedalsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching gives the row layout params suited to that parent. This
    // matters when a list container supplies the parent and attaches the row itself.
    View root = inflater.inflate(R.layout.medals_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MedalsListItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // The image is looked up before the text. If both are missing, id still holds
    // img_medaladapter_medal when the break happens, so only the image is named in the error.
    missingId: {
      id = R.id.img_medaladapter_medal;
      ImageView imgMedaladapterMedal = rootView.findViewById(id);
      if (imgMedaladapterMedal == null) {
        break missingId;
      }

      id = R.id.text_medaladapter_msg;
      TextView textMedaladapterMsg = rootView.findViewById(id);
      if (textMedaladapterMsg == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a LinearLayout; otherwise
      // ClassCastException is thrown here.
      return new MedalsListItemBinding((LinearLayout) rootView, imgMedaladapterMedal,
          textMedaladapterMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
