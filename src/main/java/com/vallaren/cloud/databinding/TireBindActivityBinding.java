/*
 * Gives typed access to a binding screen showing a selected car's name, type and image, a device's
 * id, type and image, position selection, before and after texts with matching unavailable tips, a
 * container shown under the unselected-car id, and a bind control. Inflating builds the tree and
 * passes it to bind, which looks each child up by id in declaration order and throws on the first
 * miss. When all are found the private constructor stores them in final fields, and the instance
 * keeps no other state.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.tire_bind_activity. Every field is non-null once bind succeeds.
 */
public final class TireBindActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field order here is the order of the constructor's parameters and of the lookups in bind;
   * adding a view means changing all three together.
   */
  @NonNull
  public final TextView tvSelectPosition;

  @NonNull
  public final LinearLayout positionLayout;

  @NonNull
  public final LinearLayout selectedCarLayout;

  @NonNull
  public final TextView tvCarName;

  @NonNull
  public final TextView tvCarType;

  @NonNull
  public final ImageView ivCarImage;

  @NonNull
  public final LinearLayout changeCarLayout;

  @NonNull
  public final TextView tvDeviceId;

  @NonNull
  public final TextView tvDeviceType;

  @NonNull
  public final ImageView ivTireDevice;

  /**
   * The after and before texts each pair with an unavailable tip, and bind looks them up
   * alternately: after, its tip, before, its tip.
   */
  @NonNull
  public final TextView tvAfter;

  @NonNull
  public final TextView afterUnavailableTip;

  @NonNull
  public final TextView tvBefore;

  @NonNull
  public final TextView beforeUnavailableTip;

  /**
   * The only RelativeLayout here; the view under this id must be a RelativeLayout or subclass.
   */
  @NonNull
  public final RelativeLayout rlUnSelectedCar;

  /**
   * Typed TextView, so a Button in the layout also satisfies the lookup, since Button extends
   * TextView.
   */
  @NonNull
  public final TextView btnBind;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed plain View, so any view class under this id is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout btnBindLayout;

  /**
   * Most parameters are TextViews or LinearLayouts, so two swapped arguments of one type would
   * compile and bind the wrong view; the call in bind must match this order.
   */
  private TireBindActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvSelectPosition, @NonNull LinearLayout positionLayout,
      @NonNull LinearLayout selectedCarLayout, @NonNull TextView tvCarName,
      @NonNull TextView tvCarType, @NonNull ImageView ivCarImage,
      @NonNull LinearLayout changeCarLayout, @NonNull TextView tvDeviceId,
      @NonNull TextView tvDeviceType, @NonNull ImageView ivTireDevice, @NonNull TextView tvAfter,
      @NonNull TextView afterUnavailableTip, @NonNull TextView tvBefore,
      @NonNull TextView beforeUnavailableTip, @NonNull RelativeLayout rlUnSelectedCar,
      @NonNull TextView btnBind, @NonNull LinearLayout contentLayout, @NonNull TextView tvTitle,
      @NonNull View divider, @NonNull LinearLayout btnBindLayout) {
    this.rootView = rootView;
    this.tvSelectPosition = tvSelectPosition;
    this.positionLayout = positionLayout;
    this.selectedCarLayout = selectedCarLayout;
    this.tvCarName = tvCarName;
    this.tvCarType = tvCarType;
    this.ivCarImage = ivCarImage;
    this.changeCarLayout = changeCarLayout;
    this.tvDeviceId = tvDeviceId;
    this.tvDeviceType = tvDeviceType;
    this.ivTireDevice = ivTireDevice;
    this.tvAfter = tvAfter;
    this.afterUnavailableTip = afterUnavailableTip;
    this.tvBefore = tvBefore;
    this.beforeUnavailableTip = beforeUnavailableTip;
    this.rlUnSelectedCar = rlUnSelectedCar;
    this.btnBind = btnBind;
    this.contentLayout = contentLayout;
    this.tvTitle = tvTitle;
    this.divider = divider;
    this.btnBindLayout = btnBindLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout attributes get no parent to build layout params from
   * until a caller attaches it.
   */
  @NonNull
  public static TireBindActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TireBindActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout params; addView below attaches it, so attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.tire_bind_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TireBindActivityBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so at any break it holds the id that failed, which the
    // throw below turns into a name.
    int id;
    // A break skips all later lookups, so only the first missing view is reported; if tvCarName
    // and tvDeviceId were both absent, the message names tvCarName.
    missingId: {
      id = R.id.tvSelectPosition;
      TextView tvSelectPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectPosition == null) {
        break missingId;
      }

      id = R.id.positionLayout;
      LinearLayout positionLayout = ViewBindings.findChildViewById(rootView, id);
      if (positionLayout == null) {
        break missingId;
      }

      id = R.id.selectedCarLayout;
      LinearLayout selectedCarLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectedCarLayout == null) {
        break missingId;
      }

      id = R.id.tvCarName;
      TextView tvCarName = ViewBindings.findChildViewById(rootView, id);
      if (tvCarName == null) {
        break missingId;
      }

      id = R.id.tvCarType;
      TextView tvCarType = ViewBindings.findChildViewById(rootView, id);
      if (tvCarType == null) {
        break missingId;
      }

      // findChildViewById returns the variable's type without a check, so a view of another class
      // under this id throws ClassCastException at this assignment.
      id = R.id.ivCarImage;
      ImageView ivCarImage = ViewBindings.findChildViewById(rootView, id);
      if (ivCarImage == null) {
        break missingId;
      }

      id = R.id.changeCarLayout;
      LinearLayout changeCarLayout = ViewBindings.findChildViewById(rootView, id);
      if (changeCarLayout == null) {
        break missingId;
      }

      id = R.id.tvDeviceId;
      TextView tvDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceId == null) {
        break missingId;
      }

      id = R.id.tvDeviceType;
      TextView tvDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceType == null) {
        break missingId;
      }

      id = R.id.ivTireDevice;
      ImageView ivTireDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivTireDevice == null) {
        break missingId;
      }

      id = R.id.tvAfter;
      TextView tvAfter = ViewBindings.findChildViewById(rootView, id);
      if (tvAfter == null) {
        break missingId;
      }

      id = R.id.afterUnavailableTip;
      TextView afterUnavailableTip = ViewBindings.findChildViewById(rootView, id);
      if (afterUnavailableTip == null) {
        break missingId;
      }

      id = R.id.tvBefore;
      TextView tvBefore = ViewBindings.findChildViewById(rootView, id);
      if (tvBefore == null) {
        break missingId;
      }

      id = R.id.beforeUnavailableTip;
      TextView beforeUnavailableTip = ViewBindings.findChildViewById(rootView, id);
      if (beforeUnavailableTip == null) {
        break missingId;
      }

      // A view under this id that is not a RelativeLayout fails here before the bind control is
      // looked up.
      id = R.id.rlUnSelectedCar;
      RelativeLayout rlUnSelectedCar = ViewBindings.findChildViewById(rootView, id);
      if (rlUnSelectedCar == null) {
        break missingId;
      }

      id = R.id.btnBind;
      TextView btnBind = ViewBindings.findChildViewById(rootView, id);
      if (btnBind == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The last lookup; btnBindLayout is reported missing only when every earlier view was found.
      id = R.id.btnBindLayout;
      LinearLayout btnBindLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnBindLayout == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout or this cast throws, even with every child found.
      return new TireBindActivityBinding((LinearLayout) rootView, tvSelectPosition, positionLayout,
          selectedCarLayout, tvCarName, tvCarType, ivCarImage, changeCarLayout, tvDeviceId,
          tvDeviceType, ivTireDevice, tvAfter, afterUnavailableTip, tvBefore, beforeUnavailableTip,
          rlUnSelectedCar, btnBind, contentLayout, tvTitle, divider, btnBindLayout);
    }
    // getResourceName gives the full package:type/entry name, so a missing tvTitle yields a
    // message ending in id/tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
