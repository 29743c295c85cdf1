/*
 * Binds a user-voice option row whose RelativeLayout root contains a SwipeMenuLayout, a
 * SoundOptionItemView and a FrameLayout for deletion. The inflate overloads inflate the row and
 * pass its root to bind. bind resolves the three children in a fixed order and throws on the first
 * one that is missing, so each instance holds non-null references to all three.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.view.SoundOptionItemView;
import com.vallaren.cloud.view.SwipeMenuLayout;

public final class SoundPersonalizedOptionItemUserVoiceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SoundOptionItemView soUserVoiceItem;

  @NonNull
  public final SwipeMenuLayout swipeMenuLayout;

  @NonNull
  public final FrameLayout userVoiceDelLayout;

  private SoundPersonalizedOptionItemUserVoiceBinding(@NonNull RelativeLayout rootView,
      @NonNull SoundOptionItemView soUserVoiceItem, @NonNull SwipeMenuLayout swipeMenuLayout,
      @NonNull FrameLayout userVoiceDelLayout) {
    this.rootView = rootView;
    this.soUserVoiceItem = soUserVoiceItem;
    this.swipeMenuLayout = swipeMenuLayout;
    this.userVoiceDelLayout = userVoiceDelLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoundPersonalizedOptionItemUserVoiceBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoundPersonalizedOptionItemUserVoiceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only; the inflated root, not the parent, goes to bind, and
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.sound_personalized_option_item_user_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoundPersonalizedOptionItemUserVoiceBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    // id is overwritten before each search, so the message after the block names whichever of the
    // three was missing first in order.
    missingId: {
      id = R.id.soUserVoiceItem;
      // An unchecked lookup: a view of another type under this id throws ClassCastException at the
      // assignment.
      SoundOptionItemView soUserVoiceItem = ViewBindings.findChildViewById(rootView, id);
      if (soUserVoiceItem == null) {
        break missingId;
      }

      id = R.id.swipeMenuLayout;
      SwipeMenuLayout swipeMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeMenuLayout == null) {
        break missingId;
      }

      id = R.id.userVoiceDelLayout;
      FrameLayout userVoiceDelLayout = ViewBindings.findChildViewById(rootView, id);
      if (userVoiceDelLayout == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; the three children can sit at any depth below it.
      return new SoundPersonalizedOptionItemUserVoiceBinding((RelativeLayout) rootView,
          soUserVoiceItem, swipeMenuLayout, userVoiceDelLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
