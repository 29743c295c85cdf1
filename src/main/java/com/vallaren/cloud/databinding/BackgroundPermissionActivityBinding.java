/*
 * Binds the background-permission screen: six BackgroundPermissionItemLayout rows, the root
 * LinearLayout and a nested title bar binding. bind searches the row ids in source order and
 * reuses the root as contentLayout without a lookup. It then finds and binds the title bar. The
 * first missing id aborts with a NullPointerException carrying its resource name. The inflate
 * overloads inflate the layout and delegate to bind.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.system.view.BackgroundPermissionItemLayout;

public final class BackgroundPermissionActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BackgroundPermissionItemLayout autoStartLayout;

  /**
   * Filled from the view whose id is autoWeakUpLayout. The field and the id are spelled
   * differently, so a search for one spelling will not find the other.
   */
  @NonNull
  public final BackgroundPermissionItemLayout autoWakeUpLayout;

  @NonNull
  public final BackgroundPermissionItemLayout backgroundRunLayout;

  @NonNull
  public final BackgroundPermissionItemLayout batteryOptLayout;

  @NonNull
  public final BackgroundPermissionItemLayout locationPermissionLayout;

  @NonNull
  public final BackgroundPermissionItemLayout powerSavingOptLayout;

  /**
   * The same object as the root, so getRoot and this field return one view.
   */
  @NonNull
  public final LinearLayout contentLayout;

  /**
   * A nested binding for the title bar view found under titleLayout, giving access to that bar's
   * children.
   */
  @NonNull
  public final BaseTitlebarNewBinding titleBinding;

  /**
   * Parameters follow bind's lookup order; titleLayout arrives already bound and is stored as
   * titleBinding.
   */
  private BackgroundPermissionActivityBinding(@NonNull LinearLayout rootView,
      @NonNull BackgroundPermissionItemLayout autoStartLayout,
      @NonNull BackgroundPermissionItemLayout autoWeakUpLayout,
      @NonNull BackgroundPermissionItemLayout backgroundRunLayout,
      @NonNull BackgroundPermissionItemLayout batteryOptLayout,
      @NonNull BackgroundPermissionItemLayout locationPermissionLayout,
      @NonNull BackgroundPermissionItemLayout powerSavingOptLayout,
      @NonNull LinearLayout contentLayout, @NonNull BaseTitlebarNewBinding titleLayout) {
    this.rootView = rootView;
    this.autoStartLayout = autoStartLayout;
    this.autoWakeUpLayout = autoWeakUpLayout;
    this.backgroundRunLayout = backgroundRunLayout;
    this.batteryOptLayout = batteryOptLayout;
    this.locationPermissionLayout = locationPermissionLayout;
    this.powerSavingOptLayout = powerSavingOptLayout;
    this.contentLayout = contentLayout;
    this.titleBinding = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackgroundPermissionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackgroundPermissionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout's own root is returned. The parent, if given,
    // only supplies layout params until addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.background_permission_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackgroundPermissionActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.autoStartLayout;
      BackgroundPermissionItemLayout autoStartLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoStartLayout == null) {
        break missingId;
      }

      id = R.id.autoWeakUpLayout;
      BackgroundPermissionItemLayout autoWeakUpLayout = ViewBindings.findChildViewById(rootView, id);
      if (autoWeakUpLayout == null) {
        break missingId;
      }

      id = R.id.backgroundRunLayout;
      BackgroundPermissionItemLayout backgroundRunLayout = ViewBindings.findChildViewById(rootView, id);
      if (backgroundRunLayout == null) {
        break missingId;
      }

      id = R.id.batteryOptLayout;
      BackgroundPermissionItemLayout batteryOptLayout = ViewBindings.findChildViewById(rootView, id);
      if (batteryOptLayout == null) {
        break missingId;
      }

      id = R.id.locationPermissionLayout;
      BackgroundPermissionItemLayout locationPermissionLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationPermissionLayout == null) {
        break missingId;
      }

      id = R.id.powerSavingOptLayout;
      BackgroundPermissionItemLayout powerSavingOptLayout = ViewBindings.findChildViewById(rootView, id);
      if (powerSavingOptLayout == null) {
        break missingId;
      }

      // No lookup and no break: contentLayout is the root itself, so id keeps
      // powerSavingOptLayout's value until the title lookup reassigns it.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.titleLayout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // Bound only after all six rows have been found, which makes the title bar the last thing
      // checked.
      BaseTitlebarNewBinding binding_titleLayout = BaseTitlebarNewBinding.bind(titleLayout);

      // The root must be a LinearLayout for this cast, the same cast that produced contentLayout
      // above.
      return new BackgroundPermissionActivityBinding((LinearLayout) rootView, autoStartLayout,
          autoWeakUpLayout, backgroundRunLayout, batteryOptLayout, locationPermissionLayout,
          powerSavingOptLayout, contentLayout, binding_titleLayout);
    }
    // Example: if only titleLayout is missing, all six row lookups pass, id equals
    // R.id.titleLayout, and that resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
