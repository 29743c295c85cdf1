/*
 * Wraps the state option section of the add-option screen in one holder of typed references: a
 * linear container and four SoundOptionItemView items. SoundPersonalizedAddOptionActivityBinding
 * reuses it by calling bind on the view with id optionState, and inflate can also build the
 * section on its own from its layout resource. bind finds the container and each item by id and
 * returns an instance only when all five are present.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.view.SoundOptionItemView;

public final class SoundPersonalizedAddOptionStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llState;

  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * The four items are separate fields, not a list. Code that treats them as a group has to name
   * soStateItem1 to soStateItem4 one by one.
   */
  @NonNull
  public final SoundOptionItemView soStateItem1;

  @NonNull
  public final SoundOptionItemView soStateItem2;

  @NonNull
  public final SoundOptionItemView soStateItem3;

  @NonNull
  public final SoundOptionItemView soStateItem4;

  /**
   * Private, so instances come only from bind once all five children have been found.
   */
  private SoundPersonalizedAddOptionStateBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llState, @NonNull ConstraintLayout rootLayout,
      @NonNull SoundOptionItemView soStateItem1, @NonNull SoundOptionItemView soStateItem2,
      @NonNull SoundOptionItemView soStateItem3, @NonNull SoundOptionItemView soStateItem4) {
    this.rootView = rootView;
    this.llState = llState;
    this.rootLayout = rootLayout;
    this.soStateItem1 = soStateItem1;
    this.soStateItem2 = soStateItem2;
    this.soStateItem3 = soStateItem3;
    this.soStateItem4 = soStateItem4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoundPersonalizedAddOptionStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoundPersonalizedAddOptionStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams, and the addView below attaches the root.
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.sound_personalized_add_option_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoundPersonalizedAddOptionStateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump past the return to the throw while id still
    // names the view that was missing.
    missingId: {
      id = R.id.llState;
      LinearLayout llState = ViewBindings.findChildViewById(rootView, id);
      if (llState == null) {
        break missingId;
      }

      // The root is used as rootLayout. When SoundPersonalizedAddOptionActivityBinding binds this
      // section, the included optionState view must therefore be a ConstraintLayout or this cast
      // throws.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.soStateItem1;
      SoundOptionItemView soStateItem1 = ViewBindings.findChildViewById(rootView, id);
      if (soStateItem1 == null) {
        break missingId;
      }

      id = R.id.soStateItem2;
      SoundOptionItemView soStateItem2 = ViewBindings.findChildViewById(rootView, id);
      if (soStateItem2 == null) {
        break missingId;
      }

      id = R.id.soStateItem3;
      SoundOptionItemView soStateItem3 = ViewBindings.findChildViewById(rootView, id);
      if (soStateItem3 == null) {
        break missingId;
      }

      id = R.id.soStateItem4;
      SoundOptionItemView soStateItem4 = ViewBindings.findChildViewById(rootView, id);
      if (soStateItem4 == null) {
        break missingId;
      }

      // rootView appears twice: as the private root behind getRoot() and as the public rootLayout.
      return new SoundPersonalizedAddOptionStateBinding((ConstraintLayout) rootView, llState,
          rootLayout, soStateItem1, soStateItem2, soStateItem3, soStateItem4);
    }
    // Lookups run in order llState, then soStateItem1 to soStateItem4. If soStateItem3 and
    // soStateItem4 are both absent, the message names only soStateItem3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
