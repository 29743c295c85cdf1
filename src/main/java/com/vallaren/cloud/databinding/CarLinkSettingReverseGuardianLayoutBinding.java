/*
 * Binds the child views of the car_link_setting_reverse_guardian_layout layout, whose root is a
 * ConstraintLayout, to typed final fields so callers can use them without repeated lookups. Both
 * inflate overloads inflate the layout and pass its root to bind, and callers that already hold an
 * inflated root can call bind directly. bind looks up seven child ids in a fixed order and calls
 * the private constructor only once all seven are found. An instance holds only these view
 * references and never changes them.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

/**
 * Instances are created only through bind, so every field refers to a view found under the same
 * root.
 */
public final class CarLinkSettingReverseGuardianLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView guardianModeBtn;

  @NonNull
  public final ImageView guardianModeCheckIcon;

  @NonNull
  public final LinearLayout guardianModeLayout;

  @NonNull
  public final TextView guardianModesDesc;

  @NonNull
  public final TextView masterModeBtn;

  @NonNull
  public final ImageView materModeCheckIcon;

  @NonNull
  public final LinearLayout materModeLayout;

  private CarLinkSettingReverseGuardianLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView guardianModeBtn, @NonNull ImageView guardianModeCheckIcon,
      @NonNull LinearLayout guardianModeLayout, @NonNull TextView guardianModesDesc,
      @NonNull TextView masterModeBtn, @NonNull ImageView materModeCheckIcon,
      @NonNull LinearLayout materModeLayout) {
    this.rootView = rootView;
    this.guardianModeBtn = guardianModeBtn;
    this.guardianModeCheckIcon = guardianModeCheckIcon;
    this.guardianModeLayout = guardianModeLayout;
    this.guardianModesDesc = guardianModesDesc;
    this.masterModeBtn = masterModeBtn;
    this.materModeCheckIcon = materModeCheckIcon;
    this.materModeLayout = materModeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CarLinkSettingReverseGuardianLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarLinkSettingReverseGuardianLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params suited to
    // the parent's type, while adding the view is left to the optional step below.
    View root = inflater.inflate(R.layout.car_link_setting_reverse_guardian_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarLinkSettingReverseGuardianLayoutBinding bind(@NonNull View rootView) {
    // Every required child is looked up in turn; the first missing id is reported.
    int id;
    // A failed lookup breaks out of this labeled block, which skips the constructor call and
    // leaves id holding the id that was not found; for example, if masterModeBtn is absent, the
    // four earlier lookups succeed and id is R.id.masterModeBtn when the throw below runs.
    missingId: {
      id = R.id.guardianModeBtn;
      TextView guardianModeBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (guardianModeBtn == null) {
        break missingId;
      }

      id = R.id.guardianModeCheckIcon;
      ImageView guardianModeCheckIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (guardianModeCheckIcon == null) {
        break missingId;
      }

      id = R.id.guardianModeLayout;
      LinearLayout guardianModeLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (guardianModeLayout == null) {
        break missingId;
      }

      id = R.id.guardianModesDesc;
      TextView guardianModesDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (guardianModesDesc == null) {
        break missingId;
      }

      id = R.id.masterModeBtn;
      TextView masterModeBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (masterModeBtn == null) {
        break missingId;
      }

      // This lookup and the next use the ids materModeCheckIcon and materModeLayout exactly as
      // they are spelled in R.id.
      id = R.id.materModeCheckIcon;
      ImageView materModeCheckIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (materModeCheckIcon == null) {
        break missingId;
      }

      id = R.id.materModeLayout;
      LinearLayout materModeLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (materModeLayout == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because bind receives the root view itself.
      return new CarLinkSettingReverseGuardianLayoutBinding((ConstraintLayout) rootView,
          guardianModeBtn, guardianModeCheckIcon, guardianModeLayout, guardianModesDesc,
          masterModeBtn, materModeCheckIcon, materModeLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the layout id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
