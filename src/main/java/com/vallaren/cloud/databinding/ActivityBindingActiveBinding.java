/*
 * Binds the activity_binding_active layout into one object holding eleven required child views,
 * among them a DashboardInitPanel, a SlideActiveButton, a StatusBarView and two LinearLayout
 * sections. Both inflate overloads funnel into bind, which checks the ids in a fixed order, stops
 * at the first one it cannot find and reports it in a NullPointerException. When every id
 * resolves, the private constructor stores them in final fields, so one binding always refers to
 * the same view instances.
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
import com.vallaren.cloud.view.compat.StatusBarView;
import com.vallaren.cloud.view.myswitch.SlideActiveButton;
import com.vallaren.cloud.modules.dashboard.init.DashboardInitPanel;

/**
 * Holds the views of R.layout.activity_binding_active. Every field is non-null once bind succeeds.
 */
public final class ActivityBindingActiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout carLayout;

  @NonNull
  public final LinearLayout scooterLayout;

  @NonNull
  public final DashboardInitPanel loadingView;

  @NonNull
  public final TextView activeBtn;

  @NonNull
  public final TextView statusTv;

  @NonNull
  public final SlideActiveButton slideView;

  @NonNull
  public final TextView agreementTv;

  @NonNull
  public final StatusBarView titleBar;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView descTv;

  /**
   * Found by searching below the root, so this is a different view from the LinearLayout that
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout rootLayout;

  private ActivityBindingActiveBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout carLayout, @NonNull LinearLayout scooterLayout,
      @NonNull DashboardInitPanel loadingView, @NonNull TextView activeBtn,
      @NonNull TextView statusTv, @NonNull SlideActiveButton slideView, @NonNull TextView agreementTv,
      @NonNull StatusBarView titleBar, @NonNull TextView titleTv, @NonNull TextView descTv,
      @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.carLayout = carLayout;
    this.scooterLayout = scooterLayout;
    this.loadingView = loadingView;
    this.activeBtn = activeBtn;
    this.statusTv = statusTv;
    this.slideView = slideView;
    this.agreementTv = agreementTv;
    this.titleBar = titleBar;
    this.titleTv = titleTv;
    this.descTv = descTv;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindingActiveBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to take layout params from, so the layout_
    // attributes on the root element in the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindingActiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent but attachToRoot false makes the inflater return the layout root and use
    // parent only for layout params; addView then attaches it, which fails on a null parent.
    View root = inflater.inflate(R.layout.activity_binding_active, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindingActiveBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block: its end is reached only through a break, and because each id is assigned
    // before its search, id then names the failed lookup. If statusTv and titleTv were both
    // missing, only statusTv is reported, as it is checked first.
    missingId: {
      id = R.id.carLayout;
      LinearLayout carLayout = ViewBindings.findChildViewById(rootView, id);
      if (carLayout == null) {
        break missingId;
      }

      id = R.id.scooterLayout;
      LinearLayout scooterLayout = ViewBindings.findChildViewById(rootView, id);
      if (scooterLayout == null) {
        break missingId;
      }

      id = R.id.loadingView;
      DashboardInitPanel loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.activeBtn;
      TextView activeBtn = ViewBindings.findChildViewById(rootView, id);
      if (activeBtn == null) {
        break missingId;
      }

      id = R.id.statusTv;
      TextView statusTv = ViewBindings.findChildViewById(rootView, id);
      if (statusTv == null) {
        break missingId;
      }

      id = R.id.slideView;
      // findChildViewById is generic, so this declaration acts as a cast: a view with this id of
      // another class throws ClassCastException instead of reaching the break.
      SlideActiveButton slideView = ViewBindings.findChildViewById(rootView, id);
      if (slideView == null) {
        break missingId;
      }

      id = R.id.agreementTv;
      TextView agreementTv = ViewBindings.findChildViewById(rootView, id);
      if (agreementTv == null) {
        break missingId;
      }

      id = R.id.titleBar;
      StatusBarView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.descTv;
      TextView descTv = ViewBindings.findChildViewById(rootView, id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      // The cast requires the layout's outermost element to be a LinearLayout, matching getRoot's
      // return type.
      return new ActivityBindingActiveBinding((LinearLayout) rootView, carLayout, scooterLayout,
          loadingView, activeBtn, statusTv, slideView, agreementTv, titleBar, titleTv, descTv,
          rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
