/*
 * Maps the views of the repair screen layout onto typed fields, so callers never look them up by
 * id. Both inflate overloads lead into bind. bind finds each required view under the given root,
 * stops at the first one that is absent and throws an exception naming it. Otherwise it passes all
 * of them to the private constructor in one step. The instance does not change after construction
 * and exposes the root through getRoot.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Holds the views of R.layout.car_link_repair_activity. Every field is non-null once bind succeeds.
 */
public final class CarLinkRepairActivityBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts the given view to LinearLayout, so a root of any other
   * type fails with ClassCastException before construction.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView repairConnectBtn;

  @NonNull
  public final TextView carLinkConnectGuideBtn;

  @NonNull
  public final TextView carLinkLaunchBtn;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView ivPhone;

  @NonNull
  public final TextView masterOnlyTitle;

  @NonNull
  public final TextView masterOnlyContent;

  @NonNull
  public final FrameLayout tipsContainer;

  @NonNull
  public final ImageView ivCarImg;

  private CarLinkRepairActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView repairConnectBtn, @NonNull TextView carLinkConnectGuideBtn,
      @NonNull TextView carLinkLaunchBtn, @NonNull LinearLayout contentLayout,
      @NonNull ImageView ivPhone, @NonNull TextView masterOnlyTitle,
      @NonNull TextView masterOnlyContent, @NonNull FrameLayout tipsContainer,
      @NonNull ImageView ivCarImg) {
    this.rootView = rootView;
    this.repairConnectBtn = repairConnectBtn;
    this.carLinkConnectGuideBtn = carLinkConnectGuideBtn;
    this.carLinkLaunchBtn = carLinkLaunchBtn;
    this.contentLayout = contentLayout;
    this.ivPhone = ivPhone;
    this.masterOnlyTitle = masterOnlyTitle;
    this.masterOnlyContent = masterOnlyContent;
    this.tipsContainer = tipsContainer;
    this.ivCarImg = ivCarImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkRepairActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params derived from a container and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkRepairActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed so the root's layout params are built for it, but attaching is done
    // separately below. With attachToParent true the parent must be non-null, since addView is
    // called on it.
    View root = inflater.inflate(R.layout.car_link_repair_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkRepairActivityBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names exactly the first view
    // that was not found.
    int id;
    // A break out of this block skips the return and lands on the error path. Reaching the end of
    // the block normally is only possible by returning.
    missingId: {
      id = R.id.repairConnectBtn;
      // findChildViewById searches the root's descendants, not the root itself, so a view whose id
      // matches only the root is reported missing.
      TextView repairConnectBtn = ViewBindings.findChildViewById(rootView, id);
      if (repairConnectBtn == null) {
        break missingId;
      }

      id = R.id.carLinkConnectGuideBtn;
      TextView carLinkConnectGuideBtn = ViewBindings.findChildViewById(rootView, id);
      if (carLinkConnectGuideBtn == null) {
        break missingId;
      }

      id = R.id.carLinkLaunchBtn;
      TextView carLinkLaunchBtn = ViewBindings.findChildViewById(rootView, id);
      if (carLinkLaunchBtn == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.ivPhone;
      ImageView ivPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivPhone == null) {
        break missingId;
      }

      id = R.id.masterOnlyTitle;
      TextView masterOnlyTitle = ViewBindings.findChildViewById(rootView, id);
      if (masterOnlyTitle == null) {
        break missingId;
      }

      id = R.id.masterOnlyContent;
      TextView masterOnlyContent = ViewBindings.findChildViewById(rootView, id);
      if (masterOnlyContent == null) {
        break missingId;
      }

      id = R.id.tipsContainer;
      FrameLayout tipsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tipsContainer == null) {
        break missingId;
      }

      id = R.id.ivCarImg;
      ImageView ivCarImg = ViewBindings.findChildViewById(rootView, id);
      if (ivCarImg == null) {
        break missingId;
      }

      return new CarLinkRepairActivityBinding((LinearLayout) rootView, repairConnectBtn,
          carLinkConnectGuideBtn, carLinkLaunchBtn, contentLayout, ivPhone, masterOnlyTitle,
          masterOnlyContent, tipsContainer, ivCarImg);
    }
    // getResourceName turns the int id into its full package:type/entry name, which makes the
    // exception message readable. For example, a missing tipsContainer yields a name ending in
    // id/tipsContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
