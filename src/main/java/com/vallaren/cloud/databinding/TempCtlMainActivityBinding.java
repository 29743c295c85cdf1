/*
 * Captures typed references to the views of the temp_ctl_main_activity layout, whose root is a
 * FrameLayout. These include a custom TempCtlLayout and a title bar wrapped in its own nested
 * binding. Both inflate overloads create the root without attaching it, add it to a parent if
 * asked, and pass it to bind. bind resolves twenty ids in field order under the root; the first
 * missing one stops the search and raises a NullPointerException naming it, and only a complete
 * set produces an instance. The root is cast to FrameLayout at the end, so bind expects a view of
 * that type.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.riding.view.RidingDataTextView;
import com.vallaren.cloud.modules.tempCtl.view.TempCtlLayout;

public final class TempCtlMainActivityBinding implements ViewBinding {
  /**
   * This is typed as FrameLayout so getRoot can return the narrower type; bind supplies it through
   * a cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView appointmentArrowIv;

  @NonNull
  public final TextView appointmentEnableCountTv;

  @NonNull
  public final LinearLayout appointmentLayout;

  @NonNull
  public final TextView appointmentTv;

  @NonNull
  public final TextView batteryProtection;

  @NonNull
  public final TextView closeAllBtn;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final TempCtlLayout tempCtlLayout;

  @NonNull
  public final TextView quickDryingBtn;

  @NonNull
  public final LinearLayout quickDryingOptionLayout;

  @NonNull
  public final ImageView sceneArrowIv;

  @NonNull
  public final TextView sceneDescTv;

  @NonNull
  public final ImageView sceneIv;

  @NonNull
  public final ConstraintLayout sceneLayout;

  @NonNull
  public final TextView sceneTv;

  @NonNull
  public final ScrollView temperatureContentLayout;

  @NonNull
  public final LinearLayout temperatureLayout;

  @NonNull
  public final TextView temperatureLabel;

  @NonNull
  public final RidingDataTextView temperatureValueTv;

  /**
   * This holds a binding, not a view. bind finds the title bar's root by R.id.titleLayout and
   * wraps it with BaseTitlebarV2Binding.bind, so callers reach that bar through this object.
   */
  @NonNull
  public final BaseTitlebarV2Binding titleLayout;

  /**
   * This is private, and only bind supplies the arguments, after confirming each one is non-null.
   */
  private TempCtlMainActivityBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView appointmentArrowIv, @NonNull TextView appointmentEnableCountTv,
      @NonNull LinearLayout appointmentLayout, @NonNull TextView appointmentTv,
      @NonNull TextView batteryProtection, @NonNull TextView closeAllBtn, @NonNull TextView descTv,
      @NonNull TempCtlLayout tempCtlLayout, @NonNull TextView quickDryingBtn,
      @NonNull LinearLayout quickDryingOptionLayout, @NonNull ImageView sceneArrowIv,
      @NonNull TextView sceneDescTv, @NonNull ImageView sceneIv,
      @NonNull ConstraintLayout sceneLayout, @NonNull TextView sceneTv,
      @NonNull ScrollView temperatureContentLayout, @NonNull LinearLayout temperatureLayout,
      @NonNull TextView temperatureLabel, @NonNull RidingDataTextView temperatureValueTv,
      @NonNull BaseTitlebarV2Binding titleLayout) {
    this.rootView = rootView;
    this.appointmentArrowIv = appointmentArrowIv;
    this.appointmentEnableCountTv = appointmentEnableCountTv;
    this.appointmentLayout = appointmentLayout;
    this.appointmentTv = appointmentTv;
    this.batteryProtection = batteryProtection;
    this.closeAllBtn = closeAllBtn;
    this.descTv = descTv;
    this.tempCtlLayout = tempCtlLayout;
    this.quickDryingBtn = quickDryingBtn;
    this.quickDryingOptionLayout = quickDryingOptionLayout;
    this.sceneArrowIv = sceneArrowIv;
    this.sceneDescTv = sceneDescTv;
    this.sceneIv = sceneIv;
    this.sceneLayout = sceneLayout;
    this.sceneTv = sceneTv;
    this.temperatureContentLayout = temperatureContentLayout;
    this.temperatureLayout = temperatureLayout;
    this.temperatureLabel = temperatureLabel;
    this.temperatureValueTv = temperatureValueTv;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's layout_ attributes have no parent to build LayoutParams from,
   * and the view is returned detached.
   */
  @NonNull
  public static TempCtlMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with parent but attachToRoot false lets parent build LayoutParams from the root's
   * layout_ attributes without adding the root. Adding happens separately, only when
   * attachToParent is true.
   */
  @NonNull
  public static TempCtlMainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.temp_ctl_main_activity, parent, false);
    // Attaching is done by hand after inflation. With attachToParent true, parent must be
    // non-null, or addView throws a NullPointerException after the layout is already inflated.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order the fields are declared. For instance, if only R.id.tempCtlSceneIv is
   * absent, the first twelve lookups succeed, id is left at tempCtlSceneIv, and nothing after it
   * is looked up.
   */
  @NonNull
  public static TempCtlMainActivityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break out of this block jumps past the return straight to the error lines. id still holds
    // whichever lookup returned null.
    missingId: {
      id = R.id.tempCtlAppointmentArrowIv;
      ImageView appointmentArrowIv = ViewBindings.findChildViewById(rootView, id);
      if (appointmentArrowIv == null) {
        break missingId;
      }

      id = R.id.tempCtlAppointmentEnableCountTv;
      TextView appointmentEnableCountTv = ViewBindings.findChildViewById(rootView, id);
      if (appointmentEnableCountTv == null) {
        break missingId;
      }

      id = R.id.tempCtlAppointmentLayout;
      LinearLayout appointmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (appointmentLayout == null) {
        break missingId;
      }

      id = R.id.tempCtlAppointmentTv;
      TextView appointmentTv = ViewBindings.findChildViewById(rootView, id);
      if (appointmentTv == null) {
        break missingId;
      }

      id = R.id.tempCtlBatteryProtection;
      TextView batteryProtection = ViewBindings.findChildViewById(rootView, id);
      if (batteryProtection == null) {
        break missingId;
      }

      id = R.id.tempCtlCloseAllBtn;
      TextView closeAllBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeAllBtn == null) {
        break missingId;
      }

      id = R.id.tempCtlDescTv;
      TextView descTv = ViewBindings.findChildViewById(rootView, id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.tempCtlLayout;
      TempCtlLayout tempCtlLayout = ViewBindings.findChildViewById(rootView, id);
      if (tempCtlLayout == null) {
        break missingId;
      }

      id = R.id.tempCtlQuickDryingBtn;
      TextView quickDryingBtn = ViewBindings.findChildViewById(rootView, id);
      if (quickDryingBtn == null) {
        break missingId;
      }

      id = R.id.tempCtlQuickDryingOptionLayout;
      LinearLayout quickDryingOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (quickDryingOptionLayout == null) {
        break missingId;
      }

      id = R.id.tempCtlSceneArrowIv;
      ImageView sceneArrowIv = ViewBindings.findChildViewById(rootView, id);
      if (sceneArrowIv == null) {
        break missingId;
      }

      id = R.id.tempCtlSceneDescTv;
      TextView sceneDescTv = ViewBindings.findChildViewById(rootView, id);
      if (sceneDescTv == null) {
        break missingId;
      }

      id = R.id.tempCtlSceneIv;
      ImageView sceneIv = ViewBindings.findChildViewById(rootView, id);
      if (sceneIv == null) {
        break missingId;
      }

      id = R.id.tempCtlSceneLayout;
      ConstraintLayout sceneLayout = ViewBindings.findChildViewById(rootView, id);
      if (sceneLayout == null) {
        break missingId;
      }

      id = R.id.tempCtlSceneTv;
      TextView sceneTv = ViewBindings.findChildViewById(rootView, id);
      if (sceneTv == null) {
        break missingId;
      }

      id = R.id.tempCtlTemperatureContentLayout;
      ScrollView temperatureContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (temperatureContentLayout == null) {
        break missingId;
      }

      id = R.id.tempCtlTemperatureLayout;
      LinearLayout temperatureLayout = ViewBindings.findChildViewById(rootView, id);
      if (temperatureLayout == null) {
        break missingId;
      }

      id = R.id.temperatureLabel;
      TextView temperatureLabel = ViewBindings.findChildViewById(rootView, id);
      if (temperatureLabel == null) {
        break missingId;
      }

      id = R.id.temperatureValueTv;
      RidingDataTextView temperatureValueTv = ViewBindings.findChildViewById(rootView, id);
      if (temperatureValueTv == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      // The title bar is fetched as a plain View because it is described by its own binding class.
      // The view found here becomes the root handed to BaseTitlebarV2Binding.bind.
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      // This runs only after the null check above, so the nested bind never receives null. The
      // field stores its result, not the view.
      BaseTitlebarV2Binding binding_titleLayout = BaseTitlebarV2Binding.bind(titleLayout);

      // The cast throws ClassCastException if rootView is not a FrameLayout, and it is reached
      // only after all twenty lookups have passed.
      return new TempCtlMainActivityBinding((FrameLayout) rootView, appointmentArrowIv,
          appointmentEnableCountTv, appointmentLayout, appointmentTv, batteryProtection,
          closeAllBtn, descTv, tempCtlLayout, quickDryingBtn, quickDryingOptionLayout, sceneArrowIv,
          sceneDescTv, sceneIv, sceneLayout, sceneTv, temperatureContentLayout, temperatureLayout,
          temperatureLabel, temperatureValueTv, binding_titleLayout);
    }
    // id still holds the failed lookup, so getResourceName returns its full package:id/entry name.
    // In the case above, the message ends in :id/tempCtlSceneIv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
