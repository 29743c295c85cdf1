/*
 * Binds a screen layout whose root ConstraintLayout is exposed both through getRoot() and as the
 * public contentLayout. It also exposes a back icon, a confirm text, a ClearBtnEditText input, a
 * title and a StatusBarView. The inflate overloads feed the inflated root to bind. bind fills each
 * child by id in a fixed order, takes contentLayout from the root itself, and throws on the first
 * child that is missing.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.view.ClearBtnEditText;
import com.vallaren.cloud.view.compat.StatusBarView;

public final class SoundPersonalizedNamedActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icSoundNamedBackBtn;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView soundNamedConfirmBtn;

  @NonNull
  public final ClearBtnEditText soundNamedEt;

  @NonNull
  public final TextView soundNamedTitle;

  @NonNull
  public final StatusBarView statusBar;

  private SoundPersonalizedNamedActivityBinding(@NonNull ConstraintLayout rootView_,
      @NonNull AppCompatImageView icSoundNamedBackBtn, @NonNull ConstraintLayout rootView,
      @NonNull TextView soundNamedConfirmBtn, @NonNull ClearBtnEditText soundNamedEt,
      @NonNull TextView soundNamedTitle, @NonNull StatusBarView statusBar) {
    // rootView_ becomes the private root and the parameter named rootView becomes contentLayout.
    // bind passes the same ConstraintLayout for both, so getRoot() and contentLayout are one view.
    this.rootView = rootView_;
    this.icSoundNamedBackBtn = icSoundNamedBackBtn;
    this.contentLayout = rootView;
    this.soundNamedConfirmBtn = soundNamedConfirmBtn;
    this.soundNamedEt = soundNamedEt;
    this.soundNamedTitle = soundNamedTitle;
    this.statusBar = statusBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoundPersonalizedNamedActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoundPersonalizedNamedActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Using the parent for layout params without attaching keeps the returned view the layout's
    // own root; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.sound_personalized_named_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoundPersonalizedNamedActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the error below with its id.
    int id;
    // Each lookup first records its id, so a break reports the child that was absent. For example,
    // a missing soundNamedEt yields a message naming soundNamedEt, even though the back and
    // confirm views were found.
    missingId: {
      id = R.id.icSoundNamedBackBtn;
      AppCompatImageView icSoundNamedBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (icSoundNamedBackBtn == null) {
        break missingId;
      }

      // contentLayout is not looked up by id. It is the bound root cast directly, so this step
      // cannot break, leaves id unchanged, and throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.soundNamedConfirmBtn;
      TextView soundNamedConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (soundNamedConfirmBtn == null) {
        break missingId;
      }

      id = R.id.soundNamedEt;
      // If the view under this id is not a ClearBtnEditText, the assignment throws
      // ClassCastException rather than the missing-view error.
      ClearBtnEditText soundNamedEt = ViewBindings.findChildViewById(rootView, id);
      if (soundNamedEt == null) {
        break missingId;
      }

      id = R.id.soundNamedTitle;
      TextView soundNamedTitle = ViewBindings.findChildViewById(rootView, id);
      if (soundNamedTitle == null) {
        break missingId;
      }

      id = R.id.statusBar;
      StatusBarView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      return new SoundPersonalizedNamedActivityBinding((ConstraintLayout) rootView,
          icSoundNamedBackBtn, contentLayout, soundNamedConfirmBtn, soundNamedEt, soundNamedTitle,
          statusBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
