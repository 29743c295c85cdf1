/*
 * Binds a layout with a LinearLayout root that holds a TextView and several custom community
 * views. inflate creates the layout without attaching it, attaches it to a parent only when asked,
 * and passes the root to bind. bind finds the five required views by id and returns a binding that
 * holds them, or throws naming the first id that was not found.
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
import com.vallaren.cloud.modules.community.bbs.circle.view.ActiveBottomView;
import com.vallaren.cloud.modules.community.bbs.circle.view.TimeInfoCenter;
import com.vallaren.cloud.modules.community.bbs.circle.view.UserInfoTopView;
import com.vallaren.cloud.modules.community.bbs.circle.view.CoverView;

/**
 * Holds the views of R.layout.bbs_event_detail_active. Every field is non-null once bind succeeds.
 */
public final class BbsEventDetailActiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UserInfoTopView userInfo;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TimeInfoCenter timeInfoView;

  @NonNull
  public final CoverView coverView;

  @NonNull
  public final ActiveBottomView activeBottomView;

  private BbsEventDetailActiveBinding(@NonNull LinearLayout rootView, @NonNull UserInfoTopView userInfo,
      @NonNull TextView titleView, @NonNull TimeInfoCenter timeInfoView, @NonNull CoverView coverView,
      @NonNull ActiveBottomView activeBottomView) {
    this.rootView = rootView;
    this.userInfo = userInfo;
    this.titleView = titleView;
    this.timeInfoView = timeInfoView;
    this.coverView = coverView;
    this.activeBottomView = activeBottomView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsEventDetailActiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsEventDetailActiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is created unattached, so whether it joins parent depends only on attachToParent.
    View root = inflater.inflate(R.layout.bbs_event_detail_active, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsEventDetailActiveBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Most fields here are custom view types, so bind throws ClassCastException if the view at
      // an id belongs to a different class.
      id = R.id.userInfo;
      UserInfoTopView userInfo = ViewBindings.findChildViewById(rootView, id);
      if (userInfo == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.timeInfoView;
      TimeInfoCenter timeInfoView = ViewBindings.findChildViewById(rootView, id);
      if (timeInfoView == null) {
        break missingId;
      }

      id = R.id.coverView;
      CoverView coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      // The resource id is active_bottom_view while the field is activeBottomView, so renaming one
      // side means checking the other; a missing view here is reported as id/active_bottom_view.
      id = R.id.active_bottom_view;
      ActiveBottomView activeBottomView = ViewBindings.findChildViewById(rootView, id);
      if (activeBottomView == null) {
        break missingId;
      }

      // The cast to LinearLayout is checked only at runtime; bind on a root of another type throws
      // ClassCastException.
      return new BbsEventDetailActiveBinding((LinearLayout) rootView, userInfo, titleView,
          timeInfoView, coverView, activeBottomView);
    }
    // Lookups stop at the first failure, so when several views are missing only the earliest in
    // order appears in the message, for instance userInfo rather than coverView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
