/*
 * Binds layout app_widget_info_small_pre. Its RelativeLayout root is stored as both rootView and
 * ivBg. bind looks up three TextView children, vBattery, vRect1 and vTitle, in that order, and
 * throws for the first one that is absent.
 */
package com.vallaren.appwidget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.appwidget.R;

public final class AppWidgetInfoSmallPreBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout ivBg;

  /**
   * Filled only from a view found by id; a view under this id that is not a TextView fails with
   * ClassCastException.
   */
  @NonNull
  public final TextView vBattery;

  @NonNull
  public final TextView vRect1;

  @NonNull
  public final TextView vTitle;

  private AppWidgetInfoSmallPreBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout ivBg, @NonNull TextView vBattery, @NonNull TextView vRect1,
      @NonNull TextView vTitle) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.vBattery = vBattery;
    this.vRect1 = vRect1;
    this.vTitle = vTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppWidgetInfoSmallPreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppWidgetInfoSmallPreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the resource differs from the other small bindings; the root is not attached during
    // inflation, so inflate returns it for bind.
    View root = inflater.inflate(R.layout.app_widget_info_small_pre, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppWidgetInfoSmallPreBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    // The root is cast before the three lookups, so a wrong root type fails first, ahead of any
    // missing-id error.
    missingId: {
      // The root layout itself is the background view.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.vBattery;
      TextView vBattery = ViewBindings.findChildViewById(rootView, id);
      if (vBattery == null) {
        break missingId;
      }

      id = R.id.vRect1;
      TextView vRect1 = ViewBindings.findChildViewById(rootView, id);
      if (vRect1 == null) {
        break missingId;
      }

      id = R.id.vTitle;
      TextView vTitle = ViewBindings.findChildViewById(rootView, id);
      if (vTitle == null) {
        break missingId;
      }

      // root fills both rootView and ivBg, so getRoot() and ivBg are the same instance.
      return new AppWidgetInfoSmallPreBinding(root, root, vBattery, vRect1, vTitle);
    }
    // e.g. with vBattery present but vRect1 absent, the message ends in id/vRect1 and vTitle is
    // never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
