/*
 * Gives typed access to the children of a LinearLayout-rooted layout: a StatusBarView, a
 * TrackBottomBannerLayout and two plain Views. Callers inflate it or bind an existing root. Either
 * way bind checks the four ids in order and throws for the first one absent. On success the
 * private constructor stores the root and the four children.
 */
package com.vallaren.cloud.databinding;

import com.vallaren.cloud.modules.cycling.view.TrackBottomBannerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.compat.StatusBarView;

/**
 * Holds the views of R.layout.cycling_car_track_details_activity_v2. Every field is non-null once bind succeeds.
 */
public final class CyclingCarTrackDetailsActivityV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound under R.id.titleBar as a StatusBarView. The same id name resolves to other types in
   * other layouts of this package, so the declared type matters per layout.
   */
  @NonNull
  public final StatusBarView titleBar;

  @NonNull
  public final TrackBottomBannerLayout trackInfoView;

  @NonNull
  public final View rootContentView;

  @NonNull
  public final View trackTipView;

  private CyclingCarTrackDetailsActivityV2Binding(@NonNull LinearLayout rootView,
      @NonNull StatusBarView titleBar, @NonNull TrackBottomBannerLayout trackInfoView, @NonNull View rootContentView,
      @NonNull View trackTipView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.trackInfoView = trackInfoView;
    this.rootContentView = rootContentView;
    this.trackTipView = trackTipView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument inflate with no parent, leaving the root detached.
   */
  @NonNull
  public static CyclingCarTrackDetailsActivityV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so that the returned View is the layout root bind expects. A
   * non-null parent still contributes layout params. attachToParent true requires a non-null
   * parent for the addView call.
   */
  @NonNull
  public static CyclingCarTrackDetailsActivityV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.cycling_car_track_details_activity_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CyclingCarTrackDetailsActivityV2Binding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the first child that was not
    // found.
    missingId: {
      id = R.id.titleBar;
      StatusBarView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.trackInfoView;
      TrackBottomBannerLayout trackInfoView = ViewBindings.findChildViewById(rootView, id);
      if (trackInfoView == null) {
        break missingId;
      }

      id = R.id.rootContentView;
      // rootContentView and trackTipView are typed only as View, so any view class with these ids
      // is accepted.
      View rootContentView = ViewBindings.findChildViewById(rootView, id);
      if (rootContentView == null) {
        break missingId;
      }

      id = R.id.trackTipView;
      View trackTipView = ViewBindings.findChildViewById(rootView, id);
      if (trackTipView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout. Otherwise ClassCastException is
      // thrown after all four lookups succeeded.
      return new CyclingCarTrackDetailsActivityV2Binding((LinearLayout) rootView, titleBar,
          trackInfoView, rootContentView, trackTipView);
    }
    // Converts the failing id to package:id/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
