/*
 * Binds the battery details screen: title bar views, a description icon, an inner LinearLayout and
 * three ViewStubs, two of them for single-battery and double-battery content. inflate creates the
 * layout unattached, optionally adds it to parent, and passes the root to bind. bind resolves each
 * id in order and throws with the first missing id's resource name. The stubs are held as ViewStub
 * objects, so the views they later inflate are not fields here and must be taken from
 * ViewStub.inflate.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class BatteryDetailsActivityBinding implements ViewBinding {
  /**
   * Outer root returned by getRoot; batteryRootView is a separate LinearLayout found by id inside
   * it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView batteryLineDescIcon;

  @NonNull
  public final LinearLayout batteryRootView;

  /**
   * 双电池
   */
  @NonNull
  public final ViewStub doubleBatteryStub;

  @NonNull
  public final ImageButton goBackIcon;

  /**
   * Also a ViewStub, so it holds no content until inflated, like the two battery stubs.
   */
  @NonNull
  public final ViewStub nctLayout;

  @NonNull
  public final TextView pageTitleTextView;

  /**
   * 单电池
   */
  @NonNull
  public final ViewStub singleBatteryStub;

  @NonNull
  public final TextView subTitlebarContent;

  private BatteryDetailsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView batteryLineDescIcon, @NonNull LinearLayout batteryRootView,
      @NonNull ViewStub doubleBatteryStub, @NonNull ImageButton goBackIcon,
      @NonNull ViewStub nctLayout, @NonNull TextView pageTitleTextView,
      @NonNull ViewStub singleBatteryStub, @NonNull TextView subTitlebarContent) {
    this.rootView = rootView;
    this.batteryLineDescIcon = batteryLineDescIcon;
    this.batteryRootView = batteryRootView;
    this.doubleBatteryStub = doubleBatteryStub;
    this.goBackIcon = goBackIcon;
    this.nctLayout = nctLayout;
    this.pageTitleTextView = pageTitleTextView;
    this.singleBatteryStub = singleBatteryStub;
    this.subTitlebarContent = subTitlebarContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatteryDetailsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatteryDetailsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout root, not parent, comes back for bind; parent only
    // lends layout params.
    View root = inflater.inflate(R.layout.battery_details_activity, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatteryDetailsActivityBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block: each lookup writes id first, so a break leaves id on the missing view; for
    // example, if goBackIcon is absent, the three lookups before it pass and the message names
    // goBackIcon.
    missingId: {
      id = R.id.batteryLineDescIcon;
      ImageView batteryLineDescIcon = ViewBindings.findChildViewById(rootView, id);
      if (batteryLineDescIcon == null) {
        break missingId;
      }

      id = R.id.batteryRootView;
      LinearLayout batteryRootView = ViewBindings.findChildViewById(rootView, id);
      if (batteryRootView == null) {
        break missingId;
      }

      // An inflated ViewStub removes itself from the hierarchy, so bind must run while the stubs
      // are still uninflated, or this lookup fails and bind throws.
      id = R.id.doubleBatteryStub;
      ViewStub doubleBatteryStub = ViewBindings.findChildViewById(rootView, id);
      if (doubleBatteryStub == null) {
        break missingId;
      }

      id = R.id.goBackIcon;
      ImageButton goBackIcon = ViewBindings.findChildViewById(rootView, id);
      if (goBackIcon == null) {
        break missingId;
      }

      id = R.id.nctLayout;
      ViewStub nctLayout = ViewBindings.findChildViewById(rootView, id);
      if (nctLayout == null) {
        break missingId;
      }

      id = R.id.pageTitleTextView;
      TextView pageTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (pageTitleTextView == null) {
        break missingId;
      }

      id = R.id.singleBatteryStub;
      ViewStub singleBatteryStub = ViewBindings.findChildViewById(rootView, id);
      if (singleBatteryStub == null) {
        break missingId;
      }

      // The id is sub_titlebar_content while the field is subTitlebarContent, so renaming the id
      // in the layout must be matched here.
      id = R.id.sub_titlebar_content;
      TextView subTitlebarContent = ViewBindings.findChildViewById(rootView, id);
      if (subTitlebarContent == null) {
        break missingId;
      }

      // The root is cast unchecked, so a root that is not a LinearLayout throws ClassCastException
      // after all eight children were found.
      return new BatteryDetailsActivityBinding((LinearLayout) rootView, batteryLineDescIcon,
          batteryRootView, doubleBatteryStub, goBackIcon, nctLayout, pageTitleTextView,
          singleBatteryStub, subTitlebarContent);
    }
    // Reached only after a break; getResourceName gives the readable name of the failing id for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
