/*
 * Wraps the screen for adding a personalized sound option in one holder. The screen is built from
 * three option sections (state, time and voice) plus a title bar, and each of these is itself a
 * separate binding. inflate builds the tree from the layout resource and passes it to bind. bind
 * finds each section's root by id and hands it to that section's own bind, so the child views are
 * resolved one level at a time. The first missing view, at either level, stops binding with an
 * exception.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;

public final class SoundPersonalizedAddOptionActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final SoundPersonalizedAddOptionStateBinding optionState;

  @NonNull
  public final SoundPersonalizedAddOptionTimeBinding optionTime;

  @NonNull
  public final SoundPersonalizedAddOptionVoiceBinding optionVoice;

  @NonNull
  public final LinearLayoutCompat rootLayout;

  @NonNull
  public final BaseTitlebarNewBinding titleLayout;

  /**
   * Private and called only from bind, after all four nested bindings have been built.
   */
  private SoundPersonalizedAddOptionActivityBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull SoundPersonalizedAddOptionStateBinding optionState,
      @NonNull SoundPersonalizedAddOptionTimeBinding optionTime,
      @NonNull SoundPersonalizedAddOptionVoiceBinding optionVoice,
      @NonNull LinearLayoutCompat rootLayout, @NonNull BaseTitlebarNewBinding titleLayout) {
    this.rootView = rootView;
    this.optionState = optionState;
    this.optionTime = optionTime;
    this.optionVoice = optionVoice;
    this.rootLayout = rootLayout;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static SoundPersonalizedAddOptionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching. The caller decides where getRoot() goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoundPersonalizedAddOptionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so LayoutParams fit it, while attachment happens below by hand.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.sound_personalized_add_option_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoundPersonalizedAddOptionActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is set before its lookup, so a break reports the first section root that is absent.
    // Failures inside a section's bind come from that call instead of from the throw below.
    missingId: {
      id = R.id.optionState;
      View optionState = ViewBindings.findChildViewById(rootView, id);
      if (optionState == null) {
        break missingId;
      }
      // The section root is found here as a plain View.
      // SoundPersonalizedAddOptionStateBinding.bind then casts it to ConstraintLayout and checks
      // its llState and four item views, so a wrong root type or missing item fails at this line.
      SoundPersonalizedAddOptionStateBinding binding_optionState = SoundPersonalizedAddOptionStateBinding.bind(optionState);

      id = R.id.optionTime;
      View optionTime = ViewBindings.findChildViewById(rootView, id);
      if (optionTime == null) {
        break missingId;
      }
      SoundPersonalizedAddOptionTimeBinding binding_optionTime = SoundPersonalizedAddOptionTimeBinding.bind(optionTime);

      id = R.id.optionVoice;
      View optionVoice = ViewBindings.findChildViewById(rootView, id);
      if (optionVoice == null) {
        break missingId;
      }
      SoundPersonalizedAddOptionVoiceBinding binding_optionVoice = SoundPersonalizedAddOptionVoiceBinding.bind(optionVoice);

      // The cast sits between lookups but involves no id. A root that is not a LinearLayoutCompat
      // throws ClassCastException here.
      LinearLayoutCompat rootLayout = (LinearLayoutCompat) rootView;

      id = R.id.titleLayout;
      View titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      BaseTitlebarNewBinding binding_titleLayout = BaseTitlebarNewBinding.bind(titleLayout);

      return new SoundPersonalizedAddOptionActivityBinding((LinearLayoutCompat) rootView,
          binding_optionState, binding_optionTime, binding_optionVoice, rootLayout,
          binding_titleLayout);
    }
    // This message covers only the four ids looked up in this method. A missing view inside a
    // section is reported by that section's bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
