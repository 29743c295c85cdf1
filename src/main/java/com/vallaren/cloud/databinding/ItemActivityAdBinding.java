/*
 * Binds the item_activity_ad row layout, a LinearLayout holding a title, a description, an end
 * text and an image. inflate produces the row and hands its root to bind. bind looks up the four
 * children in order and stops at the first one that is absent. It then builds the instance with
 * the root exposed twice: once privately through getRoot and once as the public
 * messageAdapterFather field.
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

public final class ItemActivityAdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView activityDescTv;

  @NonNull
  public final TextView activityEndTv;

  @NonNull
  public final ImageView activityImg;

  @NonNull
  public final TextView activityTitleTv;

  /**
   * This is the row's root LinearLayout itself, not a child. The constructor receives it under the
   * parameter name llMessageAdapterFather.
   */
  @NonNull
  public final LinearLayout messageAdapterFather;

  private ItemActivityAdBinding(@NonNull LinearLayout rootView,
      @NonNull TextView activityDescTv, @NonNull TextView activityEndTv,
      @NonNull ImageView activityImg, @NonNull TextView activityTitleTv,
      @NonNull LinearLayout llMessageAdapterFather) {
    this.rootView = rootView;
    this.activityDescTv = activityDescTv;
    this.activityEndTv = activityEndTv;
    this.activityImg = activityImg;
    this.activityTitleTv = activityTitleTv;
    this.messageAdapterFather = llMessageAdapterFather;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivityAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActivityAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params, and false keeps the return value as the new row.
    // An adapter reusing rows would normally call the three-argument form with attachToParent
    // false.
    View root = inflater.inflate(R.layout.item_activity_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActivityAdBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id kept for the error message.
    int id;
    // Lookups go description, end, image, title. If the description and the image are both absent,
    // only the description's id appears in the message.
    missingId: {
      id = R.id.activityDescTv;
      TextView activityDescTv = (TextView) rootView.findViewById(id);
      if (activityDescTv == null) {
        break missingId;
      }

      id = R.id.activityEndTv;
      TextView activityEndTv = (TextView) rootView.findViewById(id);
      if (activityEndTv == null) {
        break missingId;
      }

      id = R.id.activityImg;
      // findViewById searches the root and its descendants. A view with this id of another type
      // fails on the cast rather than through the null check.
      ImageView activityImg = (ImageView) rootView.findViewById(id);
      if (activityImg == null) {
        break missingId;
      }

      id = R.id.activityTitleTv;
      TextView activityTitleTv = (TextView) rootView.findViewById(id);
      if (activityTitleTv == null) {
        break missingId;
      }

      // Casting the root cannot return null, so this step needs no id and no check. It can only
      // fail if the root is not a LinearLayout.
      LinearLayout messageAdapterFather = (LinearLayout) rootView;

      return new ItemActivityAdBinding((LinearLayout) rootView, activityDescTv, activityEndTv,
          activityImg, activityTitleTv, messageAdapterFather);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
