/*
 * Binds the state setting layout: a LinearLayout root containing two TextViews, two LinearLayouts
 * and a SwitchButton from com.vallaren.view. Bindings are created only through bind, which looks
 * up the five ids in order and throws on the first one that is missing, so a returned binding
 * never has an absent view.
 */
package com.vallaren.cloud.databinding;

import com.vallaren.view.SwitchButton;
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
 * Holds the views of R.layout.skate_state_setting_activity. Every field is non-null once bind succeeds.
 */
public final class SkateStateSettingActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout contentPanel;

  /**
   * Typed as SwitchButton, so the view at R.id.stateSwitch must be that class or a subclass; a
   * mismatch fails with a ClassCastException when bind assigns the lookup result.
   */
  @NonNull
  public final SwitchButton stateSwitch;

  /**
   * Assigns each argument to its same-named field; the three LinearLayout parameters and the two
   * TextView parameters are told apart only by position.
   */
  private SkateStateSettingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView titleText, @NonNull TextView descriptionText,
      @NonNull LinearLayout rootLayout, @NonNull LinearLayout contentPanel,
      @NonNull SwitchButton stateSwitch) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.rootLayout = rootLayout;
    this.contentPanel = contentPanel;
    this.stateSwitch = stateSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkateStateSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkateStateSettingActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The false argument keeps the inflater from attaching. If attachToParent is true, the root is
    // added by hand, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.skate_state_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkateStateSettingActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.rootLayout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.contentPanel;
      LinearLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
      if (contentPanel == null) {
        break missingId;
      }

      id = R.id.stateSwitch;
      SwitchButton stateSwitch = ViewBindings.findChildViewById(rootView, id);
      if (stateSwitch == null) {
        break missingId;
      }

      return new SkateStateSettingActivityBinding((LinearLayout) rootView, titleText,
          descriptionText, rootLayout, contentPanel, stateSwitch);
    }
    // id holds the lookup that failed, such as R.id.contentPanel when that view alone is missing;
    // the resolved name is appended to the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
