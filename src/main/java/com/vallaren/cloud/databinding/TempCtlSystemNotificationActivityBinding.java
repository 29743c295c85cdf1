/*
 * Binds the system notification layout into one object. The root is a LinearLayout with seven
 * child views: six TextViews and one LinearLayout. inflate loads the layout and passes the root to
 * bind. bind looks each child up by id and either returns a fully filled binding or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class TempCtlSystemNotificationActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each field maps to a layout id with a tempCtlSysNotify prefix. For example, contentDesc comes
   * from tempCtlSysNotifyContentDesc, and tips comes from tempCtlSysNotifyTips.
   */
  @NonNull
  public final TextView contentDesc;

  @NonNull
  public final TextView contentLabel;

  /**
   * descLayout is the only child held as a LinearLayout; every other child field is a TextView.
   */
  @NonNull
  public final LinearLayout descLayout;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView timeDesc;

  @NonNull
  public final TextView timeLabel;

  @NonNull
  public final TextView tips;

  /**
   * Six of the arguments are TextViews, so argument order in bind decides which text ends up in
   * which field, and the compiler cannot catch a swap.
   */
  private TempCtlSystemNotificationActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tempCtlSysNotifyContentDesc,
      @NonNull TextView tempCtlSysNotifyContentLabel,
      @NonNull LinearLayout tempCtlSysNotifyDescLayout, @NonNull TextView tempCtlSysNotifySubtitle,
      @NonNull TextView tempCtlSysNotifyTimeDesc, @NonNull TextView tempCtlSysNotifyTimeLabel,
      @NonNull TextView tempCtlSysNotifyTips) {
    this.rootView = rootView;
    this.contentDesc = tempCtlSysNotifyContentDesc;
    this.contentLabel = tempCtlSysNotifyContentLabel;
    this.descLayout = tempCtlSysNotifyDescLayout;
    this.subtitle = tempCtlSysNotifySubtitle;
    this.timeDesc = tempCtlSysNotifyTimeDesc;
    this.timeLabel = tempCtlSysNotifyTimeLabel;
    this.tips = tempCtlSysNotifyTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TempCtlSystemNotificationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and never attaches the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TempCtlSystemNotificationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent. addView
    // below then attaches it only when asked, and it throws if parent is null.
    View root = inflater.inflate(R.layout.temp_ctl_system_notification_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TempCtlSystemNotificationActivityBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block and its id is reported.
    int id;
    // Seven lookups run in field order. With both the subtitle and tips ids absent, only
    // tempCtlSysNotifySubtitle is reported, because it is searched first.
    missingId: {
      id = R.id.tempCtlSysNotifyContentDesc;
      TextView tempCtlSysNotifyContentDesc = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlSysNotifyContentDesc == null) {
        break missingId;
      }

      id = R.id.tempCtlSysNotifyContentLabel;
      TextView tempCtlSysNotifyContentLabel = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlSysNotifyContentLabel == null) {
        break missingId;
      }

      id = R.id.tempCtlSysNotifyDescLayout;
      LinearLayout tempCtlSysNotifyDescLayout = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlSysNotifyDescLayout == null) {
        break missingId;
      }

      id = R.id.tempCtlSysNotifySubtitle;
      TextView tempCtlSysNotifySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlSysNotifySubtitle == null) {
        break missingId;
      }

      id = R.id.tempCtlSysNotifyTimeDesc;
      TextView tempCtlSysNotifyTimeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlSysNotifyTimeDesc == null) {
        break missingId;
      }

      id = R.id.tempCtlSysNotifyTimeLabel;
      TextView tempCtlSysNotifyTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlSysNotifyTimeLabel == null) {
        break missingId;
      }

      id = R.id.tempCtlSysNotifyTips;
      TextView tempCtlSysNotifyTips = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlSysNotifyTips == null) {
        break missingId;
      }

      // The root cast happens last, so a non-LinearLayout root throws ClassCastException only
      // after all seven children were found.
      return new TempCtlSystemNotificationActivityBinding((LinearLayout) rootView,
          tempCtlSysNotifyContentDesc, tempCtlSysNotifyContentLabel, tempCtlSysNotifyDescLayout,
          tempCtlSysNotifySubtitle, tempCtlSysNotifyTimeDesc, tempCtlSysNotifyTimeLabel,
          tempCtlSysNotifyTips);
    }
    // getResourceName turns the stored int id back into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
