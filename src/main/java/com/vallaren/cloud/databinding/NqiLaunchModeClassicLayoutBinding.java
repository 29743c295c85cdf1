/*
 * Inflates or wraps the nqi_launch_mode_classic_layout view tree and holds its LinearLayout root
 * with two LinearLayout children and one TextView child. Both inflate overloads end in bind, which
 * is the only caller of the private constructor. bind checks the three ids in a fixed order,
 * throwing a NullPointerException that names the first one missing, and then casts the root to
 * LinearLayout.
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

/**
 * Holds the views of R.layout.nqi_launch_mode_classic_layout. Every field is non-null once bind succeeds.
 */
public final class NqiLaunchModeClassicLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout launchModeContent;

  @NonNull
  public final LinearLayout launchModeLayout;

  @NonNull
  public final TextView launchModeNameTv;

  /**
   * launchModeContent and launchModeLayout are both LinearLayouts, so their order must match the
   * argument order in bind's return statement; a swap would compile and put each view in the
   * other's field.
   */
  private NqiLaunchModeClassicLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout launchModeContent, @NonNull LinearLayout launchModeLayout,
      @NonNull TextView launchModeNameTv) {
    this.rootView = rootView;
    this.launchModeContent = launchModeContent;
    this.launchModeLayout = launchModeLayout;
    this.launchModeNameTv = launchModeNameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NqiLaunchModeClassicLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NqiLaunchModeClassicLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root matching layout params without
    // adding it; the manual addView below does that only when attachToParent is true, and then the
    // parent must be non-null.
    View root = inflater.inflate(R.layout.nqi_launch_mode_classic_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NqiLaunchModeClassicLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so after a break it names the earliest missing view; with
    // launchModeLayout absent, launchModeNameTv is not searched and the message ends in
    // launchModeLayout.
    missingId: {
      id = R.id.launchModeContent;
      LinearLayout launchModeContent = ViewBindings.findChildViewById(rootView, id);
      if (launchModeContent == null) {
        break missingId;
      }

      id = R.id.launchModeLayout;
      LinearLayout launchModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (launchModeLayout == null) {
        break missingId;
      }

      id = R.id.launchModeNameTv;
      TextView launchModeNameTv = ViewBindings.findChildViewById(rootView, id);
      if (launchModeNameTv == null) {
        break missingId;
      }

      // The cast requires the inflated or supplied root to be a LinearLayout; any other class
      // throws ClassCastException here, after all three children were found.
      return new NqiLaunchModeClassicLayoutBinding((LinearLayout) rootView, launchModeContent,
          launchModeLayout, launchModeNameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
