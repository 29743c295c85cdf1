/*
 * Gives typed access to the views of the sound_personalized_capture_activity layout. Its
 * ConstraintLayout root holds a SoundDragRectView, a SoundWaveView, a HorizontalScrollView, a
 * StatusBarView, a ViewStub, a constraint Group, and image and text views. inflate passes the root
 * to bind, which checks thirteen ids in a fixed order, takes the root itself as contentLayout, and
 * throws a NullPointerException naming the first id it cannot find. Every field is final and set
 * once, so the references describe the tree as it was when bind ran.
 */
package com.vallaren.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vallaren.cloud.R;
import com.vallaren.cloud.modules.carmanager.sound.view.SoundDragRectView;
import com.vallaren.cloud.modules.carmanager.sound.view.SoundWaveView;
import com.vallaren.cloud.view.compat.StatusBarView;

public final class SoundPersonalizedCaptureActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SoundDragRectView dragRectView;

  @NonNull
  public final AppCompatImageView icSoundCaptureBackBtn;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView soundCaptureConfirmBtn;

  /**
   * A ConstraintLayout Group draws nothing itself; setting its visibility also applies to every
   * view it references, so one call shows or hides a whole set.
   */
  @NonNull
  public final Group soundCaptureLayoutGroup;

  @NonNull
  public final ImageFilterView soundCapturePlayBtn;

  @NonNull
  public final TextView soundCapturePlayCurrentTimeTv;

  @NonNull
  public final TextView soundCapturePlayTimeTv;

  @NonNull
  public final TextView soundCaptureTitle;

  @NonNull
  public final RelativeLayout soundCaptureView;

  /**
   * A ViewStub is replaced in its parent when inflated, so this field keeps pointing at the
   * detached stub. The inflated content is reached through the view the stub's inflate returns,
   * not through this field.
   */
  @NonNull
  public final ViewStub soundUpgradeLayout;

  @NonNull
  public final HorizontalScrollView soundWaveScrollLayout;

  @NonNull
  public final SoundWaveView soundWaveView;

  @NonNull
  public final StatusBarView statusBar;

  private SoundPersonalizedCaptureActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull SoundDragRectView dragRectView, @NonNull AppCompatImageView icSoundCaptureBackBtn,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView soundCaptureConfirmBtn,
      @NonNull Group soundCaptureLayoutGroup, @NonNull ImageFilterView soundCapturePlayBtn,
      @NonNull TextView soundCapturePlayCurrentTimeTv, @NonNull TextView soundCapturePlayTimeTv,
      @NonNull TextView soundCaptureTitle, @NonNull RelativeLayout soundCaptureView,
      @NonNull ViewStub soundUpgradeLayout, @NonNull HorizontalScrollView soundWaveScrollLayout,
      @NonNull SoundWaveView soundWaveView, @NonNull StatusBarView statusBar) {
    this.rootView = rootView;
    this.dragRectView = dragRectView;
    this.icSoundCaptureBackBtn = icSoundCaptureBackBtn;
    this.contentLayout = contentLayout;
    this.soundCaptureConfirmBtn = soundCaptureConfirmBtn;
    this.soundCaptureLayoutGroup = soundCaptureLayoutGroup;
    this.soundCapturePlayBtn = soundCapturePlayBtn;
    this.soundCapturePlayCurrentTimeTv = soundCapturePlayCurrentTimeTv;
    this.soundCapturePlayTimeTv = soundCapturePlayTimeTv;
    this.soundCaptureTitle = soundCaptureTitle;
    this.soundCaptureView = soundCaptureView;
    this.soundUpgradeLayout = soundUpgradeLayout;
    this.soundWaveScrollLayout = soundWaveScrollLayout;
    this.soundWaveView = soundWaveView;
    this.statusBar = statusBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoundPersonalizedCaptureActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's declared layout parameters are not applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoundPersonalizedCaptureActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left out of the inflate call so it returns the layout root rather than parent.
    // parent only supplies layout parameters, and must be non-null when attachToParent is true
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.sound_personalized_capture_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoundPersonalizedCaptureActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    // Lookups proceed in declaration order and stop at the first miss. If dragRectView is present
    // but icSoundCaptureBackBtn is not, id is R.id.icSoundCaptureBackBtn at the break and the
    // eleven later lookups never run.
    missingId: {
      id = R.id.dragRectView;
      SoundDragRectView dragRectView = ViewBindings.findChildViewById(rootView, id);
      if (dragRectView == null) {
        break missingId;
      }

      id = R.id.icSoundCaptureBackBtn;
      AppCompatImageView icSoundCaptureBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (icSoundCaptureBackBtn == null) {
        break missingId;
      }

      // The root serves as contentLayout with no search; a layout whose root is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.soundCaptureConfirmBtn;
      TextView soundCaptureConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (soundCaptureConfirmBtn == null) {
        break missingId;
      }

      id = R.id.soundCaptureLayoutGroup;
      // Each typed assignment casts the result of the generic lookup, so a view with this id but
      // another class throws ClassCastException here rather than taking the break.
      Group soundCaptureLayoutGroup = ViewBindings.findChildViewById(rootView, id);
      if (soundCaptureLayoutGroup == null) {
        break missingId;
      }

      id = R.id.soundCapturePlayBtn;
      ImageFilterView soundCapturePlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (soundCapturePlayBtn == null) {
        break missingId;
      }

      id = R.id.soundCapturePlayCurrentTimeTv;
      TextView soundCapturePlayCurrentTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (soundCapturePlayCurrentTimeTv == null) {
        break missingId;
      }

      id = R.id.soundCapturePlayTimeTv;
      TextView soundCapturePlayTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (soundCapturePlayTimeTv == null) {
        break missingId;
      }

      id = R.id.soundCaptureTitle;
      TextView soundCaptureTitle = ViewBindings.findChildViewById(rootView, id);
      if (soundCaptureTitle == null) {
        break missingId;
      }

      id = R.id.soundCaptureView;
      RelativeLayout soundCaptureView = ViewBindings.findChildViewById(rootView, id);
      if (soundCaptureView == null) {
        break missingId;
      }

      id = R.id.soundUpgradeLayout;
      // Succeeds only while the stub is still in the tree. That holds on the inflate path, where
      // bind runs right after the layout is built.
      ViewStub soundUpgradeLayout = ViewBindings.findChildViewById(rootView, id);
      if (soundUpgradeLayout == null) {
        break missingId;
      }

      id = R.id.soundWaveScrollLayout;
      HorizontalScrollView soundWaveScrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (soundWaveScrollLayout == null) {
        break missingId;
      }

      id = R.id.soundWaveView;
      SoundWaveView soundWaveView = ViewBindings.findChildViewById(rootView, id);
      if (soundWaveView == null) {
        break missingId;
      }

      id = R.id.statusBar;
      StatusBarView statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      // The root is cast again for the private rootView field; the earlier contentLayout cast has
      // already ensured this succeeds.
      return new SoundPersonalizedCaptureActivityBinding((ConstraintLayout) rootView, dragRectView,
          icSoundCaptureBackBtn, contentLayout, soundCaptureConfirmBtn, soundCaptureLayoutGroup,
          soundCapturePlayBtn, soundCapturePlayCurrentTimeTv, soundCapturePlayTimeTv,
          soundCaptureTitle, soundCaptureView, soundUpgradeLayout, soundWaveScrollLayout,
          soundWaveView, statusBar);
    }
    // id names the lookup that broke out; getResourceName gives its package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
