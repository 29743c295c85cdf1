/*
 * Holds typed references to the views of the battery_details_double_tabs_layout resource, whose
 * root must be a ConstraintLayout. Both inflate overloads end in bind, which looks up twelve
 * required children by id in a fixed order. It stops at the first one that is absent and reports
 * it by resource name in a NullPointerException. When all twelve are found, bind passes them with
 * the root to the private constructor, so every public field is non-null from then on. The root is
 * stored twice: as rootView for getRoot and as batteryTabRootLayout.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class BatteryDetailsDoubleTabsLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View batteryTabA;

  @NonNull
  public final View batteryTabB;

  @NonNull
  public final View batteryTabC;

  @NonNull
  public final TextView batteryTabLabelA;

  @NonNull
  public final TextView batteryTabLabelB;

  @NonNull
  public final TextView batteryTabLabelC;

  @NonNull
  public final View batteryTabLayout;

  /**
   * Not looked up by id; bind fills it with the root itself, so it is the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout batteryTabRootLayout;

  @NonNull
  public final TextView batteryTabValueA;

  @NonNull
  public final TextView batteryTabValueB;

  @NonNull
  public final TextView batteryTabValueC;

  @NonNull
  public final Guideline tabsGuideline;

  @NonNull
  public final Guideline tabsGuideline2;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   */
  private BatteryDetailsDoubleTabsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View batteryTabA, @NonNull View batteryTabB, @NonNull View batteryTabC,
      @NonNull TextView batteryTabLabelA, @NonNull TextView batteryTabLabelB,
      @NonNull TextView batteryTabLabelC, @NonNull View batteryTabLayout,
      @NonNull ConstraintLayout batteryTabRootLayout, @NonNull TextView batteryTabValueA,
      @NonNull TextView batteryTabValueB, @NonNull TextView batteryTabValueC,
      @NonNull Guideline tabsGuideline, @NonNull Guideline tabsGuideline2) {
    this.rootView = rootView;
    this.batteryTabA = batteryTabA;
    this.batteryTabB = batteryTabB;
    this.batteryTabC = batteryTabC;
    this.batteryTabLabelA = batteryTabLabelA;
    this.batteryTabLabelB = batteryTabLabelB;
    this.batteryTabLabelC = batteryTabLabelC;
    this.batteryTabLayout = batteryTabLayout;
    this.batteryTabRootLayout = batteryTabRootLayout;
    this.batteryTabValueA = batteryTabValueA;
    this.batteryTabValueB = batteryTabValueB;
    this.batteryTabValueC = batteryTabValueC;
    this.tabsGuideline = tabsGuideline;
    this.tabsGuideline2 = tabsGuideline2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BatteryDetailsDoubleTabsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, inflation gets no layout params from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BatteryDetailsDoubleTabsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root rather than the
    // parent, and a given parent only supplies layout params. Attaching is done by hand below, so
    // bind receives the inflated root and not the parent.
    View root = inflater.inflate(R.layout.battery_details_double_tabs_layout, parent, false);
    // When attachToParent is true and parent is null, this fails at addView with a
    // NullPointerException, so callers passing true must also pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BatteryDetailsDoubleTabsLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each lookup stores its id before searching, and a null result breaks out of this block to
    // the throw at its end, so ids after the missing one are never checked. For example, if
    // batteryTabLabelB is absent, id is R.id.batteryTabLabelB when the block exits, and its
    // resource name goes into the message.
    missingId: {
      id = R.id.batteryTabA;
      View batteryTabA = ViewBindings.findChildViewById(rootView, id);
      if (batteryTabA == null) {
        break missingId;
      }

      id = R.id.batteryTabB;
      View batteryTabB = ViewBindings.findChildViewById(rootView, id);
      if (batteryTabB == null) {
        break missingId;
      }

      id = R.id.batteryTabC;
      View batteryTabC = ViewBindings.findChildViewById(rootView, id);
      if (batteryTabC == null) {
        break missingId;
      }

      id = R.id.batteryTabLabelA;
      TextView batteryTabLabelA = ViewBindings.findChildViewById(rootView, id);
      if (batteryTabLabelA == null) {
        break missingId;
      }

      id = R.id.batteryTabLabelB;
      TextView batteryTabLabelB = ViewBindings.findChildViewById(rootView, id);
      if (batteryTabLabelB == null) {
        break missingId;
      }

      id = R.id.batteryTabLabelC;
      TextView batteryTabLabelC = ViewBindings.findChildViewById(rootView, id);
      if (batteryTabLabelC == null) {
        break missingId;
      }

      id = R.id.batteryTabLayout;
      View batteryTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryTabLayout == null) {
        break missingId;
      }

      // The root is cast rather than found by id. If rootView is not a ConstraintLayout this
      // throws ClassCastException instead of the missing-view exception, and only after the first
      // seven lookups succeed.
      ConstraintLayout batteryTabRootLayout = (ConstraintLayout) rootView;

      id = R.id.batteryTabValueA;
      TextView batteryTabValueA = ViewBindings.findChildViewById(rootView, id);
      if (batteryTabValueA == null) {
        break missingId;
      }

      id = R.id.batteryTabValueB;
      TextView batteryTabValueB = ViewBindings.findChildViewById(rootView, id);
      if (batteryTabValueB == null) {
        break missingId;
      }

      id = R.id.batteryTabValueC;
      TextView batteryTabValueC = ViewBindings.findChildViewById(rootView, id);
      if (batteryTabValueC == null) {
        break missingId;
      }

      id = R.id.tabsGuideline;
      Guideline tabsGuideline = ViewBindings.findChildViewById(rootView, id);
      if (tabsGuideline == null) {
        break missingId;
      }

      id = R.id.tabsGuideline2;
      Guideline tabsGuideline2 = ViewBindings.findChildViewById(rootView, id);
      if (tabsGuideline2 == null) {
        break missingId;
      }

      // The same cast is repeated for the rootView field, so both fields hold one object.
      return new BatteryDetailsDoubleTabsLayoutBinding((ConstraintLayout) rootView, batteryTabA,
          batteryTabB, batteryTabC, batteryTabLabelA, batteryTabLabelB, batteryTabLabelC,
          batteryTabLayout, batteryTabRootLayout, batteryTabValueA, batteryTabValueB,
          batteryTabValueC, tabsGuideline, tabsGuideline2);
    }
    // Reached only by a break; getResourceName turns the numeric id into a full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
