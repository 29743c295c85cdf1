/*
 * Binds the periphery_main_activity layout, a LinearLayout root holding a status bar, an included
 * title bar, a GalleryRecyclerView with an IndicatorView, a PeripheryDevicesItemView and a framed
 * text. Inflation goes through inflate into bind, which resolves each required child in turn and
 * wraps the included title bar in BaseTitlebarNewBinding. A missing child makes bind throw, naming
 * the first missing ID; otherwise bind fills the private constructor.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.periphery.view.PeripheryDevicesItemView;
import com.vallaren.cloud.view.compat.StatusBarView;
import com.view.gallery.GalleryRecyclerView;
import com.view.gallery.IndicatorView;

public final class PeripheryMainActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the binding for the included title bar, built from the view with ID actionBarView.
   */
  @NonNull
  public final BaseTitlebarNewBinding actionBarView;

  @NonNull
  public final FrameLayout galleryLayout;

  @NonNull
  public final PeripheryDevicesItemView peripheryDeviceItemTempView;

  @NonNull
  public final GalleryRecyclerView peripheryRcv;

  /**
   * peripheryBindButton, peripheryBindText and peripheryIndicatorView come from IDs spelled
   * perpheryBindBtn, perpheryBindTv and perpheryIndicatorView, so searching the layout for the
   * field names will not find them.
   */
  @NonNull
  public final FrameLayout peripheryBindButton;

  @NonNull
  public final TextView peripheryBindText;

  @NonNull
  public final IndicatorView peripheryIndicatorView;

  /**
   * Same object as rootView, filled by casting the root in bind.
   */
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Found under the ID statusBar.
   */
  @NonNull
  public final StatusBarView statusBarView;

  private PeripheryMainActivityBinding(@NonNull LinearLayout rootView,
      @NonNull BaseTitlebarNewBinding actionBarView, @NonNull FrameLayout galleryLayout,
      @NonNull PeripheryDevicesItemView peripheryDeviceItemTempView,
      @NonNull GalleryRecyclerView peripheryRcv, @NonNull FrameLayout peripheryBindButton,
      @NonNull TextView peripheryBindText, @NonNull IndicatorView peripheryIndicatorView,
      @NonNull LinearLayout rootLayout, @NonNull StatusBarView statusBarView) {
    this.rootView = rootView;
    this.actionBarView = actionBarView;
    this.galleryLayout = galleryLayout;
    this.peripheryDeviceItemTempView = peripheryDeviceItemTempView;
    this.peripheryRcv = peripheryRcv;
    this.peripheryBindButton = peripheryBindButton;
    this.peripheryBindText = peripheryBindText;
    this.peripheryIndicatorView = peripheryIndicatorView;
    this.rootLayout = rootLayout;
    this.statusBarView = statusBarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PeripheryMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PeripheryMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false keeps parent-based layout params while returning the
    // inflated root that bind needs.
    View root = inflater.inflate(R.layout.periphery_main_activity, parent, false);
    // attachToParent true requires a non-null parent, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PeripheryMainActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.actionBarView;
      // Checked as a plain View first, so a missing include is reported by its ID before
      // BaseTitlebarNewBinding.bind is called.
      View actionBarView = ViewBindings.findChildViewById(rootView, id);
      if (actionBarView == null) {
        break missingId;
      }
      BaseTitlebarNewBinding binding_actionBarView = BaseTitlebarNewBinding.bind(actionBarView);

      id = R.id.galleryLayout;
      FrameLayout galleryLayout = ViewBindings.findChildViewById(rootView, id);
      if (galleryLayout == null) {
        break missingId;
      }

      id = R.id.peripheryDeviceItemTempView;
      PeripheryDevicesItemView peripheryDeviceItemTempView = ViewBindings.findChildViewById(rootView, id);
      if (peripheryDeviceItemTempView == null) {
        break missingId;
      }

      id = R.id.peripheryRcv;
      GalleryRecyclerView peripheryRcv = ViewBindings.findChildViewById(rootView, id);
      if (peripheryRcv == null) {
        break missingId;
      }

      id = R.id.perpheryBindBtn;
      FrameLayout peripheryBindButton = ViewBindings.findChildViewById(rootView, id);
      if (peripheryBindButton == null) {
        break missingId;
      }

      id = R.id.perpheryBindTv;
      TextView peripheryBindText = ViewBindings.findChildViewById(rootView, id);
      if (peripheryBindText == null) {
        break missingId;
      }

      id = R.id.perpheryIndicatorView;
      IndicatorView peripheryIndicatorView = ViewBindings.findChildViewById(rootView, id);
      if (peripheryIndicatorView == null) {
        break missingId;
      }

      // The root is cast here, before the status bar lookup, so a root that is not a LinearLayout
      // throws ClassCastException even when statusBar is also missing.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.statusBar;
      StatusBarView statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      // rootView and rootLayout receive the same object.
      return new PeripheryMainActivityBinding((LinearLayout) rootView, binding_actionBarView,
          galleryLayout, peripheryDeviceItemTempView, peripheryRcv, peripheryBindButton,
          peripheryBindText, peripheryIndicatorView, rootLayout, statusBarView);
    }
    // For example, a layout without perpheryIndicatorView breaks out with id set to that ID, and
    // the message carries its resource name, ending in id/perpheryIndicatorView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
