/*
 * Binds the star theme activity layout. It gives direct fields for the label, container, list and
 * save button of each of the alert, power-off and power-on sound sections, plus a theme image and
 * a nested title bar binding. Both inflate overloads funnel into bind, which resolves the children
 * one by one in a fixed order and throws on the first id it cannot find. The root view serves two
 * fields, rootView and rootLayout. The title bar is bound by handing its found view to
 * BaseTitlebarV2Binding.bind, so one call wires the whole screen.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.sound.view.SoundStarThemeProgressButton;

public final class SoundPersonalizedStarThemeActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object is also exposed as rootLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView alertSoundLabel;

  @NonNull
  public final RelativeLayout alertSoundLayout;

  @NonNull
  public final LinearLayout alertSoundList;

  @NonNull
  public final SoundStarThemeProgressButton alertSoundSaveBtn;

  @NonNull
  public final TextView powerOffSoundLabel;

  @NonNull
  public final RelativeLayout powerOffSoundLayout;

  @NonNull
  public final LinearLayout powerOffSoundList;

  @NonNull
  public final SoundStarThemeProgressButton powerOffSoundSaveBtn;

  @NonNull
  public final TextView powerOnSoundLabel;

  @NonNull
  public final RelativeLayout powerOnSoundLayout;

  @NonNull
  public final LinearLayout powerOnSoundList;

  @NonNull
  public final SoundStarThemeProgressButton powerOnSoundSaveBtn;

  /**
   * Not looked up by id: bind fills it by casting the root, so it is the same view that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageView starThemeIv;

  /**
   * Nested binding for the title bar, built from the child view whose id is titleLayout.
   */
  @NonNull
  public final BaseTitlebarV2Binding titleBar;

  /**
   * Private; bind is the only caller and passes views it has already null-checked.
   */
  private SoundPersonalizedStarThemeActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView alertSoundLabel, @NonNull RelativeLayout alertSoundLayout,
      @NonNull LinearLayout alertSoundList,
      @NonNull SoundStarThemeProgressButton alertSoundSaveBtn,
      @NonNull TextView powerOffSoundLabel, @NonNull RelativeLayout powerOffSoundLayout,
      @NonNull LinearLayout powerOffSoundList,
      @NonNull SoundStarThemeProgressButton powerOffSoundSaveBtn,
      @NonNull TextView powerOnSoundLabel, @NonNull RelativeLayout powerOnSoundLayout,
      @NonNull LinearLayout powerOnSoundList,
      @NonNull SoundStarThemeProgressButton powerOnSoundSaveBtn,
      @NonNull LinearLayout rootLayout, @NonNull ImageView starThemeIv,
      @NonNull BaseTitlebarV2Binding titleBar) {
    this.rootView = rootView;
    this.alertSoundLabel = alertSoundLabel;
    this.alertSoundLayout = alertSoundLayout;
    this.alertSoundList = alertSoundList;
    this.alertSoundSaveBtn = alertSoundSaveBtn;
    this.powerOffSoundLabel = powerOffSoundLabel;
    this.powerOffSoundLayout = powerOffSoundLayout;
    this.powerOffSoundList = powerOffSoundList;
    this.powerOffSoundSaveBtn = powerOffSoundSaveBtn;
    this.powerOnSoundLabel = powerOnSoundLabel;
    this.powerOnSoundLayout = powerOnSoundLayout;
    this.powerOnSoundList = powerOnSoundList;
    this.powerOnSoundSaveBtn = powerOnSoundSaveBtn;
    this.rootLayout = rootLayout;
    this.starThemeIv = starThemeIv;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoundPersonalizedStarThemeActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent means no inherited layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoundPersonalizedStarThemeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any parent only informs the layout params here. Attaching happens below, so the returned
    // view is the layout root rather than the parent.
    View root = inflater.inflate(R.layout.sound_personalized_star_theme_activity, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoundPersonalizedStarThemeActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id naming exactly the view that
    // was not found, and the later lookups are skipped.
    missingId: {
      id = R.id.alertSoundLabel;
      TextView alertSoundLabel = ViewBindings.findChildViewById(rootView, id);
      if (alertSoundLabel == null) {
        break missingId;
      }

      id = R.id.alertSoundLayout;
      RelativeLayout alertSoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (alertSoundLayout == null) {
        break missingId;
      }

      id = R.id.alertSoundList;
      LinearLayout alertSoundList = ViewBindings.findChildViewById(rootView, id);
      if (alertSoundList == null) {
        break missingId;
      }

      id = R.id.alertSoundSaveBtn;
      SoundStarThemeProgressButton alertSoundSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (alertSoundSaveBtn == null) {
        break missingId;
      }

      id = R.id.powerOffSoundLabel;
      TextView powerOffSoundLabel = ViewBindings.findChildViewById(rootView, id);
      if (powerOffSoundLabel == null) {
        break missingId;
      }

      id = R.id.powerOffSoundLayout;
      RelativeLayout powerOffSoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (powerOffSoundLayout == null) {
        break missingId;
      }

      id = R.id.powerOffSoundList;
      LinearLayout powerOffSoundList = ViewBindings.findChildViewById(rootView, id);
      if (powerOffSoundList == null) {
        break missingId;
      }

      id = R.id.powerOffSoundSaveBtn;
      SoundStarThemeProgressButton powerOffSoundSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (powerOffSoundSaveBtn == null) {
        break missingId;
      }

      id = R.id.powerOnSoundLabel;
      TextView powerOnSoundLabel = ViewBindings.findChildViewById(rootView, id);
      if (powerOnSoundLabel == null) {
        break missingId;
      }

      id = R.id.powerOnSoundLayout;
      RelativeLayout powerOnSoundLayout = ViewBindings.findChildViewById(rootView, id);
      if (powerOnSoundLayout == null) {
        break missingId;
      }

      id = R.id.powerOnSoundList;
      LinearLayout powerOnSoundList = ViewBindings.findChildViewById(rootView, id);
      if (powerOnSoundList == null) {
        break missingId;
      }

      id = R.id.powerOnSoundSaveBtn;
      SoundStarThemeProgressButton powerOnSoundSaveBtn = ViewBindings.findChildViewById(rootView, id);
      if (powerOnSoundSaveBtn == null) {
        break missingId;
      }

      // The root doubles as rootLayout, so no lookup or null check is needed; a root that is not a
      // LinearLayout fails here with ClassCastException before the remaining lookups run.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.soundStarThemeIv;
      ImageView starThemeIv = ViewBindings.findChildViewById(rootView, id);
      if (starThemeIv == null) {
        break missingId;
      }

      // Only the container of the title bar is checked here; any exception thrown inside
      // BaseTitlebarV2Binding.bind propagates to the caller, since nothing here catches it.
      id = R.id.titleLayout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      BaseTitlebarV2Binding titleBar = BaseTitlebarV2Binding.bind(titleLayout);

      // Reached only after all fourteen id lookups succeed, together with the nested title bar
      // binding.
      return new SoundPersonalizedStarThemeActivityBinding((LinearLayout) rootView,
          alertSoundLabel, alertSoundLayout, alertSoundList, alertSoundSaveBtn, powerOffSoundLabel,
          powerOffSoundLayout, powerOffSoundList, powerOffSoundSaveBtn, powerOnSoundLabel,
          powerOnSoundLayout, powerOnSoundList, powerOnSoundSaveBtn, rootLayout, starThemeIv,
          titleBar);
    }
    // Example: with every alert view present but powerOffSoundLabel absent, the block breaks with
    // id set to R.id.powerOffSoundLabel, and that resource name is what the exception reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
