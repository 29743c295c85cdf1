/*
 * Binds the views of the bbs_circle_activity_bottom_layout layout, whose root is a RelativeLayout.
 * Both inflate overloads create the layout without attaching it, add it to the parent only when
 * asked, and pass the new root to bind. bind resolves three required children by id, stopping at
 * the first absent one with a NullPointerException that names it. It also reuses the root itself
 * as circleBottomInclude. Instances hold only the view references.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class BbsCircleActivityBottomLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView circleBottomBox;

  /**
   * Same object as the root view, not a separate child; bind fills it without a lookup.
   */
  @NonNull
  public final RelativeLayout circleBottomInclude;

  @NonNull
  public final Button launchEventButton;

  @NonNull
  public final TextView managementSpecification;

  private BbsCircleActivityBottomLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView circleBottomBox, @NonNull RelativeLayout circleBottomInclud,
      @NonNull Button launchEventBt, @NonNull TextView managementspecification) {
    this.rootView = rootView;
    this.circleBottomBox = circleBottomBox;
    this.circleBottomInclude = circleBottomInclud;
    this.launchEventButton = launchEventBt;
    this.managementSpecification = managementspecification;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BbsCircleActivityBottomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the layout attributes on the root element are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BbsCircleActivityBottomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false lets the inflater build layout params from parent while leaving
    // attachment to the addView below, so the view is added at most once.
    View root = inflater.inflate(R.layout.bbs_circle_activity_bottom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BbsCircleActivityBottomLayoutBinding bind(@NonNull View rootView) {
    // Leaving the block early means the view with the current id is missing.
    int id;
    missingId: {
      id = R.id.circle_bottom_box;
      ImageView circleBottomBox = ViewBindings.findChildViewById(rootView, id);
      if (circleBottomBox == null) {
        break missingId;
      }

      // No id lookup, so this view can never cause the missing-view error; the cast throws
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout circleBottomInclud = (RelativeLayout) rootView;

      id = R.id.launch_event_bt;
      Button launchEventBt = ViewBindings.findChildViewById(rootView, id);
      if (launchEventBt == null) {
        break missingId;
      }

      id = R.id.managementspecification;
      TextView managementspecification = ViewBindings.findChildViewById(rootView, id);
      if (managementspecification == null) {
        break missingId;
      }

      return new BbsCircleActivityBottomLayoutBinding((RelativeLayout) rootView, circleBottomBox,
          circleBottomInclud, launchEventBt, managementspecification);
    }
    // Holds the id of the failed lookup, one of circle_bottom_box, launch_event_bt or
    // managementspecification, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
