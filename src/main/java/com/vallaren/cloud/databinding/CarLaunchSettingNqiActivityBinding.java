/*
 * Binds the views of the car_launch_setting_nqi_activity layout to typed fields. Either inflate
 * overload creates the view tree and hands its root to bind. bind finds each required child by id,
 * wraps the three included sections in their own binding objects through their bind methods, and
 * builds the instance with the private constructor. A missing child stops construction with an
 * exception naming its id, so an instance exists only when every field is filled.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.ButtonLayout;

public final class CarLaunchSettingNqiActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This holds the binding of the included title bar, built from the child found under
   * R.id.layout_title_nqi, not that child view itself.
   */
  @NonNull
  public final BaseTitlebarNewBinding layoutTitleNqi;

  @NonNull
  public final NqiLaunchModeClassicLayoutBinding normalLaunchModeLayout;

  @NonNull
  public final ButtonLayout nqiBleSensingState;

  @NonNull
  public final View nqiLaunchBg;

  /**
   * This is not a separate child: bind fills it with the root view cast to ConstraintLayout, so it
   * is the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootContentView;

  @NonNull
  public final NqiLaunchModeSmartLayoutBinding smartLaunchModeLayout;

  @NonNull
  public final View viewNqiOffset;

  private CarLaunchSettingNqiActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull BaseTitlebarNewBinding layoutTitleNqi,
      @NonNull NqiLaunchModeClassicLayoutBinding normalLaunchModeLayout,
      @NonNull ButtonLayout nqiBleSensingState, @NonNull View nqiLaunchBg,
      @NonNull ConstraintLayout rootContentView,
      @NonNull NqiLaunchModeSmartLayoutBinding smartLaunchModeLayout,
      @NonNull View viewNqiOffset) {
    this.rootView = rootView;
    this.layoutTitleNqi = layoutTitleNqi;
    this.normalLaunchModeLayout = normalLaunchModeLayout;
    this.nqiBleSensingState = nqiBleSensingState;
    this.nqiLaunchBg = nqiLaunchBg;
    this.rootContentView = rootContentView;
    this.smartLaunchModeLayout = smartLaunchModeLayout;
    this.viewNqiOffset = viewNqiOffset;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLaunchSettingNqiActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLaunchSettingNqiActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot stays false lets the inflater derive layout params from
    // parent without adding the view. The view is attached below only on request, and then parent
    // must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.car_launch_setting_nqi_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLaunchSettingNqiActivityBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labeled block with id still naming that view, so the
    // return at the end is reached only when all six lookups succeed.
    missingId: {
      id = R.id.layout_title_nqi;
      View layoutTitleNqi = rootView.findViewById(id);
      if (layoutTitleNqi == null) {
        break missingId;
      }
      BaseTitlebarNewBinding binding_layoutTitleNqi = BaseTitlebarNewBinding.bind(layoutTitleNqi);

      id = R.id.normalLaunchModeLayout;
      View normalLaunchModeLayout = rootView.findViewById(id);
      if (normalLaunchModeLayout == null) {
        break missingId;
      }
      NqiLaunchModeClassicLayoutBinding binding_normalLaunchModeLayout = NqiLaunchModeClassicLayoutBinding.bind(normalLaunchModeLayout);

      id = R.id.nqiBleSensingState;
      ButtonLayout nqiBleSensingState = rootView.findViewById(id);
      if (nqiBleSensingState == null) {
        break missingId;
      }

      id = R.id.nqi_launch_bg;
      View nqiLaunchBg = rootView.findViewById(id);
      if (nqiLaunchBg == null) {
        break missingId;
      }

      // The root itself serves as the content view, so it needs no lookup and no null check. If
      // the root is not a ConstraintLayout, this cast throws ClassCastException.
      ConstraintLayout rootContentView = (ConstraintLayout) rootView;

      id = R.id.smartLaunchModeLayout;
      View smartLaunchModeLayout = rootView.findViewById(id);
      if (smartLaunchModeLayout == null) {
        break missingId;
      }
      NqiLaunchModeSmartLayoutBinding binding_smartLaunchModeLayout = NqiLaunchModeSmartLayoutBinding.bind(smartLaunchModeLayout);

      id = R.id.view_nqi_offset;
      View viewNqiOffset = rootView.findViewById(id);
      if (viewNqiOffset == null) {
        break missingId;
      }

      return new CarLaunchSettingNqiActivityBinding((ConstraintLayout) rootView, binding_layoutTitleNqi, binding_normalLaunchModeLayout, nqiBleSensingState, nqiLaunchBg, rootContentView, binding_smartLaunchModeLayout, viewNqiOffset);
    }
    // For example, if view_nqi_offset is absent, id holds R.id.view_nqi_offset, and the message
    // ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
