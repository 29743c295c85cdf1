/*
 * Wraps the inflated tire_pressture_monitoring_activity layout so callers reach its child views
 * through typed fields instead of repeated findViewById calls. Both inflate overloads build the
 * view tree and hand it to bind. bind looks up each required child in a fixed order and either
 * returns a filled binding or throws on the first one it cannot find. The instance only holds
 * references: it creates no views and never reassigns a field after construction.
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
import com.vallaren.view.HackyViewPager;

/**
 * Holds the views of R.layout.tire_pressture_monitoring_activity. Every field is non-null once bind succeeds.
 */
public final class TirePresstureMonitoringActivityBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the same view object that bind
   * received, so it can go straight to setContentView or into a container.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as plain View, so the lookup accepts whatever widget class carries this id, and the
   * same holds for ibtnSetting and ibtnInfo; callers that need a subtype must cast it themselves.
   */
  @NonNull
  public final View ibtnBack;

  @NonNull
  public final View ibtnSetting;

  @NonNull
  public final View ibtnInfo;

  @NonNull
  public final TextView tvOnTime;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvWeek;

  @NonNull
  public final HackyViewPager viewPager;

  /**
   * Private, so bind is the only way to create an instance, and bind calls it only after every
   * lookup has returned a view.
   */
  private TirePresstureMonitoringActivityBinding(@NonNull LinearLayout rootView,
      @NonNull View ibtnBack, @NonNull View ibtnSetting, @NonNull View ibtnInfo,
      @NonNull TextView tvOnTime, @NonNull TextView tvDay, @NonNull TextView tvWeek,
      @NonNull HackyViewPager viewPager) {
    this.rootView = rootView;
    this.ibtnBack = ibtnBack;
    this.ibtnSetting = ibtnSetting;
    this.ibtnInfo = ibtnInfo;
    this.tvOnTime = tvOnTime;
    this.tvDay = tvDay;
    this.tvWeek = tvWeek;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TirePresstureMonitoringActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is not attached,
    // which leaves placing it to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TirePresstureMonitoringActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build layout params that
    // suit the parent, while attaching is left to the explicit addView below; with attachToParent
    // true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.tire_pressture_monitoring_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TirePresstureMonitoringActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id holding the id that was not found; none of
    // the lookups after the failed one is attempted.
    missingId: {
      id = R.id.ibtnBack;
      View ibtnBack = ViewBindings.findChildViewById(rootView, id);
      if (ibtnBack == null) {
        break missingId;
      }

      id = R.id.ibtnSetting;
      View ibtnSetting = ViewBindings.findChildViewById(rootView, id);
      if (ibtnSetting == null) {
        break missingId;
      }

      id = R.id.ibtnInfo;
      View ibtnInfo = ViewBindings.findChildViewById(rootView, id);
      if (ibtnInfo == null) {
        break missingId;
      }

      id = R.id.tvOnTime;
      TextView tvOnTime = ViewBindings.findChildViewById(rootView, id);
      if (tvOnTime == null) {
        break missingId;
      }

      id = R.id.tvDay;
      TextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tvWeek;
      TextView tvWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvWeek == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // The generic lookup result is cast to HackyViewPager on assignment, so a view with this id
      // but another class throws ClassCastException instead of yielding null.
      HackyViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // rootView itself is cast to LinearLayout here, so a root of any other class throws
      // ClassCastException even when every child was found.
      return new TirePresstureMonitoringActivityBinding((LinearLayout) rootView, ibtnBack,
          ibtnSetting, ibtnInfo, tvOnTime, tvDay, tvWeek, viewPager);
    }
    // Example: if tvDay is absent, id equals R.id.tvDay here, and the message ends with its full
    // resource name in the form package:id/tvDay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
