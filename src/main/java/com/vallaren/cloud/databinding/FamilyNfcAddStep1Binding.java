/*
 * Wraps the family_nfc_add_step1 layout, holding eleven typed child views, among them the
 * project's CarStateIconButton. inflate builds the layout and hands its root to bind. bind checks
 * each id in declaration order and stops at the first view it cannot find, reporting that id by
 * resource name. Only bind constructs the object, and it does so after every lookup has returned a
 * view.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.main.niustatus.view.CarStateIconButton;

/**
 * Holds the views of R.layout.family_nfc_add_step1. Every field is non-null once bind succeeds.
 */
public final class FamilyNfcAddStep1Binding implements ViewBinding {
  /**
   * The root passed to bind. It is returned by getRoot and cast to LinearLayout in bind, which
   * throws ClassCastException for any other root class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout carInfoLayout;

  @NonNull
  public final LinearLayout extraTipLayout;

  @NonNull
  public final TextView stepTipText;

  @NonNull
  public final TextView addButton;

  @NonNull
  public final TextView carSku;

  @NonNull
  public final TextView powerStateText;

  /**
   * Declared as CarStateIconButton, so the view under R.id.carStateButton must be that class or a
   * subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final CarStateIconButton carStateButton;

  @NonNull
  public final LinearLayout stepLayout;

  @NonNull
  public final LinearLayout powerLayout;

  /**
   * The only ImageView here; bind rejects a view of another class registered under R.id.carImage.
   */
  @NonNull
  public final ImageView carImage;

  @NonNull
  public final TextView carName;

  /**
   * Private, so bind is the only way to obtain an instance, and it calls this only after all
   * eleven lookups succeeded.
   */
  private FamilyNfcAddStep1Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout carInfoLayout, @NonNull LinearLayout extraTipLayout,
      @NonNull TextView stepTipText, @NonNull TextView addButton, @NonNull TextView carSku,
      @NonNull TextView powerStateText, @NonNull CarStateIconButton carStateButton,
      @NonNull LinearLayout stepLayout, @NonNull LinearLayout powerLayout,
      @NonNull ImageView carImage, @NonNull TextView carName) {
    this.rootView = rootView;
    this.carInfoLayout = carInfoLayout;
    this.extraTipLayout = extraTipLayout;
    this.stepTipText = stepTipText;
    this.addButton = addButton;
    this.carSku = carSku;
    this.powerStateText = powerStateText;
    this.carStateButton = carStateButton;
    this.stepLayout = stepLayout;
    this.powerLayout = powerLayout;
    this.carImage = carImage;
    this.carName = carName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyNfcAddStep1Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no container layout params and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyNfcAddStep1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout's own root, which bind
    // expects. Passing the parent still gives that root matching layout params.
    View root = inflater.inflate(R.layout.family_nfc_add_step1, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyNfcAddStep1Binding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed check jump straight to the error path. Because id is
    // assigned before each search, it always holds the id that failed. For example, if
    // carInfoLayout is found but extraTipLayout is not, the exception names extraTipLayout and the
    // nine later views are never looked up.
    missingId: {
      id = R.id.carInfoLayout;
      LinearLayout carInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (carInfoLayout == null) {
        break missingId;
      }

      id = R.id.extraTipLayout;
      LinearLayout extraTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (extraTipLayout == null) {
        break missingId;
      }

      id = R.id.stepTipText;
      TextView stepTipText = ViewBindings.findChildViewById(rootView, id);
      if (stepTipText == null) {
        break missingId;
      }

      id = R.id.addButton;
      TextView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.carSku;
      TextView carSku = ViewBindings.findChildViewById(rootView, id);
      if (carSku == null) {
        break missingId;
      }

      id = R.id.powerStateText;
      TextView powerStateText = ViewBindings.findChildViewById(rootView, id);
      if (powerStateText == null) {
        break missingId;
      }

      id = R.id.carStateButton;
      // The generic return is cast to CarStateIconButton here, so a type mismatch surfaces as
      // ClassCastException rather than as a missing view.
      CarStateIconButton carStateButton = ViewBindings.findChildViewById(rootView, id);
      if (carStateButton == null) {
        break missingId;
      }

      id = R.id.stepLayout;
      LinearLayout stepLayout = ViewBindings.findChildViewById(rootView, id);
      if (stepLayout == null) {
        break missingId;
      }

      id = R.id.powerLayout;
      LinearLayout powerLayout = ViewBindings.findChildViewById(rootView, id);
      if (powerLayout == null) {
        break missingId;
      }

      id = R.id.carImage;
      ImageView carImage = ViewBindings.findChildViewById(rootView, id);
      if (carImage == null) {
        break missingId;
      }

      id = R.id.carName;
      TextView carName = ViewBindings.findChildViewById(rootView, id);
      if (carName == null) {
        break missingId;
      }

      // rootView is cast only after all lookups, so a wrong root class is noticed last.
      return new FamilyNfcAddStep1Binding((LinearLayout) rootView, carInfoLayout, extraTipLayout,
          stepTipText, addButton, carSku, powerStateText, carStateButton, stepLayout, powerLayout,
          carImage, carName);
    }
    // Turns the failing int id into its resource name, for example package:id/carName, so the
    // message names the view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
