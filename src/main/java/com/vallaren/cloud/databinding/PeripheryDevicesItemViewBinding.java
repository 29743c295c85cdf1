/*
 * Binds a set of periphery item views that are added straight into an existing parent, not
 * inflated as a root of their own. inflate attaches the layout's views to the given parent, then
 * bind looks them up under that parent, which becomes the root. bind checks nine required children
 * in a fixed order and stops at the first missing one with an exception naming it; otherwise it
 * passes them all to the private constructor.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.periphery.view.PeripheryBgView;
import com.vallaren.cloud.modules.periphery.view.PeripheryHorizontalScrollView;

public final class PeripheryDevicesItemViewBinding implements ViewBinding {
  /**
   * Typed as a plain View because the root is whatever parent the views were attached to, not a
   * view from this layout.
   */
  @NonNull
  private final View rootView;

  /**
   * Fields ending in Text or Image come from IDs ending in Tv or Iv, for example currentPriceText
   * from currentPriceTv and wideScreenDeviceImage from wideScreenDeviceIv.
   */
  @NonNull
  public final TextView currentPriceText;

  @NonNull
  public final AppCompatImageView deviceImage;

  @NonNull
  public final TextView originalPriceText;

  @NonNull
  public final PeripheryBgView peripheryDeviceBgView;

  @NonNull
  public final TextView peripheryTitleText;

  @NonNull
  public final TextView subTitleText;

  @NonNull
  public final LinearLayout tagsLayout;

  @NonNull
  public final PeripheryHorizontalScrollView tagsWrapLayout;

  @NonNull
  public final AppCompatImageView wideScreenDeviceImage;

  private PeripheryDevicesItemViewBinding(@NonNull View rootView,
      @NonNull TextView currentPriceText, @NonNull AppCompatImageView deviceImage,
      @NonNull TextView originalPriceText, @NonNull PeripheryBgView peripheryDeviceBgView,
      @NonNull TextView peripheryTitleText, @NonNull TextView subTitleText,
      @NonNull LinearLayout tagsLayout, @NonNull PeripheryHorizontalScrollView tagsWrapLayout,
      @NonNull AppCompatImageView wideScreenDeviceImage) {
    this.rootView = rootView;
    this.currentPriceText = currentPriceText;
    this.deviceImage = deviceImage;
    this.originalPriceText = originalPriceText;
    this.peripheryDeviceBgView = peripheryDeviceBgView;
    this.peripheryTitleText = peripheryTitleText;
    this.subTitleText = subTitleText;
    this.tagsLayout = tagsLayout;
    this.tagsWrapLayout = tagsWrapLayout;
    this.wideScreenDeviceImage = wideScreenDeviceImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PeripheryDevicesItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at run time, so a null parent is caught here, with the message
    // parent, before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent and returns the parent, so bind is given parent
    // directly; its lookups then search all of parent's children, including any it had before.
    inflater.inflate(R.layout.periphery_devices_item_view, parent);
    return bind(parent);
  }

  @NonNull
  public static PeripheryDevicesItemViewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // id tracks the lookup in progress, so a break leaves it naming the first missing view, for
      // example R.id.deviceIv when that image is absent but currentPriceTv was found.
      id = R.id.currentPriceTv;
      TextView currentPriceText = ViewBindings.findChildViewById(rootView, id);
      if (currentPriceText == null) {
        break missingId;
      }

      id = R.id.deviceIv;
      AppCompatImageView deviceImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceImage == null) {
        break missingId;
      }

      id = R.id.originalPriceTv;
      TextView originalPriceText = ViewBindings.findChildViewById(rootView, id);
      if (originalPriceText == null) {
        break missingId;
      }

      id = R.id.peripheryDeviceBgView;
      PeripheryBgView peripheryDeviceBgView = ViewBindings.findChildViewById(rootView, id);
      if (peripheryDeviceBgView == null) {
        break missingId;
      }

      id = R.id.peripheryTitleTv;
      TextView peripheryTitleText = ViewBindings.findChildViewById(rootView, id);
      if (peripheryTitleText == null) {
        break missingId;
      }

      id = R.id.subTitleTv;
      TextView subTitleText = ViewBindings.findChildViewById(rootView, id);
      if (subTitleText == null) {
        break missingId;
      }

      id = R.id.tagsLayout;
      LinearLayout tagsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagsLayout == null) {
        break missingId;
      }

      id = R.id.tagsWrapLayout;
      PeripheryHorizontalScrollView tagsWrapLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagsWrapLayout == null) {
        break missingId;
      }

      id = R.id.wideScreenDeviceIv;
      AppCompatImageView wideScreenDeviceImage = ViewBindings.findChildViewById(rootView, id);
      if (wideScreenDeviceImage == null) {
        break missingId;
      }

      // No cast happens here, because rootView is stored as given and any View type is accepted as
      // the root.
      return new PeripheryDevicesItemViewBinding(rootView, currentPriceText, deviceImage,
          originalPriceText, peripheryDeviceBgView, peripheryTitleText, subTitleText, tagsLayout,
          tagsWrapLayout, wideScreenDeviceImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
