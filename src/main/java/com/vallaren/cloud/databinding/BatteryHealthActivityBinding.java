/*
 * Binds the battery_health_activity layout: a LinearLayout root holding twenty-five required
 * views, two of them included layouts that get their own bindings. inflate builds the tree and
 * calls bind, which looks the ids up in a fixed order. For errorContent and actionBarLayout it
 * finds the include's root and passes it to BatteryHealthErrorLayoutBinding.bind or
 * BaseTitlebarNewBinding.bind. The first id not found stops bind with a NullPointerException
 * naming it, and a failure inside either nested bind throws from there instead. Only when
 * everything resolves does the private constructor store the views in final fields.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.compat.StatusBarView;

/**
 * Holds the views of R.layout.battery_health_activity. Every field is non-null once bind succeeds.
 */
public final class BatteryHealthActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView batteryA;

  @NonNull
  public final TextView batteryB;

  @NonNull
  public final TextView learnMoreTv;

  /**
   * A nested binding rather than a view: its root is errorContent.getRoot(), and all of its own
   * children were resolved before this object was built.
   */
  @NonNull
  public final BatteryHealthErrorLayoutBinding errorContent;

  /**
   * The scroll container is a child found by id, not the root; getRoot still returns the outer
   * LinearLayout.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final View headerView;

  @NonNull
  public final StatusBarView statusBar;

  /**
   * Also a nested binding; the title bar's views are reached through its own fields, not through
   * this class.
   */
  @NonNull
  public final BaseTitlebarNewBinding actionBarLayout;

  @NonNull
  public final TextView bmsIdText;

  @NonNull
  public final LinearLayout faultLayout;

  @NonNull
  public final TextView faultTitleText;

  @NonNull
  public final TextView faultNameText;

  @NonNull
  public final TextView faultResultText;

  @NonNull
  public final FrameLayout recordsContainer;

  @NonNull
  public final TextView gradeText;

  @NonNull
  public final LinearLayout gradeLayout;

  @NonNull
  public final LinearLayout chartLayout;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final LinearLayout batteryTabsLayout;

  /**
   * Both indicators are plain Views, so only View methods such as visibility or background are
   * available through them.
   */
  @NonNull
  public final View batteryAIndicator;

  @NonNull
  public final View batteryBIndicator;

  /**
   * Found below the root by id, so it is a separate view from the LinearLayout that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final FrameLayout headerContent;
  @NonNull
  public final View spacerView;
  /**
   * Twenty-six parameters, many sharing a type; the call at the end of bind must list arguments in
   * exactly this order, since swapping two TextViews or two LinearLayouts still compiles but fills
   * the wrong fields.
   */
  private BatteryHealthActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView batteryA,
      @NonNull TextView batteryB, @NonNull TextView learnMoreTv, @NonNull BatteryHealthErrorLayoutBinding errorContent,
      @NonNull NestedScrollView scrollView, @NonNull View headerView,
      @NonNull StatusBarView statusBar, @NonNull BaseTitlebarNewBinding actionBarLayout, @NonNull TextView bmsIdText,
      @NonNull LinearLayout faultLayout, @NonNull TextView faultTitleText,
      @NonNull TextView faultNameText, @NonNull TextView faultResultText,
      @NonNull FrameLayout recordsContainer, @NonNull TextView gradeText,
      @NonNull LinearLayout gradeLayout, @NonNull LinearLayout chartLayout,
      @NonNull LinearLayout detailsLayout, @NonNull LinearLayout batteryTabsLayout,
      @NonNull View batteryAIndicator, @NonNull View batteryBIndicator,
      @NonNull LinearLayout rootLayout, @NonNull LinearLayout contentLayout,
      @NonNull FrameLayout headerContent,
      @NonNull View spacerView) {
    // Fields are assigned in a different order from the parameters, which changes nothing: each
    // one is set once from the parameter of the same name.
    this.rootView = rootView;
    this.spacerView = spacerView;
    this.headerContent = headerContent;
    this.batteryA = batteryA;
    this.batteryB = batteryB;
    this.learnMoreTv = learnMoreTv;
    this.errorContent = errorContent;
    this.scrollView = scrollView;
    this.headerView = headerView;
    this.statusBar = statusBar;
    this.actionBarLayout = actionBarLayout;
    this.bmsIdText = bmsIdText;
    this.faultLayout = faultLayout;
    this.faultTitleText = faultTitleText;
    this.faultNameText = faultNameText;
    this.faultResultText = faultResultText;
    this.recordsContainer = recordsContainer;
    this.gradeText = gradeText;
    this.gradeLayout = gradeLayout;
    this.chartLayout = chartLayout;
    this.detailsLayout = detailsLayout;
    this.batteryTabsLayout = batteryTabsLayout;
    this.batteryAIndicator = batteryAIndicator;
    this.batteryBIndicator = batteryBIndicator;
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatteryHealthActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatteryHealthActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so this returns the layout root itself; parent only supplies layout
    // params, and the addView below requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.battery_health_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatteryHealthActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its search, so a break leaves id naming the lookup that failed;
    // views found earlier are simply dropped.
    missingId: {
      id = R.id.batteryA;
      TextView batteryA = ViewBindings.findChildViewById(rootView, id);
      if (batteryA == null) {
        break missingId;
      }

      id = R.id.batteryB;
      TextView batteryB = ViewBindings.findChildViewById(rootView, id);
      if (batteryB == null) {
        break missingId;
      }

      id = R.id.learnMoreTv;
      TextView learnMoreTv = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreTv == null) {
        break missingId;
      }

      // The include is first found as a plain View, so a missing include is reported under
      // errorContent's id by this method.
      id = R.id.errorContent;
      View errorContent = ViewBindings.findChildViewById(rootView, id);
      if (errorContent == null) {
        break missingId;
      }
      // A missing view inside the include makes the nested bind throw its own
      // NullPointerException, which leaves this method at once with the inner id and skips all
      // later lookups.
      BatteryHealthErrorLayoutBinding binding_errorContent = BatteryHealthErrorLayoutBinding.bind(errorContent);

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.headerView;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.statusBar;
      StatusBarView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.actionBarLayout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }
      // Same pattern as errorContent: the nested bind resolves the title bar's children and may
      // throw on its own.
      BaseTitlebarNewBinding binding_actionBarLayout = BaseTitlebarNewBinding.bind(actionBarLayout);

      id = R.id.bmsIdText;
      TextView bmsIdText = ViewBindings.findChildViewById(rootView, id);
      if (bmsIdText == null) {
        break missingId;
      }

      id = R.id.faultLayout;
      LinearLayout faultLayout = ViewBindings.findChildViewById(rootView, id);
      if (faultLayout == null) {
        break missingId;
      }

      id = R.id.faultTitleText;
      TextView faultTitleText = ViewBindings.findChildViewById(rootView, id);
      if (faultTitleText == null) {
        break missingId;
      }

      id = R.id.faultNameText;
      TextView faultNameText = ViewBindings.findChildViewById(rootView, id);
      if (faultNameText == null) {
        break missingId;
      }

      id = R.id.faultResultText;
      TextView faultResultText = ViewBindings.findChildViewById(rootView, id);
      if (faultResultText == null) {
        break missingId;
      }

      // Lookups from here run only after both nested bindings succeeded.
      id = R.id.recordsContainer;
      FrameLayout recordsContainer = ViewBindings.findChildViewById(rootView, id);
      if (recordsContainer == null) {
        break missingId;
      }

      id = R.id.gradeText;
      TextView gradeText = ViewBindings.findChildViewById(rootView, id);
      if (gradeText == null) {
        break missingId;
      }

      id = R.id.gradeLayout;
      LinearLayout gradeLayout = ViewBindings.findChildViewById(rootView, id);
      if (gradeLayout == null) {
        break missingId;
      }

      id = R.id.chartLayout;
      LinearLayout chartLayout = ViewBindings.findChildViewById(rootView, id);
      if (chartLayout == null) {
        break missingId;
      }

      id = R.id.detailsLayout;
      LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = R.id.batteryTabsLayout;
      LinearLayout batteryTabsLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryTabsLayout == null) {
        break missingId;
      }

      id = R.id.batteryAIndicator;
      View batteryAIndicator = ViewBindings.findChildViewById(rootView, id);
      if (batteryAIndicator == null) {
        break missingId;
      }

      id = R.id.batteryBIndicator;
      View batteryBIndicator = ViewBindings.findChildViewById(rootView, id);
      if (batteryBIndicator == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.headerContent;
      FrameLayout headerContent = ViewBindings.findChildViewById(rootView, id);
      if (headerContent == null) {
        break missingId;
      }

      // spacerView is checked last, so a layout missing only this id still runs twenty-four
      // lookups and both nested binds before failing.
      id = R.id.spacerView;
      View spacerView = ViewBindings.findChildViewById(rootView, id);
      if (spacerView == null) {
        break missingId;
      }

      // The cast requires the layout's outermost element to be a LinearLayout; another type throws
      // ClassCastException after every lookup has passed.
      return new BatteryHealthActivityBinding((LinearLayout) rootView, batteryA, batteryB,
          learnMoreTv, binding_errorContent, scrollView, headerView, statusBar, binding_actionBarLayout, bmsIdText,
          faultLayout, faultTitleText, faultNameText, faultResultText, recordsContainer, gradeText,
          gradeLayout, chartLayout, detailsLayout, batteryTabsLayout, batteryAIndicator,
          batteryBIndicator, rootLayout, contentLayout, headerContent, spacerView);
    }
    // getResourceName gives the full package:id/name form, so a missing spacer yields a message
    // ending in id/spacerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
